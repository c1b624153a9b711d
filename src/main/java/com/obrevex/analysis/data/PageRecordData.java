/*
 * Holds one page-visit record on top of BaseParam. Each fastjson JSONField name fixes the
 * serialized key, so renaming a Java field leaves its JSON key unchanged. The page builder fills
 * in the device, user, source and location. The caller supplies the URI and elapsed time, and the
 * recorder stamps BootID and BootDeep at record time.
 */
package com.obrevex.analysis.data;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

public class PageRecordData extends BaseParam {
    @JSONField(name = "DeviceID")
    private String deviceID;

    @JSONField(name = "BootID")
    private String bootID;

    /**
     * Defaults to 0, while the recorder always sets 1 or more, so 0 means the record was never
     * passed through record().
     */
    @JSONField(name = "BootDeep")
    private int bootDeep;

    @JSONField(name = "ElapsedMilliseconds")
    private long elapsedMilliseconds;

    @JSONField(name = "URI")
    private String uri;

    /**
     * Boxed Double, so latitude and longitude can be null, unlike the primitive fields, which
     * default to 0.
     */
    @JSONField(name = "latitude")
    private Double latitude;

    @JSONField(name = "longitude")
    private Double longitude;

    @JSONField(name = "source")
    private int source;

    @JSONField(name = "UserID")
    private String userID;

    public int getBootDeep() {
        return bootDeep;
    }

    public String getBootID() {
        return bootID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getElapsedMilliseconds() {
        return elapsedMilliseconds;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getSource() {
        return source;
    }

    public String getUri() {
        return uri;
    }

    public String getUserID() {
        return userID;
    }

    public void setBootDeep(int bootDeep) {
        this.bootDeep = bootDeep;
    }

    public void setBootID(String bootID) {
        this.bootID = bootID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setElapsedMilliseconds(long elapsedMilliseconds) {
        this.elapsedMilliseconds = elapsedMilliseconds;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
