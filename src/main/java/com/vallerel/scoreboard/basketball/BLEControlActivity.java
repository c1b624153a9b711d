/*
 * Runs a phone-side control panel for a basketball scoreboard display reached over Bluetooth LE,
 * for the match passed in the launching intent. One persisted BLEDeviceShownData record per match
 * and user holds everything shown: clocks, scores, fouls, pauses, ball possession and side
 * assignment. View-holder callbacks, two BLEDevTimer clocks, server fetches and socket broadcasts
 * all write into that record. Most changes then send a full snapshot to the display through
 * syncDataToDevice, and many also publish a websocket message through pushMatchInfo. onCreate must
 * load match data and the record before building views and timers. onDestroy writes the record
 * back to the local database.
 */
package com.vallerel.scoreboard.basketball;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.ble.jinling.JinLingDataPack;
import com.vallerel.ble.jinling.JinLingDataSender;
import com.vallerel.ble.jinling.JinLingOperation;
import com.vallerel.ble.jinling.SyncDataModel;
import com.vallerel.ble.lib.BLE;
import com.vallerel.ble.lib.connector.ConnectorConfig;
import com.vallerel.ble.lib.connector.OnConnStateChangeListener;
import com.vallerel.ble.lib.connector.ServiceDiscoveredCallback;
import com.vallerel.ble.lib.core.BLEConfig;
import com.vallerel.ble.lib.core.BLECore;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.DataPack;
import com.vallerel.ble.test.BLEDebugDialog;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.InputDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * Implements every observer interface itself, so the view holders, the hardware control view and
 * the BLE connector all call back into this one object. They share state through shownData and
 * matchData rather than holding their own copies.
 */
