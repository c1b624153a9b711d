/*
 * Bean for one highlight-event tag with a UI selection flag.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 精彩时刻的事件标签；名称来自 eName
 */
public class NiceEventBean implements Serializable {

    private String eName;
    private int eventType;
    private boolean selected;

    public String geteName() {
        return eName;
    }

    /**
     * Returns the same field as geteName, so both getters always agree.
     */
    public String getName() {
        return eName;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * selected starts false and never affects eName or eventType.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
