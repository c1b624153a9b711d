/*
 * Base presenter for the live-push screen that ties an XqmPusher to a LivePushView and the room
 * data in LivePushDataImpl. The constructor loads the saved quality settings and shows them, but
 * creates no pusher. initPusher must run before most controls have any effect, because it builds
 * the pusher, registers every callback and applies the cached settings. Starting goes through
 * actionStartPush, which either asks the subclass for a push URL or calls startPush. Results flow
 * back through the pusher callbacks: push state, errors, warnings and statistics. Statistics feed
 * the net-speed display and a delayed poor-network check run on mH, while lifecycle methods handle
 * the kick-out registration, the battery receiver, pause and resume.
 */
package com.vallerel.livepusher.ui.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.Releasable;
import co.vallerel.cpuinfo.temperrature.BatteryInfoReceiver;

import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.XqmPresenter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camera.OnCameraConnectionListener;
import com.vallerel.livepusher.camera.OnUSBConnectListener;
import com.vallerel.livepusher.camera.OnUSBDetachedListener;
import com.vallerel.livepusher.camera.OnUSBErrorListener;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.scoreboard.PushNetUtil;
import com.vallerel.presenter.LivePushView;
import com.vallerel.presenter.PushCallback;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.receiver.LivePushConflictReceiver;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.LiveKickOutCommandSender;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.TemperatureUtil;
import com.vallerel.utils.VideoQualityModel;
import com.vallerel.viewmodel.CloseLiveFailedCallback;
import com.vallerel.viewmodel.LivePushDataImpl;
import com.yanzhenjie.permission.AndPermission;

public abstract class XqmPushPresenter extends XqmPresenter implements Releasable {

    /**
     * Tag shared by every log line written here, both through LogUtils and through Log.
     */
    private static final String TAG = "XqmLivePush";
    /**
     * Only one conflict receiver is kept; registerBroadcastReceiver unregisters and replaces any
     * earlier one.
     */
    private LivePushConflictReceiver livePushConflictReceiver;

    public boolean isWebView() {
        return false;
    }

    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    /**
     * Optional listener; every call site checks it for null, so leaving it unset only skips the
     * notifications.
     */
    private PushCallback pushCallback;

    public LiveVideoQuality getCurrentQuality() {
        return currentQuality;
    }

    /**
     * These four settings fields are what switchQuality compares a request against, and what
     * initPusher applies to a new pusher.
     */
    protected LiveVideoQuality currentQuality;

    /**
     * The setters below only store values and never touch mLivePusher; applying them to a live
     * pusher is left to the caller.
     */
    public void setCurrentFps(int currentFps) {
        this.currentFps = currentFps;
    }

    public void setCurrentQuality(LiveVideoQuality currentQuality) {
        this.currentQuality = currentQuality;
    }

    public void setCurrentBitrate(int currentBitrate) {
        this.currentBitrate = currentBitrate;
    }

    /**
     * Stored in currentBrightness, which getCurrentEv later returns.
     */
    public void setCurrentEv(float currentEv) {
        this.currentBrightness = currentEv;
    }

    protected int currentFps;
    protected int currentBitrate;
    protected float currentBrightness;
    protected LivePushView mUI;
    /**
     * Built from the view's context and holds the live ID, push URL and live type given to
     * updateData.
     */
    protected LivePushDataImpl mData;

    public XqmPushPresenter(LivePushView ui, LifecycleOwner lifecycleOwner, BaseActivity baseActivity) {
        super(ui, lifecycleOwner);
        this.mUI = ui;
        mData = new LivePushDataImpl(ui.getContext());

        // Quality is read first because the saved fps and bitrate are looked up per quality.
        currentQuality = VideoQualityModel.getSavedQuality();
        currentFps = VideoQualityModel.getSavedFPS(currentQuality);
        currentBitrate = VideoQualityModel.getSavedBitrate(currentQuality);
        currentBrightness = VideoQualityModel.getSavedEV();
        this.baseActivity = baseActivity;

        // Shows the saved settings right away, before any pusher exists to use them.
        mUI.updatePushSetting(currentFps, currentBitrate, currentQuality, currentBrightness);
    }