public class BLEControlActivity extends BaseActivity implements
        OnConnStateChangeListener,
        MatchTimerObserver,
        AttackTimerObserver,
        OnBallControlListener,
        OnChangeScoreListener,
        OnChangePauseListener,
        DeviceControlObserver,
        ServiceDiscoveredCallback {

    /**
     * Request code for the device picker started in onConnectButtonClicked; a RESULT_OK reply
     * carrying a ScanResult under "selectedDev" is handled in onActivityResult.
     */
    private static final int REQUEST_CONN_DEV = 10011;

    private static final int ATTACK_TIMER_START_DELAY = 1000;

    /**
     * Passed to ble.open when Bluetooth is unavailable; a RESULT_OK reply makes onActivityResult
     * connect to the device chosen before.
     */
    private static final int OPEN_BLUETOOTH_REQUEST_CODE = 10351;

    /**
     * Units accepted by onTimerTimeChanged: with TIME_UNIT_MIN the step is multiplied by 60 before
     * the conversion to milliseconds, so a step of 2 becomes 120000 ms, while TIME_UNIT_SEC turns
     * a step of 2 into 2000 ms.
     */
    private static final int TIME_UNIT_MIN = 1;
    private static final int TIME_UNIT_SEC = 2;

    /**
     * Status codes received by onAttackTimerStateChanged: START clears the paused flag, PAUSE sets
     * it, and RESET clears it and reloads the desired attack time.
     */
    private static final int SW_TYPE_ATTACK_START = 1;
    private static final int SW_TYPE_ATTACK_PAUSE = 16;
    private static final int SW_TYPE_ATTACK_RESET = 256;

    /**
     * Possession codes from the control view. The two cancel codes clear only one side's flag, yet
     * the command still carries that side's code (LEFT for CANCEL, RIGHT for CANCEL2).
     */
    private static final int BALL_CTRL_TYPE_LEFT = 1;
    private static final int BALL_CTRL_TYPE_RIGHT = 2;
    private static final int BALL_CTRL_TYPE_CANCEL = 10;
    private static final int BALL_CTRL_TYPE_CANCEL2 = 20;

    /**
     * Paused-type values written to matchData by updateLocal: QUARTER while the match clock is
     * paused, NONE while it runs.
     */
    private static final int MATCH_PAUSED_TYPE_NONE = 0;
    private static final int MATCH_PAUSED_TYPE_QUARTER = 4;

    /**
     * Default attack clock of 24000 ms, used for a newly created record and as the attack timer's
     * first value before stored data is applied.
     */
    private static final long DEFAULT_ATTACK_TIME_MS = 24000L;

    /**
     * Clock state codes written into the sync packet by buildSyncData, one for each of the two
     * clocks.
     */
    private static final int BALL_TIME_STATE_START = 1;
    private static final int BALL_TIME_STATE_PAUSED = 2;

    /**
     * Upper bounds applied in buildSyncData to the match and attack times after they are divided
     * by 10 into hundredths of a second.
     */
    private static final long TIME_HAD_99_9_MIN = 593900L;
    private static final long TIME_HAD_99_SEC = 9900L;

    /**
     * The bean must be Serializable and a MatchListDataBean; otherwise onCreate shows a toast and
     * closes the screen.
     */
    public static void launch(Context context, MatchListDataBean bean) {
        Intent intent = new Intent(context, BLEControlActivity.class);
        intent.putExtra("matchData", bean);
        context.startActivity(intent);
    }

    /**
     * Created in initBLE as a BLECore and cast to Releasable in onDestroy, so it must stay a type
     * that implements that interface.
     */
    private BLE ble;
    /**
     * Builds command packets (team names, possession, ring, match time) that sendCMD passes to
     * ble.
     */
    private JinLingOperation bleOperation;
    /**
     * Device picked in the scanner screen; kept so the connect can be retried after the user
     * enables Bluetooth.
     */
    private BluetoothDevice mDevice;
    /**
     * Counts down the period clock; its tick callback writes the time back into shownData and
     * matchData.
     */
    private BLEDevTimer mMatchTimer;
    /**
     * Counts down the attack clock; its tick callback writes only shownData and the scoreboard.
     */
    private BLEDevTimer mAttackTimer;

    private ScoreBoardViewHolder mScoreboardVH;

    private MatchTimeCtrlViewHolder matchTimerVH;
    private AttackTimerCtrlViewHolder attackTimeVH;
    private DeviceControlViewHolder mDeviceControlVH;

    private MatchListDataBean matchData;

    /**
     * Loaded from CommonDBUtil by match id and user id, or created with defaults. It is the only
     * source used for what is displayed, sent to the device and pushed over the websocket.
     */
    private BLEDeviceShownData shownData;//永久记录
    /**
     * True when no stored record existed; initShownData then fills a zero match time from
     * matchData.
     */
    private boolean newShownData = true;
    //=====================UI===============================
    private TextView tvTitle;
    /**
     * Name shown in the title bar; set when a device is picked and restored when the connection
     * reports state 2.
     */
    private String deviceName = "";
    private TextView tvLinkOff;
    private TextView tvNameLeft, tvNameRight;
    /**
     * Stays true until the first successful team-data fetch. While true, fetches show a loading
     * dialog and overwrite team names, and a failed fetch offers to close the screen.
     */
    private boolean firstLoaded = true;
    private InputDialog inputDialog = null;
    private SelectTimeDialog selectTimeDialog;
    private ReminderDialog reminderDialog;

    /**
     * Pending match time while the period-time editor is open; -1 means the editor is closed.
     * onBackPressed and the second-step callbacks read this value.
     */
    private long tempMatchTimeMS = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is checked before any view or timer is built. Returning early leaves
        // mMatchTimer null, which onDestroy uses to skip releasing and saving.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_ble_control);
        if (!getIntent().hasExtra("matchData") ||
                !(getIntent().getSerializableExtra("matchData") instanceof MatchListDataBean)) {
            showToast("无法打开页面，比赛信息为空");
            finish();
            return;
        }
        // Keeps the screen lit, since clocks are driven from this page during play.
        keepScreenLongLight(true);
        // matchData must be loaded first because loadShownData reads the match id and its time
        // fields.
        loadIntentData();
        loadShownData();

        initToolbar();

        initTeamNameView();

        View scoreboard = findViewById(R.id.layout_scoreboard);
        // View holders are created here; displayShownDataOnUI and the timer callbacks dereference
        // them, so they must exist before initTimer's ticks and the first repaint.
        mScoreboardVH = new ScoreBoardViewHolder(scoreboard);

        View matchTimerCtrlView = findViewById(R.id.layout_match_time_ctrl);
        matchTimerVH = new MatchTimeCtrlViewHolder(matchTimerCtrlView);

        View attackTimeCtrlView = findViewById(R.id.layout_attack_time_ctrl);
        attackTimeVH = new AttackTimerCtrlViewHolder(attackTimeCtrlView);

        HWDeviceControlView hwDeviceControlView = findViewById(R.id.hw_device_control_view);
        hwDeviceControlView.setOnChangeScoreListener(this);
        View deviceControlView = hwDeviceControlView.getControlLayout();
        mDeviceControlVH = new DeviceControlViewHolder(deviceControlView);

        // initTimer reads shownData's match time, so it must come after loadShownData. The timers
        // must also exist before displayShownDataOnUI calls setCurrentTimeMS on them.
        initTimer();

        initListener();

        // ble must exist before the team-data fetch, because its success path calls
        // ble.isConnected.
        initBLE();

        initBroadcast();
        initWebSocket();

        // Paints the stored record immediately; the fetch started next repaints once server data
        // arrives.
        displayShownDataOnUI();
        getBaskTeamPlayerData(firstLoaded);

        // Registration is needed for onBLEDisconnectEvent; onDestroy unregisters only if
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A null match timer means onCreate finished early, before the record, receiver, timers
        // and BLE core were set up, so nothing else is saved or released.
        if (null == mMatchTimer) {
            super.onDestroy();
            return;
        }
        if (null != matchData) {
            // Persists the latest match data and the shown record so that reopening the match
            // restores clocks, names and counts.
            CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        }
        CommonDBUtil.Basketball.BLEDevice.saveUpdate(getMatchId(),
                UserDataManager.getInstance().getUserId(), shownData);
        // The receiver field is cleared after unregistering so it is never unregistered twice.
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Both timers and the BLE core are released before super.onDestroy so no tick or
        // connection callback runs after teardown.
        mMatchTimer.release();
        mAttackTimer.release();
        if (null != reminderDialog) {
            reminderDialog.dismiss();
        }
        ((Releasable) ble).release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result carrying a ScanResult leads to a connection attempt; a
        // cancelled picker changes nothing.
        if (requestCode == REQUEST_CONN_DEV && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("selectedDev")) {
                ScanResult result = data.getParcelableExtra("selectedDev");
                if (null == result) return;
                // On Android 12 and later, reading the device name needs the BLUETOOTH_CONNECT
                // runtime permission, so without it the code stops before touching the device.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        showToast("没有权限");
                        return;
                    }
                }
                LogUtils.i(TAG, "蓝牙设备：" + result.getDevice().getName() + "  " + result.getDevice().getAddress());
                mDevice = result.getDevice();
                // A device with no advertised name is shown as "N/A". deviceName keeps the label
                // so onConnectStateChanged can restore it after the title was replaced by the
                // offline text.
                String displayText = mDevice.getName() == null ? "N/A" : mDevice.getName();
                deviceName = displayText;
                tvTitle.setText(displayText);
                connectBLE(mDevice);
            }
        } else if (requestCode == OPEN_BLUETOOTH_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reached after the system Bluetooth prompt started by connectBLE; it reuses mDevice,
            // which connectBLE checked was non-null.
            ble.connect(mDevice);
        }
    }

    @Override
    public void onBackPressed() {
        // While the period-time editor is open, back closes it and throws the pending time away
        // instead of leaving the page.
        if (tempMatchTimeMS >= 0) {
            hideTimeEditor();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEDisconnectEvent(BLEDisconnectEvent event) {
        // Disconnects only; the connection callback with state 0 then updates the title and the
        // toast.
        if (null == event) return;
        if (null != ble) ble.disconnect();
    }

    @Override
    public void onConnectStateChanged(int state) {
        // State 2 shows the connected toast and restores the device name, state 1 shows the
        // connecting dialog, and state 0 shows the disconnected toast and offline title. Any other
        // value only hides the dialog.
        switch (state) {
            case 2:
                hideLoadingDialog();
                showToast("蓝牙设备已连接");
                tvTitle.setText(deviceName);
                break;
            case 1:
                showLoadingDialog("蓝牙设备连接中，请稍候...");
                break;
            case 0:
                showToast("蓝牙设备已断开");
                hideLoadingDialog();
                tvTitle.setText(R.string.res_device_offline);
                break;
            default:
                hideLoadingDialog();
                break;
        }
    }

    @Override
    public void onBLEServiceDiscovered(List<BluetoothGattService> services) {
        // After services are found, the names and then a full data snapshot are sent, so a newly
        // connected display matches the app without further input.
        syncNameToDevice();
        syncDataToDevice();
    }

    @Override
    public void onBLEServiceDiscoverFailed() {
        // No sync is attempted here; commands sent later still go through sendCMD, which checks
        // only the connected flag.
        showToast("当前已连接的设备上找不到可用的服务，无法同步数据");
    }

    @Override
    public void onMatchTimerAvailableChanged(boolean enable) {
        // Stored in the record so the choice survives reopening, then mirrored to both the control
        // panel and the scoreboard before being published.
        shownData.setMatchTimeEnabled(enable);
        matchTimerVH.setEnableMatchTimer(enable);
        mScoreboardVH.setEnableMatchTime(enable);
        pushMatchInfo();
    }

    /**
     * 比赛时间 暂停、开始
     */
    @Override
    public void onTimerStateChanged(boolean paused) {
        // Uses the timer's current value so the stored time is exactly where the clock stopped or
        // resumed.
        changeMatchTimerState(mMatchTimer.getCurTimeMS(), paused);
    }

    @Override
    public void onTimerReset() {
        showMatchTimeResetDialog();
    }

    @Override
    public void onTimerTimeChanged(int unit, long step, boolean isEditing) {
        // A running match clock is stopped and recorded as paused first, so the adjustment applies
        // to a still value.
        if (!shownData.isMatchTimePaused()) {
            mMatchTimer.stopTimer();
            changeMatchTimerState(mMatchTimer.getCurTimeMS(), true);
        }
        // Example: unit MIN and step -1 gives -60, then -60000 ms; unit SEC and step 5 gives 5000
        // ms.
        long stepMS = unit == TIME_UNIT_MIN ? step * 60 : step;
        stepMS *= 1000;
        // In edit mode only the pending value changes, clamped at 0, and the device and websocket
        // are left alone until onConfirmClickListener commits it. Outside edit mode the record
        // changes at once and is synced and pushed.
        if (isEditing) {
            tempMatchTimeMS += stepMS;
            tempMatchTimeMS = Math.max(0, tempMatchTimeMS);
            mScoreboardVH.setTime(tempMatchTimeMS);
            mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
            mScoreboardVH.cancelAnim();
            mScoreboardVH.showTimeAnim(unit);
        } else {
            shownData.updateMatchTime(stepMS);
            mScoreboardVH.setTime(shownData.getMatchTimeMS());
            mMatchTimer.setCurrentTimeMS(shownData.getMatchTimeMS());

            syncDataToDevice();
            pushMatchInfo();
        }
        // The timer time is stored on matchData in seconds.
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        // A time change can cross the threshold behind enoughMatchTime, so attack-clock
        // availability is checked again.
        checkCanShowAttackTime();
    }

    @Override
    public void onTimerAvailableChanged(boolean isAttackEnable) {
        // Turning the attack clock on succeeds only if enoughMatchTime allows it; turning it off
        // always disables it.
        if (isAttackEnable) {
            shownData.setAttackTimeEnable(shownData.enoughMatchTime());
        } else {
            shownData.setAttackTimeEnable(false);
        }
        // A disabled attack clock is also paused and stopped so it cannot keep ticking unseen.
        if (!shownData.isAttackTimeEnable()) {
            shownData.setAttackTimePaused(true);
            mAttackTimer.stopTimer();
            attackTimeVH.pause();
        } else {
            attackTimeVH.setShowMore(shownData.isAttackTimeEnable() && shownData.isAttackTimePaused());
        }
        // Permitted is set to the opposite of enabled. After a manual switch-off this makes
        // checkCanShowAttackTime return early, so automatic logic does not switch the clock back
        // on.
        shownData.setAttackTimePermitted(!shownData.isAttackTimeEnable());
        mScoreboardVH.setEnableExtTime(shownData.isAttackTimeEnable());
        syncDataToDevice();
        pushMatchInfo();
    }

    @Override
    public void onAttackTimerStateChanged(int status) {
        // Any start, pause or reset re-enables a switched-off attack clock (subject to
        // enoughMatchTime) and clears the permitted flag, handing control back to the automatic
        // check.
        if (!shownData.isAttackTimeEnable()) {
            shownData.setAttackTimeEnable(shownData.enoughMatchTime());
            shownData.setAttackTimePermitted(false);
            mScoreboardVH.setEnableExtTime(shownData.isAttackTimeEnable());
            attackTimeVH.setShowAttackTimer(shownData.isAttackTimeEnable());
        }
        switch (status) {
            case SW_TYPE_ATTACK_START:
                shownData.setAttackTimePaused(false);
                break;
            case SW_TYPE_ATTACK_PAUSE:
                shownData.setAttackTimePaused(true);
                break;
            case SW_TYPE_ATTACK_RESET:
                shownData.setAttackTimePaused(false);
                shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
                break;
        }
        if (shownData.isAttackTimePaused()) {
            mAttackTimer.stopTimer();
            attackTimeVH.pause();
        } else {
            // Starting the attack clock also resumes a paused match clock, so the attack clock
            // never runs alone.
            if (shownData.isMatchTimePaused()) {
                shownData.setMatchTimePaused(false);
                mMatchTimer.startTimer();
                matchTimerVH.resume();
            }
            // An expired attack clock reloads the desired value before restarting; with a desired
            // 24000 ms, a clock at 0 restarts at 24000.
            if (shownData.getAttackTimeMS() == 0) {
                shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
            }
            mScoreboardVH.setExtTime(shownData.getAttackTimeMS());
            mAttackTimer.startTimer(shownData.getAttackTimeMS());
            attackTimeVH.resume();
        }
        syncDataToDevice();
        pushMatchInfo();
    }

    @Override
    public void onAttackTimerReset(int second) {
        mAttackTimer.stopTimer();
        shownData.setAttackTimeMS(second * 1000L);
        shownData.setDesireAttackTimeMS(shownData.getAttackTimeMS());
        mScoreboardVH.reset(9);
        mScoreboardVH.setExtTime(shownData.getAttackTimeMS());
        mAttackTimer.resetMatchTimer(shownData.getAttackTimeMS());

        if (!shownData.isAttackTimeEnable()) {
            shownData.setAttackTimeEnable(shownData.enoughMatchTime());
            shownData.setAttackTimePermitted(false);
            mScoreboardVH.setEnableExtTime(shownData.isAttackTimeEnable());
            attackTimeVH.setShowAttackTimer(shownData.isAttackTimeEnable());
        }

        // The timer is restarted only if it was running before the reset; a paused clock stays
        // paused at the new value.
        if (shownData.isAttackTimeEnable() && !shownData.isAttackTimePaused()) {
            mAttackTimer.startTimer(shownData.getAttackTimeMS());
        }
        syncDataToDevice();
        pushMatchInfo();
    }

    @Override
    public void onAttackTimerTimeChanged(long step) {
        // The step is applied through the record, and the timer is then set from the record's
        // result.
        shownData.updateAttackTime(step);
        mScoreboardVH.setExtTime(shownData.getAttackTimeMS());
        mAttackTimer.setCurrentTimeMS(shownData.getAttackTimeMS());
        // Adjusting the time also re-enables a switched-off attack clock, under the same rule as a
        // start or reset.
        if (!shownData.isAttackTimeEnable()) {
            shownData.setAttackTimeEnable(shownData.enoughMatchTime());
            shownData.setAttackTimePermitted(false);
            mScoreboardVH.setEnableExtTime(shownData.isAttackTimeEnable());
            attackTimeVH.setShowAttackTimer(shownData.isAttackTimeEnable());
        }

        syncDataToDevice();
        pushMatchInfo();
    }

    @Override
    public void onChangeSecondTime(long step) {
        // Adjusts only the pending edit value in whole seconds, clamped at 0: e.g. 5000 ms with a
        // step of -10 gives -5000, which is raised to 0.
        tempMatchTimeMS += step * 1000L;
        tempMatchTimeMS = Math.max(0, tempMatchTimeMS);
        mScoreboardVH.setTime(tempMatchTimeMS);
        mMatchTimer.setCurrentTimeMS(tempMatchTimeMS);
        mScoreboardVH.cancelAnim();
        mScoreboardVH.showTimeAnim(TIME_UNIT_SEC);
    }

    @Override
    public void onSyncButtonClicked() {
        // Lets the user resend names and the full snapshot by hand, for example after the display
        // was power-cycled.
        syncNameToDevice();
        syncDataToDevice();
    }

    @Override
    public void onBallControlClicked(int controlType) {
        // Starts from the current possession code, so the default branch clears both flags but
        // sends the previous value unchanged.
        int ballContrl = shownData.getCurrentBallControl();
        switch (controlType) {
            case BALL_CTRL_TYPE_LEFT:
                shownData.setLeftControl(true);
                shownData.setRightControl(false);
                ballContrl = controlType;
                break;
            case BALL_CTRL_TYPE_RIGHT:
                shownData.setLeftControl(false);
                shownData.setRightControl(true);
                ballContrl = controlType;
                break;
            case BALL_CTRL_TYPE_CANCEL:
                shownData.setLeftControl(false);
                ballContrl = BALL_CTRL_TYPE_LEFT;
                break;
            case BALL_CTRL_TYPE_CANCEL2:
                shownData.setRightControl(false);
                ballContrl = BALL_CTRL_TYPE_RIGHT;
                break;
            default:
                shownData.setLeftControl(false);
                shownData.setRightControl(false);
                break;
        }
        // The scoreboard receives the raw control type, while the device receives the mapped code
        // held in ballContrl.
        mScoreboardVH.setBallControl(controlType);
        sendCMD(bleOperation.ballControlCMD(ballContrl));
    }

    @Override
    public void onChangeScore(int score, boolean isLeft) {
        // The score is passed as an amount to addScore on whichever team id currently sits on that
        // side, so it still lands on the right team after sides are exchanged. Only the device is
        // synced; no websocket message is sent.
        shownData.addScore(isLeft ? shownData.getLeftId() : shownData.getRightId(), score);
        if (isLeft) {
            mScoreboardVH.setLeftScore(shownData.getLeftScore());
        } else {
            mScoreboardVH.setRightScore(shownData.getRightScore());
        }
        syncDataToDevice();
    }

    @Override
    public void onRingButtonClicked(boolean isOn, boolean spKeyRealGo) {
        LogUtils.i(TAG, "讯响开关：" + (isOn ? "On" : "Off"));
        // With spKeyRealGo the ring command goes to the device over BLE; otherwise the ring is
        // requested through a websocket push with the sound flag set.
        if (spKeyRealGo) {
            sendCMD(bleOperation.ringCMD(isOn, spKeyRealGo));
        } else {
            pushMatchInfo(true);
        }
    }

    @Override
    public void onExchangeButtonClicked() {
        // After swapping, the flag records whether the home team is now on the left. Everything is
        // repainted and the names resent, because left and right values in the snapshot follow the
        // current sides.
        shownData.exchanged();
        shownData.setALeftBRight(shownData.getLeftId()
                .equals(String.valueOf(matchData.getHomeTeamID())));
        displayShownDataOnUI();
        syncNameToDevice();
        syncDataToDevice();
    }

    @Override
    public void onChangeTimeClicked() {
        // Confirming enters the period-time editor: both clocks are paused, the pending value is
        // seeded from the current match time, and the confirm button appears. The editor ends
        // through onConfirmClickListener, which commits, or back, which discards.
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("确定修改每一节的时间吗？")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        pauseMatchTimer(); //暂停计时
                        pauseAttackTimer();
                        tempMatchTimeMS = shownData.getMatchTimeMS();
                        mScoreboardVH.showTimeAnim(TIME_UNIT_MIN);
                        matchTimerVH.setShowChangeTimeButton(true);
                        attackTimeVH.setShowChangeTimeButton(true);
                        mDeviceControlVH.setShowConfirmButton(true);
                    }
                }).show();
    }

    @Override
    public void onConnectButtonClicked() {
        // Passes the current connection flag to the picker; the chosen device returns through
        // onActivityResult with REQUEST_CONN_DEV.
        BLEDeviceActivity.launchForResult(mContext, ble.isConnected(), REQUEST_CONN_DEV);
    }

    @Override
    public void onConfirmClickListener() {
        // The pending value is copied before hideTimeEditor resets it to -1; reversing these two
        // steps would store -1.
        shownData.setMatchTimeMS(tempMatchTimeMS);
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        hideTimeEditor();//不在时间编辑模式
        checkCanShowAttackTime();
        syncDataToDevice();
        pushMatchInfo();
    }

    @Override
    public void onChangePausedNum(int count, boolean isLeft) {
        // The count is stored as given, unlike scores, which are added; the target team is chosen
        // by the id on that side.
        shownData.setPause(isLeft ? shownData.getLeftId() : shownData.getRightId(), count);
        if (isLeft) {
            mScoreboardVH.setPauseLeft(shownData.getLeftPause());
        } else {
            mScoreboardVH.setPauseRight(shownData.getRightPause());
        }
        syncDataToDevice();
        pushMatchInfo();
    }

    /**
     * Reads the bean already checked in onCreate.
     */
    private void loadIntentData() {
        matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
        if (matchData == null) {
            showToast("无法打开页面，比赛信息为空");
            finish();
        }
    }

    private void loadShownData() {
        // Restores the record for this match and user. When none exists, a new one is made with
        // both clocks enabled, the attack clock at its default, home on the left and away on the
        // right.
        shownData = CommonDBUtil.Basketball.BLEDevice.getShownData(getMatchId(),
                UserDataManager.getInstance().getUserId());
        if (shownData == null) {
            newShownData = true;
            shownData = new BLEDeviceShownData();
            shownData.setMatchId(getMatchId());
            shownData.setUserId(UserDataManager.getInstance().getUserId());
            shownData.setMatchTimeEnabled(true);

            shownData.setAttackTimeEnable(true);
            shownData.setAttackTimeMS(DEFAULT_ATTACK_TIME_MS);
            shownData.setDesireAttackTimeMS(shownData.getAttackTimeMS());

            // timerTime is in seconds, e.g. 480 gives 480000 ms.
            shownData.setMatchTimeMS(matchData.getTimerTime() * 1000L);
            shownData.setLeftId(String.valueOf(matchData.getHomeTeamID()));
            shownData.setRightId(String.valueOf(matchData.getAwayTeamID()));
            // 未开赛且没有计时时间时，使用每节设定的时间
            if (matchData.getStatus() == 0 && shownData.getMatchTimeMS() == 0) {
                shownData.setMatchTimeMS(matchData.getTimeValue() * 1000L);
            }
        } else {
            newShownData = false;
        }
        // Runs for restored records too, so stored names and scores are replaced by the current
        // matchData values.
        initShownData(true);
    }

    private void initShownData(boolean updateTeamName) {
        // An empty or non-numeric period length is replaced by 600. For example "10:00" is not
        // digits only, so it becomes "600".
        if (TextUtils.isEmpty(matchData.getTime()) || !TextUtils.isDigitsOnly(matchData.getTime())) {
            matchData.setTime(String.valueOf(600));
        }
        // Only a record created in this session has its zero match time filled, here from
        // timerTime, which a fetch may have refreshed.
        if (newShownData) {
            if (shownData.getMatchTimeMS() == 0) {
                shownData.setMatchTimeMS(matchData.getTimerTime() * 1000L);
            }
        }
        // Names are overwritten only when asked. The fetch passes its first-load flag, so names
        // edited by hand survive later refreshes.
        if (updateTeamName) {
            shownData.setName(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeTeamName());
            shownData.setName(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayTeamName());
        }
        // Scores and section are always taken from matchData, keyed by team id rather than side.
        shownData.setScore(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeScoreAll());
        shownData.setScore(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayScoreAll());
        shownData.setCurrentSection(MatchState.Basketball.getQuarterNum(matchData.getStatus(), matchData.getQuarter()));
    }

    private void displayShownDataOnUI() {
        // Repaints every element from the record and restarts clocks stored as running; it is
        // called again after each fetch, so it must be safe to repeat.
        mScoreboardVH.setCurrentSection(shownData.getCurrentSection());

        tvNameLeft.setText(shownData.getLeftName());
        tvNameRight.setText(shownData.getRightName());

        mScoreboardVH.setTime(shownData.getMatchTimeMS());
        // The timer's value is set from the record before any restart below, so a running clock
        // continues from the stored time.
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

        // Extra match controls are shown only while the match clock is both paused and enabled.
        matchTimerVH.setShowMore(shownData.isMatchTimePaused() && shownData.isMatchTimeEnabled());
        attackTimeVH.setShowMore(shownData.isAttackTimePaused());
        attackTimeVH.setShowAttackTimer(shownData.isAttackTimeEnable());

        if (!shownData.isMatchTimePaused()) {
            mMatchTimer.startTimer();
            matchTimerVH.resume();
        }

        // The attack clock restarts only if it is enabled and was stored as running.
        if (shownData.isAttackTimeEnable()
                && !shownData.isAttackTimePaused()
        ) {
            mAttackTimer.startTimer(shownData.getAttackTimeMS());
            attackTimeVH.resume();
        }

        checkCanShowAttackTime();
    }

    private void initToolbar() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        // Top padding adds the status bar height so the toolbar content sits below it.
        toolbar.setPaddingRelative(0, statusBarHeight + DP_8, 0, DP_10);
        ImageView ivBack = findViewById(R.id.iv_back);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_nav_back_white);
        drawable.setBounds(0, 0, DP_16, DP_16);
        ivBack.setImageDrawable(drawable);
        ivBack.setPadding(DP_16, 0, DP_16, 0);
        ivBack.setOnClickListener(v -> onBackPressed());
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);
        tvTitle.setText(R.string.res_device_offline);
        tvLinkOff = findViewById(R.id.iv_link_off);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        drawable.setBounds(0, 0, DP_22, DP_22);
        tvLinkOff.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The reconnect button disables itself until the socket reconnect broadcast enables and
        // hides it again.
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

    private boolean showBleDebugDialog(View view) {
        new BLEDebugDialog(mContext, ble, bleOperation, buildSyncData()).show();
        return true;
    }

    private void initTeamNameView() {
        // Both name fields open the shared input dialog. A name longer than 15 characters is
        // refused with a toast and the dialog stays open.
        LinearLayout llTeamName = findViewById(R.id.ll_team_name);
        tvNameLeft = findViewById(R.id.tv_left_team);
        tvNameLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(true, shownData.getLeftName(), new InputDialog.OnOkClickListener() {
                    @Override
                    public void onOKClicked(InputDialog dialog, String team) {
                        if (team.length() > 15) {
                            showToast("名称长度不能超过15个字");
                            return;
                        }
                        dialog.dismiss();
                        shownData.setLeftName(team);
                        tvNameLeft.setText(shownData.getLeftName());
                        // Only this side's name is sent; the full snapshot is not resent.
                        sendCMD(bleOperation.teamNameCMD(shownData.getLeftName(), true));
                    }
                });
            }
        });
        TextView tvVS = findViewById(R.id.tv_vs);
        tvNameRight = findViewById(R.id.tv_right_team);
        tvNameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(false, shownData.getRightName(), new InputDialog.OnOkClickListener() {
                    @Override
                    public void onOKClicked(InputDialog dialog, String team) {
                        if (team.length() > 15) {
                            showToast("名称长度不能超过15个字");
                            return;
                        }
                        dialog.dismiss();
                        shownData.setRightName(team);
                        tvNameRight.setText(shownData.getRightName());
                        sendCMD(bleOperation.teamNameCMD(shownData.getRightName(), false));
                    }
                });
            }
        });
    }

    private void initTimer() {
        // Each match tick writes the time to the record, the scoreboard and matchData in seconds.
        // It also checks attack availability again, so the attack clock is hidden as soon as
        // enoughMatchTime becomes false.
        mMatchTimer = new BLEDevTimer();
        mMatchTimer.setCurrentTimeMS(shownData.getMatchTimeMS());
        mMatchTimer.setTimeTickCallback(new BLEDevTimer.TimeTickCallback() {
            @Override
            public void onTimeTick(long tickTimeMS) {
                shownData.setMatchTimeMS(tickTimeMS);
                mScoreboardVH.setTime(shownData.getMatchTimeMS());
                matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
                checkCanShowAttackTime();
            }
        });
        // When the countdown finishes, the final state is published so remote viewers see the
        // clock stop.
        mMatchTimer.setOnTickFinishedListener(new BLEDevTimer.OnTickFinishedListener() {
            @Override
            public void onTickFinished() {
                pushMatchInfo();
            }
        });

        mAttackTimer = new BLEDevTimer();
        // Starts at the default; displayShownDataOnUI later applies the stored attack time.
        mAttackTimer.setCurrentTimeMS(DEFAULT_ATTACK_TIME_MS);
        mAttackTimer.setTimeTickCallback(new BLEDevTimer.TimeTickCallback() {
            @Override
            public void onTimeTick(long tickTimeMS) {
                shownData.setAttackTimeMS(tickTimeMS);
                mScoreboardVH.setExtTime(shownData.getAttackTimeMS());
            }
        });
        mAttackTimer.setOnTickFinishedListener(new BLEDevTimer.OnTickFinishedListener() {
            @Override
            public void onTickFinished() {
                pushMatchInfo();
            }
        });
    }

    private void initBLE() {
        // State changes and service discovery are routed back to this activity, and outgoing
        // packets go through JinLingDataSender.
        ConnectorConfig connConfig = ConnectorConfig.newBuilder()
                .onConnStateChangeListener(this)
                .serviceDiscoveredCallback(this)
                .sender(new JinLingDataSender())
                .build();
        BLEConfig bleConfig = new BLEConfig();
        bleConfig.setConnectorConfig(connConfig);
        ble = new BLECore(getContext(), bleConfig);
        bleOperation = new JinLingOperation();
    }

    private void initListener() {
        // Tapping the scoreboard clock opens the minute/second picker instead of the step buttons.
        mScoreboardVH.setOnMatchTimeClickListener(new OnMatchTimeClickListener() {
            @Override
            public void onMatchTimeClicked() {
                showTimeSelectDialog();
            }
        });
        attackTimeVH.setAttackTimerObserver(this);
        matchTimerVH.setMatchTimerObserver(this);
        mDeviceControlVH.setObserver(this);
        mDeviceControlVH.setOnBallControlListener(this);
    }

    private void connectBLE(BluetoothDevice dev) {
        // When the adapter is unavailable, the system prompt is shown and the connection resumes
        // in onActivityResult. The loading dialog shown here is hidden by onConnectStateChanged.
        if (null == dev) {
            showToast("无法连接设备，设备信息为空");
            return;
        }
        if (!ble.available()) {
            ble.open(this, OPEN_BLUETOOTH_REQUEST_CODE);
            return;
        }
        showLoadingDialog("正在连接设备，请稍候...");
        ble.connect(dev);
    }

    private void showMatchTimeResetDialog() {
        // Any earlier copy is dismissed so only one reset prompt is open, and onDestroy can
        // dismiss the current one.
        if (null != reminderDialog) reminderDialog.dismiss();
        reminderDialog = ReminderDialog.of(mContext).setTitle("恢复分计时")
                .setContent("本节时间将回表？").setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        resetCurrentSectionTime();
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        reminderDialog.show();
    }

    private void resetCurrentSectionTime() {
        // Restores the configured period length: timeValue 600 gives 600000 ms. Both clocks end
        // paused, the timer's internal value is reset to match, and the result is saved, synced
        // and pushed.
        long timeMS = matchData.getTimeValue() * 1000L;
        shownData.setMatchTimeMS(timeMS);
        pauseMatchTimer();
        mScoreboardVH.setTime(shownData.getMatchTimeMS());

        // 同时重置计时器内部的时间
        mMatchTimer.resetMatchTimer(shownData.getMatchTimeMS());

        pauseAttackTimer();

        updateLocal();
        syncDataToDevice();
        pushMatchInfo();
        checkCanShowAttackTime();
    }

    private void sendCMD(DataPack cmd) {
        // Null packets are ignored. Packets are logged even when disconnected, but then dropped
        // without being queued, so a full sync is needed after reconnecting.
        if (cmd == null) return;
        LogUtils.i(TAG, "sendCMD: " + cmd);
        if (!ble.isConnected()) return;
        ble.sendData(cmd);
    }

    private void pushMatchInfo() {
        pushMatchInfo(false);
    }

    private void pushMatchInfo(boolean ring) {
        // Times are sent as millisecond strings alongside a timestamp from TimeUtils. The ring
        // flag reaches remote listeners only through this message.
        BasketballAttackTimeParam.Data data = new BasketballAttackTimeParam.Data();
        data.setAttackTime(String.valueOf(shownData.getAttackTimeMS()));
        data.setAttackPause(shownData.isAttackTimePaused());
        data.setCurrentTime(String.valueOf(TimeUtils.getBJTimeStamp()));
        data.setQuarterTime(String.valueOf(shownData.getMatchTimeMS()));
        data.setTimePause(shownData.isMatchTimePaused());
        data.setAttackTimeEnabled(shownData.isAttackTimeEnable());
        data.setMatchTimeEnabled(shownData.isMatchTimeEnabled());
        data.setSoundSpeaker(ring);
        WebSocketSendModel model = new WebSocketSendModel();
        model.setAction("BBScoreBoard");
        model.setCommand("BBScoreBoard");
        model.setServerTime(String.valueOf(TimeUtils.getBJTimeStamp()));
        model.setData(data.toString());
        List<String> ids = new ArrayList<>();
        // The id list holds only this match, so the push targets just its subscribers.
        ids.add(getMatchId());
        model.setIds(ids);
        LogUtils.i(TAG, "发送推送数据：" + JSON.toJSONString(model));
        LerayWebSocket.getInstance().addMsg(JSON.toJSONString(model));
    }

    private void updateLocal() {
        // Writes the paused type and timer seconds into matchData and saves it;
        // changeMatchTimerState and resetCurrentSectionTime call it so stopped clocks survive a
        // restart.
        matchData.setPausedType(shownData.isMatchTimePaused() ? MATCH_PAUSED_TYPE_QUARTER : MATCH_PAUSED_TYPE_NONE);
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        CommonDBUtil.saveOrUpdateMatchData(matchData, 1);
    }

    private void changeMatchTimerState(long currentTimeMS, boolean isTimePause) {
        // State and time are stored before updateLocal so the saved copy matches.
        shownData.setMatchTimePaused(isTimePause);
        shownData.setMatchTimeMS(currentTimeMS);
        updateLocal();
        // Pausing the match also pauses a running attack clock.
        if (shownData.isMatchTimePaused()) {
            mMatchTimer.stopTimer();
            matchTimerVH.pause();
            if (!shownData.isAttackTimePaused()) {
                shownData.setAttackTimePaused(true);
                mAttackTimer.stopTimer();
                attackTimeVH.pause();
            }
        } else {
            mMatchTimer.startTimer(shownData.getMatchTimeMS());
            matchTimerVH.resume();

            // Resuming the match restarts the attack clock if it is enabled and currently paused.
            if (shownData.isAttackTimeEnable()
                    && shownData.isAttackTimePaused()) {
                shownData.setAttackTimePaused(false);
                mAttackTimer.startTimer();
                attackTimeVH.resume();
            }
        }
        syncDataToDevice();
        pushMatchInfo();
    }

    private void getBaskTeamPlayerData(boolean first) {
        // Only the first load blocks the screen with a loading dialog; refreshes after a reconnect
        // run quietly.
        if (first) {
            showLoadingDialog("正在获取最新数据，请稍候...");
        }

        NetworkFactory.getBaskTeamPlayerData(mContext, matchData.getMatchID(),
                new RequestService.ObjectCallBack<BaskMatchDataBean>() {
                    @Override
                    public void onWin(BaseBean<BaskMatchDataBean> bean) {
                        hideLoadingDialog();
                        // Success requires code 200 and a body. The match status, clock seconds,
                        // paused type, totals, officials and colours are then copied into
                        // matchData and saved.
                        boolean success = bean.getCode() == 200
                                && null != bean.getData();
                        if (success) {
                            BaskMatchDataBean data = bean.getData();
                            BaskMatchDataBean.MatchInfoBean info = data.getMatchInfo();
                            if (null != info) {//保存赛事信息

                                matchData.setStatus(info.getStatusX());
                                matchData.setTimerTime(info.getTime());
                                matchData.setPausedType(info.isPaused() ? info.getPausedType() : MATCH_PAUSED_TYPE_NONE);
                                if (null != info.getScoreAll()) {
                                    matchData.setHomeScoreAll(info.getScoreAll().getH());
                                    matchData.setAwayScoreAll(info.getScoreAll().getA());
                                }
                                matchData.updateUmpireAndCourt(info);
                                matchData.setHomeClothesColor(info.getHomeClothesColor());
                                matchData.setAwayClothesColor(info.getAwayClothesColor());

                                CommonDBUtil.saveOrUpdateMatchData(matchData, 1);
                            }
                            // Pause counts use the whole-match total once the match is finished,
                            // and the current suspended count otherwise. Fouls use the quarter
                            // value, stored per team id.
                            if (null != data.getHome() && null != data.getHome().getTeamStatList()) {
                                if (matchData.getStatus() == MatchState.Basketball.FinishField) {
                                    shownData.setPause(getTeamId(true), data.getHome().getTeamStatList().getPauseCount());
                                } else {
                                    shownData.setPause(getTeamId(true), data.getHome().getTeamStatList().getSuspended());
                                }
                                shownData.setFoul(getTeamId(true), data.getHome().getTeamStatList().getQuarterFoul());
                            }
                            if (null != data.getAway() && null != data.getAway().getTeamStatList()) {
                                if (matchData.getStatus() == MatchState.Basketball.FinishField) {
                                    shownData.setPause(getTeamId(false), data.getAway().getTeamStatList().getPauseCount());
                                } else {
                                    shownData.setPause(getTeamId(false), data.getAway().getTeamStatList().getSuspended());
                                }
                                shownData.setFoul(getTeamId(false), data.getAway().getTeamStatList().getQuarterFoul());
                            }
                        } else if (!TextUtils.isEmpty(bean.getMsg())) {
                            showToast(bean.getMsg());
                        }
                        // Runs on failure too, so the screen always shows matchData again. Names
                        // are overwritten only on the first load, and the device is resynced only
                        // if connected.
                        initShownData(first);
                        displayShownDataOnUI();
                        if (ble.isConnected()) {
                            syncNameToDevice();
                            syncDataToDevice();
                        }
                        // Left true on failure, so the next reconnect refetches with the loading
                        // dialog and name overwrite.
                        if (success) firstLoaded = false;

                        // Chained after this response so its pause counts override the ones set
                        // above.
                        getMatchInfo();
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        LogUtils.e(e.getMessage());
                        hideLoadingDialog();
                        // A finishing activity gets no dialog. On later refreshes a failure is
                        // only logged.
                        if (isFinishing())
                            return;
                        if (first) {
                            // On the first load a failure leaves no trustworthy data, so
                            // acknowledging the dialog closes the page.
                            ReminderDialog.of(mContext)
                                    .setTitle("温馨提示").setContent("获取比赛信息失败: " + e.getMessage())
                                    .setPositiveButtonText(getString(android.R.string.ok))
                                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<BaskMatchDataBean> result) {
                        return false;
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    private void hideTimeEditor() {
        // -1 is the closed-editor value checked by onBackPressed.
        tempMatchTimeMS = -1;
        mScoreboardVH.cancelAnim();
        matchTimerVH.setShowChangeTimeButton(false);
        attackTimeVH.setShowChangeTimeButton(false);
        mDeviceControlVH.setShowConfirmButton(false);
    }

    /**
     * Handles the four actions registered in initBroadcast. A broadcast without an action throws
     * from requireNonNull.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case "socket_re_connect":
                    // After the socket reconnects, the subscriptions are renewed, the reconnect
                    // button is hidden, and the team data is fetched again.
                    initWebSocket();
                    if (tvLinkOff != null) {
                        tvLinkOff.setEnabled(true);
                        tvLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive()) {
                        showToast(getResources().getString(R.string.res_connected_to_cloud));
                    }
                    getBaskTeamPlayerData(firstLoaded);
                    break;
                case "socket_offline":
                    // Shows the reconnect button, which calls PushUtils to reconnect.
                    showToast(getResources().getString(R.string.res_lose_connection_click_to_reconnect));
                    if (tvLinkOff != null) {
                        tvLinkOff.setEnabled(true);
                        tvLinkOff.setText(R.string.res_lose_push_connection);
                        tvLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
                case "BtBScoreChangedOrigin":
                    // Push payloads may cover several matches; only entries whose dataID equals
                    // this match id are applied. A null or empty list ends handling of the whole
                    // broadcast.
                    if (intent.getSerializableExtra("BtBScoreChangedOrigin")
                            instanceof BasketballPushDataBean) {
                        BasketballPushDataBean ballPushBean =
                                (BasketballPushDataBean) intent.getSerializableExtra("BtBScoreChangedOrigin");
                        if (null == ballPushBean) return;
                        List<BasketballPushDataBean.PushDataBean> datas = ballPushBean.getData();
                        if (null == datas || datas.isEmpty()) return;
                        for (BasketballPushDataBean.PushDataBean bean : datas) {
                            if (null == bean || null == matchData) continue;
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballScoreData scoreData = bean.getData();
                                if (null == scoreData) continue;
                                onReceiveStatusScore(scoreData);
                            }
                        }
                    }
                    break;
                case "BtBTechOrigin":
                    // Technical statistics follow the same match-id filter as score pushes.
                    if (intent.getSerializableExtra("BtBTechOrigin")
                            instanceof BasketballPushTechDataBean) {
                        BasketballPushTechDataBean ballPushBean =
                                (BasketballPushTechDataBean) intent.getSerializableExtra("BtBTechOrigin");
                        if (null == ballPushBean) return;
                        List<BasketballPushTechDataBean.PushDataBean> datas = ballPushBean.getData();
                        if (null == datas || datas.isEmpty()) return;
                        for (BasketballPushTechDataBean.PushDataBean bean : datas) {
                            if (bean == null || null == matchData) continue;
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballPushTechDataBean.DataBean techPushData = bean.getData();
                                if (null == techPushData) continue;
                                onReceiveTeamStates(techPushData);
                            }
                        }
                    }
                    break;
            }
        }

        void onReceiveStatusScore(BasketballScoreData scoreData) {
            // Updates status and section, then takes the first element of each score array as the
            // team total. Only the device is synced; nothing is pushed back over the websocket.
            matchData.setStatus(scoreData.getStatus());
            matchData.setPausedType(scoreData.getPausedType());
            shownData.setCurrentSection(MatchState.Basketball.getQuarterNum(matchData.getStatus(), matchData.getQuarter()));
            mScoreboardVH.setCurrentSection(shownData.getCurrentSection());

            if (null != scoreData.getaScore() && scoreData.getaScore().length > 0) {
                int scoreA = scoreData.getaScore()[0];
                matchData.setHomeScoreAll(scoreA);
                shownData.setScore(getTeamId(true), scoreA);
            }
            if (null != scoreData.getbScore() && scoreData.getbScore().length > 0) {
                int scoreB = scoreData.getbScore()[0];
                matchData.setAwayScoreAll(scoreB);
                shownData.setScore(getTeamId(false), scoreB);
            }
            mScoreboardVH.setLeftScore(shownData.getLeftScore());
            mScoreboardVH.setRightScore(shownData.getRightScore());
            syncDataToDevice();
        }

        void onReceiveTeamStates(BasketballPushTechDataBean.DataBean techPushData) {
            // Stats are applied per team id, so they land on the right side after an exchange. A
            // finished match uses whole-match fouls and any other status uses quarter fouls;
            // pauses go through getShownPausedCount in both cases.
            List<TeamBasketDataBean> list = new ArrayList<>();
            if (null != techPushData.getTeamStats() && !techPushData.getTeamStats().isEmpty()) {
                list.addAll(techPushData.getTeamStats());
            }
            if (list.isEmpty()) return;
            for (TeamBasketDataBean bean : list) {
                if (matchData.getStatus() == MatchState.Basketball.FinishField) {
                    shownData.setPause(String.valueOf(bean.getTeamID()),
                            getShownPausedCount(bean.getPaused(), matchData.getStatus(), matchData.getCompPausedMode()));
                    shownData.setFoul(String.valueOf(bean.getTeamID()), bean.getFoul());
                } else {
                    shownData.setPause(String.valueOf(bean.getTeamID()),
                            getShownPausedCount(bean.getPaused(), matchData.getStatus(), matchData.getCompPausedMode()));
                    shownData.setFoul(String.valueOf(bean.getTeamID()), bean.getQuarterFoul());
                }
            }
            mScoreboardVH.setPauseLeft(shownData.getLeftPause());
            mScoreboardVH.setFoulLeft(shownData.getLeftFoul());
            mScoreboardVH.setPauseRight(shownData.getRightPause());
            mScoreboardVH.setFoulRight(shownData.getRightFoul());
            syncDataToDevice();
        }
    };

    private void initBroadcast() {
        // Registers score, technical, reconnect and offline broadcasts through BroadCastUtils;
        // onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        BroadCastUtils.addBasketballScoreChangedOrigin(filter);
        BroadCastUtils.addBasketballTechOrigin(filter);
        BroadCastUtils.addSocketReconnect(filter);
        BroadCastUtils.addSocketOffline(filter);
        BroadCastUtils.reg(this, mReceiver, filter);
    }

    private void initWebSocket() {
        // Subscribes to score and technical pushes for this match; it runs again on every
        // reconnect.
        PushUtils.I().sendBasketballScore(getMatchId());
        PushUtils.I().sendBasketballTech(getMatchId());
    }

    private String getMatchId() {
        return matchData.getMatchID();
    }

    private String getTeamId(boolean home) {
        // Returns the id as a string, because the record keys team values by strings.
        return String.valueOf(home ? matchData.getHomeTeamID() : matchData.getAwayTeamID());
    }

    private void syncDataToDevice() {
        // Sends the complete state every time rather than a change.
        sendCMD(JinLingDataPack.build(buildSyncData().dataArray()));
    }

    private void checkShowNameRemind() {
        // Only warns; the names are still sent unchanged.
        if (isNameTooLong()) {
            showToast("球队名称过长，可能无法同步到显示屏");
        }
    }

    private boolean isNameTooLong() {
        return shownData.getLeftName().length() > 15 || shownData.getRightName().length() > 15;
    }

    private void showInputDialog(boolean isLeftNeedName, String defaultName, InputDialog.OnOkClickListener onOkClickListener) {
        // One dialog is reused, and its OK listener is replaced on each call so the handler acts
        // on the side that opened it.
        if (null == inputDialog) {
            inputDialog = new InputDialog(mContext);
        }
        inputDialog.setOnOkClickListener(onOkClickListener);
        inputDialog.setOnCancelClickListener(new InputDialog.OnCancelClickListener() {
            @Override
            public void onCancelClicked(InputDialog dialog) {
                dialog.dismiss();
            }
        });
        inputDialog.show(isLeftNeedName ? "A队名称" : "B队名称", defaultName);
    }

    private void syncNameToDevice() {
        // Sends both names, one command per side, then warns if either is over 15 characters.
        sendCMD(bleOperation.teamNameCMD(shownData.getLeftName(), true));
        sendCMD(bleOperation.teamNameCMD(shownData.getRightName(), false));
        checkShowNameRemind();
    }

    private SyncDataModel buildSyncData() {
        // Times are converted from milliseconds to hundredths of a second and capped: 600000 ms
        // becomes 60000 and 24000 ms becomes 2400. Scores are capped at 199, section and fouls at
        // 9 and pauses at 4. Exchange is always 0 because the left and right fields already follow
        // the current sides.
        return SyncDataModel.newBuilder()
                .cmd(113)
                .matchTimeState(shownData.isMatchTimePaused() ? BALL_TIME_STATE_PAUSED : BALL_TIME_STATE_START)
                .attackTimeState(shownData.isAttackTimePaused() ? BALL_TIME_STATE_PAUSED : BALL_TIME_STATE_START)
                .matchTime(Math.min(TIME_HAD_99_9_MIN, shownData.getMatchTimeMS() / 10))
                .attackTime(Math.min(TIME_HAD_99_SEC, shownData.getAttackTimeMS() / 10))
                .scoreA(Math.min(199, shownData.getLeftScore()))
                .scoreB(Math.min(199, shownData.getRightScore()))
                .section(Math.min(9, shownData.getCurrentSection()))
                .foulA(Math.min(9, shownData.getLeftFoul()))
                .foulB(Math.min(9, shownData.getRightFoul()))
                .pauseA(Math.min(4, shownData.getLeftPause()))
                .pauseB(Math.min(4, shownData.getRightPause()))
                .ballRate(shownData.getCurrentBallControl())
                .attackTimeEnable(shownData.isAttackTimeEnable() ? 1 : 0)
                .exchange(0)
                .build();
    }

    private void checkCanShowAttackTime() {
        // A clock switched off by hand (permitted and not enabled) is left alone.
        if (shownData.isAttackTimePermitted() && !shownData.isAttackTimeEnable()) return;
        // Too little match time forces the attack clock off, paused and hidden.
        if (!shownData.enoughMatchTime()) {
            shownData.setAttackTimeEnable(false);
            shownData.setAttackTimePaused(true);
            mAttackTimer.stopTimer();
            mScoreboardVH.setEnableExtTime(false);
            attackTimeVH.pause();
            attackTimeVH.setShowAttackTimer(false);
            pushMatchInfo();
        } else {
            // With enough time, only a clock that is neither enabled nor permitted is re-enabled
            // and shown; it is not started.
            if (shownData.isAttackTimeEnable() || shownData.isAttackTimePermitted()) return;
            mScoreboardVH.setEnableExtTime(true);
            attackTimeVH.setShowAttackTimer(true);
            shownData.setAttackTimeEnable(true);
            pushMatchInfo();
        }
    }

    private void showTimeSelectDialog() {
        if (null == selectTimeDialog) {
            // The picker is limited to 99 minutes, and each opening preselects the current time in
            // seconds.
            selectTimeDialog = new SelectTimeDialog(mContext).setMaxTimeMinute(99);
        }
        selectTimeDialog.setSelectedTime((int) (shownData.getMatchTimeMS() / 1000))
                .setTimeSelectCallback(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int sTime) {
                        // A chosen 300 s becomes 300000 ms. Only a set-time command goes to the
                        // device, not a full snapshot, and it carries the milliseconds as an int.
                        shownData.setMatchTimeMS(sTime * 1000L);
                        mScoreboardVH.setTime(shownData.getMatchTimeMS());
                        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
                        mMatchTimer.setCurrentTimeMS(shownData.getMatchTimeMS());
                        sendCMD(bleOperation.setMatchTime((int) shownData.getMatchTimeMS()));
                        checkCanShowAttackTime();
                        pushMatchInfo();
                    }
                });
        selectTimeDialog.show();
    }

    private void pauseMatchTimer() {
        // Stops and records the pause but neither syncs nor pushes; callers do that when needed.
        mMatchTimer.stopTimer();
        shownData.setMatchTimePaused(true);
        matchTimerVH.pause();
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
    }

    private void pauseAttackTimer() {
        mAttackTimer.stopTimer();
        shownData.setAttackTimePaused(true);
        attackTimeVH.pause();
    }

    private void getMatchInfo() {
        // Adds the quarter and pause mode that getShownPausedCount needs, then recomputes both
        // teams' pause counts and repaints. A failure is ignored and the earlier values stay.
        NetworkFactory.getMatchInfo(mContext, getMatchId(), matchData.getSportType(),
                new RequestService.ObjectCallBack<MatchInfoBean>() {
                    @Override
                    public void onWin(BaseBean<MatchInfoBean> bean) {
                        if (bean.getCode() == 200) {
                            MatchInfoBean info = bean.getData();
                            if (null == info) return;
                            matchData.setQuarter(info.getQuarter());
                            matchData.setCompPausedMode(info.getCompPausedMode());
                            shownData.setPause(getTeamId(true),
                                    getShownPausedCount(info.getHomePaused(), info.getStatus(), info.getCompPausedMode()));
                            shownData.setPause(getTeamId(false),
                                    getShownPausedCount(info.getAwayPaused(), info.getStatus(), info.getCompPausedMode()));
                            displayShownDataOnUI();
                        }
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<MatchInfoBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    private int getQuarterPause(int[] pauses, int quarter) {
        // A null array or an index out of range counts as 0, e.g. an array of length 4 with index
        // 4 gives 0.
        if (pauses == null || quarter < 0 || quarter >= pauses.length) {
            return 0;
        }
        return pauses[quarter];
    }

    // status: 1-8 为四节比赛及其结束状态，9 为暂停/中断，10、11 为加时；pausedMode 为 2 时按半场统计
    private int getShownPausedCount(int[] pauses, int status, int pausedMode) {
        // Example: pauses {1,2,0,1,0} with status 3 gives 3 in mode 2 (first half) and 2 otherwise
        // (second quarter); a finished match gives 4. Status 9 and any unlisted status give 0.
        int quarter1 = getQuarterPause(pauses, 0);
        int quarter2 = getQuarterPause(pauses, 1);
        int quarter3 = getQuarterPause(pauses, 2);
        int quarter4 = getQuarterPause(pauses, 3);
        int overtime = getQuarterPause(pauses, 4);
        int res = 0;
        if (status == MatchState.Basketball.FinishField) {
            res += quarter1;
            res += quarter2;
            res += quarter3;
            res += quarter4;
            res += overtime;
        } else {
            if (pausedMode == 2) {
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        res = quarter1 + quarter2;
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        res = quarter3 + quarter4;
                        break;
                    case 10:
                    case 11:
                        res = overtime;
                        break;
                }
            } else {
                switch (status) {
                    case 1:
                    case 2:
                        res = quarter1;
                        break;
                    case 3:
                    case 4:
                        res = quarter2;
                        break;
                    case 5:
                    case 6:
                        res = quarter3;
                        break;
                    case 7:
                    case 8:
                        res = quarter4;
                        break;
                    case 10:
                    case 11:
                        res = overtime;
                        break;
                }
            }
        }
        return res;
    }

}
