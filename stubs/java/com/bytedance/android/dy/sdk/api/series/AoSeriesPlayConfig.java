// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): the host's rules for playing a series.
package com.bytedance.android.dy.sdk.api.series;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import org.json.JSONObject;

public interface AoSeriesPlayConfig {
    void showAd(Activity activity, AoSeriesAdListener listener);

    Pair<Integer, Integer> getLockIndexAndUnLockNum(Long seriesId);

    String getHostUid();

    View getPayDialogView(JSONObject jsonObject, AoSeriesPayResultCallback callback);

    boolean isAutoShowSeriesPayDialog();

    int getDefaultLockIndex(Long seriesId, int defaultLockIndex);

    int getAdUnLockNum(Long seriesId, int continueUnLockNum, int remainLockNum, int maxUnLockNum, int totalNum);
}
