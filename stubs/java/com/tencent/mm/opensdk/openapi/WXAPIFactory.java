// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi): creates the handle to WeChat. It looks WeChat
// (com.tencent.mm) up with the PackageManager: when it is not installed it reports so, with support level 0, and
// requests are not sent. The stand-in cannot hand a request to WeChat, so sendReq always answers false.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The appId is ignored here; the WeChat SDK sends it with each request.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return info() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                ApplicationInfo info = info();
                return info == null || info.metaData == null ? 0
                        : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            private ApplicationInfo info() {
                try {
                    return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        };
    }
}
