/*
 * Runs a live camera broadcast for one program: it sets up the pusher and its preview, asks for
 * camera and microphone access, gets a push URL from the server, and starts or stops the push,
 * reacting to the pusher's state, warning, error and statistics callbacks. A start goes togglePush
 * → checkPushPermissions → checkAndStartPush → actionStartPush → requestPushUrl or startPush. A
 * failure goes onNetError → retryPush → refreshPushUrl, which falls back to requestPushUrl on a
 * 401. pushSettingBean is the shared state: it carries the push URL, which is cleared whenever a
 * fresh one must be fetched, and it is saved per program and room. While a push runs, a looping
 * runnable snapshots a WebView overlay into the pusher's watermark. The same screen also keeps the
 * seek bar and pinch-zoom view in sync, raises a poor-network hint, handles chat muting and
 * sharing, and closes the live room on the server before it finishes.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.NoScrollWebView;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.LiveRoomDetailBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.SaveMyLiveRoomParam;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.WaterMarkWebClient;
import com.vallerel.livepusher.camerapush.ui.WebCoverManager;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.livepusher.camerapush.v2.CameraPushImpl;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.ShareUrlBuilder;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.LiveChatView;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import org.xutils.common.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for every pusher callback, the settings fragment and the
 * quality dialog. initPusher and initFragment register it, so these callbacks arrive only after
 * initPushViewAndData has run.
 */
