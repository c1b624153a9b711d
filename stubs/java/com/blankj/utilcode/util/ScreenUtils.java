// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): screen measures from the default
// display.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    @SuppressWarnings("deprecation")
    private static Display display() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /** Full screen width in px, system bars included. */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        Point p = new Point();
        display().getRealSize(p);
        return p.x;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        Point p = new Point();
        display().getRealSize(p);
        return p.y;
    }

    /** Width in px of the area the app can use. */
    @SuppressWarnings("deprecation")
    public static int getAppScreenWidth() {
        Point p = new Point();
        display().getSize(p);
        return p.x;
    }

    @SuppressWarnings("deprecation")
    public static int getAppScreenHeight() {
        Point p = new Point();
        display().getSize(p);
        return p.y;
    }

    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static float getScreenXDpi() {
        return Resources.getSystem().getDisplayMetrics().xdpi;
    }

    public static float getScreenYDpi() {
        return Resources.getSystem().getDisplayMetrics().ydpi;
    }

    public static boolean isPortrait() {
        return Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
