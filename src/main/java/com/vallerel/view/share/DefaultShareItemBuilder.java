/*
 * Builds the ordered share menu entries for a view-type number given at construction, each entry a
 * ShareBean holding a localized label, a drawable and a ShareType code. getShareItemList starts
 * every list with QQ, WeChat and moment, adds copy link unless the type is 6, then appends extra
 * actions chosen by the type through the private with* helpers, and ends with system share. Labels
 * and icons are read from CommonAppConfig.appContext on each call, so that context has to be set
 * before the first call or the lookups fail with a NullPointerException.
 */
package com.vallerel.view.share;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareItemBuilder implements ShareItemBuilder {
    /**
     * Selects the optional entries: 6 drops copy link, 1 adds report, 2 adds report and collect, 3
     * adds collect, 4 adds block and delete, and 5 adds the QR-code permission entry; any other
     * value adds nothing.
     */
    private final int shareViewType;

    public DefaultShareItemBuilder(int shareViewType) {
        this.shareViewType = shareViewType;
    }

    @Override
    public List<ShareBean> getShareItemList() {
        // A new list is built on every call, so callers may change it without affecting later
        // menus.
        List<ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_qq_friend), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_qq), ShareType.QQ));
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_wechat_friend), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_weixin), ShareType.WECHAT));
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_moment), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_friendster), ShareType.FRIEND));
        // Type 6 is the only case without copy link, and it has no case in the switch below, so
        // its list is QQ, WeChat, moment, system.
        if (shareViewType != 6) {
            shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_copy_link), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_copy_link), ShareType.COPY_LINK));
        }
        // Extras land after copy link and before system share, in helper call order; for example,
        // type 2 gives QQ, WeChat, moment, copy link, report, collect, system, seven entries in
        // all.
        switch (shareViewType) {
            case 1:
                withReport(shareBeans);
                break;
            case 2:
                withReport(shareBeans);
                withCollections(shareBeans);
                break;
            case 3:
                withCollections(shareBeans);
                break;
            case 4:
                withBlock(shareBeans);
                withDelete(shareBeans);
                break;
            case 5:
                withQRCode(shareBeans);
                break;
        }
        // Appended after the switch for every view type, so system share is always the last entry.
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_sys_share), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_sys_share), ShareType.SYS));
        return shareBeans;
    }

    /**
     * Each with* helper appends one entry to the given list in place, so the order of calls in the
     * switch sets the display order.
     */
    private static void withReport(List<ShareBean> shareBeans) {
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_report), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_report), ShareType.REPORT_A));
    }

    private static void withQRCode(List<ShareBean> shareBeans) {
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_share_permission), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_share_qr_code), ShareType.MAKE_QRCODE));
    }


    private static void withCollections(List<ShareBean> shareBeans) {
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_collection), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_uncollect), ShareType.COLLECT));
    }

    private static void withDelete(List<ShareBean> shareBeans) {
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_delete), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_remove_oval_white), ShareType.REMOVE));
    }

    /**
     * The block entry carries ShareType.SHIELD as its code, so a click handler has to match SHIELD
     * for it.
     */
    private static void withBlock(List<ShareBean> shareBeans) {
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_block), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_block_oval_white), ShareType.SHIELD));
    }
}
