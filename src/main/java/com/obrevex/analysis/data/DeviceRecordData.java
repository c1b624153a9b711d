/*
 * Holds the device fields of a device visit record on top of BaseParam: ID, locale, screen-size
 * string and app version.
 */
package com.obrevex.analysis.data;

import co.vallerel.common.bean.BaseParam;

public class DeviceRecordData extends BaseParam {
    /**
     * Fixed at the string "9" with no setter, the same value the page builder sets as a number.
     */
    private String source = "9";
    private String deviceID;
    private String language;
    private String dpi;
    private String userAgent;

    public String getDeviceID() {
        return deviceID;
    }

    public String getDpi() {
        return dpi;
    }

    public String getLanguage() {
        return language;
    }

    public String getSource() {
        return source;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
