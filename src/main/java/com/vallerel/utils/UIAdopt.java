/*
 * Sets the display density of the given Resources through AutoSize so that layouts scale by screen
 * width, against 375 dp in portrait and 810 dp in landscape.
 */
package com.vallerel.utils;

import android.content.res.Resources;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class UIAdopt {
    /**
     * 按宽度适配屏幕密度，竖屏设计宽度375dp，横屏810dp
     */
    public static void auto() {
        // Uses the application's Resources from the utilcode Utils helper.
        auto(Utils.getApp().getResources());
    }

    public static void auto(Resources resources) {
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(resources, new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return true;
            }

            @Override
            public float getSizeInDp() {
                return ScreenUtils.isPortrait() ? 375 : 810;
            }
        });
    }
}
