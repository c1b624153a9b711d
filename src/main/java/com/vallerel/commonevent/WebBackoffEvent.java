/*
 * Immutable event carrying one flag that tells list screens whether to reload.
 */
package com.vallerel.commonevent;

/**
 * 从网页返回时发出；refresh 为 true 时列表页需要刷新
 */
public class WebBackoffEvent {

    private final boolean refresh;

    public WebBackoffEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
