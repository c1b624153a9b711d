// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.c2card): taps on a card.
package com.bytedance.android.dy.sdk.api.c2card;

public interface C2CardClickListener {
}
