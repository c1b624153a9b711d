// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): the outcome of an ad shown to unlock episodes.
package com.bytedance.android.dy.sdk.api.series;

public interface AoSeriesAdListener {
}
