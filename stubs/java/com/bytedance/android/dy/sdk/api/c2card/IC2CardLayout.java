// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.c2card): a card layout made by the plugin.
package com.bytedance.android.dy.sdk.api.c2card;

public interface IC2CardLayout {
}
