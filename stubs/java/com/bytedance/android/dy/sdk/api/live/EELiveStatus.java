// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): whether a user is live (roomId 0 when not).
package com.bytedance.android.dy.sdk.api.live;

public class EELiveStatus {
    public final String openId;
    public final long roomId;

    public EELiveStatus(String openId, long roomId) {
        this.openId = openId;
        this.roomId = roomId;
    }
}
