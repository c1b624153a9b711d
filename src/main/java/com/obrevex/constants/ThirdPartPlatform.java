/*
 * Integer platform codes and their display names.
 */
package com.obrevex.constants;

/**
 * 第三方平台
 */
public class ThirdPartPlatform {
    public static final int UNDEFINE = 0;
    public static final int DOUYIN = 1;
    public static final int OTHER_PLATFORM = 2;
    /**
     * QQ shares the value 2 with OTHER_PLATFORM, so the two cannot be told apart.
     */
    public static final int QQ = OTHER_PLATFORM;
    public static final int WE_CHAT = 3;

    public static String getName(int thirdPartPlatform) {
        switch (thirdPartPlatform) {
            // Any code that is not matched, WE_CHAT (3) included, falls through to the unknown
            // name.
            default:
            case UNDEFINE:
                return "未知";
            case DOUYIN:
                return "抖音";
            case QQ:
                return "其他平台";
        }
    }
}
