// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.feed): a feed layout made by the plugin.
package com.bytedance.android.dy.sdk.api.feed;

public interface IFeedLayout {
}
