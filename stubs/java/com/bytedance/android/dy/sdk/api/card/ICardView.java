// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.card): a self-rendered card made by the plugin.
package com.bytedance.android.dy.sdk.api.card;

public interface ICardView {
}
