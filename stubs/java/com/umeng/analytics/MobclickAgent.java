// Stand-in for Umeng analytics (com.umeng.analytics): account events. The stand-in sends nothing to Umeng; once
// UMConfigure is initialised the events are written to logcat.
package com.umeng.analytics;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onProfileSignIn(String userId) {
        if (UMConfigure.isInit()) {
            Log.i(TAG, "profile sign in: " + userId);
        }
    }

    public static void onProfileSignOff() {
        if (UMConfigure.isInit()) {
            Log.i(TAG, "profile sign off");
        }
    }
}
