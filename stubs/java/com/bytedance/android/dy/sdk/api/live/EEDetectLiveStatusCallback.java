// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): the outcome of a live-status check.
package com.bytedance.android.dy.sdk.api.live;

import java.util.List;

public interface EEDetectLiveStatusCallback {
    void onSuccess(List<EELiveStatus> statusList);

    void onFail(String msg);
}
