/*
 * Lazily created singleton that converts design sizes into pixel sizes scaled to the screen
 * height. The constructor reads the display metrics once from the shared app context, so both
 * factors stay fixed for the life of the process. calH scales layout sizes, calTextSize scales
 * text sizes, and both log their input and result.
 */
package com.vallerel.scoreboard.basketball;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;

public class BLEStyle {

    private static class Instance {
        static BLEStyle instance = new BLEStyle();
    }

    public static BLEStyle I() {
        return Instance.instance;
    }

    private BLEStyle() {
        DisplayMetrics metrics = CommonAppConfig.appContext.getResources().getDisplayMetrics();
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        // scale relative to a reference screen height of 816 px
        float paramDensity = metrics.heightPixels / 816f;
        // The text factor is the system font-scale ratio times the height ratio, so a 1632 px tall
        // screen with no font scaling gives 1.0 × 2.0 = 2.0.
        this.scaleDensity = (scaledDensity / density) * paramDensity;
        // Truncated to an int, so a height of 1224 px gives 1.5 × 160 = 240.
        this.density = (int) (160 * paramDensity);
    }

    /**
     * Field initializers run before the constructor body, so these zeros are overwritten by the
     * constructor despite being declared after it.
     */
    private float scaleDensity = 0f;
    private int density = 0;

    public int calH(int dp) {
        LogUtils.e("BLEStyle", "dp:" + dp);
        // Multiplies by density/160; with density 320, 2 gives 4.
        int cal = (int) Math.floor(density / 160f * dp);
        LogUtils.e("BLEStyle", "cal:" + cal);
        return cal;
    }

    public int calTextSize(int sp) {
        LogUtils.e("BLEStyle", "sp:" + sp);
        int cal = (int) Math.floor(scaleDensity * sp);
        LogUtils.e("BLEStyle", "cal:" + cal);
        return cal;
    }

    public void setTextSize(TextView tv, int sp) {
        // COMPLEX_UNIT_PX keeps TextView from applying its own sp scaling on top of the value from
        // calTextSize.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, calTextSize(sp));
    }
}
