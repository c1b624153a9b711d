/*
 * Computes pixel sizes for match dialogs and side drawers from the app context's display metrics,
 * using a match flag to choose between inset and full-screen sizes. Each method is static and
 * independent, and the width and height results are logged before they are returned.
 */
package com.vallerel.scoreboard.util;

import android.view.ViewGroup;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;

public class DialogSize {

    public static int computeContainerW(boolean isCurrMatch) {
        int width;
        if (isCurrMatch) {
            // When the screen is wider than the design-scaled 528, each side gets a DP_69 margin;
            // otherwise each side gets DP_24, so narrow screens lose less width.
            boolean big528 = MethodBean.calDesign(528.0) < CommonAppConfig.appContext.getResources().getDisplayMetrics().widthPixels;
            width = CommonAppConfig.appContext.getResources().getDisplayMetrics().widthPixels - 2 * (big528 ? StyleNumbers.I().DP_69 : StyleNumbers.I().DP_24);
        } else {
            width = CommonAppConfig.appContext.getResources().getDisplayMetrics().widthPixels;
        }
        LogUtils.i("ChatBlockList", "width=" + width);
        return width;
    }

    public static int computeContainerH(boolean isCurrMatch) {
        int height;
        if (isCurrMatch) {
            int offset = StyleNumbers.I().statusBarHeight;
            height = MethodBean.calDesign(280.0);
            // If the design-scaled 280 would reach the screen height minus one status bar, the
            // height is clamped to the screen height minus two status bars.
            if (height >= CommonAppConfig.appContext.getResources().getDisplayMetrics().heightPixels - offset) {
                height = CommonAppConfig.appContext.getResources().getDisplayMetrics().heightPixels - 2 * offset;
            }
        } else {
            height = CommonAppConfig.appContext.getResources().getDisplayMetrics().heightPixels - StyleNumbers.I().statusBarHeight - StyleNumbers.I().DP_120;
        }
        LogUtils.i("ChatBlockList", "height=" + height);
        return height;
    }

    public static int computeDrawerW(boolean isCurrMatch) {
        int fullWidth = ScreenUtil.getRealWidth(CommonAppConfig.appContext);
        // For example, a real width of 1080 and a navigation height of 120 give 360 + 120 = 480,
        // which the return then caps at the full width.
        int desire = fullWidth / 3 + ScreenUtil.getNavigationHeight(CommonAppConfig.appContext);
        LogUtils.i("球员弹窗", "desired=" + desire + "  dev=" + fullWidth);
        return desire > fullWidth ? fullWidth : desire;
    }

    public static int computeDrawerH() {
        // MATCH_PARENT is a LayoutParams constant rather than a pixel size, so callers must pass
        // it straight into layout params.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
