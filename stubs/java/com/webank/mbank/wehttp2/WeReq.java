// Stand-in for WeBank wehttp2 (com.webank.mbank.wehttp2): a request and its callback.
package com.webank.mbank.wehttp2;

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
