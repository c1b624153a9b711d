// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.card): the host side of a standard card.
package com.bytedance.android.dy.sdk.api.card;

public interface IVideoStdCard {
}
