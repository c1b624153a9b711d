/*
 * Models a pushed score message with the same action, server time and data list layout as the
 * possession push, except that each PushData entry pairs a dataID with a FootballScoreData
 * snapshot.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class FootballPushDataBean implements Serializable {

    private String action;
    /**
     * Boxed Long, so an absent server time stays null rather than 0.
     */
    private Long severTime;
    private List<PushData> data;

    public String getAction() {
        return action;
    }

    public List<PushData> getData() {
        return data;
    }

    public Long getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushData> data) {
        this.data = data;
    }

    public void setSeverTime(Long severTime) {
        this.severTime = severTime;
    }

    public static class PushData implements Serializable {

        private String dataID;
        /**
         * Null until set; nothing here builds or checks the snapshot.
         */
        private FootballScoreData data;

        public FootballScoreData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(FootballScoreData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }
}
