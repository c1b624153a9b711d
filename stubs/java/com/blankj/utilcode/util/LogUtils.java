// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): logging.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Joins the contents with newlines and calls Log.i directly, without the library's config
     * switch, header or border.
     */
    public static void iTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object o : contents) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(o);
            }
        }
        Log.i(tag, sb.toString());
    }
}
