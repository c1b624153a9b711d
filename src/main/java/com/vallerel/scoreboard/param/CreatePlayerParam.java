/*
 * Request body for creating players under a team for a given match and competition.
 * AddGamePlayerPresenter fills it in and sends its toString() output as the body of the create
 * call.
 */
package com.vallerel.scoreboard.param;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

public class CreatePlayerParam extends BaseParam{

    private String teamID;
    private String competitionID;
    private List<PlayerParam> players;

    private int sportType;
    private String matchID;

    /**
     * Passes BaseParam a fastjson PropertyFilter that keeps only non-null values, so unset IDs or
     * a missing player list are left out of the output instead of being written as null. sportType
     * is a primitive int, so it is never null and is always written.
     */
    @Override
    public String toString() {
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                return value != null;
            }
        });
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getMatchID() {
        return matchID;
    }

    public List<PlayerParam> getPlayers() {
        return players;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setPlayers(List<PlayerParam> players) {
        this.players = players;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }
}
