// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera): reaches a UVC camera over USB. It watches USB
// devices with USBMonitor, asks permission for the first UVC device attached and opens it with UVCCamera. With no
// USB device attached nothing is opened; UVCCamera carries no driver here, so an attached device fails to open and
// the failure is logged. No preview frame is ever produced.
package com.jiangdg.ausbc.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;

import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.jiangdg.ausbc.camera.bean.PreviewSize;
import com.jiangdg.ausbc.utils.CameraUtils;
import com.jiangdg.ausbc.utils.Logger;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.util.ArrayList;
import java.util.List;

public class CameraUvcStrategy extends ICameraStrategy {
    private static final String TAG = "CameraUvcStrategy";

    private final Context context;
    private USBMonitor usbMonitor;
    private UVCCamera uvcCamera;

    public CameraUvcStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void startPreview(CameraRequest request, SurfaceTexture renderSurface) {
        if (usbMonitor != null) {
            return;
        }
        usbMonitor = new USBMonitor(context, new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                if (CameraUtils.isUsbCamera(device) || CameraUtils.isFilterDevice(context, device)) {
                    usbMonitor.requestPermission(device);
                }
            }

            @Override
            public void onDetach(UsbDevice device) {
                Logger.i(TAG, "device detached: " + device.getDeviceName());
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                UVCCamera camera = new UVCCamera();
                try {
                    camera.open(ctrlBlock);
                    camera.setPreviewSize(request.getPreviewWidth(), request.getPreviewHeight(),
                            request.getMinFps(), request.getMaxFps(), UVCCamera.FRAME_FORMAT_MJPEG, 1.0f);
                    if (renderSurface != null) {
                        camera.setPreviewTexture(renderSurface);
                    }
                    // No frame callback is set here, so the callbacks in previewDataCallBacks
                    // never receive data; the library's strategy hands each preview frame to them.
                    camera.startPreview();
                    uvcCamera = camera;
                } catch (RuntimeException e) {
                    camera.destroy();
                    Logger.e(TAG, "open camera failed: " + e.getMessage());
                }
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                closeCamera();
            }

            @Override
            public void onCancel(UsbDevice device) {
                Logger.i(TAG, "permission refused: " + device.getDeviceName());
            }
        });
        usbMonitor.register();
    }

    @Override
    public void stopPreview() {
        closeCamera();
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
    }

    @Override
    public List<PreviewSize> getAllPreviewSizes(Double aspectRatio) {
        List<PreviewSize> result = new ArrayList<>();
        if (uvcCamera == null) {
            return result;
        }
        for (Size size : uvcCamera.getSupportedSizeList()) {
            if (aspectRatio == null || (double) size.width / size.height == aspectRatio) {
                result.add(new PreviewSize(size.width, size.height));
            }
        }
        return result;
    }

    private void closeCamera() {
        if (uvcCamera != null) {
            uvcCamera.stopPreview();
            uvcCamera.destroy();
            uvcCamera = null;
        }
    }
}
