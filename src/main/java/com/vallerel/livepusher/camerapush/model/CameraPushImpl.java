/*
 * Wraps an RTMP live pusher behind the CameraPush interface. Each setting is kept in a field and
 * sent to the pusher by the apply methods, both when it changes and again in startPreview and
 * startPush, so values set before a preview still take effect. The pusher observer turns SDK
 * events, disconnects, statistics and snapshots into calls on the OnLivePusherCallback. The
 * previewStarted and pushing flags decide when the camera may be restarted and which start, stop,
 * pause and resume callbacks fire. Call setURL before startPush; destroy stops the push and the
 * preview, then detaches the observer and releases the pusher.
 */
package com.vallerel.livepusher.camerapush.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * {@link CameraPush} over the Tencent V2TXLivePusher (RTMP): the camera picture is shown in the
 * given view and pushed to the address set with {@link #setURL(String)}; what the pusher reports
 * goes to the {@link CameraPush.OnLivePusherCallback}.
 */
public class CameraPushImpl implements CameraPush {

    private static final String TAG = "CameraPushImpl";
    /**
     * Lower bound for every zoom ratio; also returned as the maximum when the device reports less
     * than 1.
     */
    private static final int MIN_ZOOM = 1;

    private final Activity activity;
    private final TXCloudVideoView videoView;
    private final V2TXLivePusher pusher;
    private OnLivePusherCallback callback;

    private String url;
    private boolean previewStarted;
    private boolean pushing;
    private boolean frontCamera = false;
    private boolean mute;
    private boolean mirror;
    private boolean privateMode;
    private boolean landscape = true;
    private boolean enableZoom = true;
    private boolean pureAudio;
    private boolean showWatermark = true;
    private Bitmap watermark;
    private V2TXLiveDef.V2TXLiveVideoResolution resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    private int bitrate = 1000;
    private boolean autoAdjust;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;

    /**
     * Integer zoom adapter returned by getTXLivePusher; the cast truncates the device maximum, so
     * a 4.5 ratio is reported as 4.
     */
    private final Pusher zoomControl = new Pusher() {
        @Override
        public int getMaxZoom() {
            return Math.max(MIN_ZOOM, (int) pusher.getDeviceManager().getCameraZoomMaxRatio());
        }

        @Override
        public void setZoom(int zoom) {
            if (enableZoom) {
                // Clamps into 1..max, so a request of 10 on a device with maximum 4 becomes 4;
                // requests are dropped while zoom is disabled.
                pusher.getDeviceManager().setCameraZoomRatio(Math.max(MIN_ZOOM, Math.min(zoom, getMaxZoom())));
            }
        }
    };

    /**
     * Registered in the constructor and removed in destroy before the pusher is released.
     */
    private final V2TXLivePusherObserver observer = new V2TXLivePusherObserver() {
        @Override
        public void onError(int code, String msg, Bundle extraInfo) {
            // Errors and warnings take the same path, so a callback can tell them apart only by
            // the code.
            report(code, msg);
        }

        @Override
        public void onWarning(int code, String msg, Bundle extraInfo) {
            report(code, msg);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
            // Clearing pushing here means a later stopPush does not report onPushStop a second
            // time for the same push.
            if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected && pushing) {
                pushing = false;
                if (callback != null) callback.onPushStop();
            }
        }

        @Override
        public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
            if (callback == null) return;
            // LogInfoWindow.setLogText reads these keys; any key it reads that is missing reads as
            // 0 there.
            Bundle status = new Bundle();
            // Sum of both bitrates, for example 900 video plus 64 audio gives 964.
            status.putInt("NET_SPEED", statistics.videoBitrate + statistics.audioBitrate);
            status.putInt("VIDEO_FPS", statistics.fps);
            status.putInt("VIDEO_BITRATE", statistics.videoBitrate);
            status.putInt("AUDIO_BITRATE", statistics.audioBitrate);
            status.putInt("VIDEO_WIDTH", statistics.width);
            status.putInt("VIDEO_HEIGHT", statistics.height);
            // Formatted as app CPU over system CPU, for example "12/40%".
            status.putString("CPU_USAGE", statistics.appCpu + "/" + statistics.systemCpu + "%");
            // These two entries are constants and do not come from the statistics.
            status.putInt("VIDEO_GOP", 3);
            status.putInt("AUDIO_CACHE", 0);
            callback.onNetStatus(status);
        }

        @Override
        public void onSnapshotComplete(Bitmap image) {
            // saveSnapshot returns null for a null image or a failed write, so onSnapshot can
            // receive null.
            if (callback != null) callback.onSnapshot(saveSnapshot(image));
        }
    };

    public CameraPushImpl(Activity activity, TXCloudVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
        // The pusher always runs in RTMP mode; the observer is attached right away so no early
        // event is lost.
        this.pusher = new V2TXLivePusherImpl(activity, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        pusher.setObserver(observer);
    }

    private void report(int code, String msg) {
        // Every event is logged, even when no callback is set.
        Log.d(TAG, "event " + code + ": " + msg);
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString(TXLiveConstants.EVT_MSG, msg);
            callback.onPushEvent(code, bundle);
        }
    }

    @Override
    public void setURL(String url) {
        this.url = url;
    }

    @Override
    public void startPreview() {
        // A repeated call is a no-op, so the camera is not restarted while it runs.
        if (previewStarted) return;
        // The view and the encoder settings are set before the camera starts, so the first frames
        // already use them.
        pusher.setRenderView(videoView);
        applyVideoQuality();
        if (!pureAudio) {
            pusher.startCamera(frontCamera);
        }
        // The microphone starts in audio-only mode too; mute is applied separately when the push
        // starts.
        pusher.startMicrophone();
        previewStarted = true;
    }

    @Override
    public void stopPreview() {
        // Has no guard, so it may be called when no preview runs; it always clears the flag.
        pusher.stopCamera();
        pusher.stopMicrophone();
        previewStarted = false;
    }

    @Override
    public boolean isPreviewStarted() {
        return previewStarted;
    }

    @Override
    public void startPush() {
        applyVideoQuality();
        // Uses the URL as last passed to setURL.
        int result = pusher.startPush(url);
        // Only V2TXLIVE_OK counts as pushing; any other code is still passed to onPushStart.
        pushing = result == V2TXLiveCode.V2TXLIVE_OK;
        if (pushing) {
            // Mute and watermark are sent again once the push is running.
            applyMute();
            applyWatermark();
        }
        if (callback != null) callback.onPushStart(result);
    }

    @Override
    public void stopPush() {
        pusher.stopPush();
        // onPushStop fires only if a push was running, so a repeated stopPush, or one after a
        // disconnect, reports nothing.
        boolean wasPushing = pushing;
        pushing = false;
        if (wasPushing && callback != null) callback.onPushStop();
    }

    @Override
    public boolean isPushing() {
        return pushing;
    }

    @Override
    public void pause() {
        // Audio is paused even when it is not muted; resume restores it according to the mute
        // flag.
        pusher.pauseVideo();
        pusher.pauseAudio();
        if (pushing && callback != null) callback.onPushPause();
    }

    @Override
    public void resume() {
        // In private mode the video stays paused, so viewers keep the virtual camera picture, and
        // audio follows the mute flag instead of always resuming.
        if (!privateMode) pusher.resumeVideo();
        applyMute();
        if (pushing && callback != null) callback.onPushResume();
    }

    @Override
    public void destroy() {
        // Stops the push before the callback is cleared so onPushStop can still arrive, and
        // detaches the observer before release.
        stopPush();
        stopPreview();
        pusher.setObserver(null);
        pusher.release();
        callback = null;
    }

    @Override
    public void switchCamera() {
        // The flag changes even without a preview, so the next startPreview opens the chosen
        // camera.
        frontCamera = !frontCamera;
        if (previewStarted && !pureAudio) {
            pusher.stopCamera();
            pusher.startCamera(frontCamera);
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (mute) {
            pusher.pauseAudio();
        } else {
            pusher.resumeAudio();
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * In private mode the viewers see the watermark picture instead of the camera.
     */
    @Override
    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
        // The virtual camera starts only when a watermark bitmap has been set; otherwise the video
        // is just paused.
        if (privateMode) {
            pusher.pauseVideo();
            if (watermark != null) pusher.startVirtualCamera(watermark);
        } else {
            pusher.stopVirtualCamera();
            pusher.resumeVideo();
        }
    }

    @Override
    public void setHomeOrientation(boolean isLandscape) {
        this.landscape = isLandscape;
        // Applied at once, so the encoder switches between landscape and portrait modes even while
        // pushing.
        applyVideoQuality();
    }

    @Override
    public void setRotationForActivity() {
        // No rotation when the activity's orientation matches the home orientation; for example,
        // home landscape with a portrait activity gives 90.
        boolean activityLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        pusher.setRenderRotation(activityLandscape == landscape
                ? V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0 : V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90);
    }

    @Override
    public void turnOnFlashLight(boolean on) {
        Log.d(TAG, "flash light " + on);
    }

    @Override
    public void setTouchFocus(boolean touchFocus) {
        Log.d(TAG, "touch focus " + touchFocus);
    }

    @Override
    public void setEnableZoom(boolean enable) {
        this.enableZoom = enable;
    }

    @Override
    public void setHardwareAcceleration(boolean enable) {
        Log.d(TAG, "hardware acceleration " + enable);
    }

    @Override
    public void enablePureAudioPush(boolean enable) {
        this.pureAudio = enable;
        // The camera is only touched while a preview runs; otherwise startPreview reads pureAudio.
        if (previewStarted) {
            if (enable) {
                pusher.stopCamera();
            } else {
                pusher.startCamera(frontCamera);
            }
        }
    }

    @Override
    public void enableAudioEarMonitoring(boolean enable) {
        Log.d(TAG, "ear monitoring " + enable);
    }

    @Override
    public void setAudioQuality(int channels, int sampleRate) {
        // 44100 Hz or more with stereo gives Music, 48000 mono gives Default, and anything under
        // 44100, such as 16000, gives Speech.
        audioQuality = sampleRate >= 44100 && channels > 1
                ? V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic
                : sampleRate >= 44100 ? V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault
                : V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualitySpeech;
        pusher.setAudioQuality(audioQuality);
    }

    /**
     * Quality codes: 2 标清 (960x540, 1000 kbps), 3 高清 (1280x720, 1500 kbps), 7 超清 (1920x1080, 2800 kbps).
     */
    @Override
    public void setQuality(boolean autoAdjust, int quality) {
        this.autoAdjust = autoAdjust;
        // Any code other than 3 or 7 falls back to 960x540 at 1000 kbps.
        switch (quality) {
            case 3:
                resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
                bitrate = 1500;
                break;
            case 7:
                resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;
                bitrate = 2800;
                break;
            default:
                resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
                bitrate = 1000;
                break;
        }
        applyVideoQuality();
    }

    @Override
    public void setAdjustBitrate(boolean autoAdjust, int quality) {
        // Same as setQuality, so the quality code passed here also resets the resolution.
        setQuality(autoAdjust, quality);
    }

    private void applyVideoQuality() {
        // Built fresh from the fields on every call, so each call sends the full current settings.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution);
        param.videoResolutionMode = landscape
                ? V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
                : V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        // For example, code 3 with autoAdjust sends 1500 kbps as the target and 750 as the
        // minimum; without autoAdjust both are 1500.
        param.videoBitrate = bitrate;
        // Adaptive bitrate may go down to half of the preset.
        param.minVideoBitrate = autoAdjust ? bitrate / 2 : bitrate;
        pusher.setVideoQuality(param);
    }

    @Override
    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
        applyWatermark();
    }

    @Override
    public void setWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        applyWatermark();
    }

    private void applyWatermark() {
        // Passing null removes the watermark, which happens when it is hidden or no bitmap has
        // been set.
        pusher.setWatermark(showWatermark ? watermark : null, 0f, 0f, 1f);
    }

    @Override
    public void showLog(boolean show) {
        pusher.showDebugView(show);
    }

    /**
     * The RTMP pusher has no message channel; the message is only logged.
     */
    @Override
    public void sendMessage(String message) {
        Log.d(TAG, "message (not sent over RTMP): " + message);
    }

    @Override
    public void snapshot() {
        // A successful request reports later through onSnapshotComplete; an immediate failure
        // reports null here.
        if (pusher.snapshot() != V2TXLiveCode.V2TXLIVE_OK && callback != null) {
            callback.onSnapshot(null);
        }
    }

    private File saveSnapshot(Bitmap image) {
        if (image == null) return null;
        // Uses the external cache when available, else the internal one; the time in the name
        // keeps each file distinct.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "snapshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "snapshot not saved: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void setOnLivePusherCallback(OnLivePusherCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        pusher.setRenderRotation(rotation);
    }

    @Override
    public float getMaxZoom() {
        // Unlike zoomControl, this keeps the fractional maximum.
        return Math.max(MIN_ZOOM, pusher.getDeviceManager().getCameraZoomMaxRatio());
    }

    @Override
    public float setCameraZoom(float zoom) {
        // The clamped value is returned even when zoom is disabled and nothing was applied; for
        // example, 0.5 returns 1.
        float applied = Math.max(MIN_ZOOM, Math.min(zoom, getMaxZoom()));
        if (enableZoom) {
            pusher.getDeviceManager().setCameraZoomRatio(applied);
        }
        return applied;
    }

    @Override
    public Pusher getTXLivePusher() {
        // Hands out the zoom adapter, not the SDK pusher.
        return zoomControl;
    }
}
