// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera.bean): what is known about one camera.
package com.jiangdg.ausbc.camera.bean;

import java.util.List;

public class CameraInfo {
    private final String cameraId;
    private List<PreviewSize> cameraPreviewSizes;
    private int cameraVid;
    private int cameraPid;

    public CameraInfo(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public List<PreviewSize> getCameraPreviewSizes() {
        return cameraPreviewSizes;
    }

    public void setCameraPreviewSizes(List<PreviewSize> sizes) {
        this.cameraPreviewSizes = sizes;
    }

    public int getCameraVid() {
        return cameraVid;
    }

    public void setCameraVid(int vid) {
        this.cameraVid = vid;
    }

    public int getCameraPid() {
        return cameraPid;
    }

    public void setCameraPid(int pid) {
        this.cameraPid = pid;
    }
}
