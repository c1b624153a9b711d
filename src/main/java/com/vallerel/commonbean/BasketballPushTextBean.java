/*
 * Holds a pushed basketball text message: an action, a server time and a list of entries, each
 * pairing a dataID with a DataBean. A DataBean carries a message and title, a score and quarter as
 * strings, match ID and id, plus home/away, match time and match status as boxed Integers. Every
 * accessor only reads or assigns its field.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BasketballPushTextBean implements Serializable {

    private String action;
    /**
     * The explicit null equals the default, so getData returns null until setData runs.
     */
    private List<PushDataBean> data = null;
    private String serverTime;

    public String getAction() {
        return action;
    }

    public List<PushDataBean> getData() {
        return data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushDataBean> data) {
        this.data = data;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * One pushed entry: the dataID plus its text data, both null until set.
     */
    public static class PushDataBean implements Serializable {

        private String dataID;
        private DataBean data;

        public String getDataID() {
            return dataID;
        }

        public DataBean getData() {
            return data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

    }

    /**
     * homeOrAway, matchTime and matchStatus are Integer, not int, so an absent key stays null
     * instead of 0; a caller unboxing getMatchTime() into an int with no value set gets a
     * NullPointerException.
     */
    public static class DataBean implements Serializable {
        @JSONField(name = "homeOrAway")
        private Integer homeOrAway;
        @JSONField(name = "msg")
        private String msg;
        @JSONField(name = "matchTime")
        private Integer matchTime;
        /**
         * id and matchID are separate keys with separate setters; setting one leaves the other
         * unchanged.
         */
        @JSONField(name = "id")
        private String id;
        /**
         * Held as a String, so the value is returned as given without being parsed into a number.
         */
        @JSONField(name = "quarter")
        private String quarter;
        @JSONField(name = "matchID")
        private String matchID;
        /**
         * Unlike the int score of the stats push, this score is a String returned as stored, with
         * no splitting into home and away parts.
         */
        @JSONField(name = "score")
        private String score;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "matchStatus")
        private Integer matchStatus;

        public Integer getHomeOrAway() {
            return homeOrAway;
        }

        public String getId() {
            return id;
        }

        public String getMatchID() {
            return matchID;
        }

        public Integer getMatchStatus() {
            return matchStatus;
        }

        public Integer getMatchTime() {
            return matchTime;
        }

        public String getMsg() {
            return msg;
        }

        public String getQuarter() {
            return quarter;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public void setHomeOrAway(Integer homeOrAway) {
            this.homeOrAway = homeOrAway;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        public void setMatchStatus(Integer matchStatus) {
            this.matchStatus = matchStatus;
        }

        public void setMatchTime(Integer matchTime) {
            this.matchTime = matchTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setQuarter(String quarter) {
            this.quarter = quarter;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
