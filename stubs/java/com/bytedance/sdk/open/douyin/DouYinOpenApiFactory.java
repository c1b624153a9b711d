// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin): creates the handle to Douyin. The real SDK hands
// requests to the Douyin app (com.ss.android.ugc.aweme) and gets answers back in an intent to the caller's entry
// activity. The stand-in cannot talk to Douyin: authorize answers false (nothing is handed over, so no answer
// comes), and an intent without Douyin's answer is reported to the handler as onErrorIntent.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenSDKConfig config;

    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (handler != null) {
                    handler.onErrorIntent(intent);
                }
                return false;
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }
        };
    }
}
