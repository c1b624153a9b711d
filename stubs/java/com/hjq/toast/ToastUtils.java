// Stand-in for Toast by getActivity (com.hjq.toast): shows texts with the framework Toast, from
// any thread, one at a time.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static Toast current;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        checkInit();
        show(application.getResources().getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable r = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
    }
}
