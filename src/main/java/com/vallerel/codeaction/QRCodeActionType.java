package com.vallerel.codeaction;

/**
 * 二维码识别跳转目标类型
 */

public class QRCodeActionType {
    /**
     * 足球比分
     */
    public static final int FOOTBALL_SCOREBOARD = 0x01;

    /**
     * 足球直播
     */
    public static final int FOOTBALL_LIVE = 0x02;

    /**
     * 篮球比分
     */
    public static final int BASKETBALL_SCOREBOARD = 0x03;

    /**
     * 篮球直播
     */
    public static final int BASKETBALL_LIVE = 0x04;

    /**
     * 直播（统一）
     */
    public static final int VIDE_LIVE = 0x05;

    /**
     * 分享比赛权限
     */
    public static final int SHARE_MATCH_PERMISSION = 10;

    /**
     * 分享战队权限
     */
    public static final int SHARE_COMP_PERMISSION = 11;

    /**
     * 赛事直播地址本地推送
     */
    public static final int LOCAL_PUSH = 31;

    /**
     * 门票
     */
    public static final int TICKET = 32;

    // ------   非法二维码 --------//

    public static final int OTHERS = -100;

}
