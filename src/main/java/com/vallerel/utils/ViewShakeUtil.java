/*
 * Shakes a view through a ShakeAnimator, with the 10 pt amount converted to pixels using the app
 * context; the started animator is returned.
 */
package com.vallerel.utils;

import android.view.View;

import co.vallerel.common.CommonAppConfig;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 视图晃动工具类
 */
public class ViewShakeUtil {

    /**
     * 以10pt幅度、150ms时长晃动一次指定视图
     */
    public static ShakeAnimator shake(View view) {
        return new ShakeAnimator(AutoSizeUtils.pt2px(CommonAppConfig.appContext, 10), 150, 1).start(view);
    }
}
