// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.live): the entry to the live plugin's outer room service. The stand-in loads no live
// plugin, so asking for the service fails.
package com.bytedance.android.dy.sdk.internal.live;

public class AwemeLiveEntrance {

    public Object getLiveOuterRoomService() {
        throw new IllegalStateException("the live plugin is not loaded");
    }
}
