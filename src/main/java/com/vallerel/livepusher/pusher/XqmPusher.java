/*
 * Wraps a Tencent V2TXLivePusher so one object can preview and push RTMP video from the SDK
 * camera, a virtual cover image, a USB camera, a video file or a processor-driven built-in camera.
 * startPreview picks a PushMediaProcessor for the current CameraType; for non-INNER types its
 * FrameProcessingListener forwards captured video and audio frames into the SDK as custom frames,
 * while INNER and VIRTURAL_CAM bind the render view to the SDK's own camera or virtual camera.
 * Resolution, fps, bitrate, rotation, zoom, brightness and mute are kept in fields and reapplied
 * by configPusher whenever a render view is rebuilt, so they survive the SDK instance being
 * recreated on a camera switch. Pausing during a push overlays a cover watermark and, after a
 * delay on the main looper, swaps capture to a virtual camera showing that cover; resume undoes
 * it. SDK observer events and camera connection events are relayed to the optional callbacks set
 * through the setters.
 */
package com.vallerel.livepusher.pusher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camera.OnCameraConnectionListener;
import com.vallerel.livepusher.camera.OnUSBConnectListener;
import com.vallerel.livepusher.camera.OnUSBDetachedListener;
import com.vallerel.livepusher.camera.OnUSBErrorListener;
import com.vallerel.livepusher.camera.USBCamConnectionListener;
import com.vallerel.livepusher.camera.USBCamera;
import com.vallerel.livepusher.camera.XqmLiveCamera;
import com.vallerel.livepusher.pusher.processor.CameraCaptureConfig;
import com.vallerel.livepusher.pusher.processor.CameraMediaProcessor;
import com.vallerel.livepusher.pusher.processor.CustomCameraProcessor;
import com.vallerel.livepusher.pusher.processor.DefaultMediaProcessor;
import com.vallerel.livepusher.pusher.processor.FrameProcessingListener;
import com.vallerel.livepusher.pusher.processor.PushMediaProcessor;
import com.vallerel.livepusher.pusher.processor.USBMediaProcessor;
import com.vallerel.livepusher.pusher.processor.VideoFileProcessor;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.utils.CamRotationHelper;

/**
 * 对腾讯云推流sdk的简单封装
 */
public class XqmPusher {
    private static final String TAG = "XqmPusher";
    /**
     * Used when no fps or a non-positive fps is set; generateQualityParam falls back to it.
     */
    private static final int DEFAULT_FPS = 15;
    private static final int DEFAULT_VIDEO_BITRATE = 2000;
    /**
     * Floor for the target bitrate in generateQualityParam, so a requested 500 becomes 800.
     */
    private static final int DEFAULT_MIN_VIDEO_BITRATE = 800;

    /**
     * Main-looper handler that only schedules and cancels pauseRunner.
     */
    private Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Replaced by init() each time the camera type changes, so code must read this field afresh
     * rather than keep the instance.
     */
    private V2TXLivePusher mLivePusher;
    /**
     * Source for VideoFileProcessor; read when the VIDEO_FILE preview is built, or swapped live by
     * setFilePath.
     */
    private String filePath;

    private CameraType mCameraType = CameraType.INNER;
    private CameraType restoreCamType = CameraType.INNER;

    /**
     * Lazily decoded pause image shared by the pause watermark and the virtual camera; see
     * makeSurePushCover.
     */
    private Bitmap pauseCover = null;
    /**
     * Push rotation applied by custom processors only; the INNER path never hands it to anything.
     */
    private Rotation customPushRotation = Rotation.NORMAL;

    private V2TXLiveDef.V2TXLiveVideoResolution mResolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
    private V2TXLiveDef.V2TXLiveVideoResolutionMode mResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
    /**
     * Preview rotation as requested; INNER hands it to the SDK, custom capture rotates its own
     * preview and keeps the SDK at 0.
     */
    private V2TXLiveDef.V2TXLiveRotation mRenderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;

    //默认使用音乐音质
    private V2TXLiveDef.V2TXLiveAudioQuality mAudioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic;

    private boolean mute = false;
    /**
     * Set by switchCamera when the type differs or a switch is forced; startPreview consumes it by
     * rebuilding the SDK pusher and then clears it.
     */
    private boolean cameraChanged = false;
    /**
     * Guards startPreview against reopening a running capture; cleared by actionStopCamera and by
     * three SDK error and warning codes.
     */
    private boolean previewStarted = false;
    /**
     * True between pause() and resume(); lowers encoder fps to 5 and makes setWaterMark show the
     * cover instead.
     */
    private boolean paused = false;
    private boolean stop = false;
    /**
     * Starts at 0; the INNER path clamps it to at least 0.1 before handing it to the SDK.
     */
    private float mZoomLevel;

    private int mFps = DEFAULT_FPS;
    private int mBitrate = DEFAULT_VIDEO_BITRATE;

    /**
     * Set when switchCamera had to stop a live push, so rePushOnSwitched starts pushing again once
     * the new preview is up.
     */
    private boolean repushOnCameraSwitched = false;

    private MyLiveObserver mObserver;
    private PushMediaProcessor pushMediaProcessor;
    private String mPushUrl;
    private Context context;
    private ViewGroup mRenderViewContainer;
    private View mRenderView;

