/*
 * Holds a match's live score state: overall and current-quarter scores, current quarter, team
 * colours, sport type, status, the team ids tied to match and quarter points, and the per-quarter
 * score list. Instances come either from the public no-argument constructor or from the nested
 * Builder, whose build passes itself to a private constructor that copies each field through the
 * setters. newBuilder(copy) seeds a Builder from an existing object so a caller can change a few
 * values and build a new snapshot. toString emits JSON through the inherited toJson with
 * NoDBFieldsFilter, leaving out commandID.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TMatchScoreData extends LyBaseBean<TMatchScoreData> {
    private int awayColor;
    private int awayScoreAll;
    @JSONField(serialize = false)
    private String commandID;
    private int currentQuarter;
    private int homeColor;
    private int homeScoreAll;
    private String matchPointTeamID;
    private int quarterAwayScore;
    private int quarterHomeScore;
    private String quarterPointTeamID;
    private List<TMatchQuarterScoreModel> quarterScores;
    private int sportType;
    private int status;

    /**
     * Fields mirror the outer class one for one; any left unset build as 0 for numbers and null
     * for strings and the list.
     */
    public static final class Builder {
        private int awayColor;
        private int awayScoreAll;
        private String commandID;
        private int currentQuarter;
        private int homeColor;
        private int homeScoreAll;
        private String matchPointTeamID;
        private int quarterAwayScore;
        private int quarterHomeScore;
        private String quarterPointTeamID;
        private List<TMatchQuarterScoreModel> quarterScores;
        private int sportType;
        private int status;

        /**
         * Private so builders are obtained only through newBuilder, either empty or seeded from an
         * existing object.
         */
        private Builder() {
        }

        public Builder awayColor(int awayColor) {
            this.awayColor = awayColor;
            return this;
        }

        public Builder awayScoreAll(int awayScoreAll) {
            this.awayScoreAll = awayScoreAll;
            return this;
        }

        /**
         * Each call creates a new TMatchScoreData from the current builder values, so one builder
         * can produce several objects, all sharing the quarterScores list reference it holds.
         */
        public TMatchScoreData build() {
            return new TMatchScoreData(this);
        }

        public Builder commandID(String commandID) {
            this.commandID = commandID;
            return this;
        }

        public Builder currentQuarter(int currentQuarter) {
            this.currentQuarter = currentQuarter;
            return this;
        }

        public Builder homeColor(int homeColor) {
            this.homeColor = homeColor;
            return this;
        }

        public Builder homeScoreAll(int homeScoreAll) {
            this.homeScoreAll = homeScoreAll;
            return this;
        }

        public Builder matchPointTeamID(String matchPointTeamID) {
            this.matchPointTeamID = matchPointTeamID;
            return this;
        }

        public Builder quarterAwayScore(int quarterAwayScore) {
            this.quarterAwayScore = quarterAwayScore;
            return this;
        }

        public Builder quarterHomeScore(int quarterHomeScore) {
            this.quarterHomeScore = quarterHomeScore;
            return this;
        }

        public Builder quarterPointTeamID(String quarterPointTeamID) {
            this.quarterPointTeamID = quarterPointTeamID;
            return this;
        }

        public Builder quarterScores(List<TMatchQuarterScoreModel> quarterScores) {
            this.quarterScores = quarterScores;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Lets JSON parsers instantiate the class with no arguments; every value starts at 0 or null.
     */
    public TMatchScoreData() {
    }

    /**
     * commandID is marked serialize = false, so it never appears in this output and is lost on any
     * JSON round trip.
     */
    @Override
    public String toString() {
        return toJson(NoDBFieldsFilter.get());
    }

    /**
     * Assigns through the setters rather than the fields directly, so any logic added to a setter
     * also applies to built objects.
     */
    private TMatchScoreData(Builder builder) {
        setCommandID(builder.commandID);
        setStatus(builder.status);
        setQuarterHomeScore(builder.quarterHomeScore);
        setQuarterAwayScore(builder.quarterAwayScore);
        setCurrentQuarter(builder.currentQuarter);
        setHomeScoreAll(builder.homeScoreAll);
        setAwayScoreAll(builder.awayScoreAll);
        setHomeColor(builder.homeColor);
        setAwayColor(builder.awayColor);
        setSportType(builder.sportType);
        setMatchPointTeamID(builder.matchPointTeamID);
        setQuarterPointTeamID(builder.quarterPointTeamID);
        setQuarterScores(builder.quarterScores);
    }

    public int getAwayColor() {
        return this.awayColor;
    }

    public int getAwayScoreAll() {
        return this.awayScoreAll;
    }

    public String getCommandID() {
        return this.commandID;
    }

    public int getCurrentQuarter() {
        return this.currentQuarter;
    }

    public int getHomeColor() {
        return this.homeColor;
    }

    public int getHomeScoreAll() {
        return this.homeScoreAll;
    }

    public String getMatchPointTeamID() {
        return this.matchPointTeamID;
    }

    public int getQuarterAwayScore() {
        return this.quarterAwayScore;
    }

    public int getQuarterHomeScore() {
        return this.quarterHomeScore;
    }

    public String getQuarterPointTeamID() {
        return this.quarterPointTeamID;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this object's
     * state.
     */
    public List<TMatchQuarterScoreModel> getQuarterScores() {
        return this.quarterScores;
    }

    public int getSportType() {
        return this.sportType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setAwayScoreAll(int awayScoreAll) {
        this.awayScoreAll = awayScoreAll;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public void setCurrentQuarter(int currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setHomeScoreAll(int homeScoreAll) {
        this.homeScoreAll = homeScoreAll;
    }

    public void setMatchPointTeamID(String matchPointTeamID) {
        this.matchPointTeamID = matchPointTeamID;
    }

    public void setQuarterAwayScore(int quarterAwayScore) {
        this.quarterAwayScore = quarterAwayScore;
    }

    public void setQuarterHomeScore(int quarterHomeScore) {
        this.quarterHomeScore = quarterHomeScore;
    }

    public void setQuarterPointTeamID(String quarterPointTeamID) {
        this.quarterPointTeamID = quarterPointTeamID;
    }

    public void setQuarterScores(List<TMatchQuarterScoreModel> quarterScores) {
        this.quarterScores = quarterScores;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, including commandID, which a JSON round trip would drop; copy must not
     * be null or the first getter call throws a NullPointerException.
     */
    public static Builder newBuilder(TMatchScoreData copy) {
        Builder builder = new Builder();
        builder.commandID = copy.getCommandID();
        builder.status = copy.getStatus();
        builder.quarterHomeScore = copy.getQuarterHomeScore();
        builder.quarterAwayScore = copy.getQuarterAwayScore();
        builder.currentQuarter = copy.getCurrentQuarter();
        builder.homeScoreAll = copy.getHomeScoreAll();
        builder.awayScoreAll = copy.getAwayScoreAll();
        builder.homeColor = copy.getHomeColor();
        builder.awayColor = copy.getAwayColor();
        builder.sportType = copy.getSportType();
        builder.matchPointTeamID = copy.getMatchPointTeamID();
        builder.quarterPointTeamID = copy.getQuarterPointTeamID();
        // Only the list reference is copied, so the builder and the source object share one list,
        // and adding or removing quarter entries through either is seen by both.
        builder.quarterScores = copy.getQuarterScores();
        return builder;
    }
}
