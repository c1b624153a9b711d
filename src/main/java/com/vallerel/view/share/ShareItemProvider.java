/*
 * Builds the ordered list of entries for a share panel, where each entry pairs a label string and
 * an icon drawable, both loaded from CommonAppConfig.appContext, with a ShareType. The integer
 * caller picks which entries are added beyond the fixed sharing ones. Private helpers each append
 * one action entry, so the order of helper calls in the switch is the order the entries appear.
 */
package com.vallerel.view.share;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemProvider {
    /**
     * Always starts with QQ, WeChat and moments, adds copy link unless caller is 6, then appends
     * caller-specific actions. Every call builds a new list and reloads its resources.
     */
    public static List<ShareBean> getShareItemList(int caller) {
        List<ShareBean> list = new ArrayList<>();

        // qq
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_qq_friend),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_qq),
                ShareType.QQ));

        // 微信
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_wechat_friend),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_weixin),
                ShareType.WECHAT));

        // moments
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_moment),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_friendster),
                ShareType.FRIEND));

        // copy link
        if (caller != 6) {
            // Caller 6 has no case in the switch below, so it gets only the three sharing entries.
            list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_copy_link),
                    ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_copy_link),
                    ShareType.COPY_LINK));
        }

        // caller
        switch (caller) {
            // For example, caller 2 yields six entries in this order: QQ, WeChat, moments, copy
            // link, report, collection.
            case 1:
                withReport(list);
                break;
            case 2:
                withReport(list);
                withCollections(list);
                break;
            case 3:
                withCollections(list);
                break;
            case 4:
                // Block is added before delete, so block comes first in the panel.
                withBlock(list);
                withDelete(list);
                break;
            case 5:
                withQRCode(list);
                break;
        }


        // A caller with no case and not 6, such as 0, returns just the four base entries.
        return list;
    }

    /**
     * Like the other helpers, this reads CommonAppConfig.appContext, so that context must be set
     * before any list is built.
     */
    private static void withReport(List<ShareBean> list) {
        // report
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_report),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_report),
                ShareType.REPORT_A));
    }

    private static void withQRCode(List<ShareBean> list) {
        // qr_code
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_share_permission),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_share_qr_code),
                ShareType.MAKE_QRCODE));
    }

    private static void withCollections(List<ShareBean> list) {
        // collection
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_collection),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_uncollect),
                ShareType.COLLECT));
    }

    private static void withDelete(List<ShareBean> list) {
        // delete
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_delete),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_remove_oval_white),
                ShareType.REMOVE));
    }

    private static void withBlock(List<ShareBean> list) {
        // block
        list.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_block),
                ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_block_oval_white),
                ShareType.SHIELD));
    }
}
