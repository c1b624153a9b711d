// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): the pusher. It keeps the SDK's call order
// (init → startPreview → startPush → stopPush → stopPreview → destroy, with IllegalStateException/
// IllegalArgumentException for calls out of order) and reports through the listeners on the main thread. It
// opens no camera, so a preview reports the camera-open SDK error; it has no RTMP client, so a push never
// connects: startPush reports onConnectFail and a reconnect reports onReconnectStart then onReconnectFail.
// Nothing is ever sent, so onPushStarted/onFirstAVFramePushed are never reported.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushBGMListener bgmListener;
    private AlivcLivePushCustomDetect customDetect;
    private AlivcLivePushCustomFilter customFilter;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcLivePushError lastError = AlivcLivePushError.ALIVC_COMMON_RETURN_SUCCESS;
    private boolean inited;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private String pushUrl;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        if (inited) {
            throw new IllegalStateException("init: the pusher is already initialised");
        }
        this.config = config;
        inited = true;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        bgmListener = listener;
    }

    /**
     * The detect and filter hooks are only stored here and never called, since nothing is
     * captured, whereas the SDK hands them captured frames.
     */
    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        customDetect = detect;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
    }

    /** Beauty changes while the pusher runs go into its settings, as the SDK keeps them. */
    public void setBeautyOn(boolean on) {
        checkInited("setBeautyOn");
        config.setBeautyOn(on);
    }

    public void setBeautyWhite(int value) {
        checkInited("setBeautyWhite");
        config.setBeautyWhite(value);
    }

    public void setBeautyBuffing(int value) {
        checkInited("setBeautyBuffing");
        config.setBeautyBuffing(value);
    }

    public void setBeautyRuddy(int value) {
        checkInited("setBeautyRuddy");
        config.setBeautyRuddy(value);
    }

    public void setBeautyCheekPink(int value) {
        checkInited("setBeautyCheekPink");
        config.setBeautyCheekPink(value);
    }

    public void setBeautySlimFace(int value) {
        checkInited("setBeautySlimFace");
        config.setBeautyThinFace(value);
    }

    public void setBeautyShortenFace(int value) {
        checkInited("setBeautyShortenFace");
        config.setBeautyShortenFace(value);
    }

    public void setBeautyBigEye(int value) {
        checkInited("setBeautyBigEye");
        config.setBeautyBigEye(value);
    }

    public void startPreview(SurfaceView view) {
        checkInited("startPreview");
        if (view == null) {
            throw new IllegalArgumentException("startPreview: the view must not be null");
        }
        if (previewing) {
            throw new IllegalStateException("startPreview: the preview is already started");
        }
        previewing = true;
        // no camera device is opened by the stand-in
        lastError = AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_CAMERA_OPEN_FAILED;
        post(() -> {
            if (errorListener != null) {
                errorListener.onSDKError(this, AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_CAMERA_OPEN_FAILED);
            }
        });
    }

    public void startPreviewAysnc(SurfaceView view) {
        startPreview(view);
    }

    public void stopPreview() {
        checkInited("stopPreview");
        if (pushing) {
            throw new IllegalStateException("stopPreview: stop the push first");
        }
        previewing = false;
    }

    public void startPush(String url) {
        checkInited("startPush");
        if (!previewing) {
            throw new IllegalStateException("startPush: start the preview first");
        }
        if (pushing) {
            throw new IllegalStateException("startPush: the push is already started");
        }
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            throw new IllegalArgumentException("startPush: the url must be an rtmp:// address");
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        connect();
    }

    public void startPushAysnc(String url) {
        startPush(url);
    }

    public void restartPush() {
        checkPushing("restartPush");
        connect();
    }

    public void restartPushAync() {
        restartPush();
    }

    public void reconnectPushAsync(String url) {
        checkPushing("reconnectPushAsync");
        if (url != null && !url.isEmpty()) {
            pushUrl = url;
        }
        post(() -> {
            if (networkListener != null) {
                networkListener.onReconnectStart(this);
            }
        });
        post(() -> {
            if (networkListener != null) {
                networkListener.onReconnectFail(this);
            }
        });
    }

    public void pause() {
        checkPushing("pause");
        paused = true;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushPauesed(this);
            }
        });
    }

    public void resume() {
        checkPushing("resume");
        if (!paused) {
            throw new IllegalStateException("resume: the push is not paused");
        }
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushResumed(this);
            }
        });
    }

    public void resumeAsync() {
        resume();
    }

    public void stopPush() {
        checkPushing("stopPush");
        pushing = false;
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushStoped(this);
            }
        });
    }

    public void destroy() {
        pushing = false;
        previewing = false;
        inited = false;
        config = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
        bgmListener = null;
        customDetect = null;
        customFilter = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The push state the host asked for (a failed connection leaves it set until stopPush). */
    public boolean isPushing() {
        return pushing;
    }

    /** Whether data is going out over the network: never, as the stand-in has no RTMP client. */
    public boolean isNetworkPushing() {
        return false;
    }

    public AlivcLivePushError getLastError() {
        return lastError;
    }

    /**
     * In this stub, switchCamera only checks the state, whereas the SDK switches between the front
     * and back cameras.
     */
    public void switchCamera() {
        checkPreviewing("switchCamera");
    }

    /**
     * The flash setting is ignored after the state check, unlike the SDK, which turns the camera's
     * flash on or off.
     */
    public void setFlash(boolean on) {
        checkPreviewing("setFlash");
    }

    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        checkPreviewing("focusCameraAtAdjustedPoint");
    }

    /** No camera is open, so there is no zoom range. */
    public int getMaxZoom() {
        checkPreviewing("getMaxZoom");
        return 0;
    }

    /**
     * The zoom value is ignored after the state check, whereas the SDK applies it to the open
     * camera.
     */
    public void setZoom(int zoom) {
        checkPreviewing("setZoom");
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        checkInited("setPreviewOrientation");
        previewOrientation = orientation;
    }

    /** Nothing is captured, so no snapshot is ever delivered to the listener. */
    public void snapshot(int count, int interval, AlivcSnapshotListener listener) {
        checkPreviewing("snapshot");
    }

    private void connect() {
        lastError = AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_PUSH_CONNECT_FAILED;
        post(() -> {
            if (networkListener != null) {
                networkListener.onConnectFail(this);
            }
        });
    }

    private void checkInited(String call) {
        if (!inited) {
            throw new IllegalStateException(call + ": call init first");
        }
    }

    private void checkPreviewing(String call) {
        checkInited(call);
        if (!previewing) {
            throw new IllegalStateException(call + ": the preview is not started");
        }
    }

    private void checkPushing(String call) {
        checkInited(call);
        if (!pushing) {
            throw new IllegalStateException(call + ": the push is not started");
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
