// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen.series): series options handed to initialize.
package com.bytedance.android.dy.sdk.internal.awemeopen.series;

import com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig;

public class SeriesInitConfig {
    public boolean onlySeries;
    public AoSeriesPlayConfig seriesPlayConfig;
    public Object seriesDrawAdConfig;
    public Object hostSeriesInsertAdProvider;
}
