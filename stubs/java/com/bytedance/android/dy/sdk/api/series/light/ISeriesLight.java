// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series.light): the light series API of the plugin.
package com.bytedance.android.dy.sdk.api.series.light;

import com.bytedance.android.dy.sdk.api.base.CommonErrorInfo;
import com.bytedance.android.dy.sdk.api.base.VideoCommonCallback;
import com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig;

public interface ISeriesLight {
    void getSeriesDetail(Long seriesId, int start, int num, int offset, String requestExtra,
                         VideoCommonCallback<OpenSeriesDetail, String> callback);

    void getSeriesDetail(Long seriesId, int start, int num, String offset,
                         VideoCommonCallback<OpenSeriesDetail, CommonErrorInfo> callback);

    ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig config);

    ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config);
}
