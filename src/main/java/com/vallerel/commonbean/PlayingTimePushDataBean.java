/*
 * Holds a pushed playing-time message: an action name, a server time and a list of Data entries.
 * Each Data entry pairs a dataID with a PlayingTimeDataModel, under the fixed JSON keys "data" and
 * "dataID".
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlayingTimePushDataBean implements Serializable {

    private String action;
    /**
     * Boxed, so it stays null when the message carries no time.
     */
    private Long severTime;
    private List<Data> data;

    public String getAction() {
        return action;
    }

    public List<Data> getData() {
        return data;
    }

    public Long getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setSeverTime(Long severTime) {
        this.severTime = severTime;
    }

    /**
     * Static, so each entry can be created on its own without an enclosing PlayingTimePushDataBean
     * instance.
     */
    public static class Data implements Serializable{

        @JSONField(name = "data")
        private PlayingTimeDataModel data;
        @JSONField(name = "dataID")
        private String dataID;

        public PlayingTimeDataModel getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(PlayingTimeDataModel data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }

    }
}
