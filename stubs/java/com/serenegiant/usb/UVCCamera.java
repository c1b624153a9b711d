// Stand-in for UVCCamera (com.serenegiant.usb): the UVC camera driver. The stand-in carries no UVC driver, so open() fails the way the library does
// when the native open fails (UnsupportedOperationException), and no frame is ever produced.
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;

    private boolean opened;

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null) {
            throw new IllegalArgumentException("open failed: no control block");
        }
        throw new UnsupportedOperationException("open failed: no UVC driver for device "
                + ctrlBlock.getDeviceName());
    }

    public void setPreviewSize(int width, int height, int minFps, int maxFps, int frameFormat, float bandwidthFactor) {
        checkOpened();
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        checkOpened();
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        checkOpened();
    }

    public void setAutoFocus(boolean autoFocus) {
        checkOpened();
    }

    public void setAutoWhiteBlance(boolean autoWhiteBalance) {
        checkOpened();
    }

    public void startPreview() {
        checkOpened();
    }

    public void stopPreview() {
    }

    public void updateCameraParams() {
        checkOpened();
    }

    /** The sizes the open camera offers; none without an open camera. */
    public List<Size> getSupportedSizeList() {
        return new ArrayList<>();
    }

    public List<Size> getSupportedSizeList(int frameFormat) {
        return new ArrayList<>();
    }

    public void close() {
        opened = false;
    }

    public void destroy() {
        close();
    }

    private void checkOpened() {
        if (!opened) {
            throw new IllegalStateException("camera is not opened");
        }
    }
}
