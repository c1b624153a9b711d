/*
 * Maps Android permission strings to Chinese display names, grouping related permissions under one
 * label, and joins the names of a list with "、" without repeats. Newer permissions are matched by
 * their literal strings instead of Manifest constants. The context argument is passed along but
 * never read.
 */
package com.vallerel.utils.permission;

import android.Manifest;
import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 把系统权限转成给用户看的名称，同类权限合为一个名称(如读写存储都是"存储权限")
 */
public class PermissionNameConvert {

    public static String getPermissionName(Context context, String permission) {
        // Null gives an empty string, while any unrecognised permission falls to the default
        // "相关权限".
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return "存储权限";
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.READ_MEDIA_VIDEO":
                return "照片和视频权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS:
                return "定位权限";
            case "android.permission.BLUETOOTH_SCAN":
            case "android.permission.BLUETOOTH_CONNECT":
                return "附近设备权限";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话权限";
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return "悬浮窗权限";
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return "安装应用权限";
            case "android.permission.POST_NOTIFICATIONS":
                return "通知权限";
            default:
                return "相关权限";
        }
    }

    public static String getPermissionNames(Context context, String... permissions) {
        // A null varargs array becomes a null list and so returns "".
        return getPermissionNames(context, permissions == null ? null : Arrays.asList(permissions));
    }

    /**
     * 多个名称用"、"连接，重复的名称只出现一次
     */
    public static String getPermissionNames(Context context, List<String> permissions) {
        if (permissions == null) {
            return "";
        }
        // LinkedHashSet keeps the first-seen order and drops repeats. For example,
        // [READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE] gives "存储权限、相机权限".
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            // A null element adds "" to the set, so [null, CAMERA] joins to "、相机权限". An empty list
            // joins to "".
            names.add(getPermissionName(context, permission));
        }
        return String.join("、", names);
    }
}
