// Stand-in for the Douyin live plugin API (com.bytedance.android.live.base.api): a view made by the live plugin.
package com.bytedance.android.live.base.api;

import android.view.View;

public interface ILiveOuterPreviewCoverView {
    View toAndroidView();

    void updateData(long roomId);

    void dispose();
}
