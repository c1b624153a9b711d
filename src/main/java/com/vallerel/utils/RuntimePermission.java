package com.vallerel.utils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.Arrays;
import java.util.List;

/**
 * 申请运行时权限：with(context).permissions(...).operationName(...).onGranted(...).onDenied(...).start()
 */
public class RuntimePermission {

    private final Context context;
    private String[] permissions = new String[0];
    private String operationName;
    private GrantedCallback grantedCallback;
    private DeniedCallback deniedCallback;

    private RuntimePermission(Context context) {
        this.context = context;
    }

    public static RuntimePermission with(Context context) {
        return new RuntimePermission(context);
    }

    public RuntimePermission permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * 用在权限说明中的操作名称，如"开启相机"
     */
    public RuntimePermission operationName(String operationName) {
        this.operationName = operationName;
        return this;
    }

    public RuntimePermission onGranted(GrantedCallback callback) {
        this.grantedCallback = callback;
        return this;
    }

    public RuntimePermission onDenied(DeniedCallback callback) {
        this.deniedCallback = callback;
        return this;
    }

    /**
     * 已有全部权限时直接回调 onGranted，否则发起申请
     */
    public void checkStart() {
        if (XXPermissions.isGranted(context, permissions)) {
            if (grantedCallback != null) grantedCallback.onGranted();
            return;
        }
        start();
    }

    /**
     * 发起申请，申请时显示权限用途说明；全部授予才回调 onGranted，否则回调 onDenied
     */
    public void start() {
        CharSequence description = PermissionDescriptionConverter.convert(
                operationName == null ? "" : operationName,
                PermissionNameConvert.getPermissionNames(context, Arrays.asList(permissions)), "");
        XXPermissions.with(context)
                .permission(permissions)
                .interceptor(new XXPermissionInterceptor(description))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all && grantedCallback != null) {
                            grantedCallback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        if (deniedCallback != null) {
                            deniedCallback.onDenied();
                        }
                    }
                });
    }

    public interface GrantedCallback {
        void onGranted();
    }

    public interface DeniedCallback {
        void onDenied();
    }
}