public class ActivityLiveActivity extends BaseActivity
        implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    /**
     * Intent key for a serialized PushSettingBean. When it is present, initLivePushData uses it in
     * place of the setting stored in the database.
     */
    private static final String DATA_PUSH_SETTING = "pushSettingBean";
    private static final String EXTRA_LIVE_PROGRAM = "liveProgram";
    private static final String EXTRA_MATC_DATA = "matchData";
    /**
     * Intent key for a ready push URL. initLivePushData copies it into pushSettingBean, or sets
     * the URL to null when the key is absent, so a URL saved in an earlier session is not reused.
     */
    public static final String PARAM_PUSH_URL = "pushUrl";
    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";

    private PusherSettingFragment mPusherSettingFragment;
    private PushVideoSettingDialog mPushQualityDialog;
    private CameraPush mLivePusher;
    private LiveProgramBean mLiveProgram;

    private GestureZoomView gsView;
    /**
     * Zoom bounds. MIN_ZOOM_LEVEL is the value a new or stopped push returns to. MAX_ZOOM_LEVEL is
     * the fallback maximum that setData uses when the camera reports 0, and later code treats that
     * value as "not yet known" and queries the camera again.
     */
    private static final float MIN_ZOOM_LEVEL = 0.1f;
    private static final float MAX_ZOOM_LEVEL = 100;
    /**
     * currentZoomValue is shared by the seek bar, the gesture view and the pusher. The seek bar
     * holds it as an int, so the starting 0.1 shows as progress 0.
     */
    private float currentZoomValue = MIN_ZOOM_LEVEL;
    private float maxZoomValue = 0;
    /**
     * isPushingPaused is set in onPause and cleared in onResume. While it is true, the watermark
     * runnable skips taking snapshots. pushingPausedTime keeps the last pause time, with -1
     * meaning never paused, and longTimePaused reads it.
     */
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1;
    private View rootView;
    /**
     * Request code that checkPublishPermission passes to ActivityCompat.requestPermissions; the
     * result comes back to onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_CODE = 5601;

    private LinearLayout llStartStopPush;

    private View logView;
    private VerticalSeekBar verticalSeekBar;
    private TextView tvLiveStatus;
    private TextView tvLogText;
    private TextView tvStartStopPush;
    private ImageView ivStartStopIcon;
    private ImageView ivSignal;
    private TextView tvNetSpeed;
    private TextView tvQuality;
    private ImageView ivRefresh, ivRefreshFailed;
    private CheckedImageView btnMut;
    private TextView btnExit;
    protected ScrollView scrollLog;

    private Dialog dialog;
    Dialog closeLiveFailedDialog;
    private ReminderDialog exitDialog;
    private ReminderDialog startPushRemindDialog;

    private ChatBlockListDialog chatBlockListDialog;
    private LiveChatView liveChatView;

    private ADManageDialog adManageDialog;
    private Dialog netErrorRetryDialog;
    private Dialog reminderDialog;
    private Dialog stopPushFailedDialog;
    private ReminderDialog retryDialog;

    /* UI */
    private TextView mTextNetBusyTips;
    /**
     * Settings for the current push: quality, fps, bitrate, and the push and pull URLs. A null or
     * empty push URL tells actionStartPush and requestPushUrl to fetch a new one from the server.
     */
    private PushSettingBean pushSettingBean;

    private boolean isMute;

    /**
     * A null matchData leaves out the program extra, but initLivePushData and the chat setup read
     * mLiveProgram without a null check, so callers need to pass match data that carries a
     * program.
     */
    public static void launch(Context context, MatchListDataBean matchData) {
        Intent intent = new Intent(context, ActivityLiveActivity.class);
        if (matchData != null) {
            intent.putExtra(EXTRA_LIVE_PROGRAM, matchData.getLiveProgram());
        }
        context.startActivity(intent);
    }

    /**
     * Passes the program as a Serializable extra, which onCreate reads back under
     * EXTRA_LIVE_PROGRAM.
     */
    public static void launch(Context context, LiveProgramBean liveProgramBean) {
        Intent intent = new Intent(context, ActivityLiveActivity.class);
        intent.putExtra(EXTRA_LIVE_PROGRAM, liveProgramBean);
        context.startActivity(intent);
    }

    private WebView webCover;
    private WebCoverManager webCoverManager;
    private FrameLayout flWatermark;
    /**
     * Pixel size of the watermark overlay. calWaterMarkSize computes it from the screen height,
     * and the same size is sent in the cover URL so the page renders at the size of the container.
     */
    private int waterMarkW, waterMarkH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_activity);
        rootView = findViewById(R.id.rootView);
        webCoverManager = new WebCoverManager();
        mLiveProgram = (LiveProgramBean) getIntent().getSerializableExtra(EXTRA_LIVE_PROGRAM);
        initPushViewAndData();
        initView();
        setData();
    }

    @Override
    public void onResume() {
        // This runs on every return to the screen. It reconnects the web socket if it died,
        // reapplies the local mute state to the button and the pusher, resumes the pusher, and
        // sets the render rotation again because resume may not keep it.
        super.onResume();
        LogUtils.e("code=  App onResume()");
        // 更新webSocket
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().init(mContext, myHandler);
        }
        btnMut.setChecked(isMute);
        mLivePusher.setMute(isMute);
        tvStartStopPush.setText(mLivePusher != null && mLivePusher.isPushing()
                ? getResources().getString(R.string.livepusher_stop_push)
                : mContext.getResources().getString(R.string.livepusher_start_push));
        mLivePusher.resume();
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
        isPushingPaused = false;
    }

    @Override
    protected void onPause() {
        // Pauses the pusher. It also marks the pause and its time, which makes the watermark loop
        // skip snapshots and lets longTimePaused measure the gap later.
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        mLivePusher.pause();
        isPushingPaused = true;
        pushingPausedTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky mode hides the navigation bar. It is applied again on each focus gain
        // because the system can clear these flags while focus is away, for example under a
        // dialog.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for every clickable view. Several ids share a branch because both the text
        // and its container, or the icon and its stub, can receive the tap.
        int id = view.getId();
        if (id == R.id.btn_exit) {
            onBackPressed();
        } else if (id == R.id.iv_link_off) {
            showToast("正在重连, 请稍候...");
            PushUtils.I().init(mContext, myHandler);
        } else if (id == R.id.tv_start_stop_push || id == R.id.ll_start_stop_push) {
            togglePush();
        } else if (id == R.id.iv_microphone || id == R.id.stub_microphone) {
            boolean mute = !isMute;
            isMute = mute;
            mLivePusher.setMute(mute);
            btnMut.setChecked(isMute);
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.iv_share) {
            shareLiveRoom();
        } else if (id == R.id.livepusher_btn_log) {
            toggleLogView();
        } else if (id == R.id.iv_ad_control) {
            showADManageDialog();
        } else if (id == R.id.iv_refresh || id == R.id.ll_refresh) {
            // Refresh rebuilds the watermark WebView and, if the camera preview has stopped,
            // starts it again. Without camera permission, it goes through
            // checkPushPermissions(false), which requests access but does not start a push.
            initWaterMarkView();
            //重新打开摄像头
            ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
            if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                if (AndPermission.hasPermissions(mContext, Permission.CAMERA)) {
                    mLivePusher.startPreview();
                } else {
                    checkPushPermissions(false);
                }
            }
        } else if (id == R.id.tv_great_time) {
            requestGreatMomentCreation();
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void finish() {
        // Saves the settings and stops the preview first. If a push is live, finishing waits for
        // closeLiveRoomAndExit. That method stops the push before it calls the server, so when it
        // calls finish() again after success, the else branch runs once isPushing() reports false.
        savePushSetting();
        if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
            mLivePusher.stopPreview();
        }
        if (mLivePusher != null && mLivePusher.isPushing()) {
            closeLiveRoomAndExit();
        } else {
            cancelWaterMarkRunnable();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: chat, then dialogs and the button animation, then the pusher
        // preview and instance, then the WebView. Dismissing the dialogs here keeps them from
        // outliving the activity window.
        if (liveChatView != null) {
            liveChatView.destroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The preview is stopped before destroy. destroy() is called whether or not a preview
        // was running.
        if (stopIcon != null && stopIcon.isRunning()) {
            stopIcon.stop();
        }
        if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
            mLivePusher.stopPreview();
        }
        if (mLivePusher != null) {
            mLivePusher.destroy();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        hideLoadingDialog();
        if (netErrorRetryDialog != null) {
            netErrorRetryDialog.dismiss();
        }
        if (startPushRemindDialog != null) {
            startPushRemindDialog.dismiss();
        }
        if (webCover != null) {
            webCover.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoQualityChanged(int quality, int videoQuality, int fps, int bitrate) {
        mPushQualityDialog.dismiss();
        if (videoQuality == pushSettingBean.getVideoQuality()
                && fps == pushSettingBean.getFps()
                && bitrate == pushSettingBean.getBitrate()) {
            return;
        }
        if (mLivePusher.isPushing()) {
            switchQuality(quality, fps, bitrate);
        } else {
            mLivePusher.setQuality(quality, fps, bitrate);
            pushSettingBean.setFps(fps);
            pushSettingBean.setBitrate(bitrate);
            saveQualitySetting(quality);
        }
    }

    @Override
    public void onAudioQualityChange(int quality, int value) {

    }

    @Override
    public void onHardwareAcceleration(boolean enable) {

    }

    @Override
    public void onPushStart(int code) {
        Log.d(TAG, "onPusherStart: code -> " + code);
        // Handles the code returned when a push starts: -5 is a license check failure and goes to
        // the network retry path, -2 is a bad URL and shows a toast, and 0 means success.
        switch (code) {
            case -5:
                setLogText(getString(R.string.livepusher_license_check_fail));
                onNetError();
                break;
            case -2:
                setLogText(getString(R.string.livepusher_url_illegal));
                Toast.makeText(getApplicationContext(), getString(R.string.livepusher_url_illegal), Toast.LENGTH_SHORT)
                        .show();
                Bundle bundle = new Bundle();
                bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
                break;
            // On success, the button switches to stop with its animation, the signal and speed
            // views appear, the watermark loop starts, startPushTimeStamp starts the one-minute
            // grace period for the poor-network check, and the current zoom is applied again.
            case 0:
                tvStartStopPush.setText(R.string.livepusher_stop_push);
                ivStartStopIcon.setImageDrawable(stopIcon);
                stopIcon.start();
                setLogText("推流成功");
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                startWaterMarkRunnable();
                startPushTimeStamp = System.currentTimeMillis();
                mLivePusher.setCameraZoom(currentZoomValue);
                break;
        }
        if (code != -2) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
        // Zoom is applied again 300 ms after resume, so it lands after the pusher has picked its
        // capture up again; the null check covers an activity torn down in that gap.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }
        }, 300);
    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    @Override
    public void onPushStop() {
        // Puts the start/stop button back to its idle state, hides signal and speed, and stops the
        // watermark loop, which would otherwise keep rescheduling only until it saw that the push
        // was no longer running.
        setLogText("推流停止");
        tvStartStopPush.setText(R.string.livepusher_start_push);
        ivStartStopIcon.setImageDrawable(startIcon);
        if (stopIcon.isRunning()) {
            stopIcon.stop();
        }
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
        cancelWaterMarkRunnable();
    }

    @Override
    public void onLivePusherError(int errorCode, String errorMessage, Bundle bundle) {
        // -7 offers a retry, which goes through retryPush and a URL refresh. -6 goes to the
        // network error dialog. The other codes from -5 to -1 show a single-button error dialog
        // whose OK button stops the push. Codes not listed here are ignored.
        switch (errorCode) {
            case -7:
                setLogText("服务器拒绝请求： " + errorCode);
                showRetryDialog(getResources().getString(R.string.res_oops),
                        "服务器拒绝请求", new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                retryPush();
                            }
                        });
                break;
            case -6:
                setLogText("请求服务超时： " + errorCode);
                onNetError();
                break;
            case -5:  //License 不合法
                setLogText("License 不合法，调用失败： " + errorCode);
                setLogText(getString(R.string.livepusher_license_check_fail));
                showErrorDialog("License 不合法，暂时无法直播，请联系支持人员");
                break;
            case -4:
                showErrorDialog("不支持的请求，暂时无法直播，请联系支持人员");
                break;
            case -3:
                setLogText("API 调用被拒绝： " + errorCode);
                showErrorDialog("API 调用请求被拒绝，暂时无法直播，请联系支持人员");
                break;
            case -2:  // 调用 API 时，传入的参数不合法
                setLogText("调用 API 时，传入的参数不合法： " + errorCode);
                showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");
                break;
            case -1:
                setLogText("未知错误： " + errorCode);
                showErrorDialog("出现未知错误，暂时无法直播");
                break;
        }
    }

    @Override
    public void onLivePusherWarning(int warningCode, String warningMessage, Bundle bundle) {
        // Most warnings are only logged. 1101 also shows a red tip that hides itself after 5 s.
        // Microphone and camera problems show a toast. -1301 stops the virtual camera and shows a
        // dialog that cannot be cancelled.
        switch (warningCode) {
            case -7001:
                // 录屏被系统中断
                setLogText("code=" + warningCode + ", 录屏被系统中断");
                break;
            case 2105:
                setLogText("code=" + warningCode + ", 当前视频播放出现卡顿");
                break;
            case -1308:
                // 开始屏幕录制失败，如果在移动设备出现，可能是权限被用户拒绝了
                setLogText("code=" + warningCode + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            case 1101:
                // 网络繁忙
                setLogText("code=" + warningCode + ", 网络繁忙/连接状况不佳");
                showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
                break;
            case -1309:
                // 当前系统不支持屏幕分享
                setLogText("code=" + warningCode + ", 当前系统不支持屏幕分享");
                break;
            case -1317:
                // 麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了
                setLogText("code=" + warningCode + ", 麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;
            case -1319:
                // 麦克风正在被其他程序占用
                setLogText("code=" + warningCode + ", 麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;
            case -1316:
                // 摄像头正在被其他程序占用
                setLogText("code=" + warningCode + ", 摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
            case -1314:
                // 摄像头设备未授权
                setLogText("code=" + warningCode + ", 摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case -1302:
                // 麦克风打开失败
                setLogText("code=" + warningCode + ", 麦克风打开失败");
                ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
                break;
            case -1301:
                // 摄像头打开失败
                setLogText("code=" + warningCode + ", 摄像头打开失败");
                mLivePusher.stopVirtualCamera();
                onCameraOpenFailed();
                break;
        }
    }

    @Override
    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus pushStatus, String msg, Bundle extraInfo) {
        // Disconnected goes to the retry dialog. Connecting shows a green tip for 2 s.
        // Reconnecting shows a red tip with duration 0, so it stays until a later status hides it.
        switch (pushStatus) {
            case V2TXLivePushStatusDisconnected:
                hideNetBusyTips();
                // 网络断连，且经多次重连抢救无效，请退出推流
                setLogText("code=" + pushStatus + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
                hideLoadingDialog();
                onNetError();
                break;
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + pushStatus + ", 连接中");
                showNetBusyTips(getResources().getString(R.string.livepusher_net_connecting), true, 2000);
                break;
            case V2TXLivePushStatusConnectSuccess:
                hideNetBusyTips();
                setLogText("code=" + pushStatus + ", 开始推流");
                hideLoadingDialog();
                // The maximum zoom is read again while it is still 0 or the fallback of 100,
                // because the camera may only report its real limit once connected. For example, a
                // reported 10 resizes both controls to a maximum of 10.
                if (maxZoomValue == 0 || maxZoomValue == MAX_ZOOM_LEVEL) {
                    maxZoomValue = mLivePusher.getMaxZoom();
                    setLogText("maxZoomValue=" + maxZoomValue);
                    verticalSeekBar.setMax((int) maxZoomValue);
                    verticalSeekBar.setProgress((int) currentZoomValue);
                    gsView.setMax(maxZoomValue);
                    gsView.setProgress(currentZoomValue);
                }
                // Only the first successful connection sets the start time. Later reconnects keep
                // the original value.
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = TimeUtils.getBJDateStr();
                }
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + pushStatus + ", 重连中");
                // 网络开小差，正在重连，提示不自动消失
                showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry), 0);
                break;
        }
    }

    @Override
    public void onFirstVideoFrame() {
        setLogText("首帧视频采集完成, maxZoom=" + maxZoomValue);
        if (maxZoomValue == 0 || maxZoomValue == MAX_ZOOM_LEVEL) {
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setMax(maxZoomValue);
            gsView.setProgress(currentZoomValue);
        }
        mLivePusher.setCameraZoom(Math.max(MIN_ZOOM_LEVEL, currentZoomValue));
    }

    @Override
    public void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        // 信号图标的分档以 fps * 5 为基准
        int maxSpeed = statistics.fps * 5;

        // Statistics arrive regularly while pushing. Each update refreshes the speed text and the
        // signal icon, and it may schedule the delayed poor-network check.
        if (mNetSpeed == 0) {
            mNetSpeed = 0;
        } else {
            mNetSpeed = (int) (mNetSpeed * 3.0f / 4.0f + 0 * 1.0f / 4.0f);
        }
        // 显示的网速为 videoBitrate + audioBitrate
        int netSpeed = statistics.videoBitrate + statistics.audioBitrate;
        // The speed shown is the sum of the video and audio bitrates, for example 1200 + 64 gives
        // "1264kb/s".
        tvNetSpeed.setText(String.format("%dkb/s", netSpeed));
        Log.i(TAG, "que:0,mQueDenoising:" + mNetSpeed);
        // The icon tier compares mNetSpeed with fractions of maxSpeed, which is fps × 5. At 25
        // fps, maxSpeed is 125, so the limits fall at 25, 50, 75 and 100, with values above 100
        // getting the speed0 icon. Values from 0 up to 3 get the speed5 icon.
        if (0 <= mNetSpeed && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (3 < mNetSpeed && mNetSpeed <= maxSpeed * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (maxSpeed * 0.2 < mNetSpeed && mNetSpeed <= maxSpeed * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (maxSpeed * 0.4 < mNetSpeed && mNetSpeed <= maxSpeed * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (maxSpeed * 0.6 < mNetSpeed && mNetSpeed <= maxSpeed * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > maxSpeed * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }
        // A low speed only schedules a check 5 s later, and only when none is pending.
        // CheckQualityRunnable then decides again, so a short dip does not raise the dialog.
        if (shouldShowPoorNet(netSpeed)) {
            LogUtils.e(TAG, "shouldShowPoorNetDialog TRUE");
            if (checkQualityRunnable == null) {
                checkQualityRunnable = new CheckQualityRunnable(netSpeed);
                myHandler.postDelayed(checkQualityRunnable, 5000);
                LogUtils.e(TAG, "延迟5秒");
            }
        } else {
            LogUtils.e(TAG, "shouldShowPoorNetDialog FALSE");
        }
    }

    /**
     * 处理横竖屏
     */
    @Override
    public void onActivityRotationObserverChange(boolean isOn) {
        // With system auto-rotate on, the orientation option is hidden because the device decides
        // orientation. With it off, the manual option is shown.
        if (mPusherSettingFragment != null) {
            if (isActivityCanRotation(this)) {
                mPusherSettingFragment.hideOrientationItem();
            } else {
                mPusherSettingFragment.showOrientationItem();
            }

        }
    }

    @Override
    public void onHomeOrientationChange(boolean isLandscape) {
    }

    @Override
    public void onPrivateModeChange(boolean on) {
        mLivePusher.setPrivateMode(on);
    }

    @Override
    public void onMuteChange(boolean isMute) {
        mLivePusher.setMute(isMute);
    }

    @Override
    public void onAdjustBitrateChange(boolean isAdjust) {
        // Passes the quality level that the dialog maps from the saved video quality, so the
        // adaptive bitrate range follows the current quality.
        mLivePusher.setAdjustBitrate(isAdjust, mPushQualityDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
    }

    /**
     * Maps the dialog's quality code to the stored index and the label: 2 becomes 0 (SD), 3
     * becomes 1 (HD), 7 becomes 2 (QHD). For any other code, the index is 0, the label is
     * unchanged, and the fragment's adaptive bitrate flag is kept. The three mapped codes turn
     * adaptive bitrate off.
     */
    private void saveQualitySetting(int quality) {
        int videoQuality = 0;
        boolean adjustBigBitrate = false;
        switch (quality) {
            case 2:
                videoQuality = 0;
                tvQuality.setText(R.string.livepusher_quality_sd);
                break;
            case 3:
                videoQuality = 1;
                tvQuality.setText(R.string.livepusher_quality_hd);
                break;
            case 7:
                videoQuality = 2;
                tvQuality.setText(R.string.livepusher_quality_qhd);
                break;
            default:
                videoQuality = 0;
                adjustBigBitrate = mPusherSettingFragment.isAdjustBitrate();
                break;
        }
        pushSettingBean.setVideoQuality(videoQuality);
        mPusherSettingFragment.setAdjustBitrate(adjustBigBitrate);
    }

    @Override
    public void onEnableAudioEarMonitoringChange(boolean isOn) {
        mLivePusher.enableAudioEarMonitoring(isOn);
    }

    @Override
    public void onTouchFocusChange(boolean isFocus) {
        // The focus mode is applied at once. While pushing, a toast also asks the user to stop and
        // restart the push.
        mLivePusher.setTouchFocus(isFocus);
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onEnableZoomChange(boolean isChecked) {
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            mLivePusher.snapshot();
        }
    }

    @Override
    public void onMirrorChange(boolean isMirror) {
        mLivePusher.setMirror(isMirror);
    }

    @Override
    public void onFlashLightChange(boolean isTurnOn) {
        mLivePusher.turnOnFlashLight(isTurnOn);
    }

    @Override
    public void onWatermarkChange(boolean isOn) {
        mLivePusher.setWatermark(isOn);
    }

    @Override
    public void onPureAudioPushChange(boolean isPureAudioPush) {
        mLivePusher.enablePureAudioPush(isPureAudioPush);
    }

    @Override
    public void onSendMessage(String msg) {

    }

    private void initPushViewAndData() {
        // Keeps the screen on for the whole broadcast. Data comes first because initPusher reads
        // pushSettingBean, the fragment and the quality dialog. The permission check runs last,
        // when mLivePusher exists, so the preview can start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);
        initLivePushData();
        initFragment();
        initPusher();
        initMainView();
        checkPushPermissions(false);
    }

    /**
     * Remembers whether the permission check should go on to start a push, so that the return from
     * the system settings page can repeat the same request.
     */
    private boolean startPushOnCheckPermissions = false;
    private final String[] requiredPermissions = {Permission.CAMERA,
            Permission.RECORD_AUDIO,
    };

    /**
     * The preview is tried first because camera access alone is enough for it. With both
     * permissions granted, it returns at once, after starting the push if one was asked for.
     * Otherwise it asks at runtime, and the granted, denied and rationale handlers carry the flow
     * on.
     */
    private void checkPushPermissions(boolean startPush) {
        startPushOnCheckPermissions = startPush;
        intentStartPreview();
        if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
            if (startPush) {
                checkAndStartPush();
            }
            return;
        }
        AndPermission.with(mContext)
                .runtime()
                .permission(requiredPermissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        intentStartPreview();
                        if (startPush) {
                            checkAndStartPush();
                        }
                    }
                })
                .onDenied(onDeniedAction)
                .rationale(rationale)
                .start();
    }

    // 再次启动预览
    private void intentStartPreview() {
        // Starts the preview only when camera permission is granted and no preview is running, so
        // calling it again from the grant and deny handlers is harmless.
        if (AndPermission.hasPermissions(mContext, Permission.CAMERA)) {
            if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                mLivePusher.startPreview();
            }
        }
    }

    private ReminderDialog permissionDialog;

    /**
     * The dialog is created once and shared by the rationale and the denied handlers; each caller
     * sets its own text, buttons and listeners before showing it.
     */
    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_permission_remind));
        }
        return permissionDialog;
    }

    /**
     * The preview is tried even after a denial, since microphone access alone may be what was
     * refused. A permanent denial leads to the app settings page; otherwise a toast names the
     * missing permissions.
     */
    private final Action<List<String>> onDeniedAction = new Action<List<String>>() {

        @Override
        public void onAction(List<String> permissions) {
            intentStartPreview();
            // 用户勾选了不再提示并且拒绝授予该权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                getPermissionDialog()
                        .setContent(
                                getResources().getString(
                                        R.string.res_live_push_need_permissions_go_setting,
                                        TextUtils.join("、", Permission.transformText(mContext, permissions)))
                        )
                        .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                AndPermission.with(mContext)
                                        .runtime()
                                        .setting()
                                        .onComeback(new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                // On return from settings, the check runs again with
                                                // the saved start flag, and then the flag is cleared
                                                // so a later check does not inherit it.
                                                checkPushPermissions(startPushOnCheckPermissions);
                                                startPushOnCheckPermissions = false;
                                            }
                                        })
                                        .start();
                            }
                        })
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else {
                showToast(
                        String.format("应用缺少 %s 权限",
                                TextUtils.join("、", Permission.transformText(mContext, permissions)))
                );
            }
        }
    };

    /**
     * Explains the request before the system prompt. Continue resumes it with execute(), and the
     * negative button calls cancel(), which hands control to the denied handler.
     */
    private final Rationale<List<String>> rationale = new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            final RequestExecutor fExecutor = executor;
            getPermissionDialog()
                    .setContent(getResources().getString(
                            R.string.res_live_push_need_permissions_to_go_on,
                            TextUtils.join("、", Permission.transformText(mContext, permissions))
                    ))
                    .setPositiveButtonText(getResources().getString(R.string.res_continue))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            fExecutor.execute();
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            fExecutor.cancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * Takes the settings from the intent extra, then from the database for this program and room,
     * then from a new bean. The program's id, room, sport, cover and title are then written over
     * the chosen bean, and it is saved at once, so the database matches before the pusher is
     * built.
     */
    protected void initLivePushData() {
        Intent intent = getIntent();
        pushSettingBean = (PushSettingBean) intent.getSerializableExtra(DATA_PUSH_SETTING);
        if (pushSettingBean == null && mLiveProgram != null) {
            pushSettingBean = CommonDBUtil.getActivitySetting(mLiveProgram.getId(), mLiveProgram.getRoomID());
        }
        if (pushSettingBean == null) {
            pushSettingBean = new PushSettingBean();
        }
        pushSettingBean.setActivityId(mLiveProgram.getId());
        pushSettingBean.setRoomId(mLiveProgram.getRoomID());
        pushSettingBean.setSportType(mLiveProgram.getSportType());
        pushSettingBean.setCoverUrl(mLiveProgram.getTitleImg());
        pushSettingBean.setTitle(mLiveProgram.getTitle());
        if (intent.hasExtra(PARAM_PUSH_URL)) {
            pushSettingBean.setPushUrl(intent.getStringExtra(PARAM_PUSH_URL));
        } else {
            pushSettingBean.setPushUrl(null);
        }
        CommonDBUtil.saveActivityPushSettingSync(mLiveProgram.getId(), mLiveProgram.getRoomID(), pushSettingBean);
    }

    protected ImageView btnShare;

    private void initView() {
        gsView = findViewById(R.id.gs_view);
        // The gesture view starts with maxZoomValue 0, and setData later gives it the real
        // maximum.
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(new GestureZoomView.OnScrollZoomListener() {
            @Override
            public void onScrollZoom(float zoomValue) {
                // A pinch updates the shared zoom and moves the seek bar. The seek bar's change
                // listener then applies the zoom to the pusher, so the camera is driven from one
                // place.
                currentZoomValue = zoomValue;
                verticalSeekBar.setProgress((int) currentZoomValue);
            }
        });
        initTopBar();
        initSideButton();
        initFloatingButton();
        initChatView();
    }

    private void initFloatingButton() {
        View floatLayout = findViewById(R.id.layout_floating);
        floatLayout.setVisibility(View.GONE);
        TextView tvGreatTime = floatLayout.findViewById(R.id.tv_great_time);
        // The great-moment button is sized and wired here but starts hidden.
        MethodBean.setTextViewSize_28(tvGreatTime);
        MethodBean.setMargin(tvGreatTime, DP_54, DP_54, 0, 0, 0, 0, true);
        tvGreatTime.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        d.setBounds(0, 0, DP_17, DP_18);
        tvGreatTime.setCompoundDrawables(null, d, null, null);
        tvGreatTime.setOnClickListener(this);
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the program's room id as a string. The mute button starts from the
        // program's stored muted flag.
        final String chatRoomId = "" + mLiveProgram.getRoomID();
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.changeSilenceButtonState(mLiveProgram.isMuted());
        liveChatView.setType(1);
        liveChatView.joinChatRoom();
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });
    }

    private void showChatBlockList(String chatRoomId) {
        // A new block-list dialog replaces any earlier one each time. Its switch sends the
        // opposite of "enabled" as the silence flag.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!mLiveProgram.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enabled) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                checkAndToggleSilenceState(!enabled);
            }
        });
        chatBlockListDialog.show();
    }

    /**
     * Fetches the current room details first and copies them into SaveMyLiveRoomParam, so the
     * saved record differs only in the muted flag. When there is no data, an error code or a
     * failure, the loading indicators are cleared.
     */
    private void checkAndToggleSilenceState(final boolean isSilence) {
        NetworkFactory.getMyLiveRoomDetails(mContext, new RequestService.ObjectCallBack<LiveRoomDetailBean>() {
            @Override
            public boolean onObjectCache(BaseBean<LiveRoomDetailBean> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<LiveRoomDetailBean> bean) {
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        SaveMyLiveRoomParam param = new SaveMyLiveRoomParam();
                        param.setMuted(isSilence);
                        param.setCoverPhoto(bean.getData().getCoverPhoto());
                        param.setRoomName(bean.getData().getRoomName());
                        param.setAuthorName(bean.getData().getAuthorName());
                        param.setIntroduction(bean.getData().getIntroduction());
                        param.setAuthorPhoto(bean.getData().getAuthorPhoto());
                        param.setRoomLinks(bean.getData().getLinks());
                        param.setOfficialAccountsName(bean.getData().getOfficialAccountsName());
                        param.setOfficialAccountsQrCode(bean.getData().getOfficialAccountsQrCode());
                        param.setTag(bean.getData().getTag());
                        toggleSilenceState(param);
                    } else {
                        showToast("操作失败，直播间信息获取失败");
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                    }
                } else {
                    showToast(bean.getMsg());
                    liveChatView.setShowSilenceLoading(false);
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.showChatRoomStateLoading(false);
                    }
                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                liveChatView.setShowSilenceLoading(false);
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Sends the full param as a string. Only a 200 reply updates mLiveProgram's muted flag, and
     * the chat button and dialog are then redrawn from that flag instead of from the request.
     */
    private void toggleSilenceState(SaveMyLiveRoomParam param) {
        NetworkFactory.saveMyLiveRoom(mContext, param.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> bean) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                if (bean.getCode() == 200) {
                    mLiveProgram.setMuted(param.isMuted());
                    liveChatView.changeSilenceButtonState(mLiveProgram.isMuted());
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.changeChatRoomState(!mLiveProgram.isMuted());
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void initFragment() {
        // Both objects are created only once and register this activity as their listener. The
        // fragment loads its saved config here, and initPusher reads it right after.
        if (mPusherSettingFragment == null) {
            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }
        // 画质
        if (mPushQualityDialog == null) {
            mPushQualityDialog = new PushVideoSettingDialog(this, true);
            mPushQualityDialog.setOnVideoQualityChangeListener(this);
        }
    }

    /**
     * @param context
     * @return 系统设置中是否开启了"自动旋转屏幕"
     */
    private boolean isActivityCanRotation(Context context) {
        //1:开启，0：关闭
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    private Uri getUri(Context context, String authority, File rlCameraFile) {
        Uri rlQrCameraUri;
        if (Build.VERSION.SDK_INT >= 24) {
            rlQrCameraUri = FileProvider.getUriForFile(context, authority, rlCameraFile);
        } else {
            rlQrCameraUri = Uri.fromFile(rlCameraFile);
        }
        return rlQrCameraUri;
    }

    /**
     * 推流视频质量等设置
     */
    protected void initPusher() {
        /*推流管理调用类*/
        TXCloudVideoView videoView = findViewById(R.id.livepusher_tx_cloud_view);
        // Builds the pusher on the cloud video view and applies its settings. Rotation is fixed at
        // 270 with auto rotation off. Mute, watermark, pure audio and ear monitoring come from the
        // fragment, and touch focus starts off.
        mLivePusher = new CameraPushImpl(this, videoView);
        // 竖屏默认关掉自动旋转
        mLivePusher.setAutoRotation(false);

        // 横竖屏画面旋转的角度
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);

        mLivePusher.setMute(mPusherSettingFragment.isMute());
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(false);
        /*是否为纯音频推流*/
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        // 处理画质
        if (pushSettingBean != null) {
            // The saved video quality, fps and bitrate are copied into the dialog first, so the
            // setQuality call below uses the stored values, not the dialog's defaults.
            mPushQualityDialog.setQuality(mPushQualityDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
            mPushQualityDialog.setFps(pushSettingBean.getFps());
            mPushQualityDialog.setBitrate(pushSettingBean.getBitrate());
        }
        mLivePusher.setQuality(mPushQualityDialog.getQuality(), mPushQualityDialog.getFps(),
                mPushQualityDialog.getBitrate());

        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());

        // All callbacks point at this activity. After this step, the pusher's events reach the
        // on... handlers above.
        mLivePusher.setLivePusherCallback(this);
        mLivePusher.setOnErrorCallback(this);
        mLivePusher.setOnWarningCallback(this);
        mLivePusher.setPushStateCallback(this);
        mLivePusher.setStaticsUpdateCallback(this);
        mLivePusher.setFirstVideoFrameCallback(this);
    }

    protected void initMainView() {
        // Sizes the watermark container and loads its page before anything is pushed. The loading
        // dialog created here is the one that showLoadingDialog and hideLoadingDialog use.
        flWatermark = findViewById(R.id.fl_water_mark);
        flWatermark.setVisibility(View.VISIBLE);
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        initWaterMarkView();
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);
        // 加载动画
        mLoadingDialog = new CenterLoadingDialog(this);
    }

    /**
     * Makes a new cover manager, sizes the container again and replaces the WebView. This is also
     * the refresh button's way to reload a template that failed.
     */
    private void initWaterMarkView() {
        // 初始化 webView
        webCoverManager = new WebCoverManager();
        flWatermark = findViewById(R.id.fl_water_mark);
        flWatermark.setVisibility(View.VISIBLE);
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        // 初始化recordWebView
        initWebCoverView();
    }

    // 设置webview到页面中
    private void initWebCoverView() {
        // Any old WebView is destroyed before the new one is added at index 0, so it sits below
        // the container's other children. The page then loads at the computed size.
        removeWebView();
        webCover = buildWebCover();
        flWatermark.addView(webCover, 0);
        loadWaterMark();
    }

    //dealloc web
    private void removeWebView() {
        // The view is removed from its parent and its history and cache are cleared before
        // destroy(). The field is then set to null, so a second call does nothing.
        if (webCover != null) {
            flWatermark.removeView(webCover);
            webCover.clearHistory();

            webCover.clearCache(true);
            webCover.destroy();
            webCover = null;
        }
    }

    private WebView buildWebCover() {
        WebView webCover = new NoScrollWebView(mContext);
        webCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WaterMarkWebClient waterMarkWebClient = new WaterMarkWebClient();
        // When loading fails, the broken WebView is removed, a retry dialog appears and the failed
        // marker shows beside the refresh icon.
        waterMarkWebClient.setOnPageLoadFailedListener(new WaterMarkWebClient.OnPageLoadFailedListener() {
            @Override
            public void onPageLoadFailed(WebView view) {
                removeWebView();
                showWebCoverRemind();
                if (ivRefreshFailed != null) {
                    ivRefreshFailed.setVisibility(View.VISIBLE);
                }
            }
        });
        webCoverManager.config(webCover, waterMarkWebClient);
        return webCover;
    }

    //load url
    private void loadWaterMark() {
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(View.GONE);
        }
        // Hides the failed marker first, then loads the program's cover URL, which carries the
        // overlay width and height.
        webCoverManager.load(webCover, webCoverManager.getActivityLiveCoverUrl(mLiveProgram.getId(), waterMarkW, waterMarkH));
    }

    /**
     * 计算尺寸
     */
    private void calWaterMarkSize() {
        // The height comes from the screen height through the cover manager, and the width is that
        // height times COVER_RATIO, rounded down to whole pixels.
        waterMarkH = webCoverManager.computeHeight(getResources().getDisplayMetrics().heightPixels);
        waterMarkW = (int) Math.floor(waterMarkH * WebCoverManager.COVER_RATIO);
    }

    private void setWaterMarkLayoutSize(int width, int height) {
        // The container lives in a ConstraintLayout, so its params are cast to that type before
        // the fixed size is set.
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) flWatermark.getLayoutParams();
        clp.width = width;
        clp.height = height;
        flWatermark.setLayoutParams(clp);
    }

    // 顶部
    private void initTopBar() {
        // The top bar's padding adds statusBarHeight so its contents sit below the status bar.
        ConstraintLayout clTop = findViewById(R.id.cl_top);
        clTop.setBackgroundColor(Color.parseColor("#88141414"));
        clTop.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);

        // 左侧 退出按钮
        btnExit = clTop.findViewById(R.id.btn_exit);
        btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        d.setBounds(0, 0, DP_15, DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        btnExit.setOnClickListener(this);

        // 右侧 广告控制
        ImageView mIvAdControl = findViewById(R.id.iv_ad_control);
        MethodBean.setMargin(mIvAdControl, DP_20, DP_20, 0, 0, DP_16, 0, true);
        mIvAdControl.setOnClickListener(this);

        LinearLayout refreshLayout = findViewById(R.id.ll_refresh);
        MethodBean.setMargin(refreshLayout, -2, DP_20, 0, 0, DP_16, 0, true);

        ivRefresh = findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefresh, DP_20, DP_20, 0, 0, 0, 0, true);
        refreshLayout.setOnClickListener(this);
        ivRefreshFailed = findViewById(R.id.iv_upload_failed);
        MethodBean.setMargin(ivRefreshFailed, DP_14, DP_14, 0, 0, DP_6, 0, true);
        // 右侧 分享
        btnShare = clTop.findViewById(R.id.iv_share);
        MethodBean.setMargin(btnShare, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnShare.setOnClickListener(this);

        // 右侧 清晰度
        tvQuality = clTop.findViewById(R.id.stub_quality);
        MethodBean.setMargin(tvQuality, -2, DP_28, DP_32, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvQuality);
        tvQuality.setPadding(DP_11, DP_4, DP_11, DP_4);
        tvQuality.setOnClickListener(this);

        // 右侧 信号
        ivSignal = clTop.findViewById(R.id.stub_signal);
        ivSignal.setVisibility(View.GONE);
        MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);
        // 右侧 网速
        tvNetSpeed = clTop.findViewById(R.id.stub_speed);
        tvNetSpeed.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tvNetSpeed);
        MethodBean.setMargin(tvNetSpeed, DP_10, 0, 0, 0);
        // 右侧 麦克风
        btnMut = clTop.findViewById(R.id.stub_microphone);
        MethodBean.setMargin(btnMut, DP_20, DP_20, 0, 0, DP_6, 0, true);
        btnMut.setOnClickListener(this);
    }

    /**
     * startIcon shows while idle. stopIcon is an animation that runs while pushing and is stopped
     * in onPushStop, togglePush and onDestroy.
     */
    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;

    private void initSideButton() {
        // 右下 开始/停止 推流
        startIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_play);
        // The cast relies on res_ic_start_live being an animation-list drawable.
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.res_ic_start_live);
        llStartStopPush = findViewById(R.id.ll_start_stop_push);
        MethodBean.setMargin(llStartStopPush, DP_98, -2, DP_16, 0, 0, DP_24, true);
        llStartStopPush.setPadding(DP_8, DP_5, DP_8, DP_5);
        ivStartStopIcon = findViewById(R.id.iv_start_stop_icon);
        MethodBean.setLayoutSize(ivStartStopIcon, DP_18, DP_18);
        ivStartStopIcon.setImageDrawable(startIcon);
        tvStartStopPush = findViewById(R.id.tv_start_stop_push);
        MethodBean.setMargin(tvStartStopPush, DP_8, 0, 0, 0);
        MethodBean.setTextViewSize_26(tvStartStopPush);
        llStartStopPush.setOnClickListener(this);
        initZoomView();
        tvStartStopPush.setVisibility(View.VISIBLE);
    }

    // 缩放按钮
    private void initZoomView() {
        View zoomControl = findViewById(R.id.layout_zoom_control);
        zoomControl.setVisibility(View.VISIBLE);
        MethodBean.setMargin(zoomControl, -2, 0, 0, 0, DP_30, DP_24, true);
        zoomControl.setPadding(0, DP_12, 0, DP_12);
        verticalSeekBar = zoomControl.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, DP_30, -2, 0, 0, 0, 0, true);
        // Each progress change applies the zoom to the pusher and updates the gesture view, so the
        // camera follows both user drags and progress set from code.
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentZoomValue = progress;
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the zoom once more from the final thumb position when the drag ends.
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
                LogUtils.e("GestureZoomView", "onStopTrackingTouch");
            }
        });
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    private void setData() {
        tvQuality.setText(pushSettingBean.getQualityName());
        mLivePusher.setQuality(mPushQualityDialog.getQuality(), mPushQualityDialog.getFps(),
                mPushQualityDialog.getBitrate());
        // The maximum zoom is read 800 ms later because the camera may not report it right after
        // start-up. A reported 0 falls back to 100, which the connect and first-frame callbacks
        // then replace.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    maxZoomValue = mLivePusher.getMaxZoom();
                }
                if (maxZoomValue == 0) {
                    maxZoomValue = MAX_ZOOM_LEVEL;
                }
                gsView.setMax(maxZoomValue);
                verticalSeekBar.setMax((int) maxZoomValue);
            }
        }, 800);
    }

    /**
     * Shows the log button only when showPushLogView is on. Tapping the panel hides it.
     */
    private void initLogView() {
        ImageView logButton = findViewById(R.id.livepusher_btn_log);
        logButton.setVisibility(CommonAppConfig.showPushLogView ? View.VISIBLE : View.GONE);
        logView = findViewById(R.id.v_test);
        scrollLog = logView.findViewById(R.id.scroll_log);
        LinearLayout llLog = logView.findViewById(R.id.ll_container);
        llLog.setPadding(0, DP_16, 0, 0);
        llLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLogView();
            }
        });
        llLog.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the current push URL.
                ShareUtil.copyToClipboard(mContext, pushSettingBean.getPushUrl());
                showToast("当前推流地址已复制到剪贴板");
                return true;
            }
        });
        MethodBean.setMargin(logView, -1, -1, 0, 0, 0, 0, true);
        tvLogText = logView.findViewById(R.id.tv_log_msg);
        tvLogText.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setTextViewSize_28(tvLogText);
        tvLiveStatus = findViewById(R.id.tv_live_status);
        MethodBean.setMargin(tvLiveStatus, DP_10, DP_56, DP_10, 0);
        MethodBean.setTextViewSize_28(tvLiveStatus);
    }

    /**
     * Log view
     */
    private void toggleLogView() {
        // When shown, the log scrolls to the newest entry.
        if (logView == null) {
            return;
        }
        if (logView.getVisibility() == View.VISIBLE) {
            logView.setVisibility(View.GONE);
        } else {
            logView.setVisibility(View.VISIBLE);
            scrollLog.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    private void setLogText(String text) {
        if (tvLogText != null) {
            // Each entry is stamped with TimeUtils.getDate() and followed by a blank line. The
            // text is still written to logcat when the panel view was never bound.
            tvLogText.append(String.format("[%s] %s\n\n", TimeUtils.getDate(), text));
        }
        LogUtils.e(TAG, text);
    }

    /**
     * isRefreshingPushUrl stops refreshes from overlapping. isReRefresh marks a refresh started by
     * refreshPushUrlRunnable, so its failure ends in the error dialog instead of another retry.
     */
    private boolean isReRefresh = false;
    private boolean isRefreshingPushUrl = false;

    /**
     * 刷新推流地址
     */
    private void refreshPushUrl() {
        // A second call while a refresh is in flight returns at once. Every reply path clears the
        // flag again.
        if (isRefreshingPushUrl) {
            return;
        }
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        com.vallerel.livepusher.camerapush.net.NetworkFactory.refreshPush(mContext,
                new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> obj) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> bean) {
                        isRefreshingPushUrl = false;
                        setLogText("刷新推流地址结果：" + bean.getMsg());
                        hideLoadingDialog();
                        // A 200 reply with a URL stores it and starts the push. A 200 reply
                        // without one, or any other code except 401, goes to the network error
                        // dialog.
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPushUrl())) {
                                pushSettingBean.setPushUrl(bean.getData().getPushUrl());
                                startPush();
                            } else {
                                onNetError();
                            }
                        } else if (bean.getCode() == 401) {
                            // On a 401 the refreshable URL is not accepted: the push is stopped,
                            // the URL cleared, and a brand-new URL requested.
                            if (mLivePusher != null) {
                                mLivePusher.stopPush();
                            }
                            setLogText("刷新推流地址不成功，重新请求推流地址");
                            pushSettingBean.setPushUrl(null);
                            requestPushUrl();
                        } else {
                            onNetError();
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        isRefreshingPushUrl = false;
                        setLogText("刷新推流失败：" + ex.getMessage());
                        // The first failure shows a loading dialog and tries again after 1 s
                        // through refreshPushUrlRunnable. A failure while isReRefresh is set
                        // clears the URL and shows the error dialog.
                        if (!isReRefresh) {
                            showLoadingDialog("网络状况不佳，请稍候");
                            if (myHandler != null) {
                                myHandler.postDelayed(refreshPushUrlRunnable, 1000);
                            }
                        } else {
                            pushSettingBean.setPushUrl(null);
                            setLogText("重试刷新推流地址失败");
                            hideLoadingDialog();
                            onNetError();
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    protected void requestPushUrl() {
        // A stored URL skips the network. It is wrapped with the stored pull URL and passed on as
        // if the server had returned it.
        if (!TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPushUrl(pushSettingBean.getPushUrl());
            bean.setPullUrl(pushSettingBean.getPullUrl());
            onRequestPushUrlSucceed(bean);
            return;
        }
        setLogText("正在请求推流地址...");
        showLoadingDialog();
        com.vallerel.livepusher.camerapush.net.NetworkFactory.getLivePushUrl(ActivityLiveActivity.this, mLiveProgram.getTitle(),
                mLiveProgram.getTitleImg(), null, mLiveProgram.getId(), -1, null, new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> obj) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> bean) {
                        isRefreshingPushUrl = false;
                        setLogText(bean.getMsg());
                        // Both URLs are stored from a 200 reply. An empty push URL still counts as
                        // failure and opens the retry dialog, as does any other code.
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            pushSettingBean.setPushUrl(bean.getData().getPushUrl());
                            pushSettingBean.setPullUrl(bean.getData().getPullUrl());
                            if (TextUtils.isEmpty(bean.getData().getPushUrl())) {
                                showPushUrlFailedDialog(getResources()
                                        .getString(R.string.livepusher_failed_open_live_message));
                            } else {
                                onRequestPushUrlSucceed(bean.getData());
                            }
                        } else {
                            pushSettingBean.setPushUrl(null);
                            setLogText("推流地址获取失败： " + bean.getMsg());
                            showPushUrlFailedDialog(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        pushSettingBean.setPushUrl(null);
                        setLogText(ex.getMessage());
                        hideLoadingDialog();
                        showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Hook between getting a URL and pushing. Here it starts the push at once.
     */
    protected void onRequestPushUrlSucceed(LivePushUrlBean data) {
        startPush();
    }

    protected void startPush() {
        // The push runs on myHandler. Any running push is stopped first, so the new URL goes into
        // a fresh push. The runnable then removes itself from the handler.
        pushSettingBean.setIsStartPushing(1);
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    if (mLivePusher.isPushing()) {
                        mLivePusher.stopPush();
                    }
                    mLivePusher.setURL(pushSettingBean.getPushUrl());
                    mLivePusher.startPush();
                }
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        });
    }

    private void showPushUrlFailedDialog(String errorMsg) {
        // Cannot be cancelled. Retry clears the URL, so requestPushUrl goes to the server again
        // instead of reusing the one that failed.
        reminderDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(errorMsg)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(
                        new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                pushSettingBean.setPushUrl(null);
                                requestPushUrl();
                            }
                        })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    /*切换清晰度：先关闭直播间再重新请求推流地址*/
    private void switchQuality(final int quality, final int fps, final int bitrate) {
        // Closes the room on the server first. Only on 200 does it stop the push, apply the new
        // quality, clear the URL and request a fresh one. Any other reply leaves the running push
        // untouched and shows a toast.
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, null, mLiveProgram.getId(),
                new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> bean) {
                if (bean.getCode() == 200) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                        mLivePusher.setQuality(quality, fps, bitrate);
                    }
                    pushSettingBean.setPushUrl(null);
                    pushSettingBean.setFps(fps);
                    pushSettingBean.setBitrate(bitrate);
                    requestPushUrl();
                    saveQualitySetting(quality);
                } else {
                    showToast("清晰度切换失败");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("清晰度切换失败");
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 摄像头打开失败
     */
    private void onCameraOpenFailed() {
        // Cannot be cancelled and has only a close button. The camera stays off until the refresh
        // button starts the preview again.
        Dialog dialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * True only after a recorded pause of at least 300000 ms (5 minutes). With no pause recorded
     * (-1), it is false.
     */
    private boolean longTimePaused() {
        if (pushingPausedTime < 0) {
            return false;
        } else {
            return System.currentTimeMillis() - pushingPausedTime >= 300000;
        }
    }

    /**
     * Length, in ms, of a watermark animation phase. The watermark loop counts
     * waterMarkAnimDuration up to this value while isAnimation is set.
     */
    static final int ANIMATION_TIME = 8000;
    protected String pushingStartTime;
    private int waterMarkAnimDuration = 0;
    private int mNetSpeed = 0;
    private Bitmap oldBitmap = null;
    /**
     * The one-second retry of a failed refresh. Setting isReRefresh makes the next failure final.
     */
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            isReRefresh = true;
            refreshPushUrl();
            myHandler.removeCallbacks(this);
        }
    };

    /**
     * Runs only while a push is live. When not paused, it snapshots the overlay into the pusher's
     * watermark. It then removes and reposts itself after waterMarkUpdaetDelay, so only one copy
     * is queued, and it stops rescheduling when the push ends.
     */
    private final Runnable updateWaterMarkRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("updateWaterMarkRunnable");
            if (mLivePusher != null && mLivePusher.isPushing()) {
                if (!isPushingPaused) {
                    // The new bitmap is given to the pusher before the previous one is recycled,
                    // so the pusher never holds a recycled bitmap. The first pass has nothing to
                    // recycle.
                    Bitmap bitmap = ViewUtil.getViewBitMap(flWatermark);
                    boolean needRelease = false;
                    if (oldBitmap == null) {
                        oldBitmap = bitmap;
                    } else {
                        needRelease = true;
                    }
                    mLivePusher.setWatermark(bitmap);
                    if (needRelease) {
                        oldBitmap.recycle();
                    }
                    oldBitmap = bitmap;
                    LogUtils.e("updateWaterMarkRunnable 处理水印图片");
                }
                if (myHandler != null) {
                    myHandler.removeCallbacks(updateWaterMarkRunnable);
                    // During an animation, each tick adds the delay. At 1000 ms, ticks 1 to 9
                    // raise the total to 9000, and tick 10 sees more than 8000, so it resets the
                    // delay, the total and the flag.
                    if (isAnimation) {
                        if (waterMarkAnimDuration > ANIMATION_TIME) { // 结束
                            LogUtils.e("更新水印: 动画结束");
                            waterMarkUpdaetDelay = 1000;
                            waterMarkAnimDuration = 0;
                            isAnimation = false;
                        } else {
                            LogUtils.e("更新水印: 动画进行中 +" + waterMarkAnimDuration + "  delay:" + waterMarkUpdaetDelay);
                            waterMarkAnimDuration += waterMarkUpdaetDelay;
                        }
                    }
                    LogUtils.e("更新水印，时间间隔：" + waterMarkUpdaetDelay);
                    myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
                }
            } else {
                LogUtils.e("updateWaterMarkRunnable 没有在推流，退出水印更新");
            }
        }
    };

    private ReminderDialog errorDialog;

    private void showNetBusyTips(String text) {
        showNetBusyTips(text, 5000);
    }

    private void showNetBusyTips(String text, long duration) {
        showNetBusyTips(text, false, duration);
    }

    private void showNetBusyTips(String text, boolean isShowGreen, long duration) {
        // While a tip is visible, new calls are ignored, so the first message and colour stay
        // until it hides. A duration of 0 or less means no auto-hide.
        if (mTextNetBusyTips.isShown()) {
            return;
        }
        if (isShowGreen) {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(text);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        if (duration > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetBusyTips();
                }
            }, duration);
        }
    }

    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            // Hiding waits 1 s, so a tip hidden right after it was shown is still briefly
            // readable.
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }


    /**
     * 显示关闭直播间失败
     */
    private void showCloseLiveFailedDialog(String errorMessage) {
        // Retry calls closeLiveRoomAndExit again. "Exit directly" just calls finish, without
        // waiting for the server.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        closeLiveFailedDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(TextUtils.isEmpty(errorMessage) ?
                        getResources().getString(R.string.livepusher_close_live_failed_msg) : errorMessage)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        closeLiveRoomAndExit();
                    }
                })
                .setNegativeButtonText("直接退出")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        closeLiveFailedDialog.show();
    }

    protected void closeLiveRoomAndExit() {
        // The push is stopped before the room is closed. Only a 200 reply finishes the activity,
        // and any other reply or a failure offers retry or exit.
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, null, mLiveProgram.getId(),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> obj) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoadingDialog();
                        setLogText(bean.getMsg());
                        if (bean.getCode() == 200) {
                            finish();
                        } else {
                            showCloseLiveFailedDialog(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                        setLogText(ex.getMessage());
                        showCloseLiveFailedDialog(null);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * The push is stopped even while finishing. The dialog is built once, cannot be cancelled, and
     * its retry goes through retryPush to refresh the URL.
     */
    private void onNetError() {
        //停止推流，准备重连
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (isFinishing()) {
            return;
        }
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(this)
                    .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                    .setContent(getResources().getString(R.string.livepusher_net_req_check))
                    .setPositiveButtonText(getString(R.string.common_retry))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            retryPush();
                        }
                    })
                    .setShowNegativeButton(true)
                    .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            netErrorRetryDialog.setCanceledOnTouchOutside(false);
            netErrorRetryDialog.setCancelable(false);
        }
        if (netErrorRetryDialog != null && !isFinishing()) {
            netErrorRetryDialog.show();
        }
    }

    private void showErrorDialog(String message) {

        // The single-button dialog is reused, and any open copy is closed before the new message
        // is set. OK stops the push, because these errors are treated as fatal for the current
        // attempt.
        if (errorDialog == null) {
            errorDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_oops));
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(message)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (mLivePusher != null) {
                            mLivePusher.stopPush();
                        }
                    }
                });
        errorDialog.show();
    }

    private void showRetryDialog(String title, String message, OnPositiveClickListener clickListener) {
        // The title and retry label are set only when the dialog is first built, so later calls
        // change only the message and the listener.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (retryDialog == null) {
            retryDialog = new ReminderDialog(mContext)
                    .setTitle(title)
                    .setPositiveButtonText(getResources().getString(R.string.res_retry));
        }
        if (retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        retryDialog.setContent(message)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(clickListener)
                .setShowNegativeButton(true);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        retryDialog.show();
    }

    /**
     * 重新刷新推流地址
     */
    private void retryPush() {
        // Clears the URL so the refresh result replaces it, and shows the loading dialog that the
        // refresh callbacks hide.
        pushSettingBean.setPushUrl(null);
        showLoadingDialog();
        refreshPushUrl();
    }

    private void showExitDialog() {
        // Each call builds a new dialog into the dialog field. Both action buttons finish at once
        // when no push is live, and otherwise close the room first.
        View view = View.inflate(mContext, R.layout.exit_score_ball, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        dialog = alertDialog.setView(view).create();
        MethodBean.setLayoutMargin(view.findViewById(R.id.tv_tips1), 0, DP_10, 0, DP_3);
        ((TextView) view.findViewById(R.id.tv_tips1)).setText("【退出界面】返回小球迷首页列表");
        ((TextView) view.findViewById(R.id.tv_tips2)).setText("【活动结束】即代表活动直播结束");
        TextView tvExit = view.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tvExit, DP_150, DP_40);
        MethodBean.setLayoutMargin(tvExit, 0, DP_12, 0, DP_10);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLivePusher == null || !mLivePusher.isPushing()) {
                    finish();
                    return;
                }
                closeLiveRoomAndExit();
            }
        });
        TextView tvEnd = view.findViewById(R.id.tv_end);
        tvEnd.setText("活动结束");
        MethodBean.setViewWidthAndHeightLinearLayout(tvEnd, DP_150, DP_40);
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLivePusher == null || !mLivePusher.isPushing()) {
                    finish();
                    return;
                }
                closeLiveRoomAndExit();
            }
        });
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setLayoutMargin(tvCancel, 0, DP_10, 0, DP_10);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void togglePush() {
        // Stopping also resets zoom to the minimum and clears the URL, so the next start fetches a
        // new one. Starting goes through the permission check with the start flag set.
        if (mLivePusher.isPushing()) {
            stopPush();
            currentZoomValue = MIN_ZOOM_LEVEL;
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setProgress(currentZoomValue);
            pushSettingBean.setPushUrl(null);
            ivStartStopIcon.setImageDrawable(startIcon);
            if (stopIcon.isRunning()) {
                stopIcon.stop();
            }
        } else {
            checkPushPermissions(true);
        }
    }

    private void stopPush() {
        // The push stops locally at once, before the server answers. A non-200 reply offers to try
        // stopPush again, and a request failure opens the close-failed dialog instead.
        showLoadingDialog("正在停止直播推流，请稍候...");
        mLivePusher.stopPush();
        pushSettingBean.setPushUrl(null);
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, null, mLiveProgram.getId(),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> obj) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoadingDialog();
                        setLogText(bean.getMsg());
                        if (bean.getCode() != 200) {
                            showStopPushFailedDialog(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                        setLogText(ex.getMessage());
                        showCloseLiveFailedDialog(ex.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });

    }

    private void checkAndStartPush() {
        showLoadingDialog();
        // Lists the user's rooms first. If any room is already online, the user must confirm
        // before pushing again. A non-200 reply only shows its message.
        NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> obj) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<LiveRoomBean> bean) {
                hideLoadingDialog();
                if (bean.getCode() == 200) {
                    boolean alreadyOnline = false;
                    String lastPlayTime = "";
                    String livingRoomName = "";
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        for (LiveRoomBean item : bean.getData()) {
                            if (item != null && item.isOnline()) {
                                livingRoomName = item.getRoomName();
                                lastPlayTime = item.getLastPlayTime();
                                alreadyOnline = true;
                                break;
                            }
                        }
                    }
                    if (alreadyOnline) {
                        showStartPushReminder(lastPlayTime, livingRoomName);
                    } else {
                        actionStartPush();
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("操作失败：" + ex.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 已经在线了
     *
     * @param predictTime— String 上次开播时间
     * @param roomName— String 房间名
     */
    private void showStartPushReminder(String predictTime, String roomName) {
        if (startPushRemindDialog == null) {
            startPushRemindDialog = new ReminderDialog(mContext);
        }
        // A non-empty name is wrapped in quotes with spaces; an empty or null name is passed
        // through unchanged.
        String roomNameText = TextUtils.isEmpty(roomName) ? roomName : (" “" + roomName + "” ");
        startPushRemindDialog.setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, predictTime, roomNameText))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        actionStartPush();
                    }
                })
                .show();
    }

    private void actionStartPush() {
        // Without a stored URL, it asks the server for one, which then starts the push. With one,
        // it starts right away.
        if (TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            requestPushUrl();
        } else {
            startPush();
        }
    }


    /**
     * 显示关闭直播间失败
     */
    private void showStopPushFailedDialog(String errorMessage) {
        // Any earlier copy is dismissed, and none is shown once the activity is finishing.
        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }

        stopPushFailedDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(errorMessage)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        stopPush();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        stopPushFailedDialog.show();
    }

    /**
     * 显示选择其他清晰度 dialog
     */
    protected void togglePusherQualityDialog() {
        // Opens the quality dialog, or closes it if it is already showing.
        if (mPushQualityDialog != null) {
            if (!mPushQualityDialog.isShowing()) {
                mPushQualityDialog.show();
            } else {
                mPushQualityDialog.dismiss();
            }
        }
    }

    /**
     * 分享
     */
    private void shareLiveRoom() {
        // The share link is built from the room id and the current user id. The summary text holds
        // the program's start time and address.
        String roomUrl = ShareUrlBuilder.buildActivityShareUrl(mLiveProgram.getRoomID(), UserDataManager.getInstance().getUserId());
        String roomSummary = String.format("活动时间：%s  地点：%s", mLiveProgram.getStartTime(), mLiveProgram.getAddress());

        Platform.ShareParams shareParams = ShareParamBuilder.create()
                .title(mLiveProgram.getTitle())
                .url(roomUrl)
                .titleUrl(roomUrl)
                .siteUrl(roomUrl)
                .text(roomSummary)
                .shareType(Platform.SHARE_WEBPAGE)
                .imageUrl(mLiveProgram.getTitleImg())
                .build();

        BottomShareDialog bottomShareDialog = new BottomShareDialog();
        bottomShareDialog.setShareType(0);
        bottomShareDialog.setShareParams(shareParams);
        bottomShareDialog.show(getSupportFragmentManager(), "BottomShareDialog");
    }

    public void savePushSetting() {
        // Saves under the same program and room key that initLivePushData reads, so the next
        // launch restores quality and fps.
        if (mLiveProgram != null) {
            CommonDBUtil.saveActivityPushSettingSync(mLiveProgram.getId(), mLiveProgram.getRoomID(), pushSettingBean);
        }
    }

    /**
     * waterMarkUpdaetDelay is the gap between watermark snapshots. startWaterMarkRunnable and the
     * end of an animation both reset it to 1000 ms.
     */
    private boolean isAnimation = false;
    private long waterMarkUpdaetDelay = 1000; // 默认时间间隔1s

    /**
     * Keeps the speed seen when it was scheduled and checks it again 5 s later against the current
     * push state and the one-minute grace period. It then shows or hides the poor-network dialog.
     */
    private class CheckQualityRunnable implements Runnable {
        int netSpeed = 0;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e(TAG, "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e(TAG, "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // Clearing the field lets the next statistics update schedule a new check.
            checkQualityRunnable = null;
        }

        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    protected String getNiceMomentTitle() {
        // The clip title is the program title followed by a fixed suffix.
        return mLiveProgram.getTitle() + " 精彩瞬间";
    }

    /**
     * 生成精彩瞬间（前 15 秒至当前）
     */
    private void requestGreatMomentCreation() {
        // Asks the server for a clip of this room from 15 s ago until getNiceAfterTimeString(),
        // and shows the server's message as a toast.
        NetworkFactory.matchClipVideo(ActivityLiveActivity.this, String.valueOf(mLiveProgram.getRoomID()),
                TimeUtils.getBJDateStrBefore(15 * 1000), getNiceAfterTimeString(), String.valueOf(0),
                getNiceMomentTitle(), mLiveProgram.getSportType(), null,
                null, null, null, new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public boolean onObjectCache(BaseBean<Object> obj) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("精彩瞬间生成失败，请稍后再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });

    }

    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    private void startWaterMarkRunnable() {
        // Removing any pending copy first keeps only one snapshot loop running. Each start also
        // resets the interval to 1 s.
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        waterMarkUpdaetDelay = 1000;
        myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
    }

    private void cancelWaterMarkRunnable() {
        // Stops the snapshot loop and then sends message 111 to myHandler.
        if (myHandler != null) {
            myHandler.removeCallbacks(updateWaterMarkRunnable);
            myHandler.sendEmptyMessage(111);
        }
    }

    private Dialog poorNetworkDialog = null;
    /**
     * Set when a push starts successfully. shouldShowPoorNet waits until 60000 ms have passed
     * since then.
     */
    private long startPushTimeStamp = 0; // 开始推流的时间

    /**
     * Manifest permission names plus a check against PERMISSION_GRANTED, used by
     * checkPublishPermission.
     */
    private static class RequiredPermissions {
        static final String CAMERA = Manifest.permission.CAMERA;
        static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
        static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

        public static boolean hasPermission(Context context, String permission) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

    }

    private boolean checkPublishPermission() {
        // Below API 23, permissions are granted at install, so the method returns true. Otherwise
        // it collects the ungranted ones among four, requests them with REQUEST_CODE, and returns
        // false, because the answer arrives later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> reqPermissions = new ArrayList<>();
        if (!RequiredPermissions.hasPermission(mContext, RequiredPermissions.WRITE_EXTERNAL_STORAGE)) {
            reqPermissions.add(RequiredPermissions.WRITE_EXTERNAL_STORAGE);
        }
        if (!RequiredPermissions.hasPermission(mContext, RequiredPermissions.CAMERA)) {
            reqPermissions.add(RequiredPermissions.CAMERA);
        }
        if (!RequiredPermissions.hasPermission(mContext, RequiredPermissions.RECORD_AUDIO)) {
            reqPermissions.add(RequiredPermissions.RECORD_AUDIO);
        }
        if (!RequiredPermissions.hasPermission(mContext, RequiredPermissions.READ_PHONE_STATE)) {
            reqPermissions.add(RequiredPermissions.READ_PHONE_STATE);
        }
        if (reqPermissions.size() == 0) {
            return true;
        } else {
            String[] needPermissions = reqPermissions.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, needPermissions, REQUEST_CODE);
            return false;
        }
    }

    private CheckQualityRunnable checkQualityRunnable = null;
    /**
     * Once the poor-network dialog has been shown, it is never raised again in this activity.
     */
    private boolean hasPoorNetDialogShown = false;

    /**
     * 显示差网络提示
     */
    private void showPoorNetworkDialog(final int netSpeed) {
        // The recommended quality comes from the measured speed. Accepting it goes through
        // onVideoQualityChanged, which may reopen the room at the new quality.
        if (hasPoorNetDialogShown) {
            return;
        }
        final int quality = ((CameraPushImpl) mLivePusher).getRecommendQuality(netSpeed);
        String recommendQuality = ((CameraPushImpl) mLivePusher).getQualityText(quality);
        String content = getResources().getString(R.string.res_poor_network_change_push_quality, recommendQuality);
        // The content and listener are fixed when the dialog is first built. Since it is shown at
        // most once, they match the speed that triggered it.
        if (poorNetworkDialog == null) {
            poorNetworkDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(content)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            onVideoQualityChanged(quality, mPushQualityDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()),
                                    mPushQualityDialog.getFps(), mPushQualityDialog.getBitrate());
                        }
                    });
        }
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    private boolean shouldShowPoorNet(int netSpeed) {
        if (mLivePusher == null) {
            return false;
        }
        // All four conditions must hold: network up, pushing, speed not matching the selected
        // quality, and more than 60 s since the push started. For example, 59 s after the start
        // gives 59000 − 60000 < 0, so false.
        boolean shouldShow = ((CameraPushImpl) mLivePusher).qualityNotMatch(netSpeed, mPushQualityDialog.getQuality());
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
        LogUtils.e(TAG, "时差： " + (System.currentTimeMillis() - startPushTimeStamp - 60000) + " ⏰");
        return networkAvailable
                && mLivePusher.isPushing()
                && shouldShow
                && ((System.currentTimeMillis() - startPushTimeStamp - 60000) > 0);
    }

    /**
     * 隐藏差网络提示
     */
    private void hidePoorNetworkDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    /**
     * 展示广告控制面板
     */
    private void showADManageDialog() {
        // Created once with the program, and refreshed with the program on every call before it is
        // shown.
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, mLiveProgram, true);
        }
        adManageDialog.setDataBean(mLiveProgram);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }

    private ReminderDialog webCoverRemindDialog;

    private void showWebCoverRemind() {
        // Created once. Retry rebuilds the WebView, and cancel leaves the overlay empty and shows
        // a tip toast.
        if (webCoverRemindDialog == null) {
            webCoverRemindDialog = new ReminderDialog(mContext)
                    .setTitle(getString(R.string.res_live_template_load_failed))
                    .setContent(getString(R.string.res_live_template_load_failed_msg))
                    .setPositiveButtonText(getString(R.string.res_retry))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            ToastUtils.show(getString(R.string.res_live_template_load_tips));
                        }
                    })
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            initWebCoverView();
                        }
                    });
        }
        if (!webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.show();
        }
    }
}
