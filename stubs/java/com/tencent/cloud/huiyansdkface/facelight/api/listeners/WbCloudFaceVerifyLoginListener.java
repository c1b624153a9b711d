// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.facelight.api.listeners): the outcome of the SDK login.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
