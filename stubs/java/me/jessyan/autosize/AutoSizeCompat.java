// Stand-in for AndroidAutoSize (me.jessyan.autosize): the same adaptation on a Resources object.
// No global design size is configured for the app, so global adaptation is the system density.
package me.jessyan.autosize;

import android.content.res.Resources;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSize.cancelAdapt(resources);
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt customAdapt) {
        AutoSize.autoConvertDensity(resources, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
    }

    public static void autoConvertDensityBaseOnWidth(Resources resources, float designWidthInDp) {
        AutoSize.autoConvertDensity(resources, designWidthInDp, true);
    }

    public static void cancelAdapt(Resources resources) {
        AutoSize.cancelAdapt(resources);
    }
}
