/*
 * Wraps a pushed chat message in the same envelope as the other push beans: action, a server time
 * and a list of PushData. Each PushData pairs a dataID with a ChatMessageBean payload.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class LivePushChatMessageBean implements Serializable {

    private String action;
    /**
     * Unlike the football push beans, the server time here is a String, so it is kept exactly as
     * received and never parsed.
     */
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

    public static class PushData implements Serializable {
        private String dataID;
        private ChatMessageBean data;

        public ChatMessageBean getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(ChatMessageBean data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }

}
