package com.vallerel.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * "后台弹出界面"权限：只有小米(MIUI)系统单独管控，其它系统视为允许
 */
public class BackgroundUtil {

    /**
     * MIUI 中"后台弹出界面"对应的 AppOps 操作码
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean isBackgroundStartAllowed(Context context) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return true;
        }
        try {
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // 不是 MIUI 的 AppOps，无此操作码
            return true;
        }
    }
}
