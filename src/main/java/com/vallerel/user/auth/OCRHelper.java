/*
 * Runs identity-card OCR through the WeBank OCR SDK using one shared instance. getSign requests a
 * sign in OCR mode, delivered on the main thread through AppHandler. startOcr then uses that sign
 * and the inherited order fields to log the SDK in and open its scan screen. It reports the
 * outcome to a callback passed per call rather than stored.
 */
package com.vallerel.user.auth;

import android.content.Context;
import android.os.Bundle;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.xiaoqiumipushclient.my.renzheng.VerificationHelper;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.tools.WbCloudOcrConfig;

public class OCRHelper extends VerificationHelper {

    private final String appType = AppHandler.DATA_MODE_OCR;

    private static class InstanceHolder {
        private static final OCRHelper instance = new OCRHelper();
    }

    private OCRHelper() {

    }

    public static OCRHelper I() {
        return InstanceHolder.instance;
    }

    /**
     * userId is stored after prepared(), so a following startOcr call builds its input with the
     * same user.
     */
    public void getSign(String userId, SignResultCallback callback) {
        prepared();
        this.userId = userId;
        SignUseCase useCase = new SignUseCase(new AppHandler(callback));
        useCase.execute(AppHandler.DATA_MODE_OCR, appId, userId, nonce);
    }

    public void startOcr(final Context context, String sign, final OCRResultCallback callback) {
        Bundle data = new Bundle();
        com.webank.mbank.ocr.WbCloudOcrSDK.InputData inputData = new com.webank.mbank.ocr.WbCloudOcrSDK.InputData(orderNo,
                appId,
                openApiAppVersion,
                nonce, userId, sign);
        data.putSerializable("inputData", inputData);
        data.putString("title_bar_color", "#ffffff");
        data.putString("title_bar_content", "居民身份证识别");
        data.putString("water_mask_text", "仅供本次业务使用");
        data.putLong("scan_time", 20000); // 扫描超时时间（毫秒）

        data.putString("ocr_flag", "1");
        /**
         * 日志开关
         */
        WbCloudOcrConfig.getInstance().setEnableLog(true);
        // Scanning starts only after login succeeds; a login failure goes straight to onFailed
        // with the SDK's code and message.
        WbCloudOcrSDK.getInstance().init(context, data, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginFailed(String code, String msg) {
                LogUtils.e("识别失败： " + code + " " + msg);
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onLoginSuccess() {
                WbCloudOcrSDK.getInstance().startActivityForOcr(context, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String code, String msg) {
                        // Code "0" calls onSucceed only when the SDK reports normal, front-side or
                        // back-side mode; any other mode with code "0" invokes neither callback
                        // method. No recognised data is passed on, so onSucceed only signals
                        // completion.
                        if ("0".equals(code)) {
                            WbCloudOcrSDK.WBOCRTYPEMODE modeType = WbCloudOcrSDK.getInstance().getModeType();
                            if (modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal)
                                    || modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)
                                    || modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            }
                        } else {
                            LogUtils.e("识别失败： " + code + " " + msg);
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                        }
                    }
                }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal);
            }
        });
    }

    public interface OCRResultCallback {
        void onFailed(String code, String msg);

        void onSucceed();
    }
}
