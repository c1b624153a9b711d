// Stand-in for Tencent LiteAV SDK (com.tencent.live2.impl): the pusher. It holds the settings it is given and
// reports through the observer on the main thread. It has no licence (none is set or made here), so startPush
// answers as an unlicensed SDK with V2TXLIVE_ERROR_INVALID_LICENSE and nothing is ever sent; it opens no camera or
// microphone, so starting them reports the SDK's device errors (-1301 camera, -1302 microphone).
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl extends V2TXLivePusher {
    private static final int ERR_CAMERA_START_FAIL = -1301;
    private static final int ERR_MIC_START_FAIL = -1302;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private V2TXLivePusherObserver observer;
    private Object renderView;
    private V2TXLiveDef.V2TXLiveRotation renderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoParam =
            new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
    private Bitmap virtualCameraImage;
    private Bitmap watermark;
    private boolean customVideoCapture;
    private boolean customAudioCapture;
    private boolean customVideoProcess;
    private boolean audioPaused;
    private boolean videoPaused;
    private boolean released;

    /**
     * The context is ignored here; the SDK needs it to set up capture and rendering.
     */
    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TextureView view) {
        renderView = view;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        renderView = view;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        renderRotation = rotation;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        if (customVideoCapture) {
            return V2TXLiveCode.V2TXLIVE_ERROR_REFUSED;
        }
        reportError(ERR_CAMERA_START_FAIL, "open camera failed: this stand-in captures no camera");
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopCamera() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        if (customAudioCapture) {
            return V2TXLiveCode.V2TXLIVE_ERROR_REFUSED;
        }
        reportError(ERR_MIC_START_FAIL, "open microphone failed: this stand-in captures no microphone");
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopMicrophone() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startVirtualCamera(Bitmap image) {
        if (image == null) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        virtualCameraImage = image;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int stopVirtualCamera() {
        virtualCameraImage = null;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int pauseAudio() {
        audioPaused = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        audioPaused = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * Checks the address the way the SDK does (an RTMP pusher takes rtmp:// addresses), then the licence. No
     * licence is set in this stand-in, so the push is refused with V2TXLIVE_ERROR_INVALID_LICENSE and the push
     * status stays disconnected.
     */
    @Override
    public int startPush(String url) {
        if (released || url == null || url.trim().isEmpty()) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        String u = url.trim().toLowerCase();
        if (mode == V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP ? !u.startsWith("rtmp://")
                : !(u.startsWith("trtc://") || u.startsWith("room://"))) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE;
    }

    @Override
    public int stopPush() {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int isPushing() {
        return 0;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        audioQuality = quality;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        if (param == null || param.videoResolution == null) {
            return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        videoParam = param;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /** Nothing is captured or rendered, so there is no picture to hand back. */
    @Override
    public int snapshot() {
        return V2TXLiveCode.V2TXLIVE_ERROR_REFUSED;
    }

    @Override
    public int setWatermark(Bitmap watermark, float x, float y, float scale) {
        this.watermark = watermark;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int enableCustomVideoProcess(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType) {
        customVideoProcess = enable;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /** Frames are only taken while a push runs; this pusher never pushes, so frames are refused. */
    @Override
    public int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
        return customVideoCapture ? V2TXLiveCode.V2TXLIVE_ERROR_REFUSED : V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
    }

    @Override
    public int enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int sendCustomAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
        return customAudioCapture ? V2TXLiveCode.V2TXLIVE_ERROR_REFUSED : V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
    }

    @Override
    public int enableAudioProcessObserver(boolean enable, V2TXLiveDef.V2TXLiveAudioFrameObserverFormat format) {
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * Shows nothing here; the SDK overlays its debug panel on the render view.
     */
    @Override
    public void showDebugView(boolean isShow) {
    }

    @Override
    public void release() {
        released = true;
        observer = null;
        renderView = null;
        virtualCameraImage = null;
        watermark = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void reportError(final int code, final String msg) {
        mainHandler.post(() -> {
            V2TXLivePusherObserver o = observer;
            if (o != null) {
                Bundle extra = new Bundle();
                extra.putString(TXLiveConstants.EVT_MSG, msg);
                o.onError(code, msg, extra);
            }
        });
    }
}
