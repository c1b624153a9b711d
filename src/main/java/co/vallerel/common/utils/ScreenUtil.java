/*
 * Pixel measurements of the screen: app display size from resource metrics, full display size,
 * navigation bar height from StyleNumbers, notch presence and size, and the height the soft
 * keyboard covers. Notch checks use the activity window's display cutout on Android 9 and newer.
 * On older devices they use reflection into vendor classes and system properties, and any
 * reflection failure counts as no notch.
 */
package co.vallerel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import co.vallerel.common.StyleNumbers;

import java.lang.reflect.Method;

/**
 * Screen sizes, notch (display cutout) and soft keyboard helpers, in pixels.
 */
public class ScreenUtil {

    /**
     * Uses the resources' display metrics, which can leave out areas taken by system bars, unlike
     * getRealWidth.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the whole display, including the parts covered by system bars.
     */
    public static int getRealWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getNavigationHeight(Context context) {
        return StyleNumbers.getNavigationBarHeight(context);
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationHeight(context);
    }

    /**
     * True when the screen has a notch: the display cutout of the activity's window (API 28+), else
     * the vendor flags of Huawei, Xiaomi, Oppo and Vivo.
     */
    public static boolean checkNotchScreen(Context context) {
        // On Android 9 and newer only the cutout decides. It is null, giving false, when the
        // context does not lead to an activity or the window is not attached yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getDisplayCutout(context) != null;
        }
        try {
            if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                return true;
            }
            if ("1".equals(systemProperty("ro.miui.notch"))) {
                return true;
            }
            Class<?> huawei = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A Huawei result of false is returned as is, and the Vivo check is skipped; only an
            // exception in this block falls through to it.
            return (boolean) huawei.getMethod("hasNotchInScreen").invoke(huawei);
        } catch (Throwable ignore) {
        }
        try {
            Class<?> vivo = context.getClassLoader().loadClass("android.util.FtFeature");
            return (boolean) vivo.getMethod("isFeatureSupport", int.class).invoke(vivo, 0x00000020);
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * {width, height} of the notch; {0, 0} without one.
     */
    public static int[] getNotchSize(Context context) {
        int[] size = new int[]{0, 0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = getDisplayCutout(context);
            if (cutout != null) {
                for (Rect rect : cutout.getBoundingRects()) {
                    // Takes the maximum over all bounding rects separately for each axis, so rects
                    // of 100x80 and 60x120 give {100, 120}.
                    size[0] = Math.max(size[0], rect.width());
                    size[1] = Math.max(size[1], rect.height());
                }
            }
            return size;
        }
        try {
            Class<?> huawei = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (int[]) huawei.getMethod("getNotchSize").invoke(huawei);
        } catch (Throwable ignore) {
        }
        return size;
    }

    /**
     * Height of the part of the window the soft keyboard (and the navigation bar) covers.
     */
    public static int computeKeyboardHeight(Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // For example, real height 2400 and visible bottom 1500 give 900. The result is clamped at
        // 0 in case the visible bottom lies below the real height.
        return Math.max(0, metrics.heightPixels - rect.bottom);
    }

    /**
     * How far the soft keyboard reaches above the navigation bar: 0 while it is hidden.
     */
    public static int computeKeyboardShownOffset(Window window) {
        // With the keyboard hidden, the covered part is only the navigation bar, so for example
        // 120 - 120 = 0. With it shown, 900 - 120 = 780.
        int offset = computeKeyboardHeight(window) - getNavigationHeight(window.getContext());
        return Math.max(0, offset);
    }

    private static DisplayCutout getDisplayCutout(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around an activity, until it
        // reaches an Activity or a context that is not a wrapper.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // getRootWindowInsets is null before the decor view is attached to a window.
        return insets == null ? null : insets.getDisplayCutout();
    }

    private static String systemProperty(String key) throws Exception {
        Class<?> c = Class.forName("android.os.SystemProperties");
        Method get = c.getMethod("get", String.class);
        // SystemProperties.get is static, so the receiver passed to invoke is ignored; exceptions
        // go to the caller.
        return (String) get.invoke(c, key);
    }
}
