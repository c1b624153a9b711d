// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api): what the host hands to DouYinVideoSDK.initialize.
package com.bytedance.android.dy.sdk.api;

import android.app.Application;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.ICJPayXigGuaAdEventListener;
import java.util.Map;

public class SdkInitConfig {
    public Application application;
    public String appId;
    public String appName;
    public String versionName;
    public long versionCode;
    public String channel = "default";
    public boolean isDebug;
    public boolean isNightMode;
    public Map<String, String> initExtra;
    public DYPrivacyConfig privacyConfig = new DYPrivacyConfig();
    public InitializeListener initializeListener;
    public ICJPayXigGuaAdEventListener adEventListener;
    /** The host's rights API, wrapped in HostAuthInjection for the SDK. */
    public Object authInjection;
}
