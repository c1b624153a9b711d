package com.vallerel.user.auth;

import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.bean.RenzhengSign;

import org.xutils.common.Callback;

/**
 * Gets the signature a verification run needs. The app's server signs (it holds the key), so the
 * sign comes from its /UserOcrSign answer; the result goes back through the AppHandler.
 */
public class SignUseCase {
    private final AppHandler appHandler;

    public SignUseCase(AppHandler appHandler) {
        this.appHandler = appHandler;
    }

    /**
     * modeType is only handed back with the sign, so the handler can tell which run it belongs to.
     */
    public void execute(final String modeType, String appId, String userId, String nonce) {
        NetworkFactory.getOcrSign(CommonAppConfig.appContext, new RequestService.ObjectCallBack<RenzhengSign>() {
            @Override
            public boolean onObjectCache(BaseBean<RenzhengSign> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<RenzhengSign> result) {
                RenzhengSign data = result.getData();
                // Success needs the SUCCESS code, data present and a non-empty sign. Anything else
                // is reported as an error with the server's code and message.
                if (result.getCode() == HttpResultCode.SUCCESS && data != null && !TextUtils.isEmpty(data.getSign())) {
                    appHandler.sendSignSuccess(modeType, data.getSign());
                } else {
                    appHandler.sendSignError(result.getCode(), result.getMsg());
                }
            }

            // A cancelled request sends nothing to the AppHandler, neither success nor error.
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Request failures are reported as ERROR_DATA. The exception message may be null.
                appHandler.sendSignError(AppHandler.ERROR_DATA, ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }
}
