/*
 * Lists the share entries, each with a numeric code, a display title resolved from a string
 * resource, and an icon resource.
 */
package com.vallerel.view.share;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;

/**
 * 支持分享的所有类型，icon和文字
 */
public enum XqmShareType {
    QQ(1, R.string.res_qq_friend, R.drawable.res_share_qq),
    WECHAT(2, R.string.res_wechat_friend, R.drawable.res_share_weixin),
    MOMENT(3, R.string.res_moment, R.drawable.res_share_friendster),

    REPORT(4, R.string.res_report, R.drawable.res_share_report),
    COLLECT(6, R.string.res_collection, R.drawable.res_share_uncollect),
    BLOCK(7, R.string.res_share_block, R.drawable.res_ic_block_oval_white),
    UNBLOCK(8, R.string.res_share_unblock, R.drawable.res_remove_sheild),
    QRCODE_PERMISSION(9, R.string.res_share_permission, R.drawable.res_ic_share_qr_code),

    QRCODE(10, R.string.res_qrcode, R.drawable.res_ic_share_qr_code),
    COPY_LINK(100, R.string.res_copy_link, R.drawable.res_ic_copy_link),
    REMOVE(101, R.string.res_delete, R.drawable.res_ic_remove_oval_white),
    SYSTEM(1000, R.string.res_sys_share, R.drawable.res_ic_sys_share),
    DOWNLOAD(1001, R.string.res_download, R.drawable.res_ic_share_download);


    final int type;
    String title;
    final int icon;

    /**
     * Resolves the title through CommonAppConfig.appContext while the enum initialises, so that
     * context must be set before the enum is first used.
     */
    XqmShareType(int type, int title, int icon) {
        this(type, CommonAppConfig.appContext.getString(title), icon);
    }

    XqmShareType(int type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each constant is a single shared instance, so a title set here is seen by every later user
     * of that entry.
     */
    public void setTitle(String newTitle) {
        title = newTitle;
    }
}
