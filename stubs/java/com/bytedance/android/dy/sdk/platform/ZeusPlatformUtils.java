// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.platform): the Zeus plugin platform's fetch/state calls. The stand-in has no plugin
// platform: nothing is fetched, no plugin is installed, and load-state listeners hear that loading failed.
package com.bytedance.android.dy.sdk.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ZeusPlatformUtils {
    public static final int PLUGIN_NOT_AVAILABLE = -1;

    /** Asks the platform to download a plugin; there is nothing to download from. */
    public static void fetchPlugin(String packageName) {
        Log.i("ZeusPlatformUtils", "no plugin platform, not fetching " + packageName);
    }

    /** @return whether the plugin is installed and loaded */
    public static boolean checkPluginState(String packageName) {
        return false;
    }

    public static void registerZeusPluginLoadStateListener(String packageName, final PluginStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializeFail(PLUGIN_NOT_AVAILABLE));
    }
}
