/*
 * Serializable holder for the data behind a share or invite: a share type, a page path with a
 * scene value, competition details, team details, QR contents, and the sharer's name and avatar.
 * Callers fill it through setters and read it back through getters. No method checks or converts a
 * value, so each field keeps exactly what was last set, and unset String fields stay null.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

public class InviteModel implements Serializable {
    /**
     * These are the values meant for the type field, but nothing in this class enforces them, so
     * setType accepts any int.
     */
    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_JOIN_WITH_TEAM = 0;

    public static final int TYPE_INVITED_TEAM = 1;

    public static final int TYPE_COMP_DETAIL = 2;

    /**
     * The constructor leaves this at 0, so a fresh instance reads as TYPE_JOIN_WITH_TEAM rather
     * than TYPE_UNKNOWN until setType is called.
     */
    private int type;//分享类型

    private String page; // 分享页路径

    private String scene;// 场景Id,用于扩展页面数据

    /**
     * Stored exactly as given, with no range check against any set of sport codes.
     */
    private int sportType;// 球种编号

    private String competitionID;// 比赛id

    private String compName;// 比赛名

    private String compLogo;// 比赛logo

    private String teamID;// 球队id

    private String teamName;// 球队名称

    private String teamLogo;// 球队logo

    /**
     * A plain int count that defaults to 0 and is not derived from any list held in this class.
     */
    private int teamPlayerSum;// 队员数量


    private String url; // 网页分享地址

    private String compQRContent; // 比赛二维码内容

    private String gzhQRContent; // 公众号二维码内容

    private String compCover; // 比赛封面

    /**
     * Start and end are kept as raw strings, so neither their format nor their order is checked
     * here.
     */
    private String compStartDate; // 比赛开始时间

    private String compEndDate; // 比赛结束时间

    private String userName; // 分享人名称

    private String userLogo; // 分享人头像

    /**
     * Leaves every field at its Java default: null for the Strings and 0 for the ints.
     */
    public InviteModel() {
    }

    @Override
    public String toString() {
        // Prints type through teamPlayerSum only; url, the QR contents, cover, dates and sharer
        // fields are left out. sportType is wrapped in quotes even though it is an int, and a null
        // String prints as the text null, for example page='null'.
        return "InviteModel{" +
                "type=" + type +
                ", page='" + page + '\'' +
                ", scene='" + scene + '\'' +
                ", sportType='" + sportType + '\'' +
                ", competitionID='" + competitionID + '\'' +
                ", compName='" + compName + '\'' +
                ", compLogo='" + compLogo + '\'' +
                ", teamID='" + teamID + '\'' +
                ", teamName='" + teamName + '\'' +
                ", teamLogo='" + teamLogo + '\'' +
                ", teamPlayerSum=" + teamPlayerSum +
                '}';
    }

    public String getCompCover() {
        return compCover;
    }

    public String getCompEndDate() {
        return compEndDate;
    }

    public String getCompLogo() {
        return compLogo;
    }

    public String getCompName() {
        return compName;
    }

    public String getCompQRContent() {
        return compQRContent;
    }

    public String getCompStartDate() {
        return compStartDate;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getGzhQRContent() {
        return gzhQRContent;
    }

    public String getPage() {
        return page;
    }

    public String getScene() {
        return scene;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTeamPlayerSum() {
        return teamPlayerSum;
    }

    /**
     * Returns whatever int was last set, which may lie outside the four declared constants.
     */
    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompCover(String compCover) {
        this.compCover = compCover;
    }

    public void setCompEndDate(String compEndDate) {
        this.compEndDate = compEndDate;
    }

    public void setCompLogo(String compLogo) {
        this.compLogo = compLogo;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setCompQRContent(String compQRContent) {
        this.compQRContent = compQRContent;
    }

    public void setCompStartDate(String compStartDate) {
        this.compStartDate = compStartDate;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setGzhQRContent(String gzhQRContent) {
        this.gzhQRContent = gzhQRContent;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamPlayerSum(int teamPlayerSum) {
        this.teamPlayerSum = teamPlayerSum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
