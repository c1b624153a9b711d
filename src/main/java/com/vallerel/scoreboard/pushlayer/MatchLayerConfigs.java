/*
 * Plain data bean that groups the layer config list of one match with its competition, match,
 * sport type and user identifiers. It exposes getters and setters and has no logic of its own, and
 * it extends LyBaseBean parameterised by itself. Every field starts unset: null for the objects
 * and 0 for sportType.
 */
package com.vallerel.scoreboard.pushlayer;

import co.vallerel.common.bean.LyBaseBean;

import java.util.List;

/**
 * 比赛包含的配置项
 */
public class MatchLayerConfigs extends LyBaseBean<MatchLayerConfigs> {
    private String competitionId;
    /**
     * Held by reference: setConfigs stores the caller's list and getConfigs returns that same
     * list, so edits made through either are shared.
     */
    private List<LayerConfigBean> configs;
    private String matchId;
    private int sportType;
    private String userId;

    public String getCompetitionId() {
        return competitionId;
    }

    public List<LayerConfigBean> getConfigs() {
        return configs;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getSportType() {
        return sportType;
    }

    public String getUserId() {
        return userId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setConfigs(List<LayerConfigBean> configs) {
        this.configs = configs;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