    public boolean isFailedOpenLive() {
        return failedOpenLive;
    }

    /**
     * Starts false and is only read here, through isFailedOpenLive.
     */
    protected boolean failedOpenLive;

    /**
     * actionStartPush later checks the push URL stored here to decide whether a URL request is
     * needed first.
     */
    public void updateData(String liveID, String pushUrl, int liveType) {
        mData.initialData(liveID, pushUrl, liveType);
    }


    /**
     * Called by actionStartPush when no push URL is stored yet.
     */
    abstract void requestLivePushUrl();

    /**
     * The base version only hides loading. stopPush calls it with kickouted false, and
     * handleUSBDetached calls it with true. Because the method is package-private and not final,
     * same-package subclasses can override it.
     */
    void liveClose(boolean kickouted, boolean isFinish) {
        hideLoading();
    }

    public void stopPush() {
        stopPush(false);
    }

    /**
     * stopPush
     *
     * @param isFinishPush 是否结束推流
     */
    public void stopPush(boolean isFinishPush) {
        // The loading shown here is hidden again by the base liveClose right after the stop,
        // unless liveClose is overridden.
        showLoading("正在停止直播推流，请稍候...");
        // Dereferences mLivePusher directly, so initPusher must have run.
        mLivePusher.stopPush();
        liveClose(false, isFinishPush);
    }

    /**
     * Null until initPusher and again after release; most methods below check for null and do
     * nothing without a pusher.
     */
    protected XqmPusher mLivePusher;
    /**
     * Runs on the main looper and is used only for the delayed poor-network check, which release
     * cancels.
     */
    protected Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Creates the pusher inside the given container, resets the render rotation to 0, wires all
     * listeners to this presenter, and applies the cached quality settings.
     */
    public void initPusher(ViewGroup container) {
        mLivePusher = new XqmPusher(getContext(), container);
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
        mLivePusher.setLivePushCallback(livePushCallback);
        mLivePusher.setErrorCallback(onErrorCallback);
        mLivePusher.setWarningCallback(onWarningCallback);
        mLivePusher.setPushStateCallback(onPushStateCallback);
        mLivePusher.setFirstVideoFrameCallback(onFirstVideoFrameCallback);
        mLivePusher.setStaticsUpdateCallback(onStaticsUpdateCallback);
        mLivePusher.setOnUSBDetachedListener(usbDetachedListener);
        mLivePusher.setOnUSBErrorListener(usbErrorListener);
        mLivePusher.setOnUSBConnectListener(usbConnectListener);
        mLivePusher.setOnCameraConnectionListener(onCameraConnectionListener);
        mLivePusher.setQuality(currentFps, currentBitrate, currentQuality, currentBrightness);
    }

