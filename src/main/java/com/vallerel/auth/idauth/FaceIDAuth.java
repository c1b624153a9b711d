/*
 * Runs face verification through the face SDK using values from the inherited config. start()
 * packs config values and fixed options into a Bundle, and initSdk logs in; only a successful
 * login opens the verification screen, and both steps answer asynchronously. Each end path reports
 * through callback when one is set, then releases the SDK singleton. setup() must have attached a
 * config before start(), since start reads it without a null check.
 */
package com.vallerel.auth.idauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class FaceIDAuth extends IDAuth {

    /**
     * Kept because the login and verification callbacks run after start() returns and both need
     * it; release() clears it.
     */
    private Context context;

    @Override
    public void start(Context context) {
        this.context = context;
        Bundle idAuthenticationBundle = new Bundle();
        // Argument order follows the SDK constructor: faceId, orderNo, appId, version, nonce,
        // userId, sign, mode, license.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                config.getFaceId(),
                config.getOrderNo(),
                config.getAppId(),
                config.getOpenApiAppVersion(),
                config.getNonce(),
                config.getUserId(),
                config.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                config.getLicense());
        // The SDK looks up its input under this key, so the key text must stay as written.
        idAuthenticationBundle.putSerializable("inputData", inputData);
        idAuthenticationBundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        idAuthenticationBundle.putString("colorMode", "white");

        // Video upload, voice prompts and SDK logging are switched off, and the comparison type is
        // set to idCard.
        idAuthenticationBundle.putBoolean("videoUpload", false);

        idAuthenticationBundle.putBoolean("playVoice", false);

        idAuthenticationBundle.putString("compareType", "idCard");

        idAuthenticationBundle.putBoolean("isEnableLog", false);

        loginFaceSDK(idAuthenticationBundle);
    }

    @Override
    public void release() {
        super.release();
        WbCloudFaceVerifySdk.getInstance().release();
        this.context = null;
    }

    private void loginFaceSDK(Bundle bundle) {
        // Login success chains into startFaceAuth; login failure reports through the callback and
        // releases the SDK.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                startFaceAuth();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                if (callback != null) {
                    // A null error still yields onFailed, with an empty code and a fixed message,
                    // so a set callback always gets an outcome.
                    if (error == null) {
                        callback.onFailed("", "人脸识别唤起失败，请稍后再试。");
                    } else {
                        callback.onFailed(error.getCode(), error.getDesc());
                    }
                }
                WbCloudFaceVerifySdk.getInstance().release();
            }
        });
    }

    private void startFaceAuth() {
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, result -> {
            if (callback != null) {
                if (result == null) {
                    callback.onFailed("", "人脸识别唤起失败，SDK返回结果为空，请稍后再试。");
                } else {
                    // Identity fields come from config, not from the SDK; only faceOrderNo is
                    // taken from the SDK result, and ocrOrderNo stays null.
                    if (result.isSuccess()) {
                        // 人脸识别成功
                        IDAuthResult resultData = new IDAuthResult.Builder()
                                .id(config.getCardId())
                                .name(config.getCardName())
                                .userPhone(config.getPhone())
                                .code(config.getSmsCode())
                                .faceOrderNo(result.getOrderNo())
                                .build();
                        callback.onSucceed(resultData);
                    } else {
                        // 人脸识别失败
                        WbFaceError error = result.getError();
                        if (error != null) {
                            callback.onFailed(error.getCode(), error.getDesc());
                        } else {
                            callback.onFailed("", "人脸识别唤起失败，请稍后再试。");
                        }
                    }
                }
            }
            // Runs after every branch, including a null result or no callback.
            WbCloudFaceVerifySdk.getInstance().release();
        });
    }

}
