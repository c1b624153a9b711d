package com.vallerel.livepusher.camerapush.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;

import java.io.File;

/**
 * The camera pusher of the older push screens (camerapush.ui): preview, push, the switches of the
 * settings panel and the zoom of the underlying pusher. The screens hear back through
 * {@link OnLivePusherCallback}.
 */
public interface CameraPush {

    void setURL(String url);

    void startPreview();

    void stopPreview();

    boolean isPreviewStarted();

    void startPush();

    void stopPush();

    boolean isPushing();

    /**
     * Leaves the foreground: the pushed picture and sound are paused (the viewers keep the stream).
     */
    void pause();

    void resume();

    void destroy();

    void switchCamera();

    void setMute(boolean mute);

    void setMirror(boolean mirror);

    void setPrivateMode(boolean privateMode);

    /**
     * true: the picture is pushed in landscape; false: portrait.
     */
    void setHomeOrientation(boolean isLandscape);

    /**
     * Matches the render rotation to the current orientation of the activity.
     */
    void setRotationForActivity();

    void turnOnFlashLight(boolean on);

    void setTouchFocus(boolean touchFocus);

    void setEnableZoom(boolean enable);

    void setHardwareAcceleration(boolean enable);

    void enablePureAudioPush(boolean enable);

    void enableAudioEarMonitoring(boolean enable);

    /**
     * @param channels   1 (mono) or 2 (stereo)
     * @param sampleRate in Hz, e.g. 48000
     */
    void setAudioQuality(int channels, int sampleRate);

    /**
     * @param autoAdjust adapt the bitrate to the network
     * @param quality    code of the quality setting (PusherVideoQualityFragment.TYPES): 2 标清, 3 高清, 7 超清
     */
    void setQuality(boolean autoAdjust, int quality);

    void setAdjustBitrate(boolean autoAdjust, int quality);

    void setWatermark(Bitmap watermark);

    void setWatermark(boolean showWatermark);

    void showLog(boolean show);

    /**
     * Sends a text message along with the stream (SEI); only while pushing.
     */
    void sendMessage(String message);

    /**
     * Takes a picture of the pushed video; the file arrives in {@link OnLivePusherCallback#onSnapshot(File)}.
     */
    void snapshot();

    void setOnLivePusherCallback(OnLivePusherCallback callback);

    void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    /**
     * The largest zoom factor of the camera (1 = no zoom).
     */
    float getMaxZoom();

    /**
     * @return the zoom factor applied, limited to 1..{@link #getMaxZoom()}
     */
    float setCameraZoom(float zoom);

    /**
     * The zoom control of the underlying pusher; levels run from 1 to {@link Pusher#getMaxZoom()}.
     */
    Pusher getTXLivePusher();

    interface Pusher {
        int getMaxZoom();

        void setZoom(int zoom);
    }

    interface OnLivePusherCallback {
        /**
         * Events and errors of the pusher; the bundle carries "EVT_MSG".
         */
        void onPushEvent(int event, Bundle bundle);

        /**
         * Statistics about every two seconds: NET_SPEED, VIDEO_FPS, VIDEO_BITRATE, AUDIO_BITRATE,
         * VIDEO_WIDTH, VIDEO_HEIGHT, CPU_USAGE, VIDEO_GOP, AUDIO_CACHE.
         */
        void onNetStatus(Bundle status);

        /**
         * null when no picture could be taken.
         */
        void onSnapshot(File file);

        /**
         * @param result 0 when the push started, otherwise the error code
         */
        void onPushStart(int result);

        void onPushStop();

        void onPushResume();

        void onPushPause();

        void onActivityRotationObserverChange(boolean isChanged);
    }
}
