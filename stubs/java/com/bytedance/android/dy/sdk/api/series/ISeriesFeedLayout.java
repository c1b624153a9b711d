// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): a series feed layout made by the plugin.
package com.bytedance.android.dy.sdk.api.series;

public interface ISeriesFeedLayout {
}
