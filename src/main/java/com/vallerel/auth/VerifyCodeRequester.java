/*
 * Asks the server to text a verification code to a phone and turns the outcome into exactly one of
 * the two callback methods. Create it with of, then call requestSMSCode. The instance only keeps
 * the Context that it passes on to NetworkFactory.
 */
package com.vallerel.auth;

import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

/**
 * Asks the server (/SendVerifyCode) to send an SMS code to a phone. codeType says what the code is
 * for: 1 register, 2 sign-in, 3 reset password, 4 bind phone, 13 change the bound phone.
 */
public class VerifyCodeRequester {

    /**
     * Passed to NetworkFactory.sendVerifyCode on every request.
     */
    private final Context context;

    private VerifyCodeRequester(Context context) {
        this.context = context;
    }

    public static VerifyCodeRequester of(Context context) {
        return new VerifyCodeRequester(context);
    }

    /**
     * onWin and onFailed both report to callback. onCancel and onDone do nothing, so a cancelled
     * request reaches neither callback method.
     */
    public void requestSMSCode(String phone, int codeType, VerifyCodeRequestCallback callback) {
        NetworkFactory.sendVerifyCode(context, phone, codeType, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // A null body counts as a failure with code -1 and a fixed message. The caller
                // then sees the same -1 it gets for a transport error from onFailed.
                if (result == null) {
                    callback.onVerifyCodeRequestFailed(-1, new Throwable("发送失败"));
                } else if (result.getCode() == HttpResultCode.SUCCESS) {
                    callback.onVerifyCodeRequested(result.getMsg());
                } else {
                    // Any other server code is passed through unchanged, with the server's message
                    // as the Throwable text.
                    callback.onVerifyCodeRequestFailed(result.getCode(), new Throwable(result.getMsg()));
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Transport failures have no server code, so they use -1 together with the
                // original exception.
                callback.onVerifyCodeRequestFailed(-1, ex);
            }

            @Override
            public void onDone() {
            }
        });
    }
}
