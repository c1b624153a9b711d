/*
 * Bundles the data for one live room: two pull addresses and a push address, room name, area,
 * author, and viewer and follower counts. It also holds online and validation flags, last play and
 * stop times, and links to a program and a match. Only activated is marked for LitePal to skip, so
 * it is the single field kept out of the table mapping. The isValidate flag is reachable through
 * two getter names and two setter names.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import org.litepal.annotation.Column;

/**
 * @description: 一般为服务器返回的组合数据
 */

public class LiveRoomBean extends LyBaseBean<LiveRoomBean> {

    private String areaName;                //分区名称
    private String coverPhoto;              //封面图
    private String pullUrl;                 //拉流地址
    private String pushUrl;                 //推流地址
    /**
     * A second pull address kept beside pullUrl; nothing in this class chooses between the two.
     */
    private String pullUrl2;                 //拉流地址
    private String roomName;                //房间名称
    private String areaID;                     //分区id
    private String userId;                  //账号id
    /**
     * 聊天房间号
     */
    private String id;
    private String programId;
    private int sportType;                  //比赛类型
    private int type;                       //观看类型
    private String authorName;              //作者名称
    /**
     * Counts are plain ints with no clamping and read 0 when never set.
     */
    private int watchCountTotal;            //观看人数
    private int followCount;                //关注人数
    /**
     * Read by both isIsValidate() and isValidate(), and written by both setIsValidate and
     * setValidate, so renaming the field means updating all four accessors.
     */
    private boolean isValidate;
    private boolean isOnline;               //现在是否在播放
    /**
     * Play and stop times are kept as the strings set on the bean; nothing here parses or compares
     * them.
     */
    private String lastPlayTime;            //最后一次开始播放的时间
    private String lastStopTime;            //最后一次停止的时间
    private String authorID;                   //作者id
    private String matchID;

    @Column(ignore = true)
    private boolean activated = false;

    public String getAreaID() {
        return areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAuthorID() {
        return authorID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getId() {
        return id;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public String getLastStopTime() {
        return lastStopTime;
    }

    public String getMatchID() {
        return matchID;
    }

    public String getProgramId() {
        return programId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPullUrl2() {
        return pullUrl2;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getSportType() {
        return sportType;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getWatchCountTotal() {
        return watchCountTotal;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isIsValidate() {
        return isValidate;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isValidate() {
        return isValidate;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsValidate(boolean validate) {
        isValidate = validate;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setLastStopTime(String lastStopTime) {
        this.lastStopTime = lastStopTime;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPullUrl2(String pullUrl2) {
        this.pullUrl2 = pullUrl2;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }

    public void setWatchCountTotal(int watchCountTotal) {
        this.watchCountTotal = watchCountTotal;
    }
}
