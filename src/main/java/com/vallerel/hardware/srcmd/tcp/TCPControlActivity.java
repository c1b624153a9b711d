/*
 * Drives a hardware scoreboard over Wi-Fi or Bluetooth. It starts and binds a foreground service
 * for the chosen connection mode and hands that service to HWControlViewPresenter as the hardware
 * controller. Presenter callbacks come back through the HWControlView implementation, which
 * updates the scoreboard, the timer control rows and the device panel. Two local BLEDevTimer
 * instances tick the match and attack clocks, and each tick is fed to both the presenter and the
 * scoreboard. Connecting runs onConnectButtonClicked, then mode selection, permission and adapter
 * checks, then checkAndFindDevices, which binds a service first when none is bound and resumes
 * once the binding arrives. On finish, the match status is returned to the caller in the result
 * intent.
 */
package com.vallerel.hardware.srcmd.tcp;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.OvertimeSelectionDialog;
import com.vallerel.commondialog.SelectMatchTimeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.srcmd.HWControl;
import com.vallerel.hardware.srcmd.SRFindDeviceDialog;
import com.vallerel.hardware.srcmd.ble.BLEConnectService;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRConst;
import com.vallerel.hardware.srcmd.data.SRShownData;
import com.vallerel.hardware.srcmd.data.SRTCPDevice;
import com.vallerel.hardware.srcmd.log.LogDialog;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.basketball.AttackTimerCtrlViewHolder;
import com.vallerel.scoreboard.basketball.AttackTimerObserver;
import com.vallerel.scoreboard.basketball.BLEDevTimer;
import com.vallerel.scoreboard.basketball.DeviceControlObserver;
import com.vallerel.scoreboard.basketball.HWDeviceControlView;
import com.vallerel.scoreboard.basketball.MatchTimeCtrlViewHolder;
import com.vallerel.scoreboard.basketball.MatchTimerObserver;
import com.vallerel.scoreboard.basketball.OnBallControlListener;
import com.vallerel.scoreboard.basketball.OnChangeScoreListener;
import com.vallerel.scoreboard.basketball.PauseTimeDialog;
import com.vallerel.scoreboard.basketball.ScoreBoardViewHolder;
import com.vallerel.scoreboard.event.BSEventListDialog;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.notification.NotificationConfig;
import com.vallerel.utils.notification.NotificationUtilKt;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.CommonOptionsDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements the scoreboard and device-panel listener interfaces itself, so initListener can
 * register this activity directly on the device control view.
 */
public class TCPControlActivity extends BaseActivity implements OnBallControlListener, OnChangeScoreListener, DeviceControlObserver, SRCMD {

    /**
     * Request code used by launch when the caller is an Activity; the caller matches it against
     * the result built in setResult.
     */
    public static final int REQUEST_CODE = 1010;
    /**
     * Extra keys of the result intent filled in setResult: a boolean remove flag, the raw status
     * code and the whole match bean.
     */
    private static final String RESULT_IS_REMOVE = "isRemove";
    private static final String RESULT_MATCH_STATE = "matchState";
    private static final String RESULT_MATCHBEAN = "matchBean";

    /**
     * Link-off indicator in the toolbar; showWSLinkOff shows or hides it, and tapping it starts a
     * push reconnect.
     */
    private TextView tvLinkOff;
    /**
     * Holds the match-time reset confirmation so a second request dismisses the first before a new
     * one is built.
     */
    private ReminderDialog reminderDialog;
    /**
     * Holds the status-change confirmation from handleQuarterSelected, kept for the same
     * dismiss-before-replace reason.
     */
    private ReminderDialog dialog;

    /**
     * 调整中的临时比赛时间
     */
    private long tempMatchTimeMS = -1;
    // 连接方式：1 蓝牙，2 WIFI
    private int mode = 2;
    private OvertimeSelectionDialog overtimeSelectionDialog;
    private SelectMatchTimeDialog selectTimeDialog;
    private PauseTimeDialog pauseTimeDialog;
    /**
     * Assigned lazily in popQuarter together with matchStateListDialog, so it is non-null whenever
     * that dialog exists.
     */
    private BasketballMatchStateListProvider stateListProvider;

    /**
     * Whichever bound service is current, Wi-Fi or Bluetooth; null while nothing is bound. Sync,
     * initialise and device-pick handlers check it before acting.
     */
    private HWControl hwController;
    private BLEConnectService bleConnectService;
    private HWDeviceControlService controlService;
    /**
     * One connection object serves both services; onServiceConnected tells them apart by binder
     * type, so the same instance can be rebound after a mode switch.
     */
    private ServiceConnection controlServiceConn = new ServiceConnection() {
        // Tears down any previous controller before wiring the new one, so an old service cannot
        // keep delivering callbacks into the presenter alongside the new one.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //重连后先中断之前的监听
            if (mPresenter != null) mPresenter.unbindHWController();
            if (hwController != null) {
                hwController.disconnect();
                hwController = null;
            }
            // The Wi-Fi service also receives a scan callback; the Bluetooth service only gets
            // connection and data callbacks.
            if (service instanceof HWDeviceControlService.HWDeviceBinder) {
                controlService = null;
                HWDeviceControlService.HWDeviceBinder binder = (HWDeviceControlService.HWDeviceBinder) service;
                controlService = binder.getService();
                // The presenter receives both connection events and incoming device data, so all
                // protocol handling stays out of the activity.
                controlService.setConnectionCallback(mPresenter);
                controlService.setDataArrivedCallback(mPresenter);
                controlService.setScanCallback(new HWDeviceControlService.ScanCallback() {
                    // The found ip and port are not used here; the service is asked to connect on
                    // its own state. A null controlService means a mode switch or disconnect
                    // cleared it between scan start and callback.
                    @Override
                    public void onDeviceFound(String ip, int port) {
                        if (controlService == null) {
                            if (hwControlView != null)
                                hwControlView.showErrorDialog(mContext.getString(R.string.res_connect_device),
                                        "操作失败，设备连接服务已断开，请重试",
                                        CommonAppConfig.appContext.getString(R.string.res_retry),
                                        false,
                                        TCPControlActivity.this::onConnectButtonClicked);
                            return;
                        }
                        controlService.connect();
                    }

                    @Override
                    public void onScanError(Throwable throwable) {
                        if (hwControlView != null)
                            hwControlView.showErrorDialog(mContext.getString(R.string.res_search_device),
                                    throwable.getMessage(),
                                    CommonAppConfig.appContext.getString(R.string.res_retry),
                                    false,
                                    TCPControlActivity.this::onConnectButtonClicked);
                    }
                });

                // The presenter is bound only after every callback is installed, so no event
                // arrives at a half-wired service.
                mPresenter.bindHWController(controlService);
                hwController = controlService;
            } else if (service instanceof BLEConnectService.HWDeviceBinder) {
                bleConnectService = null;
                BLEConnectService.HWDeviceBinder binder = (BLEConnectService.HWDeviceBinder) service;
                bleConnectService = binder.getService();
                bleConnectService.setConnectionCallback(mPresenter);
                bleConnectService.setDataArrivedCallback(mPresenter);

                mPresenter.bindHWController(bleConnectService);
                hwController = bleConnectService;
            }

            // bindOnScan is set by checkAndFindDevices when it had to bind a service first; this
            // re-enters that flow now that the binder is here. If the binder was for the other
            // mode, serviceUnavailable is still true and a toast is shown instead.
            if (bindOnScan) {
                if (serviceUnavailable()) {
                    showToast("操作失败，请稍后再试");
                } else {
                    checkAndFindDevices();
                }
            }
        }

