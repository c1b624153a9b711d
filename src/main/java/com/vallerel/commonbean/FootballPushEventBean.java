/*
 * Models a pushed football event message. An envelope holds an action and a long severTime, plus a
 * list of PushData entries. Each entry pairs a dataID with a Data payload, and that payload's list
 * of FbEventData carries the individual events. Every nested class implements Serializable,
 * because Java serialization of the envelope writes the whole tree and fails on any
 * non-serializable member. FbEventData adds three getters that turn its text time and player IDs
 * into numbers, falling back to 0 when the text is not purely digits.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FootballPushEventBean implements Serializable {

    private String action;
    /**
     * Kept as a long here, while the chat push envelope keeps the same field as a String.
     */
    private long severTime;

    private List<PushData> data;

    public String getAction() {
        return action;
    }

    public List<PushData> getData() {
        return data;
    }

    public long getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushData> data) {
        this.data = data;
    }

    public void setSeverTime(long severTime) {
        this.severTime = severTime;
    }

    /**
     * All fields stay null until set, so readers of dataID or data need a null check.
     */
    public static class PushData implements Serializable {
        private String dataID;
        private Data data;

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

    public static class Data implements Serializable {
        private List<FbEventData> fbEventDatas;

        public List<FbEventData> getFbEventDatas() {
            return fbEventDatas;
        }

        public void setFbEventDatas(List<FbEventData> fbEventDatas) {
            this.fbEventDatas = fbEventDatas;
        }
    }

    /**
     * One match event; the int codes in event, status, teamType and type are stored as given and
     * are not interpreted anywhere in this class.
     */
    public static class FbEventData implements Serializable {
        private int event;
        private String id;
        private String playerID;
        private String playerName;
        private String score;
        private int shirtNumber;
        private int sort;
        private int status;
        private String subPlayerID;
        private String subPlayerName;
        private int subPlayerShirtNumber;
        private int teamType;
        private String time;
        private int type;
        private String typeName;

        /**
         * Returns time as an int only when it is a non-empty run of digits: "45" gives 45, while
         * null, "", "45+2" or "-1" all give 0. A digit string beyond the int range, such as
         * "3000000000", passes the check and makes parseInt throw NumberFormatException.
         */
        public int getTimeInt() {
            if(TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time))
                return 0;

            return Integer.parseInt(time);
        }

        /**
         * Applies the same digits-only rule to playerID as a long, so a missing or non-numeric ID
         * returns 0 and cannot be told apart from the ID "0". Digit strings past the long range
         * throw NumberFormatException.
         */
        public long getPlayerIdLong() {
            if(TextUtils.isEmpty(playerID) || !TextUtils.isDigitsOnly(playerID))
                return 0;

            return Long.parseLong(playerID);
        }

        /**
         * Same check and 0 fallback as getPlayerIdLong, applied to subPlayerID.
         */
        public long getSubPlayerIdLong() {
            if(TextUtils.isEmpty(subPlayerID) || !TextUtils.isDigitsOnly(subPlayerID))
                return 0;

            return Long.parseLong(subPlayerID);
        }

        public int getEvent() {
            return event;
        }

        public String getId() {
            return id;
        }

        public String getPlayerID() {
            return playerID;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getScore() {
            return score;
        }

        public int getShirtNumber() {
            return shirtNumber;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public String getSubPlayerID() {
            return subPlayerID;
        }

        public String getSubPlayerName() {
            return subPlayerName;
        }

        public int getSubPlayerShirtNumber() {
            return subPlayerShirtNumber;
        }

        public int getTeamType() {
            return teamType;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlayerID(String playerID) {
            this.playerID = playerID;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShirtNumber(int shirtNumber) {
            this.shirtNumber = shirtNumber;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubPlayerID(String subPlayerID) {
            this.subPlayerID = subPlayerID;
        }

        public void setSubPlayerName(String subPlayerName) {
            this.subPlayerName = subPlayerName;
        }

        public void setSubPlayerShirtNumber(int subPlayerShirtNumber) {
            this.subPlayerShirtNumber = subPlayerShirtNumber;
        }

        public void setTeamType(int teamType) {
            this.teamType = teamType;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
