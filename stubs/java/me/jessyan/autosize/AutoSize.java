// Stand-in for AndroidAutoSize (me.jessyan.autosize): sets the density of a Resources' display
// metrics so that the screen width (or height) equals a design size in dp; cancelling restores
// the system density.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {

    private AutoSize() {
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        autoConvertDensity(activity.getResources(), customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        // Only the activity's resources change; AndroidAutoSize also sets the application's.
        autoConvertDensity(activity.getResources(), sizeInDp, isBaseOnWidth);
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (sizeInDp <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (px <= 0) {
            return;
        }
        float density = px / sizeInDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }

    /** Gives the resources the system density back. */
    public static void cancelAdapt(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
