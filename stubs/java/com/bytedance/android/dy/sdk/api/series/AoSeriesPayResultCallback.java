// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): the outcome of paying for episodes.
package com.bytedance.android.dy.sdk.api.series;

public interface AoSeriesPayResultCallback {
}
