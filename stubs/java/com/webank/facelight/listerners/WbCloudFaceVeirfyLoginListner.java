// Stand-in for the WeBank face SDK (com.webank.facelight.listerners, names as the SDK spells them): the outcome of the SDK login.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
