/*
 * Models a pushed chat presence message as fastjson maps it: an action string, a server time
 * string and a list of PushData entries. Each entry pairs a dataID with a Data record holding one
 * user's online flag, nickname, face, id and level. The outer bean and both nested classes
 * implement Serializable and expose only plain getters and setters, so no field is checked or
 * derived.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChatOnlinePushDataBean implements Serializable{
    @JSONField(name = "action")
    private String action;
    @JSONField(name = "data")
    private List<PushData> data;
    /**
     * The JSON key is spelled severTime, and the field and accessors follow that spelling;
     * renaming the key would break the mapping.
     */
    @JSONField(name = "severTime")
    private String severTime;

    public static class PushData implements Serializable{
        @JSONField(name = "data")
        private Data data;
        /**
         * The annotation binds the Java field dataId to the JSON key dataID.
         */
        @JSONField(name = "dataID")
        private String dataId;

        public Data getData() {
            return data;
        }

        public String getDataId() {
            return dataId;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }
    }

    public static class Data implements Serializable{
        /**
         * Online state arrives as an int, not a boolean, and this class attaches no meaning to its
         * values.
         */
        @JSONField(name = "isOnline")
        private int isOnline;
        @JSONField(name = "nickName")
        private String nickName;
        @JSONField(name = "userFace")
        private String userFace;
        @JSONField(name = "userId")
        private String userId;
        @JSONField(name = "userLevel")
        private String userLevel;

        public int getIsOnline() {
            return isOnline;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserFace() {
            return userFace;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }
    }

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
}
