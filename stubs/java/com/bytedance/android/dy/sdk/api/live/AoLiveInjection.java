// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.live): the host's live abilities handed to the video plugin.
package com.bytedance.android.dy.sdk.api.live;

import android.content.Context;
import android.os.Bundle;
import java.util.List;
import java.util.Map;

public interface AoLiveInjection {
    boolean isLiveSupport();

    void enterLiveRoom(Context context, Long openLiveRoomId, Bundle bundle);

    EELivePreviewCoverView makePreviewCoverView(Context context, Bundle bundle);

    EELiveFollowListView makeFollowListView(Context context, Bundle bundle);

    void detectLiveStatusAsync(List<EEDetectLiveStatusRequestItem> items, EEDetectLiveStatusCallback callback);

    EELiveStatus getLiveStatusCache(String openUserId);

    void setLiveStatusCachePeriod(Long period);

    void sendLiveEvent(String event, Map<String, String> params);
}
