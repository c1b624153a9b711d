// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.facelight.process): the check modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        REFLECTION,
        ACT,
        GRADE
    }
}
