// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): the push settings handed to AlivcLivePusher.init.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT;
    private boolean autoFocus = true;
    private int connectRetryCount = 5;
    private int connectRetryInterval = 1000;
    private AlivcBeautyLevelEnum beautyLevel = AlivcBeautyLevelEnum.BEAUTY_Normal;
    private boolean beautyOn = true;
    private int beautyWhite = 70;
    private int beautyBuffing = 40;
    private int beautyRuddy = 40;
    private int beautyCheekPink = 15;
    private int beautyThinFace = 40;
    private int beautyShortenFace = 50;
    private int beautyBigEye = 30;
    private boolean externMainStream;

    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraType() {
        return cameraType.getCameraId();
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
        this.previewDisplayMode = mode;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public void setConnectRetryInterval(int intervalMs) {
        this.connectRetryInterval = intervalMs;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public void setBeautyLevel(AlivcBeautyLevelEnum level) {
        this.beautyLevel = level;
    }

    public void setBeautyOn(boolean on) {
        this.beautyOn = on;
    }

    public void setBeautyWhite(int value) {
        this.beautyWhite = value;
    }

    public void setBeautyBuffing(int value) {
        this.beautyBuffing = value;
    }

    public void setBeautyRuddy(int value) {
        this.beautyRuddy = value;
    }

    public void setBeautyCheekPink(int value) {
        this.beautyCheekPink = value;
    }

    public void setBeautyThinFace(int value) {
        this.beautyThinFace = value;
    }

    public void setBeautyShortenFace(int value) {
        this.beautyShortenFace = value;
    }

    public void setBeautyBigEye(int value) {
        this.beautyBigEye = value;
    }

    public boolean isExternMainStream() {
        return externMainStream;
    }
}
