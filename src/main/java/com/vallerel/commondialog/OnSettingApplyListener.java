/*
 * Callback receiving a VideoRotationDialog together with the Rotation it applies.
 */
package com.vallerel.commondialog;

public interface OnSettingApplyListener {

    void onSettingApply(VideoRotationDialog dialog, VideoRotationDialog.Rotation rotation);

}
