// Stand-in for the WeBank face SDK (com.webank.facelight.ui): the check modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        MIDDLE,
        ADVANCED,
        GRADE
    }
}
