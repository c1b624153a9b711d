// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.wehttp2): a request of the SDK's HTTP layer and its callback.
package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

public interface WeReq {

    void cancel();

    enum ErrType {
        NETWORK,
        HTTP,
        SERVER,
        LOCAL
    }

    interface Callback<T> {
        void onStart(WeReq weReq);

        void onSuccess(WeReq weReq, T result);

        void onFailed(WeReq weReq, ErrType type, int code, String msg, IOException e);

        void onFinish();
    }
}
