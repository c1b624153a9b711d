/*
 * Opens a WeChat mini program through ShareSDK's WeChat platform. It returns false without sharing
 * when the WeChat client is not valid, and true once the share request has been issued.
 */
package com.vallerel.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class AppLinkHelper {

    private static final int WECHAT_WXPROGRAMTYPE = 0;

    public static boolean openWechatMiniProgram(String userName, String title, String path) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // A true result only means the request was handed to the platform, not that the mini
        // program actually opened.
        if (!platform.isClientValid()) {
            return false;
        }

        Platform.ShareParams params = new Platform.ShareParams() ;
        params.setTitle(title);
        params.setWxMiniProgramType(WECHAT_WXPROGRAMTYPE);
        params.setWxPath(path);
        params.setWxUserName(userName);
        params.setShareType(12);
        platform.share(params);

        return true;
    }


}
