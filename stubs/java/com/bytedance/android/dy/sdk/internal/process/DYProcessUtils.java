// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.process): tells the app's main process from its other processes.
package com.bytedance.android.dy.sdk.internal.process;

import android.app.Application;
import android.content.Context;

public class DYProcessUtils {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
