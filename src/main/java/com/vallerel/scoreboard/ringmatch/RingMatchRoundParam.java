/*
 * Request parameters for a ring match round. It has twelve fields for the competition, season,
 * match, time, date, sport type and each side's team id, name and clothes colour, and each field
 * is mapped to a JSON key by @JSONField. Values arrive either through the public setters or
 * through the nested Builder, whose build() passes itself to a private constructor that copies
 * every field over with those setters. toString delegates to BaseParam with a filter that drops
 * three keys when their value is null.
 */
package com.vallerel.scoreboard.ringmatch;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

public class RingMatchRoundParam extends BaseParam {

    @JSONField(name = "competitionID")
    private String competitionID;
    @JSONField(name = "seasonID")
    private String seasonID;
    @JSONField(name = "matchId")
    private String matchId;
    /**
     * The JSON key is Time with a capital T while the field is time, and the toString filter has
     * to compare against this key, not the field name.
     */
    @JSONField(name = "Time")
    private String time;
    @JSONField(name = "homeTeamId")
    private String homeTeamId;
    @JSONField(name = "homeTeamName")
    private String homeTeamName;
    @JSONField(name = "awayTeamId")
    private String awayTeamId;
    @JSONField(name = "awayTeamName")
    private String awayTeamName;
    @JSONField(name = "homeClothesColor")
    private int homeClothesColor;
    @JSONField(name = "awayClothesColor")
    private int awayClothesColor;
    @JSONField(name = "date")
    private String date;
    @JSONField(name = "sportType")
    private int sportType;

    /**
     * Leaves the String fields null and the int fields 0, so callers fill values through the
     * setters afterwards.
     */
    public RingMatchRoundParam() {
    }

    /**
     * Copies all twelve Builder values. Anything never set on the Builder stays null for Strings
     * or 0 for ints, so a build() with only matchId set yields a param whose competitionID,
     * seasonID and Time drop out of toString.
     */
    private RingMatchRoundParam(Builder builder) {
        setCompetitionID(builder.competitionID);
        setMatchId(builder.matchId);
        setTime(builder.time);
        setHomeTeamId(builder.homeTeamId);
        setAwayTeamId(builder.awayTeamId);
        setDate(builder.date);
        setSportType(builder.sportType);
        setSeasonID(builder.seasonID);
        setHomeTeamName(builder.homeTeamName);
        setAwayTeamName(builder.awayTeamName);
        setHomeClothesColor(builder.homeClothesColor);
        setAwayClothesColor(builder.awayClothesColor);
    }

    @Override
    public String toString() {
        // competitionID, seasonID and Time are left out when null
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // Returning true keeps a property. For the three listed keys the result is whether
                // the value is non-null, and every other key passes the filter unconditionally, so
                // a null matchId is not filtered here.
                return "competitionID".equals(name)
                        || "seasonID".equals(name)
                        || "Time".equals(name)
                        ? (value != null) : true;
            }
        });
    }

    public int getAwayClothesColor() {
        return awayClothesColor;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getDate() {
        return date;
    }

    public int getHomeClothesColor() {
        return homeClothesColor;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTime() {
        return time;
    }

    public void setAwayClothesColor(int awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHomeClothesColor(int homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Collects values for RingMatchRoundParam. Each method stores its argument and returns this
     * same Builder so calls chain, for example new Builder().matchId("m1").sportType(1).build().
     */
    public static final class Builder {
        private String competitionID;
        private String matchId;
        private String time;
        private String homeTeamId;
        private String awayTeamId;
        private String date;
        /**
         * Stays 0 unless sportType() is called, and the same holds for both clothes colours.
         */
        private int sportType;
        private String seasonID;
        private String homeTeamName;
        private String awayTeamName;
        private int homeClothesColor;
        private int awayClothesColor;

        public Builder() {
        }

        /**
         * Each call makes a new param from the values held at that moment, so one Builder can
         * produce several params, and later Builder calls do not alter ones already built.
         */
        public RingMatchRoundParam build() {
            return new RingMatchRoundParam(this);
        }

        /**
         * Sets awayClothesColor, since the method name differs from the field name, as
         * homeClothColor does for homeClothesColor.
         */
        public Builder awayClothColor(int val) {
            awayClothesColor = val;
            return this;
        }

        public Builder awayTeamId(String val) {
            awayTeamId = val;
            return this;
        }

        public Builder awayTeamName(String val) {
            awayTeamName = val;
            return this;
        }

        public Builder competitionID(String val) {
            competitionID = val;
            return this;
        }

        public Builder date(String val) {
            date = val;
            return this;
        }

        public Builder homeClothColor(int val) {
            homeClothesColor = val;
            return this;
        }

        public Builder homeTeamId(String val) {
            homeTeamId = val;
            return this;
        }

        public Builder homeTeamName(String val) {
            homeTeamName = val;
            return this;
        }

        public Builder matchId(String val) {
            matchId = val;
            return this;
        }

        public Builder seasonID(String val) {
            seasonID = val;
            return this;
        }

        public Builder sportType(int val) {
            sportType = val;
            return this;
        }

        public Builder time(String val) {
            time = val;
            return this;
        }
    }
}
