// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series.light): a light series manager made by the plugin.
package com.bytedance.android.dy.sdk.api.series.light;

public interface ISeriesLightManager {
}
