// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.event): which device data the plugin may read.
package com.bytedance.android.dy.sdk.api.event;

public class PrivacyConfig {
    public boolean isCanUseMac;
    public boolean isCanUseImei;
    public boolean isCanUseOaId;
    public boolean isCanUseIccId;
    public boolean isCanUseAndroidId;
    public boolean isCanUseOperatorInfo;
}
