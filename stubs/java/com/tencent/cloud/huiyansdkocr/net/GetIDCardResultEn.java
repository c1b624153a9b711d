// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net): the ID-card upload and its encrypted answer.
package com.tencent.cloud.huiyansdkocr.net;

import com.tencent.cloud.huiyansdkface.wehttp2.WeOkHttp;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

public class GetIDCardResultEn {

    public static class GetIDCardResultEnResponse {
        public String code;
        public String msg;
        public String enMsg;

        @Override
        public String toString() {
            return "GetIDCardResultEnResponse{code=" + code + ", msg=" + msg + "}";
        }
    }

    /**
     * Unlike the SDK, this sends nothing for either side and just reports a network failure.
     */
    public static void requestExec(WeOkHttp client, String path, int connectTimeout, String aesKey, String enAesKey,
                                   boolean front, String imagePath, WeReq.Callback<GetIDCardResultEnResponse> callback) {
        NoOcrService.fail(path, callback);
    }
}
