/*
 * Runs a control screen for a basketball match that is passed in through the intent, driving a
 * scoreboard device that must share the phone's Wi-Fi network. Four view holders raise user
 * events. The activity turns those events into HWControlViewPresenter calls, and the presenter
 * reaches the device through HWDeviceControlService once it is bound. The presenter reports back
 * through hwControlView, which refreshes the views. Two local BLEDevTimer instances count down
 * match and attack time and feed every tick to the presenter and the scoreboard. Shared state
 * includes tempMatchTimeMS (-1 when no time edit is pending), changeTimeButtonShown and a
 * ValueAnimator for the pause countdown.
 */
package com.vallerel.hardware.tcp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.SelectMatchTimeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.tcp.data.SRShownData;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.basketball.AttackTimerCtrlViewHolder;
import com.vallerel.scoreboard.basketball.AttackTimerObserver;
import com.vallerel.scoreboard.basketball.BLEDevTimer;
import com.vallerel.scoreboard.basketball.DeviceControlObserver;
import com.vallerel.scoreboard.basketball.DeviceControlViewHolder;
import com.vallerel.scoreboard.basketball.MatchTimeCtrlViewHolder;
import com.vallerel.scoreboard.basketball.MatchTimerObserver;
import com.vallerel.scoreboard.basketball.OnBallControlListener;
import com.vallerel.scoreboard.basketball.OnChangeScoreListener;
import com.vallerel.scoreboard.basketball.PauseTimeDialog;
import com.vallerel.scoreboard.basketball.ScoreBoardViewHolder;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.notification.NotificationConfig;
import com.vallerel.utils.notification.NotificationUtilKt;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Acts as the listener for ball-control, score and device-control events from the view holders, so
 * the holders call straight back into this activity.
 */
public class TCPControlActivity extends BaseActivity implements OnBallControlListener, OnChangeScoreListener, DeviceControlObserver, SRCMD {
    /**
     * Passed by launch when the caller is an Activity, so that caller receives the extras written
     * in setResult when this screen finishes.
     */
    public static final int REQUEST_CODE = 1010;

    /**
     * Confirmation shown by handleQuarterSelected for period type 0; kept so that an older copy
     * can be dismissed before a new one is shown.
     */
    private ReminderDialog dialog;
    /**
     * Extra keys for the result Intent built in setResult.
     */
    private static final String RESULT_MATCHBEAN = "matchBean";
    private static final String RESULT_MATCH_STATE = "matchState";
    private static final String RESULT_IS_REMOVE = "isRemove";

