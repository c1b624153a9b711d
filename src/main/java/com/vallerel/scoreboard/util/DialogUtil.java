/*
 * Returns the status bar height as an extra offset only on HarmonyOS devices with a notch screen,
 * and 0 on every other device.
 */
package com.vallerel.scoreboard.util;

import android.content.Context;

import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.DeviceUtils;
import co.vallerel.common.utils.ScreenUtil;

public class DialogUtil {
    public static int optimizeHarmonyOSNotchScreen(Context context) {
        return DeviceUtils.isHarmonyOS() && ScreenUtil.checkNotchScreen(context) ?
                StyleNumbers.I().statusBarHeight :
                0;
    }
}
