// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net): the driving-licence upload and its encrypted answer.
package com.tencent.cloud.huiyansdkocr.net;

import com.tencent.cloud.huiyansdkface.wehttp2.WeOkHttp;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

public class GetDriverLicenseResultEn {

    public static class GetDriverLicenseResultResponseEn {
        public String code;
        public String msg;
        public String enMsg;

        @Override
        public String toString() {
            return "GetDriverLicenseResultResponseEn{code=" + code + ", msg=" + msg + "}";
        }
    }

    /**
     * Unlike the SDK, this sends nothing and just reports a network failure to the callback.
     */
    public static void requestExec(WeOkHttp client, String path, int connectTimeout, String aesKey, String enAesKey,
                                   String imagePath, WeReq.Callback<GetDriverLicenseResultResponseEn> callback) {
        NoOcrService.fail(path, callback);
    }
}
