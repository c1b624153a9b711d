/*
 * Integer codes naming share targets and menu actions; ShareBean entries carry them, and the
 * ShareTypeInt annotation restricts them.
 */
package com.vallerel.view.share;

public final class ShareType {

    @ShareTypeInt
    public final static int SINA = 0;
    @ShareTypeInt
    public final static int KONGJIAN = 1;
    @ShareTypeInt
    public final static int QQ = 2;
    @ShareTypeInt
    public final static int WECHAT = 3;
    @ShareTypeInt
    public final static int FRIEND = 4;
    @ShareTypeInt
    public final static int REPORT_A = 5;  //举报
    @ShareTypeInt
    public final static int COLLECT = 6;    //收藏
    @ShareTypeInt
    public final static int NO_INS= 7;    //不感兴趣
    @ShareTypeInt
    public final static int SHIELD= 8;    //屏蔽集锦
    @ShareTypeInt
    public final static int SHIELD_USER= 9;   //屏蔽头像用户相关的集锦
    @ShareTypeInt
    public final static int MAKE_QRCODE= 10;   //生成分享权限二维码
    /**
     * SYS, COPY_LINK and REMOVE sit outside the 0 to 10 run, at 1000, 100 and 101; a new code must
     * avoid every existing value and also be added to ShareTypeInt.
     */
    @ShareTypeInt
    public static final int SYS = 1000;   //系统分享
    @ShareTypeInt
    public static final int REMOVE = 101;   //移除集锦：当前集锦包所拥有者
    @ShareTypeInt
    public static final int COPY_LINK = 100;   //比赛视频-复制视频


}
