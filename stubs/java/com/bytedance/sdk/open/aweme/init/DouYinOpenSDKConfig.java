// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.init): the app's Douyin client key.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {
    public final Context context;
    public final String clientKey;

    private DouYinOpenSDKConfig(Builder builder) {
        context = builder.context;
        clientKey = builder.clientKey;
    }

    public static class Builder {
        private Context context;
        private String clientKey;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
