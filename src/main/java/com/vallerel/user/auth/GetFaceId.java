package com.vallerel.user.auth;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

/**
 * The faceId request of the WeBank face verification: the parameters are posted as JSON to the
 * given URL and the answer (code "0" on success, with the faceId in result) goes to the callback.
 */
public class GetFaceId {

    /**
     * Sent as the JSON body of the request; every field is a string.
     */
    public static class GetFaceIdParam {
        public String orderNo;
        public String webankAppId;
        public String version;
        public String userId;
        public String sign;
        public String name;
        public String idNo;
        public String sourcePhotoStr;
        public String sourcePhotoType;
    }

    public static class Result {
        public String faceId;
    }

    public static class GetFaceIdResponse {
        public String code;
        public String msg;
        public Result result;
    }

    /**
     * This only starts the request. The answer and any failure reach the callback, and the
     * response code is not checked here.
     */
    public static void requestExec(WeOkHttp weOkHttp, String url, GetFaceIdParam param,
                                   WeReq.Callback<GetFaceIdResponse> callback) {
        weOkHttp.<GetFaceIdResponse>post(url).bodyJson(param).execute(callback);
    }
}
