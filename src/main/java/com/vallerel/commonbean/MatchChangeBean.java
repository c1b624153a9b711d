/*
 * Parsed shape of a match-change push: an action, a server time kept as a String, and a list of
 * PushData entries. Each entry holds a dataID and a nested Data with a match id and sport type.
 * All three classes are Serializable and only store what is set. Unlike the kick-out push,
 * severTime here is a String, so a reader needing a number must convert it.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 名称: 用于直播间监听比赛变化
 * 描述: 消息解析
 */
public class MatchChangeBean implements Serializable {

    private String action;

    private String severTime;

    private List<PushData> data;

    public String getAction() {
        return action;
    }

    public List<PushData> getData() {
        return data;
    }

    public String getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushData> data) {
        this.data = data;
    }

    public void setSeverTime(String severTime) {
        this.severTime = severTime;
    }


    public static class Data implements Serializable {

        private String matchID;
        /**
         * Defaults to 0 when the message omits it.
         */
        private int sportType;

        public String getMatchID() {
            return matchID;
        }

        public int getSportType() {
            return sportType;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        public void setSportType(int sportType) {
            this.sportType = sportType;
        }
    }

    public static class PushData implements Serializable {

        private Data data;

        private String dataID;

        public Data getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }
}
