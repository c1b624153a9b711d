/*
 * Hands a downloaded APK to the system installer and keeps its path in shared preferences. On
 * Android 8.0 and above, upgrade first checks the unknown-sources permission. Without it, upgrade
 * opens the settings screen with INSTALL_PACKAGES_REQUEST_CODE and returns false, so the caller
 * has to retry after the result arrives. installApk stores the path on Android 7.0 and above, and
 * restoreApkPath returns that path once and then clears it.
 */
package com.vallerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;

import com.hjq.toast.ToastUtils;

import java.io.File;

public class AppUpgradeManager {

    private static final String SP_KEY = "apk-upgrade";

    /**
     * Request code of the settings screen started from upgrade; the caller's activity result
     * handling must check for this value.
     */
    public static final int INSTALL_PACKAGES_REQUEST_CODE = 7071;

    public static boolean upgrade(Activity context, String apkPath) {
        boolean ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                ret = installApk(context, apkPath);
            } else {
                Uri mPackageURI = Uri.parse("package:" + context.getPackageName());
                // 注意这个是8.0新API
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, mPackageURI);
                context.startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
                // False here means installation has not started yet; only the permission screen
                // has been shown.
                ret = false;
            }
        } else {
            ret = installApk(context, apkPath);
        }
        return ret;
    }

    public static boolean installApk(Context context, String apkPath) {
        // A null or empty path shows a toast and returns false before any intent is built.
        if (TextUtils.isEmpty(apkPath)) {
            ToastUtils.show("安装失败，找不到指定的安装包，请稍后重试");
            return false;
        }

        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        }

        // From 7.0 on, a file URI cannot be handed to another app, so a FileProvider content URI
        // with read permission is used instead. If building that URI throws, the error is only
        // logged and the intent is still started, without data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            keepApkPath(apkPath);
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, CommonAppConfig.APPLICATION_ID + ".fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                LogUtils.e("AppUpgradeManager", e.getMessage());
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // 执行意图进行安装
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // True only means the installer activity was started.
        return true;
    }

    public static void keepApkPath(String apkPath) {
        SharePreUtil spUtil = new SharePreUtil(CommonAppConfig.appContext);
        spUtil.setValue(SP_KEY, apkPath);
    }

    public static String restoreApkPath() {
        SharePreUtil spUtil = new SharePreUtil(CommonAppConfig.appContext);
        // If nothing was stored, this yields an empty string; the key is removed after reading, so
        // a second call also returns an empty string.
        String ret = spUtil.getValue(SP_KEY, "");
        spUtil.remove(SP_KEY);
        return ret;
    }

}
