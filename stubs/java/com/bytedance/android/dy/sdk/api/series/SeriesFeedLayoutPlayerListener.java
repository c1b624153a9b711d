// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): player events of a series feed layout.
package com.bytedance.android.dy.sdk.api.series;

public interface SeriesFeedLayoutPlayerListener {
}
