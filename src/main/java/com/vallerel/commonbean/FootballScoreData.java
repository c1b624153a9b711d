/*
 * Holds one score snapshot of a match: status, start time, half, date, team colours and per-side
 * counts of goals, totals, red and yellow cards, corners and points. Each count exists twice, as a
 * home/away pair of ints and as a two-element list in [home, away] order. fastjson skips the ints
 * on output, while LitePal's @Column(ignore = true) leaves the lists out of any table mapping.
 * Only the private Builder constructor fills the lists from the ints. builder(model) copies a
 * snapshot's ints into a new Builder so a changed copy can be built.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.List;

import org.litepal.annotation.Column;

/**
 * 比分数据(比分、红黄牌、角球、积分)
 */
public class FootballScoreData extends LyBaseBean<FootballScoreData> {

    /**
     * Set through the builder but left out of fastjson output by serialize = false.
     */
    @JSONField(serialize = false)
    private String commandID;
    /**
     * Boxed Integer, so a status that was never set stays null; the Builder also starts it as
     * null.
     */
    private Integer status;
    private String tStartTime;
    private String half;
    private String date;
    private String homeTeamColour;
    private String awayTeamColour;
    /**
     * Int colour values kept beside the string colour fields; the builder copies both pairs
     * independently and nothing converts one into the other.
     */
    private int homeColor;
    private int awayColor;
    /**
     * serialize = false keeps this and the other per-side counts below out of fastjson output;
     * they still hold the values the lists are built from.
     */
    @JSONField(serialize = false)
    private int homeScore;
    @JSONField(serialize = false)
    private int awayScore;
    @JSONField(serialize = false)
    private int homeRedCard;
    @JSONField(serialize = false)
    private int awayRedCard;
    @JSONField(serialize = false)
    private int homeYellowCard;
    @JSONField(serialize = false)
    private int awayYellowCard;
    @JSONField(serialize = false)
    private int homeScoreAll;
    @JSONField(serialize = false)
    private int awayScoreAll;
    @JSONField(serialize = false)
    private int homeCorner;
    @JSONField(serialize = false)
    private int awayCorner;
    @JSONField(serialize = false)
    private int homePoint;
    @JSONField(serialize = false)
    private int awayPoint;
    /**
     * LitePal ignores these list fields as columns, and they are what fastjson writes for the
     * counts, each as [home, away].
     */
    @Column(ignore = true)
    private List<Integer> corner;
    @Column(ignore = true)
    private List<Integer> redCard;
    @Column(ignore = true)
    private List<Integer> score;
    @Column(ignore = true)
    private List<Integer> scoreAll;
    @Column(ignore = true)
    private List<Integer> scorePoint;
    @Column(ignore = true)
    private List<Integer> yellowCard;

    /**
     * Leaves every list null and every count 0; only the Builder path fills the lists.
     */
    public FootballScoreData() {
    }

    @Override
    public String toString() {
        return super.toJson(NoDBFieldsFilter.get());
    }

    /**
     * Copies every builder value, then builds each list from the count fields just assigned, so
     * the counts must be set before the lists; for example, homeScore 2 and awayScore 1 give score
     * [2, 1].
     */
    private FootballScoreData(Builder builder) {
        setCommandID(builder.commandID);
        setStatus(builder.status);
        settStartTime(builder.tStartTime);
        setHalf(builder.half);
        setDate(builder.date);
        setHomeTeamColour(builder.homeTeamColour);
        setAwayTeamColour(builder.awayTeamColour);
        setHomeColor(builder.homeColor);
        setAwayColor(builder.awayColor);
        homeScore = builder.homeScore;
        awayScore = builder.awayScore;
        homeRedCard = builder.homeRedCard;
        awayRedCard = builder.awayRedCard;
        homeYellowCard = builder.homeYellowCard;
        awayYellowCard = builder.awayYellowCard;
        homeScoreAll = builder.homeScoreAll;
        awayScoreAll = builder.awayScoreAll;
        homeCorner = builder.homeCorner;
        awayCorner = builder.awayCorner;
        homePoint = builder.homePoint;
        awayPoint = builder.awayPoint;
        // Arrays.asList returns fixed-size lists, so a caller can replace an element with set, but
        // add or remove throws UnsupportedOperationException.
        setScore(Arrays.asList(homeScore, awayScore));
        setScoreAll(Arrays.asList(homeScoreAll, awayScoreAll));
        setScorePoint(Arrays.asList(homePoint, awayPoint));
        setRedCard(Arrays.asList(homeRedCard, awayRedCard));
        setYellowCard(Arrays.asList(homeYellowCard, awayYellowCard));
        // Later calls to setHomeCorner and the other int setters do not refresh these lists, so
        // after such a change getCorner and getHomeCorner can disagree until a new object is
        // built.
        setCorner(Arrays.asList(homeCorner, awayCorner));
    }

