/*
 * Keeps one basketball match in step across a hardware scoreboard controller, the server and the
 * websocket push channel, and saves it to the local database. Reports from the device arrive in
 * onDataArrived and update the board view (shownData) and the match record (matchData). That path
 * posts score and foul events through the command manager and schedules a websocket push after 150
 * ms and a server upload after 800 ms. Operator actions go through the hw* methods, which send
 * ExchangeCommandData packets through sendCMD and then push. Server broadcasts come in through the
 * BSMatchReceiver callbacks and are mirrored to the device with syncDataToDevice. The constructor
 * loads local data; onCreate then starts the checkers and receivers and fetches team data, match
 * info follows, and onMatchInfoLoaded starts the periodic local save.
 */
package com.vallerel.hardware.srcmd.tcp;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.XqmTimeUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.Common;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.commonnet.RequestBuilder;
import com.vallerel.commonnet.RetryTask;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.hardware.srcmd.HWControl;
import com.vallerel.hardware.srcmd.callbacks.ConnectionCallback;
import com.vallerel.hardware.srcmd.callbacks.DataArrivedCallback;
import com.vallerel.hardware.srcmd.data.DataComparator;
import com.vallerel.hardware.srcmd.data.DataPack;
import com.vallerel.hardware.srcmd.data.ExchangeCommandData;
import com.vallerel.hardware.srcmd.data.MatchInitialSyncData;
import com.vallerel.hardware.srcmd.data.MatchSyncData;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRDevice;
import com.vallerel.hardware.srcmd.data.SRShownData;
import com.vallerel.scoreboard.event.BasketballCommandManager;
import com.vallerel.scoreboard.event.BasketballEventCreator;
import com.vallerel.scoreboard.nicetime.BBNiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceTimeParam;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.receiver.BSMatchReceiver;
import com.vallerel.scoreboard.receiver.WSOfflineCallback;
import com.vallerel.scoreboard.receiver.WSReconnectCallback;
import com.vallerel.scoreboard.receiver.WebSocketStateReceiver;
import com.vallerel.scoreboard.struct.presenter.MatchDataPresenter;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 硬件控制器控制
 *
 */
