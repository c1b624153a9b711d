// Stand-in for the WeBank OCR SDK (com.webank.mbank.ocr): the OCR entry. Login checks the request's sign with
// WeBank's service; the stand-in reaches no such service, so init always reports onLoginFailed on the main thread
// and no card is ever recognised. A scan started without a successful login finishes with that failure.
package com.webank.mbank.ocr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class WbCloudOcrSDK {
    /** Login failed: the sign could not be checked with the OCR service. */
    public static final String LOGIN_ERROR_SERVICE = "200102";

    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WBOCRTYPEMODE modeType = WBOCRTYPEMODE.WBOCRSDKTypeNormal;
    private int previewWidth;
    private int previewHeight;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, final OcrLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        final String code = input == null ? "200101" : LOGIN_ERROR_SERVICE;
        final String msg = input == null ? "传入参数为空" : "登录失败：OCR服务不可用，无法校验签名";
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLoginFailed(code, msg);
            }
        });
    }

    public void startActivityForOcr(Context context, final IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        modeType = mode;
        // No scan screen opens: every call finishes with this login error, whereas the WeBank SDK
        // starts its card-scanning activity after a successful login.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFinish(LOGIN_ERROR_SERVICE, "SDK未登录");
            }
        });
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public int getPreviwWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal,
        WBOCRSDKTypeContinus,
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
        }
    }
}