        // Also called directly with a null name after a mode switch; it stops whichever service
        // was started and clears both references so serviceUnavailable reports true again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (controlService != null) {
                stopService(new Intent(mContext, HWDeviceControlService.class));
            }

            if (bleConnectService != null) {
                stopService(new Intent(mContext, BLEConnectService.class));
            }

            controlService = null;
            bleConnectService = null;
        }
    };

    private ScoreBoardViewHolder mScoreboardVH;
    private MatchTimeCtrlViewHolder matchTimerVH;
    private AttackTimerCtrlViewHolder attackTimeVH;
    private HWDeviceControlView mDeviceControlView;

    private BLEDevTimer mMatchTimer;
    private BLEDevTimer mAttackTimer;

    private TextView tvTitle;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private LogDialog logDialog;

    private boolean changeTimeButtonShown = false;
    private ActivityResultLauncher<Intent> openBLEIntentLauncher;
    private boolean bindOnScan = false;
    private boolean findDeviceProcessing = false;
    private boolean notificationEnableReminded = false;

    private SRFindDeviceDialog findDeviceDialog = null;
    private MatchStateListDialog matchStateListDialog = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private HWControlViewPresenter mPresenter;
    private CommonOptionsDialog<Integer> modeSelectionDialog;
    private CommonOptionsDialog<Integer> aiDelayDialog;


    /**
     * View side of the presenter. Team 1 maps to the left scoreboard side and team 2 to the right;
     * any other team value is ignored.
     */
    private HWControlView hwControlView = new HWControlView() {
        @Override
        public void setStatus(String section) {
            if (mScoreboardVH != null) {
                mScoreboardVH.setSection(section);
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
            if (matchStateListDialog != null && matchStateListDialog.isShowing()) {
                matchStateListDialog.dismiss();
            }
        }

        // Full refresh from a presenter snapshot. Both the scoreboard text and the local timers
        // are set, so the next tick continues from the snapshot values rather than from stale
        // local time.
        @Override
        public void updateUI(SRShownData data) {
            mScoreboardVH.setSection(mPresenter.getUISectionText(data.getCurrentSection()));
            tvNameLeft.setText(data.getLeftName());
            tvNameRight.setText(data.getRightName());
            mScoreboardVH.setTime(data.getMatchTimeMS());
            mMatchTimer.setCurrentTimeMS(data.getMatchTimeMS());
            mScoreboardVH.setExtTime(data.getAttackTimeMS());
            mAttackTimer.setCurrentTimeMS(data.getAttackTimeMS());
            mScoreboardVH.setLeftScore(data.getLeftScore());
            mScoreboardVH.setRightScore(data.getRightScore());
            mScoreboardVH.setFoulLeft(data.getLeftFoul());
            mScoreboardVH.setFoulRight(data.getRightFoul());
            mScoreboardVH.setPauseLeft(data.getLeftPause());
            mScoreboardVH.setPauseRight(data.getRightPause());
            mScoreboardVH.setBallControl(data.getCurrentBallControl());

            mDeviceControlView.setBallControlType(data.getCurrentBallControl());
            mDeviceControlView.setShowAIDelaySetting(true);

            mScoreboardVH.setEnableExtTime(data.isAttackTimeEnable());

            matchTimerVH.setEnableMatchTimer(data.isMatchTimeEnabled());
            //正在修改时间或比赛计时暂停时显示更多设置
            matchTimerVH.setShowMore(changeTimeButtonShown || (data.isMatchTimePaused() && data.isMatchTimeEnabled()));
            // The attack row shows extra options whenever the attack clock is paused, independent
            // of the edit state used for the match row.
            attackTimeVH.setShowMore(data.isAttackTimePaused());
            attackTimeVH.setShowAttackTimer(data.isAttackTimeEnable());

            //根据状态决定是否显示暂停还是开始按钮
            if (data.isMatchTimePaused()) {
                matchTimerVH.pause();
            } else {
                matchTimerVH.resume();
            }

            // Attack pause/resume buttons are left untouched while the attack clock is disabled,
            // so a hidden row does not flip state.
            if (data.isAttackTimeEnable()) {
                if (data.isAttackTimePaused())
                    attackTimeVH.pause();
                else
                    attackTimeVH.resume();
            }

        }

        // Used when the device reports an attack time; null checks let these setters run before
        // onCreate has built the views.
        @Override
        public void setAttackTimerTime(long timeMS) {
            if (mAttackTimer != null)
                mAttackTimer.setCurrentTimeMS(timeMS);

            if (mScoreboardVH != null)
                mScoreboardVH.setExtTime(timeMS);
        }

        // Always stops the local attack timer; the hide flag additionally hides the attack display
        // both on the scoreboard and in the control row.
        @Override
        public void pauseAttackTimer(boolean hide) {
            if (mAttackTimer != null)
                mAttackTimer.stopTimer();

            if (mScoreboardVH != null)
                mScoreboardVH.setEnableExtTime(!hide);

            if (attackTimeVH != null) {
                attackTimeVH.pause();
                attackTimeVH.setShowAttackTimer(!hide);
            }
        }

        @Override
        public void setShowAttackTime(boolean show) {
            if (mScoreboardVH != null) {
                mScoreboardVH.setEnableExtTime(show);
            }
            if (attackTimeVH != null) attackTimeVH.setShowAttackTimer(show);
        }

        @Override
        public void setShowMatchTime(boolean show) {
            if (mScoreboardVH != null)
                mScoreboardVH.setEnableMatchTime(show);

            if (matchTimerVH != null)
                matchTimerVH.setEnableMatchTimer(show);
        }

        // Keeps scoreboard and device panel in step, since both show the current ball possession.
        @Override
        public void setBallControl(int control) {
            if (mScoreboardVH != null)
                mScoreboardVH.setBallControl(control);
            if (mDeviceControlView != null)
                mDeviceControlView.setBallControlType(control);
        }

        // Turns a device pause type into the view type used by the countdown: 1 becomes 12, and 2
        // or 3 become 1 or 2 depending on which team is on the left. With A on the left, device
        // type 2 gives view type 1. Unknown types give 0, which only clears the countdown.
        // Negative seconds are clamped to 0.
        @Override
        public void schedulePauseTime(int deviceType, int second) {
            int viewType = 0;
            switch (deviceType) {
                case 1:
                    viewType = 12;
                    break;
                case 2:
                    viewType = mPresenter.getShownData().isALeftBRight() ? 1 : 2;
                    break;
                case 3:
                    viewType = mPresenter.getShownData().isALeftBRight() ? 2 : 1;
                    break;
                default:
                    break;
            }

            scheduleUIPauseCountDown(viewType, Math.max(0, second));
        }

        // Blank title or button text fall back to string resources. The dialog is shown only while
        // the activity is still alive, so late callbacks after finish do not try to attach a
        // window.
        @Override
        public void showErrorDialog(String title, String content, String positiveText, boolean cancelable, OnErrorConfirmedListener listener) {
            hideLoadingDialog();

            ReminderDialog dialog = ReminderDialog.of(mContext)
                    .setTitle(!StringUtil.isNotEmpty(title) ? getString(R.string.res_error_occoured) : title)
                    .setShowNegativeButton(true);
            if (dialog.isShowing()) dialog.dismiss();

            dialog.setPositiveButtonText(!StringUtil.isNotEmpty(positiveText) ? getResources().getString(R.string.res_confirm) : positiveText)
                    .setContent(content)
                    .setOnPositiveClickListener(dialogx -> {
                        // The dialog is dismissed before the listener runs, so a listener that
                        // opens another dialog (such as the connect flow) is not covered by this
                        // one.
                        dialogx.dismiss();
                        if (listener != null) listener.onErrorConfirmed();
                    })
                    .setShowNegativeButton(true);

            if (!isFinishing() && !isDestroyed())
                dialog.show();
        }

        @Override
        public void onConnectButtonClicked() {
            TCPControlActivity.this.onConnectButtonClicked();
        }

        // Called after connect or disconnect; hides any loading dialog left from the device pick.
        // An empty device name falls back to a generic connected label; a disconnect shows the
        // offline text in red.
        @Override
        public void showConnectionInfo(String name, boolean connected) {
            hideLoadingDialog();

            mDeviceControlView.setConnected(connected);

            if (connected) {
                tvTitle.setText(StringUtil.isEmpty(name) ? "已连接" : name);
                tvTitle.setTextColor(0xFFFFFFFF);
            } else {
                tvTitle.setText("设备掉线");
                tvTitle.setTextColor(0xFFFF0000);
            }
        }

        // Re-enables the indicator because its click handler disables it while a reconnect is
        // running.
        @Override
        public void showWSLinkOff(boolean isLinkOff) {
            if (tvLinkOff == null) return;

            tvLinkOff.setEnabled(true);
            if (isLinkOff) {
                tvLinkOff.setText(R.string.res_lose_push_connection);
                tvLinkOff.setVisibility(View.VISIBLE);
            } else {
                tvLinkOff.setVisibility(View.GONE);
            }
        }

        // Returns 0 before initTimer has created the match timer.
        @Override
        public long getTimerViewTime() {
            return mMatchTimer != null ? mMatchTimer.getCurTimeMS() : 0;
        }

        @Override
        public void pauseTimer() {
            uiToggleTimePause(true);
        }

        @Override
        public void resumeTimer() {
            uiToggleTimePause(false);
        }

        // Countdown pauses leave the local timers running; deviceType is not consulted.
        @Override
        public void pauseTimer(int deviceType, boolean isCountDown) {
            if (isCountDown) return;

            pauseTimer();
        }

        @Override
        public void resumeTimer(int deviceType, boolean isCountDown) {
            if (isCountDown) return;

            resumeTimer();
        }

        @Override
        public boolean isTimerRunning() {
            return mMatchTimer != null && mMatchTimer.isRunning();
        }

        @Override
        public void setTimerTime(long timeMS) {
            if (mMatchTimer != null) {
                mMatchTimer.setCurrentTimeMS(timeMS);
            }
            if (mScoreboardVH != null) {
                mScoreboardVH.setTime(timeMS);
            }
        }

        // The three channel names are passed to createActions to build the push subscription list
        // for this screen.
        @Override
        public List<String> getWSGroups() {
            return createActions("BtBScore", "BBMatchStat", "MatchChange");
        }

        @Override
        public void showLoadingDialog(String content) {
            TCPControlActivity.this.showLoadingDialog(content);
        }

        @Override
        public void hideLoadingDialog() {
            TCPControlActivity.this.hideLoadingDialog();
        }

        @Override
        public void showToast(String input) {
            TCPControlActivity.this.showToast(input);
        }

        // mContext is returned as both Context and Activity, so it is this activity instance.
        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public Activity getActivity() {
            return mContext;
        }
    };

    private BSEventListDialog eventDialog = null;

    /**
     * Starts for result only when the caller is an Activity, so only then does the result built in
     * setResult reach it.
     */
    public static void launch(Context context, MatchListDataBean match) {
        Intent intent = new Intent(context, TCPControlActivity.class);
        intent.putExtra("matchData", match);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_ble_control);

        // The launcher is registered in onCreate because activity result launchers must be
        // registered before the activity is started. It receives the system Bluetooth-enable
        // answer; only RESULT_OK continues the search.
        openBLEIntentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    checkAndFindDevices();
                } else {
                    showToast("操作失败，蓝牙未启用");
                }
            }
        });

        // A missing or wrongly typed match extra ends the activity before any presenter or view is
        // created.
        if (!getIntent().hasExtra("matchData") || !(getIntent().getSerializableExtra("matchData") instanceof MatchListDataBean)) {
            showToast("无法打开页面，比赛信息为空");
            finish();
            return;
        }

        // 注册BackPress回调
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While the time editor is open, the first back press only closes the editor and
                // hides its buttons; a second press finishes.
                if (changeTimeButtonShown) {
                    changeTimeButtonShown = false;
                    mScoreboardVH.cancelAnim();
                    matchTimerVH.setShowChangeTimeButton(changeTimeButtonShown);
                    attackTimeVH.setShowChangeTimeButton(changeTimeButtonShown);
                    mDeviceControlView.setShowConfirmButton(changeTimeButtonShown);
                } else {
                    finish();
                }
            }
        });

        keepScreenLongLight(true);

        MatchListDataBean matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
        if (matchData == null) {
            showToast("无法打开页面，比赛信息为空");
            finish();
        }
        // The presenter needs the view callbacks, this activity and the match data; initTimer and
        // initListener below read from it, so it must exist first.
        mPresenter = new HWControlViewPresenter(hwControlView, this, matchData);
        // The live room detector decides whether the AI delay setting is offered on the device
        // panel.
        mPresenter.getLiveRoomDetector().setLiveRoomIDUpdateListener((showExtra, check) -> {
            if (mDeviceControlView != null) mDeviceControlView.setShowAIDelaySetting(check);
        });

        initToolbar();
        initTeamNameView();

        View scoreboardView = findViewById(R.id.layout_scoreboard);
        mScoreboardVH = new ScoreBoardViewHolder(scoreboardView);

        View matchTimeCtrlView = findViewById(R.id.layout_match_time_ctrl);
        matchTimerVH = new MatchTimeCtrlViewHolder(matchTimeCtrlView);

        View attackTimeCtrlView = findViewById(R.id.layout_attack_time_ctrl);
        attackTimeVH = new AttackTimerCtrlViewHolder(attackTimeCtrlView);

        // Starts in the disconnected state until a service reports a connection through
        // showConnectionInfo.
        mDeviceControlView = findViewById(R.id.hw_device_control_view);
        mDeviceControlView.setConnected(false);

        // initTimer reads presenter data and writes to mScoreboardVH, and initListener wires the
        // view holders, so both must run after those are created.
        initTimer();
        initListener();

        // Sets the device-connection notification channel to high importance, the channel used
        // while the connection service runs in the foreground.
        NotificationUtilKt.applyToChannel(NotificationConfig.INSTANCE.getHwDeviceConnection(), this, NotificationManager.IMPORTANCE_HIGH);
    }

    @Override
    public void finish() {
        setResult();
        super.finish();
    }

    @Override
    protected boolean onActivityClicked(MotionEvent event) {
        return super.onActivityClicked(event);
    }

    /**
     * Saves presenter data, cancels the pause animation and disconnects before unbinding.
     * Unbinding throws when nothing was bound, which is caught. Started services keep running
     * after unbind, so each one that was in use is stopped explicitly.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.saveDataOnExit();
        if (valueAnimator != null) valueAnimator.cancel();
        if (hwController != null) {
            hwController.disconnect();
            hwController = null;
        }
        if (controlServiceConn != null) {
            try {
                unbindService(controlServiceConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (controlService != null) {
            stopService(new Intent(this, HWDeviceControlService.class));
        }

        if (bleConnectService != null) {
            stopService(new Intent(this, BLEConnectService.class));
        }

        super.onDestroy();

        controlService = null;
        bleConnectService = null;
        controlServiceConn = null;

        if (logDialog != null) {
            logDialog.destroy();
        }

        // Clearing the view and observers drops the activity's anonymous inner objects once
        // destroyed.
        hwControlView = null;

        mMatchTimeViewObserver = null;
        mAttackTimeObserver = null;
    }

    private void setResult() {
        // Runs only when the presenter and its match data exist. isRemove is true when the status
        // equals any of the listed codes.
        if (mPresenter != null && mPresenter.matchData() != null) {
            MatchListDataBean mBean = mPresenter.matchData();
            boolean isRemove = mBean.getStatus() == 13
                    || mBean.getStatus() == 13
                    || mBean.getStatus() == 15
                    || mBean.getStatus() == 17
                    | mBean.getStatus() == 9;

            Intent intent = new Intent();
            intent.putExtra(RESULT_MATCH_STATE, mBean.getStatus());
            intent.putExtra(RESULT_IS_REMOVE, isRemove);
            intent.putExtra(RESULT_MATCHBEAN, mBean);

            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // findDeviceProcessing stays true when the notification check stopped the search, for
        // example after the user went to system settings, so returning to the screen retries the
        // search.
        if (findDeviceProcessing) {
            checkAndFindDevices();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists presenter state before the system may kill the activity.
        mPresenter.saveDataOnExit();
        mPresenter.syncToLocal();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSyncButtonClicked() {
        // Requires a bound controller, not a live connection; the presenter decides what to send.
        if (hwController == null) {
            showToast("请先连接设备");
            return;
        }

        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("确认同步比赛数据到设备？")
                .setPositiveButtonText(getResources().getString(R.string.res_sync))
                .setOnPositiveClickListener(dialog -> {
                    // synData sends the match data to the device only once the dialog is confirmed.
                    mPresenter.synData(true);
                    dialog.dismiss();
                })
                .setShowNegativeButton(true)
                .show();
    }

    @Override
    public void onInitialButtonClicked() {
        // Runs the interface's default behaviour before this screen's own handling.
        DeviceControlObserver.super.onInitialButtonClicked();

        if (hwController == null) {
            showToast("请先连接设备");
            return;
        }

        // Same flow as the sync button with a different prompt and label; both end in
        // synData(true).
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("确认初始化同步比赛信息到设备？")
                .setPositiveButtonText(getResources().getString(R.string.res_initial))
                .setOnPositiveClickListener(dialog -> {
                    mPresenter.synData(true);
                    dialog.dismiss();
                })
                .setShowNegativeButton(true)
                .show();
    }

    /**
     * The AI delay dialog is built once; its click handler stores the chosen value on the live
     * room detector. Later opens preselect the stored delay.
     */
    @Override
    public void onAIDelayButtonClicked() {
        DeviceControlObserver.super.onAIDelayButtonClicked();
        if (aiDelayDialog == null) {
            aiDelayDialog = mPresenter.getLiveRoomDetector().createAIDelayConfigDialog(mContext);
            aiDelayDialog.setOnItemClickListener((option, position) -> {
                mPresenter.getLiveRoomDetector().setAiDelay(option.getData().intValue());
                aiDelayDialog.dismiss();
            });
        } else {
            aiDelayDialog.setSelected(mPresenter.getLiveRoomDetector().getAiDelay());
        }

        if (aiDelayDialog.isShowing()) aiDelayDialog.dismiss();
        aiDelayDialog.show();
    }

    /**
     * The buzzer gets 10 in normal mode and 30 in strike mode; the ringing flag is only logged.
     */
    @Override
    public void onRingButtonClicked(boolean isRinging, boolean isStrikeMode) {
        LogUtils.i(TAG, "讯响开关：" + (isRinging ? "On" : "Off"));
        if (!isStrikeMode) {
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
     * Both local timers stop and the device is paused before the time dialog opens, because
     * showTimeSelectDialog refuses to edit a running clock.
     */
    @Override
    public void onChangeTimeClicked() {
        mMatchTimer.stopTimer();
        mAttackTimer.stopTimer();
        toggleTimePaused(true);

        showTimeSelectDialog();
    }

    /**
     * A live connection turns this button into a disconnect prompt. Otherwise the mode dialog
     * opens; its click listener is replaced on every call so it uses the current state.
     */
    @Override
    public void onConnectButtonClicked() {
        hideLoadingDialog();

        //断开连接
        if (hwController != null && hwController.connected()) {
            ReminderDialog.of(mContext)
                    .setTitle("提示")
                    .setContent("确认断开与设备的连接？")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        if (hwController != null) hwController.disconnect();
                    }).show();
            return;
        }

        if (modeSelectionDialog == null) {
            modeSelectionDialog = new CommonOptionsDialog<Integer>(mContext)
                    .setTitle("设备连接方式")
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(0xFFFF0000)
                    .setCancelButtonColor(0xFFFFFFFF)
                    .addItem(new CommonOptionsDialog.Option<>(2, "WIFI", false))
                    .addItem(new CommonOptionsDialog.Option<>(1, "蓝牙", false));
        }
        modeSelectionDialog.setSelected(mode);
        modeSelectionDialog.setOnItemClickListener((data, position) -> {
            int newMode = data.getData();
            boolean changed = newMode != mode;
            mode = newMode;

            modeSelectionDialog.dismiss();
            // On a mode change the old service is unbound and the disconnect handler is called
            // directly, which stops that service and clears both references; serviceUnavailable
            // then reports true and the next search binds the service for the new mode.
            if (changed) {
                if (controlService != null || bleConnectService != null) {
                    try {
                        unbindService(controlServiceConn);
                    } catch (Exception ignored) {
                    }
                }
                controlServiceConn.onServiceDisconnected(null);
            }

            // Bluetooth mode first passes permission and adapter checks; Wi-Fi mode goes straight
            // to the search.
            if (mode == 1) {
                checkBLEThenFindDevices();
            } else {
                checkAndFindDevices();
            }
        });

        if (!modeSelectionDialog.isShowing())
            modeSelectionDialog.show();
    }

    /**
     * Already granted permissions skip the request. A partial grant does nothing, so the search
     * starts only when every permission is granted.
     */
    private void checkBLEThenFindDevices() {
        String[] permissions = getPermissions();
        if (XXPermissions.isGranted(mContext, permissions)) {
            checkBLEStateThenFindDevices();
            return;
        }
        CharSequence content = PermissionDescriptionConverter.convert(
                "使用蓝牙模式",
                PermissionNameConvert.getPermissionNames(mContext, Arrays.asList(permissions)),
                "来搜索发现附近的设备，以及与设备进行连接");
        XXPermissions.with(this)
                .permission(permissions)
                .interceptor(new XXPermissionInterceptor(content))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean isAll) {
                        if (!isAll) return;

                        checkBLEStateThenFindDevices();
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean quick) {
                        showToast("无法使用蓝牙，因为没有权限");
                    }
                });
    }

    /**
     * Permission set by platform level: Android 12 and up needs Bluetooth scan and connect plus
     * both location permissions, Android 10 and 11 fine and coarse location, and older versions
     * coarse location only.
     */
    private String[] getPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} :
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Devices without Bluetooth LE stop here. A disabled adapter triggers the system enable
     * request through the launcher, whose callback in onCreate continues the search.
     */
    private void checkBLEStateThenFindDevices() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("当前设备不支持蓝牙");
            return;
        }

        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter != null && adapter.isEnabled()) {
            checkAndFindDevices();
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            openBLEIntentLauncher.launch(intent);
        }
    }

    /**
     * Entered up to twice per search. With no service for the current mode it sets bindOnScan,
     * starts and binds the service, and returns; onServiceConnected then calls back in, bindOnScan
     * is reset, and the checks below run. Picking Wi-Fi with nothing bound therefore goes: bind,
     * return, connect callback, notification check, Wi-Fi check, device list.
     */
    private void checkAndFindDevices() {
        bindOnScan = false;
        if (serviceUnavailable()) {
            bindOnScan = true;
            initDevice();
            return;
        }
        // Marked before the notification check so onResume can restart the search if that check
        // sends the user away.
        this.findDeviceProcessing = true;

        if (!checkNotificationPermission()) {
            return;
        } else {
            this.findDeviceProcessing = false;
        }

        // Wi-Fi mode needs the phone on Wi-Fi, since the device is reached on the local network;
        // without it only a reminder is shown.
        if (mode == 2 && !NetworkUtils.isWifiConnected()) {
            ReminderDialog.of(this).setTitle(getResources().getString(R.string.res_remind))
                    .setContent("设备控制需要手机与设备连接到相同局域网中，请先将手机连接到与设备相同的 WLAN 网络后再试。")
                    .setShowNegativeButton(false)
                    .setOnPositiveClickListener(Dialog::dismiss)
                    .show();
            return;
        }

        // The device list dialog and its pick handler are built once; the find mode is set on
        // every show so a later mode switch applies.
        if (findDeviceDialog == null) {
            findDeviceDialog = new SRFindDeviceDialog(this);
            // A Wi-Fi device is probed by IP through the control service on the discovery port
            // (4000 unless set). Any other device is connected through the current controller.
            findDeviceDialog.setOnItemClickListener((dialog, device) -> {
                dialog.dismiss();
                showLoadingDialog();
                if (device instanceof SRTCPDevice) {
                    String ip = ((SRTCPDevice) device).getIp();
                    if (controlService != null) {
                        controlService.checkForConnection(ip, SRConst.discoveryPort);
                    } else {
                        showToast("连接失败，请重试");
                    }
                } else {
                    // For non-TCP devices a null controller means no service is bound yet, so the
                    // pick is refused with a toast.
                    if (hwController != null) {
                        hwController.connect(device);
                    } else {
                        showToast("连接失败，请稍后重试");
                    }
                }
            });
        }
        if (findDeviceDialog.isShowing()) findDeviceDialog.dismiss();
        findDeviceDialog.setFindMode(mode);
        findDeviceDialog.show();
    }

    /**
     * Returns false only when the reminder is shown. The reminder appears at most once per
     * activity instance, and never again once the stored no-more-remind flag is set; after that
     * this returns true even if notifications stay disabled.
     */
    private boolean checkNotificationPermission() {
        if (mShareUtil.getValue("s_notify_r", false)) {
            notificationEnableReminded = true;
        }

        boolean isEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        if (!isEnabled && !notificationEnableReminded) {
            ReminderDialog.of(this).setTitle(getResources().getString(R.string.res_remind))
                    .setContent("设备连接需要运行前台服务并在通知栏显示设备连接状态通知，是否跳转到应用设置页面为" + getString(R.string.res_app_name) + "开启通知权限？")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        // 跳转到应用通知设置
                        gotoNotificationSetting();
                    })
                    .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                    .setShowNegativeButton(true)
                    .setOnNegativeClickListener(dialog -> {
                        dialog.dismiss();
                        onConnectButtonClicked();
                    })
                    .setShowNeutralButton(true)
                    .setNeutralButtonText(getResources().getString(R.string.res_no_more_remind))
                    .setOnNeutralClickListener(dialogInterface -> {
                        dialogInterface.dismiss();
                        mShareUtil.setValue("s_notify_r", true);
                    }).show();
            notificationEnableReminded = true;
            return false;
        }

        return true;
    }

    /**
     * Commits the value edited through the temporary time controls. It is passed with false, as
     * the other absolute-time call in this class is, while the delta call in onTimerTimeChanged
     * passes true.
     */
    @Override
    public void onConfirmClickListener() {
        changeTimeButtonShown = false;
        mScoreboardVH.setTime(tempMatchTimeMS);
        mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
        mPresenter.hwUpdateMatchTime(tempMatchTimeMS, false);

        hideTimeEditor();
    }

    /**
     * The scoreboard updates immediately, before the presenter sends the possession change to the
     * device.
     */
    @Override
    public void onBallControlClicked(int type) {
        mScoreboardVH.setBallControl(type);
        mPresenter.hwBallControl(type);
    }

    @Override
    public void onChangeScore(int score, boolean add) {
        // A negative score is not a score change; it opens the event list instead.
        if (score < 0) {
            showEventDialog();
            return;
        }

        if (mPresenter.getMatchData().getStatus() == MatchState.Basketball.Unopened) {
            showToast(getString(R.string.res_unavailable_for_unstart_match));
            return;
        }

        // The flag is the side: device type 2 scores for the left (home) team, 3 for the right.
        int deviceType = add ? 2 : 3;
        mPresenter.hwChangeScore(deviceType, score);
    }

    /**
     * Any earlier reset prompt is dismissed first. Confirming stops both local timers and shows
     * both rows as paused before the presenter resets the match time, so local ticks cannot
     * overwrite the reset value.
     */
    private void showMatchTimeResetDialog() {
        if (reminderDialog != null) reminderDialog.dismiss();
        reminderDialog = ReminderDialog.of(mContext)
                .setTitle("恢复分计时")
                .setContent("本节时间将回表？")
                .setOnPositiveClickListener(dialog -> {
                    mMatchTimer.stopTimer();
                    mAttackTimer.stopTimer();
                    matchTimerVH.pause();
                    attackTimeVH.pause();

                    mPresenter.hwResetMatchTime();

                    dialog.dismiss();
                })
                .setOnNegativeClickListener(Dialog::dismiss);

        reminderDialog.show();
    }

    /**
     * The toolbar top padding includes the status bar height. The back arrow goes through the back
     * dispatcher so the time-editor cancel logic also applies to it.
     */
    private void initToolbar() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        toolbar.setPaddingRelative(0, statusBarHeight + DP_8, 0, DP_10);

        ImageView back = findViewById(R.id.iv_back);
        Drawable navBackDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_nav_back_white);
        navBackDrawable.setBounds(0, 0, DP_16, DP_16);
        back.setImageDrawable(navBackDrawable);
        back.setPadding(DP_16, 0, DP_16, 0);
        back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);
        tvTitle.setText(R.string.res_device_offline);

        tvLinkOff = findViewById(R.id.iv_link_off);
        Drawable linkOffDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        linkOffDrawable.setBounds(0, 0, DP_22, DP_22);
        tvLinkOff.setCompoundDrawablesWithIntrinsicBounds(linkOffDrawable, null, null, null);
        // The indicator is disabled while reconnecting to block repeated taps; showWSLinkOff
        // enables it again when the push state changes.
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

    /**
     * 开启日志弹框
     */
    private void showLogDialog(View anchor) {
        logDialog.show();
    }

    private void initTeamNameView() {
        tvNameLeft = findViewById(R.id.tv_left_team);
        tvNameRight = findViewById(R.id.tv_right_team);
    }

    /**
     * Both timers start from the presenter's stored times. Each match tick also clears the pause
     * countdown display, and match-time end pushes match info.
     */
    private void initTimer() {
        //比赛计时器
        mMatchTimer = new BLEDevTimer();
        mMatchTimer.setCurrentTimeMS(mPresenter.getShownData().getMatchTimeMS());
        mMatchTimer.setTimeTickCallback(timer -> {
            mPresenter.updateMatchTime(timer);
            mScoreboardVH.setTime(timer);
            cancelUIPauseCountDown();
        });
        mMatchTimer.setOnTickFinishedListener(() -> {
            mPresenter.pushMatchInfo(false);
        });

        //进攻计时器
        mAttackTimer = new BLEDevTimer();
        mAttackTimer.setCurrentTimeMS(mPresenter.getShownData().getAttackTimeMS());
        mAttackTimer.setTimeTickCallback(timeMS -> {
            mPresenter.updateAttackTime(timeMS);
            mScoreboardVH.setExtTime(timeMS);
        });
        // When the attack clock runs out it is marked end-paused. After 100 ms, with a live device
        // the match is paused and every pause flag set before pushing; without one, separate time
        // control pauses only the attack clock, and otherwise both clocks are paused together,
        // including the device command.
        mAttackTimer.setOnTickFinishedListener(() -> {
            mPresenter.getShownData().setAttackTimeEndPaused(true);
            mPresenter.getShownData().setAttackTimePaused(true);

            // 延迟100ms后处理计时暂停
            myHandler.postDelayed(() -> {
                if (hwController != null && hwController.connected()) {
                    if (!mPresenter.getShownData().isMatchTimePaused()) {
                        hwControlView.pauseTimer();

                        mPresenter.getShownData().setMatchTimePaused(true);
                        mPresenter.getShownData().setAttackTimePaused(true);
                        mPresenter.getShownData().setAttackTimeEndPaused(true);
                        mPresenter.pushMatchInfo(false);
                    }
                } else {
                    if (mPresenter.isTimeSeparateControl()) {
                        uiToggleAttackTimeState(true);
                        mPresenter.sendAttackTimeCMD(true);
                        mPresenter.pushMatchInfo(false);
                    } else {
                        toggleTimePaused(true);
                    }
                }
            }, 100);
        });
    }

    /**
     * Mode 1 starts the Bluetooth service and mode 2 the Wi-Fi service; any other mode does
     * nothing. The service is started before binding, so it keeps running after unbind until
     * stopService is called, as onDestroy and the disconnect handler do.
     */
    private void initDevice() {
        // 准备启动服务的Intent
        Intent intent = null;
        if (mode == 1) {
            intent = new Intent(this, BLEConnectService.class);
        } else if (mode == 2) {
            intent = new Intent(this, HWDeviceControlService.class);
        }
        if (intent == null) return;

        ContextCompat.startForegroundService(mContext, intent);

        // 启动服务后绑定控制服务
        bindService(intent, controlServiceConn, BIND_AUTO_CREATE);
    }

    /**
     * A section tap before kick-off opens the start flow; afterwards it opens the period list.
     */
    private void initListener() {
        mScoreboardVH.setOnMatchTimeClickListener(this::showTimeSelectDialog);
        mScoreboardVH.setOnMatchSectionClickListener(v -> {
            if (isFinishing() || isDestroyed()) return;

            if (mPresenter.matchData().getStatus() == MatchState.Basketball.Unopened) {
                //未开赛->开赛弹框
                showViewStart();
            } else {
                //已开赛->选择本节
                popQuarter();
            }
        });


        matchTimerVH.setMatchTimerObserver(mMatchTimeViewObserver);
        attackTimeVH.setAttackTimerObserver(mAttackTimeObserver);

        mDeviceControlView.setObserver(this);
        mDeviceControlView.setOnBallControlListener(this);
        // Pause requests are refused before the match can be operated. While a countdown pause is
        // running and the panel shows a pause type, the tap cancels it; otherwise a pause length
        // is chosen.
        mDeviceControlView.setOnPauseListener(action -> {
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }

            if (mPresenter.isCountDownPaused() && mDeviceControlView.getPauseType() != 0) {
                cancelUIPauseCountDown();
                mPresenter.hwCancelPauseTime();
            } else {
                showPauseTimeSelectDialog(action);
            }
        });
        // Switches between separate and joint control of the match and attack clocks, which the
        // observers below branch on.
        mDeviceControlView.setTimeControlSettingChangedListener(enable -> {
            mPresenter.updateTimeControlMode(enable);
        });
        mDeviceControlView.setOnChangeScoreListener(this);
    }

    /**
     * 显示时间修改弹框
     */
    private void showTimeSelectDialog() {

        // Editing is allowed only while the local timer is stopped and the stored state is paused.
        // The cap of 99 minutes is 5,940,000 ms, which fits the int cast and the int passed to the
        // dialog.
        if (!mMatchTimer.isRunning() && mPresenter.getShownData().isMatchTimePaused()) {
            if (selectTimeDialog == null) {
                selectTimeDialog = new SelectMatchTimeDialog(mContext).setMaxMinute(99);
            }

            int time = (int) mPresenter.getShownData().getMatchTimeMS();
            selectTimeDialog.setSelectedTime(time)
                    .setTimeSelectedCallback(selected -> {
                        // The selected value is an absolute time, sent to the device as such.
                        mMatchTimer.setCurrentTimeMS(selected);
                        mScoreboardVH.setTime(mMatchTimer.getCurTimeMS());

                        mPresenter.hwUpdateMatchTime(selected, false);
                    });
            selectTimeDialog.show();
        } else {
            showToast("请先暂停比赛后再修改时间");
        }
    }

    /**
     * 隐藏时间调整
     */
    private void hideTimeEditor() {
        // Returns the temporary time to -1 and hides the confirm and change buttons, closing the
        // edit mode the back handler also checks.
        tempMatchTimeMS = -1;
        mScoreboardVH.cancelAnim();
        matchTimerVH.setShowChangeTimeButton(false);
        attackTimeVH.setShowChangeTimeButton(false);
        mDeviceControlView.setShowConfirmButton(false);
    }

    /**
     * 弹出所有节状态
     */
    private void popQuarter() {
        // Each show refreshes the overtime quarter, current status, current quarter and listener,
        // so the reused dialog reflects the latest match data.
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(mContext, false);

            stateListProvider = mPresenter.getStateListProvider();
            matchStateListDialog.setStateListProvider(stateListProvider);
        }

        stateListProvider.setOtQuarter(mPresenter.getMatchData().getOtQuarter());
        matchStateListDialog.setCurrentState(mPresenter.getMatchData().getStatus())
                .setCurrentQuarter(mPresenter.getMatchData().getQuarter())
                .setPeriodChangListener(this::handleQuarterSelected);

        if (matchStateListDialog.isShowing()) matchStateListDialog.dismiss();
        // Only shown while the activity is alive, since this runs from a click that can arrive
        // during finish.
        if (!isFinishing() && !isDestroyed())
            matchStateListDialog.show();
    }


    /**
     * Choice 0 gives the home team the ball and choice 1 the away team; the first period from the
     * presenter is then applied and both clocks are started on device and screen.
     */
    private void showViewStart() {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball), false, (dialog, which) -> {
            if (which == 0) {
                //主队控制权
                onBallControlClicked(1);
                mDeviceControlView.setBallControlType(1);
            } else if (which == 1) {
                //客队控制权
                onBallControlClicked(2);
                mDeviceControlView.setBallControlType(2);
            }

            handleQuarterSelected(mPresenter.getPeriodList().get(0));

            toggleTimePaused(false);
            dialog.dismiss();
        });
    }

    /**
     * 选择球队弹框
     *
     * @param control 弹框标题
     * @param paused  是否为暂停选择模式
     */
    private void showTeamTypeSelect(String control, boolean paused, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        // A new dialog is built on every call, carrying the home and away colours and names of the
        // current match.
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) selectTeamTypeDialog.dismiss();

        MatchListDataBean match = mPresenter.getMatchData();
        selectTeamTypeDialog = new SelectTeamTypeDialog(TCPControlActivity.this);
        selectTeamTypeDialog.setTitle(control);
        selectTeamTypeDialog.setChoosePausedMode(paused);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(match.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(match.getAwayClothesColor());
        selectTeamTypeDialog.show(match.getHomeTeamName(), match.getAwayTeamName());
    }

    /**
     * Moving back to the unopened state needs confirmation; any other period is applied at once
     * and closes the period list.
     */
    private void handleQuarterSelected(PeriodBean period) {
        if (period.periodType == MatchState.Basketball.Unopened) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            dialog = ReminderDialog.of(TCPControlActivity.this);
            dialog.setTitle(getResources().getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(period.getPeriodType(), mPresenter.getMatchData().getQuarter())))
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();

                        if (matchStateListDialog != null) matchStateListDialog.dismiss();

                        doChangeState(period);
                    })
                    .setShowNegativeButton(true)
                    .show();
        } else {
            if (matchStateListDialog != null) matchStateListDialog.dismiss();

            doChangeState(period);
        }
    }

    private void doChangeState(PeriodBean state) {
        // Overtime needs an overtime number first, so it goes through the overtime dialog, which
        // calls changeStatus itself.
        if (state.getPeriodType() == MatchState.Basketball.Overtime) {
            //弹出加时选择
            showOverTimeSelectedDialog(state);
        } else {
            mPresenter.changeStatus(state);
        }
    }

    /**
     * 显示加时赛选项
     */
    private void showOverTimeSelectedDialog(PeriodBean period) {
        // The dialog and its selection listener are created once; later calls refresh the current
        // overtime quarter and do nothing more while it is showing.
        if (overtimeSelectionDialog == null) {
            overtimeSelectionDialog = new OvertimeSelectionDialog(mContext);
            overtimeSelectionDialog.setOnOverTimeQuarterSelectListener((dialog, selectQuarter) -> {
                period.setOverQuarter(selectQuarter);
                mPresenter.changeStatus(period);
                dialog.dismiss();

                if (matchStateListDialog != null) matchStateListDialog.dismiss();
            });
        }
        overtimeSelectionDialog.setCurrentQuarter(mPresenter.getMatchData().getOtQuarter());
        if (overtimeSelectionDialog.isShowing()) return;
        overtimeSelectionDialog.show();
    }

    /***
     * 跳转到应用通知设置
     */
    private void gotoNotificationSetting() {
        // From Android 8 the package goes in EXTRA_APP_PACKAGE; older versions receive package and
        // id extras instead. Any exception from starting the settings screen falls back to the
        // general app settings page.
        try {
            Intent intent = new Intent();
            //8.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                //8.0以下
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", NotificationConfig.INSTANCE.getHwDeviceConnection().getChannelID());
            }
            startActivity(intent);
            return;
        } catch (Exception e) {
            //启动基本的应用信息界面
            AndPermission.with(getApplicationContext()).runtime().setting().start();
            return;
        }
    }

    /**
     * Maps a panel action to the device pause type, the reverse of schedulePauseTime: action 1
     * with A on the left gives 2, and schedulePauseTime turns device type 2 back into 1. Action 12
     * gives 1, anything else 0.
     */
    private int toMatchPauseType(int action) {
        switch (action) {
            case 1:
                return mPresenter.getShownData().isALeftBRight() ? 2 : 3;
            case 2:
                return mPresenter.getShownData().isALeftBRight() ? 3 : 2;
            case 12:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * A new dialog is built for each request. On selection the local clocks pause, the device gets
     * the mapped type and length, and the panel countdown runs with the original action as its
     * view type.
     */
    private void showPauseTimeSelectDialog(int actionType) {
        int pauseType = toMatchPauseType(actionType);
        if (pauseTimeDialog != null) pauseTimeDialog.dismiss();
        pauseTimeDialog = new PauseTimeDialog(getContext(), pauseType);
        pauseTimeDialog.setPauseTimeSelectedListener((dialog, pauseTime) -> {
            // 将暂停倒计时时长发送给记分设备
            uiToggleTimePause(true);
            mPresenter.hwPause(pauseType, pauseTime);

            mDeviceControlView.setPause(actionType, 0f, 0f);
            scheduleUIPauseCountDown(actionType, pauseTime);
            dialog.dismiss();
        });
        pauseTimeDialog.show();

    }

    /**
     * 切换计时状态--暂停计时器
     *
     * @param pause 是否暂停
     */
    private void toggleTimePaused(boolean pause) {
        // Pausing stops the screen first and then tells the device; resuming tells the device
        // first, then clears any pause countdown and restarts the local timers.
        if (pause) uiToggleTimePause(true);
        mPresenter.hwChangeTimeState(pause);
        if (!pause) {
            cancelUIPauseCountDown();
            uiToggleTimePause(false);
        }
    }

    private void uiToggleTimePause(boolean hide) {
        uiToggleMatchTimeState(hide);
        uiToggleAttackTimeState(hide);
    }

    /**
     * The local timer is stopped or started whether or not match time is enabled; the row buttons
     * only change when it is enabled.
     */
    private void uiToggleMatchTimeState(boolean hide) {
        boolean isEnable = mPresenter.getShownData().isMatchTimeEnabled();

        if (hide) {
            if (mMatchTimer.isRunning()) mMatchTimer.stopTimer();
            if (isEnable) {
                matchTimerVH.pause();
                matchTimerVH.setShowMore(true);
            }
        } else {
            if (!mMatchTimer.isRunning()) mMatchTimer.startTimer();
            if (isEnable) {
                matchTimerVH.resume();
                matchTimerVH.setShowMore(false);
            }
        }
    }

    /**
     * Resuming starts the attack timer only while time is left; at zero it shows the extra options
     * instead, so an expired clock is not restarted.
     */
    private void uiToggleAttackTimeState(boolean hide) {
        boolean isEnable = mPresenter.checkAttackTimeAvailable();
        if (hide) {
            if (mAttackTimer.isRunning()) mAttackTimer.stopTimer();
            if (isEnable) attackTimeVH.pause();
        } else {
            if (isEnable) {
                attackTimeVH.resume();

                if (mAttackTimer.getCurTimeMS() > 0L) {
                    if (!mAttackTimer.isRunning()) mAttackTimer.startTimer();
                } else {
                    attackTimeVH.setShowMore(true);
                }
            }
        }
    }

    /**
     * The running pause countdown; kept so it can be cancelled on a new pause, on resume, or in
     * onDestroy.
     */
    private ValueAnimator valueAnimator;

    /**
     * Animates from pauseTime*100-100 down to 0 over pauseTime seconds, with pauseTime*100 as the
     * full scale; a 60 s pause runs 5900 to 0 over 60,000 ms against 6000. View type 0 only clears
     * the display.
     */
    private void scheduleUIPauseCountDown(int pauseViewType, int pauseTime) {
        cancelUIPauseCountDown();
        if (pauseViewType == 0) return;

        valueAnimator = ValueAnimator.ofFloat(pauseTime * 100 - 100f, 0f);
        valueAnimator.setDuration(pauseTime * 1000L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            if (mDeviceControlView != null)
                mDeviceControlView.setPause(pauseViewType, (float) animation.getAnimatedValue(), pauseTime * 100f);
        });
        valueAnimator.addListener(animatorListener);
        valueAnimator.start();
    }

    /**
     * The end listener is detached before cancel, since cancelling an animator also delivers its
     * end event; the display is then cleared directly.
     */
    private void cancelUIPauseCountDown() {
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        mDeviceControlView.setPause(0, 0f, 0f);
    }

    /**
     * Clears the panel pause display when a countdown finishes on its own.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mDeviceControlView.setPause(0, 0f, 0f);
        }
    };

    /***
     * 显示事件操作弹框
     */
    private void showEventDialog() {
        // Built once with an empty event list and reused on later requests.
        if (eventDialog == null) {
            eventDialog = new BSEventListDialog(mContext, mPresenter.getMatchData(), Collections.emptyList(), false);
        }
        eventDialog.show();
    }

    /**
     * Handles the match timer row. Enabling or disabling match time is sent to the device and
     * mirrored on the scoreboard and row.
     */
    private MatchTimerObserver mMatchTimeViewObserver = new MatchTimerObserver() {
        @Override
        public void onMatchTimerAvailableChanged(boolean isEnable) {
            mPresenter.hwToggleMatchTime(isEnable);

            mScoreboardVH.setEnableMatchTime(isEnable);
            matchTimerVH.setEnableMatchTimer(isEnable);
        }

        // A running countdown pause is cancelled before any toggle. Separate control changes only
        // the match clock and pushes the new state; joint control pauses or resumes both clocks.
        @Override
        public void onTimerStateChanged(boolean paused) {
            //未开赛不能处理暂停操作
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }

            if (mPresenter.isCountDownPaused()) {
                mPresenter.hwCancelPauseTime();
            }

            if (mPresenter.isTimeSeparateControl()) {
                uiToggleMatchTimeState(paused);
                mPresenter.sendMatchTimeCMD(paused);
                mPresenter.setTimePaused(paused);

                mPresenter.uploadMatchInfo(false, false);
                mPresenter.pushMatchInfo(false);

                if (!paused) {
                    cancelUIPauseCountDown();
                    uiToggleMatchTimeState(false);
                }
            } else {
                toggleTimePaused(paused);
            }
        }

        @Override
        public void onTimerReset() {
            showMatchTimeResetDialog();
        }

        // A running match clock is paused first, on device and screen. Direction 1 with amount 2
        // gives 120,000 ms. Temporary changes accumulate in tempMatchTimeMS, clamped at 0, until
        // confirmed; otherwise the delta goes to the device and the local clock reloads the stored
        // time.
        @Override
        public void onTimerTimeChanged(int direction, long amount, boolean isTempChanged) {
            if (!mPresenter.getShownData().isMatchTimePaused()) {
                mMatchTimer.stopTimer();
                matchTimerVH.pause();
                mPresenter.hwChangeTimeState(true);
            }

            // 1: 分钟，3: 0.1秒，其他: 秒
            long deltaMS = amount * (direction != 1 ? (direction != 3 ? 1000L : 100L) : 60000L);
            if (isTempChanged) {
                tempMatchTimeMS = Math.max(0, tempMatchTimeMS + deltaMS);

                mScoreboardVH.cancelAnim();
                mScoreboardVH.showTimeAnim(direction);
                mScoreboardVH.setTime(tempMatchTimeMS);
                mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
            } else {
                mPresenter.hwUpdateMatchTime(deltaMS, true);
                mMatchTimer.setCurrentTimeMS(mPresenter.getShownData().getMatchTimeMS());
                mScoreboardVH.setTime(mMatchTimer.getCurTimeMS());
            }
        }
    };

    /**
     * Handles the attack timer row. Hiding the attack clock also stops its local timer so it does
     * not keep ticking unseen.
     */
    private AttackTimerObserver mAttackTimeObserver = new AttackTimerObserver() {
        @Override
        public void onTimerAvailableChanged(boolean active) {
            //通知设备显示/隐藏
            mPresenter.hwToggleAttackTimeVisible(active);

            attackTimeVH.setShowAttackTimer(active);

            mScoreboardVH.setEnableExtTime(active);

            if (!active) {
                uiToggleAttackTimeState(true);
            }
        }

        // Ignored before the match can be operated or while attack time is disabled. States 1 and
        // 256 share the resume branch, and state 16 toggles pause using the negation of
        // isCountDownPaused; other states are ignored.
        @Override
        public void onAttackTimerStateChanged(int state) {
            //未开赛不能处理暂停操作
            if (!mPresenter.canOperate()) {
                showToast(getString(R.string.res_unavailable_for_unstart_match));
                return;
            }

            //可用的才能处理
            if (!mPresenter.getShownData().isAttackTimeEnable()) return;

            switch (state) {
                case 1:
                case 256: {
                    mPresenter.getShownData().setAttackTimeEndPaused(false);

                    // A running countdown pause ends here: separate control resumes only the
                    // attack clock, while joint control clears the countdown, sends a zero pause
                    // and resumes both clocks.
                    if (mPresenter.isCountDownPaused()) {

                        if (mPresenter.isTimeSeparateControl()) {
                            uiToggleAttackTimeState(false);
                        } else {
                            cancelUIPauseCountDown();
                            mPresenter.hwPause(0, 0);
                            uiToggleTimePause(false);
                        }
                    } else {
                        //同步当前进攻时间
                        mPresenter.hwUpdateAttackTime(mAttackTimer.getCurTimeMS());
                        if (mAttackTimer.getCurTimeMS() > 0) {
                            if (mPresenter.isTimeSeparateControl()) {
                                mPresenter.sendAttackTimeCMD(false);
                                mPresenter.pushMatchInfo(false);
                                uiToggleAttackTimeState(false);
                            } else {
                                toggleTimePaused(false);
                            }
                        }
                    }
                    break;
                }
                //更新状态
                case 16: {
                    boolean paused = !mPresenter.isCountDownPaused();
                    if (mPresenter.isTimeSeparateControl()) {
                        uiToggleAttackTimeState(paused);
                        mPresenter.sendAttackTimeCMD(paused);
                        mPresenter.setTimePaused(paused);

                        mPresenter.pushMatchInfo(false);
                    } else {
                        toggleTimePaused(paused);
                    }
                    break;
                }
            }
        }

        // Seconds become milliseconds, so 30 gives 30,000. The attack display is enabled only when
        // that fits in the remaining match time; with 20,000 ms left it is hidden. After an expiry
        // the clock stays paused and the end flag is cleared; otherwise the paused flag follows
        // whether the local timer runs.
        @Override
        public void onAttackTimerReset(int modifiedAttackTimeSecond) {
            long targetAttackTimeMS = modifiedAttackTimeSecond * 1000L;
            boolean attackTimeEnable = targetAttackTimeMS <= mMatchTimer.getCurTimeMS();
            mScoreboardVH.setEnableExtTime(attackTimeEnable);
            if (attackTimeEnable && !mPresenter.getShownData().isAttackTimeEnable()) {
                mAttackTimeObserver.onTimerAvailableChanged(true);
            }
            mScoreboardVH.setExtTime(targetAttackTimeMS);
            mAttackTimer.setCurrentTimeMS(targetAttackTimeMS);

            if (mPresenter.getShownData().isAttackTimeEndPaused()) {
                mPresenter.getShownData().setAttackTimePaused(true);
                mPresenter.getShownData().setAttackTimeEndPaused(false);
            } else {
                mPresenter.getShownData().setAttackTimePaused(!mAttackTimer.isRunning());
            }

            mPresenter.hwUpdateAttackTime(targetAttackTimeMS);
        }

        // The local timer stops before the change. The result is clamped at 0 and dropped if it
        // reaches the match time: 5000 + 2000 = 7000 against 6000 ms left is ignored, leaving the
        // timer stopped.
        @Override
        public void onAttackTimerTimeChanged(long deltaMS) {
            if (!mPresenter.checkAttackTimeAvailable()) return;
            mAttackTimer.stopTimer();
            long targetTimeMS = Math.max(0, mAttackTimer.getCurTimeMS() + deltaMS);
            if (targetTimeMS >= mMatchTimer.getCurTimeMS()) return;

            mAttackTimer.setCurrentTimeMS(targetTimeMS);
            mScoreboardVH.setExtTime(targetTimeMS);

            //立即更新进攻计时
            mPresenter.hwUpdateAttackTime(targetTimeMS);
        }

        // Adds a whole-second offset to the temporary edit value, clamped at 0, and plays the time
        // animation with direction 2.
        @Override
        public void onChangeSecondTime(long tempMatchTimeOffsetSecond) {
            tempMatchTimeMS = Math.max(0, tempMatchTimeMS + tempMatchTimeOffsetSecond * 1000L);
            mScoreboardVH.setTime(tempMatchTimeMS);
            mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);

            mScoreboardVH.cancelAnim();
            mScoreboardVH.showTimeAnim(2);
        }
    };

    /**
     * True when the service for the current mode is not bound; a bound service of the other mode
     * does not count.
     */
    private boolean serviceUnavailable() {
        return (mode == 2 && controlService == null)
                || (mode == 1 && bleConnectService == null);
    }
}
