package com.vallerel.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

/**
 * 用户同意隐私协议后才初始化的第三方 SDK(统计、崩溃上报)；拒绝后关闭崩溃上报。
 * 各 SDK 的 AppKey 由它们从清单 meta-data 中读取。
 */
public class SDKInitializer {

    private static boolean initialized = false;

    public static synchronized void initSDK(Context context) {
        if (initialized) {
            return;
        }
        // 统计
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 崩溃上报
        CrashReport.initCrashReport(context);
        initialized = true;
    }

    public static synchronized void unInitSdk() {
        if (initialized) {
            CrashReport.closeCrashReport();
        }
        initialized = false;
    }
}
