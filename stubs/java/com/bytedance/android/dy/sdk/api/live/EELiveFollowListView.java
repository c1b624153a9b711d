// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): a list of followed live rooms.
package com.bytedance.android.dy.sdk.api.live;

import android.view.View;

public interface EELiveFollowListView {
    View toAndroidView();

    void updateData(long roomId);

    void dispose();
}
