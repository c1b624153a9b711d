/*
 * Message shape for a live-room kick-out push: an action string, a server time, and a list of
 * PushData entries. Each entry holds a dataID and a nested LivePushKickOutData with a unitId. All
 * three classes extend BaseParam and implement XQMReqParam and Serializable, and they only store
 * what is set. severTime is a boxed Long, so it stays null rather than 0 when absent.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;
import co.vallerel.common.bean.XQMReqParam;

import java.io.Serializable;
import java.util.List;

/**
 * 名称: 直播间踢出用户消息
 */
public class LiveKickOutPushBean extends BaseParam implements XQMReqParam, Serializable {
    private String action;

    /**
     * May be null or empty, so readers must check it before indexing into the list.
     */
    private List<PushData> data;

    private Long severTime;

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

    public static class LivePushKickOutData extends BaseParam implements XQMReqParam, Serializable {
        private String unitId;

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }
    }

    public static class PushData extends BaseParam implements XQMReqParam, Serializable {
        private LivePushKickOutData data;
        private String dataID;

        public LivePushKickOutData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(LivePushKickOutData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }
}
