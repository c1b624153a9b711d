/*
 * Feeds the custom camera pipeline from a USB camera. On each startPreview, getCamera builds a
 * fresh USBCamera with the constructor's preview size. Its connection events go to an optional
 * listener, and a flag tracks whether a camera is attached. Facing is fixed to 0 and ignored.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;

import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.vallerel.livepusher.camera.USBCamConnectionListener;
import com.vallerel.livepusher.camera.USBCamera;
import com.vallerel.livepusher.camera.XqmLiveCamera;

public class USBMediaProcessor extends CustomCameraProcessor implements PushMediaProcessor {

    /**
     * Starts false, becomes true only on connect and false on detach or disconnect; connecting and
     * errors leave it as is, and building a new camera does not reset it.
     */
    private boolean isUsbConnected;
    private USBCamConnectionListener usbCamConnectionListener;

    public USBMediaProcessor(Context context, int previewW, int previewH) {
        super(context, previewW, previewH, 0);
    }

    @Override
    XqmLiveCamera getCamera(int previewW, int previewH, int facing) {
        // The facing argument is not used; width and height are the constructor values kept by the
        // base class.
        USBCamera usbCamera = new USBCamera(context, new CameraRequest.Builder()
                // 非前置摄像头
                .setFrontCamera(false)
                // 持续自动对焦
                .setContinuousAFModel(true)
                .setContinuousAutoModel(true)
                .setPreviewWidth(previewW)
                .setPreviewHeight(previewH)
                .setFps(15, 30)
                .create()
        );
        usbCamera.setCameraConnectionListener(new USBCamConnectionListener() {
            @Override
            public void onUSBCameraDetached() {
                if (USBMediaProcessor.this.usbCamConnectionListener != null) {
                    USBMediaProcessor.this.usbCamConnectionListener.onUSBCameraDetached();
                }
                isUsbConnected = false;
            }

            @Override
            public void onUSBConnecting() {
                if (USBMediaProcessor.this.usbCamConnectionListener != null) {
                    USBMediaProcessor.this.usbCamConnectionListener.onUSBConnecting();
                }
            }

            @Override
            public void onUSBCameraConnected() {
                if (USBMediaProcessor.this.usbCamConnectionListener != null) {
                    USBMediaProcessor.this.usbCamConnectionListener.onUSBCameraConnected();
                }
                // The flag changes after the listener runs, so a listener that calls
                // isUsbConnected inside this callback still sees the previous value.
                isUsbConnected = true;
            }

            @Override
            public void onUSBCameraDisconnected() {
                if (USBMediaProcessor.this.usbCamConnectionListener != null) {
                    USBMediaProcessor.this.usbCamConnectionListener.onUSBCameraDisconnected();
                }
                isUsbConnected = false;
            }

            @Override
            public void onError(Throwable t) {
                if (USBMediaProcessor.this.usbCamConnectionListener != null) {
                    USBMediaProcessor.this.usbCamConnectionListener.onError(t);
                }
            }
        });
        return usbCamera;
    }


    /**
     * Returns the flag as last set by a connection event, not a fresh query of the device.
     */
    public boolean isUsbConnected() {
        return isUsbConnected;
    }

    public void setUsbCamConnectionListener(USBCamConnectionListener usbCamConnectionListener) {
        this.usbCamConnectionListener = usbCamConnectionListener;
    }
}
