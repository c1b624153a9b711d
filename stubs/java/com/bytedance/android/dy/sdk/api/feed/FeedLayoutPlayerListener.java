// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.feed): player events of a feed layout.
package com.bytedance.android.dy.sdk.api.feed;

public interface FeedLayoutPlayerListener {
}
