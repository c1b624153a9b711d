// Stand-in for Tencent LiteAV SDK (com.tencent.liteav.base): the SDK's log helper, writing to logcat.
package com.tencent.liteav.base;

public class Log {

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
