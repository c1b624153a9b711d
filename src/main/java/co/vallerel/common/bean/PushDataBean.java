/*
 * Models a push message made of an action string, the server time and a list of entries. Each
 * entry pairs a data ID with a payload of type T, and T is fixed by whoever builds or parses the
 * message.
 */
package co.vallerel.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用于接收来自其它端操作数据的推送
 */
public class PushDataBean<T> implements Serializable {


    private String action;

    /**
     * Stays null until setData runs, and getData hands back this same list rather than a copy.
     */
    private List<PushData<T>> data;

    private String serverTime;

    public String getAction() {
        return action;
    }

    public List<PushData<T>> getData() {
        return data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushData<T>> data) {
        this.data = data;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Serializable, so a PushDataBean with a non-null data list serializes when T does.
     */
    public static class PushData<T> implements Serializable {

        private T data;

        private String dataID;

        public T getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }

}
