// Stand-in for the WeBank face SDK (com.webank.facelight.tools): the face verification entry. Login checks the
// keyLicence with WeBank's service; the stand-in has no licence service and makes no licence, so initSdk always
// reports onLoginFailed (key-licence error) on the main thread and nobody is ever verified. A check started
// without a successful login reports a failed result.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        // Only whether inputData is present is checked, and context is unused; its fields,
        // keyLicence included, are never read, so any supplied request gets the key-licence error,
        // whereas the SDK logs in with them.
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        final WbFaceError error = input == null
                ? new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "传入参数为空", "inputData is missing")
                : new WbFaceError(WbFaceError.WBFaceErrorDomainParams, WbFaceError.WBFaceErrorCodeKeyLicenceError,
                "传入keyLicence不可用", "licence check failed: no licence service is reachable from this stand-in");
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLoginFailed(error);
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        // The result is fixed, a failure with the key-licence error, and context is unused; the
        // SDK instead opens its own face-capture screen and reports how the check went.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFinish(new WbFaceVerifyResult(false, null, null, new WbFaceError(WbFaceError.WBFaceErrorDomainParams,
                        WbFaceError.WBFaceErrorCodeKeyLicenceError, "传入keyLicence不可用", "the SDK is not logged in")));
            }
        });
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
