// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.initialize): the plugin's initialisation outcome.
package com.bytedance.android.dy.sdk.api.initialize;

public interface InitListener {
    void onInitSuccess();

    void onInitFail(int errorCode);
}
