package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;

import java.io.File;

/**
 * 描述：云推流直播页
 */
public class LiveFootballCloudActivity extends BaseActivity
        implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private final int sportType;
    private MatchListDataBean matchBean;
    private CameraPush mLivePusher; // 云推流控件
    /**
     * Set while a refresh request is in flight. It is cleared by the request callbacks.
     */
    private boolean isRefreshingPushUrl; // 是否正在刷新推流地址
    /**
     * Chooses whether a failed refresh retries after a delay or gives up with the retry dialog.
     */
    private boolean isReRefresh; // 是否是重新刷新推流地址
    private long waterMarkUpdaetDelay;
    /**
     * Negative means no pause is recorded (see longTimePaused).
     */
    private long pushingPausedTime; // 推流暂停时间
    private float currentZoomValue;
    private final Runnable updateWaterMarkRunnable;
    private final Runnable refreshPushUrlRunnable;

    Dialog closeLiveFailedDialog;
    /**
     * 各种错误提示dialog
     */
    private Dialog dialog;
    private PopupWindow popupWindow;
    private PushSettingBean pushSettingBean;
    private View rootView;
    private TextView mTextNetBusyTips;

    /**
     * 改变是否正在推流状态
     */
    private void changePushStateText(boolean isPushing) {
        if (isPushing) {
            Color.parseColor("#33DA33");
        } else {
            Color.parseColor("#FF3333");
        }
    }

    /**
     * 判断activity是否可自转或旋转
     *
     * @return true/false
     */
    private boolean isActivityCanRotation(Context context) {
        // 判断是否开启【自动旋转】功能
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            // A missing setting reads as 0, which is treated as auto-rotate off.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取Uri
     * <p>7.0及以上用FileProvider获取，以下用Uri.fromFile获取</p>
     */
    private Uri getUri(Context context, String authorities, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, authorities, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    protected void showPop(View contentView, int x, int y) {
        // The flags hide the status and navigation bars and keep layout stable. IMMERSIVE_STICKY
        // lets the bars reappear only briefly on a swipe.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION          // hide navigation
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION    // hide navigation
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         // hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // rootView must already be attached to a window, or showAtLocation cannot place the popup.
        popupWindow.showAtLocation(rootView, Gravity.TOP, x, y);
    }

    /**
     * 刷新推流地址
     */
    private void refreshPushUrl() {
        // Reentry guard. The flag is cleared in onWin and onFailed, so a second call while a
        // request is still pending returns at once.
        if (isRefreshingPushUrl) return;
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        com.vallerel.livepusher.camerapush.net.NetworkFactory.refreshPush(mContext, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(BaseBean<LivePushUrlBean> result) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流地址结果：" + result.getMsg());
                hideLoadingDialog();
                // Only a 200 reply that carries a non-empty push URL restarts the stream. A 200
                // reply with a missing URL is handled as a network error.
                if (result.getCode() == 200) {
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getPushUrl())) {
                        // The web socket is initialised before the new URL is stored and the push
                        // restarts.
                        initWebSocket();
                        pushSettingBean.setPushUrl(result.getData().getPushUrl());
                        startPush();
                    } else {
                        onNetError();
                    }
                } else if (result.getCode() == 401) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    setLogText("刷新推流地址不成功，重新请求推流地址");
                    // The URL is cleared first so that requestPushUrl goes to the network instead
                    // of reusing the rejected cached URL.
                    pushSettingBean.setPushUrl(null);
                    requestPushUrl();
                } else {
                    onNetError();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean is) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + ex.getMessage());
                // While isReRefresh is false, a failed refresh keeps the loading dialog up and
                // posts refreshPushUrlRunnable to try again after 1000 ms. Otherwise the cached
                // URL is dropped and the retry dialog is shown.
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
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                return false;
            }
        });
    }

    private Dialog netErrorRetryDialog;

    private void onNetError() {
        // The push is stopped even when the activity is finishing. Only the dialog is skipped in
        // that case.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (isFinishing()) return;
        // The retry dialog is built once and reused on later errors, so repeated failures never
        // stack several dialogs.
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                    .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                    .setContent(getResources().getString(R.string.livepusher_net_req_check))
                    .setPositiveButtonText(getString(R.string.common_retry))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Retry clears the URL before refreshing, so a later fallback to
                            // requestPushUrl fetches a fresh address.
                            pushSettingBean.setPushUrl(null);
                            refreshPushUrl();
                            initWebSocket();
                        }
                    }).setShowNegativeButton(true)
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

    /**
     * 显示关闭直播间失败的弹出框
     */
    private void showCloseLiveFailedDialog(String message) {
        // Any visible copy is dismissed before a new one is built, so only one close-failed dialog
        // is on screen.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (isFinishing()) return;
        closeLiveFailedDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(message)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The positive button calls closeLiveRoomAndExit again. This can repeat
                        // until the server answers 200 or the user picks the negative button to
                        // leave.
                        closeLiveRoomAndExit();
                    }
                }).setNegativeButtonText("直接退出").setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        closeLiveFailedDialog.show();
    }

    /**
     * 关闭直播间并退出
     */
    protected void closeLiveRoomAndExit() {
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");
        // Pushing stops before the close request is sent, so it stays stopped even if closing the
        // room fails.
        if (mLivePusher != null) mLivePusher.stopPush();
        // matchBean must be non-null here because getMatchID is called on it without a check.
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID())
                , null, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        hideLoadingDialog();
                        setLogText(result.getMsg());
                        // Only a 200 reply finishes the activity. Any other code, or a request
                        // failure, offers retry or direct exit.
                        if (result.getCode() == 200) {
                            finish();
                        } else {
                            showCloseLiveFailedDialog(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean is) {
                        hideLoadingDialog();
                        setLogText(ex.getMessage());
                        showCloseLiveFailedDialog(ex.toString());
                    }

                    @Override
                    public void onCancel(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                        // onDone also hides the loading dialog, so it is closed whatever the
                        // outcome.
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }
                });
    }

    /**
     * 相机无法开启时弹出提示
     */
    private void onCameraOpenFailed() {
        Dialog dialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // mLivePusher is dereferenced without a null check. It must be set before
                        // this dialog can be confirmed.
                        if (mLivePusher.isPushing()) {
                            mLivePusher.stopPush();
                        }
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 获取标题
     */
    private String getLiveTitle() {
        // Null team names become empty strings, so a missing away team gives "Home VS ". A null
        // matchBean gives an empty title.
        return matchBean != null ? String.format("%s VS %s",
                matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName() == null ? "" : matchBean.getAwayTeamName())
                : "";
    }

    /**
     * 获取推流地址
     */
    protected void requestPushUrl() {
        // 如果之前已经请求到推流地址，则直接重用
        if (!TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            // A cached URL is wrapped in a new bean so the reuse path and the network path both go
            // through onRequestPushUrlSucceed.
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPushUrl(pushSettingBean.getPushUrl());
            bean.setPullUrl(pushSettingBean.getPullUrl());
            onRequestPushUrlSucceed(bean);
        } else {
            setLogText("正在请求推流地址...");
            showLoadingDialog();
            com.vallerel.livepusher.camerapush.net.NetworkFactory.getLivePushUrl(LiveFootballCloudActivity.this,
                    getLiveTitle(),
                    null,
                    getMatchId(),
                    null,
                    matchBean.getSportType(),
                    null,
                    new RequestService.ObjectCallBack<LivePushUrlBean>() {

                        @Override
                        public void onWin(BaseBean<LivePushUrlBean> result) {
                            // This clears the refresh guard, because a 401 from refreshPushUrl
                            // ends up here.
                            isRefreshingPushUrl = false;
                            setLogText(result.getMsg());
                            if (result.getCode() == 200 && result.getData() != null) {
                                // The returned URLs are stored before the emptiness check. An
                                // empty push URL is therefore cached as empty, and the next call
                                // requests again.
                                pushSettingBean.setPushUrl(result.getData().getPushUrl());
                                pushSettingBean.setPullUrl(result.getData().getPullUrl());
                                if (TextUtils.isEmpty(result.getData().getPushUrl())) {
                                    showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                                    return;
                                }
                                onRequestPushUrlSucceed(result.getData());
                            } else {
                                // Any non-200 code or empty data drops the cached URL so that a
                                // retry starts from the network.
                                pushSettingBean.setPushUrl(null);
                                setLogText("推流地址获取失败： " + result.getMsg());
                                showPushUrlFailedDialog(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(Throwable ex, boolean is) {
                            pushSettingBean.setPushUrl(null);
                            setLogText(ex.getMessage());
                            hideLoadingDialog();
                            showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                        }

                        @Override
                        public void onCancel(org.xutils.common.Callback.CancelledException cex) {
                        }

                        @Override
                        public void onDone() {
                            hideLoadingDialog();
                        }

                        @Override
                        public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                            return false;
                        }
                    });
        }
    }

    private Dialog reminderDialog;

    /**
     * 显示请求获取推流地址失败的弹窗
     */
    private void showPushUrlFailedDialog(String msg) {
        reminderDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(msg)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Retry forces a fresh request instead of reusing the cached URL.
                        pushSettingBean.setPushUrl(null);
                        requestPushUrl();
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    /**
     * 获取北京时间字符串
     */
    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    /**
     * 请求推流地址成功
     */
    protected void onRequestPushUrlSucceed(LivePushUrlBean data) {
        startPush();
    }

    /**
     * 开始推流
     */
    protected void startPush() {
        // The pushing flag is set and saved synchronously before the push is actually started on
        // the handler.
        pushSettingBean.setIsStartPushing(1);
        // 保存推流信息
        CommonDBUtil.saveMatchPushSettingSync(getMatchId(), pushSettingBean);
        // Work on the pusher is posted to myHandler. A running push is stopped before the URL
        // changes, and zoom is reapplied each time, so a restart keeps the current zoom.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    if (mLivePusher.isPushing()) {
                        mLivePusher.stopPush();
                    }
                    // currentZoomValue is set before setURL and startPush, so the new session
                    // begins at the last zoom level.
                    mLivePusher.setCameraZoom(currentZoomValue);
                    mLivePusher.setURL(pushSettingBean.getPushUrl());
                    mLivePusher.startPush();
                }
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        });
    }

    private void startWaterMarkRunnable() {
        // Pending updates are removed before posting, so at most one watermark update is queued.
        // The first one runs after 1000 ms.
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        waterMarkUpdaetDelay = 1000;
        myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
    }

    /**
     * 移除更新水印任务Runnable
     */
    private void cancelWaterMarkRunnable() {
        if (myHandler != null) {
            myHandler.removeCallbacks(updateWaterMarkRunnable);
            // Message 111 is sent after the removal, so its handling is not undone by the cancel.
            myHandler.sendEmptyMessage(111);
        }
    }

    /**
     * 显示网络繁忙提示
     */
    private void showNetBusyTips(String tips, long autoHideDuration) {
        showNetBusyTips(tips, false, autoHideDuration);
    }

    private void showNetBusyTips(String tips) {
        // The default auto-hide is 5000 ms. With the extra 1000 ms inside hideNetBusyTips, the
        // banner disappears about 6 s after it is shown.
        showNetBusyTips(tips, 5000);
    }

    private void showNetBusyTips(String tips, boolean isSuccess, long autoHideDuration) {
        // While a tip is visible, new tips are dropped instead of replacing the text or colour.
        if (mTextNetBusyTips.isShown()) return;
        if (isSuccess) {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        // A duration of zero or less leaves the tip on screen until hideNetBusyTips is called.
        if (autoHideDuration > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNetBusyTips();
                        }
                    },
                    autoHideDuration);
        }
    }

    /**
     * 隐藏网络繁忙提示
     */
    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            // Hiding is itself delayed by 1000 ms.
            mTextNetBusyTips.postDelayed((new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }), 1000);
        }
    }

    /**
     * 获取比赛ID
     */
    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }

    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }

    /**
     * 已经过了比最近一次较长的时间，可能是返回后台做了其它操作
     */
    private void showLongCloseLiveRoomDialog() {
        // The previous error dialog is dismissed first, so only one shared error dialog is shown.
        if (dialog != null) dialog.dismiss();
        if (isFinishing()) return;
        dialog = new ReminderDialog(mContext).setTitle("直播已停止")
                .setContent("由于应用长时间处于后台，直播已被停止，是否重新开播？")
                .setPositiveButtonText("重新开播")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Restarting goes through togglePush instead of startPush.
                        togglePush();
                    }
                });
        dialog.show();
    }

    /**
     * 长时间处于暂停状态（暂停超过5分钟）
     */
    private boolean longTimePaused() {
        // A negative pause time means no pause is recorded, so it never counts as a long pause.
        if (pushingPausedTime < 0) return false;
        // 300000 ms is 5 minutes. The check is inclusive, so exactly 5 minutes counts as long.
        return (System.currentTimeMillis() - pushingPausedTime >= 300000L) ? true : false;
    }

    /**
     * Only the status values listed count for sportType 0. For sportType 1, any status except 0 is
     * allowed. Any other sportType, or a null matchBean, is never allowed. A toast is shown
     * whenever the result is false.
     */
    protected boolean actionAvailable() {
        boolean available = false;
        if (matchBean != null) {
            if (sportType == 0) {
                available = matchBean.getStatus() == 1 || matchBean.getStatus() == 3 || matchBean.getStatus() == 7
                        || matchBean.getStatus() == 8 || matchBean.getStatus() == 9
                        || matchBean.getStatus() == 11 || matchBean.getStatus() == 16;
            } else if (sportType == 1) {
                available = matchBean.getStatus() != 0;
            }
        }
        if (!available)
            showToast("比赛尚未开始，暂不能执行此操作");
        return available;
    }
}
