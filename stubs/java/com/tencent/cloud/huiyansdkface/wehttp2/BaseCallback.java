// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.wehttp2): a request callback with empty defaults.
package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

public abstract class BaseCallback<T> implements WeReq.Callback<T> {

    @Override
    public void onStart(WeReq weReq) {
    }

    @Override
    public void onSuccess(WeReq weReq, T result) {
    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType type, int code, String msg, IOException e) {
    }

    @Override
    public void onFinish() {
    }
}