    /**
     * Capture size handed to USB and custom built-in camera processors when startPreview creates
     * them; a change affects only the next processor.
     */
    private int previewWidth = 1920;
    private int previewHeight = 1080;

    /**
     * Holds the brightness; it is pushed to custom camera processors, or mapped to SDK exposure
     * for the default processor.
     */
    private CameraCaptureConfig cameraCaptureConfig = new CameraCaptureConfig();

    // 一堆回调
    private CameraPush.LivePushCallback mLivePushCallback = null;
    private CameraPush.OnErrorCallback mErrorCallback = null;
    private CameraPush.OnPushStateCallback mPushStateCallback = null;
    private CameraPush.OnWarningCallback mWarningCallback = null;
    private CameraPush.OnFirstVideoFrameCallback mFirstVideoFrameCallback = null;
    private CameraPush.OnStaticsUpdateCallback mStaticsUpdateCallback = null;

    /**
     * These are reached through wrapper listeners built in startPreview; release does not clear
     * them.
     */
    private OnUSBDetachedListener onUSBDetachedListener = null;
    private OnUSBConnectListener onUSBConnectListener = null;
    private OnUSBErrorListener onUSBErrorListener = null;
    private OnCameraConnectionListener onCameraConnectionListener = null;

    /**
     * True once pauseRunner has swapped capture to the virtual camera; resume uses it to stop that
     * camera first.
     */
    private boolean virtualCamShown = false;

    /**
     * Builds the SDK pusher at once; no preview starts until startPreview or switchCamera is
     * called. The container receives each processor's render view.
     */
    public XqmPusher(Context context, ViewGroup container) {
        this.context = context;
        this.mRenderViewContainer = container;
        init();
    }

    /**
     * Without a container, resetRenderView binds render views to the SDK but adds none to a
     * layout; videoView is not stored.
     */
    @Deprecated
    public XqmPusher(Context context, TXCloudVideoView videoView){
        this.context = context;
        init();
    }
    /**
     * Same as switchCamera(type, false): nothing happens when the type is unchanged.
     */
    public void switchCamera(CameraType cameraType) {
        switchCamera(cameraType, false);
    }

    /**
     * Switch camera
     *
     * @param cameraType new camera type
     */
    public void switchCamera(CameraType cameraType, boolean forceSwitch) {
        setWaterMarkInternal(null);
        LogUtils.I(TAG, "Switch camera: cameraType=" + cameraType.name());
        // With forceSwitch true the full teardown below runs even when cameraType equals the
        // current one.
        cameraChanged = mCameraType != cameraType || forceSwitch;
        LogUtils.I(TAG, "Switch camera: is camera changed? " + cameraChanged);
        if (!cameraChanged) {
            return;
        }

        // The push stops without restoring preview because startPreview below rebuilds the pusher
        // anyway; the flag remembers to restart it.
        if (isLivePushing()) { //如果已经在推流了，则中断推流
            LogUtils.I(TAG, "Pushing, terminate it first.");
            stopPush(false);
            repushOnCameraSwitched = true;
        }
        // Must be assigned before startPreview, which chooses the processor from mCameraType.
        mCameraType = cameraType;

        // reset customPushRotation
        setCustomPushRotation(CamRotationHelper.getDefault(cameraType));

        // cameraChanged is still true here, so startPreview releases the old SDK instance, creates
        // and configures a new one, then builds the processor for the new type.
        startPreview();
        rePushOnSwitched();
    }

    /**
     * Restarts a push that switchCamera interrupted and clears the flag so a later preview rebuild
     * does not push again.
     */
    private void rePushOnSwitched() {
        //如果是切换摄像头导致的停止，则在切换后重新开启
        if (repushOnCameraSwitched) {
            startPush();
            repushOnCameraSwitched = false;
        }
    }

    /**
     * Only a running VIDEO_FILE processor switches file at once; otherwise the path waits for the
     * next startPreview.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        if (mCameraType == CameraType.VIDEO_FILE) {
            if (pushMediaProcessor instanceof VideoFileProcessor) {
                ((VideoFileProcessor) pushMediaProcessor).changeFile(filePath);
            }
        }
    }

    /**
     * Start push
     */
    public void startPush() {
        if (badUrl(mPushUrl)) {
            if (mLivePushCallback != null) {
                mLivePushCallback.onPushStart(-2);
            }
            return;
        }
        // Custom video processing is switched on, configPusher applies every stored setting to the
        // current SDK instance, and processing is switched off again before the push starts.
        mLivePusher.enableCustomVideoProcess(true, V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D, V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture);
        configPusher();
        mLivePusher.enableCustomVideoProcess(false, V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D, V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture);
        int code = mLivePusher.startPush(mPushUrl);
        // 地址的查询参数中可能带有鉴权信息，不写入日志
        LogUtils.i(TAG, "推流地址：" + mPushUrl.split("\\?")[0]);
        if (code == 0) {     //推流成功才开启麦克风
            // A file push supplies its own audio through the custom audio capture enabled in
            // configPusher, so the microphone stays off.
            if (mCameraType != CameraType.VIDEO_FILE) {
                mLivePusher.startMicrophone();
            }
            //设置是否静音
            if (mute) {
                mLivePusher.pauseAudio();
            } else {
                mLivePusher.resumeAudio();
            }
        }
        // Called on both success and failure with the SDK's result code.
        if (mLivePushCallback != null) {
            mLivePushCallback.onPushStart(code);
        }
    }

