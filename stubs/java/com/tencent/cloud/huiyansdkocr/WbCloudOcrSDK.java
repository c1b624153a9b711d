// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr): the OCR entry. Login checks the
// request's licence/sign with Tencent's service; the stand-in reaches no such service and makes no licence, so
// init always reports onLoginFailed on the main thread and no card is ever recognised. startActivityForOcr without
// a successful login reports a failure with no result. It also holds the scan settings the SDK's camera code reads.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.tencent.cloud.huiyansdkface.wehttp2.WeOkHttp;
import com.tencent.cloud.huiyansdkocr.net.param.NetworkReporter;

import java.io.Serializable;

public class WbCloudOcrSDK {
    /** Login failed: the licence/sign could not be checked with the OCR service. */
    public static final String LOGIN_ERROR_LICENCE = "200102";

    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WeOkHttp weOkHttp = new WeOkHttp();
    private WBOCRTYPEMODE modeType = WBOCRTYPEMODE.WBOCRSDKTypeNormal;
    private InputData inputData;
    private int previewWidth;
    private int previewHeight;
    private int orientation;
    private boolean hasFinishReturn;
    private Rect previewRectOnScreen;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, WBOCRTYPEMODE mode, Bundle data, final OcrLoginListener listener) {
        modeType = mode;
        inputData = data == null ? null : (InputData) data.getSerializable("inputData");
        NetworkReporter.setOrderNo(inputData == null ? null : inputData.orderNo);
        final String code = inputData == null ? "200101" : LOGIN_ERROR_LICENCE;
        final String msg = inputData == null ? "传入参数为空" : "登录失败：OCR服务不可用，无法校验签名与授权";
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLoginFailed(code, msg);
            }
        });
    }

    public void startActivityForOcr(Context context, final IDCardScanResultListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFinish(LOGIN_ERROR_LICENCE, "SDK未登录", null);
            }
        });
    }

    public void release() {
        inputData = null;
        previewRectOnScreen = null;
        hasFinishReturn = false;
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public WeOkHttp getWeOkHttp() {
        return weOkHttp;
    }

    /** Messages for the eight warning flags of an ID-card answer, in flag order. */
    public String[] getMultiWarnCodes() {
        return new String[]{"请勿使用复印件", "请勿翻拍", "请勿使用临时身份证", "请勿遮挡证件",
                "请勿使用PS图片", "证件边框不完整", "请保持光线充足", "请对准证件拍摄"};
    }

    public String getUploadEnConnectTimeOut() {
        return "5000";
    }

    public String getUploadEnRetry() {
        return "1";
    }

    public Rect getPreviewRectOnScreen() {
        return previewRectOnScreen;
    }

    public int getIDCardOffset() {
        return 20;
    }

    public int getBankCardOffset() {
        return 20;
    }

    public boolean isIDCard() {
        return modeType == WBOCRTYPEMODE.WBOCRSDKTypeNormal || modeType == WBOCRTYPEMODE.WBOCRSDKTypeContinus
                || modeType == WBOCRTYPEMODE.WBOCRSDKTypeFrontSide || modeType == WBOCRTYPEMODE.WBOCRSDKTypeBackSide;
    }

    public boolean isVehicle() {
        return modeType == WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseSide;
    }

    public void setHasFinishReturn(boolean hasFinishReturn) {
        this.hasFinishReturn = hasFinishReturn;
    }

    public float getNewIdCardBlur() {
        return 0.3f;
    }

    public float getIdCardSizePercent() {
        return 0.6f;
    }

    public float getNewBankCardBlur() {
        return 0.3f;
    }

    public float getBankcardSizePercent() {
        return 0.6f;
    }

    public int getFrameCount() {
        return 10;
    }

    public int getOcrResultTextTime() {
        return 1000;
    }

    public int getPreviwWidth() {
        return previewWidth;
    }

    public void setPreviwWidth(int width) {
        previewWidth = width;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int height) {
        previewHeight = height;
    }

    public boolean isShoudAutoFocus() {
        return false;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal,
        WBOCRSDKTypeContinus,
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBackSide,
        WBOCRSDKTypeBankSide,
        WBOCRSDKTypeDriverLicenseSide,
        WBOCRSDKTypeVehicleLicenseSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String errorCode, String errorMsg, Parcelable result);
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
