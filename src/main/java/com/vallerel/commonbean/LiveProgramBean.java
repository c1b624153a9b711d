/*
 * Holds the basic fields of one live program through plain getters and setters. These cover its
 * ID, owning team and the competition it covers, plus sport type, start and end strings, chat room
 * ID, cover and title. It also carries a status code, venue address, access password and a mute
 * flag. The nested Status class defines the status codes and maps each known one to a display
 * label. It extends LyBaseBean and is also Serializable, so an instance can be written whole by
 * Java serialization.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import java.io.Serializable;

/**
 * @description: 直播节目基础信息
 */

public class LiveProgramBean extends LyBaseBean<LiveProgramBean> implements Serializable {
    public static final String ACTIVITY_DATA = "activityData";

    /**
     * 直播节目ID
     */
    private String id;
    /**
     * 直播节目拥有者ID
     */
    private String teamID;
    /**
     * 直播节目拥有者名称
     */
    private String teamName;
    /**
     * 所属比赛ID，该直播节目针对的比赛场次
     */
    private String competitionID;
    /**
     * 所属比赛名称
     */
    private String competitionName;
    /**
     * 所属体育类型
     */
    private int sportType;
    /**
     * 是否置顶显示
     */
    private boolean keepTop;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 直聊房间号
     */
    private String roomID;
    /**
     * 直播节目封面
     */
    private String titleImg;
    /**
     * 直播节目名称
     */
    private String title;
    /**
     * 直播节目状态
     */
    private int status;
    /**
     * 直播场地地址
     */
    private String address;
    /**
     * 参与直播需要的密码
     */
    private String accessPassword;
    /**
     * 是否禁言
     */
    private boolean muted;

    public String getAccessPassword() {
        return accessPassword;
    }

    public String getAddress() {
        return address;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getRoomID() {
        return roomID;
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * Start and end times come back as the raw strings that were set; no date parsing or
     * start-before-end check happens here.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the raw code; Status.getStatusName turns it into a label.
     */
    public int getStatus() {
        return status;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public boolean isKeepTop() {
        return keepTop;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeepTop(boolean keepTop) {
        this.keepTop = keepTop;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    /**
     * Codes for the status field; UNKNOWN (-1) has no case in getStatusName, so it maps to the
     * empty string like any other unlisted value.
     */
    public static class Status {
        public static final int UNKNOWN = -1;
        /**
         * [未开始]
         */
        public static final int NO_BEGIN = 0;
        /**
         * [直播中]
         */
        public static final int LIVE_ON_AIR = 1;
        /**
         * [直播结束]
         */
        public static final int LIVE_END = 2;

        /**
         * Maps 0 to "未开始" (not started), 1 to "直播中" (live) and 2 to "直播结束" (live ended). The
         * result starts as "" and the switch has no default case. So -1, 7 or any other code
         * returns "", never null.
         */
        public static String getStatusName(int status) {
            String statusText = "";
            switch (status) {
                case NO_BEGIN:
                    statusText = "未开始";
                    break;
                case LIVE_ON_AIR:
                    statusText = "直播中";
                    break;
                case LIVE_END:
                    statusText = "直播结束";
                    break;
            }
            return statusText;
        }
    }
}
