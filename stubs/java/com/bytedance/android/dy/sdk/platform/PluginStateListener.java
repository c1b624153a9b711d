// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.platform): load state of a plugin.
package com.bytedance.android.dy.sdk.platform;

public interface PluginStateListener {
    void onInitializeSuccess();

    void onInitializeFail(int errorCode);
}
