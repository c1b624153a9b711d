package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventTimeMode;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.commonnet.RetryTask;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.USBCameraRemindDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.football.CountDownTimeCalculator;
import com.vallerel.scoreboard.football.EventTimeCalculator;
import com.vallerel.scoreboard.football.FBSectionTimeCalculator;
import com.vallerel.scoreboard.football.NormalTimeCalculator;
import com.vallerel.scoreboard.player.ChangePlayerSelectionCallback;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.player.SwitchPlayerDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchRoundResult;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.ringmatch.RoundTeamChangedListener;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.yanzhenjie.permission.AndPermission;
import java.util.List;
import org.xutils.common.Callback;

/**
 * Scoring screen for a live football match, optionally streaming through the pusher. Ring
 * (challenge) matches move from round to round inside this one screen by rebuilding matchBean and
 * re-running setup.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    public MatchListDataBean matchBean = new MatchListDataBean();
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;


    private XqmPusher mLivePusher;
    private WebCoverView webCoverView;

    private ImageView ivRefresh;

    private final int sportType;
    public boolean enablePusher = false;

    private RetryTask<MatchInfoBean> retryTask;

    private FootballCommandManager commandManager;

    private LiveBottomBarViewHolder bottomBar;

    private CameraSelectionDialog cameraSelectionDialog;


    private EventTimeCalculator countDownTimeCalculator;
    private EventTimeCalculator normalTimeCalculator;
    private FBSectionTimeCalculator sectionTimerCalculator;

    private TimerView timerView;
    private View zoomControlView;
    private MatchStatusChecker statusChecker;
    private ReminderDialog matchRemindDialog;
    private Dialog dialog;
    private RingMatchDialog ringMatchDialog;
    private SelectPlayerDialog switchPlayerDialog;
    private final List<PlayerPatingBean> allPlayers;
    private BroadcastReceiver mReceiver;
    private boolean isGameTimeChanged;
    private boolean needUpdateMatchList;
    private int selectTimeValue;

    private void showRingMatchDialog() {
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
        ringMatchDialog = new RingMatchDialog(mContext, matchBean, true);
        ringMatchDialog.setNewRoundCreateListener((newMatchId, firstTeam, secondTeam) -> {
            ringMatchDialog.dismiss();
            needUpdateMatchList = true;
            handleNewRound(newMatchId, false);
        });
        ringMatchDialog.setRoundTeamChangedListener(new RoundTeamChangedListener() {
            @Override
            public void onRoundTeamChanged(RingTeamBean oldTeamInfo, RingTeamBean newTeamInfo) {
                needUpdateMatchList = true;
                teamA = null;
                teamB = null;
                initTeamInfo();
                getMatchInfo();
            }
        });
        ringMatchDialog.show();
    }

    private void handleNewRound(String newMatchId, boolean fromEditMode) {
        showLoadingDialog();

        updateStatusText(true, "");
        updateStatusText(false, "");

        // Tear down push, receiver, status checker and command manager before loading the next
        // round, because getNewMatchRoundInfo registers and creates them again. Skipping this
        // would leave two receivers and two checkers running.
        releasePush();
        BroadCastUtils.unRegist(this, mReceiver);
        statusChecker.release();
        commandManager.release();
        // Remember that a stream was live so the new round restarts it once its info loads.
        // releasePush has already run above, so this check relies on isPushing as it stands after
        // that call.
        if (enablePusher && mLivePusher.isPushing()) {
            autoStartLive = true;
        }
        // Status 4 skips closing the current round. Edit mode skips it too. Every other status
        // first submits the score with status 4 through finishAndGetMatchInfo.
        if (fromEditMode || matchBean.getStatus() == 4) {
            getNewMatchRoundInfo(newMatchId);
        } else {
            finishAndGetMatchInfo(newMatchId);
        }
    }

    /**
     * Closes the current round on the server, then loads the new round. Both success and failure
     * lead to the new round, so a failed close never blocks switching.
     */
    private void finishAndGetMatchInfo(String newMatchId) {
        NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(4), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                getNewMatchRoundInfo(newMatchId);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // 结束比赛失败时仍然加载新一场比赛信息
                getNewMatchRoundInfo(newMatchId);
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
     * An empty id only closes the loading dialog, leaving the old state torn down. On code 200 the
     * whole match is rebuilt. On 403 the user is asked for a password. Any other code or a failure
     * shows the retry dialog.
     */
    private void getNewMatchRoundInfo(String newMatchId) {
        if (TextUtils.isEmpty(newMatchId)) {
            hideLoadingDialog();
            return;
        }
        RequestService.ObjectCallBack<MatchInfoBean> callBack = new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> result) {
                hideLoadingDialog();
                if (result.getCode() == 200) {
                    // 用新一场的比赛信息重建 matchBean
                    matchBean = new MatchListDataBean();
                    matchBean.setUserId(UserDataManager.getInstance().getUserId());
                    matchBean.setChallengeMatchID(result.getData().getChallengeMatchID());
                    matchBean.setChallengeMatch(result.getData().isChallengeMatch());
                    matchBean.setMatchTimeDown(result.getData().isMatchTimeDown());
                    matchBean.setMatchID(result.getData().getMatchID());
                    matchBean.setHomeTeamID(result.getData().getHomeTeamID());
                    matchBean.setHomeTeamName(result.getData().getHomeTeamName());
                    matchBean.setHomeTeamPhoto(result.getData().getHomeTeamPhoto());
                    matchBean.setAwayTeamID(result.getData().getAwayTeamID());
                    matchBean.setAwayTeamName(result.getData().getAwayTeamName());
                    matchBean.setAwayTeamPhoto(result.getData().getAwayTeamPhoto());
                    matchBean.setDate(result.getData().getDate());
                    matchBean.setMatchRules(String.valueOf(result.getData().getMatchRules()));
                    matchBean.setTime(String.valueOf(result.getData().getTime()));
                    matchBean.setCompetitionName(result.getData().getCompetitionName());
                    matchBean.setRoundName(result.getData().getRoundName());
                    // The event-time key uses the challenge id for ring matches and the numeric
                    // match id otherwise. It must be built after those fields are set on the new
                    // matchBean.
                    final String eventTimeId = EventTimeMode.generateId(UserDataManager.getInstance().getUserId(), matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID()), matchBean.getCompetitionID(), sportType);
                    matchBean.setEventTimeDownMode(CommonDBUtil.EventTime.isEventDownMode(eventTimeId));

                    // Clearing both teams makes initTeamInfo load them again for the new round
                    // instead of keeping the previous teams.
                    teamA = null;
                    teamB = null;
                    initTeamInfo();

                    syncMatchInfo(result.getData());
                    setData();
                    // firstLoad is true only while loadOnCreate and the following setup calls run,
                    // so that code can treat this as an initial load.
                    firstLoad = true;
                    loadOnCreate();
                    initBroadcast();
                    startMatchStateChecker();
                    firstLoad = false;

                    // A fresh command manager is bound to the new match id. The old one was
                    // released in handleNewRound.
                    commandManager = new FootballCommandManager(mContext);
                    commandManager.init(getMatchId());
                    // Clear the flag before liveOpen so one pending restart can't fire twice.
                    if (enablePusher && autoStartLive) {
                        autoStartLive = false;
                        liveOpen();
                    }
                } else if (result.getCode() == 403) {
                    showToast(result.getMsg());
                    needPassword();
                } else {
                    showMatchInfoRemindDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                showMatchInfoRemindDialog(ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> result) {
                return false;
            }
        };
        // One RetryTask is created lazily and then reused for every round load.
        if (retryTask == null) {
            retryTask = new RetryTask<>();
        }
        showLoadingDialog();
        retryTask.run(mContext, NetworkFactory.getMatchInfoRequest(newMatchId, sportType, null), MatchInfoBean.class, callBack);
    }

    private void showMatchInfoRemindDialog(String msg) {
        if (matchRemindDialog != null) {
            matchRemindDialog.dismiss();
        }
        matchRemindDialog = ReminderDialog.of(mContext)
                .setTitle("比赛信息加载失败")
                .setContent(msg)
                .setPositiveButtonText(getString(R.string.res_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        getMatchInfo();
                    }
                })
                .setNegativeButtonText("退出计分")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // The dialog can't be dismissed without a choice. The user must either retry or leave
        // scoring.
        matchRemindDialog.setCanceledOnTouchOutside(false);
        matchRemindDialog.setCancelable(false);
        // Showing a dialog on a finishing or destroyed activity would throw, so the show is
        // skipped in that case.
        if (!isFinishing() && !isDestroyed()) {
            matchRemindDialog.show();
        }
    }


    /**
     * For ring matches the refresh first asks for the latest round, which may have moved on, and
     * reopens the live stream if an earlier open failed. Other matches refresh with their own id.
     */
    private void actionRefresh() {
        if (matchBean.isChallengeMatch()) {
            if (!TextUtils.isEmpty(liveOpenFailedId)) {
                liveOpen();
            }
            getLastRingMatchAndRefresh();
        } else {
            justRefresh(getMatchId());
        }
    }

    private void getLastRingMatchAndRefresh() {
        NetworkFactory.getLastChallengeMatch(mContext, matchBean.getChallengeMatchID(), sportType, new RequestService.ObjectCallBack<RingMatchRoundResult>() {
            @Override
            public boolean onObjectCache(BaseBean<RingMatchRoundResult> result) {
                return false;
            }

            // A non-200 or empty answer still refreshes, falling back to the current match id.
            @Override
            public void onWin(BaseBean<RingMatchRoundResult> result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    justRefresh(result.getData().getMatchID());
                } else {
                    showToast(result.getMsg());
                    justRefresh(getMatchId());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("刷新失败：" + ex.getMessage());
                justRefresh(getMatchId());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void justRefresh(String matchId) {
        loadWaterMark(matchId);
        startWaterMarkRunnable();
        // Chaining rotationBy twice adds 720 degrees over 1500 ms.
        ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
        // Preview is restarted only while pushing is enabled and preview is not running. Without
        // the required permissions, the permission request runs instead.
        if (enablePusher && !mLivePusher.isPreviewStarted()) {
            if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
                mLivePusher.startPreview();
            } else {
                runtimePermission(false);
            }
        }
    }

    private void showSwitchPlayerView(boolean isHomeTeam) {
        // Substitutions are refused for these status codes. The toast says the match is not yet in
        // play.
        if (matchBean.getStatus() == 4 ||
                matchBean.getStatus() == 0 ||
                matchBean.getStatus() == 6 ||
                matchBean.getStatus() == 19 ||
                matchBean.getStatus() == 13 ||
                matchBean.getStatus() == 14 ||
                matchBean.getStatus() == 5) {
            showToast("比赛尚未进行，不能执行换人操作");
            return;
        }
        // On-field and reserve lists are paired by index, one substitution per pair. When the
        // lists differ in length, the missing side is passed as null. For example, 3 off and 2 on
        // gives three calls, and the last has a null incoming player.
        ChangePlayerSelectionCallback callback = (homeOnField, homeReserve, timeValue) -> {
            final int length = Math.max(homeOnField.size(), homeReserve.size());
            for (int i = 0; i < length; i++) {
                PlayerPatingBean player1 = i < homeOnField.size() ? homeOnField.get(i) : null;
                PlayerPatingBean player2 = i < homeReserve.size() ? homeReserve.get(i) : null;
                eHuanRen(isHomeTeam, player1, player2, timeValue);
            }
        };
        // At status 2 the default time is HalfTime plus 60. For example, HalfTime 2700 gives 2760.
        // Otherwise the default is the timer's current total.
        if (matchBean.getStatus() == 2) {
            selectTimeValue = (int) (HalfTime + 60L);
        } else {
            selectTimeValue = (int) timerView.getTotalTime();
        }
        if (switchPlayerDialog != null && switchPlayerDialog.isShowing()) {
            switchPlayerDialog.dismiss();
        }
        SwitchPlayerDialog dialog = new SwitchPlayerDialog(mContext, matchBean, allPlayers, true, enablePusher, isHomeTeam);
        dialog.setOnTimeClickListener((dlg, v) -> {
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int wheelTimeValue) {
                    selectTimeValue = wheelTimeValue;
                    dlg.setSelectTimeValue(selectTimeValue);
                    isGameTimeChanged = true;
                }
            });
        });
        dialog.setChangePlayerSelectionCallback(callback);
        dialog.setSelectTimeValue(selectTimeValue);
        switchPlayerDialog = dialog;
        switchPlayerDialog.show();
    }

    public interface TimeSelectCallback {
        public void onSelect(int wheelTimeValue);
    }

    /**
     * Count-down and normal calculators are created lazily, one of each. The choice follows
     * matchBean.isMatchTimeDown on every call, so it follows a rebuilt matchBean.
     */
    private EventTimeCalculator getTimeCalculator() {
        if (matchBean.isMatchTimeDown()) {
            if (countDownTimeCalculator == null) {
                countDownTimeCalculator = new CountDownTimeCalculator();
            }
            return countDownTimeCalculator;
        } else {
            if (normalTimeCalculator == null) {
                normalTimeCalculator = new NormalTimeCalculator();
            }
            return normalTimeCalculator;
        }
    }

    private FBSectionTimeCalculator getSectionTimerCalculator() {
        if (sectionTimerCalculator == null) {
            sectionTimerCalculator = new FBSectionTimeCalculator();
        }
        return sectionTimerCalculator;
    }

    private long HalfTime;

    private void showCameraSelectionDialog() {
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
        }
        cameraSelectionDialog.setCameraTypeSelectedCallback(new CameraSelectionDialog.CameraTypeSelectedCallback() {
            @Override
            public void onCameraTypeSelected(CameraSelectionDialog dialog, CameraType type) {
                LogUtils.i("CameraType", "" + type.name());
                switchCamera(type);
                dialog.dismiss();
            }
        });
        if (!cameraSelectionDialog.isShowing()) {
            cameraSelectionDialog.show();
        }
    }

    /**
     * Selecting the current type again does nothing. Switching to USB while pushing without a
     * connected USB device first asks for confirmation, then stops the push. Cancelling that puts
     * the selection dialog back to the previous type.
     */
    private void switchCamera(CameraType type) {
        CameraType currentType = mLivePusher.getCameraType();
        if (currentType != type) {
            if (type == CameraType.USB) {
                if (mLivePusher.isPushing() && !mLivePusher.isUSBConnected()) {
                    singleDialog()
                            .setContent(getResources().getString(R.string.res_switch_usb_on_living))
                            .setPositiveButtonText(getResources().getString(R.string.res_continue))
                            .setOnPositiveClickListener(dialog -> {
                                dialog.dismiss();
                                stopPush();
                                checkUseUVCCamera();
                            })
                            .setOnNegativeClickListener(dialog -> {
                                dialog.dismiss();
                                if (cameraSelectionDialog != null) {
                                    cameraSelectionDialog.setCameraType(currentType);
                                }
                            }).show();
                    // Returning here skips the watermark restart below, because the push is either
                    // stopped or unchanged.
                    return;
                } else {
                    checkUseUVCCamera();
                }
            } else {
                if (zoomControlView != null) {
                    // Zoom controls apply only to built-in cameras and are hidden for any other
                    // type.
                    zoomControlView.setVisibility((type == CameraType.INNER || type == CameraType.INNER_BACK || type == CameraType.INNER_FRONT) ? View.VISIBLE : View.GONE);
                }
                webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                mLivePusher.switchCamera(type);
            }
            // After a switch while still pushing, the watermark runnable is started again so the
            // overlay keeps updating.
            if (mLivePusher.isPushing()) {
                startWaterMarkRunnable();
            }
        }
    }

    /**
     * The USB reminder dialog is shown until the stored tips flag is true. After that the camera
     * opens directly.
     */
    private void checkUseUVCCamera() {
        if (mShareUtil.getValue("conf_usb_camera_tips", false)) {
            openUSBCamera();
        } else {
            new USBCameraRemindDialog(mContext).callback(this::openUSBCamera).show();
        }
    }

    /**
     * Needs the camera permission before switching. If the permission is denied, the selection
     * dialog falls back to the built-in camera.
     */
    private void openUSBCamera() {
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {
            switchToUSBCamera();
        } else {
            CharSequence des = PermissionDescriptionConverter.convert("使用 USB 外接摄像设备",
                    PermissionNameConvert.getPermissionName(mContext, "android.permission.CAMERA"), "来采集外接设备的视频画面");
            XXPermissions.with(mContext)
                    .permission("android.permission.CAMERA")
                    .interceptor(new XXPermissionInterceptor(des))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean allGranted) {
                            switchToUSBCamera();
                        }

                        @Override
                        public void onDenied(List<String> list, boolean doNotAskAgain) {
                            if (cameraSelectionDialog != null) {
                                cameraSelectionDialog.setCameraType(CameraType.INNER);
                            }
                        }
                    });
        }
    }

    private void switchToUSBCamera() {
        if (zoomControlView != null) {
            zoomControlView.setVisibility(View.GONE);
        }
        mLivePusher.switchCamera(CameraType.USB);
    }

    private final String[] requiredPermissions;

    boolean firstLoad;
    private boolean autoStartLive;
    private String liveOpenFailedId;

}
