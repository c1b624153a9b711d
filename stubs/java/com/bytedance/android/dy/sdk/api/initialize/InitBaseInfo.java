// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.initialize): the host identity handed to the plugin.
package com.bytedance.android.dy.sdk.api.initialize;

import android.app.Application;
import java.util.Map;

public class InitBaseInfo {
    public final Application application;
    public final String appId;
    public final String appName;
    public final String versionName;
    public final long versionCode;
    public final String channel;
    public final boolean onlySeries;
    public final boolean collectJumpDY;
    public final boolean isNightMode;
    public final Map<String, String> initExtra;

    public InitBaseInfo(Application application, String appId, String appName, String versionName, long versionCode,
                        String channel, boolean onlySeries, boolean collectJumpDY, boolean isNightMode,
                        Map<String, String> initExtra) {
        this.application = application;
        this.appId = appId;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.channel = channel;
        this.onlySeries = onlySeries;
        this.collectJumpDY = collectJumpDY;
        this.isNightMode = isNightMode;
        this.initExtra = initExtra;
    }
}
