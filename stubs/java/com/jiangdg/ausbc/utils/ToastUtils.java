// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.utils): short toasts on the main thread with the application context.
package com.jiangdg.ausbc.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void show(final String msg) {
        final Application app = ActivityThread.currentApplication();
        if (app == null || msg == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
