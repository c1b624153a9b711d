/*
 * Payload for updating a match's player list, built by PlayerInfoSaveParamBuilder. Only the list
 * has an explicit JSON key, Players; matchId and sportType fall back to the serializer's default
 * naming.
 */
package com.vallerel.scoreboard.param;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UpdatePlayerInfoParam extends BaseParam{


    private String matchId;
    @JSONField(name = "Players")
    private List<PlayerParam> players;

    private int sportType;

    public String getMatchId() {
        return matchId;
    }

    public List<PlayerParam> getPlayers() {
        return players;
    }

    public int getSportType() {
        return sportType;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayers(List<PlayerParam> players) {
        this.players = players;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
