/*
 * Builds a temperature label with one decimal and "°C", followed by the status text in parentheses
 * when that text is not blank. A single foreground span colors the whole label: the red resource
 * for OVERHEAT, res_color_e8743a for HOT, and white for any other status.
 */
package com.vallerel.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.cpuinfo.temperrature.BatteryStatus;

import com.vallerel.commonmodle.R;

public class TemperatureUtil {
    public static SpannableStringBuilder getTemperatureText(double temperature, BatteryStatus status) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        // %.1f rounds to one decimal, so 41.26 shows as "41.3".
        ssb.append(String.format("%.1f", temperature)).append("°C");
        if (!status.getText().trim().isEmpty())
            ssb.append("(").append(status.getText()).append(")");

        //添加颜色
        final ForegroundColorSpan fcs;
        if (status == BatteryStatus.OVERHEAT)
            fcs = new ForegroundColorSpan(ContextCompat.getColor(CommonAppConfig.appContext, R.color.colorRed));
        else if (status == BatteryStatus.HOT)
            fcs = new ForegroundColorSpan(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_e8743a));
        else fcs = new ForegroundColorSpan(Color.WHITE);
        ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
