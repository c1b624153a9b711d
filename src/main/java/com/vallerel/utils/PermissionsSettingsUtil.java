/*
 * Opens the current app's permission screen. It uses a vendor-specific settings activity chosen
 * from Build.MANUFACTURER, or the standard application details screen for any other maker.
 * launchAppPermissionsSettings tries the chosen intent and, if starting it throws (for example
 * when that vendor activity is absent), starts the details intent instead.
 */
package com.vallerel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class PermissionsSettingsUtil {

  private static final String MANUFACTURER_HUAWEI = "huawei";
  private static final String MANUFACTURER_MEIZU = "meizu";
  private static final String MANUFACTURER_XIAOMI = "xiaomi";
  private static final String MANUFACTURER_SONY = "sony";
  private static final String MANUFACTURER_OPPO = "oppo";
  private static final String MANUFACTURER_LG = "lg";
  private static final String MANUFACTURER_LETV = "letv";

  public static void launchAppPermissionsSettings(Context context) {
    try {
      context.startActivity(getAppPermissionsSettingIntent(context.getPackageName()));
    } catch (Exception e) {
      e.printStackTrace();
      // The fallback call is outside the try, so an exception here reaches the caller.
      context.startActivity(getAppDetailSettingIntent(context.getPackageName()));
    }
  }

  private static Intent getAppPermissionsSettingIntent(String packageName) {
    // Matched on the lowercased manufacturer string, so names reported as Xiaomi or HUAWEI still
    // select their case; anything that is not exactly one of these names goes to the default.
    switch (Build.MANUFACTURER.toLowerCase()) {
      case MANUFACTURER_HUAWEI:
        return huawei(packageName);
      case MANUFACTURER_MEIZU:
        return meizu(packageName);

      case MANUFACTURER_XIAOMI:
        return xiaomi(packageName);

      case MANUFACTURER_SONY:
        return sony(packageName);

      case MANUFACTURER_OPPO:
        return oppo(packageName);

      case MANUFACTURER_LG:
        return lg(packageName);

      case MANUFACTURER_LETV:
        return letv(packageName);

      default:
        return getAppDetailSettingIntent(packageName);
    }

  }

  /**
   * Shared base for the huawei, sony, oppo, lg and letv intents. It holds the flag value plus the
   * package name under the extra key packageName, and each caller then sets its own component.
   */
  private static Intent getIntentByPackge(String packageName) {
    Intent intent = new Intent();
    intent.addFlags(268435456);
    intent.putExtra("packageName", packageName);
    return intent;
  }

  private static Intent huawei(String packageName) {
    ComponentName componentName = new ComponentName("com.huawei.systemmanager",
        "com.huawei.permissionmanager.ui.MainActivity");
    return getIntentByPackge(packageName).setComponent(componentName);
  }

  /**
   * Targets the screen by action and DEFAULT category instead of a component, and adds no flag.
   */
  private static Intent meizu(String packageName) {
    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("packageName", packageName);
    return intent;
  }

  /**
   * Uses the extra key extra_pkgname and an explicit class name instead of the shared base.
   */
  private static Intent xiaomi(String packageName) {
    return new Intent(
        "miui.intent.action.APP_PERM_EDITOR").putExtra(
        "extra_pkgname", packageName).setClassName(
        "com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
  }

  private static Intent sony(String packageName) {
    ComponentName componentName = new ComponentName("com.sonymobile.cta",
        "com.sonymobile.cta.SomcCTAMainActivity");
    return getIntentByPackge(packageName).setComponent(componentName);
  }

  private static Intent oppo(String packageName) {
    ComponentName componentName = new ComponentName("com.color.safecenter",
        "com.color.safecenter.permission.PermissionManagerActivity");
    return getIntentByPackge(packageName).setComponent(componentName);
  }

  private static Intent lg(String packageName) {
    ComponentName componentName = new ComponentName("com.android.settings",
        "com.android.settings.Settings.AccessLockSummaryActivity");
    return getIntentByPackge(packageName).setComponent(componentName);
  }

  private static Intent letv(String packageName) {
    ComponentName componentName = new ComponentName("com.letv.android.letvsafe",
        "com.letv.android.letvsafe.PermissionAndApps");
    return getIntentByPackge(packageName).setComponent(componentName);
  }

  /**
   * Used both for unknown makers and as the fallback. It carries the standard details action, with
   * data of scheme package whose scheme-specific part is the package name.
   */
  private static Intent getAppDetailSettingIntent(String packageName) {
    Intent intent = new Intent();
    intent.addFlags(268435456);
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", packageName, null));
    return intent;
  }
}
