// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.facelight.api.listeners): the outcome of a face check.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
