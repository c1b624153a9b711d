/*
 * Request parameters for adding a list of players, by id, to one team for a given sport type.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TeamAddPlayerParam extends BaseParam {
    /**
     * The annotations serialise the fields under the capitalised keys PlayerIds, SportType and
     * TeamID rather than their Java names.
     */
    @JSONField(name = "PlayerIds")
    private List<String> playerIds;
    @JSONField(name = "SportType")
    private int sportType;
    @JSONField(name = "TeamID")
    private String teamID;

    public List<String> getPlayerIds() {
        return playerIds;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setPlayerIds(List<String> playerIds) {
        this.playerIds = playerIds;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }
}
