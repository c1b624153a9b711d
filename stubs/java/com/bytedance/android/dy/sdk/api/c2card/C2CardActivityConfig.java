// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.c2card): options of the card page.
package com.bytedance.android.dy.sdk.api.c2card;

public class C2CardActivityConfig {

    private C2CardActivityConfig() {
    }

    public static class Builder {
        public C2CardActivityConfig build() {
            return new C2CardActivityConfig();
        }
    }
}
