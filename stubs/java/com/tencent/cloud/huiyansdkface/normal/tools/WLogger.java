// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.normal.tools): the SDK's log helper, writing to logcat.
package com.tencent.cloud.huiyansdkface.normal.tools;

import android.util.Log;

public class WLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
