// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport): crash reporting. The stand-in sends nothing to
// Bugly's service; once initialised (and until closed) a reported exception is written to logcat.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile boolean enabled;

    public static void initCrashReport(Context context) {
        enabled = true;
    }

    public static void closeCrashReport() {
        enabled = false;
    }

    public static void postCatchedException(Throwable throwable) {
        if (enabled && throwable != null) {
            Log.e(TAG, "caught exception", throwable);
        }
    }
}