public class HWControlViewPresenter extends MatchDataPresenter
        implements SRCMD, ConnectionCallback, DataArrivedCallback, HWDeviceControlService.SendDataCallback {

    private static final String TAG = "HWControl-P";

    /**
     * Main-looper handler used to debounce the push and upload runnables. Before API 23 it also
     * schedules the auto-save runner.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    /**
     * Null until bindHWController is called and again after unbindHWController. While it is null
     * or disconnected, sendCMD drops every packet.
     */
    private HWControl hwController;
    private HWControlView ui;

    /**
     * The match record shared by every path. It is reassigned by setMatchData and is rebuilt as a
     * new bean in reloadData when a new round starts.
     */
    private MatchListDataBean matchData;
    private BSMatchReceiver bsMatchReceiver;
    private WebSocketStateReceiver webSocketStateReceiver;
    /**
     * Board-side view of the match, keyed by team ID and oriented left/right. All clock values in
     * it are milliseconds, and it is persisted per match and user.
     */
    private SRShownData shownData;
    /**
     * teamA always holds the home team (team type 0) and teamB the away team (team type 1). Both
     * may be replaced by the server's objects in getTeamMatchData and reloadData.
     */
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private MatchStatusChecker statusChecker;
    private BasketballCommandManager commandManager;
    private BasketballEventCreator eventCreator;
    private LiveRoomDetector liveRoomDetector;

    /**
     * Sent to the device in the initial sync pack. Any value other than 2 is treated as shared
     * timing by isTimeSeparateControl.
     */
    private int timeControlMode; // 1 - 默认，比赛时间与进攻时间共用一个计时器： 2 - 比赛时间与进攻时间分开计时

    /**
     * Cleared the first time the not-connected dialog is shown, so that dialog appears at most
     * once per presenter.
     */
    private boolean remindConnectDevice = true;
    /**
     * Together with failedUploadMatchInfo this drives the failed-upload icon: the icon shows while
     * either flag is true, and each flag is cleared only by its own success path.
     */
    private boolean failedPostCommand = false;
    private boolean failedUploadMatchInfo = false;
    private long uncheckShownMatchTime;
    /**
     * Handles score broadcasts from the server. scoreChanged is computed before any value is
     * overwritten, because it decides whether the device needs a resync. A negative score means
     * that side was not supplied and is left untouched; for example, (-1, 45) updates only the
     * away total.
     */
    private BSMatchReceiver.ScoreCallback scoreCallback = new BSMatchReceiver.ScoreCallback() {
        @Override
        public void onReceivedScore(BasketballScoreData basketballScoreData, int homeScore, int awayScore) {
            boolean scoreChanged = homeScore != shownData.getScore(matchData.getHomeTeamID()) || awayScore != shownData.getScore(matchData.getAwayTeamID());
            if (homeScore >= 0) {
                matchData.setHomeScoreAll(homeScore);
                teamA.setScore(homeScore);
                shownData.setScore(matchData.getHomeTeamID(), homeScore);
            }
            if (awayScore >= 0) {
                matchData.setAwayScoreAll(awayScore);
                teamB.setScore(awayScore);
                shownData.setScore(matchData.getAwayTeamID(), awayScore);
            }
            if (basketballScoreData != null) {
                syncScore(teamA, basketballScoreData.getaScore());
                syncScore(teamB, basketballScoreData.getbScore());
            }
            updateShownData();
            ui.setTeamScore(shownData.getLeftScore(), 1);
            ui.setTeamScore(shownData.getRightScore(), 2);
            if (scoreChanged) {
                syncDataToDevice(false);
            }
        }

        // Copies period scores from the broadcast array. Index 0 is skipped, and indexes 1 to 5
        // map to periods one to four and overtime, matching the total-then-five-periods order used
        // in getUploadScoreData. A shorter array, such as length 3, updates only periods one and
        // two.
        private void syncScore(TeamBasketDataBean teamBasketDataBean, int[] quarters) {
            if (quarters == null || quarters.length == 0) {
                return;
            }
            if (quarters.length > 1) {
                teamBasketDataBean.setFirstPeriodScore(quarters[1]);
            }
            if (quarters.length > 2) {
                teamBasketDataBean.setSecondPeriodScore(quarters[2]);
            }
            if (quarters.length > 3) {
                teamBasketDataBean.setThirdPeriodScore(quarters[3]);
            }
            if (quarters.length > 4) {
                teamBasketDataBean.setFourPeriodScore(quarters[4]);
            }
            if (quarters.length > 5) {
                teamBasketDataBean.setOverTimeScore(quarters[5]);
            }
        }
    };
    /**
     * Handles status and time broadcasts. When the status changes, the new status is sent to the
     * device as command 1 (state).
     */
    private BSMatchReceiver.StatusTimeCallback statusTimeCallback = new BSMatchReceiver.StatusTimeCallback() {
        @Override
        public void onReceivedStatusAndTime(BasketballScoreData basketballScoreData) {
            boolean statusChanged = matchData.getStatus() != basketballScoreData.getStatus();
            matchData.setStatus(basketballScoreData.getStatus());
            matchData.setOtQuarter(basketballScoreData.getOtQuarter());
            statusChecker.updateMatchStatus(matchData.getStatus());
            // The UI timer reports milliseconds and matchData stores seconds, so 599500 ms is
            // stored as 599.
            matchData.setTimerTime(ui.getTimerViewTime() / 1000L);
            // Going back to Unopened clears total and quarter fouls for both teams and resets the
            // coat-modified flag.
            if (matchData.getStatus() == MatchState.Basketball.Unopened) {
                teamA.setFoul(0);
                teamB.setFoul(0);
                teamA.setQuarterFoul(0);
                teamB.setQuarterFoul(0);
                matchData.setCoatModified(false);
            }
            updateShownData();
            updateUISectionText(matchData.getStatus());

            if (statusChanged) {
                sendCMD(ExchangeCommandData.newBuilder().command(1).param(matchData.getStatus()).build(), false);
            }
        }
    };
    /**
     * Normalises both jersey colours through TeamColor and stores them on the match and team
     * beans. It changes local state only and sends nothing to the device.
     */
    private BSMatchReceiver.ClothColorCallback clothColorCallback = new BSMatchReceiver.ClothColorCallback() {
        @Override
        public void onReceivedClothColor(int homeColor, int awayColor) {
            TeamColor.ColorProvider home = TeamColor.ofHome(homeColor);
            TeamColor.ColorProvider away = TeamColor.ofAway(awayColor);
            matchData.setHomeClothesColor(home.colorDef());
            matchData.setAwayClothesColor(away.colorDef());
            teamA.setClothesColor(home.hex());
            teamA.setColor(matchData.getHomeClothesColor());
            teamB.setClothesColor(away.hex());
            teamB.setColor(matchData.getAwayClothesColor());
        }
    };
    private BSMatchReceiver.TeamDataCallback teamDataCallback = new BSMatchReceiver.TeamDataCallback() {
        // Accumulates over every onReceivedTeamData call of one broadcast and is reset in
        // onTeamDataDone, so a single device resync covers all teams in the batch.
        private boolean anyChanged = false;

        @Override
        public void onReceivedTeamData(TeamBasketDataBean teamData) {
            // A team is matched only when both its ID and its home flag agree. Data for an unknown
            // team, or with a mismatched side, is ignored.
            if (IDChecker.equals(teamData.getTeamID(), teamA.getTeamID()) && teamData.isHome()) {
                // The comparison runs before copyPushValue overwrites teamA, so it sees the old
                // and new fouls and timeouts side by side.
                anyChanged |= DataComparator.isMatchFoulPauseUpdated(teamA, teamData);
                // 数据同步
                teamA.copyPushValue(teamData);
                teamA.setQuarterFoul(teamData.getQuarterFoul(), matchData.getStatus());
                teamA.setPauseCount(teamData.getTimeOut());
                teamA.setSuspended(teamA.getPauseCount());
                teamA.saveQuarterPaused(teamData.getPaused());
            } else if (IDChecker.equals(teamData.getTeamID(), teamB.getTeamID()) && !teamData.isHome()) {
                anyChanged |= DataComparator.isMatchFoulPauseUpdated(teamB, teamData);
                // 数据同步
                teamB.copyPushValue(teamData);
                teamB.setQuarterFoul(teamData.getQuarterFoul(), matchData.getStatus());
                teamB.setPauseCount(teamData.getTimeOut());
                teamB.saveQuarterPaused(teamData.getPaused());
                teamB.setSuspended(teamB.getPauseCount());
            }
        }

        @Override
        public void onTeamDataDone() {
            int status = matchData.getStatus();
            // 已暂停 TimeOut
            int compPausedMode = IDChecker.isEmpty(matchData.getCompetitionID()) || matchData.getCompPausedMode() == 0 ? 1 : matchData.getCompPausedMode();
            shownData.setPause(matchData.getHomeTeamID(), teamA.getQuarterPaused(status, compPausedMode));
            shownData.setPause(matchData.getAwayTeamID(), teamB.getQuarterPaused(status, compPausedMode));
            // 犯规
            shownData.setFoul(matchData.getHomeTeamID(), teamA.getCurrentFoul(status));
            shownData.setFoul(matchData.getAwayTeamID(), teamB.getCurrentFoul(status));
            shownData.setFoulAll(matchData.getHomeTeamID(), teamA.getFoul());
            shownData.setFoulAll(matchData.getAwayTeamID(), teamB.getFoul());

            updateUIPauseFouls();
            // Only a change in fouls or timeouts triggers a resync; a broadcast that repeats the
            // shown values leaves the device alone.
            if (anyChanged) {
                anyChanged = false;
                // 推给硬件显示， 显示犯规, 暂停
                syncDataToDevice(false);
            }
        }
    };
    private WSOfflineCallback wsOfflineCallback = new WSOfflineCallback() {
        @Override
        public void onReceiveWSOffline() {
            ui.showWSLinkOff(true);
        }
    };
    private WSReconnectCallback wsReconnectCallback = new WSReconnectCallback() {
        @Override
        public void onReceiveWSReconnected() {
            // After a reconnect, topics are registered again and team data is fetched with
            // requestFromWebsocket true, so getTeamMatchData re-uploads local state when the
            // server status has not moved.
            regWebsocket();
            ui.showWSLinkOff(!PushUtils.I().isWebSocketAlive());
            getTeamMatchData(true);
        }
    };
    /**
     * Result of each posted score, foul or timeout event. Success clears failedPostCommand and may
     * request a highlight clip; failure sets the flag and shows the server message.
     */
    private BasketballCommandManager.OnPostCallback onCommandPostCallback = new BasketballCommandManager.OnPostCallback() {
        @Override
        public void onCommandPosted(EventBasketDataBean eventBasketDataBean, CommandResultBean commandResultBean) {
            hideLoading();
            failedPostCommand = false;
            showFailedUploadIcon();
            // 检查并生成精彩瞬间
            if (!TextUtils.isEmpty(commandResultBean.getCommandID()) && eventBasketDataBean.isReqNiceTime()) {
                if (niceEventConverter == null) {
                    niceEventConverter = new BBNiceEventConverter();
                }
                int eventType = niceEventConverter.toNiceEvent(eventBasketDataBean.getCommandType());
                String buttonName = eventBasketDataBean.getButtonName();
                requestGreatMomentCreation(buttonName, eventType, eventBasketDataBean, false);
            }
        }

        @Override
        public void onFailed(int i, String s) {
            failedPostCommand = true;
            hideLoading();
            showToast(s);
            showFailedUploadIcon();
        }
    };
    /**
     * Two separate runnable instances, so that debouncing a sync upload in upMatchInfoToServer
     * never cancels a pending non-sync upload, and the reverse.
     */
    private Runnable uploadMatchInfoForSyncAction = new UploadMatchInfoRunnable(true);
    private Runnable uploadMatchInfo = new UploadMatchInfoRunnable(false);
    /**
     * Posted 150 ms after a batch of device reports. Besides pushing, it requests a local save
     * with refresh true, which syncToLocal still limits to once per second.
     */
    private Runnable pushMatchInfoRunnable = () -> {
        pushMatchInfo(false);
        syncToLocal(true);
    };
    private AutoSyncLocalRunner autoSyncLocalRunner = new AutoSyncLocalRunner();
    /**
     * -1 means no save has been timed yet. syncToLocal sets it on its first call, and the
     * 30-second auto-save window starts from that moment.
     */
    private long lastSyncTime = -1;

    private NiceEventConverter niceEventConverter = null;
    private NiceTimeReqManager niceTimeReqManager = null;
    private RetryTask<BaskMatchDataBean> matchDataTask;

    /**
     * The order matters: the local exit fields are copied into the passed bean before it becomes
     * matchData, and team and board data are then loaded by this match's IDs. At the end the home
     * team is placed on the left.
     */
    public HWControlViewPresenter(HWControlView ui, LifecycleOwner lifecycleOwner, MatchListDataBean matchData) {
        super(ui, lifecycleOwner);
        this.ui = ui;
        // matchData is still null here, so updateTimeControlMode only records the mode and skips
        // the device initial sync.
        updateTimeControlMode(MMKV.defaultMMKV().decodeBool("bs_dev_time_separate_control", false));
        MatchListDataBean localData = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), matchData.getMatchID(), matchData.getSportType());
        if (localData != null) {
            matchData.setBsExitTimeMS(localData.getBsExitTimeMS());
            matchData.setBsExitTime(localData.getBsExitTime());
            matchData.setBsExitStatus(localData.getBsExitStatus());
        }
        setMatchData(matchData);
        // A missing or non-positive quarter length defaults to 600 seconds (10 minutes).
        if (matchData.getTimeValue() <= 0L) {
            matchData.setTime(String.valueOf(10 * 60));
        }
        loadTeamDataLocal();
        loadShownDataLocal();
        shownData.setLeftId(matchData.getHomeTeamID());
        shownData.setRightId(matchData.getAwayTeamID());
        shownData.setALeftBRight(true);
        updateShownData();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        liveRoomDetector = getLiveRoomDetector();
        // The detector supplies the live room ID and the AI delay used later by handleScore and
        // requestGreatMomentCreation.
        liveRoomDetector.autoDetect();

        initOperators();
        regRegisters();

        showLoading("正在加载比赛数据，请稍侯...");
        // The loading dialog opened here is closed by getMatchInfo's callbacks or by the team-data
        // failure path.
        getTeamMatchData(false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The auto-save runner is registered as an idle handler from API 23 and as a delayed post
        // before that, so each kind is removed here before the final synchronous save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(autoSyncLocalRunner);
        } else {
            mH.removeCallbacks(autoSyncLocalRunner, null);
        }
        mH.removeCallbacks(autoSyncLocalRunner, null);
        // The final save runs on the calling thread before receivers are released, so the last
        // state is on disk when the screen closes.
        syncToLocal();
        unRegRegisters();
        if (statusChecker != null) {
            statusChecker.stopCheck();
            statusChecker.release();
        }
        super.onDestroy(owner);
    }

    /**
     * Created once and bound to the match, challenge match and sport that are current at first
     * call.
     */
    public LiveRoomDetector getLiveRoomDetector() {
        if (liveRoomDetector == null) {
            liveRoomDetector = LiveRoomDetector.create(getContext())
                    .bindMatch(matchData.getMatchID(),
                            matchData.getChallengeMatchID(),
                            matchData.getSportType());
        }
        return liveRoomDetector;
    }

    public void updateMatchTime(long matchTimeMS) {
        shownData.setMatchTimeMS(matchTimeMS);
    }

    /**
     * When the attack clock reaches zero it is marked end-paused, which stops updateShownData from
     * resuming it automatically.
     */
    public void updateAttackTime(long attackTimeMS) {
        shownData.setAttackTimeMS(attackTimeMS);
        if (attackTimeMS <= 0) {
            shownData.setAttackTimeEndPaused(true);
            shownData.setAttackTimePaused(true);
        }
    }

    /**
     * Returns the length of the current period in milliseconds. Any break status gives 120000 ms;
     * Unopened and playing periods give the quarter time, and Overtime gives the overtime length.
     * For example, Section1 with time "720" gives 720000, and Overtime with overtime length 0
     * stores 300 and gives 300000.
     */
    public long getSectionTimeMS() {
        if (matchData.getStatus() != MatchState.Basketball.Unopened && !MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
            return 1000L * 2 * 60;
        }
        // A quarter time that is empty or not all digits is replaced with "600" and stored back on
        // matchData.
        if (TextUtils.isEmpty(matchData.getTime()) || !TextUtils.isDigitsOnly(matchData.getTime())) {
            matchData.setTime(String.valueOf(10 * 60));
        }
        if (matchData.getOverQuarterTime() <= 0L) {
            matchData.setOverQuarterTime(5 * 60L);
        }
        return 1000L * (matchData.getStatus() == MatchState.Basketball.Overtime ? matchData.getOverQuarterTime() : matchData.getTimeValue());
    }

    /**
     * The overtime counter is kept as the caller set it when the status is unchanged or the match
     * was already in overtime. In that case OvertimeFinish copies the current overtime count. Any
     * change from a non-overtime status resets it to 1.
     */
    public void changeStatus(PeriodBean periodBean) {
        final int matchStatus = matchData.getStatus();
        boolean statusChanged = periodBean.periodType != matchStatus;
        int prevOtQuarter = matchData.getOtQuarter();
        if (!statusChanged || MatchState.Basketball.isOverTime(matchStatus)) {
            if (periodBean.periodType == MatchState.Basketball.OvertimeFinish) {
                periodBean.setOverQuarter(matchData.getOtQuarter());
            }
        } else {
            periodBean.setOverQuarter(1);
        }
        int nextOtQuarter = periodBean.getOverQuarter();
        matchData.setStatus(periodBean.periodType);
        matchData.setOtQuarter(periodBean.getOverQuarter());
        // Entering a playing status from anything but Unopened marks the match time-paused,
        // because the clock starts stopped. Every other change clears the pause.
        matchData.setPausedType(matchStatus != MatchState.Basketball.Unopened && MatchState.Basketball.isStatusPlaying(matchData.getStatus())
                ? Common.PAUSE_TIME : Common.PAUSE_NO);
        // Only a real status change resets the clocks. It records the section start time from
        // network time, stops both device timers (commands 18 and 19 with 0) and loads the new
        // period length, paused.
        if (statusChanged) {
            switch (matchData.getStatus()) {
                case MatchState.Basketball.Section1:
                    matchData.setSectionStartTime1(XqmTimeUtil.getNetTimeMillis());
                    break;
                case MatchState.Basketball.Section2:
                    matchData.setSectionStartTime2(XqmTimeUtil.getNetTimeMillis());
                    break;
                case MatchState.Basketball.Section3:
                    matchData.setSectionStartTime3(XqmTimeUtil.getNetTimeMillis());
                    break;
                case MatchState.Basketball.Section4:
                    matchData.setSectionStartTime4(XqmTimeUtil.getNetTimeMillis());
                    break;
                case MatchState.Basketball.Overtime:
                    matchData.setSectionOverTime(XqmTimeUtil.getNetTimeMillis());
                    break;
            }

            ui.pauseTimer();

            sendCMD(ExchangeCommandData.newBuilder().command(18).param(0).build(), false);
            sendCMD(ExchangeCommandData.newBuilder().command(19).param(0).build(), false);
            shownData.setCurrentSection(matchData.getStatus());
            shownData.setMatchTimeMS(getSectionTimeMS());
            shownData.setMatchTimePaused(true);
            matchData.setTimerTime(shownData.getMatchTimeMS() / 1000L);
            updateUISectionText(matchData.getStatus());
            // Unopened and playing periods get an enabled, paused 24-second attack clock. During
            // breaks the attack clock is hidden and set to zero, with the 24-second target kept.
            if (matchData.getStatus() == MatchState.Basketball.Unopened) {
                shownData.setAttackTimeEnable(true);
                shownData.setAttackTimePaused(true);
                shownData.setDesireAttackTimeMS(24 * 1000);
                shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
            } else {
                if (MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
                    shownData.setAttackTimeEnable(true);
                    shownData.setAttackTimePaused(true);
                    shownData.setDesireAttackTimeMS(24 * 1000);
                    shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
                } else {
                    shownData.setAttackTimeEnable(false);
                    shownData.setAttackTimePaused(true);
                    shownData.setDesireAttackTimeMS(24 * 1000);
                    shownData.setAttackTimeMS(0);
                }
            }
            // Commands 8 (match time) and 9 (attack time) carry tenths of a second in two bytes;
            // for example, 600000 ms is sent as 6000 and 24000 ms as 240.
            sendCMD(ExchangeCommandData.newBuilder().command(8).param((int) shownData.getMatchTimeMS() / 100).byteCount(2).build(), false);
            sendCMD(ExchangeCommandData.newBuilder().command(9).byteCount(2).param((int) shownData.getAttackTimeMS() / 100).build(), false);
            hwToggleAttackTimeVisible(shownData.isAttackTimeEnable());
            // The status (command 1) goes out after the times and visibility, so the device
            // switches period with its clocks already reset.
            sendCMD(ExchangeCommandData.newBuilder().command(1).param(matchData.getStatus()).build(), false);

            ui.setTimerTime(shownData.getMatchTimeMS());
            ui.setShowAttackTime(shownData.isAttackTimeEnable());
            ui.setAttackTimerTime(shownData.getAttackTimeMS());

        }
        // Upload and push run on every call, even when the status did not change.
        uploadMatchInfo(false, true);
        pushMatchInfo(false);
    }

    public boolean canOperate() {
        return matchData.getStatus() != MatchState.UNSPECIFIED && matchData.getStatus() != MatchState.Basketball.Unopened;
    }

    /**
     * True only for a home, away or official timeout. A plain clock stop does not count as a
     * paused countdown.
     */
    public boolean isCountDownPaused() {

        return shownData.getPauseType() == Common.PAUSE_HOME
                || shownData.getPauseType() == Common.PAUSE_AWAY
                || shownData.getPauseType() == Common.PAUSE_OFFICIAL;
    }

    public boolean checkAttackTimeAvailable() {
        return shownData.isAttackTimeEnable();
    }

    /**
     * Loads team and match data from the server. On code 200 it updates status, timer, pause,
     * period scores, totals, referee, court and colours, then replaces both team beans and saves
     * them. Every successful response then refreshes shownData and chains into getMatchInfo. A
     * network failure shows an error dialog that finishes the screen when acknowledged.
     */
    public void getTeamMatchData(boolean requestFromWebsocket) {
        NetworkFactory.getBaskTeamPlayerData(CommonAppConfig.appContext, matchData.getMatchID(), new RequestService.ObjectCallBack<BaskMatchDataBean>() {
            @Override
            public void onWin(BaseBean<BaskMatchDataBean> data) {
                boolean statusChanged = false;
                if (data.getCode() == 200 && data.getData() != null) {
                    BaskMatchDataBean dataBean = data.getData();
                    BaskMatchDataBean.MatchInfoBean matchInfoBean = dataBean.getMatchInfo();
                    if (matchInfoBean != null) {
                        statusChanged = matchData.getStatus() != matchInfoBean.getStatusX();
                        matchData.setStatus(matchInfoBean.getStatusX());
                        // When the server time is 0 before tip-off, the configured quarter length
                        // is used, so the clock shows a full period instead of zero.
                        if (matchInfoBean.getTime() == 0 && matchData.getStatus() == MatchState.Basketball.Unopened) {
                            matchData.setTimerTime(matchData.getTimeValue());
                        } else {
                            matchData.setTimerTime(matchInfoBean.getTime());
                        }
                        // The server's pause type is used only when the match is marked paused;
                        // otherwise it is forced to PAUSE_NO.
                        if (matchInfoBean.isPaused()) {
                            matchData.setPausedType(matchInfoBean.getPausedType());
                        } else {
                            matchData.setPausedType(Common.PAUSE_NO);
                        }
                        // 比分
                        if (matchInfoBean.getScoreOne() != null) {
                            teamA.setFirstPeriodScore(matchInfoBean.getScoreOne().getH());
                            teamB.setFirstPeriodScore(matchInfoBean.getScoreOne().getA());
                        }
                        if (matchInfoBean.getScoreTwo() != null) {
                            teamA.setSecondPeriodScore(matchInfoBean.getScoreTwo().getH());
                            teamB.setSecondPeriodScore(matchInfoBean.getScoreTwo().getA());
                        }
                        if (matchInfoBean.getScoreThree() != null) {
                            teamA.setThirdPeriodScore(matchInfoBean.getScoreThree().getH());
                            teamB.setThirdPeriodScore(matchInfoBean.getScoreThree().getA());
                        }
                        if (matchInfoBean.getScoreFour() != null) {
                            teamA.setFourPeriodScore(matchInfoBean.getScoreFour().getH());
                            teamB.setFourPeriodScore(matchInfoBean.getScoreFour().getA());
                        }
                        if (matchInfoBean.getScoreOT() != null) {
                            teamA.setOverTimeScore(matchInfoBean.getScoreOT().getH());
                            teamB.setOverTimeScore(matchInfoBean.getScoreOT().getA());
                        }
                        if (matchInfoBean.getScoreAll() != null) {
                            matchData.setHomeScoreAll(matchInfoBean.getScoreAll().getH());
                            matchData.setAwayScoreAll(matchInfoBean.getScoreAll().getA());
                            teamA.setScore(matchData.getHomeScoreAll());
                            teamB.setScore(matchData.getAwayScoreAll());
                        }
                        // 主裁判、场地
                        matchData.updateUmpireAndCourt(matchInfoBean);
                        // 球衣颜色
                        matchData.setHomeClothesColor(matchInfoBean.getHomeClothesColor());
                        matchData.setAwayClothesColor(matchInfoBean.getAwayClothesColor());
                        // 保存数据
                        CommonDBUtil.saveOrUpdateMatchData(matchData, 1);
                    }

                    // The colours are applied even when matchInfo was absent, using whatever
                    // matchData already held.
                    teamA.setColor(matchData.getHomeClothesColor());
                    teamB.setColor(matchData.getAwayClothesColor());
                    // 主队
                    if (dataBean.getHome() != null && dataBean.getHome().getTeamStatList() != null) {
                        matchData.setHomeTeamID(dataBean.getHome().getTeamID());
                        matchData.setHomeTeamPhoto(dataBean.getHome().getTeamLogo());
                        matchData.setHomeTeamName(dataBean.getHome().getTeamName());
                        // teamA becomes the server's object. Its ID, type, logo and match ID are
                        // then set again, and the suspended count is copied into both pauseCount
                        // and timeOut.
                        teamA = dataBean.getHome().getTeamStatList();
                        teamA.setTeamID(matchData.getHomeTeamID());
                        teamA.setTeamType(0);
                        teamA.setTeamLogo(dataBean.getHome().getTeamLogo());
                        teamA.setMatchId(matchData.getMatchID());
                        teamA.setPauseCount(dataBean.getHome().getTeamStatList().getSuspended());
                        teamA.setTimeOut(teamA.getPauseCount());
                        teamA.setFoul(dataBean.getHome().getTeamStatList().getFoul());
                        teamA.setQuarterFoul(dataBean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                    }
                    // 客队
                    if (dataBean.getAway() != null && dataBean.getAway().getTeamStatList() != null) {
                        matchData.setAwayTeamID(dataBean.getAway().getTeamID());
                        matchData.setAwayTeamPhoto(dataBean.getAway().getTeamLogo());
                        matchData.setAwayTeamName(dataBean.getAway().getTeamName());
                        teamB = dataBean.getAway().getTeamStatList();
                        teamB.setTeamID(matchData.getAwayTeamID());
                        teamB.setTeamType(1);
                        teamB.setTeamLogo(dataBean.getAway().getTeamLogo());
                        teamB.setMatchId(matchData.getMatchID());
                        teamB.setPauseCount(dataBean.getAway().getTeamStatList().getSuspended());
                        teamB.setTimeOut(teamB.getPauseCount());
                        teamB.setFoul(dataBean.getAway().getTeamStatList().getFoul());
                        teamB.setQuarterFoul(dataBean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                    }
                    // 保存球队数据
                    CommonDBUtil.saveBasketballTeamData(teamA);
                    CommonDBUtil.saveBasketballTeamData(teamB);
                } else {
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        showToast(data.getMsg());
                    }
                }
                updateShownData();
                // A refetch caused by a websocket reconnect re-uploads local state only when the
                // server status equals the local one, so a status newer on the server is not
                // overwritten.
                if (requestFromWebsocket && !statusChanged) {
                    uploadMatchInfo(false, true);
                }
                getMatchInfo();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                LogUtils.e(throwable.getMessage());
                hideLoading();
                if (ui != null) {
                    ui.updateUI(shownData);
                    ui.showErrorDialog(null,
                            "获取比赛信息出错: " + throwable.getMessage(),
                            null,
                            false,
                            () -> ui.finish());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                hideLoading();
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<BaskMatchDataBean> baseBean) {
                return false;
            }
        });

    }

    /**
     * Uploads with syncAction true, so a running team timeout leaves the server's pause fields out
     * of the upload.
     */
    public void uploadMatchInfo(boolean needExit, boolean showSuccess) {
        uploadMatchInfo(buildMatchInfoSaveParam(true), needExit, showSuccess);
    }

    /**
     * The local copy is saved before the network call, so it survives a failed upload. With
     * needExit the screen finishes only when the server answers code 200.
     */
    public void uploadMatchInfo(SaveBasketballMatchParam param, boolean needExit, boolean showSuccess) {
        if (needExit) {
            showLoading(getContext().getResources().getString(R.string.res_wait_ending_the_game));
        }
        // The UI timer in milliseconds is stored as seconds, for example 125400 ms becomes 125.
        matchData.setTimerTime(ui.getTimerViewTime() / 1000L);
        CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        NetworkFactory.saveBasketballMatchInfo(getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                hideLoading();
                // The icon flag follows isSuccess, while the toasts and the exit decision follow
                // the code 200 check.
                failedUploadMatchInfo = !data.isSuccess();
                showFailedUploadIcon();
                if (data.getCode() == 200) {
                    if (showSuccess) {
                        showToast(data.getMsg());
                    }
                    if (needExit) {
                        mUI.finish();
                    }
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                if (needExit) {
                    showToast("操作失败：" + throwable.getMessage());
                } else {
                    showToast("比赛信息修改失败：" + throwable.getMessage());
                }
                failedUploadMatchInfo = true;
                showFailedUploadIcon();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    public void pushMatchInfo(boolean soundControl) {
        pushMatchInfo(shownData, soundControl, false);
    }

    public void pushMatchInfo(boolean soundControl, boolean forceTimeToUpdate) {
        pushMatchInfo(shownData, soundControl, forceTimeToUpdate);
    }

    /**
     * Builds the BBScoreBoard websocket message. Times are in milliseconds and clamped at zero,
     * and the current network time lets receivers account for time that passed in transit. The
     * message is addressed to the current match ID only and is queued for sending.
     */
    public void pushMatchInfo(SRShownData showData, boolean soundControl, boolean forceTimeToUpdate) {
        long netTime = XqmTimeUtil.getNetTimeMillis();
        BasketballAttackTimeParam.Data data = new BasketballAttackTimeParam.Data();
        data.setAttackTime(String.valueOf(Math.max(0, showData.getAttackTimeMS())));
        data.setAttackPause(showData.isAttackTimePaused());
        data.setCurrentTime(String.valueOf(netTime));
        data.setQuarterTime(String.valueOf(Math.max(0, showData.getMatchTimeMS())));
        data.setTimePause(showData.isMatchTimePaused());
        data.setAttackTimeEnabled(showData.isAttackTimeEnable());
        data.setMatchTimeEnabled(showData.isMatchTimeEnabled());
        // 硬件控制 目前没有提供，写死为1分钟
        data.setPauseTime(showData.isMatchTimePaused() ? 60 * 1000 : 0);
        data.setSoundSpeaker(soundControl); // 声音控制, 开启为true
        // cType 0 asks receivers to take the time as given; 1 is the normal sync used by every
        // caller except saveDataOnExit.
        data.setcType(forceTimeToUpdate ? 0 : 1); // 同步比赛时间

        WebSocketSendModel model = new WebSocketSendModel();
        model.setAction("BBScoreBoard");
        model.setCommand("BBScoreBoard");
        // The payload is stored as data.toString(), and the whole model is then serialized with
        // fastjson.
        model.setData(data.toString());
        List<String> ids = new ArrayList<>();
        ids.add(getMatchId());
        model.setIds(ids);

        String text = JSON.toJSONString(model);
        LogUtils.i(TAG, "发送推送数据：" + text);
        LerayWebSocket.getInstance().pendingMessage(text);
    }

    public List<PeriodBean> getPeriodList() {
        return getStateListProvider().get();
    }

    /**
     * A quarter count of 0 is replaced by the default for the match rules and stored, so later
     * calls reuse it.
     */
    public BasketballMatchStateListProvider getStateListProvider() {
        int quarter = matchData.getQuarter();
        if (quarter == 0) {
            quarter = MatchRules.Basketball.getDefaultQuarter(matchData.getLocalMatchRules());
            matchData.setQuarter(quarter);
        }
        return new BasketballMatchStateListProvider(quarter);
    }

    /**
     * Command 16 shows (1) or hides (0) the match clock on the device.
     */
    public void hwToggleMatchTime(boolean enabled) {
        shownData.setMatchTimeEnabled(enabled);
        sendCMD(ExchangeCommandData.newBuilder().command(16).param(shownData.isMatchTimeEnabled() ? 1 : 0).byteCount(2).build(), false);
        pushMatchInfo(false);
    }

    /**
     * Pause type 4 while stopped and 0 while running, mirrored into matchData. The attack clock is
     * always paused or resumed together with the match clock.
     */
    public void setTimePaused(boolean paused) {
        shownData.setMatchTimePaused(paused);
        shownData.setPauseType(paused ? 4 : 0);
        matchData.setPausedType(shownData.getPauseType());
        shownData.setAttackTimePaused(paused);
    }

    /**
     * The device is told first, then local state changes, then a quiet upload and a push follow.
     */
    public void hwChangeTimeState(boolean pause) {
        sendMatchTimeCMD(pause);
        sendAttackTimeCMD(pause);
        setTimePaused(pause);
        uploadMatchInfo(false, false);
        pushMatchInfo(false);
    }

    /**
     * The difference is taken before the update. Command 8 is sent every time, but a change under
     * one second stops there. For example, from 600000 to 599500 only the device is updated; from
     * 600000 to 540000 the change is also uploaded and pushed. needRefresh selects the 800 ms
     * debounced sync upload instead of an immediate one.
     */
    public void hwUpdateMatchTime(long matchTime, boolean needRefresh) {
        long diff = Math.abs(shownData.getMatchTimeMS() - matchTime);
        if (needRefresh) {
            shownData.updateMatchTime(matchTime);
        } else {
            shownData.setMatchTimeMS(matchTime);
        }
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000L);
        sendCMD(ExchangeCommandData.newBuilder().command(8).param((int) shownData.getMatchTimeMS() / 100).byteCount(2).build(), false);
        if (diff < 1000) {
            return;
        }

        if (needRefresh) {
            upMatchInfoToServer(true);
        } else {
            uploadMatchInfo(false, false);
        }
        pushMatchInfo(false);
    }

    public void hwResetMatchTime() {
        sendCMD(ExchangeCommandData.newBuilder().command(18).param(0).build(), false);
        sendCMD(ExchangeCommandData.newBuilder().command(19).param(0).build(), false);

        // The period length comes from getSectionTimeMS. In Section2 with time "600", the clock is
        // reset to 600000 ms and sent as 6000 tenths.
        long quarterTime = getSectionTimeMS();
        shownData.setMatchTimeMS(quarterTime);
        shownData.setMatchTimePaused(true);
        shownData.setAttackTimePaused(true);

        sendCMD(ExchangeCommandData.newBuilder().command(8).byteCount(2).param((int) quarterTime / 100).build(), false);
        sendCMD(ExchangeCommandData.newBuilder().command(18).param(0).build(), false);
        sendCMD(ExchangeCommandData.newBuilder().command(19).param(0).build(), false);
        sendCMD(ExchangeCommandData.newBuilder().command(8).byteCount(2).param((int) quarterTime / 100).build(), false);

        ui.setTimerTime(quarterTime);
        // Marks the clock as stopped on the server while the timer is reset.
        matchData.setPausedType(Common.PAUSE_TIME);
        // Timer time is stored in seconds, like the other callers.
        matchData.setTimerTime(quarterTime / 1000L);
        uploadMatchInfo(false, false);
        pushMatchInfo(false);
    }

    /**
     * Hiding also pauses the attack clock so it cannot run unseen. Command 17 carries 1 to show
     * and 0 to hide.
     */
    public void hwToggleAttackTimeVisible(boolean visible) {
        if (!visible) {
            shownData.setAttackTimePaused(true);
        }
        shownData.setAttackTimeEnable(visible);
        sendCMD(ExchangeCommandData.newBuilder().command(17).param(visible ? 1 : 0).byteCount(2).build(), false);
        pushMatchInfo(false);
    }

    /**
     * The device is told only while the attack clock is enabled, but the new value is pushed
     * either way.
     */
    public void hwUpdateAttackTime(long attackTime) {
        shownData.setAttackTimeMS(attackTime);
        if (shownData.isAttackTimeEnable()) {
            sendCMD(ExchangeCommandData.newBuilder().command(9).byteCount(2).param((int) shownData.getAttackTimeMS() / 100).build(), false);
        }
        pushMatchInfo(false);
    }

    /**
     * Command 21 sounds the buzzer. A sound value above 0 also turns on the speaker flag in the
     * push.
     */
    public void hwBuzzer(int sound) {
        sendCMD(ExchangeCommandData.newBuilder().command(21).param(sound).build(), false);
        pushMatchInfo(sound > 0);
    }

    public void hwPause(int pausedType, int second) {
        hwPause(pausedType, second, false);
    }

    /**
     * Sends a zero-length timeout for the current pause type: command 4 for home, 5 for away, 11
     * otherwise. The local pause type is not changed here.
     */
    public void hwCancelPauseTime() {
        int pauseType = shownData.getPauseType();
        if (pauseType == Common.PAUSE_HOME) {
            // 主队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(4).byteCount(2).param(0).build(), false);
        } else if (pauseType == Common.PAUSE_AWAY) {
            // 客队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(5).byteCount(2).param(0).build(), false);
        } else {
            sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(0).build(), false);
        }
        pushMatchInfo(false);
    }

    /**
     * needPause is read before any state changes. Seconds become tenths, so 60 becomes 600 and a
     * negative value becomes 0. Any pause stops both device clocks first. Home and away timeouts
     * then send the side's timeout count (commands 14 and 15, one byte). PAUSE_NO clears the
     * previous pause and restarts the match clock, and the attack clock only when it is enabled.
     */
    public void hwPause(int pausedType, int second, boolean refresh) {
        boolean needPause = pausedType != shownData.getPauseType();
        int param = Math.max(0, second) * 10;
        if (pausedType != Common.PAUSE_NO) {
            sendMatchTimeCMD(true);
            sendAttackTimeCMD(true);
        }
        if (pausedType == Common.PAUSE_OFFICIAL) {
            // 比赛整体暂停
            sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(param).build(), false);
        } else if (pausedType == Common.PAUSE_HOME) {
            // 主队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(4).byteCount(2).param(param).build(), false);
            // With refresh the timeout count is raised here, and only when the type actually
            // changes. Without refresh the count is not raised locally; the server event posted by
            // serverPause is left to carry it.
            if (refresh && pausedType != shownData.getPauseType()) {
                shownData.addPause(shownData.getLeftId(), 1);
            }
            sendCMD(ExchangeCommandData.newBuilder().command(14).byteCount(1).param(shownData.getPause(shownData.getLeftId())).build(), false);
        } else if (pausedType == Common.PAUSE_AWAY) {
            // 客队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(5).byteCount(2).param(param).build(), false);
            if (refresh && pausedType != shownData.getPauseType()) {
                shownData.addPause(shownData.getRightId(), 1);
            }
            sendCMD(ExchangeCommandData.newBuilder().command(15).byteCount(1).param(shownData.getPause(shownData.getRightId())).build(), false);
        } else if (pausedType == Common.PAUSE_TIME) {
            // 仅停比赛计时
            sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(param).build(), false);
        } else {
            hwCancelPause(shownData.getPauseType());
            sendMatchTimeCMD(false);
            if (checkAttackTimeAvailable()) {
                sendAttackTimeCMD(false);
            }
            // Any type not listed is treated as resuming play and stored as 0.
            pausedType = 0;
        }
        matchData.setPausedType(pausedType);
        shownData.setPauseType(pausedType);
        // An enabled attack clock follows the match clock's paused state after the change.
        if (shownData.isAttackTimeEnable()) {
            shownData.setAttackTimePaused(shownData.isMatchTimePaused());
        }
        pushMatchInfo(false);
        // 非同步更新暂停事件到ZQServer
        if (!refresh) {
            serverPause(pausedType, needPause);
        }
        if (checkAttackTimeAvailable()) {
            shownData.setAttackTimePaused(shownData.isMatchTimePaused());
        }
    }

    /**
     * Team timeouts are posted as events 101 (home, left) and 102 (away, right) through the
     * command manager. A clock-only or official pause updates just the pause type through an
     * upload. Every other type resumes play through cancelServerPaused.
     */
    private void serverPause(int pausedType, boolean needPause) {
        if (pausedType == Common.PAUSE_HOME) {
            checkEventCreator();
            EventBasketDataBean dataBean = eventCreator
                    .actionType(101)
                    .isRight(false).create();
            commandManager.postCommand(dataBean);
            return;
        } else if (pausedType == Common.PAUSE_AWAY) {
            checkEventCreator();
            EventBasketDataBean dataBean = eventCreator
                    .actionType(102)
                    .isRight(true).create();
            commandManager.postCommand(dataBean);
            return;
        } else if (pausedType == Common.PAUSE_TIME) {
            // only set paused type and update
            matchData.setPausedType(pausedType);
            uploadMatchInfo(buildMatchInfoSaveParam(needPause), false, false);
            return;
        } else if (pausedType == Common.PAUSE_OFFICIAL) {
            // only set paused type and update
            matchData.setPausedType(pausedType);
            uploadMatchInfo(buildMatchInfoSaveParam(needPause), false, false);
            return;
        }

        cancelServerPaused(pausedType, needPause);
    }

    /**
     * matchData.isPaused() is read before the pause type is cleared. When the match was paused and
     * the given type is a team timeout, the upload reports PAUSE_TIME rather than no pause, so the
     * clock stays stopped on the server after the timeout.
     */
    public void cancelServerPaused(int pausedType, boolean isSyncAction) {
        boolean paused = matchData.isPaused() && (pausedType == Common.PAUSE_HOME || pausedType == Common.PAUSE_AWAY);
        // cancel paused
        matchData.setPausedType(Common.PAUSE_NO);
        SaveBasketballMatchParam param = buildMatchInfoSaveParam(isSyncAction);
        if (paused) {
            param.setPausedType(Common.PAUSE_TIME);
        }
        uploadMatchInfo(param, false, false);
    }

    /**
     * Command 2 is the left side and 3 the right. param is the points added.
     */
    public void hwChangeScore(int command, int param) {
        boolean left = command == 2;
        // The left side is home only when A is on the left; after an exchange it is away.
        boolean home = left == shownData.isALeftBRight();
        // The event is posted before the score changes locally. Example: with A on the right after
        // an exchange, command 2 gives left true and isALeftBRight false, so home is false and the
        // points go to the away team.
        handleScore(param, home);

        shownData.addScore(getTeamId(home), param);
        if (home) {
            matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
        } else {
            matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
        }
        // The same command and points are forwarded to the device, so the board adds the points
        // itself.
        sendCMD(ExchangeCommandData.newBuilder().command(command).byteCount(2).param(param).build(), false);
        pushMatchInfo(false);
        if (ui != null) {
            if (left) {
                ui.setTeamScore(shownData.getLeftScore(), 1);
            } else {
                ui.setTeamScore(shownData.getRightScore(), 2);
            }
        }
    }

    /**
     * After the sides swap, orientation is taken from whether the home ID is now on the left.
     * Command 13 sends 1 when A is on the right and 0 otherwise.
     */
    public void hwExchanged() {
        shownData.exchanged();
        shownData.setALeftBRight(matchData.getHomeTeamID().equals(shownData.getLeftId()));
        ui.updateUI(shownData);

        sendCMD(ExchangeCommandData.newBuilder().command(13).param(!shownData.isALeftBRight() ? 1 : 0).build(), false);
    }

    /**
     * Input 1 gives the left side possession and 2 the right. Input 10 clears only the left flag,
     * 20 clears only the right flag, and anything else clears both. The device receives 1, 2 or 0
     * through command 20, so 10 and 20 both send 0.
     */
    public void hwBallControl(int ballControl) {
        switch (ballControl) {
            case 2:
                shownData.setLeftControl(false);
                shownData.setRightControl(true);
                ballControl = 0x02;
                break;
            case 1:
                shownData.setLeftControl(true);
                shownData.setRightControl(false);
                ballControl = 0x01;
                break;
            case 10:
                shownData.setLeftControl(false);
                ballControl = 0x00;
                break;
            case 20:
                shownData.setRightControl(false);
                ballControl = 0x00;
                break;
            default:
                shownData.setLeftControl(false);
                shownData.setRightControl(false);
                ballControl = 0x00;
                break;
        }

        sendCMD(ExchangeCommandData.newBuilder().command(20).param(ballControl).build(), false);
    }

    public void sendCMD(DataPack pack, boolean showFailured) {
        // A local save is requested before any check, so it runs even when the packet is then
        // dropped; syncToLocal still limits such saves to one per second.
        syncToLocal(true);
        if (pack == null) {
            return;
        }
        if (hwController == null) {
            LogUtils.I(TAG, "hwController==null, skip sending command");
            return;
        }
        LogUtils.i(TAG, "sendCMD: " + pack);
        // While disconnected the packet is dropped, and the connect prompt appears only when the
        // caller asked for failures to be shown.
        if (!hwController.connected()) {
            if (showFailured) {
                showToast("请先连接设备");
            }
            return;
        }
        // The HWController path reports send failures and shows a toast only if the link is still
        // up. Other controllers send without a result callback.
        if (hwController instanceof HWController) {
            byte[] data = pack.assemble();
            ((HWController) hwController).sendData(data, new HWDeviceControlService.SendDataCallback() {
                @Override
                public void onSendDataSuccess() {
                    LogUtils.i(TAG, "数据发送成功");
                }

                @Override
                public void onSendDataFaield(Throwable throwable) {
                    if (hwController != null && hwController.connected()) {
                        showToast("数据发送失败");
                    }
                }
            });
        } else {
            hwController.sendData(pack.assemble());
        }


    }

    /**
     * The initial settings pack is sent only before tip-off or when syncState asks for it, and the
     * full state pack always follows.
     */
    public void synData(boolean syncState) {
        if (matchData.getStatus() == MatchState.Basketball.Unopened || syncState) {
            initialSyncDataToDevice();
        }
        syncDataToDevice(true);
    }

    /**
     * 2 means separate match and attack timers, 1 means a shared timer. A change is resent to the
     * device only once matchData exists, which excludes the call from the constructor.
     */
    public void updateTimeControlMode(boolean isSeparate) {
        int timeControlMode = isSeparate ? 2 : 1;
        boolean changed = timeControlMode != this.timeControlMode;
        this.timeControlMode = timeControlMode;

        if (changed && matchData != null) {
            initialSyncDataToDevice();
        }
    }

    /**
     * Sends the match settings: pause mode 1 when there is no competition, foul mode 1, and
     * 120-second breaks. The quarter and overtime lengths are in seconds. Team names come from the
     * left/right slots, so they follow an exchange.
     */
    public void initialSyncDataToDevice() {
        int quarterTime = getQuarterTime(matchData.getTime());
        int overQuarterTime = getOverQuarterTime(matchData.getOverQuarterTime());
        DataPack data = MatchInitialSyncData.newBuilder()
                .compPausedMode(StringUtil.isEmpty(matchData.getCompetitionID()) ? 1 : matchData.getCompPausedMode())
                .compFoulMode(1)
                .quarter(matchData.getQuarter())
                .time(quarterTime)
                .otTime(overQuarterTime)
                .breakTime(120)
                .breahMidTime(120)
                .homeName(shownData.getLeftName())
                .awayName(shownData.getRightName())
                .timeControlMode(timeControlMode)
                .build();
        LogUtils.d(TAG, "初始化：" + data);
        LogUtils.d(TAG, "HEX：" + HexUtil.encodeHexStr(data.assemble(), false));
        sendCMD(data, false);
        pushMatchInfo(false);
    }

    /**
     * Sends the whole board in one pack. Period scores are by home and away for indexes 1 to 5,
     * while totals, timeouts and fouls are by left and right side. Times are in tenths of a
     * second. failureSync is passed on as showFailured, so a disconnected controller shows a
     * prompt.
     */
    public void syncDataToDevice(boolean failureSync) {
        LogUtils.i(TAG, "Synce To Device ShownData: " + shownData.toJson());
        MatchSyncData pack = MatchSyncData.newBuilder()
                .status(matchData.getStatus())
                .scoreOneH(shownData.getHomeQuarterScore(1))
                .scoreOneA(shownData.getAwayQuarterScore(1))
                .scoreTwoH(shownData.getHomeQuarterScore(2))
                .scoreTwoA(shownData.getAwayQuarterScore(2))
                .scoreThreeH(shownData.getHomeQuarterScore(3))
                .scoreThreeA(shownData.getAwayQuarterScore(3))
                .scoreFourH(shownData.getHomeQuarterScore(4))
                .scoreFourA(shownData.getAwayQuarterScore(4))
                .scoreOTH(shownData.getHomeQuarterScore(5))
                .scoreOTA(shownData.getAwayQuarterScore(5))
                .scoreAllH(shownData.getLeftScore())
                .scoreAllA(shownData.getRightScore())
                .suspendedH(shownData.getLeftPause())
                .suspendedA(shownData.getRightPause())
                .foulH(shownData.getLeftFoul())
                .foulA(shownData.getRightFoul())
                .foulAllH(shownData.getLeftFoulAll())
                .foulAllA(shownData.getRightFoulAll())
                .time((int) (shownData.getMatchTimeMS() / 100))
                .attackTime((int) shownData.getAttackTimeMS() / 100)
                .prossession(shownData.getCurrentBallControl())
                .pausedType(shownData.getPauseType())
                .timeStatus(shownData.isMatchTimeEnabled() ? 1 : 0)
                .attackTimeStatus(shownData.isAttackTimeEnable() ? 1 : 0)
                .build();
        LogUtils.i(TAG, "DataPack: " + JSON.toJSONString(pack));
        sendCMD(pack, failureSync);
        pushMatchInfo(false);
    }

    /**
     * For example, "720" gives 720. "abc" or "-5" gives 600 without storing it, because neither is
     * all digits. "0" parses to 0, is replaced by 600, and 600 is stored back on matchData.
     */
    public int getQuarterTime(String time) {

        int quarterTime = TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)
                ? 10 * 60 : Integer.parseInt(time);
        if (quarterTime <= 0) {
            quarterTime = 10 * 60;
            matchData.setTime(String.valueOf(quarterTime));
        }
        return quarterTime;
    }

    /**
     * The long is narrowed to int. Zero or negative values become 300 seconds and are stored back
     * on matchData.
     */
    public int getOverQuarterTime(long time) {
        int overQuarterTime = (int) time;
        if (overQuarterTime <= 0) {
            // 加时赛
            overQuarterTime = 5 * 60;
            matchData.setOverQuarterTime(overQuarterTime);
        }
        return overQuarterTime;
    }

    @Override
    public MatchListDataBean matchData() {
        return matchData;
    }

    /**
     * Pushes with a forced time update, then records when the screen was left. The exit timestamp
     * is set only when a period is playing and not paused; otherwise it is zero. The save is
     * synchronous.
     */
    public void saveDataOnExit() {
        pushMatchInfo(false, true);

        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000L);
        if (!MatchState.Basketball.isStatusPlaying(matchData.getStatus()) || matchData.isPaused()) {
            matchData.setBsExitTimeMS(0);
            matchData.setBsExitTime(0L);
        } else {
            matchData.setBsExitTimeMS(Math.max(0L, XqmTimeUtil.getNetTimeMillis()));
            matchData.setBsExitTime(matchData.getBsExitTimeMS() / 1000L);
        }
        matchData.setBsExitStatus(matchData.getStatus());
        syncToLocal();
    }

    /**
     * Teams are looked up by match ID and team ID. Missing ones are created with upload status 1
     * and network-date timestamps. An empty competition ID is filled from the match and saved, and
     * a failed save is ignored. Colours are always recomputed from the match's colour codes.
     */
    private void loadTeamDataLocal() {
        teamA = CommonDBUtil.getBasketTeam(matchData.getMatchID(), matchData.getHomeTeamID());
        teamB = CommonDBUtil.getBasketTeam(matchData.getMatchID(), matchData.getAwayTeamID());
        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchData.getMatchID()));
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setCompetitionID(matchData.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchData.getHomeTeamName());
            teamA.setmUploadStatus(1);
            String netDate = XqmTimeUtil.getNetDateText();
            teamA.setCreateTime(netDate);
            teamA.setUpdateTime(netDate);
        }
        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String netDate = XqmTimeUtil.getNetDateText();
            teamB.setCreateTime(netDate);
            teamB.setUpdateTime(netDate);
        }
        if (StringUtil.isEmpty(teamA.getCompetitionID())) {
            teamA.setCompetitionID(matchData.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception ignore) {
            }
        }
        if (StringUtil.isEmpty(teamB.getCompetitionID())) {
            teamB.setCompetitionID(matchData.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception ignore) {
            }
        }

        TeamColor.ColorProvider hc = TeamColor.ofHome(matchData.getHomeClothesColor());
        TeamColor.ColorProvider ac = TeamColor.ofAway(matchData.getAwayClothesColor());
        teamA.setClothesColor(hc.hex());
        teamA.setColor(hc.colorDef());
        teamB.setClothesColor(ac.hex());
        teamB.setColor(ac.colorDef());

        saveTeamDataLocal();
    }

    /**
     * Synchronous write of the match, the board state (per match and user) and both teams.
     * syncToLocal(boolean) runs it on a background thread.
     */
    public void syncToLocal() {
        if (matchData != null) {
            CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        }
        CommonDBUtil.Basketball.Hardware.saveUpdate(getMatchId(), UserDataManager.getInstance().getUserId(), shownData);
        saveTeamDataLocal();
    }

    /**
     * Unopened, playing and unexpected statuses get their status name, built with the quarter and
     * overtime counts. Every other status gets the break label.
     */
    public String getUISectionText(int status) {

        return status == MatchState.Basketball.Unopened || MatchState.Basketball.isStatusPlaying(status) || MatchState.Basketball.isStatusUnexpected(status) ?
                MatchState.Basketball.getStatusName(status, matchData.getQuarter(), matchData.getOtQuarter()) : "休息";
    }

    private void saveTeamDataLocal() {
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamA);
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamB);
    }

    private void updateUISectionText(int status) {
        ui.setStatus(getUISectionText(status));
    }

    /**
     * Restored board state starts with the match clock shown and both clocks paused. The attack
     * clock stays enabled if section 0 is stored or it was already enabled.
     */
    private void loadShownDataLocal() {
        shownData = CommonDBUtil.Basketball.Hardware.getShownData(getMatchId(), UserDataManager.getInstance().getUserId(), SRShownData.class);
        if (shownData == null) {
            loadDefaultShownData();
        } else {
            uncheckShownMatchTime = shownData.getMatchTimeMS();
        }

        // 设置默认值
        shownData.setMatchTimeEnabled(true);
        shownData.setAttackTimeEnable(shownData.getCurrentSection() == 0 || shownData.isAttackTimeEnable());
        shownData.setMatchTimePaused(true);
        shownData.setAttackTimePaused(true);

    }

    /**
     * Also used by handleNewRound to clear the board. The match time comes from getSectionTimeMS,
     * so it depends on the status matchData holds at that moment.
     */
    private void loadDefaultShownData() {
        shownData = new SRShownData();
        shownData.setMatchId(getMatchId());
        shownData.setUserId(UserDataManager.getInstance().getUserId());
        shownData.setAttackTimeMS(24 * 1000L);
        shownData.setDesireAttackTimeMS(shownData.getAttackTimeMS());
        shownData.setMatchTimeMS(getSectionTimeMS());
        shownData.setLeftId(String.valueOf(matchData.getHomeTeamID()));
        shownData.setRightId(String.valueOf(matchData.getAwayTeamID()));
        shownData.setALeftBRight(true);
        uncheckShownMatchTime = shownData.getMatchTimeMS();

        shownData.setMatchTimeEnabled(true);
        shownData.setAttackTimeEnable(true);
        shownData.setMatchTimePaused(true);
        shownData.setAttackTimePaused(true);
    }

    private void initOperators() {
        statusChecker = new MatchStatusChecker(getContext(),
                matchData.getMatchID(),
                matchData.getSportType(),
                matchData.getStatus());
        statusChecker.startCheck();

        commandManager = new BasketballCommandManager(getContext());
        // The post callback is attached only after earlier failed commands for this match have
        // been loaded.
        commandManager.setPostCallback(null);
        commandManager.loadFailedCommands(String.valueOf(matchData.getMatchID()));
        commandManager.setPostCallback(onCommandPostCallback);
    }

    private void regRegisters() {
        regBroadcastReceivers();
        regWebsocket();
    }

    private void unRegRegisters() {
        unRegWebsocket();
        if (bsMatchReceiver != null) {
            bsMatchReceiver.release();
        }
    }

    /**
     * Topics come from the view. For a challenge match, the MatchChange topic is keyed by the
     * challenge match ID followed by the sport type. For example, challenge "C7" with sport 2
     * gives key "C72", while every other topic uses the match ID.
     */
    private void regWebsocket() {
        String matchID = matchData.getMatchID();
        List<String> topicList = ui.getWSGroups();
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        for (String topic : topicList) {
            if ("MatchChange".equals(topic) && matchData.isChallengeMatch()) {
                PushUtils.I().register(topic, matchData.getChallengeMatchID() + matchData.getSportType());
            } else {
                PushUtils.I().register(topic, matchID);
            }
        }
    }

    /**
     * Builds keys exactly as regWebsocket does, so each unregister matches its registration.
     */
    private void unRegWebsocket() {
        String matchID = matchData.getMatchID();
        List<String> topicList = ui.getWSGroups();
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        for (String topic : topicList) {
            if ("MatchChange".equals(topic) && matchData.isChallengeMatch()) {
                PushUtils.I().unregister(topic, matchData.getChallengeMatchID() + matchData.getSportType());
            } else {
                PushUtils.I().unregister(topic, matchID);
            }
        }
    }

    /**
     * Needs a live activity. Receivers from an earlier call are unregistered before new ones are
     * made. A match-change broadcast starts handleNewRound with the new match ID.
     */
    private void regBroadcastReceivers() {
        if (mUI == null || mUI.getActivity() == null) {
            return;
        }
        if (bsMatchReceiver != null) {
            mUI.getActivity().unregisterReceiver(bsMatchReceiver);
        }
        if (webSocketStateReceiver != null) {
            mUI.getActivity().unregisterReceiver(webSocketStateReceiver);
        }

        bsMatchReceiver = BSMatchReceiver.create(matchData)
                .setScoreCallback(scoreCallback)
                .setClothColorCallback(clothColorCallback)
                .setTeamDataCallback(teamDataCallback)
                .setStatusTimeCallback(statusTimeCallback)
                .setMatchChangeCallback(newMatchId -> handleNewRound(newMatchId));
        bsMatchReceiver.register(mUI.getActivity());

        webSocketStateReceiver = WebSocketStateReceiver.create()
                .setWsOfflineCallback(wsOfflineCallback)
                .setWsReconnectCallback(wsReconnectCallback);
        webSocketStateReceiver.register(mUI.getActivity());
    }

    private String getMatchId() {
        return matchData == null ? null : matchData.getMatchID();
    }

    /**
     * Returns the home or away team ID as a string, or null when there is no match.
     */
    private String getTeamId(boolean home) {
        if (matchData == null) {
            return null;
        }
        return String.valueOf(home ? matchData.getHomeTeamID() : matchData.getAwayTeamID());
    }

    /**
     * Stops listening and the status checker, clears any pause on the device and stops both device
     * clocks. It then stops the UI timers and resets the board before loading the new match.
     * loadDefaultShownData still reads the old matchData here.
     */
    public void handleNewRound(String newMatchId) {
        showLoading();
        unRegRegisters();
        if (statusChecker != null) {
            statusChecker.stopCheck();
            statusChecker.release();
        }
        if (shownData.getPauseType() != Common.PAUSE_NO) {
            hwCancelPauseTime();
        }
        sendMatchTimeCMD(true);
        sendAttackTimeCMD(true);
        if (ui != null) {
            ui.pauseTimer();
            ui.cancelPausedTimer();
        }

        loadDefaultShownData();

        reloadData(newMatchId);
    }

    /**
     * Fetches the new round through a retry task (3 retries, 2 seconds apart), releasing any
     * earlier task first. Competition, challenge, schedule, season, sport, quarter count and
     * quarter time are taken from the old match into a new bean. Both the success and the failure
     * paths push and run a full device sync with initial settings.
     */
    public void reloadData(String newMatchId) {
        showLoading("正在加载比赛信息，请稍候...");

        RequestService.ObjectCallBack<BaskMatchDataBean> callBack = new RequestService.ObjectCallBack<BaskMatchDataBean>() {
            @Override
            public void onWin(BaseBean<BaskMatchDataBean> bean) {
                String competitionId = matchData.getCompetitionID();
                String challengeMatchID = matchData.getChallengeMatchID();
                String time = matchData.getTime();
                String competitionID = matchData.getCompetitionID();
                String scheduleID = matchData.getScheduleID();
                String seasonID = matchData.getSeasonID();
                boolean challengeMatch = matchData.isChallengeMatch();
                int sportType = matchData.getSportType();
                int quarter = matchData.getQuarter();
                if (bean.getCode() == 200 && bean.getData() != null) {
                    matchData = new MatchListDataBean();
                    matchData.setMatchID(newMatchId);
                    matchData.setChallengeMatchID(challengeMatchID);
                    matchData.setDate(XqmTimeUtil.getNetDateText());
                    matchData.setCompetitionID(competitionID);
                    matchData.setScheduleID(scheduleID);
                    matchData.setSeasonID(seasonID);
                    matchData.setSportType(sportType);
                    matchData.setTime(time);
                    // The carried quarter time is parsed as a number of seconds and becomes the
                    // starting timer.
                    matchData.setTimerTime(Long.parseLong(time));
                    matchData.setUserId(UserDataManager.getInstance().getUserId());
                    matchData.setQuarter(quarter);

                    teamA = new TeamBasketDataBean();
                    teamB = new TeamBasketDataBean();

                    BaskMatchDataBean dataBean = bean.getData();
                    BaskMatchDataBean.MatchInfoBean matchInfoBean = dataBean.getMatchInfo();
                    if (matchInfoBean != null) {
                        // The server's match ID is used when present; otherwise the requested ID
                        // is kept.
                        if (IDChecker.isNotEmpty(matchInfoBean.getMatchID())) {
                            matchData.setMatchID(matchInfoBean.getMatchID());
                        } else {
                            matchData.setMatchID(newMatchId);
                        }
                        matchData.setChallengeMatchID(challengeMatchID);
                        // A null competition ID from the server keeps the previous round's
                        // competition.
                        if (matchInfoBean.getCompetitionID() != null) {
                            matchData.setCompetitionID(matchInfoBean.getCompetitionID());
                        } else {
                            matchData.setCompetitionID(competitionId);
                        }
                        matchData.setCompetitionName(matchInfoBean.getCompName());
                        matchData.setSeasonID(matchInfoBean.getSeasonID());
                        matchData.setStatus(matchInfoBean.getStatusX());
                        matchData.setMatchRules(String.valueOf(matchInfoBean.getCompetitionRules()));
                        // 主裁判、场地
                        matchData.updateUmpireAndCourt(matchInfoBean);
                        // 球衣颜色
                        matchData.setHomeClothesColor(TeamColor.ofHome(matchInfoBean.getHomeClothesColor()).colorDef());
                        matchData.setAwayClothesColor(TeamColor.ofAway(matchInfoBean.getAwayClothesColor()).colorDef());

                        matchData.setChallengeMatch(challengeMatch);
                        matchData.setDate(matchInfoBean.getDate());
                        matchData.setCompetitionName(matchInfoBean.getCompName());
                        matchData.setRoundName(matchInfoBean.getCompNameTitle());
                    }
                    // 主队
                    if (dataBean.getHome() != null) {
                        matchData.setHomeTeamID(dataBean.getHome().getTeamID());
                        matchData.setHomeTeamPhoto(dataBean.getHome().getTeamLogo());
                        matchData.setHomeTeamName(dataBean.getHome().getTeamName());
                        if (dataBean.getHome().getTeamStatList() != null) {
                            teamA = dataBean.getHome().getTeamStatList();
                            teamA.setTeamID(matchData.getHomeTeamID());
                            teamA.setTeamType(0);
                            teamA.setTeamLogo(dataBean.getHome().getTeamLogo());
                            teamA.setMatchId(matchData.getMatchID());
                            teamA.setPauseCount(dataBean.getHome().getTeamStatList().getSuspended());
                            teamA.setTimeOut(teamA.getPauseCount());
                            teamA.setFoul(dataBean.getHome().getTeamStatList().getFoul());
                            teamA.setQuarterFoul(dataBean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                        }
                    }
                    // 客队
                    if (dataBean.getAway() != null) {
                        matchData.setAwayTeamID(dataBean.getAway().getTeamID());
                        matchData.setAwayTeamPhoto(dataBean.getAway().getTeamLogo());
                        matchData.setAwayTeamName(dataBean.getAway().getTeamName());
                        if (dataBean.getAway().getTeamStatList() != null) {
                            teamB = dataBean.getAway().getTeamStatList();
                            teamB.setTeamID(matchData.getAwayTeamID());
                            teamB.setTeamType(1);
                            teamB.setTeamLogo(dataBean.getAway().getTeamLogo());
                            teamB.setMatchId(matchData.getMatchID());
                            teamB.setPauseCount(dataBean.getAway().getTeamStatList().getSuspended());
                            teamB.setTimeOut(teamB.getPauseCount());
                            teamB.setFoul(dataBean.getAway().getTeamStatList().getFoul());
                            teamB.setQuarterFoul(dataBean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                        }
                    }
                    // 保存球队数据
                    CommonDBUtil.saveBasketballTeamData(teamA);
                    CommonDBUtil.saveBasketballTeamData(teamB);

                    // Players are saved with the new match and season, a position name taken from
                    // their position value, and 0 for home or 1 for away.
                    if (dataBean.getHome() != null && dataBean.getHome().getPlayerStatList() != null && !dataBean.getHome().getPlayerStatList().isEmpty()) {
                        for (PlayerBasketDataBean p : dataBean.getHome().getPlayerStatList()) {
                            p.setMatchId(matchData.getMatchID());
                            p.setSeasonID(matchData.getSeasonID());
                            p.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(p.getPosition()));
                            p.setHomeOrAway(0);
                            CommonDBUtil.saveOrUpdateBasketPlayers(p);
                        }
                    }

                    if (dataBean.getAway() != null && dataBean.getAway().getPlayerStatList() != null && !dataBean.getAway().getPlayerStatList().isEmpty()) {
                        for (PlayerBasketDataBean p : dataBean.getAway().getPlayerStatList()) {
                            p.setMatchId(matchData.getMatchID());
                            p.setSeasonID(matchData.getSeasonID());
                            p.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(p.getPosition()));
                            p.setHomeOrAway(1);
                            CommonDBUtil.saveOrUpdateBasketPlayers(p);
                        }
                    }

                    // A fresh status checker is bound to the new match ID and status.
                    statusChecker = new MatchStatusChecker(getContext(),
                            matchData.getMatchID(),
                            matchData.getSportType(),
                            matchData.getStatus());
                    statusChecker.startCheck();

                    notifyMatchInfoUpdate(matchData);
                    shownData.setLeftId(matchData.getHomeTeamID());
                    shownData.setRightId(matchData.getAwayTeamID());
                    shownData.setALeftBRight(true);

                    updateShownData();
                    // The period length is read after the status is updated, so it reflects the
                    // new round.
                    shownData.setMatchTimeMS(getSectionTimeMS());
                    regRegisters();
                    hideLoading();
                } else if (!isDestroyed()) {
                    ui.showErrorDialog(null,
                            "获取比赛信息出错: " + bean.getMsg(),
                            null,
                            false,
                            () -> ui.finish());
                }
                hideLoading();
                pushMatchInfo(false);
                synData(true);
                if (!isDestroyed()) {
                    ui.updateUI(shownData);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                statusChecker = new MatchStatusChecker(getContext(),
                        matchData.getMatchID(),
                        matchData.getSportType(),
                        matchData.getStatus());
                statusChecker.startCheck();
                hideLoading();
                LogUtils.e(throwable.getMessage());
                pushMatchInfo(false);
                synData(true);
                if (!isDestroyed()) {
                    ui.updateUI(shownData);
                    ui.showErrorDialog(null,
                            "获取比赛信息出错: " + throwable.getMessage(),
                            null,
                            false,
                            () -> ui.finish());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<BaskMatchDataBean> baseBean) {
                return false;
            }
        };
        if (matchDataTask != null) {
            matchDataTask.release();
        }
        matchDataTask = new RetryTask<>();
        matchDataTask.setMaxRetryCount(3);
        matchDataTask.setRetryDelay(2 * 1000L);
        matchDataTask.run(ui.getContext(), RequestBuilder.getBaskTeamPlayerData(newMatchId), BaskMatchDataBean.class, callBack);
    }

    /**
     * Rebuilds board fields from matchData and the team beans. A stopped match clock always stops
     * the attack clock. A running one resumes the attack clock only if it is enabled, not
     * permitted, has enough match time left and did not stop by reaching zero. Totals come from
     * matchData; timeouts and fouls come from the team beans for the current status.
     */
    private void updateShownData() {
        int status = matchData.getStatus();
        shownData.setCurrentSection(matchData.getStatus());

        if (shownData.isMatchTimePaused()) {
            shownData.setAttackTimePaused(true);
        } else {
            if (shownData.isAttackTimeEnable() &&
                    !shownData.isAttackTimePermitted() &&
                    shownData.enoughMatchTime() &&
                    !shownData.isAttackTimeEndPaused()) {
                shownData.setAttackTimePaused(false);
            }
        }

        shownData.setName(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeTeamName());
        shownData.setName(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayTeamName());
        shownData.setScore(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeScoreAll());
        shownData.setScore(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayScoreAll());
        int compPausedMode = IDChecker.isEmpty(matchData.getCompetitionID()) || matchData.getCompPausedMode() == 0 ? 1 : matchData.getCompPausedMode();
        shownData.setPause(matchData.getHomeTeamID(), teamA.getQuarterPaused(status, compPausedMode));
        shownData.setPause(matchData.getAwayTeamID(), teamB.getQuarterPaused(status, compPausedMode));
        shownData.setFoul(matchData.getHomeTeamID(), teamA.getCurrentFoul(status));
        shownData.setFoul(matchData.getAwayTeamID(), teamB.getCurrentFoul(status));
        shownData.setFoulAll(matchData.getHomeTeamID(), teamA.getFoul());
        shownData.setFoulAll(matchData.getAwayTeamID(), teamB.getFoul());
    }

    private void updateUIPauseFouls() {
        if (ui == null) {
            return;
        }
        ui.setTeamFoul(shownData.getLeftFoul(), 1);
        ui.setTeamFoul(shownData.getRightFoul(), 2);
        ui.setTeamPaused(shownData.getLeftPause(), 1);
        ui.setTeamPaused(shownData.getRightPause(), 2);

    }

    /**
     * Loads quarter counts, pause mode, names and each team's timeouts, then refreshes the board.
     * onMatchInfoLoaded runs on success, failure and cancel, but not from onDone.
     */
    private void getMatchInfo() {
        NetworkFactory.getMatchInfo(CommonAppConfig.appContext, getMatchId(), matchData.getSportType(), new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> baseBean) {
                hideLoading();
                if (baseBean.getCode() == 200) {
                    MatchInfoBean dataBean = baseBean.getData();
                    if (dataBean != null) {
                        teamA.saveQuarterPaused(baseBean.getData().getHomePaused());
                        teamB.saveQuarterPaused(baseBean.getData().getAwayPaused());
                        matchData.setRoundName(dataBean.getRoundName());
                        matchData.setCompetitionName(dataBean.getCompetitionName());
                        matchData.setCompetitionLogo(dataBean.getCompetitionLogo());
                        matchData.setQuarter(dataBean.getQuarter());
                        matchData.setOtQuarter(dataBean.getOtQuarter());
                        matchData.setCompPausedMode(dataBean.getCompPausedMode());
                        teamA.setPaused(baseBean.getData().getHomePaused());
                        teamB.setPaused(baseBean.getData().getAwayPaused());

                        updateShownData();
                    }
                }
                onMatchInfoLoaded();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                onMatchInfoLoaded();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                hideLoading();
                onMatchInfoLoaded();
            }

            @Override
            public void onDone() {
                hideLoading();
            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> baseBean) {
                return false;
            }
        });
    }

    /**
     * On resume the current match time (command 8) goes first, so the device starts from the
     * presenter's value. Command 18 then starts (1) or stops (0) the clock.
     */
    public void sendMatchTimeCMD(boolean pause) {
        if (!pause) {
            sendCMD(ExchangeCommandData.newBuilder().command(8).byteCount(2).param((int) shownData.getMatchTimeMS() / 100).build(), false);
        }
        sendCMD(ExchangeCommandData.newBuilder().command(18).param(!pause ? 1 : 0).build(), false);
        pushMatchInfo(false);
    }

    /**
     * Same sequence for the attack clock, with commands 9 and 19.
     */
    public void sendAttackTimeCMD(boolean pause) {
        if (!pause) {
            sendCMD(ExchangeCommandData.newBuilder().command(9).byteCount(2).param((int) shownData.getAttackTimeMS() / 100).build(), false);
        }
        sendCMD(ExchangeCommandData.newBuilder().command(19).param(!pause ? 1 : 0).build(), false);
        pushMatchInfo(false);
    }

    private void showFailedUploadIcon() {
        if (ui == null) {
            return;
        }
        // The icon reflects both the match-info upload and the event posts.
        ui.showFailedUploadIcon(failedUploadMatchInfo || failedPostCommand);
    }


    /**
     * After a connection the UI timer is paused and the user is asked whether to initialise.
     * Confirming runs synData(true), which sends the settings pack and then the full state.
     */
    @Override
    public void onConnected() {
        showToast(CommonAppConfig.appContext.getString(R.string.res_connected));
        ui.hideLoadingDialog();
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_hw_dev_ys), hwController != null && hwController.connected());
        ui.pauseTimer();
        updateShownData();
        ui.showErrorDialog(ui.getContext().getString(R.string.res_initial_data),
                "是否初始化并同步比赛信息到控制器？",
                ui.getContext().getString(R.string.res_initial),
                true,
                () -> synData(true));
    }

    @Override
    public void onDisconnected() {
        if (!isFinishing() || isDestroyed()) {
            showToast(CommonAppConfig.appContext.getString(R.string.res_device_offline));
        }
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_device_offline), hwController != null && hwController.connected());
    }

    /**
     * Without a device, the retry disconnects and reconnects a TCP controller, or opens the
     * connect flow for any other controller. With a device, the retry reconnects to that same
     * device.
     */
    @Override
    public void onConnectionError(SRDevice device, Throwable throwable) {
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_device_offline), false);
        if (device == null) {
            ui.showErrorDialog("连接设备",
                    "设备连接出错，是否重试？\n错误信息：" + throwable.getMessage(),
                    CommonAppConfig.appContext.getString(R.string.res_retry),
                    false,
                    () -> {
                        ui.showLoadingDialog(null);
                        if (hwController != null && hwController instanceof HWController) {
                            HWController tcpController = (HWController) hwController;
                            tcpController.disconnect(false);
                            tcpController.connect();
                        } else {
                            ui.onConnectButtonClicked();
                        }
                    });
        } else {
            ui.showErrorDialog("连接设备",
                    "设备连接出错，是否重试？\n错误信息：" + throwable.getMessage(),
                    CommonAppConfig.appContext.getString(R.string.res_retry),
                    false,
                    () -> {
                        ui.showLoadingDialog(null);
                        if (hwController == null) {
                            ui.onConnectButtonClicked();
                        } else {
                            hwController.disconnect();
                            hwController.connect(device);
                        }
                    });
        }
    }

    /**
     * Handles one batch of device reports. updateMatchInfo (push) starts true, uploadMatchInfo
     * starts false, and syncAction starts true. A state change made on the device sets syncAction
     * false, so the later upload also carries the pause fields.
     */
    @Override
    public void onDataArrived(List<ExchangeCommandData> commandDatas) {
        if (commandDatas.isEmpty()) {
            return;
        }
        // 是否推送比赛信息
        boolean updateMatchInfo = true;
        // 是否上传比赛信息到服务器
        boolean uploadMatchInfo = false;
        boolean syncAction = true;
        for (ExchangeCommandData dataPack : commandDatas) {
            // The command byte is masked to read it as unsigned.
            final int command = dataPack.getCommand() & 0xFF;
            final int param = dataPack.getParam();
            switch (command) {
                case 2:
                    LogUtils.i(TAG, "GET 比分 主队 <<<：" + dataPack);
                    // Command 2 adds points to the left side. The total is copied to home or away
                    // according to orientation, and an event is posted for that team.
                    if (param > 0) {
                        shownData.addScore(shownData.getLeftId(), param);
                        if (shownData.isALeftBRight()) {
                            matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
                        } else {
                            matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
                        }
                        if (ui != null) {
                            ui.setTeamScore(shownData.getLeftScore(), 1);
                        }
                        handleScore(param, shownData.isALeftBRight());
                    }
                    break;
                case 6:
                    LogUtils.i(TAG, "GET 犯规 主队 <<<：" + dataPack);
                    if (param >= 0) {
                        // Command 6 adds fouls to the left side and posts a foul event for the
                        // team there.
                        shownData.addFoul(shownData.getLeftId(), param);
                        handleFoul(param, shownData.isALeftBRight());
                    }
                    break;
                case 4:
                    LogUtils.i(TAG, "GET 主队暂停 <<<：" + dataPack);
                    int oldPausedType = shownData.getPauseType();
                    // Pause length arrives in tenths of a second. For example, 600 becomes 60000
                    // ms and the UI timeout timer is given 60 seconds. The left side is home while
                    // A is on the left.
                    if (param > 0) {
                        int pauseType = shownData.isALeftBRight() ? Common.PAUSE_HOME : Common.PAUSE_AWAY;
                        shownData.setPauseTime(param * 100);
                        // State changes only when the pause type differs, so a repeated report of
                        // the timeout already shown is not counted twice.
                        if (pauseType != oldPausedType) {
                            syncAction = false;
                            uploadMatchInfo = true;
                            matchData.setPausedType(pauseType);
                            shownData.setPauseType(pauseType);
                            shownData.setAttackTimePaused(true);
                            shownData.addPause(shownData.getLeftId(), 1);
                            if (ui != null) {
                                ui.schedulePauseTime(pauseType, shownData.getPauseTime() / 1000);
                            }
                        }
                    } else {
                        shownData.setPauseTime(0);
                        if (ui != null) {
                            ui.cancelPausedTimer();
                        }
                    }
                    break;
                case 3:
                    LogUtils.i(TAG, "GET 比分 客队 <<<：" + dataPack);
                    if (param > 0) {
                        shownData.addScore(shownData.getRightId(), param);
                        if (shownData.isALeftBRight()) {
                            matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
                        } else {
                            matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
                        }
                        if (ui != null) {
                            ui.setTeamScore(shownData.getRightScore(), 2);
                        }
                        handleScore(param, !shownData.isALeftBRight());
                    }
                    break;
                case 7:
                    LogUtils.i(TAG, "GET 犯规 客队 <<<：" + dataPack);
                    if (param >= 0) {
                        shownData.addFoul(shownData.getRightId(), param);
                        handleFoul(param, !shownData.isALeftBRight());
                    }
                    break;
                case 5:
                    LogUtils.i(TAG, "GET 客队暂停 <<<：" + dataPack);
                    oldPausedType = shownData.getPauseType();
                    if (param > 0) {
                        // The right side is away while A is on the left and home after an
                        // exchange.
                        int pauseType = shownData.isALeftBRight() ? Common.PAUSE_AWAY : Common.PAUSE_HOME;
                        shownData.setPauseTime(param * 100);
                        if (pauseType != oldPausedType) {
                            syncAction = false;
                            uploadMatchInfo = true;
                            matchData.setPausedType(pauseType);
                            shownData.setPauseType(pauseType);
                            shownData.setAttackTimePaused(true);
                            shownData.addPause(shownData.getRightId(), 1);
                            if (ui != null) {
                                ui.schedulePauseTime(pauseType, shownData.getPauseTime() / 1000);
                            }
                        }
                    } else {
                        shownData.setPauseTime(0);
                        if (ui != null) {
                            ui.cancelPausedTimer();
                        }
                    }
                    break;
                case 1:
                    LogUtils.i(TAG, "GET 状态 <<<：" + dataPack);
                    // Only a new section counts as a device action, but every status report is
                    // uploaded.
                    if (param != shownData.getCurrentSection()) {
                        syncAction = false;
                    }
                    matchData.setStatus(param);
                    shownData.setCurrentSection(matchData.getStatus());
                    if (ui != null) {
                        updateUISectionText(matchData.getStatus());
                    }
                    uploadMatchInfo = true;
                    break;
                case 11:
                    LogUtils.i(TAG, "GET 暂停 <<<：" + dataPack);
                    break;
                case 8:
                    LogUtils.i(TAG, "GET 比赛时间 <<<：" + dataPack);
                    // Tenths become milliseconds for the board and seconds for matchData. For
                    // example, 5995 gives 599500 ms and 599 s.
                    long time = param * 100L;
                    if (ui != null) {
                        ui.setTimerTime(time);
                    }
                    // 实现时间同步，到服务器
                    matchData.setTimerTime(param / 10);
                    shownData.setMatchTimeMS(time);
                    // While the attack clock runs, time ticks do not schedule a push unless a
                    // later report in the batch sets the flag again. Ticks are uploaded only while
                    // the match clock is stopped.
                    if (!shownData.isAttackTimePaused()) {
                        updateMatchInfo = false;
                    }
                    if (shownData.isMatchTimePaused()) {
                        uploadMatchInfo = true;
                    }
                    break;
                case 9:
                    LogUtils.i(TAG, "GET 进攻时间 <<<：" + dataPack);
                    time = param * 100L;
                    boolean resume = false;
                    // A jump of more than one second while the attack clock runs is treated as a
                    // reset. For example, 12000 ms shown and 240 reported (24000 ms) sets a new
                    // 24-second target, which is pushed at once from a cloned snapshot.
                    if (!shownData.isAttackTimePaused()) {
                        resume = Math.abs(time - shownData.getAttackTimeMS()) > 1000L;
                    }
                    if (ui != null) {
                        ui.setAttackTimerTime(time);
                    }
                    shownData.setAttackTimeMS(time);
                    if (resume) {
                        LogUtils.i(TAG, "复位");
                        shownData.setDesireAttackTimeMS(time);
                        pushMatchInfo(shownData.clone(), false, false);
                    }
                    break;
                case 14:
                    break;
                case 15:
                    break;
                case 13:
                    LogUtils.i(TAG, "GET 交换 <<<：" + dataPack);
                    // Param 1 means the device has A on the right. The board swaps only when its
                    // own orientation disagrees; for example, param 1 with A on the left swaps,
                    // and param 0 with A on the left does nothing.
                    if (param == 1 && shownData.isALeftBRight()
                            || param == 0 && !shownData.isALeftBRight()) {
                        shownData.exchanged();
                        shownData.setALeftBRight(matchData.getHomeTeamID().equals(shownData.getLeftId()));
                    }
                    if (ui != null) {
                        ui.updateUI(shownData);
                    }
                    break;
                case 18:
                    LogUtils.i(TAG, "GET 比赛时间 启停 <<<：" + dataPack);
                    boolean matchTimePaused = shownData.isMatchTimePaused();
                    // Any start or stop report shows the match clock. Stopping marks the match
                    // time-paused only while the UI timer is above zero.
                    shownData.setMatchTimeEnabled(true);
                    if (param == 0) {
                        if (ui != null && ui.getTimerViewTime() > 0) {
                            matchData.setPausedType(Common.PAUSE_TIME);
                        }
                        shownData.setMatchTimePaused(true);
                        if (ui != null && shownData.isMatchTimePaused() != matchTimePaused) {
                            ui.pauseTimer(1, isTimeSeparateControl());
                        }
                    } else {
                        matchData.setPausedType(Common.PAUSE_NO);
                        shownData.setMatchTimePaused(false);
                        if (ui != null && shownData.isMatchTimePaused() != matchTimePaused) {
                            ui.cancelPausedTimer();
                            ui.resumeTimer(1, isTimeSeparateControl());
                        }
                    }
                    // Only a real change of state triggers a push and a non-sync upload, so a
                    // repeated start or stop report changes nothing.
                    if (shownData.isMatchTimePaused() != matchTimePaused) {
                        updateMatchInfo = true;
                        uploadMatchInfo = true;
                        syncAction = false;
                    }
                    break;
                case 19:
                    LogUtils.i(TAG, "GET 进攻时间 启停 <<<：" + dataPack);
                    boolean attackTimePaused = shownData.isAttackTimePaused();
                    shownData.setAttackTimeEnable(true);
                    // The attack clock is marked end-paused when it has already run out, which
                    // keeps updateShownData from resuming it.
                    shownData.setAttackTimeEndPaused(shownData.getAttackTimeMS() <= 0);
                    if (param == 0) {
                        shownData.setAttackTimePaused(true);
                        if (ui != null && shownData.isAttackTimePaused() != attackTimePaused) {
                            ui.pauseTimer(2, isTimeSeparateControl());
                        }
                    } else {
                        shownData.setAttackTimePaused(false);
                        if (ui != null && shownData.isAttackTimePaused() != attackTimePaused) {
                            ui.cancelPausedTimer();
                            ui.resumeTimer(2, isTimeSeparateControl());
                        }
                    }
                    // Attack clock starts and stops are pushed but not uploaded.
                    if (attackTimePaused != shownData.isAttackTimePaused()) {
                        updateMatchInfo = true;
                    }
                    break;
                case 16:
                    LogUtils.i(TAG, "GET 比赛时间 显隐 <<<：" + dataPack);
                    // Hiding the match clock also stops it and pauses the UI timer.
                    shownData.setMatchTimeEnabled(param == 1);
                    if (!shownData.isMatchTimeEnabled()) {
                        shownData.setMatchTimePaused(true);
                        ui.pauseTimer();
                    }
                    ui.setShowMatchTime(shownData.isMatchTimeEnabled());
                    break;
                case 17:
                    LogUtils.i(TAG, "GET 进攻时间 显隐 <<<：" + dataPack);
                    shownData.setAttackTimeEnable(param == 1);
                    if (ui != null) {
                        ui.setShowAttackTime(shownData.isAttackTimeEnable());
                    }
                    break;
                case 20:
                    LogUtils.i(TAG, "GET 球权 <<<：" + dataPack);
                    // 1 gives possession to the left, 2 to the right, and any other value clears
                    // both.
                    switch (param) {
                        case 0x01:
                            shownData.setLeftControl(true);
                            shownData.setRightControl(false);
                            break;
                        case 0x02:
                            shownData.setLeftControl(false);
                            shownData.setRightControl(true);
                            break;
                        case 0x00:
                        default:
                            shownData.setLeftControl(false);
                            shownData.setRightControl(false);
                            break;
                    }
                    if (ui != null) {
                        ui.setBallControl(shownData.getCurrentBallControl());
                    }
                    break;
                case 21:
                    LogUtils.i(TAG, "GET 讯响 <<<：" + dataPack);
                    pushMatchInfo(param > 0);
                    break;
                default:
                    break;
            }
        }
        // After the batch, the timer in matchData is taken from the UI view in seconds.
        if (ui != null) {
            matchData.setTimerTime(ui.getTimerViewTime() / 1000L);
        }
        if (updateMatchInfo || uploadMatchInfo) {
            // Pushes are debounced to 150 ms after the last batch, so bursts of reports produce
            // one push.
            mH.removeCallbacks(pushMatchInfoRunnable, null);
            mH.postDelayed(pushMatchInfoRunnable, 150);
        }
        if (uploadMatchInfo) {
            upMatchInfoToServer(syncAction);
        }
    }

    /**
     * 1 point maps to a one-point shot under 3v3 rules and to a free throw otherwise, while 2 and
     * 3 map to field goals. Other values still post an event, with type -1 and an empty name. The
     * record time is match seconds minus the AI delay, clamped at 0. For example, 300000 ms with a
     * 5-second delay gives 295.
     */
    private void handleScore(int param, boolean home) {
        if (param < 0) {
            return;
        }

        int eventType;
        String buttonName = "";
        switch (param) {
            case 1:
                if (matchData.getMatchRulesInt() == MatchRules.Basketball.RULES_3V3) {
                    eventType = MatchEvent.Basketball.ONE_SHORTS;
                    buttonName = "1分命中";
                } else {
                    eventType = MatchEvent.Basketball.FREE_THROW;
                    buttonName = "罚篮命中";
                }

                break;
            case 2:
                eventType = MatchEvent.Basketball.TWO_POINTS;
                buttonName = "2分命中";
                break;
            case 3:
                eventType = MatchEvent.Basketball.THREE_POINTS;
                buttonName = "3分命中";
                break;
            default:
                // 不生成事件
                eventType = -1;
                break;
        }
        checkEventCreator();

        long recordTime = shownData.getMatchTimeMS() / 1000;
        if (liveRoomDetector != null) {
            recordTime = Math.max(0, recordTime - liveRoomDetector.getAiDelay());
        }
        EventBasketDataBean dataBean = eventCreator.player(null)
                .isRight(!home)
                .time(recordTime)
                .actionType(eventType)
                .requestNiceTime(shouldReqNiceTime(eventType))
                .create();
        dataBean.setButtonName(buttonName);
        commandManager.postCommand(dataBean);
    }

    /**
     * Posts action type 7 for the given side, with highlight requests controlled by
     * shouldReqNiceTime.
     */
    private void handleFoul(int param, boolean home) {
        checkEventCreator();
        if (param < 0) {
            return;
        }

        commandManager.postCommand(eventCreator.player(null)
                .actionType(7)
                .requestNiceTime(shouldReqNiceTime(7))
                .isRight(!home)
                .create());
    }

    /**
     * The creator is built once with the match, teams and live room that are current at that time.
     * Its status is refreshed on every call.
     */
    private void checkEventCreator() {
        if (eventCreator == null) {
            eventCreator = BasketballEventCreator.get()
                    .matchData(matchData)
                    .teamA(teamA)
                    .teamB(teamB)
                    .roomID(liveRoomDetector.getLiveRoomID())
                    .player(null);
        }
        eventCreator.status(matchData.getStatus());
    }

    /**
     * Under 3v3, two-point and one-point shots may request highlights; under other rules,
     * two-point and three-point shots may. The "conf_bsnt_score" setting decides, and defaults to
     * true. Every other event returns false.
     */
    private boolean shouldReqNiceTime(int eventType) {
        SharePreUtil sharePreUtil = new SharePreUtil(CommonAppConfig.appContext);
        if (matchData.getMatchRulesInt() == MatchRules.Basketball.RULES_3V3) {
            if (eventType == MatchEvent.Basketball.TWO_POINTS
                    || eventType == MatchEvent.Basketball.ONE_SHORTS) {
                return sharePreUtil.getValue("conf_bsnt_score", true);
            }
        } else {
            if (eventType == MatchEvent.Basketball.TWO_POINTS
                    || eventType == MatchEvent.Basketball.THREE_POINTS) {
                return sharePreUtil.getValue("conf_bsnt_score", true);
            }
        }
        return false;
    }


    /**
     * Requests a highlight clip from the event's recorded time, counting down, with the AI delay
     * as offset and the match period for the title. A success message is shown only when showToast
     * is true and the code is 200; failures are only logged.
     */
    public void requestGreatMomentCreation(String name,
                                           int eventType,
                                           EventBasketDataBean dataBean,
                                           boolean showToast) {
        if (matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            return;
        }
        if (niceTimeReqManager == null) {
            niceTimeReqManager = new NiceTimeReqManager(getContext());
        }
        NiceTimeParam niceTimeParam = niceTimeReqManager
                .paramBuilder()
                .matchID(matchData.getMatchID())
                .sportType(matchData.getSportType())
                .roomId(liveRoomDetector.getLiveRoomID())
                .teamID(dataBean.getTeamID())
                .teamName(dataBean.getTeamName())
                .teamType(TeamType.toCommandTeamType(dataBean.getHomeOrAway()))
                .tag(name)
                .eventType(eventType)
                .build();
        int aiDelay = liveRoomDetector != null ? liveRoomDetector.getAiDelay() : 0;
        niceTimeReqManager.request()
                .timerTime((int) dataBean.getTime())
                .countDownMode(true)
                .trueTime(XqmTimeUtil.getNetTimeMillis())
                .aiOffset(aiDelay)
                .niceParam(niceTimeParam)
                .status(matchData.getStatus())
                .quarter(matchData.getQuarter())
                .otQuarter(matchData.getOtQuarter())
                .eventName(name)
                .generateTitle()
                .start(getContext(), new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> baseBean) {
                        if (baseBean.getCode() != 401
                                && baseBean.getCode() != 405
                                && showToast && baseBean.getCode() == 200) {
                            ui.showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        LogUtils.e(TAG, throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }
                });
    }

    /**
     * Runs once loading finishes. On API 23 and later the auto-save runs every time the main loop
     * goes idle, limited by syncToLocal; before that it starts after 30 seconds and then repeats
     * every 60 seconds. It prompts to connect if no controller is linked.
     */
    private void onMatchInfoLoaded() {
        pushMatchInfo(false);
        if (ui != null) {
            ui.updateUI(shownData);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(autoSyncLocalRunner);
            Looper.getMainLooper().getQueue().addIdleHandler(autoSyncLocalRunner);
        } else {
            mH.removeCallbacks(autoSyncLocalRunner);
            mH.postDelayed(autoSyncLocalRunner, AUTO_SYNC_DELAY);
        }

        if (hwController == null || !hwController.connected()) {
            showNotConnectRemind();
        }
    }

    /**
     * Uploads are debounced to 800 ms after the last request of the same kind.
     */
    private void upMatchInfoToServer(boolean goForSection) {
        Runnable runnable = goForSection ? uploadMatchInfoForSyncAction : uploadMatchInfo;
        mH.removeCallbacks(runnable);
        mH.postDelayed(runnable, 800);
    }

    private static final int AUTO_SYNC_DELAY = 30 * 1000;

    /**
     * The first call only starts the timer, so a first refresh request is skipped as too soon.
     * Other refresh requests save unless the last save was under one second ago. Without refresh,
     * a save happens only after 30 seconds and only outside Unopened and playing periods; during
     * those, the 30-second window just restarts. The save itself runs on a background thread.
     */
    private void syncToLocal(boolean refresh) {
        if (lastSyncTime < 0) {
            lastSyncTime = SystemClock.elapsedRealtime();
        }
        if (refresh || SystemClock.elapsedRealtime() - lastSyncTime >= AUTO_SYNC_DELAY) {
            if (!refresh && (matchData.getStatus() == MatchState.Basketball.Unopened || MatchState.Basketball.isStatusPlaying(matchData.getStatus()))) {
                lastSyncTime = SystemClock.elapsedRealtime();
                return;
            }
            LogUtils.I(TAG, "数据同步运行中，同步数据到本地");
            // save local
            if (SystemClock.elapsedRealtime() - lastSyncTime < 1000) {
                LogUtils.I(TAG, "数据保存操作过于频繁，忽略掉小于1s内的操作");
                return;
            }
            lastSyncTime = SystemClock.elapsedRealtime();
            ThreadUtils.runOnSubThread(this::syncToLocal);
        }
    }

    private class UploadMatchInfoRunnable implements Runnable {

        private final boolean syncAction;

        public UploadMatchInfoRunnable(boolean syncAction) {
            this.syncAction = syncAction;
        }

        @Override
        public void run() {
            uploadMatchInfo(buildMatchInfoSaveParam(syncAction), false, false);
        }
    }


    private class AutoSyncLocalRunner implements Runnable, MessageQueue.IdleHandler {

        @Override
        public boolean queueIdle() {
            syncToLocal(false);
            return true;
        }

        @Override
        public void run() {
            syncToLocal(true);
            mH.postDelayed(this, 60 * 1000L);
        }
    }

    /**
     * While syncAction is set and a team timeout is active, the filter leaves out the paused and
     * pausedType fields and keeps every other field, so a sync upload does not end a timeout on
     * the server. Otherwise the default field filter applies. Time is sent in seconds from the
     * board, and the overtime count only in overtime statuses.
     */
    private SaveBasketballMatchParam buildMatchInfoSaveParam(boolean syncAction) {
        SaveBasketballMatchParam param = new SaveBasketballMatchParam();
        param.setFilter(new LyBaseBean.NoDBFieldsFilter() {
            @Override
            public boolean apply(Object source, String name, Object value) {
                if (syncAction && (matchData.getPausedType() == Common.PAUSE_HOME || matchData.getPausedType() == Common.PAUSE_AWAY)) {
                    return !"pausedType".equals(name) && !"paused".equals(name);
                }
                return super.apply(source, name, value);
            }
        });
        param.setMatchId(matchData.getMatchID());
        param.setPaused(matchData.isPaused());
        param.setPausedType(matchData.getPausedType());
        param.setStatus(matchData.getStatus());
        param.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        param.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        param.setTime(String.valueOf(shownData.getMatchTimeMS() / 1000L));
        param.setScoreData(getUploadScoreData(null));
        if (param.getStatus() == MatchState.Basketball.Overtime ||
                param.getStatus() == MatchState.Basketball.OvertimeFinish) {
            param.setOverTimeQuarter(matchData.getOtQuarter());
        }
        return param;
    }

    private BasketballScoreData getUploadScoreData(String commandID) {
        // Totals come from matchData and the five period scores from the team beans, in the order
        // that syncScore reads back. Time is the stored timer in seconds.
        return BasketballScoreData.builder()
                .commandID(commandID)
                .status(matchData.getStatus())
                .time(String.valueOf(matchData.getTimerTime()))
                .paused(matchData.isPaused())
                .pausedType(matchData.getPausedType())
                .homeClothesColor(String.valueOf(matchData.getHomeClothesColor()))
                .homeColor(matchData.getHomeClothesColor())
                .awayClothesColor(String.valueOf(matchData.getAwayClothesColor()))
                .awayColor(matchData.getAwayClothesColor())
                .aScore(matchData.getHomeScoreAll(),
                        teamA.getFirstPeriodScore(),
                        teamA.getSecondPeriodScore(),
                        teamA.getThirdPeriodScore(),
                        teamA.getFourPeriodScore(),
                        teamA.getOverTimeScore())
                .bScore(matchData.getAwayScoreAll(),
                        teamB.getFirstPeriodScore(),
                        teamB.getSecondPeriodScore(),
                        teamB.getThirdPeriodScore(),
                        teamB.getFourPeriodScore(),
                        teamB.getOverTimeScore())
                .otQuarter(matchData.getOtQuarter())
                .build();
    }

    // region 2CMD Devices

    public void bindHWController(HWControl hwController) {
        // Later packets go to this controller once it is connected.
        this.hwController = hwController;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    @Override
    public void setMatchData(MatchListDataBean matchData) {
        this.matchData = matchData;
    }

    public SRShownData getShownData() {
        return shownData;
    }


    public boolean isTimeSeparateControl() {
        return timeControlMode == 2;
    }


    public void unbindHWController() {
        // After unbinding, sendCMD skips every packet.
        hwController = null;
    }

    // endregion

    private void hwCancelPause(int pauseType) {
        // Sends the zero-length timeout matching the given type rather than the board's current
        // one: command 4 for home, 5 for away, 11 otherwise.
        if (pauseType == Common.PAUSE_HOME) {
            // 主队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(4).byteCount(2).param(0).build(), false);
        } else if (pauseType == Common.PAUSE_AWAY) {
            // 客队暂停
            sendCMD(ExchangeCommandData.newBuilder().command(5).byteCount(2).param(0).build(), false);
        } else {
            sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(0).build(), false);
        }
        pushMatchInfo(false);
    }

    private void showNotConnectRemind() {
        // The flag is cleared before the dialog is shown, so the prompt appears once even if no
        // view is attached.
        if (remindConnectDevice) {
            remindConnectDevice = false;

            if (ui != null) {
                ui.showErrorDialog("连接设备", "当前未连接任何设备，是否立即搜索并连接？", "连接", true, () -> ui.onConnectButtonClicked());
            }
        }
    }

    /**
     * Left empty; sendCMD passes its own callback with each packet.
     */
    @Override
    public void onSendDataSuccess() {

    }

    @Override
    public void onSendDataFaield(Throwable throwable) {

    }


}