    /**
     * Pause the camera or insert other paused cover.
     */
    public void pause() {
        setWaterMarkInternal(null);
        paused = true;
        LogUtils.i(TAG, "pause =");
        // Audio stops at once in both branches; video switches to the cover either after a delay
        // or, when not pushing, not at all.
        mLivePusher.pauseAudio();
        // While pushing, the cover is shown first as a watermark; 2500 ms later pauseRunner
        // replaces capture with a virtual camera showing it. removeCallbacks before posting keeps
        // a single pending run when pause is called twice.
        if (isLivePushing()) {
            setWaterMarkInternal(makeSurePushCover());
            LogUtils.i(TAG, "paused = 推流进入后台，延迟关闭内置采集推流：" + 1000 + " ms");
            mH.removeCallbacks(pauseRunner, null);
            mH.postDelayed(pauseRunner, 2500);
            if(mLivePushCallback != null) {
                mLivePushCallback.onPushPause();
            }
        } else {
            if(mLivePushCallback != null) {
                mLivePushCallback.onPushPause();
            }
            // Not pushing: the camera is simply stopped and previewStarted cleared so resume's
            // startPreview reopens it.
            actionStopCamera();
            LogUtils.i(TAG, "paused = 仅停止摄像头采集");
            previewStarted = false;
            virtualCamShown = false;
        }
    }

    public void resume() {
        setWaterMarkInternal(null);
        LogUtils.i(TAG, "resume =");
        paused = false;
        // If resume comes within 2500 ms the real camera was never stopped and previewStarted is
        // still true, so startPreview below returns early.
        mH.removeCallbacks(pauseRunner, null);
        // After the swap the virtual camera must go first; actionStopCamera also clears
        // previewStarted, letting startPreview reopen the real source.
        if (virtualCamShown) {
            LogUtils.i(TAG, "resume = 停止虚拟摄像头推流");
            actionStopCamera();
        }
        startPreview();
        virtualCamShown = false;
        if (mute) {
            mLivePusher.pauseAudio();
        } else {
            mLivePusher.resumeAudio();
        }
        LogUtils.I(TAG, "resume = 重新开启预览");

        // Pushes the stored zoom to whatever camera is now active.
        setZoomLevel();
        if(mLivePushCallback != null) {
            mLivePushCallback.onPushResume();
        }
    }


    /**
     * Stop push
     */
    public void stopPush() {
        // Stops a live push and reopens the user preview.
        stopPush(true);
    }

    /**
     * When not pushing this only restarts preview, if asked, and does not fire onPushStop.
     */
    public void stopPush(boolean restorePreview) {
        setWaterMarkInternal(null);
        if (!isLivePushing()) {
            if(restorePreview) {
                // 重新开启用户预览
                startPreview();
            }
            return;
        }
        stopPushIgnoreState(restorePreview);
    }

    /**
     * Stop push, ignoring pushing state.
     */
    public void stopPushIgnoreState(boolean restorePreview) {
        // Order is microphone, all capture sources, then the SDK push; onPushStop fires whether or
        // not the SDK was pushing.
        mLivePusher.stopMicrophone();
        actionStopCamera();
        mLivePusher.stopPush();
        setWaterMarkInternal(null);
        if(restorePreview) {
            // 重新开启用户预览
            startPreview();
        }
        if(mLivePushCallback != null) {
            mLivePushCallback.onPushStop();
        }
    }

    /**
     * Cancels the pending pause swap and resets paused first, then stops push and capture,
     * releases the processor and the SDK instance. Nothing here recreates the SDK instance, so
     * later calls reach the released one.
     */
    public void release() {
        paused = false;
        mH.removeCallbacks(pauseRunner, null);
        stopPush(false);
        actionStopCamera();
        if (pushMediaProcessor != null) {
            pushMediaProcessor.release();
            pushMediaProcessor = null;
        }
        mLivePusher.setObserver(null);
        mLivePusher.release();
        mObserver = null;
        context = null;

        mLivePushCallback = null;
        mErrorCallback = null;
        mWarningCallback = null;
        mPushStateCallback = null;
        mStaticsUpdateCallback = null;
        mFirstVideoFrameCallback = null;
        LogUtils.I(TAG, "release -----");
    }

