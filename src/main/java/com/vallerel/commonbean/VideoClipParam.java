package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * Request parameters for a video clip. JSONField names set the capitalised keys sent, and toString
 * renders through the base class with the filter below.
 */
public class VideoClipParam extends BaseParam {


    @JSONField(name = "MatchID")
    private String matchID;
    @JSONField(name = "BeforeTime")
    private String beforeTime;
    @JSONField(name = "AfterTime")
    private String afterTime;
    @JSONField(name = "Time")
    private String time;
    @JSONField(name = "Title")
    private String title;
    @JSONField(name = "SportType")
    private int sportType;
    @JSONField(name = "PlayerID")
    private String playerId;
    @JSONField(name = "PlayerName")
    private String playerName;
    @JSONField(name = "SubPlayerID")
    private String subPlayerId;
    @JSONField(name = "SubPlayerName")
    private String subPlayerName;
    @JSONField(name = "Tag")
    private String tag;
    /**
     * Excluded from JSON both ways, so the filter never appears in the output it shapes.
     */
    @JSONField(deserialize = false, serialize = false)
    private final PropertyFilter filter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // For the player, sub-player and tag keys, a null value drops the key from the output;
            // every other key is always written, even when null. The SubPlayerID check uses
            // endsWith with the literal as receiver, so it is true for any key that "SubPlayerID"
            // ends with, "ID" among them.
            if ("PlayerID".equals(name) || "PlayerName".equals(name) || "SubPlayerID".endsWith(name) || "SubPlayerName".equals(name) || "Tag".equals(name)) {
                return value == null ? false : true;
            }
            return true;
        }
    };


    /**
     * No-arg constructor kept beside the builder so a JSON library can create an instance and fill
     * it through setters.
     */
    public VideoClipParam() {
    }

    @Override
    public String toString() {
        return super.toString(filter);
    }

    /**
     * Copies every builder field through the setters. A field left unset on the builder stays
     * null, or 0 for sportType.
     */
    private VideoClipParam(Builder builder) {
        setMatchID(builder.matchID);
        setBeforeTime(builder.beforeTime);
        setAfterTime(builder.afterTime);
        setTime(builder.time);
        setTitle(builder.title);
        setSportType(builder.sportType);
        setPlayerId(builder.playerId);
        setPlayerName(builder.playerName);
        setSubPlayerId(builder.subPlayerId);
        setSubPlayerName(builder.subPlayerName);
        setTag(builder.tag);
    }

    /**
     * {@code VideoClipParam} builder static inner class.
     */
    public static final class Builder {
        private String matchID;
        private String beforeTime;
        private String afterTime;
        private String time;
        private String title;
        /**
         * 0 unless sportType is called; the filter does not drop it, so SportType is always
         * written.
         */
        private int sportType;
        private String playerId;
        private String playerName;
        private String subPlayerId;
        private String subPlayerName;
        private String tag;

        public Builder() {
        }

        /**
         * Sets the {@code matchID} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param matchID the {@code matchID} to set
         * @return a reference to this Builder
         */
        public Builder matchID(String matchID) {
            this.matchID = matchID;
            return this;
        }

        /**
         * Sets the {@code beforeTime} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param beforeTime the {@code beforeTime} to set
         * @return a reference to this Builder
         */
        public Builder beforeTime(String beforeTime) {
            this.beforeTime = beforeTime;
            return this;
        }

        /**
         * Sets the {@code afterTime} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param afterTime the {@code afterTime} to set
         * @return a reference to this Builder
         */
        public Builder afterTime(String afterTime) {
            this.afterTime = afterTime;
            return this;
        }

        /**
         * Sets the {@code time} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param time the {@code time} to set
         * @return a reference to this Builder
         */
        public Builder time(String time) {
            this.time = time;
            return this;
        }

        /**
         * Sets the {@code title} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param title the {@code title} to set
         * @return a reference to this Builder
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the {@code sportType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param sportType the {@code sportType} to set
         * @return a reference to this Builder
         */
        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        /**
         * Sets the {@code playerId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param playerId the {@code playerId} to set
         * @return a reference to this Builder
         */
        public Builder playerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        /**
         * Sets the {@code playerName} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param playerName the {@code playerName} to set
         * @return a reference to this Builder
         */
        public Builder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        /**
         * Sets the {@code subPlayerId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param subPlayerId the {@code subPlayerId} to set
         * @return a reference to this Builder
         */
        public Builder subPlayerId(String subPlayerId) {
            this.subPlayerId = subPlayerId;
            return this;
        }

        /**
         * Sets the {@code subPlayerName} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param subPlayerName the {@code subPlayerName} to set
         * @return a reference to this Builder
         */
        public Builder subPlayerName(String subPlayerName) {
            this.subPlayerName = subPlayerName;
            return this;
        }

        /**
         * Sets the {@code tag} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param tag the {@code tag} to set
         * @return a reference to this Builder
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Returns a {@code VideoClipParam} built from the parameters previously set.
         *
         * @return a {@code VideoClipParam} built with parameters of this {@code VideoClipParam.Builder}
         */
        public VideoClipParam build() {
            // Each call returns a new instance, so one builder can produce several params.
            return new VideoClipParam(this);
        }
    }


    public String getMatchID() {
        return matchID;
    }

    public String getBeforeTime() {
        return beforeTime;
    }

    public String getAfterTime() {
        return afterTime;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getSportType() {
        return sportType;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getSubPlayerId() {
        return subPlayerId;
    }

    public String getSubPlayerName() {
        return subPlayerName;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Hands out the same filter instance this object uses in toString.
     */
    public PropertyFilter getFilter() {
        return filter;
    }


    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    public void setAfterTime(String afterTime) {
        this.afterTime = afterTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setSubPlayerId(String subPlayerId) {
        this.subPlayerId = subPlayerId;
    }

    public void setSubPlayerName(String subPlayerName) {
        this.subPlayerName = subPlayerName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
