// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): toasts with the framework Toast, from
// any thread.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    private static Toast current;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        CharSequence shown = text == null ? "null" : text;
        ThreadUtils.runOnUiThread(() -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(Utils.getApp(), shown, duration);
            current.show();
        });
    }
}
