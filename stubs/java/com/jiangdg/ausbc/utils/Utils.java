// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.utils): library switches.
package com.jiangdg.ausbc.utils;

public class Utils {
    /** Extra camera logging. */
    public static boolean debugCamera = false;
}
