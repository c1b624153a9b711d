/*
 * Models a pushed match-data message: an action string, a server time, and a list of entries that
 * each pair a dataID with a TMatchScoreData score snapshot.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class TMatchPushDataBean implements Serializable {
    private String action;
    private List<PushData> data;
    /**
     * A boxed Long, so an absent server time stays null rather than reading as zero.
     */
    private Long severTime;

    /**
     * Static and Serializable so entries can be created without an outer instance and written
     * along with the outer bean.
     */
    public static class PushData implements Serializable{
        private TMatchScoreData data;
        private String dataID;

        public TMatchScoreData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(TMatchScoreData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }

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
}
