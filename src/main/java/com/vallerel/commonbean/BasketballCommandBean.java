/*
 * Payload bean for a basketball command message, mapped by fastjson through explicit key names. It
 * holds the command id, type and name, match status, overtime period, the acting player and a
 * second player, the team, an ordering value, a time and a display text. Several numeric fields
 * are stored as primitive int but exposed through Integer getters and through both int and Integer
 * setters.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * XQM_Basketball_Command的payload数据对象
 */

public class BasketballCommandBean extends BaseBean<BasketballCommandBean> {

    /**
     * commandID : add75e64-c90c-4bcd-9cb7-58a8a861c49a
     */
    @JSONField(name = "commandID")
    private String commandID;

    /**
     * commandType : 16
     */
    @JSONField(name = "commandType")
    private int commandType;

    /**
     * commandTypeName : 白板暂停
     */
    @JSONField(name = "commandTypeName")
    private String commandTypeName;

    /**
     * matchStatus : 2
     */
    @JSONField(name = "matchStatus")
    private int matchStatus;

    /**
     * otQuarter : 1
     */
    @JSONField(name = "otQuarter")
    private int otQuarter;

    /**
     * playerID : 4667254
     */
    @JSONField(name = "playerID")
    private String playerID;

    /**
     * playerName : 球员名字
     */
    @JSONField(name = "playerName")
    private String playerName;

    /**
     * playerShirtNo : 1
     */
    @JSONField(name = "playerShirtNo")
    private String playerShirtNo;

    /**
     * requestID
     */
    @JSONField(name = "requestID")
    private String requestID;

    /**
     * sort : 72
     */
    @JSONField(name = "sort")
    private int sort;

    /**
     * splayerID : 4667254
     */
    @JSONField(name = "splayerID")
    private String splayerID;

    /**
     * teamID : 10013
     */
    @JSONField(name = "teamID")
    private String teamID;

    /**
     * teamType : 1
     */
    @JSONField(name = "teamType")
    private int teamType;

    /**
     * time : 5
     */
    @JSONField(name = "time")
    private int time;

    /**
     * totalText : 5:00-15
     */
    @JSONField(name = "totalText")
    private String totalText;

    /**
     * sPlayerName : 助攻球员名字
     */
    @JSONField(name = "sPlayerName")
    private String sPlayerName;

    /**
     * Boxes the primitive field, so the result is never null; an absent key reads as 0.
     */
    public Integer getMatchStatus() {
        return matchStatus;
    }

    /**
     * Unboxes on assignment. setMatchStatus(null) resolves to this overload, since int cannot take
     * null, and throws NullPointerException. An int argument such as setMatchStatus(2) binds to
     * the int overload instead. The same holds for teamType, time and commandType.
     */
    public void setMatchStatus(Integer matchStatus) {
        this.matchStatus = matchStatus;
    }

    public Integer getTeamType() {
        return teamType;
    }

    public void setTeamType(Integer teamType) {
        this.teamType = teamType;
    }

    /**
     * The time is an int here, while totalText holds a separate text form; the class does not
     * derive one from the other.
     */
    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getCommandType() {
        return commandType;
    }

    public void setCommandType(Integer commandType) {
        this.commandType = commandType;
    }

    public String getCommandID() {
        return commandID;
    }

    public String getCommandTypeName() {
        return commandTypeName;
    }

    /**
     * Unlike the four boxed getters above, otQuarter and sort are read as plain int.
     */
    public int getOtQuarter() {
        return otQuarter;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerShirtNo() {
        return playerShirtNo;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getSort() {
        return sort;
    }

    /**
     * splayerID and sPlayerName are fields separate from playerID and playerName, and nothing here
     * ties an id to its name.
     */
    public String getSplayerID() {
        return splayerID;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTotalText() {
        return totalText;
    }

    public String getsPlayerName() {
        return sPlayerName;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    /**
     * This int overload and setCommandType(Integer) write the same field, so either can be used
     * for non-null values.
     */
    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setCommandTypeName(String commandTypeName) {
        this.commandTypeName = commandTypeName;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setOtQuarter(int otQuarter) {
        this.otQuarter = otQuarter;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerShirtNo(String playerShirtNo) {
        this.playerShirtNo = playerShirtNo;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSplayerID(String splayerID) {
        this.splayerID = splayerID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    public void setsPlayerName(String sPlayerName) {
        this.sPlayerName = sPlayerName;
    }
}
