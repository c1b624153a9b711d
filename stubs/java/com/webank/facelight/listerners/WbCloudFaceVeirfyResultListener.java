// Stand-in for the WeBank face SDK (com.webank.facelight.listerners, names as the SDK spells them): the outcome of a face check.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
