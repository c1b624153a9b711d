// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): a live room preview cover.
package com.bytedance.android.dy.sdk.api.live;

import android.view.View;

public interface EELivePreviewCoverView {
    View toAndroidView();

    void updateData(long roomId);

    void dispose();
}
