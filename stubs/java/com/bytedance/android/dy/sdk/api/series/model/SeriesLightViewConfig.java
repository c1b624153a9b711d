// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series.model): options of a light series view.
package com.bytedance.android.dy.sdk.api.series.model;

public class SeriesLightViewConfig {
}
