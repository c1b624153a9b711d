package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;

import org.xutils.common.Callback;

import java.io.File;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnLivePusherCallback,
        PusherVideoQualityFragment.OnVideoQualityChangeListener{
    private CameraPush mLivePusher;
    private ImageView ivStartStopIcon;
    private PopupWindow popupWindow;

    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;
    private View rootView;
    private PusherSettingFragment mPusherSettingFragment;
    private PusherVideoQualityFragment mPusherVideoQualityFragment;
    private ImageView ivSignal;//推流信号图标
    private TextView tvNetSpeed;//推流网络速度
    private int mNetSpeed;
    private TextView tvQuality;//推流画质

    private TextView tvStartStopPush;
    private Dialog netErrorRetryDialog;
    private Dialog dialog;
    private MatchListDataBean matchBean = new MatchListDataBean();
    private boolean isReRefresh = false;
    private boolean isRefreshingPushUrl = false;
    private PushSettingBean pushSettingBean;

    @Override
    public void onNetStatus(Bundle status) {
        LogUtils.e("LivePusherActivity",
                "Current status, CPU:" + status.getString("CPU_USAGE") +
                        ", RES:" + status.getInt("VIDEO_WIDTH") + "*" +
                        status.getInt("VIDEO_HEIGHT") +
                        ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                        ", FPS:" + status.getInt("VIDEO_FPS") +
                        ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                        ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");

        // Only FPS and GOP feed this: their product, here nTotalBlockCount, scales the signal
        // thresholds below. Example: 15 fps with GOP 2 gives 30, so the bands split at 6, 12, 18
        // and 24.
        int nSpeed = status.getInt("VIDEO_FPS");
        int nTotalBlockCount = status.getInt("VIDEO_GOP") * nSpeed;
        int que = status.getInt("AUDIO_CACHE");
        // The status value read here is AUDIO_CACHE, yet it is stored in mNetSpeed. A zero value
        // is taken as a fresh start, so the first sample seeds the average as is.
        if (mNetSpeed == 0) {
            mNetSpeed = que;
        } else {
            // This is an exponential moving average that weights the newest cache sample by one
            // quarter. Example: an old value of 8 and a new 4 give 1 + 6 = 7 after truncation.
            mNetSpeed = (int) ((que * 1.0f / 4.0f) + (mNetSpeed * 3.0f / 4.0f));
        }
        // The text shows NET_SPEED from the status bundle, while the icon follows the smoothed
        // cache value instead.
        tvNetSpeed.setText(String.format("%dkb/s", status.getInt("NET_SPEED")));
        Log.i("LivePusherActivity", "que:" + que + ",mQueDenoising:" + mNetSpeed);

        // A larger cached backlog shows a weaker signal icon. The first band takes 0 to 2, and
        // mNetSpeed equal to 3 matches no band, so the icon keeps its last image.
        if (0 <= mNetSpeed && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (3 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (nTotalBlockCount * 0.2 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (nTotalBlockCount * 0.4 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (nTotalBlockCount * 0.6 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > nTotalBlockCount * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }
    }

    @Override
    public void onPrivateModeChange(boolean enable) {
        mLivePusher.setPrivateMode(enable);
    }

    @Override
    public void onMuteChange(boolean enable) {
        mLivePusher.setMute(enable);
    }

    @Override
    public void onMirrorChange(boolean enable) {
        mLivePusher.setMirror(enable);
    }

    @Override
    public void onFlashLightChange(boolean enable) {
        mLivePusher.turnOnFlashLight(enable);
    }

    @Override
    public void onWatermarkChange(boolean enable) {
        mLivePusher.setWatermark(enable);
    }

    @Override
    public void onPureAudioPushChange(boolean enable) {
        mLivePusher.enablePureAudioPush(enable);
    }

    @Override
    public void onTouchFocusChange(boolean enable) {
        mLivePusher.setTouchFocus(enable);
        // The focus mode is always applied, but the toast tells the user it only takes effect
        // after restarting the push.
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEnableZoomChange(boolean enable) {
        // This handler only shows the restart notice. It makes no change on the pusher itself.
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            mLivePusher.snapshot();
        }
    }

    @Override
    public void onAdjustBitrateChange(boolean enable) {
        // The current quality type from the quality fragment is passed along, so the adaptive
        // bitrate change stays tied to the chosen resolution.
        mLivePusher.setAdjustBitrate(enable, mPusherVideoQualityFragment.getQualityType());
    }

    @Override
    public void onQualityChange(int position, int quality) {
        boolean setAdjustBitrate = false;
        // The quality value is first mapped to the saved setting 0, 1 or 2. Any unknown quality is
        // saved as 0 and keeps the fragment's adaptive bitrate flag. The known qualities always
        // switch adaptive bitrate off.
        int videoQuality = 2;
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
                setAdjustBitrate = mPusherSettingFragment.isAdjustBitrate();
                break;
        }
        pushSettingBean.setVideoQuality(videoQuality);
        mPusherSettingFragment.setAdjustBitrate(setAdjustBitrate);

        // While a push is live, the change goes through switchQuality. Otherwise the rotation is
        // set to 270 before the quality, so the preview matches once pushing starts.
        if (mLivePusher.isPushing()) {
            switchQuality(position, quality);//切换分辨率，开启直播情况下
        } else {
            mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
            mLivePusher.setQuality(false, quality);
        }
    }

    @Override
    public void onEnableAudioEarMonitoringChange(boolean enable) {
        mLivePusher.enableAudioEarMonitoring(enable);
    }

    /**
     * 推流开始回调
     * @param event
     */
    @Override
    public void onPushStart(int event) {
        Log.d("LivePusherActivity","onPusherStart: code -> " + event);
        // A license failure goes through the shared network error path, which stops the push and
        // offers a retry. A successful start swaps in the animated stop icon and shows the signal
        // and speed views together.
        switch (event) {
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE:
                setLogText(getString(R.string.livepusher_license_check_fail));
                onNetError();
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER:
                setLogText(getString(R.string.livepusher_url_illegal));
                Bundle bundle = new Bundle();
                bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
                break;
            case V2TXLiveCode.V2TXLIVE_OK:
                tvStartStopPush.setText(R.string.livepusher_stop_push);
                ivStartStopIcon.setImageDrawable(stopIcon);
                stopIcon.start();
                setLogText("推流成功");
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                break;
        }
        if (event != V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    @Override
    public void onPushStop() {
        setLogText("推流停止");
        tvStartStopPush.setText(R.string.livepusher_start_push);
        ivStartStopIcon.setImageDrawable(startIcon);
        // Stopping happens only if the animation is running, so a stop that arrives before any
        // successful start leaves the drawable as it is.
        if (stopIcon.isRunning()) {
            stopIcon.stop();
        }
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
    }

    /**
     * 推流截图回调
     * @param snapshot
     */
    @Override
    public void onSnapshot(File snapshot) {
        // Sharing is offered only while pushing, and only for a file that exists and is not empty.
        // Every other case ends in a failure toast.
        if (mLivePusher.isPushing()) {
            if (snapshot != null && snapshot.exists() && snapshot.length() > 0) {
                Toast.makeText(this, getString(R.string.livepusher_screenshot_success), Toast.LENGTH_SHORT).show();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // On Android N and later, a FileProvider content URI is required, because file
                // URIs handed to other apps are refused there. The authority string must match a
                // provider declared in the manifest.
                Uri uri = getUri(this, "com.tencent.liteav.demo", snapshot);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.livepusher_share_pic)));
            } else {
                Toast.makeText(mContext, getString(R.string.livepusher_screenshot_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.livepusher_screenshot_fail_push), Toast.LENGTH_SHORT).show();
        }
    }

    private void changePushStateText(boolean isChecked) {
        if(isChecked) {
            Color.parseColor("#33DA33");
        }else{
            Color.parseColor("#FF3333");
        }
    }

    /**
     * 判断是否开启自动旋转
     * @param context
     * @return
     */
    private boolean isActivityCanRotation(Context context){
        // A missing setting is read as 0, which counts as auto-rotate being off.
        return Settings.System.getInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0)!= 0;
    }

    private Uri getUri(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    protected void showPop(View view, int scrollY, int offsetX) {
        //窗口显示的时候隐藏状态栏
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(flags);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // The popup is anchored to rootView, so rootView must already be set before this is
        // called.
        popupWindow.showAtLocation(rootView, Gravity.TOP, scrollY, offsetX);
    }

    /**
     *  刷新推流地址
     */
    private void refreshPushUrl() {

        // This guard prevents overlapping refresh requests. The flag is cleared in both onWin and
        // onFailed, and cancellation does not reset it.
        if (isRefreshingPushUrl) {
            return;
        }
        isRefreshingPushUrl = true;

        setLogText("正在刷新推流地址...");
        com.vallerel.livepusher.camerapush.net.NetworkFactory.refreshPush(mContext, new RequestService.ObjectCallBack<LivePushUrlBean>() {

            @Override
            public void onWin(BaseBean<LivePushUrlBean> entity) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流地址结果：" + entity.getMsg());
                hideLoadingDialog();
                // A 200 response only counts as success when it carries a non-empty push URL.
                // Otherwise the error dialog is shown.
                if (entity.getCode() == 200) {
                    if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getPushUrl())) {
                        initWebSocket();
                        pushSettingBean.setPushUrl(entity.getData().getPushUrl());

                        startPush();
                    } else {
                        onNetError();
                    }
                } else if(entity.getCode() == 401) {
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
            public boolean onObjectCache(BaseBean<LivePushUrlBean> entity) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + throwable.getMessage());
                // The first failure schedules a single retry after one second. Once isReRefresh is
                // true, a failure clears the URL and shows the error dialog.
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
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private final Runnable refreshPushUrlRunnable = new Runnable() {
        public void run() {
            refreshPushUrl();
            // This removes any other pending copy of the same runnable, so queued retries do not
            // pile up.
            if (myHandler != null) {
                myHandler.removeCallbacks(refreshPushUrlRunnable);
            }
        }
    };

    private void onNetError() {

        // The push is stopped even while the activity is finishing. Only the dialog is skipped in
        // that case.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (this.isFinishing()) {
            return;
        }
        // The retry dialog is built once and reused, and it can only be closed through its
        // buttons.
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(this)
                    .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                    .setContent(getResources().getString(R.string.livepusher_net_req_check))
                    .setPositiveButtonText(getString(R.string.common_retry))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // The URL is cleared before refreshing, so the next start uses the
                            // newly fetched address.
                            pushSettingBean.setPushUrl(null);
                            refreshPushUrl();
                            initWebSocket();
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
        if (netErrorRetryDialog != null && !this.isFinishing()) {
            netErrorRetryDialog.show();
        }
    }

    Dialog closeLiveFailedDialog;
    private void showCloseLiveFailedDialog() {
        // Any dialog still showing is dismissed before a new one replaces it, so repeated failures
        // never stack dialogs.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (this.isFinishing()) {
            return;
        }
        closeLiveFailedDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(getResources().getString(R.string.livepusher_close_live_failed_msg))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Confirming retries the close request. The negative button only dismisses
                        // the dialog and does not finish the activity.
                        closeLiveRoomAndExit();
                    }
                })
                .setNegativeButtonText("直接退出")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        closeLiveFailedDialog.show();
    }

    protected void closeLiveRoomAndExit() {
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");

        // The stream is stopped locally before the server is asked to close the room, whatever the
        // server answers.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        //显式关闭接口
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID()), null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> entity) {
                hideLoadingDialog();
                setLogText(entity.getMsg());
                if (entity.getCode() == 200) {
                    // The activity finishes only when the server confirms the close with code 200.
                    finish();
                } else {
                    showCloseLiveFailedDialog();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> entity) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                setLogText(throwable.getMessage());
                showCloseLiveFailedDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                // The loading dialog is hidden again here, so it goes away even when the request
                // is cancelled.
                hideLoadingDialog();
            }
        });
    }

    private void onCameraOpenFailed(){
        final Dialog dialog = new ReminderDialog(this)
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

    private String getLiveTitle() {
        // Missing team names become empty strings, so the title keeps its "VS" layout, for example
        // " VS Away".
        if (matchBean != null) {
            return String.format("%s VS %s",
                    matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                    matchBean.getAwayTeamName() == null ? "" :  matchBean.getAwayTeamName());
        } else {
            return "";
        }
    }

}
