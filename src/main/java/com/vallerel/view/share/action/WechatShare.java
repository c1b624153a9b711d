/*
 * Shares to WeChat chats or WeChat Moments through ShareSDK. chat() and moment() pick the platform
 * and the XqmShareType that every reported result carries. share() fixes up the image fields of
 * the given params in place, adds the app logo where no image is given, then shares.
 */
package com.vallerel.view.share.action;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;
import com.vallerel.view.share.ShareActionResultCallback;
import com.vallerel.view.share.XqmShareType;

import java.util.HashMap;

public class WechatShare implements ShareAction {

    private final XqmShareType mType;
    private final Platform weChat;

    public static WechatShare chat() {
        return new WechatShare(ShareSDK.getPlatform(Wechat.NAME), XqmShareType.WECHAT);
    }

    public static WechatShare moment() {
        return new WechatShare(ShareSDK.getPlatform(WechatMoments.NAME), XqmShareType.MOMENT);
    }

    private WechatShare(Platform p, XqmShareType type) {
        this.mType = type;
        this.weChat = p;
    }


    @Override
    public void share(Platform.ShareParams sp, ShareActionResultCallback callback) {
        PlatformActionListener tencentListener = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null)
                    callback.onShareActionError(mType, throwable);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callback != null)
                    callback.onShareActionSuccess(mType);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null)
                    callback.onShareActionCanceled(mType);
            }
        };
        // The listener is set again on each share call, so results go to the callback of the
        // latest call.
        weChat.setPlatformActionListener(tencentListener);
        if (sp.getShareType() == Platform.SHARE_IMAGE || sp.getShareType() == Platform.SHARE_EMOJI) {
            // Image fields are swapped by prefix: a path starting with "http" moves to the image
            // URL, a URL not starting with "http" moves to the image path, and the source field is
            // then set to empty.
            if(!TextUtils.isEmpty(sp.getImagePath()) && sp.getImagePath().startsWith("http")){
                sp.setImageUrl(sp.getImagePath());
                sp.setImagePath("");
            }
            if (!TextUtils.isEmpty(sp.getImageUrl()) && !sp.getImageUrl().startsWith("http")) {
                sp.setImagePath(sp.getImageUrl());
                sp.setImageUrl("");
            }
            // With no path, no URL and no bitmap, the app logo bitmap is used.
            if (TextUtils.isEmpty(sp.getImagePath())
                    && TextUtils.isEmpty(sp.getImageUrl())) {
                if (sp.getImageData() == null) {
                    sp.setImageData(BitmapFactory.decodeResource(CommonAppConfig.appContext.getResources(), R.drawable.res_vallerel_logo));
                }
            }

        } else {
            // A web page with a blank image URL always gets the logo bitmap, which replaces any
            // bitmap data already set.
            if (sp.getShareType() == Platform.SHARE_WEBPAGE) {
                if (sp.getImageUrl() == null || sp.getImageUrl().trim().isEmpty())
                    sp.setImageData(BitmapFactory.decodeResource(CommonAppConfig.appContext.getResources(), R.drawable.res_vallerel_logo));
            }

        }
        weChat.share(sp);
    }

    /**
     * Reports which entry this instance was built for.
     */
    public XqmShareType myType() {
        return mType;
    }

}
