// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): which series the series page opens.
package com.bytedance.android.dy.sdk.api.series;

public class SeriesVideoActivityConfig {
    public Long seriesId;
}
