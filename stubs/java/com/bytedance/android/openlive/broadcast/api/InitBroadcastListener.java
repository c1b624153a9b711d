// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api): the outcome of initialising the broadcast SDK.
package com.bytedance.android.openlive.broadcast.api;

public interface InitBroadcastListener {
    void onInitializeSuccess();

    void onInitializeFail(String code);
}
