// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): one user whose live status is asked for.
package com.bytedance.android.dy.sdk.api.live;

public class EEDetectLiveStatusRequestItem {
    public String openId;
    public String imprId;
    public boolean isLiving;
}
