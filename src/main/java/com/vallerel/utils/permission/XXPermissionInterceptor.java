/*
 * Hooks into the permission library's request flow. When a non-empty description is set,
 * launchPermissionRequest shows a PermissionDescriptionsDialog before the interface's default
 * launch, and finishPermissionRequest dismisses it. deniedPermissionRequest forwards the denial to
 * the callback. On a permanent denial it also shows a ReminderDialog that names the denied
 * permissions and opens the app's permission settings. The dialog field links launch to finish on
 * the same instance.
 */
package com.vallerel.utils.permission;

import android.app.Activity;

import co.vallerel.common.widget.ReminderDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.vallerel.utils.PermissionsSettingsUtil;

import java.util.List;

/**
 * 申请权限时在顶部显示权限用途说明，申请结束后关闭；权限被永久拒绝时提示去系统设置中开启
 */
public class XXPermissionInterceptor implements IPermissionInterceptor {

    /**
     * Null or empty means the request runs without the explanation dialog.
     */
    private final CharSequence description;
    /**
     * Held from launch until finish; null when no description was shown.
     */
    private PermissionDescriptionsDialog descriptionsDialog;

    public XXPermissionInterceptor() {
        this(null);
    }

    /**
     * @param description 权限用途说明，为空时不显示说明
     */
    public XXPermissionInterceptor(CharSequence description) {
        this.description = description;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                        OnPermissionCallback callback) {
        if (activity != null && description != null && description.length() > 0) {
            descriptionsDialog = new PermissionDescriptionsDialog(activity);
            descriptionsDialog.setContent(description);
            descriptionsDialog.show();
        }
        // The default launch runs whether or not the dialog was shown.
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean doNotAskAgain,
                                        OnPermissionCallback callback) {
        if (callback != null) {
            // The callback hears of the denial first, with doNotAskAgain passed through unchanged.
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
        // The reminder appears only for a permanent denial and only while the activity is still
        // alive to host a dialog.
        if (doNotAskAgain && activity != null && !activity.isFinishing()) {
            ReminderDialog.of(activity)
                    .setTitle("授权提醒")
                    .setContent("应用缺少" + PermissionNameConvert.getPermissionNames(activity, deniedPermissions)
                            + "，请到系统权限设置页面中授予")
                    .setPositiveButtonText("前往设置")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        PermissionsSettingsUtil.launchAppPermissionsSettings(activity);
                    })
                    .show();
        }
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                        boolean skipRequest, OnPermissionCallback callback) {
        // Finish with no dialog shown does nothing. Clearing the field keeps a repeated finish
        // from dismissing twice.
        if (descriptionsDialog != null) {
            descriptionsDialog.dismiss();
            descriptionsDialog = null;
        }
    }
}
