/*
 * Holds integer role levels in which a smaller positive number means more rights, plus two checks
 * that compare a held level against a required one.
 */
package com.vallerel.scoreboard.permission;

public class CompetitionPermission {

    /**
     * 无权限
     */
    public static final int NO_PERMISSION = 0x80000000;

    /*
     *
     * 超级管理员         1
     * 赛事管理员         2
     * 赛事盘录员         3
     * 赛事直播手         4
     *
     */

    /**
     * 超级管理员
     */
    public static final int SUPER_MANAGER = 1;

    /**
     * 赛事管理员
     */
    public static final int COMP_MANAGER = 2;

    /**
     * 盘录员
     */
    public static final int RECORDER = 3;

    /**
     * 直播手
     */
    public static final int LIVE_USER = 4;

    /**
     * True only for a positive level no greater than the required one: with 2 needed, 1 and 2
     * pass, while 3 and NO_PERMISSION (a negative int) fail.
     */
    public static boolean atLeast(int realPermission, int needPermissionInt) {
        return realPermission > 0 && realPermission <= needPermissionInt;
    }

    /**
     * Exact negation of atLeast for every int value.
     */
    public static boolean lower(int realPermission, int needPermissionInt) {
        return realPermission <= 0 || realPermission > needPermissionInt;
    }

}
