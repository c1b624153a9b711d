// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.log): the SDK's log helper, writing to logcat.
package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

public class DYLogger {
    private static final String TAG = "DYLogger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
