package com.vallerel.view.share;

/**
 * 分享时用的类型对象
 */
public class ShareViewType {

    /**
     * 默认
     */
    public static final int NORMAL = 0;

    /**
     * 举报
     */
    public static final int WITH_REPORT = 1;

    /**
     * 收藏和举报
     */
    public static final int WITH_COLLECTION_REPORT = 2;

    /**
     * 收藏
     */
    public static final int WITH_COLLECTION = 3;

    /**
     * 屏蔽和移除屏蔽
     */
    public static final int WITH_BLOCK_REMOVE = 4;

    /**
     * 二维码
     */
    public static final int WITH_QRCODE = 5;

    /**
     * 屏蔽和复制链接
     */
    public static final int BLOCK_COPY = 6;

}
