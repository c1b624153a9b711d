// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): facts about this and other apps.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static boolean isAppInstalled(String pkgName) {
        // A name made only of whitespace goes on to PackageManager here. AndroidUtilCode rejects
        // such blank names up front and returns false.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            return Utils.getApp().getPackageManager().getApplicationInfo(pkgName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system settings page of this app. */
    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getAppPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
