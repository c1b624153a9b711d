// Stand-in for the Umeng common SDK (com.umeng.commonsdk): initialises analytics. The stand-in sends nothing to
// Umeng; MobclickAgent only logs once it is initialised.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean inited;

    /**
     * Every argument is ignored, unlike Umeng's init.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
    }

    public static boolean isInit() {
        return inited;
    }
}
