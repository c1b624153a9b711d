package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.hjq.permissions.XXPermissions;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.struct.VideoTemplate;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.utils.LiveKickOutCommandSender;
import com.vallerel.utils.LiveOpenChecker;
import com.vallerel.view.GestureZoomView;
import com.vallerel.viewmodel.LivePushUrlParam;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LiveFootballCloudActivity extends BaseActivity
        implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    public MatchListDataBean matchBean = new MatchListDataBean();
    private boolean isRefreshingPushUrl;
    public String pushUrl;
    private Dialog stopPushFailedDialog;
    private ReminderDialog startPushRemindDialog;

    private SimpleCallback thirdLiveCallback;
    private LiveRoomDetector liveRoomDetector;

    protected void requestPushUrl() {
        // A push URL that is already held is reused without a network call; it is passed to the
        // bean as the pull URL, and startPush() reads the pushUrl field directly.
        if (!TextUtils.isEmpty(pushUrl)) {
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPullUrl(pushUrl);
            onRequestPushUrlSucceed(bean);
            return;
        }
        // The room id is cleared before a new request so a failed request leaves no stale room id
        // behind; only a successful reply with data sets it again.
        liveRoomDetector.setLiveRoomID(null);
        final LivePushUrlParam param =
                LivePushUrlParam.builder()
                        .title(getLiveTitle())
                        .sportType(matchBean.getSportType())
                        .matchId(getMatchId())
                        .template(VideoTemplate.getTemplate(mLivePusher.getResolution()))
                        .build();

        setLogText("正在请求推流地址...");
        showLoadingDialog();
        NetworkFactory.getLivePushUrl(this,
                param.getTitle(),
                param.getCover(),
                param.getMatchId(),
                null,
                param.getSportType(),
                null,
                param.getTemplate(),
                new RequestService.ObjectCallBack<LivePushUrlBean>() {

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> result) {
                        isRefreshingPushUrl = false;
                        setLogText(result.getMsg());
                        // Codes 200 and 406 both count as success when data is present; 406 still
                        // starts the push, then also hands the same request parameters to
                        // LiveOpenChecker.
                        if (result.getCode() == 200 || result.getCode() == 406) {
                            if (result.getData() != null) {
                                liveRoomDetector.setLiveRoomID(result.getData().getId());
                                // pushUrl is assigned before the empty check, so an empty URL from
                                // the server is kept here and the next requestPushUrl() call will
                                // not reuse it, since isEmpty() is true for it.
                                pushUrl = result.getData().getPushUrl();
                                if (TextUtils.isEmpty(result.getData().getPushUrl())) {
                                    showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                                } else {
                                    onRequestPushUrlSucceed(result.getData());
                                    if (result.getCode() == 406) {
                                        LiveOpenChecker.getInstance()
                                                .start(mContext, param);
                                    }
                                }
                                // The success path returns here; falling through would clear
                                // pushUrl and show the failure dialog as well.
                                return;
                            }
                        }
                        // Any other code, or a 200/406 reply with null data, lands here and clears
                        // the URL so a retry requests a fresh one.
                        pushUrl = null;
                        setLogText("推流地址获取失败： " + result.getMsg());
                        showPushUrlFailedDialog(result.getMsg());

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        pushUrl = null;
                        setLogText(ex.getMessage());
                        // The loading dialog is hidden here as well as in onDone(), so it is gone
                        // before the failure dialog appears whichever callback runs first.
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

    private ReminderDialog reminderDialog;

    private void showPushUrlFailedDialog(String content) {
        reminderDialog = ReminderDialog.of(this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(content)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The URL is cleared before retrying, otherwise requestPushUrl() would
                        // reuse it and skip the network request.
                        pushUrl = null;
                        requestPushUrl();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(final Dialog dialog) {
                        dialog.dismiss();
                        // Declining the retry restarts the camera preview only if it has stopped,
                        // so the user is not left on a blank screen.
                        if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                            mLivePusher.startPreview();
                        }
                    }
                });
        // The dialog cannot be dismissed by back or an outside tap; the user must choose retry or
        // cancel.
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    protected void onRequestPushUrlSucceed(LivePushUrlBean result) {
        startPush();
    }

    protected void startPush() {
        // Push work is posted to myHandler rather than run inline, since this is also reached from
        // network callbacks.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setWaterMark(null);
                    // A running push is stopped first so the new URL and zoom level apply to a
                    // fresh session.
                    if (mLivePusher.isPushing()) {
                        mLivePusher.stopPush();
                    }
                    mLivePusher.setZoomLevel(currentZoomValue);
                    mLivePusher.setPushUrl(pushUrl);
                    LogUtils.i("CameraPushImpl", "推流地址：" + LiveFootballCloudActivity.this.pushUrl);
                    mLivePusher.startPush();
                }
                if (myHandler != null) {
                    // The runnable has already run by this point; removing it drops any duplicate
                    // copy posted by a second startPush() call before it ran.
                    myHandler.removeCallbacks(this);
                }
            }
        });
    }

    private float currentZoomValue;

    private void startWaterMarkRunnable() {
        // Removing before posting keeps at most one pending start, so repeated calls restart the 1
        // second delay instead of stacking starters.
        myHandler.removeCallbacks(waterMarkRunnerStarter);
        myHandler.postDelayed(waterMarkRunnerStarter, 1000L);
    }

    private void cancelWaterMarkRunnable() {
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    private final Runnable waterMarkRunnerStarter;

    private Dialog dialog;

    /**
     * Returns true once the push has been paused for at least 5 minutes (300000 ms of
     * elapsedRealtime); a negative pushingPausedTime means not paused.
     */
    private boolean longTimePaused() {
        if (pushingPausedTime < 0) {
            return false;
        }
        return (SystemClock.elapsedRealtime() - pushingPausedTime) >= 5 * 60 * 1000;//5 minutes
    }

    private TextView mTextNetBusyTips;

    private void showNetBusyTips(String tips, long duration) {
        showNetBusyTips(tips, false, duration);
    }

    private void showNetBusyTips(String tips) {
        showNetBusyTips(tips, 5000L);
    }

    /**
     * Does nothing while a tip is already visible or the UI is hidden, so a newer tip never
     * replaces the current one. A duration of 0 or less leaves the tip shown until
     * hideNetBusyTips() is called.
     */
    private void showNetBusyTips(String tips, boolean goodNetTips, long duration) {
        if (mTextNetBusyTips.isShown() || isHideAll()) {
            return;
        }

        if (goodNetTips) {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(tips);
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

    /**
     * Hiding is delayed another 1 second, so a tip with duration 5000 disappears about 6 seconds
     * after it is shown.
     */
    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Any earlier dialog is dismissed before the finishing check, so no dialog stays attached to a
     * closing activity.
     */
    private void showLongCloseLiveRoomDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        (this.dialog = ReminderDialog.of(mContext)
                .setTitle("直播已停止")
                .setContent("由于应用长时间处于后台，直播已被停止，是否重新开播？")
                .setPositiveButtonText("重新开播")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        togglePush();
                    }
                })).show();
    }

    private WebCoverView webCoverView;
    private final int sportType;
    private String liveOpenFailedId;
    private XqmPusher mLivePusher;

    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }


    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }


    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;


    private VerticalSeekBar verticalSeekBar;
    private GestureZoomView gsView;


    private LiveBottomBarViewHolder bottomBar;

    private ThirdLiveManager thirdLiveManager;

    private long pushingPausedTime;

    /**
     * Football (sportType 0) allows only the listed status codes; sportType 1 allows any status
     * but 0; every other sport type is refused.
     */
    protected boolean actionAvailable() {
        //比赛未开始时不允许开播
        boolean canAction = false;
        if (matchBean != null) {

            if (sportType == 0) {
                canAction = (matchBean.getStatus() == 1
                        || matchBean.getStatus() == 3
                        || matchBean.getStatus() == 7
                        || matchBean.getStatus() == 8
                        || matchBean.getStatus() == 9
                        || matchBean.getStatus() == 11
                        || matchBean.getStatus() == 16
                );
            } else if (sportType == 1) {
                canAction = matchBean.getStatus() != 0;
            }
        }
        if (!canAction) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }
        return canAction;
    }


    /**
     * Returns true only when a non-null color differs from the team's default color for that side;
     * the color is stored on the team even when unchanged or null.
     */
    public boolean setTeamColor(String color, boolean isAway) {
        boolean changed = false;
        if (isAway) {
            changed = color != null && !color.equals(TeamColor.ofAway(matchBean.getAwayClothesColor()).hex());
            teamB.setClothesColor(color);
        } else {
            changed = color != null && !color.equals(TeamColor.ofHome(matchBean.getHomeClothesColor()).hex());
            teamA.setClothesColor(color);
        }
        return changed;
    }

    private void setLogText(String msg) {
        LogUtils.e("CameraPushImpl", msg);
    }


    private void checkAndStartPush() {
        showLoadingDialog();
        NetworkFactory.getMyLive(mContext,
                new RequestService.ListCallBack<LiveRoomBean>() {

                    @Override
                    public void onWin(BaseListBean<LiveRoomBean> result) {
                        hideLoadingDialog();
                        if (result.getCode() == 200) {
                            boolean liveOnline = false;
                            String liveTitle = "";
                            String lastPlayTime = "";
                            // Only the first online room is reported; its title and last play time
                            // fill the reminder.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                for (LiveRoomBean room : result.getData()) {
                                    if (room != null && room.isOnline()) {
                                        liveOnline = true;
                                        liveTitle = room.getRoomName();
                                        lastPlayTime = room.getLastPlayTime();
                                        break;
                                    }
                                }
                            }
                            if (liveOnline) {
                                showStartPushReminder(lastPlayTime, liveTitle);
                            } else {
                                actionStartPush();
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onSuccessWithParams(String msg, RequestParams params, RequestService.LoggerCacheCallback callback) {

                    }

                    @Override
                    public boolean onObjectCache(BaseListBean<LiveRoomBean> result) {
                        return false;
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

    private void showStartPushReminder(String startTime, String liveTitle) {
        // The reminder dialog is created once and reused, so each call replaces its content and
        // listener.
        if (startPushRemindDialog == null) {
            startPushRemindDialog = ReminderDialog.of(mContext);
        }
        if (!TextUtils.isEmpty(liveTitle)) {
            // A non-empty title is wrapped in quotes with spaces so it fits inside the reminder
            // sentence; an empty title is passed through as is.
            liveTitle = " “" + liveTitle + "” ";
        }

        startPushRemindDialog.setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, startTime, liveTitle))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        actionStartPush();
                    }
                }).show();
    }


    private void actionStartPush() {
        // The kick-out command is sent before pushing, whether the URL is reused or requested.
        LiveKickOutCommandSender.send();
        if (TextUtils.isEmpty(pushUrl)) {
            requestPushUrl();
        } else {
            startPush();
        }
    }

    private void togglePush() {
        if (mLivePusher.isPushing()) {
            stopPush();
            // After stopping, zoom is reset to 0.1; the seek bar gets (int) 0.1 = 0 while the
            // gesture view gets 0.1.
            currentZoomValue = 0.1f;
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setProgress(currentZoomValue);
            pushUrl = null;
            bottomBar.setPushing(false);
        } else {
            // A USB camera must be connected and previewing before pushing; otherwise startPush
            // would have no frames to send.
            if (mLivePusher.isUsbCamera()) {
                if (!mLivePusher.isUSBConnected()) {
                    showToast("请先接入外接设备");
                    return;
                }
                if (!mLivePusher.isPreviewStarted()) {
                    showToast("暂时无法直播，外接设备预览画面未显示，请稍后再试");
                    return;
                }
            }
            runtimePermission(true);
        }
    }


    private void intentStartPreview() {
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {
            if (mLivePusher != null) {
                // The 100 ms delay and the stop-then-start restart the preview; the pusher is
                // checked again because it may be gone by the time this runs.
                myHandler.postDelayed(() -> {
                    if (mLivePusher != null) {
                        if (mLivePusher.isPreviewStarted()) {
                            mLivePusher.stopPreview();
                        }
                        mLivePusher.startPreview();
                    }
                }, 100L);
            }
        }
    }

    /**
     * pushUrl is cleared so the next start requests a new room and URL instead of reusing this
     * one.
     */
    private void stopPush() {
        showLoadingDialog("正在停止直播推流，请稍候...");
        cancelWaterMarkRunnable();
        mLivePusher.stopPush();
        pushUrl = null;
        closeLiveRoom(true);
    }

    /**
     * With handleFailed false the third-party room is closed right away and server errors are
     * ignored. With true it is closed only after the server reports 200, and failures show a
     * dialog.
     */
    private void closeLiveRoom(boolean handleFailed) {
        if (!handleFailed) {
            if (thirdLiveManager != null) {
                thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
            }
        }
        NetworkFactory.closeLiveRoom(mContext,
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        hideLoadingDialog();
                        if (handleFailed) {
                            setLogText(result.getMsg());
                            if (result.getCode() == 200) {
                                if (thirdLiveManager != null) {
                                    thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
                                }
                            } else {
                                showStopPushFailedDialog(result.getMsg());
                            }
                        }

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                        if (handleFailed) {
                            setLogText(ex.getMessage());
                            showCloseLiveFailedDialog(ex.getMessage());
                        }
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

    private void liveOpen() {
        liveOpenFailedId = null;
        NetworkFactory.getLivePushUrl(this,
                getLiveTitle(),
                null,
                getMatchId(),
                null,
                matchBean.getSportType(),
                null,
                VideoTemplate.getTemplate(mLivePusher.getResolution()),
                new RequestService.ObjectCallBack<LivePushUrlBean>() {

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> result) {
                        // Any code other than 200 marks this match as failed, so liveOpenFailedId
                        // holds the match id; the failed icon is refreshed either way.
                        if (result.getCode() != 200) {
                            liveOpenFailedId = getMatchId();
                            showToast(result.getMsg());
                        }
                        showRefreshFailedIcon();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("LiveOpen Failed： " + ex.getMessage());
                        liveOpenFailedId = getMatchId();
                        showRefreshFailedIcon();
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
     * Retry calls stopPush() again, which sends the close request once more with failure handling
     * on.
     */
    void showStopPushFailedDialog(String message) {
        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        (this.stopPushFailedDialog = ReminderDialog.of(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(message)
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
                }))
                .show();
    }
}