    /**
     * Returns early only when the type is unchanged and a preview already runs; otherwise each
     * call discards the previous processor and builds a new one for mCameraType.
     */
    public void startPreview() {
        LogUtils.I(TAG, "Action startPreview");
        if (!cameraChanged && previewStarted) {
            LogUtils.I(TAG, "cameraChanged: " + cameraChanged + ", previewStarted: " + previewStarted);
            return;
        }

        if (cameraChanged) {
            LogUtils.I(TAG, "cameraChanged, release and reload pusher first.");
            stopPreview();
            //释放实例
            mLivePusher.release();
            //初始化
            init();
            configPusher();
            //最后更新状态
            cameraChanged = false;
        }
        if(pushMediaProcessor != null) {
            pushMediaProcessor.release();
            pushMediaProcessor = null;
        }
        // 采集设置
        mLivePusher.getDeviceManager().setExposureCompensation(-0.5f);
        if (mCameraType == CameraType.INNER) {
            LogUtils.I(TAG, "Start inner camera");
            mLivePusher.stopCamera();
            pushMediaProcessor = new DefaultMediaProcessor(context);
            resetRenderView(mCameraType);
            // startCamera returning 0 counts as started; any other code leaves previewStarted
            // false.
            previewStarted = mLivePusher.startCamera(false) == 0;
        } else if (mCameraType == CameraType.VIRTURAL_CAM) {
            LogUtils.I(TAG, "Start virtural camera");
            pushMediaProcessor = new DefaultMediaProcessor(context);
            resetRenderView(mCameraType);
            // The virtual camera shows the pause cover, and the preview counts as started without
            // any confirmation.
            mLivePusher.startVirtualCamera(makeSurePushCover());
            previewStarted = true;
        } else {
            // 其他自定义采集的处理
            if (mCameraType == CameraType.USB) {
                LogUtils.I(TAG, "Start USB camera");
                // USB events are relayed to the public listeners; on a USB error the processor's
                // preview is stopped before onUSBError is told.
                USBMediaProcessor mediaProcessor = new USBMediaProcessor(context, previewWidth, previewHeight);
                mediaProcessor.setUsbCamConnectionListener(new USBCamConnectionListener() {
                    @Override
                    public void onUSBCameraDetached() {
                        if (onUSBDetachedListener != null) {
                            onUSBDetachedListener.onUSBDetached();
                        }
                    }

                    @Override
                    public void onUSBCameraConnected() {
                        if (onUSBConnectListener != null) {
                            onUSBConnectListener.onUSBConnected();
                        }
                    }

                    @Override
                    public void onUSBCameraDisconnected() {
                        if (onUSBConnectListener != null) {
                            onUSBConnectListener.onUSBDisconnected();
                        }
                    }

                    @Override
                    public void onUSBConnecting() {
                        if (onUSBConnectListener != null) {
                            onUSBConnectListener.onUSBConnecting();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (pushMediaProcessor != null) {
                            pushMediaProcessor.stopPreview();
                        }
                        if (onUSBErrorListener != null) {
                            onUSBErrorListener.onUSBError(th);
                        }
                    }
                });
                pushMediaProcessor = mediaProcessor;
            } else if (mCameraType == CameraType.VIDEO_FILE) {
                pushMediaProcessor = new VideoFileProcessor(context, filePath);
            } else {
                // 其他都属于其他内置摄像头
                LogUtils.I(TAG, "Start Custom inner camera");
                // Passes 0 for INNER_FRONT and 1 for every other type reaching this branch;
                // previewStarted is set by the open and close callbacks rather than here.
                CameraMediaProcessor mediaProcessor = new CameraMediaProcessor(context, previewWidth,
                        previewHeight, mCameraType != CameraType.INNER_FRONT ? 1 : 0);
                mediaProcessor.setOnCameraConnectionListener(new OnCameraConnectionListener() {
                    @Override
                    public void onCameraConnecting() {
                        if (onCameraConnectionListener != null) {
                            onCameraConnectionListener.onCameraConnecting();
                        }
                    }

                    @Override
                    public void onCameraOpened() {
                        previewStarted = true;
                        if (onCameraConnectionListener != null) {
                            onCameraConnectionListener.onCameraOpened();
                        }
                    }

                    @Override
                    public void onCameraClosed(Throwable th) {
                        previewStarted = false;
                        if (onCameraConnectionListener != null) {
                            onCameraConnectionListener.onCameraClosed(th);
                        }
                    }
                });
                pushMediaProcessor = mediaProcessor;
            }
            //相机为第三方相机 设置相机配置
            if (pushMediaProcessor instanceof CustomCameraProcessor) {
                ((CustomCameraProcessor) pushMediaProcessor).setCaptureConfig(cameraCaptureConfig);
            }
            // The listener reads mLivePusher on each frame, so frames reach whatever SDK instance
            // is current and are dropped while the field is null.
            pushMediaProcessor.setPreviewRotation(mRenderRotation);
            pushMediaProcessor.setPushRotation(customPushRotation);
            pushMediaProcessor.setFrameProcessingListener(new FrameProcessingListener() {
                @Override
                public void onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                    if (mLivePusher != null) {
                        mLivePusher.sendCustomVideoFrame(videoFrame);
                    }
                }

                @Override
                public void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
                    if (mLivePusher != null) {
                        mLivePusher.sendCustomAudioFrame(audioFrame);
                    }
                }
            });
            // The view is added only after the processor is configured; configPusher inside
            // resetRenderView then reapplies all settings before capture starts.
            resetRenderView(mCameraType);
            pushMediaProcessor.startPreview();
        }
        LogUtils.I(TAG, "推流画面旋转=" + customPushRotation.name() + ", 预览画面旋转=" + mRenderRotation.name() + ", 直播模式=" + mResolutionMode.name() + ", 分辨率=" + mResolution.name());
    }

    /**
     * Stops every capture source, not just the current type, and removes the render view.
     */
    public void stopPreview() {
        LogUtils.I(TAG, "Stop preview");
        actionStopCamera();
    }

    /**
     * Set render rotation
     */
    public void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        // Example: 90 on a USB source goes to the processor while the SDK gets 0; on INNER the SDK
        // gets 90.
        mRenderRotation = rotation;
        if (mCameraType != CameraType.INNER) {
            // custom capture rotates its own preview
            mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
            if (pushMediaProcessor != null) {
                pushMediaProcessor.setPreviewRotation(rotation);
            }
        } else {
            mLivePusher.setRenderRotation(rotation);
        }
    }

    /**
     * Set push rotation
     */
    public void setPushRotation(V2TXLiveDef.V2TXLiveVideoResolutionMode rotation) {
        // Only a real change rebuilds the encoder parameters; generateQualityParam reads
        // mResolutionMode, so it is stored first.
        boolean changed = mResolutionMode != rotation;
        mResolutionMode = rotation;
        if (changed) {
            mLivePusher.setVideoQuality(generateQualityParam());
        }
    }

    /**
     * Set custom push rotation
     */
    public void setCustomPushRotation(Rotation rotation) {
        // For INNER the value is only stored; startPreview hands it to the next custom processor.
        boolean changed = customPushRotation != rotation;
        customPushRotation = rotation;
        if (changed) {
            //使用外部相机的推流旋转功能
            if (mCameraType != CameraType.INNER) {
                if (pushMediaProcessor != null) {
                    pushMediaProcessor.setPushRotation(customPushRotation);
                }
            }
        }
    }

    /**
     * When not pushing the flag is only stored; startPush and resume apply it later.
     */
    public void setMute(boolean mute) {
        boolean changed = mute != this.mute;
        this.mute = mute;
        if (changed && isLivePushing()) {
            if (mute) {
                mLivePusher.pauseAudio();
            } else {
                mLivePusher.resumeAudio();
            }
        }
    }

    public boolean isUsbCamera() {
        return mCameraType == CameraType.USB;
    }

    /**
     * True only when the type is USB and the live processor is a USBMediaProcessor reporting a
     * connection.
     */
    public boolean isUSBConnected() {
        if (!isUsbCamera()) {
            return false;
        }
        if (pushMediaProcessor != null && pushMediaProcessor instanceof USBMediaProcessor) {
            return ((USBMediaProcessor) pushMediaProcessor).isUsbConnected();
        }
        return false;
    }



    /**
     * Equal values are ignored; a changed value goes through the private setZoomLevel.
     */
    public void setZoomLevel(float zoomLevel) {
        boolean changed = mZoomLevel != zoomLevel;
        mZoomLevel = zoomLevel;
        if (changed) {
            setZoomLevel();
        }
    }

    /**
     * INNER_BACK and INNER_FRONT ask the processor's own camera, returning 0 when none is open;
     * every other type asks the SDK device manager.
     */
    public float getSupportMaxZoomLevel() {
        if (mCameraType == CameraType.INNER_BACK || mCameraType == CameraType.INNER_FRONT) {
            return (pushMediaProcessor != null && pushMediaProcessor.getCamera() != null) ?
                    pushMediaProcessor.getCamera().getMaxZoom() : 0f;
        }
        return mLivePusher.getDeviceManager().getCameraZoomMaxRatio();
    }

    /**
     * A paused push still streams the cover, but is not counted as pushing here.
     */
    public boolean isPushing() {
        return isLivePushing() && !paused;
    }

    /**
     * For USB the camera's own preview state takes precedence, since startPreview does not set
     * previewStarted for USB.
     */
    public boolean isPreviewStarted() {
        if (!isUsbCamera()) {
            return previewStarted;
        }
        if (pushMediaProcessor != null && pushMediaProcessor.getCamera() instanceof USBCamera) {
            return ((USBCamera) pushMediaProcessor.getCamera()).isPreviewStart();
        }
        return previewStarted;
    }

    /**
     * Stored so configPusher can reapply it to a recreated SDK instance.
     */
    public void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality audioQuality) {
        mAudioQuality = audioQuality;
        if (mLivePusher != null) {
            mLivePusher.setAudioQuality(audioQuality);
        }
    }

    /**
     * Stores fps, bitrate and resolution and applies them at once to the current SDK instance
     * through configPusher.
     */
    public void setQuality(int fps, int bitrate, LiveVideoQuality quality) {
        mFps = fps;
        mBitrate = bitrate;
        mResolution = quality.resolution;
        LogUtils.I(TAG, "Config pusher, set fps=" + mFps + ", bitrate=" + mBitrate + ", resolution=" + mResolution + ", brightness=" + cameraCaptureConfig.getBrightness());
        configPusher();
    }

    /**
     * Custom processors receive the whole config; the default processor turns the value into SDK
     * exposure compensation. Any other processor is not updated here.
     */
    public void setBrightness(float brightness) {
        cameraCaptureConfig.setBrightness(brightness);
        if (pushMediaProcessor instanceof CustomCameraProcessor) {
            ((CustomCameraProcessor) pushMediaProcessor).setCaptureConfig(cameraCaptureConfig);
        } else if (pushMediaProcessor instanceof DefaultMediaProcessor) {
            mLivePusher.getDeviceManager().setExposureCompensation(cameraCaptureConfig.getBrightness());
        }
    }

    /**
     * Same as the three-argument form plus brightness, which configPusher applies the same way
     * setBrightness does.
     */
    public void setQuality(int fps, int bitrate, LiveVideoQuality quality, float brightness) {
        mFps = fps;
        mBitrate = bitrate;
        mResolution = quality.resolution;
        cameraCaptureConfig.setBrightness(brightness);
        LogUtils.I(TAG, "Config pusher, set fps=" + mFps + ", bitrate=" + mBitrate + ", resolution=" + mResolution + ", brightness=" + cameraCaptureConfig.getBrightness());
        configPusher();
    }

    /**
     * While paused the cover is shown in place of the requested picture, which is not kept for
     * after resume.
     */
    public void setWaterMark(Bitmap watermarkPic){
        if (paused) {
            setWaterMarkInternal(makeSurePushCover());
        } else {
            setWaterMarkInternal(watermarkPic);
        }
    }
    /**
     * null removes the watermark. It is placed at 0,0 with scale 1.0; SDK exceptions are logged
     * and swallowed so callers never see them.
     */
    private void setWaterMarkInternal(Bitmap watermarkPic){
        try {
            mLivePusher.setWatermark(watermarkPic, 0, 0, 1.0f);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.E(TAG, "Set watermark throw an exception", ex);
        }
    }

    /**
     * The SDK reports pushing as an int and only 1 counts; a null pusher reads as not pushing.
     */
    private boolean isLivePushing() {
        boolean alreadyOnAir = false;
        if (mLivePusher != null) {
            alreadyOnAir = mLivePusher.isPushing() == 1;
        }
        return alreadyOnAir;
    }

    /**
     * Stops custom, SDK and virtual capture together, so it works whatever source was active.
     */
    private void actionStopCamera() {
        LogUtils.i(TAG, "actionStopCamera = 停止所有摄像头");
        // 停止所有摄像头并移除预览控件
        previewStarted = false;
        stopCustomCamera();
        mLivePusher.stopCamera();
        mLivePusher.stopVirtualCamera();
        releaseRenderView();
    }

    /**
     * 1800 and up gives 1080P, 1200 to 1799 gives 720P, anything lower, negatives included, gives
     * 540P; for example 1500 yields 720P.
     */
    public LiveVideoQuality getRecommendQuality(int level){
        if(level >= 1800){
            return LiveVideoQuality.QUALITY_1080P;
        }else if(level >= 1200){
            return LiveVideoQuality.QUALITY_720P;
        }else{
            return LiveVideoQuality.QUALITY_540P;
        }
    }

    /**
     * Config pusher
     */
    private void configPusher() {
        // Applies all stored settings to the current SDK instance; reached from startPush,
        // setQuality, the rebuild in startPreview and resetRenderView, so it must stay safe to run
        // repeatedly.
        LogUtils.I(TAG, "Audio quality: " + mAudioQuality.name());
        mLivePusher.setAudioQuality(mAudioQuality);
        setZoomLevel();

        //使用外部相机就需要开启自采集
        boolean enableCustomVideoCapture = mCameraType != CameraType.INNER;
        // Custom capture is on for every non-INNER type, VIRTURAL_CAM included; custom audio only
        // for VIDEO_FILE, matching startPush leaving the microphone off for files.
        boolean enableCustomVideoProcess = false;
        boolean enableCustomAudioCapture = mCameraType == CameraType.VIDEO_FILE;

        LogUtils.I(TAG, "Config pusher, enable custom video  capture/processor? " + enableCustomVideoCapture);
        mLivePusher.enableCustomVideoCapture(enableCustomVideoCapture);
        mLivePusher.enableCustomVideoProcess(enableCustomVideoProcess, V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D, V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture);
        //视频文件推流时使用自定义音频采集
        mLivePusher.enableCustomAudioCapture(enableCustomAudioCapture);
        //设置画面旋转角度，一般是竖屏和横屏
        mLivePusher.setRenderRotation(mRenderRotation);
        //设置视频参数
        mLivePusher.setVideoQuality(generateQualityParam());

        //相机为第三方相机 设置相机配置
        if (pushMediaProcessor instanceof CustomCameraProcessor) {
            ((CustomCameraProcessor) pushMediaProcessor).setCaptureConfig(cameraCaptureConfig);
        } else if (pushMediaProcessor instanceof DefaultMediaProcessor) {
            mLivePusher.getDeviceManager().setExposureCompensation(cameraCaptureConfig.getBrightness());
        }

    }

    /**
     * Generate video quality
     */
    private V2TXLiveDef.V2TXLiveVideoEncoderParam generateQualityParam() {
        // Example with fps 25 and bitrate 2000: 25 fps, minimum 1900, target 2000. With bitrate
        // 500 the target rises to 800 while the minimum is 400. While paused fps is 5 whatever was
        // set.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(mResolution);
        // 暂停时降低帧率
        if(paused){
            param.videoFps = 5;
        } else {
            param.videoFps = mFps > 0 ? mFps : DEFAULT_FPS;
        }
        param.minVideoBitrate = mBitrate - 100;
        param.videoBitrate = Math.max(DEFAULT_MIN_VIDEO_BITRATE, mBitrate);
        param.videoResolutionMode = mResolutionMode;
        LogUtils.I(TAG,"Generate V2TXLiveVideoEncoderParam: "+ JSON.toJSONString(param));
        return param;
    }

    private boolean badUrl(String url) {

        // Only the trimmed form is tested, so surrounding spaces pass; any other scheme fails.
        return url == null || TextUtils.isEmpty(url.trim()) || !url.trim().startsWith("rtmp://");
    }

    /**
     * INNER zoom goes to the SDK raised to at least 0.1, so the default 0 becomes 0.1; other types
     * pass the raw value to the processor's camera if one is open.
     */
    private void setZoomLevel() {
        LogUtils.I(TAG, "设置缩放");
        if (mCameraType == CameraType.INNER) {
            mLivePusher.getDeviceManager().setCameraZoomRatio(Math.max(0.1f, mZoomLevel));
        } else {
            if (pushMediaProcessor != null) {
                XqmLiveCamera camera = pushMediaProcessor.getCamera();
                if (camera != null) {
                    camera.setZoom(mZoomLevel);
                }
            }
        }
    }


    /**
     * openRawResource fills value with the resource's density; using it as inTargetDensity lets
     * BitmapFactory decode without density scaling, at the image's stored pixel size.
     */
    private Bitmap decodeResource(Resources resources, int id) {

        TypedValue value = new TypedValue();

        resources.openRawResource(id, value);

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inTargetDensity = value.density;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, id, opts);
        LogUtils.i(TAG, "主播暂时离开图片大小：" + bitmap.getWidth() + " x " + bitmap.getHeight());
        return bitmap;

    }

    /**
     * Stops only the processor's capture; the processor itself stays until startPreview or release
     * replaces it.
     */
    private void stopCustomCamera() {
        LogUtils.I(TAG, "Stop custom camera");
        if (pushMediaProcessor != null) {
            pushMediaProcessor.stopPreview();
        }
    }




    /**
     * Creates a fresh RTMP-mode SDK instance and observer; startPreview releases the previous
     * instance before calling it.
     */
    private void init(){
        mLivePusher = new V2TXLivePusherImpl(context, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        mObserver = null;
        mObserver = new MyLiveObserver();
        mLivePusher.setObserver(mObserver);
        LogUtils.I(TAG, "Initial XqmPusher");
    }

    /**
     * Nothing happens unless both a view and a container exist; otherwise the view leaves the
     * layout and is unbound from the SDK.
     */
    private void releaseRenderView() {
        if (mRenderView == null) {
            return;
        }
        if (mRenderViewContainer == null) {
            return;
        }
        try {
            mRenderViewContainer.removeView(mRenderView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRenderView = null;
        //解除推流器绑定的预览控件
        mLivePusher.setRenderView(((SurfaceView) null));
        LogUtils.i(TAG, "移除预览控件");
    }

    /**
     * Unbinds the previous view, then adds the current processor's view at index 0 so it sits
     * beneath the container's other children, and ends by calling configPusher.
     */
    private void resetRenderView(CameraType customCamera) {
        releaseRenderView();
        if (pushMediaProcessor == null) {
            return;
        }
        mRenderView = pushMediaProcessor.getRenderView();
        if (customCamera == CameraType.INNER || customCamera == CameraType.VIRTURAL_CAM) {
            //内置相机的预览控件才需要直接添加进去，外采预览是通过自定义渲染后渲染到预览
            if (mRenderView instanceof SurfaceView) {
                mLivePusher.setRenderView(((SurfaceView) mRenderView));
            } else if (mRenderView instanceof TextureView) {
                mLivePusher.setRenderView(((TextureView) mRenderView));
            }
        }
        if (mRenderViewContainer != null) {
            mRenderViewContainer.addView(mRenderView, 0);
        }
        LogUtils.i(TAG, "重新添加预览控件");

        //调用此处，说明重新打开了预览，所以重新设置一次质量
        configPusher();
    }

    /**
     * Decodes the cover once and reuses it; a recycled bitmap is decoded again.
     */
    private Bitmap makeSurePushCover() {
        if(pauseCover == null || pauseCover.isRecycled()) {
            pauseCover = decodeResource(context.getResources(), R.drawable.livepusher_img_pause_publish);
        }
        return pauseCover;
    }

    /**
     * Runs 2500 ms after pause during a push and returns if resume already cleared paused;
     * otherwise it stops every camera, rebuilds the render view, shows the cover through the
     * virtual camera and drops the interim watermark.
     */
    private Runnable pauseRunner = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                return;
            }

            LogUtils.i(TAG, "开启虚拟摄像机推流");

            actionStopCamera();

            // reset renderView
            resetRenderView(mCameraType);

            // start virtual camera
            mLivePusher.startVirtualCamera(makeSurePushCover());

            // 清除水印
            setWaterMarkInternal(null);
            virtualCamShown = true;
            mLivePusher.pauseAudio();
        }
    };



    /**
     * Logs SDK events and forwards them to whichever callbacks the enclosing pusher holds at the
     * time of each event.
     */
    private final class MyLiveObserver extends V2TXLivePusherObserver {

        @Override
        public void onError(int code, String msg, Bundle extraInfo) {
            super.onError(code, msg, extraInfo);
            LogUtils.E(TAG, "onError, code:" + code + " s:" + msg + " bundle:" + extraInfo.toString());
            // These three codes clear previewStarted so the next startPreview reopens capture
            // instead of returning early.
            if (code == -1314 || code == -1316 || code == -1301) {
                previewStarted = false;
            }
            if(mErrorCallback != null) {
                mErrorCallback.onLivePusherError(code, msg, extraInfo);
            }
        }

        @Override
        public void onWarning(int code, String msg, Bundle extraInfo) {
            super.onWarning(code, msg, extraInfo);
            LogUtils.I(TAG, "onWarning, code:" + code + " s:" + msg + " bundle:" + extraInfo);
            if (code == -1314 || code == -1316 || code == -1301) {
                previewStarted = false;
            }
            if(mWarningCallback != null) {
                mWarningCallback.onLivePusherWarning(code, msg, extraInfo);
            }
        }

        @Override
        public void onCaptureFirstAudioFrame() {
            super.onCaptureFirstAudioFrame();
            LogUtils.I(TAG, "onCaptureFirstAudioFrame");
        }

        /**
         * Only the first video frame is forwarded; the first audio frame is just logged.
         */
        @Override
        public void onCaptureFirstVideoFrame() {
            super.onCaptureFirstVideoFrame();
            LogUtils.I(TAG, "onCaptureFirstVideoFrame");
            if(mFirstVideoFrameCallback != null) {
                mFirstVideoFrameCallback.onFirstVideoFrame();
            }
        }

        /**
         * This and the overrides below only defer to the base class.
         */
        @Override
        public void onMicrophoneVolumeUpdate(int volume) {
            super.onMicrophoneVolumeUpdate(volume);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
            super.onPushStatusUpdate(status, msg, extraInfo);
            LogUtils.I(TAG, "onPushStatusUpdate, code:" + status + " s:" + msg + " bundle:" + extraInfo.toString());
            if(mPushStateCallback != null) {
                mPushStateCallback.onPushStatusUpdate(status, msg, extraInfo);
            }
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            super.onSnapshotComplete(bitmap);
        }

        @Override
        public void onGLContextCreated() {
            super.onGLContextCreated();
        }

        @Override
        public void onGLContextDestroyed() {
            super.onGLContextDestroyed();
        }

        @Override
        public void onSetMixTranscodingConfig(int code, String s) {
            super.onSetMixTranscodingConfig(code, s);
        }

        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
        }

        @Override
        public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statis) {
            super.onStatisticsUpdate(statis);
            // CPU figures are integer-divided by 10 before logging, and the reported speed is
            // video plus audio bitrate.
            LogUtils.I(TAG, "Current status, CPU:" + statis.appCpu / 10 + "/" + statis.systemCpu / 10 + ", RES:" + statis.width + "*" + statis.height + ", SPD:" + (statis.videoBitrate + statis.audioBitrate) + "Kbps, FPS:" + statis.fps + ", ARA:" + statis.audioBitrate + "Kbps, VRA:" + statis.videoBitrate + "Kbps");

            LogUtils.I(TAG, "audio quality: " + mAudioQuality.name());
            if(mStaticsUpdateCallback != null) {
                mStaticsUpdateCallback.onStaticsUpdated(statis);
            }
        }
    }

    /**
     * Getters return the stored values that configPusher and startPreview apply, not values read
     * back from the SDK.
     */
    public CameraType getCameraType() {
        return mCameraType;
    }

    public Rotation getCustomPushRotation() {
        return customPushRotation;
    }

    public V2TXLiveDef.V2TXLiveRotation getRenderRotation() {
        return mRenderRotation;
    }

    public V2TXLiveDef.V2TXLiveVideoResolution getResolution() {
        return mResolution;
    }

    public V2TXLiveDef.V2TXLiveVideoResolutionMode getResolutionMode() {
        return mResolutionMode;
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPaused() {
        return paused;
    }


    /**
     * Callback setters take effect on the next event; null removes a callback, since each call
     * site checks for null.
     */
    public void setErrorCallback(CameraPush.OnErrorCallback errorCallback) {
        this.mErrorCallback = errorCallback;
    }

    public void setFirstVideoFrameCallback(CameraPush.OnFirstVideoFrameCallback firstVideoFrameCallback) {
        this.mFirstVideoFrameCallback = firstVideoFrameCallback;
    }

    public void setLivePushCallback(CameraPush.LivePushCallback pushCallback) {
        this.mLivePushCallback = pushCallback;
    }

    public void setOnCameraConnectionListener(OnCameraConnectionListener onCameraConnectionListener) {
        this.onCameraConnectionListener = onCameraConnectionListener;
    }

    public void setOnUSBConnectListener(OnUSBConnectListener usbConnectListener) {
        this.onUSBConnectListener = usbConnectListener;
    }

    public void setOnUSBDetachedListener(OnUSBDetachedListener listener) {
        this.onUSBDetachedListener = listener;
    }

    public void setOnUSBErrorListener(OnUSBErrorListener usbErrorListener) {
        this.onUSBErrorListener = usbErrorListener;
    }

    /**
     * Read only when startPreview creates a USB or custom built-in camera processor.
     */
    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPushStateCallback(CameraPush.OnPushStateCallback pushStateCallback) {
        this.mPushStateCallback = pushStateCallback;
    }

    /**
     * Not checked here; startPush validates it and reports -2 when unusable.
     */
    public void setPushUrl(String pushUrl) {
        this.mPushUrl = pushUrl;
    }

    public void setStaticsUpdateCallback(CameraPush.OnStaticsUpdateCallback staticsUpdateCallback) {
        this.mStaticsUpdateCallback = staticsUpdateCallback;
    }

    public void setWarningCallback(CameraPush.OnWarningCallback warningCallback) {
        this.mWarningCallback = warningCallback;
    }
}