    /**
     * Only an Activity context gets a result back; any other context falls through to a plain
     * startActivity, so no result is delivered.
     */
    public static void launch(Context context, MatchListDataBean dataBean) {
        Intent intent = new Intent(context, TCPControlActivity.class);
        intent.putExtra("matchData", dataBean);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    private ScoreBoardViewHolder mScoreboardVH;
    private MatchTimeCtrlViewHolder matchTimerVH;
    private AttackTimerCtrlViewHolder attackTimeVH;
    private DeviceControlViewHolder mDeviceControlVH;

    private BLEDevTimer mMatchTimer;
    private BLEDevTimer mAttackTimer;

    /**
     * -1 means no manual time edit is in progress; the first edit seeds it from the match timer,
     * and hideTimeEditor puts it back to -1.
     */
    private long tempMatchTimeMS = -1;   // 比赛时间临时存放

    private HWControlViewPresenter mPresenter;

    private SRFindDeviceDialog findDeviceDialog;

    private LogDialog logDialog;
    private TextView tvLinkOff;//ws链接断掉

    /**
     * Receives the binding made in initDevice and hands the service to the presenter.
     */
    private ServiceConnection controlServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Detaches any controller bound earlier before the reference is replaced, so the
            // presenter never holds two services.
            if (mPresenter != null) {
                mPresenter.unbindHWController();
            }
            controlService = null;
            // The scan, connection and data callbacks are all set to the presenter before
            // bindHWController, so device events can reach it as soon as it is bound.
            if (service instanceof HWDeviceControlService.HWDeviceBinder) {
                HWDeviceControlService.HWDeviceBinder binder = (HWDeviceControlService.HWDeviceBinder) service;
                controlService = binder.getService();
                controlService.setScanCallback(mPresenter);
                controlService.setConnectionCallback(mPresenter);
                controlService.setDataArrivedCallback(mPresenter);
                mPresenter.bindHWController(controlService);
            }
            // bindOnScan is set when a connect tap had to start the service first. That tap is
            // replayed here. onConnectButtonClicked clears the flag, and controlService is now
            // set, so the replay takes the connect or disconnect branch and does not bind again.
            if (bindOnScan) {
                if (controlService == null) {
                    showToast("操作失败，请稍后再试");
                } else {
                    onConnectButtonClicked();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next connect tap go through initDevice and bind
            // again.
            controlService = null;
        }
    };
    private HWDeviceControlService controlService;

    private ReminderDialog reminderDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_ble_control);
        // The screen is only built when the extra is a MatchListDataBean; otherwise it shows a
        // toast and closes.
        if (getIntent().hasExtra("matchData") && getIntent().getSerializableExtra("matchData") instanceof MatchListDataBean) {
            // The first back press only hides the time-edit controls and cancels the scoreboard
            // animation when they are showing; only a later press closes the screen.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (changeTimeButtonShown) {
                        changeTimeButtonShown = false;
                        mScoreboardVH.cancelAnim();
                        matchTimerVH.setShowChangeTimeButton(changeTimeButtonShown);
                        attackTimeVH.setShowChangeTimeButton(changeTimeButtonShown);
                        mDeviceControlVH.setShowConfirmButton(changeTimeButtonShown);
                    } else {
                        finish();
                    }
                }
            });
            keepScreenLongLight(true);
            MatchListDataBean dataBean = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
            if (dataBean == null) {
                showToast("无法打开页面，比赛信息为空");
                finish();
            }
            // The presenter gets hwControlView before any view holder exists, which is why several
            // hwControlView methods check the holders for null.
            mPresenter = new HWControlViewPresenter(hwControlView, this, dataBean);

            initToolbar();
            initTeamNameView();
            View scoreboard = findViewById(R.id.layout_scoreboard);
            mScoreboardVH = new ScoreBoardViewHolder(scoreboard);

            View matchTime = findViewById(R.id.layout_match_time_ctrl);
            matchTimerVH = new MatchTimeCtrlViewHolder(matchTime);

            View attackTime = findViewById(R.id.layout_attack_time_ctrl);
            attackTimeVH = new AttackTimerCtrlViewHolder(attackTime);

            View deviceControlView = findViewById(R.id.layout_device_control);
            mDeviceControlVH = new DeviceControlViewHolder(deviceControlView);

            // The device panel starts as disconnected until showConnectionInfo reports a live
            // connection.
            mDeviceControlVH.setConnected(false);

            // initTimer seeds both timers from the presenter's shown data, and initListener
            // attaches observers to the holders, so both must run after the presenter and holders
            // are created.
            initTimer();
            initListener();

            // Sets the device-connection notification channel to high importance; the prompt in
            // checkNotificationPermission says the foreground service shows its status there.
            NotificationUtilKt.applyToChannel(NotificationConfig.INSTANCE.getHwDeviceConnection(), this, NotificationManagerCompat.IMPORTANCE_HIGH);
        } else {
            showToast("无法打开页面，比赛信息为空");
            finish();
        }
    }

    /**
     * Every close path, including back, the toolbar arrow and a failed launch, goes through here,
     * so the result is set before the activity ends.
     */
    @Override
    public void finish() {
        setResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The service was started with startForegroundService as well as bound. A started service
        // keeps running after unbinding, so it is also stopped here.
        if (mPresenter != null) {
            mPresenter.saveDataOnExit();
        }
        if (null != valueAnimator) {
            valueAnimator.cancel();
        }
        if (controlService != null) {
            unbindService(controlServiceConn);
            stopService(new Intent(this, HWDeviceControlService.class));
        }
        super.onDestroy();
        // These references are dropped after super.onDestroy so that the service connection and
        // the anonymous observers, which capture this activity, are no longer held by its fields.
        controlService = null;
        controlServiceConn = null;
        if (null != logDialog) {
            logDialog.destroy();
        }
        hwControlView = null;
        mMatchTimeViewObserver = null;
        mAttackTimeObserver = null;
    }

    /**
     * While true, back hides the edit controls instead of closing, and updateUI keeps the match
     * timer's extra controls visible.
     */
    private boolean changeTimeButtonShown = false;
    private boolean bindOnScan = false;
    /**
     * Stops the notification prompt from appearing twice for one activity instance; it is also set
     * at once when the persisted "s_notify_r" flag is true.
     */
    private boolean notificationEnableReminded = false;

    private MatchStateListDialog matchStateListDialog = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    /**
     * Writes nothing when the presenter or its match data is missing. Otherwise it returns the
     * current status, the whole bean and an isRemove flag, which is true for a fixed set of status
     * codes.
     */
    private void setResult() {
        if (null != mPresenter && null != mPresenter.matchData()) {
            boolean isRemoved = false;
            MatchListDataBean matchData = mPresenter.matchData();
            if (matchData.getStatus() == 13 || matchData.getStatus() == 13 || matchData.getStatus() == 15 || matchData.getStatus() == 17 | matchData.getStatus() == 9) {
                isRemoved = true;
            }
            Intent data = new Intent();
            data.putExtra(RESULT_MATCH_STATE, matchData.getStatus());
            data.putExtra(RESULT_IS_REMOVE, isRemoved);
            data.putExtra(RESULT_MATCHBEAN, matchData);
            setResult(RESULT_OK, data);
        }

    }

    /**
     * Saves device data and syncs it to local storage before the system records instance state, so
     * the match survives the activity being recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 设备数据保存
        mPresenter.saveDataOnExit();
        mPresenter.syncToLocal();
        super.onSaveInstanceState(outState);
    }

    /**
     * The view that the presenter drives. In every team method, team 1 maps to the left side and
     * team 2 to the right; any other value is ignored.
     */
    private HWControlView hwControlView = new HWControlView() {

        @Override
        public void setStatus(String status) {
            if (null != mScoreboardVH) {
                mScoreboardVH.setSection(status);
            }
        }

        @Override
        public void setTeamPaused(int paused, int team) {
            if (team == 1) {
                mScoreboardVH.setPauseLeft(paused);
            } else if (team == 2) {
                mScoreboardVH.setPauseRight(paused);
            }
        }

        @Override
        public void setTeamFoul(int foul, int team) {
            if (team == 1) {
                mScoreboardVH.setFoulLeft(foul);
            } else if (team == 2) {
                mScoreboardVH.setFoulRight(foul);
            }
        }

        @Override
        public void setTeamScore(int score, int team) {
            if (team == 1) {
                mScoreboardVH.setLeftScore(score);
            } else if (team == 2) {
                mScoreboardVH.setRightScore(score);
            }
        }

        @Override
        public void cancelPausedTimer() {
            cancelUIPauseCountDown();
        }

        @Override
        public void cancelQuarterDialog() {
            if (null != matchStateListDialog && matchStateListDialog.isShowing()) {
                matchStateListDialog.dismiss();
            }
        }

        // Full refresh from a device snapshot. Each time is written to both the scoreboard and its
        // local timer, so the next local tick continues from the device's value rather than from a
        // stale one.
        @Override
        public void updateUI(SRShownData shownData) {
            mScoreboardVH.setSection(mPresenter.getUISectionText(shownData.getCurrentSection()));
            tvNameLeft.setText(shownData.getLeftName());
            tvNameRight.setText(shownData.getRightName());
            mScoreboardVH.setTime(shownData.getMatchTimeMS());
            mMatchTimer.setCurrentTimeMS(shownData.getMatchTimeMS());
            mScoreboardVH.setExtTime(shownData.getAttackTimeMS());
            mAttackTimer.setCurrentTimeMS(shownData.getAttackTimeMS());
            mScoreboardVH.setLeftScore(shownData.getLeftScore());
            mScoreboardVH.setRightScore(shownData.getRightScore());
            mScoreboardVH.setFoulLeft(shownData.getLeftFoul());
            mScoreboardVH.setFoulRight(shownData.getRightFoul());
            mScoreboardVH.setPauseLeft(shownData.getLeftPause());
            mScoreboardVH.setPauseRight(shownData.getRightPause());
            mScoreboardVH.setBallControl(shownData.getCurrentBallControl());
            mDeviceControlVH.setBallControlType(shownData.getCurrentBallControl());

            mScoreboardVH.setEnableExtTime(shownData.isAttackTimeEnable());
            matchTimerVH.setEnableMatchTimer(shownData.isMatchTimeEnabled());
            // The extra match-time controls stay visible while a time edit is open, or while match
            // time is both enabled and paused.
            matchTimerVH.setShowMore(changeTimeButtonShown || (shownData.isMatchTimePaused() && shownData.isMatchTimeEnabled()));
            attackTimeVH.setShowMore(shownData.isAttackTimePaused());
            attackTimeVH.setShowAttackTimer(shownData.isAttackTimeEnable());

            if (shownData.isMatchTimePaused()) {
                matchTimerVH.pause();
            } else {
                matchTimerVH.resume();
            }
            // Attack-timer pause state is only applied when attack time is enabled; otherwise the
            // attack control keeps its current state.
            if (shownData.isAttackTimeEnable()) {
                if (shownData.isAttackTimePaused()) {
                    attackTimeVH.pause();
                } else {
                    attackTimeVH.resume();
                }
            }
        }

        @Override
        public void setAttackTimerTime(long timeMS) {
            if (null != mAttackTimer) {
                mAttackTimer.setCurrentTimeMS(timeMS);
            }
            if (null != mScoreboardVH) {
                mScoreboardVH.setExtTime(timeMS);
            }
        }

        // exception true also hides the attack time on both the scoreboard and the control panel;
        // false only pauses it and keeps it shown.
        @Override
        public void pauseAttackTimer(boolean exception) {
            if (null != mAttackTimer) {
                mAttackTimer.stopTimer();
            }
            if (null != mScoreboardVH) {
                mScoreboardVH.setEnableExtTime(!exception);
            }
            if (null != attackTimeVH) {
                attackTimeVH.pause();
                attackTimeVH.setShowAttackTimer(!exception);
            }
        }

        @Override
        public void setShowAttackTime(boolean show) {
            if (null != mScoreboardVH) {
                mScoreboardVH.setEnableExtTime(show);
            }
            if (null != attackTimeVH) {
                attackTimeVH.setShowAttackTimer(show);
            }
        }

        @Override
        public void setShowMatchTime(boolean show) {
            if (null != mScoreboardVH) {
                mScoreboardVH.setEnableMatchTime(show);
            }
            if (null != matchTimerVH) {
                matchTimerVH.setEnableMatchTimer(show);
            }
        }

        @Override
        public void setBallControl(int ballControlType) {
            if (null != mScoreboardVH) {
                mScoreboardVH.setBallControl(ballControlType);
            }
            if (null != mDeviceControlVH) {
                mDeviceControlVH.setBallControlType(ballControlType);
            }
        }

        @Override
        public void showErrorDialog(String title, String content, String confirmText, boolean dismissConfirmedDialog, OnErrorConfirmedListener listener) {
            hideLoadingDialog();
            ReminderDialog errorDialog = ReminderDialog.of(mContext)
                    .setTitle(StringUtil.isNotEmpty(title) ?
                            title :
                            getString(R.string.res_error_occoured)
                    ).setShowNegativeButton(true);
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog.setPositiveButtonText(StringUtil.isNotEmpty(confirmText) ?
                            confirmText :
                            getResources().getString(R.string.res_confirm)
                    ).setContent(content)
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onErrorConfirmed();
                        }
                    }).setShowNegativeButton(true);
            if (!isFinishing() && !isDestroyed()) {
                errorDialog.show();
            }
        }

        @Override
        public void onConnectButtonClicked() {
            TCPControlActivity.this.onConnectButtonClicked();
        }

        // When connected, the title shows the device name, or a fallback label if the name is
        // empty, in white; a lost connection shows an offline label in red.
        @Override
        public void showConnectionInfo(String device, boolean connected) {
            hideLoadingDialog();
            mDeviceControlVH.setConnected(connected);
            if (connected) {
                tvTitle.setText(StringUtil.isEmpty(device) ? "已连接" : device);
                tvTitle.setTextColor(Color.WHITE);
            } else {
                tvTitle.setText("设备掉线");
                tvTitle.setTextColor(Color.RED);
            }
        }

        // The banner is re-enabled on every call because a tap on it (see initToolbar) disables it
        // while a reconnect is in flight.
        @Override
        public void showWSLinkOff(boolean status) {
            if (null != tvLinkOff) {
                tvLinkOff.setEnabled(true);
                if (status) {
                    tvLinkOff.setText(R.string.res_lose_push_connection);
                    tvLinkOff.setVisibility(View.VISIBLE);
                } else {
                    tvLinkOff.setVisibility(View.GONE);
                }
            }
        }

        // Returns 0 before initTimer has created the match timer.
        @Override
        public long getTimerViewTime() {
            return null != mMatchTimer ? mMatchTimer.getCurTimeMS() : 0;
        }

        // Pauses both UI timers. If the presenter reports a countdown pause, device pause type 1
        // becomes UI type 12; types 2 and 3 become UI types 1 or 2 depending on isALeftBRight
        // (type 2 with isALeftBRight true gives 1). Pause time is divided by 1000 for the seconds
        // that scheduleUIPauseCountDown expects, with integer division, so 30500 becomes 30.
        @Override
        public void pauseTimer() {
            uiToggleTimePause(true);
            if (mPresenter.isCountDownPaused()) {    // 给出暂停倒计时动画
                SRShownData sh = mPresenter.getShownData();
                int uiPauseType;
                int pauseType = sh.getPauseType();
                switch (pauseType) {
                    case 1:
                        uiPauseType = 12;
                        break;
                    case 2:
                        uiPauseType = sh.isALeftBRight() ? 1 : 2;
                        break;
                    case 3:
                        uiPauseType = sh.isALeftBRight() ? 2 : 1;
                        break;
                    default:
                        uiPauseType = 0;
                }
                scheduleUIPauseCountDown(uiPauseType, sh.getPauseTime() / 1000);
            }
        }

        @Override
        public void resumeTimer() {
            uiToggleTimePause(false);
        }

        @Override
        public boolean isTimerRunning() {
            return mMatchTimer != null && mMatchTimer.isRunning();
        }

        @Override
        public void setTimerTime(long mtime) {
            if (null != mMatchTimer) {
                mMatchTimer.setCurrentTimeMS(mtime);
            }
            if (null != mScoreboardVH) {
                mScoreboardVH.setTime(mtime);
            }
        }

        // Push groups built by createActions from three fixed action names.
        @Override
        public List<String> getWSGroups() {
            return createActions("BtBScore", "BBMatchStat", "MatchChange");
        }

        @Override
        public void showLoadingDialog(String message) {
            TCPControlActivity.this.showLoadingDialog(message);
        }

        @Override
        public void hideLoadingDialog() {
            TCPControlActivity.this.hideLoadingDialog();
        }

        @Override
        public void showToast(String message) {
            TCPControlActivity.this.showToast(message);
        }

        @Override
        public Context getContext() {
            return TCPControlActivity.this.mContext;
        }

        @Override
        public Activity getActivity() {
            return TCPControlActivity.this.mContext;
        }
    };

    /**
     * 打开log弹出框
     */
    private void showLogDialog(View view) {
        logDialog.show();
    }

    /**
     * Top padding is the status bar height plus a small gap. The title starts with the
     * device-offline text until showConnectionInfo changes it.
     */
    private void initToolbar() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        toolbar.setPaddingRelative(0, style.statusBarHeight + style.DP_8, 0, style.DP_10);

        ImageView iv_back = findViewById(R.id.iv_back);
        Drawable drawable_iv_back = ContextCompat.getDrawable(mContext, R.drawable.res_ic_nav_back_white);
        drawable_iv_back.setBounds(0, 0, style.DP_16, style.DP_16);
        iv_back.setImageDrawable(drawable_iv_back);
        iv_back.setPadding(style.DP_16, 0, style.DP_16, 0);
        // Goes through the back dispatcher so the arrow gets the same hide-edit-controls-first
        // behaviour as the system back button.
        iv_back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);
        tvTitle.setText(R.string.res_device_offline);

        tvLinkOff = findViewById(R.id.iv_link_off);
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        d.setBounds(0, 0, style.DP_22, style.DP_22);
        tvLinkOff.setCompoundDrawablesWithIntrinsicBounds(d,
                null, null, null);
        // A tap disables the banner and shows reconnecting text while PushUtils reconnects;
        // showWSLinkOff later re-enables it or hides it.
        tvLinkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getResources().getString(R.string.res_reconnecting_please_wait));
                tvLinkOff.setEnabled(false);
                tvLinkOff.setText(R.string.res_reconnecting);
                PushUtils.I().reconnect();
            }
        });
    }
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvTitle;

    /**
     * Only the two team-name views are kept; updateUI writes the names into them.
     */
    private void initTeamNameView() {
        LinearLayout teamName = findViewById(R.id.ll_team_name);
        tvNameLeft = findViewById(R.id.tv_left_team);
        TextView tv_vs = findViewById(R.id.tv_vs);
        tvNameRight = findViewById(R.id.tv_right_team);
    }

    /**
     * Both timers start from the presenter's shown data. Each tick updates the presenter first and
     * then the scoreboard, so device state and display move together.
     */
    private void initTimer() {
        mMatchTimer = new BLEDevTimer();
        mMatchTimer.setCurrentTimeMS(mPresenter.getShownData().getMatchTimeMS());
        mMatchTimer.setTimeTickCallback(timeMS -> {
            mPresenter.updateMatchTime(timeMS);
            mScoreboardVH.setTime(timeMS);
        });
        // 设备模拟计时任务结束时，同步到服务器
        mMatchTimer.setOnTickFinishedListener(() -> mPresenter.pushMatchInfo(false));

        mAttackTimer = new BLEDevTimer();
        mAttackTimer.setCurrentTimeMS(mPresenter.getShownData().getAttackTimeMS());
        mAttackTimer.setTimeTickCallback(timeMS -> {
            mPresenter.updateAttackTime(timeMS);
            mScoreboardVH.setExtTime(timeMS);
        });
        // 设备模拟计时任务
        mAttackTimer.setOnTickFinishedListener(() -> {
            // The pause runs in a later message on myHandler rather than inside the timer's own
            // finish callback.
            myHandler.post(() -> {
                if (null == controlService || !controlService.isConnected()) {
                    toggleTimePaused(true);
                }
            });
        });
    }

    /**
     * Only checks that the service is bound, not that a device is connected; the presenter gets
     * the request after confirmation.
     */
    @Override
    public void onSyncButtonClicked() {
        if (null == controlService) {
            showToast("请先连接设备");
            return;
        }
        // The data is pushed to the device only once the user confirms the dialog.
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("确认同步比赛数据到设备？")
                .setPositiveButtonText(getResources().getString(R.string.res_sync))
                .setOnPositiveClickListener((d) -> {
                    mPresenter.synData(true);
                    d.dismiss();
                })
                .setShowNegativeButton(true)
                .show();
    }

    /**
     * Runs the interface's default handling first, then the same service check and confirmed
     * synData(true) as sync, with different dialog text.
     */
    @Override
    public void onInitialButtonClicked() {
        DeviceControlObserver.super.onInitialButtonClicked();
        if (null == controlService) {
            showToast("请先连接设备");
            return;
        }
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("确认初始化同步比赛信息到设备？")
                .setPositiveButtonText(getResources().getString(R.string.res_initial))
                .setOnPositiveClickListener((d) -> {
                    mPresenter.synData(true);
                    d.dismiss();
                })
                .setShowNegativeButton(true)
                .show();
    }

    /**
     * A long ring sends 10 to hwBuzzer and a short ring sends 30; ringOn is only logged.
     */
    @Override
    public void onRingButtonClicked(boolean ringOn, boolean longRing) {
        LogUtils.i(TAG, "讯响开关：" + (ringOn ? "On" : "Off"));
        if (!longRing) {
            mPresenter.hwBuzzer(10);
        } else {
            mPresenter.hwBuzzer(30);
        }
    }

    @Override
    public void onExchangeButtonClicked() {
        mPresenter.hwExchanged();
    }

    /**
     * 点击修改时间按钮
     */
    @Override
    public void onChangeTimeClicked() {
        mMatchTimer.stopTimer();
        mAttackTimer.stopTimer();
        toggleTimePaused(true);
        showTimeSelectDialog();
    }

    /**
     * Has three paths. With no service, it starts and binds one and sets bindOnScan so
     * onServiceConnected replays this tap. With a connected device, it asks before disconnecting.
     * Otherwise it checks notifications and Wi-Fi, then opens the device picker.
     */
    @Override
    public void onConnectButtonClicked() {
        bindOnScan = false;
        if (null == controlService) {
            bindOnScan = true;
            initDevice();
        } else {
            if (controlService.isConnected()) {
                ReminderDialog.of(mContext)
                        .setTitle("提示")
                        .setContent("确认断开与设备的连接？")
                        .setOnPositiveClickListener(d -> {
                            d.dismiss();
                            // Checked again inside the callback because the service can disconnect
                            // while the dialog is open.
                            if (null != controlService) {
                                controlService.disconnect();
                            }
                        })
                        .show();
            } else {
                // Returns while the notification prompt is showing; that prompt's negative button
                // calls this method again, and by then the reminder flag lets the check pass.
                if (!checkNotificationPermission()) {
                    return;
                }
                if (!NetworkUtils.isWifiConnected()) {
                    ReminderDialog.of(this)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent("设备控制需要手机与设备连接到相同局域网中，请先将手机连接到与设备相同的 WLAN 网络后再试。")
                            .setShowNegativeButton(false)
                            .setOnPositiveClickListener(Dialog::dismiss)
                            .show();
                    return;
                }
                // The picker is created once and reused. Choosing a device shows a loading dialog
                // and asks the service to check a connection to that device's IP, with 4000 as the
                // second argument.
                if (null == findDeviceDialog) {
                    findDeviceDialog = new SRFindDeviceDialog(this);
                    findDeviceDialog.setOnItemClickListener((dialog, device) -> {
                        dialog.dismiss();
                        showLoadingDialog();
                        String ip = device.getIp();
                        controlService.checkForConnection(ip, 4000);
                    });
                }
                findDeviceDialog.show();
            }
        }
    }

    /**
     * Returns true when notifications are enabled or the user was already reminded. It returns
     * false only while showing the prompt. From the prompt, "go to settings" opens system
     * settings, the negative button continues connecting, and the neutral button saves
     * "s_notify_r" so no later launch prompts again.
     */
    private boolean checkNotificationPermission() {
        if (mShareUtil.getValue("s_notify_r", false)) {
            notificationEnableReminded = true;
        }
        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled() && !notificationEnableReminded) {
            ReminderDialog.of(this)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("设备连接需要运行前台服务并在通知栏显示设备连接状态通知，是否跳转到应用设置页面为" + getString(R.string.app_name) + "开启通知权限？")
                    .setOnPositiveClickListener(d -> {
                        d.dismiss();
                        gotoNotificationSetting();
                    })
                    .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                    .setShowNegativeButton(true)
                    .setOnNegativeClickListener(d -> {
                        d.dismiss();
                        onConnectButtonClicked();
                    })
                    .setShowNeutralButton(true)
                    .setNeutralButtonText(getResources().getString(R.string.res_no_more_remind))
                    .setOnNeutralClickListener(d -> {
                        d.dismiss();
                        mShareUtil.setValue("s_notify_r", true);
                    })
                    .show();
            // Set as soon as the dialog is shown, so the negative button's re-entry into
            // onConnectButtonClicked does not prompt a second time.
            notificationEnableReminded = true;
            return false;
        }
        return true;
    }

    /**
     * Starts the service as a foreground service so it stays started regardless of binding, then
     * binds with BIND_AUTO_CREATE; onDestroy both unbinds and stops it.
     */
    private void initDevice() {
        Intent service = new Intent(TCPControlActivity.this, HWDeviceControlService.class);
        ContextCompat.startForegroundService(mContext, service);
        bindService(service, controlServiceConn, BIND_AUTO_CREATE);
    }

    private void initListener() {
        mScoreboardVH.setOnMatchTimeClickListener(this::showTimeSelectDialog);
        // Status 0 runs the start flow: pick the team with ball control, enter the first period
        // and start the clocks. Any other status opens the period list.
        mScoreboardVH.setOnMatchSectionClickListener(view -> {
            if (!isFinishing() && !isDestroyed()) {
                if (mPresenter.matchData().getStatus() == 0) {
                    showViewStart();
                } else {
                    popQuarter();
                }
            }
        });
        matchTimerVH.setMatchTimerObserver(mMatchTimeViewObserver);
        attackTimeVH.setAttackTimerObserver(mAttackTimeObserver);
        mDeviceControlVH.setObserver(this);
        mDeviceControlVH.setOnBallControlListener(this);
        // When a countdown pause is running and the panel shows a pause type, a tap ends it early
        // by cancelling the animation and calling hwPause with 0 seconds. Otherwise it asks for a
        // pause length.
        mDeviceControlVH.setOnPauseListener((uiPauseType) -> {
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            // 设备暂停时，点击图标，恢复设备计时
            if (mPresenter.isCountDownPaused() && mDeviceControlVH.getPauseType() != 0) {
                cancelUIPauseCountDown();
                mPresenter.hwPause(mPresenter.getShownData().getPauseType(), 0, true);
            } else {
                showPauseTimeSelectDialog(uiPauseType);
            }
        });
    }

    // 比赛计时器事件监听
    private MatchTimerObserver mMatchTimeViewObserver = new MatchTimerObserver() {
        // Device, scoreboard and control panel are switched together so they never disagree on
        // whether match time is shown.
        @Override
        public void onMatchTimerAvailableChanged(boolean available) {
            mPresenter.hwToggleMatchTime(available);
            mScoreboardVH.setEnableMatchTime(available);
            matchTimerVH.setEnableMatchTimer(available);
        }

        // During a countdown pause, a further pause request is ignored. A resume ends the
        // countdown through hwPause(0, 0) and restarts the UI clocks, without going through
        // toggleTimePaused.
        @Override
        public void onTimerStateChanged(boolean paused) {
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            if (mPresenter.isCountDownPaused()) {
                if (paused) {
                    return;
                }
                cancelUIPauseCountDown();
                mPresenter.hwPause(0, 0);
                uiToggleTimePause(false);
            } else {
                toggleTimePaused(paused);
            }
        }

        @Override
        public void onTimerReset() {
            showMatchTimeResetDialog();
        }

        /**
         *
         * @param timeUnit 调整单位
         * @param timeValue 调整值
         * @param fromUser 是否来自用户操作
         */
        @Override
        public void onTimerTimeChanged(int timeUnit, long timeValue, boolean fromUser) {
            if (!mPresenter.getShownData().isMatchTimePaused()) {
                mMatchTimer.stopTimer();
                matchTimerVH.pause();
                mPresenter.hwChangeTimeState(true);
            }
            long offset;
            switch (timeUnit) {
                case 1:
                    offset = 60000;
                    break;
                case 3:
                    offset = 100;
                    break;
                default:
                    offset = 1000;
            }
            offset *= timeValue;
            if (fromUser) {
                // Clamped at 0 so an edit can never produce a negative time. tempMatchTimeMS is
                // seeded from the current time when it still holds its -1 default.
                if (tempMatchTimeMS < 0) {
                    tempMatchTimeMS = mMatchTimer.getCurTimeMS();
                }
                tempMatchTimeMS = Math.max(0, tempMatchTimeMS + offset);
                mScoreboardVH.cancelAnim();
                mScoreboardVH.showTimeAnim(timeUnit);
                mScoreboardVH.setTime(tempMatchTimeMS);
                mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
            } else {
                mPresenter.hwUpdateMatchTime(offset, true);
                mMatchTimer.setCurrentTimeMS(mPresenter.getShownData().getMatchTimeMS());
                mScoreboardVH.setTime(mMatchTimer.getCurTimeMS());
            }
        }
    };

    // 进攻计时器事件监听
    private AttackTimerObserver mAttackTimeObserver = new AttackTimerObserver() {

        // Turning attack time off also pauses its local timer and view, so a hidden clock cannot
        // keep ticking.
        @Override
        public void onTimerAvailableChanged(boolean available) {
            mPresenter.hwToggleAttackTimeVisible(available);
            attackTimeVH.setShowAttackTimer(available);
            mScoreboardVH.setEnableExtTime(available);
            if (!available) {
                uiToggleAttackTimeState(true);
            }
        }

        // States 1 and 256 take the same start path and 16 takes the toggle path; any other value
        // does nothing. The start path clears the end-paused flag, then either ends a countdown
        // pause or sends the current attack time and resumes the clocks, but only while attack
        // time is above 0.
        @Override
        public void onAttackTimerStateChanged(int state) {
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }

            if (!mPresenter.getShownData().isAttackTimeEnable()) {
                return;
            }

            switch (state) {
                case 1:
                case 256:
                    mPresenter.getShownData().setAttackTimeEndPaused(false);
                    if (mPresenter.isCountDownPaused()) {
                        cancelUIPauseCountDown();
                        mPresenter.hwPause(0, 0);
                        uiToggleTimePause(false);
                    } else {
                        mPresenter.hwUpdateAttackTime(mAttackTimer.getCurTimeMS());
                        if (mAttackTimer.getCurTimeMS() > 0) {
                            toggleTimePaused(false);
                        }
                    }
                    break;
                case 16:
                    // Pauses when no countdown pause is active, and otherwise resumes.
                    toggleTimePaused(!mPresenter.isCountDownPaused());
                    break;
            }
        }

        // The seconds are converted to ms. The attack display is enabled only when that value does
        // not exceed the match time left: a 24 s reset with 18000 ms left gives 24000, so it is
        // disabled, but the value is still stored and sent. If enabling is allowed while the
        // presenter has attack time off, it is switched on through the observer so the device and
        // views follow.
        @Override
        public void onAttackTimerReset(int time) {
            long milliSec = time * 1000L;
            boolean enable = milliSec <= mMatchTimer.getCurTimeMS();
            // 如果进攻时间超过比赛时间，则进攻时间不启用
            mScoreboardVH.setEnableExtTime(enable);
            if (enable) {
                if (!mPresenter.getShownData().isAttackTimeEnable()) {
                    mAttackTimeObserver.onTimerAvailableChanged(true);
                }
            }
            mScoreboardVH.setExtTime(milliSec);
            mAttackTimer.setCurrentTimeMS(milliSec);
            mPresenter.hwUpdateAttackTime(milliSec);
        }

        // The timer is stopped before any checks, so it stays stopped even when a change is
        // rejected. For example, 5000 with -8000 clamps to 0, while 9000 with +2000 against 10000
        // ms of match time gives 11000 and is dropped.
        @Override
        public void onAttackTimerTimeChanged(long millSec) {
            if (!mPresenter.checkAttackTimeAvailable()) {
                return;
            }

            mAttackTimer.stopTimer();

            long newAttackTimeMS = Math.max(0, mAttackTimer.getCurTimeMS() + millSec);

            // 超过主时钟不处理
            if (newAttackTimeMS >= mMatchTimer.getCurTimeMS()) {
                return;
            }

            mAttackTimer.setCurrentTimeMS(newAttackTimeMS);
            mScoreboardVH.setExtTime(newAttackTimeMS);
            mPresenter.hwUpdateAttackTime(newAttackTimeMS);
        }

        // Same pending edit as user changes in onTimerTimeChanged, but given in seconds: 60000
        // with -5 becomes 55000. The scoreboard animation uses unit 2, which is the seconds step
        // there.
        @Override
        public void onChangeSecondTime(long secondTime) {
            if (tempMatchTimeMS < 0) {
                tempMatchTimeMS = mMatchTimer.getCurTimeMS();
            }
            tempMatchTimeMS = Math.max(0, tempMatchTimeMS + secondTime * 1000);
            mScoreboardVH.setTime(tempMatchTimeMS);
            mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
            mScoreboardVH.cancelAnim();
            mScoreboardVH.showTimeAnim(2);
        }
    };

    private ValueAnimator valueAnimator;

    /**
     * Counts from pauseTimeS*100-100 down to 0 over pauseTimeS seconds, with pauseTimeS*100 as the
     * maximum; 30 s runs from 2900 to 0 over 30000 ms against a maximum of 3000. Any earlier
     * countdown is cancelled first.
     */
    private void scheduleUIPauseCountDown(int pauseType, int pauseTimeS) {
        cancelUIPauseCountDown();
        valueAnimator = ValueAnimator.ofFloat(pauseTimeS * 100 - 100, 0);
        valueAnimator.setDuration(pauseTimeS * 1000L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> onPauseCountDownUpdate(pauseType, pauseTimeS * 100, animation));
        valueAnimator.addListener(animatorListener);
        valueAnimator.start();
    }

    /**
     * Clears the pause indicator when a countdown runs to its end.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mDeviceControlVH.setPause(0, 0, 0);
        }
    };

    /**
     * Removes the listeners before cancelling, since ValueAnimator.cancel also fires
     * onAnimationEnd. The indicator is cleared directly instead, which also covers the case where
     * no animator exists yet.
     */
    private void cancelUIPauseCountDown() {     // 取消暂停倒计时
        if (null != valueAnimator) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        mDeviceControlVH.setPause(0, 0, 0);
    }

    /**
     * max and the animated value share the hundredths scale set in scheduleUIPauseCountDown.
     */
    private void onPauseCountDownUpdate(int pauseType, float max, ValueAnimator animation) {
        mDeviceControlVH.setPause(pauseType, max, (float) animation.getAnimatedValue());
    }

    /**
     * The dialog is built once and reused, opening on the shown match time cast to int. A chosen
     * time updates the local timer and scoreboard, then goes to the presenter as an absolute value
     * with false.
     */
    private void showTimeSelectDialog() {
        // 只有暂停时才可修改时间
        if (!mMatchTimer.isRunning() && mPresenter.getShownData().isMatchTimePaused()) {
            if (selectTimeDialog == null) {
                selectTimeDialog = new SelectMatchTimeDialog(mContext)
                        .setMaxMinute(99);  // 最多99分钟
            }
            int time = (int) mPresenter.getShownData().getMatchTimeMS();
            selectTimeDialog.setSelectedTime(time).setTimeSelectedCallback(timeMS -> {
                mMatchTimer.setCurrentTimeMS(timeMS);
                mScoreboardVH.setTime(mMatchTimer.getCurTimeMS());
                mPresenter.hwUpdateMatchTime(timeMS, false);
            });
            selectTimeDialog.show();
        } else {
            showToast("请先暂停比赛后再修改时间");
        }
    }

    /**
     * Commits the pending edit to the timer, scoreboard and device. With no pending edit, the
     * current timer value is sent unchanged. hideTimeEditor then resets the -1 sentinel.
     */
    @Override
    public void onConfirmClickListener() {
        changeTimeButtonShown = false;
        if (tempMatchTimeMS < 0) {
            tempMatchTimeMS = mMatchTimer.getCurTimeMS();
        }
        mScoreboardVH.setTime(tempMatchTimeMS);
        mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
        mPresenter.hwUpdateMatchTime(tempMatchTimeMS, false);
        hideTimeEditor();
    }

    /**
     * The scoreboard changes at once; the presenter forwards the choice to the device.
     */
    @Override
    public void onBallControlClicked(int ballControlType) {
        mScoreboardVH.setBallControl(ballControlType);
        mPresenter.hwBallControl(ballControlType);
    }

    @Override
    @Deprecated
    public void onChangeScore(int score, boolean isLeft) {
        // The left side passes 2 as the team argument to hwChangeScore and the right side passes
        // 3.
        int team = isLeft ? 2 : 3;
        mPresenter.hwChangeScore(team, score);
    }

    /**
     * Any open reset prompt is dismissed first. On confirm, both local clocks and their views are
     * stopped before hwResetMatchTime, so no local tick reaches the presenter while it resets.
     */
    private void showMatchTimeResetDialog() {
        if (null != reminderDialog) {
            reminderDialog.dismiss();
        }
        reminderDialog = ReminderDialog.of(mContext)
                .setTitle("恢复分计时")
                .setContent("本节时间将回表？")
                .setOnPositiveClickListener(d -> {
                    mMatchTimer.stopTimer();
                    mAttackTimer.stopTimer();
                    matchTimerVH.pause();
                    attackTimeVH.pause();
                    mPresenter.hwResetMatchTime();
                    d.dismiss();
                })
                .setOnNegativeClickListener(Dialog::dismiss);
        reminderDialog.show();
    }

    private PauseTimeDialog pauseTimeDialog;

    private SelectMatchTimeDialog selectTimeDialog;

    /**
     * Putting the sentinel back to -1 makes the next edit reseed from the live timer instead of an
     * old pending value.
     */
    private void hideTimeEditor() {
        tempMatchTimeMS = -1;
        mScoreboardVH.cancelAnim();
        matchTimerVH.setShowChangeTimeButton(false);
        attackTimeVH.setShowChangeTimeButton(false);
        mDeviceControlVH.setShowConfirmButton(false);
    }

    /**
     * The list dialog is created once but refreshed with provider, status and quarter on every
     * call. It is dismissed and shown again so it redraws, and only while the activity is alive.
     */
    private void popQuarter() {
        if (null == matchStateListDialog) {
            matchStateListDialog = new MatchStateListDialog(mContext, false);
        }
        matchStateListDialog.setStateListProvider(mPresenter.getStateListProvider())
                .setCurrentState(mPresenter.getMatchData().getStatus())
                .setCurrentQuarter(mPresenter.getMatchData().getQuarter())
                .setUnOpenAsNormal(true)
                .setPeriodChangListener(this::handleQuarterSelected);

        if (matchStateListDialog.isShowing()) {
            matchStateListDialog.dismiss();
        }
        if (!isFinishing() && !isDestroyed()) {
            matchStateListDialog.show();
        }
    }

    private void showViewStart() {
        String content = getResources().getString(R.string.res_choose_ball);
        // Type 0 gives ball control 1 and type 1 gives 2; any other type leaves ball control as it
        // was. In every case the first period is entered and the clocks start.
        showTeamTypeSelect(content, false, (dialog, type) -> {
            if (type == 0) {
                onBallControlClicked(1);
                mDeviceControlVH.setBallControlType(1);
            } else if (type == 1) {
                onBallControlClicked(2);
                mDeviceControlVH.setBallControlType(2);
            }
            handleQuarterSelected(mPresenter.getPeriodList().get(0));
            toggleTimePaused(false);
            dialog.dismiss();
        });
    }

    /**
     * A new dialog is built for each call, after any visible one is dismissed, with team names and
     * kit colours taken from the current match data.
     */
    private void showTeamTypeSelect(String title, boolean isPause, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        if (null != selectTeamTypeDialog && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        final MatchListDataBean matchData = mPresenter.getMatchData();

        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(isPause);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    /**
     * Period type 0 needs confirmation before the status changes; every other type is applied at
     * once. The period list is closed in both cases.
     */
    private void handleQuarterSelected(PeriodBean periodBean) {
        if (periodBean.periodType == 0) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = ReminderDialog.of(this)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(periodBean.getPeriodType(), mPresenter.getMatchData().getQuarter())))
                    .setOnPositiveClickListener(d -> {
                        d.dismiss();
                        if (null != matchStateListDialog) {
                            matchStateListDialog.dismiss();
                        }
                        mPresenter.changeStatus(periodBean);
                    })
                    .setShowNegativeButton(true);
            dialog.show();
        } else {

            if (null != matchStateListDialog) {
                matchStateListDialog.dismiss();
            }
            mPresenter.changeStatus(periodBean);
        }
    }

    /**
     * Both branches use the same settings action. Android O and later read the package from
     * EXTRA_APP_PACKAGE, while older releases use the app_package and app_uid extras. If starting
     * the activity throws, AndPermission opens the app's settings page instead.
     */
    private void gotoNotificationSetting() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", NotificationConfig.INSTANCE.getHwDeviceConnection().getChannelID());
            }
            startActivity(intent);
        } catch (Exception e) {
            AndPermission.with(getApplicationContext()).runtime().setting().start();
        }
    }

    /**
     * The inverse of the mapping in pauseTimer: UI 12 gives 1, and UI 1 or 2 gives 2 or 3
     * depending on isALeftBRight (UI 1 with isALeftBRight true gives 2). Anything else gives 0.
     */
    private int toMatchPauseType(int uiPauseType) {
        int pauseType;
        switch (uiPauseType) {
            case 1:
                pauseType = mPresenter.getShownData().isALeftBRight() ? 2 : 3;
                break;
            case 2:
                pauseType = mPresenter.getShownData().isALeftBRight() ? 3 : 2;
                break;
            case 12:
                return 1;
            default:
                return 0;
        }
        return pauseType;
    }

    /**
     * 显示设备暂停选择框
     */
    private void showPauseTimeSelectDialog(int uiPauseType) {
        int pauseType = toMatchPauseType(uiPauseType);
        if (null != pauseTimeDialog) {
            pauseTimeDialog.dismiss();
        }
        pauseTimeDialog = new PauseTimeDialog(getContext(), pauseType);
        pauseTimeDialog.setPauseTimeSelectedListener((dialog, timeS) -> {
            uiToggleTimePause(true);
            mPresenter.hwPause(pauseType, timeS);
            mDeviceControlVH.setPause(uiPauseType, 0, 0);
            scheduleUIPauseCountDown(uiPauseType, timeS);
            dialog.dismiss();
        });
        pauseTimeDialog.show();
    }

    // 切换计时暂停状态并同步到设备
    private void toggleTimePaused(final boolean paused) {
        if (paused) {
            uiToggleTimePause(true);
        }
        mPresenter.hwChangeTimeState(paused);
        if (!paused) {
            uiToggleTimePause(false);
            cancelUIPauseCountDown();
        }
    }


    /**
     * 更新ui时间暂停
     */
    private void uiToggleTimePause(boolean pause) {
        uiToggleMatchTimeState(pause);
        uiToggleAttackTimeState(pause);
    }

    /**
     * 更新ui比赛时间暂停
     */
    private void uiToggleMatchTimeState(boolean pause) {
        boolean matchTimeEnabled = mPresenter.getShownData().isMatchTimeEnabled();
        if (pause) {
            if (mMatchTimer.isRunning()) {
                mMatchTimer.stopTimer();
            }
            if (matchTimeEnabled) {
                matchTimerVH.pause();
                matchTimerVH.setShowMore(true);
            }
        } else {
            if (!mMatchTimer.isRunning()) {
                mMatchTimer.startTimer();
            }
            if (matchTimeEnabled) {
                matchTimerVH.resume();
                matchTimerVH.setShowMore(false);
            }
        }
    }


    /**
     * 更新ui进攻时间暂停
     */
    private void uiToggleAttackTimeState(boolean pause) {
        boolean attackTime = mPresenter.checkAttackTimeAvailable();
        if (pause) {
            if (mAttackTimer.isRunning()) {
                mAttackTimer.stopTimer();
            }
            if (attackTime) {
                attackTimeVH.pause();
            }
        } else {
            if (attackTime) {
                attackTimeVH.resume();
                if (mAttackTimer.getCurTimeMS() > 0) {
                    if (!mAttackTimer.isRunning()) {
                        mAttackTimer.startTimer();
                    }
                } else {
                    attackTimeVH.setShowMore(true);
                }
            }
        }
    }

}
