// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.privacy): which device data the host lets the SDK read.
package com.bytedance.android.dy.sdk.api.privacy;

public class DYPrivacyConfig {
    public boolean isCanUseMac;
    public boolean isCanUseImei;
    public boolean isCanUseOaId;
    public boolean isCanUseIccId;
    public boolean isCanUseAndroidId;
    public boolean isCanUseOperatorInfo;
}
