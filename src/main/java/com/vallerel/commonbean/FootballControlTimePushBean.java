/*
 * Models a pushed ball-possession message: an action string, a server timestamp and a list of
 * PushData entries. Each entry pairs a dataID with a Data payload of home and away control times
 * plus a teamType whose values are listed in TeamType. Every class here is Serializable and does
 * no checking, so values come back exactly as they were set.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class FootballControlTimePushBean implements Serializable {


    private String action;
    /**
     * Boxed Long, so it stays null when absent instead of defaulting to 0.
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

    /** 球权数据值模型data属性 */
    public static class Data implements Serializable {

        private int homeControlTime;
        private int awayControlTime;
        /**
         * TeamType lists the values for this field; an unset value is 0, which equals
         * TeamType.NONE.
         */
        private int teamType;

        public int getAwayControlTime() {
            return awayControlTime;
        }

        public int getHomeControlTime() {
            return homeControlTime;
        }

        public int getTeamType() {
            return teamType;
        }

        public void setAwayControlTime(int awayControlTime) {
            this.awayControlTime = awayControlTime;
        }

        public void setHomeControlTime(int homeControlTime) {
            this.homeControlTime = homeControlTime;
        }

        public void setTeamType(int teamType) {
            this.teamType = teamType;
        }
    }

    /** Data 属性 teamType 取值范围 */
    public static final class TeamType {

        public static final int NONE = 0;
        public static final int HOME = 1;
        public static final int AWAY = 2;
    }

    /** 球权数据值模型 */
    public static class PushData implements Serializable {

        private String dataID;
        /**
         * Shares its name with the outer bean's data property but holds a single Data, not a list.
         */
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
}
