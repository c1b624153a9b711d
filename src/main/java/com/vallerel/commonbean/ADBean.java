/*
 * Serializable bean for one live-stream ad, with its id, name and type from the server plus a
 * UI-only checked flag.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 直播广告；checked 为界面勾选状态
 */
public class ADBean implements Serializable {

    private String id;
    private String advertisingName;
    private int advertisingType;
    /**
     * Starts false. Because it is an ordinary field, it is serialized together with the ad data.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public int getAdvertisingType() {
        return advertisingType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdvertisingName(String advertisingName) {
        this.advertisingName = advertisingName;
    }

    public void setAdvertisingType(int advertisingType) {
        this.advertisingType = advertisingType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
