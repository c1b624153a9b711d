package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnPositiveClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.RefreshRotateAnimator;
import com.vallerel.scoreboard.pushlayer.SignInDialog;
import com.vallerel.utils.VideoQualityModel;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.GestureZoomView;
import java.util.Arrays;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    public boolean enablePusher = false;

    private final int sportType;
    private final String[] requiredPermissions;
    private XqmPusher mLivePusher;

    private ImageView ivRefresh;

    private PushVideoSettingDialog mPushVideoSettingDialog;

    private LiveVideoQuality curentQuality;
    private int currentFps;
    private int currentBitrate;
    private float currentBrightness;
    private WebCoverView webCoverView;
    private RefreshRotateAnimator refreshAnimator;
    private TextView mTextNetBusyTips;

    protected String pushingStartTime;

    private GestureZoomView gsView;
    private float currentZoomValue;
    private float maxZoomValue;

    private boolean watermarkLoadFailed;
    private ImageView ivSignal;
    private TextView tvNetSpeed;

    private Dialog dialog;
    private String liveOpenFailedId;
    private ImageView ivRefreshFailed;
    private boolean startPushOnPermissionReq;

    private ImageView btnLeftAdd;
    private ImageView btnRightAdd;
    private VerticalSeekBar verticalSeekBar;
    private LiveBottomBarViewHolder bottomBar;
    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(View.GONE);
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    private void showSignDialog() {
        SignInDialog signInDialog = new SignInDialog(LiveFootballCloudActivity.this,
                com.vallerel.commonmodle.R.style.LayerSettingDialogStyle);
        signInDialog.setCancelable(false);
        signInDialog.setCanceledOnTouchOutside(false);
        signInDialog.show();
    }

    private void initPushViewAndData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Everything below, including the permission request, runs only when enablePusher is true;
        // otherwise the activity keeps the screen on but creates no pusher, dialog or main view.
        if (enablePusher) {
            initLivePushData();
            initFragment();
            initPusher();
            initMainView();
            // 请求权限
            runtimePermission(false);
        }
    }


    /**
     * The flag is stored in a field because the permission callback runs later and must still know
     * whether to start pushing or only open the preview.
     */
    private void runtimePermission(boolean startPushOnPermissionReq) {
        this.startPushOnPermissionReq = startPushOnPermissionReq;
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            if (this.startPushOnPermissionReq) {
                checkAndStartPush();
            } else {
                intentStartPreview();
            }
        } else {
            CharSequence charSequence = PermissionDescriptionConverter.convert("视频直播功能",
                    Arrays.asList(requiredPermissions),
                    "来实现视频画面和音频数据的采集");
            // The interceptor is given the converted description so the request can show why
            // camera and microphone are needed.
            XXPermissions.with(this)
                    .permission(requiredPermissions)
                    .interceptor(new XXPermissionInterceptor(charSequence))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant (all == false) does nothing: neither push nor
                            // preview starts until every permission in requiredPermissions is
                            // granted.
                            if (all) {
                                if (LiveFootballCloudActivity.this.startPushOnPermissionReq) {
                                    checkAndStartPush();
                                } else {
                                    intentStartPreview();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial the preview is still attempted after a 100 ms delay posted
                            // on myHandler, so the screen is not left empty.
                            myHandler.postDelayed(LiveFootballCloudActivity.this::intentStartPreview, 100);
                        }
                    });
        }
    }

    protected void initLivePushData() {
        // The returned intent is discarded; this call has no effect on the fields set below.
        getIntent();
        curentQuality = VideoQualityModel.getSavedQuality();
        // Fps and bitrate are stored per quality level, so they must be read after curentQuality
        // is known.
        currentFps = VideoQualityModel.getSavedFPS(curentQuality);
        currentBitrate = VideoQualityModel.getSavedBitrate(curentQuality);
        currentBrightness = VideoQualityModel.getSavedEV();
    }
    private void initFragment() {
        // The dialog is created once; a repeated call keeps the existing listeners and settings.
        if (mPushVideoSettingDialog == null) {
            mPushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            mPushVideoSettingDialog.setOnVideoQualityChangeListener(this);
            mPushVideoSettingDialog.setOnBrightnessUpdateListener(new PushVideoSettingDialog.OnBrightnessUpdateListener() {
                @Override
                public void onBrightNessUpdated(float brightness) {
                    // Brightness changes can arrive before initPusher has created mLivePusher, so
                    // the null check is required.
                    if (null != mLivePusher) {
                        mLivePusher.setBrightness(brightness);
                    }
                }
            });
        }
    }




    protected void initPusher() {
        // The pusher must be created before the settings dialog values are pushed into it below;
        // initFragment has to run first or mPushVideoSettingDialog is null here.
        mLivePusher = new XqmPusher(this, (ViewGroup) findViewById(R.id.rootView));
        mLivePusher.setMute(false);

        // 从本地缓存获取输出参数
        mPushVideoSettingDialog.setQuality(curentQuality);
        mPushVideoSettingDialog.setFps(currentFps);
        mPushVideoSettingDialog.setBitrate(currentBitrate);
        mPushVideoSettingDialog.setExposure(currentBrightness);

        // The pusher takes its values back from the dialog rather than from the cached fields, so
        // any clamping the dialog applies also reaches the pusher.
        mLivePusher.setQuality(
                mPushVideoSettingDialog.getFps(),
                mPushVideoSettingDialog.getBitrate(),
                mPushVideoSettingDialog.getQuality()
        );
        mLivePusher.setBrightness(mPushVideoSettingDialog.getBrightness());
        mLivePusher.setLivePushCallback(this);
        // 可以从错误通知中获得错误的描述和错误码，遇见错误消息时候将错误信息通知用户
        mLivePusher.setErrorCallback(this);
        // 可以从警告通知中获得警告的描述和错误码
        mLivePusher.setWarningCallback(this);
        // 可以从状态通知中获得推流的状态：连接中、开始推流、重连、断连等状态
        mLivePusher.setPushStateCallback(this);
        mLivePusher.setStaticsUpdateCallback(this);
        mLivePusher.setFirstVideoFrameCallback(this);

        // On USB detach the user is warned only if a push was running; the push is then stopped
        // and the room closed in either case, and the preview is restarted.
        mLivePusher.setOnUSBDetachedListener(() -> {
            if (null != mLivePusher) {
                if (mLivePusher.isPushing()) {
                    singleDialog().setTitle(getResources().getString(R.string.livepusher_usb_detached))
                            .setContent(getResources().getString(R.string.livepusher_usb_detached_warn))
                            .setShowNegativeButton(false)
                            .setOnPositiveClickListener(dialog -> dialog.dismiss())
                            .show();
                }
                mLivePusher.stopPushIgnoreState(false);
                closeLiveRoom(false);
            }
            // This runs outside the null check, so it relies on mLivePusher having been set in
            // initPusher.
            mLivePusher.startPreview();
        });

    }

    private void startRefreshAnimator() {
        // The refresh button stays disabled while the animation runs, so a second load cannot be
        // started until cancelRefreshAnimator re-enables it.
        ivRefresh.setEnabled(false);
        // The animator is created lazily and reused for every later load.
        if (null == refreshAnimator) {
            refreshAnimator = new RefreshRotateAnimator(ivRefresh, this);
        }
        refreshAnimator.start();
    }

    private void cancelRefreshAnimator() {
        if (null != refreshAnimator) {
            refreshAnimator.cancel();
        }
        ivRefresh.setEnabled(true);
    }

    protected void initMainView() {
        webCoverView = findViewById(R.id.web_cover);
        if (enablePusher) {
            webCoverView.setVisibility(View.VISIBLE);
            webCoverView.setWebCoverID(getMatchId())
                    .setSportType(sportType)
                    .setRunnerDelay(WatermarkUpdateRate.getRate(null != bottomBar && bottomBar.config().isHighRefreshMode()));
            webCoverView.setWebCoverUpdateCallback(record -> {
                // Watermark records are forwarded only while pushing; updates during preview are
                // dropped.
                if (null != mLivePusher && mLivePusher.isPushing()) {
                    mLivePusher.setWaterMark(record);
                }
            });
            webCoverView.setWebCoverLoadingListener(new WebCoverView.WebCoverLoadingListener() {
                @Override
                public void onWebCoverLoadStart() {
                    startRefreshAnimator();
                }

                @Override
                public void onWebCoverLoaded() {
                    cancelRefreshAnimator();
                    // The failure flag must be updated before showRefreshFailedIcon, which reads
                    // it to decide visibility.
                    watermarkLoadFailed = false;
                    showRefreshFailedIcon();
                }

                @Override
                public void onWebCoverLoadFailed(WebView view, Throwable throwable) {
                    cancelRefreshAnimator();
                    showWebCoverRemind();
                    watermarkLoadFailed = true;
                    showRefreshFailedIcon();
                }
            });

            // The first load is triggered here, and the periodic update runnable is started after
            // the listeners are attached so no callback is missed.
            loadWaterMark(getMatchId());
            startWaterMarkRunnable();
        }
        mTextNetBusyTips = (TextView) findViewById(R.id.livepusher_tv_net_error_warning);

        mLoadingDialog = new CenterLoadingDialog(this);
    }

    protected void loadWaterMark(String matchId) {
        if (null != webCoverView) {
            webCoverView.setWebCoverID(matchId).setSportType(sportType);

            // The load is told whether a push is active at the time of the call.
            webCoverView.loadWebCoverView(null != mLivePusher && mLivePusher.isPushing());
        }
    }

    private void showRefreshFailedIcon() {
        // The failed icon is shown if either the watermark failed or a live-open failure id is
        // set; it hides only when both are clear.
        int visibility = (watermarkLoadFailed || !TextUtils.isEmpty(liveOpenFailedId)) ? View.VISIBLE : View.GONE;
        if (null != ivRefreshFailed)
            ivRefreshFailed.setVisibility(visibility);
    }


    @Override
    public void onLivePusherError(int code, String msg, Bundle extraInfo) {
        switch (code) {
            // Codes -1 to -5 only show an error dialog; no retry is offered because a restart or
            // support contact is expected.
            case -1:
                setLogText("未知错误： " + code);
                showErrorDialog("出现未知错误，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -2:// 调用API时，传入的参数不合法
                setLogText("调用 API 时，传入的参数不合法： " + code);
                showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");

                break;
            case -3:// API调用被拒绝
                setLogText("API 调用被拒绝： " + code);
                showErrorDialog("API 调用请求被拒绝，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -4:// 不支持的请求
                showErrorDialog("不支持的请求，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -5://License 不合法，调用失败
                setLogText("License 不合法，调用失败： " + code);
                setLogText(getString(R.string.livepusher_license_check_fail));
                showErrorDialog("直播 License 校验不通过，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            // A timeout is handled like a network disconnect, not with a dialog of its own.
            case -6:// 请求服务超时
                setLogText("请求服务超时： " + code);
                onNetError(null);
                break;
            case -7:
                setLogText("服务器拒绝请求： " + code);
                showRetryDialog(getResources().getString(R.string.res_oops), "服务器拒绝请求", new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the retry so it is not left over a new
                        // push attempt.
                        retryPush();
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onLivePusherWarning(int code, String msg, Bundle extraInfo) {
        switch (code) {
            case -7001:
                setLogText("code=" + code + ", 录屏被系统中断");
                break;
            case -1302:
                // 打开麦克风失败
                setLogText("code=" + code + ", 麦克风打开失败");
                ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
                break;
            case -1301:
                // 打开摄像头失败
                setLogText("code=" + code + ", 摄像头打开失败");
                onCameraOpenFailed();
                break;
            case -1308:
                // 录屏启动失败
                setLogText("code=" + code + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            case -1309:
                setLogText("code=" + code + ", 当前系统不支持屏幕分享");
                break;
            case -1314:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case -1316:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
            case 1101:
                // 网络状况不佳
                setLogText("code=" + code + ", 网络繁忙/连接状况不佳");
                showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
                break;
            case 2105:
                // 当前视频播放出现卡顿
                setLogText("code=" + code + ", 当前视频播放出现卡顿");
                break;

            case -1317:
                setLogText("code=" + code + ", 麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;

            case -1319:
                setLogText("code=" + code + ", 麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;

            default:
                break;
        }
    }


    @Override
    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        switch (status) {
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + status + ", 连接中");
                showNetBusyTips(getResources().getString(R.string.livepusher_net_connecting), true, 2000L);

                break;
            case V2TXLivePushStatusConnectSuccess:
                hideNetBusyTips();
                setLogText("code=" + status + ", 开始推流");
                hideLoadingDialog();
                // 最大缩放值未初始化时从推流器同步
                if (0 == maxZoomValue || maxZoomValue == 100) {
                    maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
                    // The seek bar takes an int, so a fractional max or zoom is truncated, e.g.
                    // 7.5 becomes 7.
                    verticalSeekBar.setMax((int) maxZoomValue);
                    verticalSeekBar.setProgress((int) currentZoomValue);
                    gsView.setMax(maxZoomValue);
                    gsView.setProgress(currentZoomValue);
                }
                // The zoom is reapplied on every successful connect, since the stored
                // currentZoomValue must survive reconnects.
                mLivePusher.setZoomLevel(currentZoomValue);
                // The start time is set only on the first successful connect; reconnects keep the
                // original value.
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = XqmTimeUtil.getNetDateText();
                }
                // The signal icon and speed text share visibility, so the text always follows the
                // icon.
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + status + ", 重连中");
                // A delay of 0 is passed for the reconnect tip, unlike the 2000 ms used while
                // connecting.
                showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry), 0L);
                break;
            case V2TXLivePushStatusDisconnected:
                hideNetBusyTips();
                setLogText("code=" + status + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
                hideLoadingDialog();
                // The SDK has given up after repeated reconnects, so restarting the push is left
                // to the network error handling.
                onNetError(null);
                break;
        }
    }

    @Override
    public void onFirstVideoFrame() {
        setLogText("首帧视频采集完成");
        if (0 == maxZoomValue || maxZoomValue == 100) {
            maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setMax(maxZoomValue);
            gsView.setProgress(currentZoomValue);
        }
        mLivePusher.setZoomLevel(currentZoomValue);
    }

}
