// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api): the outcome of initialising the SDK.
package com.bytedance.android.dy.sdk.api;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFail(int errorCode);
}
