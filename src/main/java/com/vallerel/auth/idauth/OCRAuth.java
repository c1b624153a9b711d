/*
 * Reads an ID card through the OCR SDK and reports the scanned name and number. start() packs
 * config values and display options into a Bundle, sets options on the SDK's shared config object,
 * and calls init. Only a successful login opens the scanning screen, and the scan result arrives
 * in a later callback. Every end path calls the callback when one is set, then releases the SDK.
 * As with the face flow, config must be attached before start().
 */
package com.vallerel.auth.idauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.tools.WbCloudOcrConfig;

public class OCRAuth extends IDAuth {

    /**
     * Held for the scan step, which runs inside the login callback after start() returns;
     * release() clears it.
     */
    private Context context;

    @Override
    public void start(Context context) {
        this.context = context;
        Bundle ocrBundle = new Bundle();
        // Unlike the face flow, no faceId or license is passed.
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(
                config.getOrderNo(),
                config.getAppId(),
                config.getOpenApiAppVersion(),
                config.getNonce(),
                config.getUserId(),
                config.getSign());
        ocrBundle.putSerializable("inputData", inputData);
        ocrBundle.putString("title_bar_color", "#ffffff");
        ocrBundle.putString("title_bar_content", "居民身份证识别");
        ocrBundle.putString("water_mask_text", "仅供本次业务使用");
        ocrBundle.putLong("scan_time", 20000L);
        // These calls set options on a singleton, so the settings stay in effect for later uses of
        // the SDK, not just this run.
        WbCloudOcrConfig.getInstance().setRetCrop(false);
        WbCloudOcrConfig.getInstance().setSitType(0);
        WbCloudOcrConfig.getInstance().setEnableLog(false);
        WbCloudOcrConfig.getInstance().setCheckWarnings(true);
        ocrBundle.putString("ocr_flag", "2");
        startOCRSDK(ocrBundle);

    }

    @Override
    public void release() {
        super.release();
        WbCloudOcrSDK.getInstance().release();
        this.context = null;
    }

    private void startOCRSDK(Bundle bundle) {
        WbCloudOcrSDK.getInstance().init(context, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal, bundle, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                startOCR();
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                // 返回信息
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
                WbCloudOcrSDK.getInstance().release();
            }
        });
    }

    private void startOCR() {
        WbCloudOcrSDK.getInstance().startActivityForOcr(context, (errorCode, errorMsg, resultModel) -> {
            // Only a card result counts as success. Any other result, null included, sends the
            // SDK's error code and message to onFailed.
            if (resultModel instanceof EXIDCardResult) {
                // 识别成功
                if (callback != null) {
                    EXIDCardResult exidCardResult = (EXIDCardResult) resultModel;
                    // Card name and number come from the scan, while phone and smsCode come from
                    // config; faceOrderNo stays null.
                    IDAuthResult result = new IDAuthResult.Builder()
                            .userPhone(config.getPhone())
                            .code(config.getSmsCode())
                            .name(exidCardResult.name)
                            .id(exidCardResult.cardNum)
                            .ocrOrderNo(exidCardResult.orderNo)
                            .build();
                    callback.onSucceed(result);
                }
            } else {
                // 识别错误信息
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }

            // Runs after both branches, even when no callback is set.
            WbCloudOcrSDK.getInstance().release();
        });
    }

}
