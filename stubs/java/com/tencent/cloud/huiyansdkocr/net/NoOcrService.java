// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net): the stand-in reaches no OCR
// service, so every upload reports onStart, a network failure and onFinish on the main thread.
package com.tencent.cloud.huiyansdkocr.net;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import java.io.IOException;

final class NoOcrService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoOcrService() {
    }

    static <T> void fail(final String path, final WeReq.Callback<T> callback) {
        final WeReq req = () -> {
        };
        MAIN.post(() -> {
            callback.onStart(req);
            callback.onFailed(req, WeReq.ErrType.NETWORK, -1, "OCR service not reachable",
                    new IOException("no OCR service behind " + path + " in this stand-in"));
            callback.onFinish();
        });
    }
}
