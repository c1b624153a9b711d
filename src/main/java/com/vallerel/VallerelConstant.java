/*
 * Holds app-wide constants and the shared config bean, builds the deprecated match share link, and
 * opens customer service through the WeChat SDK or, on clients below the support threshold, an
 * in-app web page.
 */
package com.vallerel;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.ConfigDataBean;
import co.vallerel.common.net.Apiconst;
import co.vallerel.common.net.XqmApi;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

public class VallerelConstant {
    /**
     * Key string for the service and user terms state; its value is only this literal.
     */
    public static final String SERVICE_N_USER_TERMS_STATE="SNUTermsState";
    @Deprecated
    public static String MATCH_SHARE_URL ="";

    public static ConfigDataBean configData;

    /**
     * 转播分享的地址
     */
    @Deprecated
    public static String getLiveShareUrl(String matchId,int sportType){
        // The base link is built lazily on first use and then reused by later calls, since the
        // field keeps the assigned value.
        if (TextUtils.isEmpty(MATCH_SHARE_URL)){
            MATCH_SHARE_URL =Apiconst.BASE_H5_URL
                    +"/ittleFans/index.html#/pages/MatchDetails/index";
        }
        // For example, matchId "123" and sportType 0 append "?MatchId=123&sportType=0" to the base
        // link.
        return TextUtils.isEmpty(MATCH_SHARE_URL)?null:String.format("%s?MatchId=%s&sportType=%d",
                MATCH_SHARE_URL, matchId, sportType);
    }
    /**
     * 联系客服
     */
    public static void contactServer( Context context){
        // Uses the corp ID and customer-service URL configured in CommonAppConfig.
        contactServer(context, CommonAppConfig.wxCropID,
                CommonAppConfig.wxCropUrl);
    }
    public static void contactServer(Context context, String wxCropID, String wxCropUrl ){
        // The API handle is created with the app's WeChat ID, while the corp ID and URL passed in
        // only go into the request.
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                CommonAppConfig.wechatID);
        // 微信版本支持客服会话时直接打开，否则打开网页
        if (api.getWXAppSupportAPI()>=
                671090490){
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = wxCropID; // 企业 ID
            req.url = wxCropUrl; // 客服 URL
            api.sendReq(req);
        }else {
            // Fallback path: opens the contact-us URL from XqmApi in XqmWebActivity, with
            // pull-to-refresh and the toolbar both turned off.
            XqmWebActivity.launch(context,new WebConfig.Builder().url(XqmApi.get().getContactUsUrl()).enableRefresh(false).showToolBar(false).build());

        }

    }
}
