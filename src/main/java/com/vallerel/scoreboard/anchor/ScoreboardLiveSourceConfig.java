/*
 * Carries user, match and live ids, a sport type and an AI delay for a scoreboard live source. It
 * can be filled through setters or built through the nested Builder. The Builder gathers values,
 * and build() passes the Builder to the private constructor, which copies each value through the
 * setters. Builder's copy constructor starts from an existing config, so some fields can be
 * changed and a new object built. Any field never set keeps the Java default: null for strings and
 * 0 for ints.
 */
package com.vallerel.scoreboard.anchor;

import co.vallerel.common.bean.LyBaseBean;

public class ScoreboardLiveSourceConfig extends LyBaseBean<ScoreboardLiveSourceConfig> {
    private int aiDelay;
    private String liveId;
    private String matchId;
    private int sportType;
    private String userId;

    public static Builder builder() {
        return new Builder();
    }

    public ScoreboardLiveSourceConfig() {
    }

    /**
     * Reads the builder's private fields directly, which the nested class allows.
     */
    private ScoreboardLiveSourceConfig(Builder builder) {
        setUserId(builder.userId);
        setMatchId(builder.matchId);
        setLiveId(builder.liveId);
        setSportType(builder.sportType);
        setAiDelay(builder.aiDelay);
    }

    public int getAiDelay() {
        return aiDelay;
    }

    public String getLiveId() {
        return liveId;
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

    public void setAiDelay(int aiDelay) {
        this.aiDelay = aiDelay;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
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

    public final static class Builder {
        private String userId;
        private String matchId;
        private String liveId;
        private int sportType;
        private int aiDelay;

        public Builder() {
        }

        /**
         * Reads every value through the getters, so copy must not be null.
         */
        public Builder(ScoreboardLiveSourceConfig copy) {
            this.userId = copy.getUserId();
            this.matchId = copy.getMatchId();
            this.liveId = copy.getLiveId();
            this.sportType = copy.getSportType();
            this.aiDelay = copy.getAiDelay();
        }

        /**
         * Each call returns a new config, so the same builder can produce several objects.
         */
        public ScoreboardLiveSourceConfig build() {
            return new ScoreboardLiveSourceConfig(this);
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public Builder aiDelay(int aiDelay) {
            this.aiDelay = aiDelay;
            return this;
        }

        public Builder liveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public Builder matchId(String matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