    public void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        if (mLivePusher != null) {
            mLivePusher.setAudioQuality(quality);
        }
    }

    /**
     * Passes the value to the pusher only; currentBrightness is left unchanged.
     */
    public void setPushVideoBrightness(float ev) {
        if (mLivePusher != null) {
            mLivePusher.setBrightness(ev);
        }
    }

    /**
     * Cached so onResume and a successful push start can reapply it, because the pusher may not
     * keep the mute state across pause and start.
     */
    private boolean isMute;

    public void setPushMute(boolean isMute) {
        this.isMute = isMute;
        if (mLivePusher != null) {
            mLivePusher.setMute(isMute);
        }
    }

    /**
     * Reapplied on startPush and on push resume; switchCamera resets it to 0.1.
     */
    private float currentUIZoomLevel = 0;

    public void setPushZoom(float zoom) {
        this.currentUIZoomLevel = zoom;
        if (mLivePusher != null) {
            mLivePusher.setZoomLevel(zoom);
        }
    }

    public void setWaterMark(Bitmap mWaterMark) {
        if (mLivePusher != null) {
            mLivePusher.setWaterMark(mWaterMark);
        }
    }

    /**
     * Set once, on the first successful connection, and not cleared anywhere in this class.
     */
    private String pushingStartTime = null;

    public void setPushRotation(V2TXLiveDef.V2TXLiveVideoResolutionMode resolutionMode) {
        if (mLivePusher != null) {
            mLivePusher.setPushRotation(resolutionMode);
        }
    }

    public void setCustomPushRotation(Rotation resolutionMode) {
        if (mLivePusher != null) {
            mLivePusher.setCustomPushRotation(resolutionMode);
        }
    }

    public void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        if (mLivePusher != null) {
            mLivePusher.setRenderRotation(rotation);
        }
    }

    /**
     * Reports false when no pusher exists, as do isCameraPreviewStarted and isPushMute.
     */
    public boolean isPushing() {
        return mLivePusher != null && mLivePusher.isPushing();
    }

    public boolean isCameraPreviewStarted() {
        return mLivePusher != null && mLivePusher.isPreviewStarted();
    }

    public boolean isUsbCamera() {
        return mLivePusher.isUsbCamera();
    }

    public boolean isUSBCameraConnected() {
        return mLivePusher.isUSBConnected();
    }


    public boolean isPushMute() {
        return mLivePusher != null && mLivePusher.isMute();
    }


    public String getLiveID() {
        return mData.getLiveID();
    }


    /**
     * Thresholds step down from the top: 1800 or more gives 1080P, 1200 to 1799 gives 720P, and
     * anything lower gives 540P. For example, 1500 yields 720P and exactly 1800 yields 1080P.
     */
    public LiveVideoQuality getRecommendQuality(int netSpeed) {
        if (netSpeed >= 1800)
            return LiveVideoQuality.QUALITY_1080P;
        if (netSpeed >= 1200)
            return LiveVideoQuality.QUALITY_720P;
        return LiveVideoQuality.QUALITY_540P;
    }

    /**
     * Both rotation getters return null when there is no pusher.
     */
    public V2TXLiveDef.V2TXLiveVideoResolutionMode getPushRotation() {
        return mLivePusher == null ? null : mLivePusher.getResolutionMode();
    }

    public V2TXLiveDef.V2TXLiveRotation getRenderRotation() {
        return mLivePusher == null ? null : mLivePusher.getRenderRotation();
    }

    public CameraType getCameraType() {
        return mLivePusher.getCameraType();
    }

    public Rotation getCutomPushRotation() {
        return mLivePusher.getCustomPushRotation();
    }

    /**
     * Stopping first matters, because startPushPreview skips the start when a preview is already
     * running.
     */
    public void restartPreview() {
        mLivePusher.stopPreview();
        startPushPreview();
    }

    public void startPushPreview() {
        // Without camera permission this does nothing and reports nothing.
        if (AndPermission.hasPermissions(CommonAppConfig.appContext, Manifest.permission.CAMERA)) {
            if (mLivePusher != null && !mLivePusher.isPreviewStarted())
                mLivePusher.startPreview();
        }
    }

    public void actionStartPush() {
        // The kick-out command is sent before either path, whether the URL must be fetched or is
        // already known.
        LiveKickOutCommandSender.send();
        if (TextUtils.isEmpty(mData.getPushUrl())) {
            requestLivePushUrl();
        } else {
            startPush();
        }
    }

    /**
     * Stops any running push before setting the URL, so a restart uses the current URL, and then
     * reapplies the cached zoom. Success or failure comes back through
     * livePushCallback.onPushStart.
     */
    public void startPush() {
        if (mLivePusher != null) {
            mLivePusher.stopPush();
            mLivePusher.setPushUrl(mData.getPushUrl());
            mLivePusher.setZoomLevel(currentUIZoomLevel);
            mLivePusher.startPush();
        }
    }

    /**
     * Unlike stopPush, this shows no loading and does not call liveClose.
     */
    public void stopPusher() {
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
    }

    public abstract void setPushQuality(int fps, int bitrate, LiveVideoQuality quality, float ev);

    /**
     * Forwards only when at least one value differs from the stored settings. For example, with
     * 720P, 25 fps, bitrate 1500 and ev 0 stored, the same request does nothing, while ev 0.5
     * triggers setPushQuality. ev is compared with exact float equality.
     */
    public void switchQuality(int fps, int bitrate, LiveVideoQuality quality, float ev) {
        if (quality != currentQuality || fps != currentFps || bitrate != currentBitrate || ev != currentBrightness) {
            setPushQuality(fps, bitrate, quality, ev);
        }
    }

    public void switchCamera(CameraType toCameraType) {
        switchCamera(toCameraType, false);
    }

    public void switchCamera(CameraType toCameraType, boolean force) {
        // Zoom is reset before every switch, so the new camera starts at 0.1 rather than the
        // previous level.
        currentUIZoomLevel = 0.1f;
        if (mLivePusher != null) {
            // Switching to an unplugged USB camera mid-push is treated like a detach.
            // handleUSBDetached ends the push and then calls back here with force set.
            if (mLivePusher.isPushing() && toCameraType == CameraType.USB && !mLivePusher.isUSBConnected()) {
                handleUSBDetached();
                return;
            }
            // The zoom control is only reset for cameras other than USB, virtual camera and video
            // file.
            if (toCameraType != CameraType.USB && toCameraType != CameraType.VIRTURAL_CAM && toCameraType != CameraType.VIDEO_FILE) {
                mUI.setZoomView(currentUIZoomLevel, mLivePusher.getSupportMaxZoomLevel());
                mLivePusher.setZoomLevel(currentUIZoomLevel);
            }
            mLivePusher.switchCamera(toCameraType, force);
        }
    }

    public abstract void retryPush();

    public abstract void checkAndStartPush();

    /**
     * The push is stopped before the room-close request. Success finishes the view and failure
     * shows the error; the result arrives asynchronously through the callback.
     */
    public void closeLiveRoomAndExit() {
        mUI.showLoadingDialog("正在关闭直播间，请稍候...");
        if (isPushing()) {
            mLivePusher.stopPush(false);
        }
        mData.closeLiveRoom(new CloseLiveFailedCallback() {
            @Override
            public void onCloseLiveRoomSuccess(String livePlayUrl) {
                mUI.finish();
            }

            @Override
            public void onCloseLiveRoomFailed(String error) {
                mUI.showExitCloseLiveFailed(error);
            }
        });
    }

    private BatteryInfoReceiver batteryInfoReceiver;

    /**
     * Registers the kick-out handling under mData.getID(); onDestroy releases it with the same ID.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        PushUtils.I().sendLivePushKickOut(mData.getID());
        registerBatterInfoReceiver();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Reapplies the existing render rotation and the cached mute state before resuming, so
        // both hold after a pause.
        if (mLivePusher != null) {
            mLivePusher.setRenderRotation(mLivePusher.getRenderRotation());
            mLivePusher.setMute(isMute);
            mLivePusher.resume();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // The watermark is paused even when no pusher exists.
        mUI.pauseWatermark();
        if (mLivePusher != null) {
            setLogText("code=" +
                    "  App Presenter onPause()");
            mLivePusher.pause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The kick-out release and battery unregistration run before super.onDestroy.
        PushUtils.I().releaseLivePushKickOut(mData.getID());
        unregisterBatteryInfo();
        super.onDestroy(owner);
        LogUtils.i(TAG, "onDestroy (LifeCycle)");
    }

    /**
     * After this, null-checked methods become no-ops. The pending quality check is cancelled and
     * the pusher callbacks are dropped. The USB and camera listeners are final and stay set.
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release()====");

        if (mLivePusher != null) {
            mLivePusher.release();
        }

        mH.removeCallbacks(checkQualityRunnable);

        mLivePusher = null;
        livePushCallback = null;
        onErrorCallback = null;
        onFirstVideoFrameCallback = null;
        onPushStateCallback = null;
        onStaticsUpdateCallback = null;
        onWarningCallback = null;
    }

    /**
     * Returns true for any non-USB camera. For a USB camera, the device must be connected and its
     * preview running, otherwise a toast explains why and false is returned.
     */
    boolean checkCanStartUSBLive() {
        if (mLivePusher.isUsbCamera()) {
            if (!mLivePusher.isUSBConnected()) {
                showToast("请先接入外接设备");
                return false;
            } else if (!mLivePusher.isPreviewStarted()) {
                showToast("暂时无法直播，外接设备预览画面未显示，请稍后再试");
                return false;
            }
        }
        return true;
    }

    /**
     * liveClose and the reminder run only while pushing. The stop that ignores state and the
     * forced re-request of the USB camera run in every case.
     */
    private void handleUSBDetached() {
        if (mLivePusher.isPushing()) {
            liveClose(true, false);
            mUI.showUSBDetachedReminder(getContext().getResources().getString(R.string.livepusher_usb_detached_warn));
        }
        mLivePusher.stopPushIgnoreState(false);
        switchCamera(CameraType.USB, true);
    }

    /**
     * Grace-period marker for the poor-network check. While negative, shouldShowPoorNet recomputes
     * it as time since the push start minus 60000 ms. For example, a push started at 100000 gives
     * -30000 at 130000 and 10000 at 170000. Once positive it is no longer recomputed until a new
     * push start makes it negative again.
     */
    private long diff = -SystemClock.elapsedRealtime();
    private long startPushTimeStamp = 0;

    private CameraPush.LivePushCallback livePushCallback = new CameraPush.LivePushCallback() {

        // Event 0 is success; -3, -2 and -5 get specific messages, and any other code shows a
        // dialog quoting that code.
        @Override
        public void onPushStart(int event) {
            Log.d(TAG, "onPusherStart: code -> " + event);
            mUI.hideNetTips();
            switch (event) {
                case 0:
                    // On success, the sampler is reset, mute is reapplied, and the start time is
                    // recorded. diff is made negative again so that each new push gets a fresh 60
                    // s grace period before poor-network dialogs can appear.
                    PushNetUtil.INSTANCE.restSampler();
                    mLivePusher.setMute(isMute);
                    startPushTimeStamp = SystemClock.elapsedRealtime();
                    diff = -SystemClock.elapsedRealtime();
                    setLogText("推流成功");
                    // Global flag, cleared again in onPushStop.
                    RequestService.markAsLivePushing = true;
                    if (pushCallback != null) {
                        pushCallback.onPushStart();
                    }
                    break;
                case -3:
                    setLogText(CommonAppConfig.appContext.getString(R.string.livepusher_url_illegal));
                    mUI.showErrorDialog("直播开启失败，RTC不支持同一设备上同时推拉同一个 StreamId。");
                    break;
                case -2:
                    setLogText(CommonAppConfig.appContext.getString(R.string.livepusher_url_illegal));
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", CommonAppConfig.appContext.getString(R.string.livepusher_check_url));
                    showToast(CommonAppConfig.appContext.getString(R.string.livepusher_url_illegal));
                    break;
                case -5:
                    setLogText("License 校验失败，请检查 SDK 是否正确初始化，或 License 是否可用");
                    mUI.showErrorDialog("直播开启失败，直播 License 校验不通过，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                    break;
                default:
                    setLogText("推流失败，错误码：" + event);
                    mUI.showErrorDialog("直播开启失败，错误码：" + event);
                    break;
            }
        }

        @Override
        public void onActivityRotationObserverChange(boolean change) {

        }

        @Override
        public void onPushResume() {
            setLogText("推流继续");
            // Resuming reapplies the cached zoom, in the same way startPush does.
            mLivePusher.setZoomLevel(currentUIZoomLevel);
            if (pushCallback != null) {
                pushCallback.onPushResumed();
            }
        }

        @Override
        public void onPushPause() {
            setLogText("推流暂停");
            if (pushCallback != null) {
                pushCallback.onPushPaused();
            }
        }

        @Override
        public void onPushStop() {
            setLogText("推流停止");
            // Clears the global pushing flag and resets the sampler, matching the steps of a
            // successful start.
            RequestService.markAsLivePushing = false;
            PushNetUtil.INSTANCE.restSampler();
            if (pushCallback != null) {
                pushCallback.onPushStop();
            }
        }
    };
    private CameraPush.OnErrorCallback onErrorCallback = (code, msg, extraInfo) -> {
        // Codes -6 (timeout) and -7 (server refusal) take the network-retry path in onNetError.
        // The other listed codes show a blocking dialog, and unlisted codes are ignored.
        switch (code) {
            case -5:
                setLogText("License 不合法，调用失败： " + code);
                setLogText(CommonAppConfig.appContext.getString(R.string.livepusher_license_check_fail));
                mUI.showErrorDialog("License 不合法，暂时无法直播，请检查您的系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -3:
                setLogText("API 调用被拒绝： " + code);
                mUI.showErrorDialog("API 调用请求被拒绝，暂时无法直播，请检查您的系统日期时间设置是否正确后重启App，或联系支持人员");
                break;
            case -2:
                setLogText("调用 API 时，传入的参数不合法： " + code);
                mUI.showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");
                break;
            case -4:
                mUI.showErrorDialog("不支持的请求，暂时无法直播，请联系支持人员");
                break;
            case -6:
                setLogText("请求服务超时： " + code);
                onNetError();
                break;
            case -7:
                setLogText("服务器拒绝请求： " + code);
                onNetError();
                break;
            case -1:
                setLogText("未知错误： " + code);
                mUI.showErrorDialog("出现未知错误，暂时无法直播");
                break;
        }
    };

    /**
     * 处理警告回调
     */
    private CameraPush.OnWarningCallback onWarningCallback = (code, msg, extraInfo) -> {
        // Only some warnings reach the user: 1101 shows the network tip, several device codes
        // toast, and -1301 shows a dialog. The rest are only logged, and unlisted codes are
        // ignored.
        switch (code) {
            case 1101:
                setLogText("code=" + code + ", 网络繁忙/连接状况不佳");
                showNetBusyTips(CommonAppConfig.appContext.getResources().getString(R.string.livepusher_network_warning_hint));
                break;
            case -1317:
                setLogText("code=" + code + ", 麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;
            case -1314:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case -1319:
                setLogText("code=" + code + ", 麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;
            case -1316:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
            case -1308:
                setLogText("code=" + code + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            case -1309:
                setLogText("code=" + code + ", 当前系统不支持屏幕分享");
                break;
            case -7001:
                setLogText("code=" + code + ", 录屏被系统中断");
                break;
            case 2105:
                setLogText("code=" + code + ", 当前视频播放出现卡顿");
                break;
            case -1302:
                setLogText("code=" + code + ", 麦克风打开失败");
                showToast(CommonAppConfig.appContext.getResources().getString(R.string.livepusher_mic_failed));
                break;
            case -1301:
                setLogText("code=" + code + ", 摄像头打开失败");
                mUI.showCameraOpenFailedDialog();
                break;
        }
    };

    /**
     * Reacts to connection states. Connecting shows a green tip for 2000 ms, Reconnecting shows a
     * red tip with a cover time of 0, and Disconnected goes to onNetError after hiding the tip and
     * loading.
     */
    private CameraPush.OnPushStateCallback onPushStateCallback = (code, msg, extraInfo) -> {
        switch (code) {
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + String.valueOf(code) + ", 连接中");
                showNetBusyTips(CommonAppConfig.appContext.getResources().getString(R.string.livepusher_net_connecting), Color.GREEN, 2000L);
                break;
            case V2TXLivePushStatusConnectSuccess:
                mUI.hideNetTips();
                setLogText("code=" + String.valueOf(code) + ", 开始推流");
                mUI.hideLoadingDialog();
                // The zoom control is refreshed from the pusher's actual current and maximum zoom
                // once connected.
                mUI.setZoomView(mLivePusher.getZoomLevel(), mLivePusher.getSupportMaxZoomLevel());
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = XqmTimeUtil.getNetDateText();
                }
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + String.valueOf(code) + ", 重连中");
                showNetBusyTips(CommonAppConfig.appContext.getResources().getString(R.string.livepusher_net_err_retry), 0L);
                break;
            case V2TXLivePushStatusDisconnected:
                mUI.hideNetTips();
                setLogText("code=" + String.valueOf(code) + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
                mUI.hideLoadingDialog();
                onNetError();
                break;
            default:
                break;
        }
    };
    /**
     * Refreshes the zoom control from the pusher's current and maximum zoom when the first frame
     * arrives.
     */
    private CameraPush.OnFirstVideoFrameCallback onFirstVideoFrameCallback = () -> {
        mUI.setZoomView(mLivePusher.getZoomLevel(), mLivePusher.getSupportMaxZoomLevel());
    };

    /**
     * Delayed recheck that keeps the speed measured when it was scheduled. On run it re-evaluates
     * the live conditions, such as pushing state, network and grace period, with that stored
     * speed.
     */
    private class CheckQualityRunnable implements Runnable {
        int netSpeed;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            // Clearing the field first lets the next statistics update schedule a new check.
            checkQualityRunnable = null;
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e(TAG, "延迟校验 ✔");
                mUI.showPoorNetDialog(netSpeed);
                LogUtils.e(TAG, "显示对话框 ✔");
            } else {
                mUI.hidePoorNetDialog();
            }
        }
    }

    /**
     * Non-null means a check is pending, which keeps statistics updates from stacking multiple
     * delayed checks.
     */
    private CheckQualityRunnable checkQualityRunnable = null;

    private CameraPush.OnStaticsUpdateCallback onStaticsUpdateCallback = statistics -> {
        mUI.updateStatistics(statistics);
        // Total push rate is the sum of the two streams. For example, audio 64 plus video 1200
        // gives 1264, which is compared with currentBitrate for the speed text and icon.
        int netSpeed = statistics.audioBitrate + statistics.videoBitrate;
        mUI.updateNetSpeed(PushNetUtil.INSTANCE.getNetSpeedText(netSpeed, currentBitrate), PushNetUtil.INSTANCE.getNetSpeedIcon(netSpeed, currentBitrate));
        if (shouldShowPoorNet(netSpeed)) {
            LogUtils.e(TAG, "shouldShowPoorNetDialog TRUE");
            // At most one pending check. Hiding the dialog happens only when a check runs, not on
            // a later good update.
            if (null == checkQualityRunnable) {
                checkQualityRunnable = new CheckQualityRunnable(netSpeed);
                mH.postDelayed(checkQualityRunnable, 5000L);
                LogUtils.e(TAG, "延迟5秒");
            }
        } else {
            LogUtils.e(TAG, "shouldShowPoorNetDialog FALSE");
        }
    };

    /**
     * True only when all four hold: the network is available, a push is running, VideoQualityModel
     * reports that the speed does not match the current quality, and more than 60 s have passed
     * since the push started. Without a pusher it returns false.
     */
    private boolean shouldShowPoorNet(int netSpeed) {
        if (null == mLivePusher) return false;
        boolean qualityMatchPath = VideoQualityModel.qualityNotMatch(netSpeed, currentQuality);
        boolean hasNet = NetworkUtil.isNetworkAvailable(CommonAppConfig.appContext);
        if (diff < 0) {
            // 1 * 60 * 1000 is 60000 ms, the grace period after a push start.
            diff = SystemClock.elapsedRealtime() - startPushTimeStamp - 1 * 60 * 1000;
        }
        LogUtils.e(TAG, "时差： " + diff + " ⏰");
        return hasNet && mLivePusher.isPushing() && qualityMatchPath && diff > 0;
    }

    /**
     * USB 设备拔出监听
     */
    private final OnUSBDetachedListener usbDetachedListener = () -> {
        if (mLivePusher != null) {
            // A detach is ignored unless the active camera is USB.
            if (!isUsbCamera()) {
                return;
            }
            handleUSBDetached();
        }
    };

    /**
     * Clears any loading, such as the USB-opening message, before showing the error.
     */
    private final OnUSBErrorListener usbErrorListener = e -> {
        hideLoading();
        mUI.showErrorDialog(e.getMessage());
    };

    private final OnUSBConnectListener usbConnectListener = new OnUSBConnectListener() {
        @Override
        public void onUSBConnecting() {
            // The loading and the toast below appear only when the active camera is USB.
            // onUSBConnected hides loading in every case.
            if (mLivePusher.isUsbCamera()) {
                showLoading("正在开启USB摄像头，请稍候...");
            }
        }

        @Override
        public void onUSBConnected() {
            hideLoading();
            if (mLivePusher.isUsbCamera()) {
                showToast("已连接USB摄像头");
            }
        }

        @Override
        public void onUSBDisconnected() {
        }
    };

    /**
     * Shows loading while a camera opens and hides it on open or close. A close with a cause also
     * toasts the cause's message.
     */
    private final OnCameraConnectionListener onCameraConnectionListener = new OnCameraConnectionListener() {
        @Override
        public void onCameraConnecting() {
            showLoading("摄像头打开中...");
        }

        @Override
        public void onCameraOpened() {
            hideLoading();
        }

        @Override
        public void onCameraClosed(Throwable e) {
            if (e != null) {
                showToast(e.getMessage());
            }
            hideLoading();
        }
    };

    /**
     * Writes to the log only, never to the UI.
     */
    private void setLogText(String text) {
        LogUtils.i(TAG, text);
    }

    /**
     * When not pushing, the listener is told the push stopped, and the preview is restarted with
     * the watermark removed. When pushing, only the push is stopped. The retry dialog is shown in
     * both cases.
     */
    private void onNetError() {
        if (mLivePusher != null) {
            if (!mLivePusher.isPushing()) {
                if (pushCallback != null) {
                    pushCallback.onPushStop();
                }
                mLivePusher.stopPreview();
                mLivePusher.setWaterMark(null);
                if (mUI != null) {
                    mLivePusher.startPreview();
                }
            } else {
                mLivePusher.stopPush();
            }
        }

        mUI.showRetryDialog("网络请求失败，请检查您的手机系统日期时间设置是否正确，同时检查您的网络连接后再试");
    }

    /**
     * Defaults the colour to red; the single-argument overload below also defaults the cover time
     * to 5000 ms.
     */
    private void showNetBusyTips(String tip, long delay) {
        showNetBusyTips(tip, Color.RED, delay);
    }

    private void showNetBusyTips(String tip) {
        // Every tip is suppressed while the activity reports isHideAll.
        if (baseActivity != null && baseActivity.isHideAll()) {
            return;
        }
        showNetBusyTips(tip, 5000L);
    }

    private void showNetBusyTips(String tip, int fontColor, long coverTime) {
        if (baseActivity != null && baseActivity.isHideAll()) {
            return;
        }
        mUI.showNetTips(tip, fontColor, coverTime);
    }

    private void registerBatterInfoReceiver() {
        // Unregistering first keeps at most one battery receiver registered. It also hides the
        // battery display until the next update arrives.
        unregisterBatteryInfo();
        batteryInfoReceiver = new BatteryInfoReceiver((temperature, batteryState) -> {
            if (mUI != null) {
                mUI.updateBatteryInfo(TemperatureUtil.getTemperatureText(temperature, batteryState));
            } else {
                LogUtils.i(TAG, "mUI is null, Battery Info Receiver can deliver the latest state.");
            }
        });
        LogUtils.i(TAG, "Register Battery Info Receiver");
        // Listens for the platform's battery-changed broadcast and shows the temperature text on
        // each update.
        BroadCastUtils.reg(getContext(), batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void unregisterBatteryInfo() {
        if (batteryInfoReceiver != null) {
            // Exceptions are swallowed, so an already-unregistered receiver does not stop the
            // cleanup. The battery display is hidden whether or not a receiver existed.
            try {
                getContext().unregisterReceiver(batteryInfoReceiver);
            } catch (Exception ignored) {

            }
            batteryInfoReceiver = null;
        }
        mUI.hideBatteryInfo();
        LogUtils.i(TAG, "Unregister Battery Info Receiver");

    }

    public void registerBroadcastReceiver(AppCompatActivity activity) {
        // Any earlier receiver is removed before a new one is created, so repeated calls do not
        // register duplicates.
        if (livePushConflictReceiver != null) {
            try {
                activity.unregisterReceiver(livePushConflictReceiver);
            } catch (Exception ex) {
            }
            livePushConflictReceiver = null;
        }
        livePushConflictReceiver = LivePushConflictReceiver.create().setLiveConflictCallback(() -> {
            // A conflict only acts during a push. It uses stopPusher, so no loading and no
            // liveClose follow, and then shows the conflict dialog.
            if (!isPushing()) return;
            stopPusher();
            mUI.showLiveConflictRemindDialog();
        });
        livePushConflictReceiver.register(activity);
    }

    /**
     * These getters return the stored settings, which may differ from what the pusher uses if
     * setPushVideoBrightness was called directly.
     */
    public int getCurrentBitrate() {
        return currentBitrate;
    }

    public int getCurrentFps() {
        return currentFps;
    }

    public float getCurrentEv() {
        return currentBrightness;
    }
}
