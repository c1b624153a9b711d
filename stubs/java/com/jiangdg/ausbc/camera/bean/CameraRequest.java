// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera.bean): the preview a camera is asked for.
package com.jiangdg.ausbc.camera.bean;

public class CameraRequest {
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int minFps = 10;
    private int maxFps = 60;
    private String cameraId = "";
    private boolean frontCamera;
    private boolean continuousAFModel;
    private boolean continuousAutoModel;

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int width) {
        this.previewWidth = width;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int height) {
        this.previewHeight = height;
    }

    public int getMinFps() {
        return minFps;
    }

    public void setMinFps(int fps) {
        this.minFps = fps;
    }

    public int getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(int fps) {
        this.maxFps = fps;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public static class Builder {
        private final CameraRequest request = new CameraRequest();

        public Builder setFrontCamera(boolean front) {
            request.frontCamera = front;
            return this;
        }

        public Builder setContinuousAFModel(boolean on) {
            request.continuousAFModel = on;
            return this;
        }

        public Builder setContinuousAutoModel(boolean on) {
            request.continuousAutoModel = on;
            return this;
        }

        public Builder setPreviewWidth(int width) {
            request.previewWidth = width;
            return this;
        }

        public Builder setPreviewHeight(int height) {
            request.previewHeight = height;
            return this;
        }

        public Builder setFps(int minFps, int maxFps) {
            request.minFps = minFps;
            request.maxFps = maxFps;
            return this;
        }

        public CameraRequest create() {
            return request;
        }
    }
}
