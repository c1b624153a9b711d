/*
 * Account authorization contract: callers check isAuthorized, log in through one of three login
 * overloads that report to an AccountAuthCallback, refresh or read the Token, and log out with
 * quitLogin. Account info can be read directly or requested through fetchAccountInfo with a
 * callback. USER_UNAUTHORIZED is the error code for a user who has not authorized.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

public interface IBroadcastAuth {
    // 用户未授权错误码
    int USER_UNAUTHORIZED = 4019002;

    /**
     * 是否授权
     */
    boolean isAuthorized();

    /**
     * 授权登录
     */
    void login(
        final Activity activity,
        final AccountAuthCallback callback
    );

    void login(
        final Activity activity,
        boolean matchAuthInfo,
        boolean immersiveEnter,
        final AccountAuthCallback callback);

    void login(
        final Activity activity,
        boolean forceWechat, boolean showWechatDialog,
        boolean immersiveEnter,
        final AccountAuthCallback callback);

    /**
     * 重新获取 access token
     */
    void refreshToken(final AccountAuthCallback callback);

    /**
     * 用户退出登录
     */
    void quitLogin();

    /**
     * 获取 access token
     */
    Token getAccessToken();

    /**
     * Returns account info directly, unlike fetchAccountInfo, which delivers it through an
     * IAccountInfoCallback.
     */
    AccountInfoResp getAccountInfo();

    void fetchAccountInfo(final IAccountInfoCallback callback);
}
