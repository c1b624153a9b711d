/*
 * Request parameters for sending a basketball command: command type, live and match ids, a request
 * id, score data, team, time and player ids. Every field is a String except the nested
 * BasketballScoreData. Eight fields carry capitalized fastjson key names, while playerID,
 * sPlayerID and commandTypeName have no annotation and keep fastjson's default naming. deepCopy
 * builds a new instance through a JSON round trip.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class BasketballCommandParam extends BaseParam {

    @JSONField(name = "CommandType")
    private String commandType;

    @JSONField(name = "LiveID")
    private String liveID;

    @JSONField(name = "MatchID")
    private String matchID;

    @JSONField(name = "RequestId")
    private String requestId;

    @JSONField(name = "ScoreData")
    private BasketballScoreData scoreData;

    @JSONField(name = "TeamID")
    private String teamID;

    @JSONField(name = "TeamType")
    private String teamType;

    @JSONField(name = "Time")
    private String time;

    private String playerID;//球员id
    private String sPlayerID;//助攻球员ID
    private String commandTypeName;


    /**
     * Builds the copy by parsing this object's toString() text as JSON into a new
     * BasketballCommandParam. The nested scoreData therefore becomes a new instance instead of a
     * shared reference, and the copy holds only what that text contains.
     */
    public BasketballCommandParam deepCopy() {
        return JSON.parseObject(this.toString(), BasketballCommandParam.class);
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

    public String getMatchID() {
        return matchID;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getRequestId() {
        return requestId;
    }

    public BasketballScoreData getScoreData() {
        return scoreData;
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

    public String getsPlayerID() {
        return sPlayerID;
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

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScoreData(BasketballScoreData scoreData) {
        this.scoreData = scoreData;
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

    public void setsPlayerID(String sPlayerID) {
        this.sPlayerID = sPlayerID;
    }

}