    /**
     * Starts a Builder from an existing snapshot by copying its metadata and per-side counts. The
     * model's lists are not copied; build() rebuilds them from the counts, so a model with
     * homeCorner 5, awayCorner 3 and a null corner list yields a copy whose corner is [5, 3]. A
     * null model makes the first getter call throw NullPointerException.
     */
    public static Builder builder(FootballScoreData model) {
        Builder builder = Builder.builder();
        builder.commandID = model.getCommandID();
        builder.status = model.getStatus();
        builder.tStartTime = model.gettStartTime();
        builder.half = model.getHalf();
        builder.date = model.getDate();
        builder.homeTeamColour = model.getHomeTeamColour();
        builder.awayTeamColour = model.getAwayTeamColour();
        builder.homeColor = model.getHomeColor();
        builder.awayColor = model.getAwayColor();
        builder.homeScore = model.getHomeScore();
        builder.awayScore = model.getAwayScore();
        builder.homeRedCard = model.getHomeRedCard();
        builder.awayRedCard = model.getAwayRedCard();
        builder.homeYellowCard = model.getHomeYellowCard();
        builder.awayYellowCard = model.getAwayYellowCard();
        builder.homeScoreAll = model.getHomeScoreAll();
        builder.awayScoreAll = model.getAwayScoreAll();
        builder.homeCorner = model.getHomeCorner();
        builder.awayCorner = model.getAwayCorner();
        builder.homePoint = model.getHomePoint();
        builder.awayPoint = model.getAwayPoint();
        return builder;
    }

    /**
     * Returns an empty Builder in which all counts start at 0 and status and the strings start as
     * null.
     */
    public static Builder builder() {
        return Builder.builder();
    }

    /**
     * Null on objects made with the public constructor unless setCorner is called; built objects
     * hold [homeCorner, awayCorner].
     */
    public List<Integer> getCorner() {
        return corner;
    }

    public String getCommandID() {
        return commandID;
    }

    public String getDate() {
        return date;
    }

    public int getAwayColor() {
        return awayColor;
    }

    public int getAwayCorner() {
        return awayCorner;
    }

    public int getAwayPoint() {
        return awayPoint;
    }

