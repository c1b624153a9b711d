package com.vallerel.scoreboard.camera;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallerel.view.CommonOptionsDialog;

/**
 * Lets the user pick the video source of a live push; the current source is highlighted.
 */
public class CameraSelectionDialog extends CommonOptionsDialog<CameraType> {

    private CameraTypeSelectedCallback cameraTypeSelectedCallback;

    public CameraSelectionDialog(@NonNull Context context) {
        super(context);
        setTitle("选择视频源");
        // INNER is highlighted at first, until setCameraType marks the source in use.
        addItem(buildItem(CameraType.INNER, "手机摄像头", true),
                buildItem(CameraType.INNER_BACK, "后置摄像头", false),
                buildItem(CameraType.INNER_FRONT, "前置摄像头", false),
                buildItem(CameraType.USB, "USB摄像头", false),
                buildItem(CameraType.VIDEO_FILE, "本地视频", false),
                buildItem(CameraType.VIRTURAL_CAM, "仅推封面", false));
        setOnItemClickListener((option, position) -> {
            if (cameraTypeSelectedCallback != null) {
                // The listener gets the CameraType itself, not the list position, so reordering
                // the items does not change what it receives.
                cameraTypeSelectedCallback.onCameraTypeSelected(this, option.getData());
            }
        });
    }

    /**
     * Marks the source in use; the list shows it the next time the dialog is shown.
     */
    public void setCameraType(CameraType cameraType) {
        // A null type leaves the current highlight, INNER at first, unchanged.
        if (cameraType != null) {
            setSelected(cameraType);
        }
    }

    public void setCameraTypeSelectedCallback(CameraTypeSelectedCallback cameraTypeSelectedCallback) {
        this.cameraTypeSelectedCallback = cameraTypeSelectedCallback;
    }

    public interface CameraTypeSelectedCallback {
        void onCameraTypeSelected(CameraSelectionDialog dialog, CameraType type);
    }
}
