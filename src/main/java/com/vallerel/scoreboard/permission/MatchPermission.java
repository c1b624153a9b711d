/*
 * Reduces a user's list of match roles to one effective level and offers checks on that level.
 * realPermission turns the list into a single int, which may be UNKNOWN or ANCHOR. atLeast, lower
 * and check then compare that int, and getPermissionName gives its display label.
 */
package com.vallerel.scoreboard.permission;

import co.vallerel.common.utils.LogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MatchPermission {

    /**
     * 此用户没有权限获取到此比赛
     */
    public static final int UNKNOWN = -100;

    /**
     * 管理权限，可编辑阵容，发表情等
     */
    public static final int MANAGEMENT = 1;
    /**
     * 盘录,可以进行所有的打点
     */
    public static final int RECORDER = 2;
    /**
     * 直播手，可以进行所有的打点
     */
    public static final int LIVE = 3;
    /**
     * anchor，可以进行所有的打点
     */
    public static final int ANCHOR = 1000;

    /**
     * Linear search that is true when permission equals any listed role; with no roles passed it
     * returns false.
     */
    public static boolean check(int permission, int... neededRole) {
        boolean have = false;
        for (int role : neededRole) {
            if (role == permission) {
                have = true;
                break;
            }
        }
        return have;
    }

    // Sums the sorted permissions; a leading management permission wins alone,
    // a sum of 5 or more means anchor
    public static int realPermission(List<Integer> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return UNKNOWN;
        }
        // Sorts the caller's list in place so the smallest value is added first; for [2, 1] the
        // loop adds 1, stops at once and returns MANAGEMENT.
        Collections.sort(permissions);
        int real = 0;
        LogUtils.i("Permissions", Arrays.toString(permissions.toArray()));
        for (Integer permission : permissions) {
            real = real + permission;
            if (real <= 1) {
                break;
            }
        }
        // Two non-management roles sum past the single-role values: [2, 3] gives 5 and becomes
        // ANCHOR, while [2] or [3] alone is returned unchanged.
        if (real >= 5) {
            real = ANCHOR;
        }
        // A sum of exactly 0, for example [0], is treated as having no access.
        if (real == 0) {
            real = UNKNOWN;
        }
        return real;
    }

    /**
     * Same ordering as in CompetitionPermission: UNKNOWN is negative, so it never passes.
     */
    public static boolean atLeast(int realPermission, int needPermissionInt) {
        return realPermission > 0 && realPermission <= needPermissionInt;
    }

    public static boolean lower(int realPermission, int needPermissionInt) {
        return realPermission <= 0 || realPermission > needPermissionInt;
    }

    /**
     * Gives the label for MANAGEMENT, RECORDER or LIVE, and an empty string for any other value,
     * ANCHOR and UNKNOWN included.
     */
    public static String getPermissionName(int permission) {
        String name = "";
        switch (permission) {
            case MANAGEMENT:
                name = "管理员";
                break;
            case RECORDER:
                name = "打点";
                break;
            case LIVE:
                name = "直播";
                break;
            default:
                break;
        }
        return name;
    }
}
