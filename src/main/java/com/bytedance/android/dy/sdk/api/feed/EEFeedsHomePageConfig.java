/*
 * Plain mutable holder of feed home page options, filled by setting its public fields directly,
 * since it has no builder and no methods.
 */
package com.bytedance.android.dy.sdk.api.feed;

import org.json.JSONObject;

public class EEFeedsHomePageConfig {
    public boolean fullScreen = true;
    public int bottomMarginPxIfNotFullScreen = 0;
    public String enterFrom = null;
    public String enterAid = null;
    public String enterAids = null;
    public String enterOpenAid = null;
    public String enterOpenAids = null;
    public boolean showBackButton = true;
    public boolean ignorePageStatusControl = false;
    public String liveRoomId = null;
    public String contentScene;
    public JSONObject extraEventParams = new JSONObject();
    public boolean hideLongPressTab = false;
    public boolean isTeenagerModel = false;
    public JSONObject series;
    public boolean uselessFollowChannel = false;
    public boolean showSeriesChannel = false;
    /**
     * showComment and showCollect are boxed and start as null, unlike the other Boolean flags
     * here, so readers must tell "unset" apart from false.
     */
    public Boolean showComment;
    public Boolean showCollect;
    public Boolean needRefresh = true;
    public Boolean needLoadMore = true;
    public Boolean needCustomLoadMore = false;
    public Boolean startInNewTask = true;
}
