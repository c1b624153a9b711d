/*
 * Models a pushed match-statistics message: action, severTime and a list of Data entries. Each
 * entry holds a dataID and a TechStateData, whose fbMatchStats list gives one FbMatchStats row per
 * statistic. Each row pairs a key and a title with integer home and away values.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class FootballPushTechDataBean implements Serializable {
    private String action;
    private List<Data> data;
    private long severTime;

    public String getAction() {
        return action;
    }

    public List<Data> getData() {
        return data;
    }

    public long getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setSeverTime(long severTime) {
        this.severTime = severTime;
    }

    /**
     * Called Data here where the other push beans say PushData; it plays the same role of pairing
     * a dataID with its payload.
     */
    public static class Data implements Serializable {
        private String dataID;
        private TechStateData data;

        public TechStateData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(TechStateData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }

    public static class TechStateData implements Serializable {
        private List<FbMatchStats> fbMatchStats;

        public List<FbMatchStats> getFbMatchStats() {
            return fbMatchStats;
        }

        public void setFbMatchStats(List<FbMatchStats> fbMatchStats) {
            this.fbMatchStats = fbMatchStats;
        }
    }

    /**
     * home and away default to 0 when never set, so a missing value reads the same as a real zero.
     */
    public static class FbMatchStats implements Serializable {
        private int away;
        private int home;
        private String key;
        private String title;

        public int getAway() {
            return away;
        }

        public int getHome() {
            return home;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public void setAway(int away) {
            this.away = away;
        }

        public void setHome(int home) {
            this.home = home;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
