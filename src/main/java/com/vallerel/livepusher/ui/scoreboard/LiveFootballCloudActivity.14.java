package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.TXLiveConstants;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.utils.VideoQualityModel;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.chatview.LiveChatView;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {


    private PushVideoSettingDialog mPushVideoSettingDialog;
    private int currentFps;
    private int currentBitrate;
    private float currentBrightness;
    private LiveVideoQuality curentQuality;

    Dialog closeLiveFailedDialog;
    private Dialog dialog;
    private LiveBottomBarViewHolder bottomBar;
    private ImageView ivSignal;
    private LiveChatView liveChatView;
    private XqmPusher mLivePusher;
    private View rootView;
    private TextView tvQuality;

    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    private WebCoverView webCoverView;
    private TextView tvNetSpeed;
    private ReminderDialog netErrorRetryDialog;
    private String liveOpenFailedId;
    private long startPushTimeStamp;
    private CheckQualityRunnable checkQualityRunnable;

    // 延迟后再次校验网速，决定是否显示弱网提示
    private class CheckQualityRunnable implements Runnable {
        int netSpeed = 0;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e("CameraPushImpl", "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e("CameraPushImpl", "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // Clearing the field lets the next weak sample in onStaticsUpdated queue a fresh
            // delayed check.
            checkQualityRunnable = null;
        }

        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    public MatchListDataBean matchBean = new MatchListDataBean();

    private LiveRoomDetector liveRoomDetector;
    public String pushUrl;
    public boolean enablePusher = false;

    @Override
    public void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateStatistics(statistics);
        }
        // Speed is the sum of audio and video bitrate from the pusher statistics; for example 64
        // audio plus 1500 video gives 1564, which is compared against the configured bitrate.
        int speed = statistics.audioBitrate + statistics.videoBitrate;
        tvNetSpeed.setText(PushNetUtil.INSTANCE.getNetSpeedText(speed, currentBitrate));
        ivSignal.setImageResource(PushNetUtil.INSTANCE.getNetSpeedIcon(speed, currentBitrate));
        if (shouldShowPoorNet(speed)) {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog TRUE");
            // 弱网时 5 秒后再次校验，仍为弱网则显示提示弹框
            if (checkQualityRunnable == null) {
                checkQualityRunnable = new CheckQualityRunnable(speed);
                myHandler.postDelayed(checkQualityRunnable, 5000);
                LogUtils.e("CameraPushImpl", "延迟5秒");
            }

        } else {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog FALSE");
        }
    }

    @Override
    public void onVideoQualityChanged(LiveVideoQuality quality, int currentFps, int currentBitrate, float currentBrightness) {
        mPushVideoSettingDialog.dismiss();

        // Returns only when all four values match the current ones, so reselecting the same
        // options does nothing beyond closing the dialog.
        if (quality == this.curentQuality
                && currentFps == this.currentFps
                && currentBitrate == this.currentBitrate
                && currentBrightness == this.currentBrightness) {
            return;//和当前设置相同
        }

        // A quality change while pushing is handed to switchQuality, which returns early and so
        // skips the watermark rate change and the save below; fps, bitrate or brightness changes
        // while pushing still take the path below.
        if (mLivePusher.isPushing()) {
            if (quality != this.curentQuality) {//正在推流且和上次选择的分辨率不同，需要重新启动推流
                switchQuality(quality, currentFps, currentBitrate, currentBrightness);
                return;
            }
        }

        // Any pending default-rate window is cancelled first, so repeated quality changes never
        // stack two restore callbacks.
        WatermarkUpdateRate.cancelInDefaultRate();//图层刷新速度切换回默认行为
        if (bottomBar.config().isHighRefreshMode()) {
            // In high refresh mode the overlay runs at the default rate for 1500 ms and is then
            // restored to the mode's rate; the restore checks that the activity is still alive
            // because it fires later.
            WatermarkUpdateRate.inDefaultRate(1500, new WatermarkUpdateRate.UpdateRateChangeCallback() {
                @Override
                public void onIntoDefaultRate(long rate) {
                    webCoverView.setRunnerDelay(rate);
                }

                @Override
                public void onRestoreRate() {
                    if (!isFinishing() && !isDestroyed() && webCoverView != null) {
                        webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                    }
                }
            });
            saveQualitySetting(quality, currentFps, currentBitrate, currentBrightness);
            return;
        }
        saveQualitySetting(quality, currentFps, currentBitrate, currentBrightness);
    }

    /**
     * Updates the label, persists the config and applies it to the pusher, in that order;
     * mLivePusher must be non-null here.
     */
    private void saveQualitySetting(LiveVideoQuality quality, int currentFps, int currentBitrate, float currentBrightness) {
        tvQuality.setText(quality.qualityName);
        VideoQualityModel.saveVideoQualityConfig(quality, currentFps, currentBitrate, currentBrightness);
        mLivePusher.setQuality(currentFps, currentBitrate, quality, currentBrightness);
    }


    @Override
    public void onPushStart(int state) {
        liveChatView.setLiveRoomId(liveRoomDetector.getLiveRoomID());
        Log.d("CameraPushImpl", "onPusherStart: code -> " + state);

        switch (state) {
            case V2TXLiveCode.V2TXLIVE_OK:
                // The net speed sampler is reset on every successful start and every stop, so
                // samples from an earlier session don't affect the signal icon.
                PushNetUtil.INSTANCE.restSampler();
                // The mute state from the bottom bar is reapplied on each successful start so the
                // pusher matches the button shown.
                mLivePusher.setMute(bottomBar.config().isAudioMute());
                bottomBar.setPushing(true);
                setLogText("推流成功");
                startWaterMarkRunnable();
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                // Elapsed realtime is used so the push start time is unaffected by changes to the
                // wall clock.
                startPushTimeStamp = SystemClock.elapsedRealtime();
                RequestService.markAsLivePushing = true;
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE:
                setLogText(getString(R.string.livepusher_license_check_fail));

                // This message is shown in the retry dialog in place of the generic network error
                // text.
                onNetError("直播 License 校验不通过，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER:
                setLogText(getString(R.string.livepusher_url_illegal));
                Bundle event = new Bundle();
                event.putString(TXLiveConstants.EVT_MSG, getString(R.string.livepusher_check_url));
                break;
        }
        if (state != V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER) {
            Bundle event = new Bundle();
            event.putString(TXLiveConstants.EVT_MSG, getString(R.string.livepusher_check_url));
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
        if (bottomBar != null) {
            bottomBar.setPushing(mLivePusher.isPushing());
        }
        // Zoom and watermark are reapplied after a 300 ms delay, once the resumed pusher is
        // running; the null check covers the pusher being released during the wait.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                startWaterMarkRunnable();
            }
        }, 300);

    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
        cancelWaterMarkRunnable();
    }

    @Override
    public void onPushStop() {
        cancelWaterMarkRunnable();
        // The watermark is cleared after its runnable is cancelled, so a pending update can't set
        // it again.
        mLivePusher.setWaterMark(null);
        RequestService.markAsLivePushing = false;

        setLogText("推流停止");
        bottomBar.setPushing(false);
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
        // Clearing this id means the next failure is treated as new.
        liveOpenFailedId = null;
        PushNetUtil.INSTANCE.restSampler();
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.reset();
        }
    }



    private float currentZoomValue;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The push state is saved only when pushing is enabled and the pusher exists, so a missing
        // "isPushing" key means no pusher was active.
        if (enablePusher && mLivePusher != null) {
            LogUtils.i("进程意外结束，推流器状态：是否正在推流中：" + mLivePusher.isPushing());
            outState.putBoolean("isPushing", mLivePusher.isPushing());
        }
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private boolean isActivityCanRotation(Context context) {
        // A value of 0 means auto-rotate is off; a missing setting also counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? false : true;
    }

    private boolean isRefreshingPushUrl;
    private boolean isReRefresh;

    /**
     * Re-entry is blocked while a request is in flight. The room id is cleared first, so until a
     * valid response arrives no stale room id is left.
     */
    private void refreshPushUrl() {
        if (isRefreshingPushUrl) {
            return;
        }
        liveRoomDetector.setLiveRoomID(null);
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        NetworkFactory.refreshPush(mContext, false, new RequestService.ObjectCallBack<LivePushUrlBean>() {


            @Override
            public void onWin(BaseBean<LivePushUrlBean> jsonObject) {
                isRefreshingPushUrl = false;

                setLogText("刷新推流地址结果：" + jsonObject.getMsg());
                hideLoadingDialog();
                // Code 200 counts only with a non-empty push url; a 200 with no data is treated as
                // a network error.
                if (jsonObject.getCode() == 200) {
                    if (jsonObject.getData() != null && !TextUtils.isEmpty(jsonObject.getData().getPushUrl()))
                    {
                        liveRoomDetector.setLiveRoomID(jsonObject.getData().getId());
                        initWebSocket();
                        pushUrl = jsonObject.getData().getPushUrl();
                        startPush();
                    } else {
                        onNetError(null);
                    }
                } else if (jsonObject.getCode() == 401) {
                    if (mLivePusher != null) mLivePusher.stopPush();
                    setLogText("刷新推流地址不成功，重新请求推流地址");
                    pushUrl = null;
                    requestPushUrl();
                } else {
                    onNetError(null);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + throwable.getMessage());
                // The first failure retries once after 1 second through refreshPushUrlRunnable;
                // isReRefresh marks that retry, so a second failure shows the error dialog.
                if (!isReRefresh) {
                    showLoadingDialog("网络状况不佳，请稍候");
                    if (myHandler == null) return;
                    myHandler.postDelayed(refreshPushUrlRunnable, 1000);
                } else {
                    pushUrl = null;
                    setLogText("重试刷新推流地址失败");
                    hideLoadingDialog();
                    onNetError(null);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> jsonObject) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }

    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting the flag before the call makes this the final retry.
            isReRefresh = true;
            refreshPushUrl();
        }
    };

    private void onNetError(String msg) {
        // While pushing, stopPush is left to trigger onPushStop; otherwise the stop cleanup is run
        // here directly and the preview is restarted without a watermark.
        if (mLivePusher != null) {
            if (mLivePusher.isPushing()) {
                mLivePusher.stopPush();
            } else {
                onPushStop();
                mLivePusher.stopPreview();
                mLivePusher.setWaterMark(null);
                mLivePusher.startPreview();
            }
        }
        // The pusher is reset even when finishing, but no dialog is built for an activity that is
        // closing.
        if (isFinishing()) {
            return;
        }
        // The retry dialog is built once and reused; only its content changes per error. Retry
        // clears the url, refreshes it and reconnects the web socket.
        if (netErrorRetryDialog == null) {
            (netErrorRetryDialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.livepusher_net_req_failed)).setPositiveButtonText(getString(R.string.common_retry)).setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            pushUrl = null;
                            refreshPushUrl();
                            initWebSocket();
                        }
                    })
                    .setShowNegativeButton(true).
                    setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })).setCanceledOnTouchOutside(false);
            netErrorRetryDialog.setCancelable(false);
        }

        if (netErrorRetryDialog != null && !isFinishing()) {
            // A null msg shows the generic text about date/time settings and connectivity.
            netErrorRetryDialog.setContent(msg == null ? "网络请求失败，请检查您的手机系统日期时间设置是否正确，同时检查您的网络连接后再试" : msg);
            netErrorRetryDialog.show();
        }
    }


    //摄像头启动失败的提示框
    private void onCameraOpenFailed() {
        // This dialog has no negative button text set, yet its negative listener retries by
        // restarting the camera preview, while the positive button closes the activity.
        Dialog dialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.res_remind)).setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();

                        finish();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        //重试重开Camera
                        mLivePusher.stopPreview();
                        mLivePusher.startPreview();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showCloseLiveFailedDialog(String msg) {
        // Only one close-failure dialog is kept; a dialog already showing is dismissed before a
        // new one replaces it.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }

        closeLiveFailedDialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.livepusher_close_live_failed)).setContent(msg).setOnPositiveClickListener(new OnPositiveClickListener() {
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
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");
        // stopPush(false) is called before the close request, so the stream ends even when the
        // server call then fails.
        if (mLivePusher != null) mLivePusher.stopPush(false);

        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> jsonObject) {
                hideLoadingDialog();
                setLogText(jsonObject.getMsg());
                // The activity finishes only when the server confirms the close; any other code or
                // failure offers a retry or an exit anyway.
                if (jsonObject.getCode() == 200) {
                    finish();
                } else {
                    showCloseLiveFailedDialog(jsonObject.getMsg());
                }

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                setLogText(throwable.getMessage());
                showCloseLiveFailedDialog(throwable.toString());

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> jsonObject) {
                return false;
            }

            @Override
            public void onDone() {
                // hideLoadingDialog is also called in onWin and onFailed; calling it again here
                // covers a cancelled request.
                hideLoadingDialog();
            }
        });

    }

    private String getLiveTitle() {
        if (matchBean != null) {
            // Null team names become empty strings, so with both missing the title reads " VS ".
            return String.format("%s VS %s",
                    matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                    matchBean.getAwayTeamName() != null ? matchBean.getAwayTeamName() : "");
        }
        return "";
    }
}
