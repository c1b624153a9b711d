/*
 * Carries a basketball score push: an action, a server time and a list of entries, each pairing a
 * dataID with a BasketballScoreData.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class BasketballPushDataBean implements Serializable {
    private String action;
    private List<PushDataBean> data;
    private String serverTime;

    /**
     * Second time field; setSeverTime also copies its value into serverTime, so getServerTime
     * returns whatever setSeverTime or setServerTime wrote last.
     */
    private String severTime;

    public void setSeverTime(String severTime) {
        this.severTime = severTime;
        this.setServerTime(severTime);
    }

    public String getAction() {
        return action;
    }

    public List<PushDataBean> getData() {
        return data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getSeverTime() {
        return severTime;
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
     * One pushed entry, its dataID key with the score data; both stay null until set.
     */
    public static class PushDataBean implements Serializable {

        private BasketballScoreData data;
        private String dataID;

        public BasketballScoreData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(BasketballScoreData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }

    }
}
