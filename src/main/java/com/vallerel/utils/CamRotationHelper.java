/*
 * Picks the default preview rotation for a camera: 270 degrees for the inner front and inner back
 * cameras, and no rotation for every other type, including null.
 */
package com.vallerel.utils;

import com.vallerel.constants.Rotation;
import com.vallerel.scoreboard.camera.CameraType;

public final class CamRotationHelper {

    public static Rotation getDefault(CameraType cameraType) {
        Rotation ret;
        if (cameraType == CameraType.INNER_FRONT || cameraType == CameraType.INNER_BACK) {
            ret = Rotation.ROTATION_270;
        } else {
            ret = Rotation.NORMAL;
        }
        return ret;
    }

}
