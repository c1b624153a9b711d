// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.zeus): loads the video player plugin through the Zeus plugin platform. The stand-in has
// no plugin platform and downloads nothing, so loading fails through the callback (on the main thread).
package com.bytedance.android.dy.sdk.internal.zeus;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.android.dy.sdk.platform.PluginInitCallback;

public class ZeusVideoPluginHelper {

    public static void initZeusVideo(Application application, boolean autoFetch, final PluginInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPluginInitFailed("video plugin is not available"));
    }
}
