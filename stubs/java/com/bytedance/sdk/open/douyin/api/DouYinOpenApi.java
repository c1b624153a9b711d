// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api): the app's handle to Douyin.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    /** @return whether the intent carried an answer from Douyin */
    boolean handleIntent(Intent intent, IApiEventHandler handler);

    /** @return whether the request was handed to Douyin */
    boolean authorize(Authorization.Request request);
}
