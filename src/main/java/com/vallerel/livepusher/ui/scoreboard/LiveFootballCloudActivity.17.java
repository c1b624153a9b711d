package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventTimeMode;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.football.EventTimeTypeDialog;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.scoreboard.player.SelectMemberListDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.VideoQualityModel;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    private final int sportType;
    private XqmPusher mLivePusher;
    private PushLayerConfigDialog layerConfigDialog;
    private CommonOptionsDialog<Integer> aiDelayDialog;
    private LiveVideoQuality curentQuality;

    private Dialog dialog;

    private ScoreboardSettingDialog settingDialog;
    public String pushUrl;

    private PushVideoSettingDialog mPushVideoSettingDialog;

    public boolean enablePusher = false;
    private EnterPasswordDialog enterPasswordDialog;
    private String mPassword;

    private ReminderDialog errorDialog;
    private ReminderDialog retryDialog;
    private ReminderDialog webCoverRemindDialog;

    private ImageView ivExpand;
    private View layoutScoreBar;

    private LiveRoomDetector liveRoomDetector;

    private Dialog startLiveAlertDialog;
    SelectPlayerDialog memberListDialog;
    private EventTimeTypeDialog eventTimeTypeDialog;
    private boolean isLineupReminded;//是否提醒过设置阵容
    private boolean isMemberReminded;//是否提醒过设置参赛队员
    private LiveBottomBarViewHolder bottomBar;
    private TextView tvPeriod;
    private TimerView timerView;
    private ImageView btnUpload;
    private ClearMatchPresenter clearMatchPresenter;
    public MatchListDataBean matchBean = new MatchListDataBean();
    /**
     * 裁判操作-足球专业模式
     */
    private TextView tvShootIn;
    private View controlPanelView;
    private TextView btnRevoke;

    private Dialog poorNetworkDialog;
    private long startPushTimeStamp;
    private boolean hasPoorNetDialogShown;

    private boolean processKilledOnPushing;//直播时被系统回收
    private MatchStatusChecker statusChecker;

    /**
     * Does nothing if the prompt is already visible, or if pushing is resuming after the process
     * was reclaimed mid-stream.
     */
    private void showStartLiveAlert() {
        if (startLiveAlertDialog != null && startLiveAlertDialog.isShowing()) {
            return;
        }

        if (processKilledOnPushing) {//意外恢复直播，忽略弹框
            return;
        }

        // When the bottom bar hides everything, any existing prompt is dismissed instead of being
        // shown.
        if (bottomBar != null && bottomBar.config().isHideAll()) {
            if (startLiveAlertDialog != null) {
                startLiveAlertDialog.dismiss();
            }
            return;
        }

        startLiveAlertDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // Confirming the prompt goes through the runtime permission request before the
                    // stream can start.
                    runtimePermission(true);
                });
        startLiveAlertDialog.show();
    }

    /**
     * Returns true only when streaming has been enabled for this screen, the match status is one
     * of 1, 2, 3, 7, 8, 9, 11 or 16, and a pusher exists but is not already pushing. Any other
     * status, or a null pusher, suppresses the start-live prompt.
     */
    private boolean alertStartLive() {
        boolean statusEnable = matchBean.getStatus() == 1
                || matchBean.getStatus() == 2 || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7 || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9 || matchBean.getStatus() == 11
                || matchBean.getStatus() == 16;

        return enablePusher && statusEnable && mLivePusher != null && !mLivePusher.isPushing();
    }

    /**
     * Shows the prompt at most once per hasPoorNetDialogShown cycle and never while hideAll is
     * set. This method assumes mLivePusher is non-null; shouldShowPoorNet is the caller-side guard
     * that ensures it.
     */
    private void showPoorNetworkDialog(int state) {
        if (hasPoorNetDialogShown || hideAll) {
            return;
        }
        // While a stream is live, the dialog only informs the user. Before pushing, it offers the
        // recommended quality instead and applies it through the same path as a manual quality
        // change.
        if (mLivePusher.isPushing()) {
            poorNetworkDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_net_remind))
                    .setShowNegativeButton(false)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            LiveVideoQuality quality = mLivePusher.getRecommendQuality(state);
            String qualityName = quality.qualityName;
            poorNetworkDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityName))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // The settings dialog is updated first, so its fps, bitrate and
                            // brightness values are read alongside the new quality.
                            mPushVideoSettingDialog.setQuality(quality);
                            onVideoQualityChanged(quality, mPushVideoSettingDialog.getFps(),
                                    mPushVideoSettingDialog.getBitrate(), mPushVideoSettingDialog.getBrightness());
                        }
                    });
        }
        // The dialog was just built, so it is normally not showing here. The flag is set only
        // after show() is actually reached.
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    private boolean shouldShowPoorNet(int state) {
        if (mLivePusher == null) {
            return false;
        }
        boolean isAdjustQuality = VideoQualityModel.qualityNotMatch(state, curentQuality);
        boolean avalible = NetworkUtil.isNetworkAvailable(mContext);
        LogUtils.e("CameraPushImpl", "时差： " + (SystemClock.elapsedRealtime() - startPushTimeStamp - 60000L) + " ⏰");
        // Shows the poor-network prompt only after 60 seconds of pushing have passed, measured on
        // the elapsedRealtime clock so that wall-clock changes do not affect it. For example, if
        // the push started at 100000 ms and it is now 150000 ms, the difference is -10000 and
        // nothing is shown; at 170001 ms the difference is positive and the prompt can show. The
        // network must also be reachable and the current quality must not match the reported
        // state.
        return avalible && mLivePusher.isPushing() && isAdjustQuality
                && SystemClock.elapsedRealtime() - startPushTimeStamp - 60000L > 0;
    }

    private void hidePoorNetworkDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    /**
     * errorDialog is reused, and its content and listener are replaced on every call. Confirming
     * the dialog always stops the push if a pusher exists.
     */
    private void showErrorDialog(String error) {
        if (errorDialog == null) {
            errorDialog = ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_oops));
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(error)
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

    /**
     * Only the first call sets the title and button text; later calls change only the content and
     * the listener. The finishing and destroyed checks run twice because setting up the dialog
     * happens in between.
     */
    private void showRetryDialog(String title, String content, OnPositiveClickListener listener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (retryDialog == null) {
            retryDialog = ReminderDialog.of(mContext).setTitle(title).setPositiveButtonText(getResources().getString(R.string.res_retry));
        }

        if (retryDialog.isShowing()) {
            retryDialog.dismiss();
        }

        retryDialog.setContent(content)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(listener)
                .setShowPositiveButton(true);

        if (!isFinishing() && !isDestroyed()) {
            retryDialog.show();
        }
    }

    /**
     * Clearing pushUrl first forces refreshPushUrl to fetch a new address instead of reusing the
     * old one. The websocket is then reconnected as well.
     */
    private void retryPush() {
        pushUrl = null;
        showLoadingDialog();
        refreshPushUrl();
        initWebSocket();
    }

    /**
     * The checker is created once with the current status, and it is refreshed with the latest
     * status before every start.
     */
    private void startMatchStateChecker() {
        if (statusChecker == null) {
            statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchBean.getStatus());
        }
        statusChecker.updateMatchStatus(matchBean.getStatus());
        statusChecker.startCheck();
    }

    /**
     * A new dialog is built on every call. When it is dismissed, the start-live prompt is checked
     * again and the selectable player list is reloaded, since the roster may have changed.
     */
    private void showMemberListDialog() {
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkAndShowStartLiveAlert();
                getTeamPatingPlayers(matchBean);//刷新选人列表
            }
        };
        memberListDialog = new SelectMemberListDialog(getContext(), matchBean);
        memberListDialog.setOnDismissListener(onDismissListener);
        memberListDialog.show();
    }

    private void showLayerControlDialog() {
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, matchBean, true);
        }

        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    private void showEventTimeTypeDialog() {
        if (eventTimeTypeDialog == null) {
            eventTimeTypeDialog = new EventTimeTypeDialog(mContext, matchBean.isEventTimeDownMode());
            eventTimeTypeDialog.setOnCheckChangedListener(new EventTimeTypeDialog.OnCheckChangedListener() {
                @Override
                public void onRuleCheckChanged(boolean isCheckCountDown) {
                    matchBean.setEventTimeDownMode(isCheckCountDown);
                    // For a challenge match, the countdown preference is keyed by the challenge
                    // match ID instead of the regular match ID. The mode is saved per
                    // configuration, and the match data is saved too, so the choice persists.
                    EventTimeMode mode = new EventTimeMode.Builder().userId(UserDataManager.getInstance().getUserId())
                            .matchId(matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : getMatchId())
                            .compId(matchBean.getCompetitionID())
                            .sportType(sportType)
                            .countDown(isCheckCountDown)
                            .build()
                            .generate();
                    CommonDBUtil.EventTime.saveOrUpdate(mode, mode.getConfId());
                    CommonDBUtil.saveOrUpdateMatchData(matchBean, sportType);
                    eventTimeTypeDialog.dismiss();
                }
            });
        }
        if (!eventTimeTypeDialog.isShowing()) {
            eventTimeTypeDialog.show(matchBean.isEventTimeDownMode());
        }
    }
    /**
     * Listeners are attached only the first time the dialog is built. The flags after the creation
     * block are refreshed on every open, because pushing state and competition ID can change in
     * the meantime.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new ScoreboardSettingDialog(mContext, sportType);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);
            // The anchor can be chosen only before pushing is enabled. This value is fixed when
            // the dialog is created.
            settingDialog.setEnableChooseAnchor(!enablePusher);
            settingDialog.setShowEventTimeButton(matchBean.isMatchTimeDown());
            settingDialog.setOnPresentPlayerListener(new ScoreboardSettingDialog.OnPresentPlayerListener() {
                @Override
                public void onPresentPlayerClicked(ScoreboardSettingDialog dialog) {
                    showMemberListDialog();
                }
            });
            settingDialog.setOnAddPlayerListener(new ScoreboardSettingDialog.OnAddPlayerListener() {
                @Override
                public void onAddPlayerClicked(ScoreboardSettingDialog dialog) {
                    AddPlayerDialog addPlayerDialog = new AddPlayerDialog(mContext, matchBean, true);
                    addPlayerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getMatchPlayers();
                        }
                    });
                    addPlayerDialog.show();
                }
            });

            settingDialog.setOnADControlListener(new ScoreboardSettingDialog.OnADControlListener() {
                @Override
                public void onADControlClicked(ScoreboardSettingDialog dialog) {
                    showLayerControlDialog();
                }
            });
            settingDialog.setEventTimeClickListener(new ScoreboardSettingDialog.EventTimeClickListener() {
                @Override
                public void onEventTimeClicked(ScoreboardSettingDialog dialog) {
                    showEventTimeTypeDialog();
                }
            });
            settingDialog.setOnChooseAnchorListener(new ScoreboardSettingDialog.OnChooseAnchorListener() {
                @Override
                public void onChooseAnchorClicked(ScoreboardSettingDialog dialog) {
                    showChooseLiveDialog(false, null);
                }
            });
            settingDialog.setOnClearMatchClickListener(dialog -> intentClearMatch());
            settingDialog.setOnWorkerClickListener(new ScoreboardSettingDialog.OnWorkerClickListener() {
                @Override
                public void onWorkerClicked(ScoreboardSettingDialog dialog) {
                    String challenger = String.format("%s vs %s", matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
                    WebConfig webConfig = new WebConfig.Builder()
                            .url(XqmApi.get().getH5MatchRecordTableSignURL(getMatchId(), sportType, challenger, true))
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .enableRefresh(false)
                            .showMatchTableOptions(false)
                            .requestCode(197379)
                            .build();
                    XqmWebActivity.launch(mContext, webConfig);
                }
            });
            settingDialog.setOnChooseAIDelayListener(new ScoreboardSettingDialog.OnChooseAIDelayListener() {
                @Override
                public void onChooseAIDelayClicked(ScoreboardSettingDialog dialog) {
                    if (aiDelayDialog == null) {
                        // The AI delay dialog is built once. On later opens, its selection is
                        // synced to the detector's current value. It is dismissed and shown again
                        // so that the list redraws.
                        aiDelayDialog = liveRoomDetector.createAIDelayConfigDialog(mContext)
                                .setOnItemClickListener(new CommonOptionsDialog.OnItemClickListener<Integer>() {
                                    @Override
                                    public void onItemClicked(CommonOptionsDialog.Option<Integer> option, int position) {
                                        liveRoomDetector.setAiDelay(option.getData());
                                        aiDelayDialog.dismiss();
                                    }
                                });
                    } else {
                        aiDelayDialog.setSelected(liveRoomDetector.getAiDelay());
                    }

                    if (aiDelayDialog.isShowing()) {
                        aiDelayDialog.dismiss();
                    }
                    aiDelayDialog.show();
                }
            });
            settingDialog.setOnScoreboardModeChangedListener(new ScoreboardSettingDialog.OnScoreboardModeChangedListener() {
                @Override
                public void onScoreboardModeChangedListener(ScoreboardSettingDialog dialog, int comparableMode) {
                    // The scoreboard mode is locked once pushing is enabled. Mode 1 shows only the
                    // throw-in control, and any other mode shows the revoke button and the control
                    // panel.
                    if (enablePusher) { //如果是开始直播后切换计分板模式
                        return; //忽略
                    }
                    if (comparableMode == 1) {
                        btnRevoke.setVisibility(View.GONE);
                        tvShootIn.setVisibility(View.VISIBLE);
                        controlPanelView.setVisibility(View.GONE);
                    } else {
                        btnRevoke.setVisibility(View.VISIBLE);
                        tvShootIn.setVisibility(View.GONE);
                        controlPanelView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Adding players is allowed only for matches that have no competition ID.
        settingDialog.setEnableAddPlayer(StringUtil.isEmpty(matchBean.getCompetitionID()));
        settingDialog.setEnableAIDelay(true);//开启AI延迟选择
        settingDialog.enableScoreboardMode(!enablePusher); //只有没开始直播时候才能切换计分板模式
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    private void intentClearMatch() {
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();

                    if (settingDialog != null) {
                        settingDialog.dismiss();
                    }

                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    // After the clear succeeds, both status texts are reset and the new round info
                    // is fetched for the same match ID.
                    clearMatchPresenter.clearMatch(matchBean, () -> {
                        showLoadingDialog();
                        updateStatusText(true, "");
                        updateStatusText(false, "");
                        getNewMatchRoundInfo(matchBean.getMatchID());
                    });

                })
                .show();

    }
    /*选队*/

    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, listener);
    }

    private SelectTeamTypeDialog selectTeamTypeDialog;

    /**
     * Any dialog that is already showing is dismissed and then replaced, so only one team picker
     * exists at a time. The isGoal flag is passed as the paused-mode setting.
     */
    private void showTeamTypeSelect(String title, boolean isGoal, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(isGoal);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(matchBean.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchBean.getAwayClothesColor());
        selectTeamTypeDialog.show(matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
    }

    /*选队*/

    private void showLineUpRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_lineup))
                .setContent(getResources().getString(R.string.res_not_config_lineup))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        showMemberListDialog();
                    }
                });
        dialog.show();

        isLineupReminded = true;
    }

    private void showMemberRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_present_players))
                .setContent(getResources().getString(R.string.res_not_config_member))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        showMemberListDialog();
                    }
                });
        dialog.show();

        isMemberReminded = true;
    }

    private void showWebCoverRemind() {
        if (webCoverRemindDialog == null) {
            webCoverRemindDialog = ReminderDialog.of(mContext)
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
                            actionRefresh();
                        }
                    });
        }

        // The dialog is built once, but it is only shown while the activity is alive and not
        // already displaying it.
        if (!isFinishing() && !isDestroyed()) {
            if (!webCoverRemindDialog.isShowing()) {
                webCoverRemindDialog.show();
            }
        }
    }

    /**
     * When disabled, the period and timer keep their layout space (INVISIBLE), while the upload
     * button and score bar collapse (GONE). The expand icon is toggled only once pushing is
     * enabled.
     */
    private void applyScoreOperationEnable(boolean enable) {
        int enableValue = enable ? View.VISIBLE : View.GONE;
        int disableValue = enable ? View.VISIBLE : View.INVISIBLE;

        tvPeriod.setVisibility(disableValue);
        timerView.setVisibility(disableValue);
        btnUpload.setVisibility(enableValue);
        layoutScoreBar.setVisibility(enableValue);

        if (enablePusher) {
            ivExpand.setVisibility(enableValue);
        }
    }

    /**
     * The OK listener is set again on every call. The entered password is stored before the match
     * info is requested again, so that the request can use it. Cancelling closes the activity.
     */
    private void needPassword() {
        if (enterPasswordDialog == null) {
            enterPasswordDialog = new EnterPasswordDialog(this);
        }
        enterPasswordDialog.setOnOkClickListener(new EnterPasswordDialog.OnOkClickListener() {
            @Override
            public void onOKClicked(EnterPasswordDialog dialog, String password) {
                showLoadingDialog();
                mPassword = password;
                //输入密码需要重新请求对阵信息
                getMatchInfo();
                dialog.dismiss();
            }
        });
        enterPasswordDialog.setOnCancelClickListener(new EnterPasswordDialog.OnCancelClickListener() {
            @Override
            public void onCancelClicked(EnterPasswordDialog dialog) {
                finish();
            }
        });
        if (!enterPasswordDialog.isShowing()) {
            enterPasswordDialog.show();
        }
    }

}
