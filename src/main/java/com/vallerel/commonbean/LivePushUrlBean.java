/*
 * Holds the stream addresses and codes for a live room: an ID, a pull URL, a push URL with its
 * code, and a separate obsUrl and obsCode pair. All are stored as strings and only read or
 * replaced through plain accessors; nothing here checks their format.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

public class LivePushUrlBean implements Serializable {
    private String id;
    private String pullUrl;
    private String pushUrl;
    private String code;
    private String obsUrl;
    private String obsCode;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getObsCode() {
        return obsCode;
    }

    public String getObsUrl() {
        return obsUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObsCode(String obsCode) {
        this.obsCode = obsCode;
    }

    public void setObsUrl(String obsUrl) {
        this.obsUrl = obsUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
