/*
 * Holds a settings record keyed by user, match, competition and sport type, with a countdown flag
 * and a confId derived from those keys. It can be filled through the no-argument constructor and
 * setters, or through Builder, whose build copies the builder's values into a new instance. confId
 * comes from generate(), which must run after userId, matchId, compId and sportType are set. It
 * replaces any confId given to the builder or a setter.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import org.xutils.common.util.MD5;

public class EventTimeMode extends LyBaseBean<EventTimeMode> {
    private String confId;
    private String userId;

    private String matchId;
    private int sportType;
    private String compId;
    private boolean countDown;

    public EventTimeMode() {
    }

    private EventTimeMode(Builder builder) {
        setConfId(builder.confId);
        setUserId(builder.userId);
        setMatchId(builder.matchId);
        setSportType(builder.sportType);
        setCompId(builder.compId);
        setCountDown(builder.countDown);
    }

    public EventTimeMode generate() {
        // Recomputes confId from the current fields and returns this, so it can be chained after
        // build().
        confId = generateId(userId, matchId, compId, sportType);
        return this;
    }

    /**
     * Appends the four values with no separator and hashes the result with MD5. A null compId
     * becomes "", but a null userId or matchId is appended by StringBuilder as the text "null".
     * Example: userId "u1", matchId "m2", compId null, sportType 0 hash the string "u1m20".
     */
    public static String generateId(String userId, String matchId, String compId, int sportType) {
        return MD5.md5(new StringBuilder().append(userId).append(matchId).append(compId == null ? "" :
                compId).append(sportType).toString());
    }

    public String getCompId() {
        return compId;
    }

    public String getConfId() {
        return confId;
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

    public boolean isCountDown() {
        return countDown;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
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

    /**
     * {@code EventTimeMode} builder static inner class.
     */
    public static final class Builder {
        private String confId;
        private String userId;
        private String matchId;
        private int sportType;
        private String compId;
        private String seasonId;
        private boolean countDown;

        public Builder() {
        }

        /**
         * build does not compute confId; call generate() on the result to derive it.
         */
        public EventTimeMode build() {
            return new EventTimeMode(this);
        }

        public Builder compId(String compId) {
            this.compId = compId;
            return this;
        }

        public Builder confId(String confId) {
            this.confId = confId;
            return this;
        }

        public Builder countDown(boolean countDown) {
            this.countDown = countDown;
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
