/*
 * Supplies a fixed two-entry share menu, WeChat then system share, built from
 * CommonAppConfig.appContext strings and drawables with no options.
 */
package com.vallerel.view.share;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class FileShareItemBuilder implements ShareItemBuilder {
    @Override
    public List<ShareBean> getShareItemList() {
        // A fresh list is made on each call, so callers may modify it without changing later
        // results.
        List<ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_wechat_friend), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_share_weixin), ShareType.WECHAT));
        shareBeans.add(new ShareBean(CommonAppConfig.appContext.getString(R.string.res_sys_share), ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_ic_sys_share), ShareType.SYS));
        return shareBeans;
    }
}
