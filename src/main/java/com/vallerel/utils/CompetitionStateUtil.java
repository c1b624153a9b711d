/*
 * Maps a competition state number to its visuals. One method returns a 12 dp status icon; the
 * other returns a left-to-right gradient pill of 77 by 20 dp with every corner except the top-left
 * rounded.
 */
package com.vallerel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class CompetitionStateUtil {

    public static Drawable getStateIcon(Context context, int state) {
        Drawable iconDrawable;
        // States 1 to 3 share the in-progress icon and state 4 uses the completed icon. State 0
        // and any unknown value fall back to the not-begun icon.
        switch (state) {
            case 1:
            case 2:
            case 3:
                iconDrawable = ContextCompat.getDrawable(context, R.drawable.res_ic_competition_processing);
                break;
            case 4:
                iconDrawable = ContextCompat.getDrawable(context, R.drawable.res_ic_competition_complete);
                break;
            case 0:
            default:
                iconDrawable = ContextCompat.getDrawable(context, R.drawable.res_ic_competition_not_begin);
                break;
        }

        // Bounds are set here so callers can draw the icon without sizing it, for example with
        // setCompoundDrawables. A null drawable is returned as is.
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, StyleNumbers.I().DP_12, StyleNumbers.I().DP_12);
        }

        return iconDrawable;
    }

    public static Drawable getStateBackground(int state) {
        StyleNumbers sn = StyleNumbers.I();

        int colorBegin;
        int colorEnd;
        // The colour groups differ from the icon groups: state 2 gets the blue default gradient
        // even though its icon is the in-progress one, while states 1 and 3 get the orange
        // gradient.
        switch (state) {
            case 1:
            case 3:
                colorBegin = Color.parseColor("#FF5E48");
                colorEnd = Color.parseColor("#FF7934");
                break;
            case 4:
                colorBegin = Color.parseColor("#7E92C9");
                colorEnd = Color.parseColor("#A0AED7");
                break;
            case 0:
            case 2:
            default:
                colorBegin = Color.parseColor("#526FFF");
                colorEnd = Color.parseColor("#6D96FF");
                break;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setBounds(0, 0, StyleNumbers.I().DP_12, StyleNumbers.I().DP_12);
        drawable.setColors(new int[]{colorBegin, colorEnd});
        drawable.setSize(sn.DP_77, sn.DP_20);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Radii come in x,y pairs, starting at the top-left corner and going clockwise. So only
        // the top-left corner stays square, and the other three get a 20 dp radius.
        drawable.setCornerRadii(new float[]{0f, 0f, sn.DP_20, sn.DP_20, sn.DP_20, sn.DP_20, sn.DP_20, sn.DP_20});

        return drawable;
    }
}
