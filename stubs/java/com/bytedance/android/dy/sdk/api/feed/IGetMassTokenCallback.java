// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.feed): the outcome of a token request.
package com.bytedance.android.dy.sdk.api.feed;

public interface IGetMassTokenCallback {
    void onSuccess(String token);

    void onFail(String msg);
}
