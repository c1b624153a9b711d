/*
 * Opens a customer-service chat. Each call builds a WeChat API handle from the app id. If the
 * installed WeChat reports a support level at or above a fixed threshold, it sends an
 * open-customer-service request carrying a corp id and a service link; otherwise it opens an
 * in-app web page at the contact-us URL. The shorter overloads supply the default corp id, and one
 * of them also supplies the default link.
 */
package com.vallerel;

import android.content.Context;

import co.vallerel.common.net.XqmApi;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

public class XqmService {
    private static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    public static final String CROP_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
    public static final String CROP_URL_INSURANCE = "https://work.weixin.qq.com/kfid/YOUR_INSURANCE_KF_ID";
    private static final String CROP_ID = "YOUR_CORP_ID";
    public static final String SERVICE_N_USER_TERMS_STATE = "SNUTermsState";

    public static void contactServer(Context context) {
        contactServer(context, CROP_ID, CROP_URL);
    }

    public static void contactServer(Context context, String url) {
        contactServer(context, CROP_ID, url);
    }

    public static boolean isWXAppInstalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WECHAT_ID);
        return wxapi.isWXAppInstalled();
    }

    public static void contactServer(Context context, String corpId, String url) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WECHAT_ID);
        // A WeChat build reporting a lower support level takes the web-page path below instead.
        if (wxapi.getWXAppSupportAPI() >= 0x2800073A) {
            // 拉起微信客服
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;  // 企业ID
            req.url = url; // 客服链接
            wxapi.sendReq(req);
        } else {
            // The fallback page has no toolbar and no refresh; the corpId and url arguments are
            // not used on this path.
            WebConfig config = new WebConfig.Builder().url(XqmApi.get().getContactUsUrl()).enableRefresh(false).showToolBar(false).build();
            XqmWebActivity.launch(context, config);
        }
    }
}
