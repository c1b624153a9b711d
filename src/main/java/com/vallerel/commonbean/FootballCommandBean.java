/*
 * Holds one football match command record: ids for the command, match, live stream, team and goal,
 * the command type and its display name, a sort order, two player slots, a request id, a match
 * status and an attached FootballScoreData. Ids and types are kept as strings. The Int and Long
 * accessors parse them on demand and fall back to 0 whenever the text is null, empty or has any
 * non-digit character. setCommandTypeInt and setTeamTypeInt store the decimal string, so the
 * string getters and the numeric getters read the same field.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

public class FootballCommandBean extends BaseParam {

    private String commandID;
    private String matchID;
    private String liveID;
    private String teamID;
    private String teamType;
    private String time;//比赛时间
    private String commandType;//指令id
    private String commandTypeName;//指令名
    private int sort;//指令排序
    private String matchGoalID;//所属进球id
    private String mPlayerName;
    private String mPlayerIDorName;
    private String sPlayerName;
    private String sPlayerIDorName;
    private String requestId;
    /**
     * Plain int, so it reads 0 until setMatchStatus is called.
     */
    private int matchStatus;
    /**
     * Nested score snapshot; null until setScoreData is called.
     */
    private FootballScoreData scoreData;

    public int getCommandTypeInt() {
        // Parses only a non-empty, all-digit string: "12" gives 12, while null, "" or "-3" give 0,
        // since TextUtils.isDigitsOnly rejects the minus sign.
        return (! TextUtils.isEmpty(getCommandType()) && TextUtils.isDigitsOnly(getCommandType())) ?
                Integer.parseInt(getCommandType()) : 0;
    }

    public void setCommandTypeInt(int commandTypeInt) {
        // A negative value clears the type to null rather than storing it, so
        // setCommandTypeInt(-1) followed by getCommandTypeInt() returns 0; 7 is stored as "7".
        this.commandType = commandTypeInt < 0 ? null : String.valueOf(commandTypeInt);
    }

    public long getTeamIDLong() {
        // Same digits-only guard as the int parsers but widened to long, so an id such as
        // "3000000000" parses; an empty or non-numeric id reads as 0.
        return (! TextUtils.isEmpty(getTeamID()) && TextUtils.isDigitsOnly(getTeamID())) ?
                Long.parseLong(getTeamID()) : 0;
    }

    public int getTeamTypeInt() {
        return (! TextUtils.isEmpty(getTeamType()) && TextUtils.isDigitsOnly(getTeamType())) ?
                Integer.parseInt(getTeamType()) : 0;
    }

    public void setTeamTypeInt(int teamTypeInt) {
        // Unlike setCommandTypeInt there is no negative guard: -1 is stored as "-1", which
        // getTeamTypeInt then reads back as 0.
        setTeamType(String.valueOf(teamTypeInt));
    }

    public String getCommandID() {
        return commandID;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getCommandTypeName() {
        return commandTypeName;
    }

    public String getLiveID() {
        return liveID;
    }

    public String getMatchGoalID() {
        return matchGoalID;
    }

    public String getMatchID() {
        return matchID;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public FootballScoreData getScoreData() {
        return scoreData;
    }

    public int getSort() {
        return sort;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamType() {
        return teamType;
    }

    public String getTime() {
        return time;
    }

    public String getmPlayerIDorName() {
        return mPlayerIDorName;
    }

    public String getmPlayerName() {
        return mPlayerName;
    }

    public String getsPlayerIDorName() {
        return sPlayerIDorName;
    }

    public String getsPlayerName() {
        return sPlayerName;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setCommandTypeName(String commandTypeName) {
        this.commandTypeName = commandTypeName;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public void setMatchGoalID(String matchGoalID) {
        this.matchGoalID = matchGoalID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScoreData(FootballScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setmPlayerIDorName(String mPlayerIDorName) {
        this.mPlayerIDorName = mPlayerIDorName;
    }

    public void setmPlayerName(String mPlayerName) {
        this.mPlayerName = mPlayerName;
    }

    public void setsPlayerIDorName(String sPlayerIDorName) {
        this.sPlayerIDorName = sPlayerIDorName;
    }

    public void setsPlayerName(String sPlayerName) {
        this.sPlayerName = sPlayerName;
    }

}
