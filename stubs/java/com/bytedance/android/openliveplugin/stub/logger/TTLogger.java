// Stand-in for the Douyin live plugin stub (com.bytedance.android.openliveplugin.stub.logger): log helper, writing
// to logcat.
package com.bytedance.android.openliveplugin.stub.logger;

import android.util.Log;

public class TTLogger {
    private static final String TAG = "TTLogger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
