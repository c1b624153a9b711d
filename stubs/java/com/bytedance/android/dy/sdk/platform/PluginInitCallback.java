// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.platform): the outcome of loading a plugin.
package com.bytedance.android.dy.sdk.platform;

public interface PluginInitCallback {
    void onPluginInitSuccess();

    void onPluginInitFailed(String errorMessage);
}
