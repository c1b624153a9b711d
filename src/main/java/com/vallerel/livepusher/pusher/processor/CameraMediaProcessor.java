/*
 * Builds a device camera for the shared custom-camera pipeline and relays its connection events to
 * one optional listener set from outside.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;

import com.vallerel.livepusher.camera.DeviceCamera;
import com.vallerel.livepusher.camera.OnCameraConnectionListener;
import com.vallerel.livepusher.camera.PreviewSize;
import com.vallerel.livepusher.camera.XqmLiveCamera;

public class CameraMediaProcessor extends CustomCameraProcessor implements PushMediaProcessor {

    private OnCameraConnectionListener onCameraConnectionListener;

    public CameraMediaProcessor(Context context, int previewW, int previewH, int facing) {
        super(context, previewW, previewH, facing);
    }

    /**
     * Called by startPreview on every start, so size, facing and preview rotation are read then; a
     * later preview-rotation change reaches the renderer but not this camera until the next start.
     */
    @Override
    XqmLiveCamera getCamera(int previewW, int previewH, int facing) {
        // The rotation is passed as the ordinal of the current preview rotation enum.
        DeviceCamera camera = new DeviceCamera(new PreviewSize(previewW, previewH), mPreviewRotation.ordinal(), facing);
        camera.setOnCameraConnectionListener(new OnCameraConnectionListener() {
            @Override
            public void onCameraConnecting() {
                // The listener field is read on every event, so one set after the camera is built
                // still gets later events; with none set, events are dropped.
                if (onCameraConnectionListener != null) {
                    onCameraConnectionListener.onCameraConnecting();
                }
            }

            @Override
            public void onCameraOpened() {
                if (onCameraConnectionListener != null) {
                    onCameraConnectionListener.onCameraOpened();
                }
            }

            @Override
            public void onCameraClosed(Throwable t) {
                if (onCameraConnectionListener != null) {
                    onCameraConnectionListener.onCameraClosed(t);
                }
            }
        });
        return camera;
    }

    public void setOnCameraConnectionListener(OnCameraConnectionListener onCameraConnectionListener) {
        this.onCameraConnectionListener = onCameraConnectionListener;
    }
}
