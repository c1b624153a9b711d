// Stand-in for the Douyin live plugin API (com.bytedance.android.live.base.api): the live plugin's outer room service.
package com.bytedance.android.live.base.api;

import android.content.Context;
import android.os.Bundle;

public interface IOuterLiveService {
    void enterLiveRoom(Context context, Long openLiveRoomId, Bundle bundle);

    ILiveOuterPreviewCoverView makePreviewCoverView(Context context, Bundle bundle);

    IBaseHorizontalLiveListView makeFollowListView(Context context, Bundle bundle, Object extra);

    Object callExpandMethod(String method, Object... args);

    void setNeedPersonalRecommend(boolean need);
}