    public int getAwayRedCard() {
        return awayRedCard;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getAwayScoreAll() {
        return awayScoreAll;
    }

    public String getAwayTeamColour() {
        return awayTeamColour;
    }

    public int getAwayYellowCard() {
        return awayYellowCard;
    }

    public String getHalf() {
        return half;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public int getHomeCorner() {
        return homeCorner;
    }

    public int getHomePoint() {
        return homePoint;
    }

    public int getHomeRedCard() {
        return homeRedCard;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getHomeScoreAll() {
        return homeScoreAll;
    }

    public String getHomeTeamColour() {
        return homeTeamColour;
    }

    public int getHomeYellowCard() {
        return homeYellowCard;
    }

    public List<Integer> getRedCard() {
        return redCard;
    }

    /**
     * Same pairing rule as getCorner: [homeScore, awayScore] on built objects, otherwise whatever
     * setScore stored, or null.
     */
    public List<Integer> getScore() {
        return score;
    }

    public List<Integer> getScoreAll() {
        return scoreAll;
    }

    public List<Integer> getScorePoint() {
        return scorePoint;
    }

    public Integer getStatus() {
        return status;
    }

    public List<Integer> getYellowCard() {
        return yellowCard;
    }

    public String gettStartTime() {
        return tStartTime;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setAwayCorner(int awayCorner) {
        this.awayCorner = awayCorner;
    }

    public void setAwayPoint(int awayPoint) {
        this.awayPoint = awayPoint;
    }

    public void setAwayRedCard(int awayRedCard) {
        this.awayRedCard = awayRedCard;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setAwayScoreAll(int awayScoreAll) {
        this.awayScoreAll = awayScoreAll;
    }

    public void setAwayTeamColour(String awayTeamColour) {
        this.awayTeamColour = awayTeamColour;
    }

    public void setAwayYellowCard(int awayYellowCard) {
        this.awayYellowCard = awayYellowCard;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public void setCorner(List<Integer> corner) {
        this.corner = corner;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHalf(String half) {
        this.half = half;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setHomeCorner(int homeCorner) {
        this.homeCorner = homeCorner;
    }

    public void setHomePoint(int homePoint) {
        this.homePoint = homePoint;
    }

    public void setHomeRedCard(int homeRedCard) {
        this.homeRedCard = homeRedCard;
    }

    /**
     * Changes only the int; the score list keeps its earlier value.
     */
    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeScoreAll(int homeScoreAll) {
        this.homeScoreAll = homeScoreAll;
    }

    public void setHomeTeamColour(String homeTeamColour) {
        this.homeTeamColour = homeTeamColour;
    }

    public void setHomeYellowCard(int homeYellowCard) {
        this.homeYellowCard = homeYellowCard;
    }

    public void setRedCard(List<Integer> redCard) {
        this.redCard = redCard;
    }

    /**
     * Stores the list as given with no length check and leaves homeScore and awayScore unchanged.
     */
    public void setScore(List<Integer> score) {
        this.score = score;
    }

    public void setScoreAll(List<Integer> scoreAll) {
        this.scoreAll = scoreAll;
    }

    public void setScorePoint(List<Integer> scorePoint) {
        this.scorePoint = scorePoint;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setYellowCard(List<Integer> yellowCard) {
        this.yellowCard = yellowCard;
    }

    public void settStartTime(String tStartTime) {
        this.tStartTime = tStartTime;
    }

    /**
     * Collects the same values as the snapshot's metadata and count fields; each setter returns
     * this so calls can be chained before build(). Unset ints stay 0, and unset status and strings
     * stay null.
     */
    public static final class Builder {

        private String commandID;
        private Integer status;
        private String tStartTime;
        private String half;
        private String date;
        private String homeTeamColour;
        private String awayTeamColour;
        private int homeColor;
        private int awayColor;
        private int homeScore;
        private int awayScore;
        private int homeRedCard;
        private int awayRedCard;
        private int homeYellowCard;
        private int awayYellowCard;
        private int homeScoreAll;
        private int awayScoreAll;
        private int homeCorner;
        private int awayCorner;
        private int homePoint;
        private int awayPoint;

        /**
         * Private, so instances come only from Builder.builder() or the outer builder methods.
         */
        private Builder() {}

        public static Builder builder() {
            return new Builder();
        }

        public FootballScoreData build() {
            // Each call creates a new snapshot from the current values, so one Builder can build
            // several objects, and later setter calls do not affect objects already built.
            return new FootballScoreData(this);
        }

        public Builder awayColor(int val) {
            awayColor = val;
            return this;
        }

        public Builder awayCorner(int val) {
            awayCorner = val;
            return this;
        }

        public Builder awayPoint(int val) {
            awayPoint = val;
            return this;
        }

        public Builder awayRedCard(int val) {
            awayRedCard = val;
            return this;
        }

        public Builder awayScore(int val) {
            awayScore = val;
            return this;
        }

        public Builder awayScoreAll(int val) {
            awayScoreAll = val;
            return this;
        }

        public Builder awayTeamColour(String val) {
            awayTeamColour = val;
            return this;
        }

        public Builder awayYellowCard(int val) {
            awayYellowCard = val;
            return this;
        }

        public Builder commandID(String val) {
            commandID = val;
            return this;
        }

        public Builder date(String val) {
            date = val;
            return this;
        }

        public Builder half(String val) {
            half = val;
            return this;
        }

        public Builder homeColor(int val) {
            homeColor = val;
            return this;
        }

        public Builder homeCorner(int val) {
            homeCorner = val;
            return this;
        }

        public Builder homePoint(int val) {
            homePoint = val;
            return this;
        }

        public Builder homeRedCard(int val) {
            homeRedCard = val;
            return this;
        }

        public Builder homeScore(int val) {
            homeScore = val;
            return this;
        }

        public Builder homeScoreAll(int val) {
            homeScoreAll = val;
            return this;
        }

        public Builder homeTeamColour(String val) {
            homeTeamColour = val;
            return this;
        }

        public Builder homeYellowCard(int val) {
            homeYellowCard = val;
            return this;
        }

        /**
         * Sets tStartTime; the method name drops the leading t.
         */
        public Builder startTime(String val) {
            tStartTime = val;
            return this;
        }

        /**
         * Accepts null, which leaves the built snapshot's status null.
         */
        public Builder status(Integer val) {
            status = val;
            return this;
        }
    }
}
