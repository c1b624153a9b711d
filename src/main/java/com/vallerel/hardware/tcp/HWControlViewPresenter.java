/*
 * Runs a basketball match screen and keeps three copies of its state in step: the match record
 * (matchData) with home and away stats (teamA, teamB), the scoreboard model (shownData), and an
 * external hardware controller reached through hwController. Operator actions come in through the
 * hw* methods. Each one updates shownData and matchData, sends a command packet through sendCMD,
 * pushes a live snapshot over the web socket and uploads the match to the server. Packets sent
 * back by the device come in through onDataArrived and follow the same path the other way.
 * Broadcast callbacks from other clients refresh scores, colors, fouls and status, then resync the
 * device. The constructor loads local data, onCreate registers receivers and fetches team data and
 * then match info, and onDestroy saves everything and unregisters.
 */
package com.vallerel.hardware.tcp;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchStateListProvider;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.hardware.tcp.data.DataComparator;
import com.vallerel.hardware.tcp.data.DataPack;
import com.vallerel.hardware.tcp.data.ExchangeCommandData;
import com.vallerel.hardware.tcp.data.MatchInitialSyncData;
import com.vallerel.hardware.tcp.data.MatchSyncData;
import com.vallerel.hardware.tcp.data.SRShownData;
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

public class HWControlViewPresenter extends MatchDataPresenter implements SRCMD, HWDeviceControlService.ScanCallback, HWDeviceControlService.ConnectionCallback, HWDeviceControlService.DataArrivedCallback, HWDeviceControlService.SendDataCallback {
    private static final String TAG = "HWControl-P";
    /**
     * Used in two places, in milliseconds. It is the delay before the first autoSyncLocalRunner
     * run on platforms without idle handlers, and it is the minimum gap between idle-time local
     * saves in syncToLocal(boolean).
     */
    private static final int AUTO_SYNC_DELAY = 30 * 1000;

    /**
     * The typed view passed to the constructor. Timer, score, status and dialog calls go through
     * it.
     */
    private HWControlView ui;

    @Override
    public MatchListDataBean matchData() {
        return matchData;
    }

    /**
     * Bound to the main looper, so every delayed upload, push and pre-M auto sync runs on the UI
     * thread. Each can be cancelled with removeCallbacks before it is reposted.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());

    private MatchListDataBean matchData;
    /**
     * The scoreboard model that is mirrored to the device. It stores scores, pauses and fouls by
     * team id and maps them onto left and right sides through leftId, rightId and the aLeftBRight
     * flag. It is persisted per match and user.
     */
    private SRShownData shownData;
    /**
     * The live room id looked up in onCreate. It is null before that. It is passed to the event
     * creator and to nice-time requests.
     */
    private String roomID;

    private HWController hwController;
    private BSMatchReceiver bsMatchReceiver;
    private WebSocketStateReceiver webSocketStateReceiver;
    private MatchStatusChecker statusChecker;
    private BasketballEventCreator eventCreator;

    /**
     * teamA is always home and teamB always away. Neither is null after the constructor, because
     * loadTeamDataLocal creates empty beans when the database has none. getTeamMatchData may later
     * replace them with the server's stat objects.
     */
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;

    /**
     * A one-shot flag, so the "no device connected" dialog appears at most once for each
     * presenter.
     */
    private boolean remindConnectDevice = true;
    /**
     * failedPostCommand and failedUploadMatchInfo together drive the failed-upload icon, which
     * shows while either is true. Each flag is cleared only by a later success of its own kind: a
     * posted command or a match upload.
     */
    private boolean failedPostCommand = false;
    private boolean failedUploadMatchInfo = false;

    /**
     * The match time in milliseconds as it was loaded or created in loadShownDataLocal.
     */
    private long uncheckShownMatchTime = 0;
    private BasketballCommandManager commandManager = null;
    private NiceEventConverter niceEventConverter = null;
    private NiceTimeReqManager niceTimeReqManager = null;

    /**
     * The steps run in this order for a reason. The exit fields are merged from the stored record
     * before setMatchData. The section length is defaulted before loadShownDataLocal, because
     * getSectionTimeMS reads it when a new model is built. Team data is loaded before
     * updateShownData, which reads pauses and fouls from teamA and teamB.
     */
    public HWControlViewPresenter(HWControlView v, LifecycleOwner owner, MatchListDataBean data) {
        super(v, owner);
        ui = v;
        // Only the bsExit* fields come from the stored copy; every other value in data wins.
        // saveDataOnExit writes those fields when the operator leaves this screen.
        MatchListDataBean tempData = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), data.getMatchID(), data.getSportType());
        if (tempData != null) {
            data.setBsExitTimeMS(tempData.getBsExitTimeMS());
            data.setBsExitTime(tempData.getBsExitTime());
            data.setBsExitStatus(tempData.getBsExitStatus());
        }
        setMatchData(data);
        // The section length is stored as a seconds string. A non-positive value falls back to
        // 600, which is ten minutes.
        if (data.getTimeValue() <= 0)
            data.setTime(String.valueOf(10 * 60));
        loadTeamDataLocal();
        loadShownDataLocal();
        updateShownData();
        // This overrides any stored side layout, so even a restored shownData starts with home on
        // the left and away on the right.
        shownData.setLeftId(data.getHomeTeamID());
        shownData.setRightId(data.getAwayTeamID());
        shownData.setALeftBRight(true);
    }

    @Override
    public void setMatchData(MatchListDataBean data) {
        matchData = data;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public SRShownData getShownData() {
        return shownData;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // For a challenge match the live-room lookup uses the challenge match id instead of the
        // match id.
        roomID = CommonDBUtil.ScoreboardLiveConf.findLiveId(UserDataManager.getInstance().getUserId(), matchData.isChallengeMatch() ? matchData.getChallengeMatchID() : matchData.getMatchID(), matchData.getSportType());
        initOperators();
        regRegisters();
        // The loading indicator stays up until the getMatchInfo callbacks, or the failure and
        // cancel paths of getTeamMatchData, hide it.
        showLoading("正在加载比赛数据，请稍侯...");
        getTeamMatchData(false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // autoSyncLocalRunner was installed as an idle handler on M and above and as a delayed
        // runnable below M (see onMatchInfoLoaded), so the removal follows the same branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(autoSyncLocalRunner);
        } else {
            mH.removeCallbacks(autoSyncLocalRunner, null);
        }
        mH.removeCallbacks(autoSyncLocalRunner, null);
        // Saves match, scoreboard and team data before the receivers go away, so the next open can
        // restore from the database.
        syncToLocal();
        unRegRegisters();
        if (statusChecker != null) {
            statusChecker.stopCheck();
            statusChecker.release();
        }
        super.onDestroy(owner);
    }

    /**
     * Changes the model only: no device command, push or upload follows.
     */
    public void updateMatchTime(long ms) {
        shownData.setMatchTimeMS(ms);
    }

    /**
     * A shot clock at or below zero is marked as paused because it ran out. updateShownData checks
     * attackTimeEndPaused so that it will not auto-resume an expired clock.
     */
    public void updateAttackTime(long ms) {
        shownData.setAttackTimeMS(ms);
        if (ms <= 0) {
            shownData.setAttackTimeEndPaused(true);
            shownData.setAttackTimePaused(true);
        }
    }

    /**
     * 根据运行状态、赛制，获取对应段位应有的倒计时时间
     *
     * @return 返回时间，单位ms
     */
    public long getSectionTimeMS() {
        // For status 0 or a playing status this returns the section length in milliseconds, for
        // example "600" gives 600000. Any other status gets a fixed 120000. An empty or
        // non-numeric time string is rewritten to "600" first, so this call can also repair
        // matchData.
        if (matchData.getStatus() == 0 || MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
            if (TextUtils.isEmpty(matchData.getTime()) || !TextUtils.isDigitsOnly(matchData.getTime())) {
                matchData.setTime(String.valueOf(10 * 60));
            }
            return matchData.getTimeValue() * 1000L;
        }
        return 2 * 60 * 1000;
    }

    /**
     * 更改赛程进度
     */
    public void changeStatus(PeriodBean m) {
        int lastStatus = matchData.getStatus();
        // The new status is always stored and then uploaded and pushed. Clock resets and device
        // commands happen only when the period actually changes.
        boolean isSectionChanged = m.periodType != lastStatus;
        matchData.setStatus(m.periodType);
        // The paused type becomes 0 when the previous status was 0 or the new status is not
        // playing, and 4 otherwise. Going from 0 into a playing period leaves the clock unpaused
        // in the record, while moving between periods keeps it paused (4).
        matchData.setPausedType(lastStatus == 0 || !MatchState.Basketball.isStatusPlaying(matchData.getStatus()) ? 0 : 4);
        if (isSectionChanged) {
            // Section start times are recorded as Beijing-time seconds, only for statuses 1, 3, 5,
            // 7 and 10. Any other status records no timestamp.
            switch (matchData.getStatus()) {
                case 1:
                    matchData.setSectionStartTime1(TimeUtils.getBJTimeStampS());
                    break;
                case 3:
                    matchData.setSectionStartTime2(TimeUtils.getBJTimeStampS());
                    break;
                case 5:
                    matchData.setSectionStartTime3(TimeUtils.getBJTimeStampS());
                    break;
                case 7:
                    matchData.setSectionStartTime4(TimeUtils.getBJTimeStampS());
                    break;
                case 10:
                    matchData.setSectionOverTime(TimeUtils.getBJTimeStampS());
                    break;
            }
            shownData.setCurrentSection(matchData.getStatus());
            shownData.setMatchTimeMS(getSectionTimeMS());
            // The record's timer is in seconds, for example 600000 ms gives 600.
            matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
            ui.pauseTimer();
            updateUISectionText(matchData.getStatus());
            // Status 0 and playing statuses reset the shot clock to an enabled but paused 24000
            // ms. Non-playing statuses disable the clock and zero it, but keep the desired value
            // at 24000 for the next period.
            if (matchData.getStatus() == 0) {
                shownData.setAttackTimeEnable(true);
                shownData.setAttackTimePaused(true);
                shownData.setDesireAttackTimeMS(24000L);
                shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
            } else {
                if (!MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
                    shownData.setAttackTimeEnable(false);
                    shownData.setAttackTimePaused(true);
                    shownData.setDesireAttackTimeMS(24000L);
                    shownData.setAttackTimeMS(0L);
                } else {
                    shownData.setAttackTimeEnable(true);
                    shownData.setAttackTimePaused(true);
                    shownData.setDesireAttackTimeMS(24000L);
                    shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
                }
            }
            ui.setTimerTime(shownData.getMatchTimeMS());
            ui.setShowAttackTime(shownData.isAttackTimeEnable());
            ui.setAttackTimerTime(shownData.getAttackTimeMS());
            // The device is told to pause both clocks before it receives command 1 with the new
            // status. The view was paused above for the same reason.
            sendMatchTimeCMD(true);
            sendAttackTimeCMD(true);
            sendCMD(ExchangeCommandData.newBuilder().command(1).param(matchData.getStatus()).build(), false);
        }
        // Runs on every call, even when the period is unchanged, so a repeated selection still
        // re-uploads with a toast and pushes without sound.
        uploadMatchInfo(false, true);
        pushMatchInfo(false);
    }

    /**
     * 是否可以进行比分等操作
     */
    public boolean canOperate() {
        // Statuses -100 and 0 both block score and similar operations. Every other status allows
        // them.
        return this.matchData.getStatus() != -100 && this.matchData.getStatus() != 0;
    }

    public boolean isCountDownPaused() {
        // Pause types 1, 2 and 3 count as a countdown pause. Type 4, which marks a plain clock
        // stop, does not.
        return shownData.getPauseType() == 2 || shownData.getPauseType() == 3 || shownData.getPauseType() == 1;
    }

    public boolean checkAttackTimeAvailable() {
        return shownData.isAttackTimeEnable();
    }

    /**
     * 获取球队队员参与的比赛数据，更新对应数据到比分控制器，
     *
     * @param fromNet 是否是由广播接收器被动唤起的刷新操作。
     */
    public void getTeamMatchData(final boolean fromNet) {
        // On a successful response the status, timer, pause, per-period scores, colors and team
        // stats are copied into matchData and the team beans, saved, and projected into shownData.
        // getMatchInfo then runs, and its callbacks hide the loading indicator. A network failure
        // shows an error dialog whose only action finishes the view.
        NetworkFactory.getBaskTeamPlayerData(CommonAppConfig.appContext, matchData.getMatchID(), new RequestService.ObjectCallBack<BaskMatchDataBean>() {
            @Override
            public void onWin(BaseBean<BaskMatchDataBean> response) {
                boolean isMatchChanged = false;
                if (response.getCode() == 200 && response.getData() != null) {
                    BaskMatchDataBean data = response.getData();
                    BaskMatchDataBean.MatchInfoBean matchInfo = data.getMatchInfo();
                    if (matchInfo != null) {
                        // Only the status is compared. Score or clock differences do not count as
                        // a change.
                        isMatchChanged = matchData.getStatus() != matchInfo.getStatusX();
                        matchData.setStatus(matchInfo.getStatusX());
                        // Before the match starts a server time of 0 means the clock has not been
                        // set, so the configured section length in seconds is used instead.
                        if (matchInfo.getTime() == 0 && matchData.getStatus() == 0) { // 刚开始时，需要刷新比赛时间，类似设置界面时间进行刷新
                            matchData.setTimerTime(matchData.getTimeValue());
                        } else {
                            matchData.setTimerTime(matchInfo.getTime());
                        }
                        // The server's paused type is used only when its paused flag is set;
                        // otherwise the type is 0.
                        if (matchInfo.isPaused()) {
                            matchData.setPausedType(matchInfo.getPausedType());
                        } else {
                            matchData.setPausedType(0);
                        }
                        // In each per-period score object H goes to home (teamA) and A to away
                        // (teamB). Periods missing from the response keep their earlier values.
                        if (matchInfo.getScoreOne() != null) {
                            teamA.setFirstPeriodScore(matchInfo.getScoreOne().getH());
                            teamB.setFirstPeriodScore(matchInfo.getScoreOne().getA());
                        }
                        if (matchInfo.getScoreTwo() != null) {
                            teamA.setSecondPeriodScore(matchInfo.getScoreTwo().getH());
                            teamB.setSecondPeriodScore(matchInfo.getScoreTwo().getA());
                        }
                        if (matchInfo.getScoreThree() != null) {
                            teamA.setThirdPeriodScore(matchInfo.getScoreThree().getH());
                            teamB.setThirdPeriodScore(matchInfo.getScoreThree().getA());
                        }
                        if (matchInfo.getScoreFour() != null) {
                            teamA.setFourPeriodScore(matchInfo.getScoreFour().getH());
                            teamB.setFourPeriodScore(matchInfo.getScoreFour().getA());
                        }
                        if (matchInfo.getScoreOT() != null) {
                            teamA.setOverTimeScore(matchInfo.getScoreOT().getH());
                            teamB.setOverTimeScore(matchInfo.getScoreOT().getA());
                        }
                        if (matchInfo.getScoreAll() != null) {
                            matchData.setHomeScoreAll(matchInfo.getScoreAll().getH());
                            matchData.setAwayScoreAll(matchInfo.getScoreAll().getA());
                            teamA.setScore(matchData.getHomeScoreAll());
                            teamB.setScore(matchData.getAwayScoreAll());
                        }
                        matchData.updateUmpireAndCourt(matchInfo);
                        matchData.setHomeClothesColor(matchInfo.getHomeClothesColor());
                        matchData.setAwayClothesColor(matchInfo.getAwayClothesColor());
                        CommonDBUtil.saveOrUpdateMatchData(matchData, 1);
                    }
                    teamA.setColor(matchData.getHomeClothesColor());
                    teamB.setColor(matchData.getAwayClothesColor());

                    // A team block is applied only when its stat list is present. That stat list
                    // object then replaces teamA, with id, type 0, logo and match id filled in.
                    // The timeout count mirrors the server's suspended count.
                    if (data.getHome() != null && data.getHome().getTeamStatList() != null) {
                        matchData.setHomeTeamID(data.getHome().getTeamID());
                        matchData.setHomeTeamPhoto(data.getHome().getTeamLogo());
                        matchData.setHomeTeamName(data.getHome().getTeamName());

                        teamA = data.getHome().getTeamStatList();
                        teamA.setTeamID(matchData.getHomeTeamID());
                        teamA.setTeamType(0);
                        teamA.setTeamLogo(data.getHome().getTeamLogo());
                        teamA.setMatchId(matchData.getMatchID());
                        teamA.setPauseCount(data.getHome().getTeamStatList().getSuspended());
                        teamA.setTimeOut(teamA.getPauseCount());
                        teamA.setFoul(data.getHome().getTeamStatList().getFoul());
                        // Quarter fouls are stored against the status in force after the update
                        // above.
                        teamA.setQuarterFoul(data.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                    }
                    if (data.getAway() != null && data.getAway().getTeamStatList() != null) {
                        matchData.setAwayTeamID(data.getAway().getTeamID());
                        matchData.setAwayTeamPhoto(data.getAway().getTeamLogo());
                        matchData.setAwayTeamName(data.getAway().getTeamName());

                        teamB = data.getAway().getTeamStatList();
                        teamB.setTeamID(matchData.getAwayTeamID());
                        teamB.setTeamType(1);
                        teamB.setTeamLogo(data.getAway().getTeamLogo());
                        teamB.setMatchId(matchData.getMatchID());
                        teamB.setPauseCount(data.getAway().getTeamStatList().getSuspended());
                        teamB.setTimeOut(teamB.getPauseCount());
                        teamB.setFoul(data.getAway().getTeamStatList().getFoul());
                        teamB.setQuarterFoul(data.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                    }
                    // Both teams are saved even when one side's block was skipped, so the existing
                    // local bean is re-saved.
                    CommonDBUtil.saveBasketballTeamData(teamA);
                    CommonDBUtil.saveBasketballTeamData(teamB);
                } else {
                    if (!TextUtils.isEmpty(response.getMsg()))
                        showToast(response.getMsg());
                }
                updateShownData();
                // Only a refresh triggered by a web-socket reconnect (fromNet), where the status
                // did not change, re-uploads, so the local clock and pause state go back to the
                // server.
                if (fromNet && !isMatchChanged)
                    uploadMatchInfo(buildMatchInfoSaveParam(), false, true);
                getMatchInfo();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex.getMessage());
                hideLoading();
                if (ui != null) {
                    ui.updateUI(shownData);
                    ui.showErrorDialog(null, "获取比赛信息出错: " + ex.getMessage(), null, false, () -> ui.finish());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<BaskMatchDataBean> object) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                hideLoading();
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * 保存比赛数据到服务器，保证不同机器可进行同步。
     *
     * @param finishMatch 此操作是否代表比赛终止
     * @param showToast   是否显示保存成功的Toast提醒
     */
    public void uploadMatchInfo(boolean finishMatch, boolean showToast) {
        // Builds the request from the current state, so the uploaded time comes from shownData as
        // it is now.
        uploadMatchInfo(buildMatchInfoSaveParam(), finishMatch, showToast);
    }

    /**
     * The caller's prebuilt param is sent unchanged. Before the request, matchData is saved
     * locally with the view's timer, so the local record is current even if the request fails. On
     * code 200 the message is toasted only when showToast is set, and finishMatch closes the view.
     * Any other code always toasts the server message.
     */
    public void uploadMatchInfo(final SaveBasketballMatchParam param, final boolean finishMatch, final boolean showToast) {
        if (finishMatch) {
            showLoading(getContext().getResources().getString(R.string.res_wait_ending_the_game));
        }
        // The view timer is in milliseconds and the record in seconds, for example 345600 gives
        // 345.
        matchData.setTimerTime(ui.getTimerViewTime() / 1000);
        CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        NetworkFactory.saveBasketballMatchInfo(getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> response) {
                hideLoading();
                // Any response, success or not, updates the flag, so one good upload clears an
                // earlier failure.
                failedUploadMatchInfo = !response.isSuccess();
                showFailedUploadIcon();
                if (response.getCode() == 200) {
                    if (showToast)
                        showToast(response.getMsg());
                    if (finishMatch) {
                        mUI.finish();
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable t, boolean isOnCallback) {
                hideLoading();
                if (finishMatch) {
                    showToast("操作失败：" + t.getMessage());
                } else {
                    showToast("比赛信息修改失败：" + t.getMessage());
                }
                failedUploadMatchInfo = true;
                showFailedUploadIcon();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> object) {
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

    /**
     * 向服务器推送比赛数据，更新客户端数据
     */
    public void pushMatchInfo(boolean sound) {
        pushMatchInfo(sound, false);
    }

    /**
     * Builds a scoreboard snapshot for live clients and queues it on the web socket, addressed
     * only to this match id. Clock values are millisecond strings clamped at 0. The same
     * Beijing-time stamp goes into both the data and serverTime. cType is 0 when the operator is
     * exiting and 1 otherwise.
     */
    public void pushMatchInfo(boolean sound, boolean isExiting) {
        long currentTime = TimeUtils.getBJTimeStamp();
        BasketballAttackTimeParam.Data data = new BasketballAttackTimeParam.Data();
        data.setAttackTime(String.valueOf(Math.max(0, shownData.getAttackTimeMS())));
        data.setAttackPause(shownData.isAttackTimePaused());
        data.setCurrentTime(String.valueOf(currentTime));
        data.setQuarterTime(String.valueOf(Math.max(0, shownData.getMatchTimeMS())));
        data.setTimePause(shownData.isMatchTimePaused());
        data.setAttackTimeEnabled(shownData.isAttackTimeEnable());
        data.setMatchTimeEnabled(shownData.isMatchTimeEnabled());
        // pauseTime is a fixed 60000 ms whenever the match clock is paused and 0 when it runs. It
        // does not reflect a timeout's real length.
        data.setPauseTime(shownData.isMatchTimePaused() ? 60 * 1000 : 0);
        data.setSoundSpeaker(sound);
        data.setcType(isExiting ? 0 : 1);

        WebSocketSendModel model = new WebSocketSendModel();
        model.setAction("BBScoreBoard");
        model.setCommand("BBScoreBoard");
        model.setServerTime(String.valueOf(currentTime));
        model.setData(data.toString());
        List<String> idList = new ArrayList<>();
        idList.add(getMatchId());
        model.setIds(idList);
        LogUtils.i(TAG, "发送推送数据：" + JSON.toJSONString(model));

        LerayWebSocket.getInstance().addMsg(JSON.toJSONString(model));
    }

    /**
     * 获取当前赛制的比赛段位排列
     */
    public List<PeriodBean> getPeriodList() {
        return getStateListProvider().get();
    }

    public MatchStateListProvider getStateListProvider() {
        // A quarter count of 0 means not set. It is replaced by the default for the local rules
        // and written back into matchData, so later reads see the filled value.
        int defQuarter = matchData.getQuarter();
        if (defQuarter == 0) { // 未设置节数时，按赛制取默认节数
            defQuarter = MatchRules.Basketball.getDefaultQuarter(matchData.getLocalMatchRules());
            matchData.setQuarter(defQuarter);
        }
        return new BasketballMatchStateListProvider(defQuarter);
    }

    /** -------------- 以下是控制器命令执行区域 --------------- **/
    public void hwToggleMatchTime(boolean enabled) {
        shownData.setMatchTimeEnabled(enabled);
        // Command 16 carries the visibility flag as 1 or 0 in a two-byte parameter.
        sendCMD(ExchangeCommandData.newBuilder().command(16)
                .param(shownData.isMatchTimeEnabled() ? 1 : 0).byteCount(2).build(), false);
    }

    /**
     * Changes the model only. Both clocks follow pause, and the record gets paused type 4 or 0.
     */
    public void setTimePaused(boolean pause) {
        shownData.setMatchTimePaused(pause);
        matchData.setPausedType(pause ? 4 : 0);
        shownData.setAttackTimePaused(pause);
    }

    /**
     * 设置主副时间的暂停
     */
    public void hwChangeTimeState(boolean pause) {
        // Commands 18 and 19 get 0 to pause and 1 to run, the same encoding as sendMatchTimeCMD
        // and sendAttackTimeCMD. The upload runs without a toast.
        setTimePaused(pause);
        if (pause) {
            sendCMD(ExchangeCommandData.newBuilder().command(18).param(0).build(), false);
            sendCMD(ExchangeCommandData.newBuilder().command(19).param(0).build(), false);
        }
        if (!pause) {
            sendCMD(ExchangeCommandData.newBuilder().command(18).param(1).build(), false);
            sendCMD(ExchangeCommandData.newBuilder().command(19).param(1).build(), false);
        }
        uploadMatchInfo(false, false);
    }

    /**
     * 设置倒计时暂停/继续
     */
    @Deprecated
    public void hwChangeMatchTimeState(boolean pause) {
        shownData.setMatchTimePaused(pause);
        matchData.setPausedType(pause ? 4 : 0);
        sendMatchTimeCMD(pause);
        uploadMatchInfo(false, false);
    }

    /**
     * 设置倒计时时间
     */
    public void hwUpdateMatchTime(long ms, boolean smoothUpdate) {
        // The difference is taken before the update. The device always receives the new time in
        // tenths of a second (90500 ms gives 905), but changes under one second skip the upload. A
        // smooth update waits for the 800 ms debounced upload, any other change uploads at once.
        long diff = Math.abs(shownData.getMatchTimeMS() - ms);
        if (smoothUpdate)
            shownData.updateMatchTime(ms);
        else
            shownData.setMatchTimeMS(ms);
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        sendCMD(ExchangeCommandData.newBuilder().command(8)
                .param((int) shownData.getMatchTimeMS() / 100).byteCount(2).build(), false);
        if (diff < 1000)
            return;
        if (smoothUpdate)
            upMatchInfoToServer();
        else
            uploadMatchInfo(false, false);
    }

    /**
     * 重置倒计时，并暂停
     */
    public void hwResetMatchTime() {
        // The section length is in seconds. A value of 0 is stored back as "600" and becomes
        // 600000 ms. Both clocks are paused, the shot clock returns to its desired value, and the
        // record is marked paused type 4.
        long ms = matchData.getTimeValue();
        if (ms == 0) {
            ms = 10 * 60;
            matchData.setTime(String.valueOf(ms));
        }
        ms *= 1000L;
        shownData.setMatchTimeMS(ms);
        shownData.setMatchTimePaused(true);
        shownData.setAttackTimePaused(true);
        shownData.setAttackTimeMS(shownData.getDesireAttackTimeMS());
        sendMatchTimeCMD(true);
        sendAttackTimeCMD(true);
        ui.setTimerTime(shownData.getMatchTimeMS());
        matchData.setPausedType(4);
        matchData.setTimerTime(ms / 1000);
        uploadMatchInfo(false, false);
    }

    /**
     * 设置攻击时间显示/隐藏
     */
    public void hwToggleAttackTimeVisible(boolean visible) {
        // Hiding the shot clock also pauses it. Showing it again does not resume it.
        if (!visible)
            shownData.setAttackTimePaused(true);
        shownData.setAttackTimeEnable(visible);
        sendCMD(ExchangeCommandData.newBuilder().command(17).param(visible ? 1 : 0).byteCount(2).build(), false);
    }

    /**
     * 修改攻击时间
     */
    public void hwUpdateAttackTime(long ms) {
        // The model always takes the new value. The device gets command 9 in tenths only while the
        // shot clock is enabled.
        shownData.setAttackTimeMS(ms);
        if (shownData.isAttackTimeEnable())
            sendCMD(ExchangeCommandData.newBuilder().command(9).byteCount(2).param((int) shownData.getAttackTimeMS() / 100).build(), false);
    }

    public void hwChangeAttackTimeState(boolean pause) {
        shownData.setAttackTimePaused(pause);
        sendAttackTimeCMD(pause);
    }

    /**
     * 赛程结束响铃/停止响铃
     */
    public void hwBuzzer(int endOrStop) {
        // The argument is passed through as command 21's parameter. A positive value also pushes
        // the snapshot with sound turned on.
        sendCMD(ExchangeCommandData.newBuilder().command(21).param(endOrStop).build(), false);
        pushMatchInfo(endOrStop > 0);
    }

    /**
     * 更改暂停信息
     */
    public void hwPause(int pauseType, int seconds) {
        hwPause(pauseType, seconds, false);
    }

    public void hwPause(int pauseType, int seconds, boolean isReqByDC) {
        // Seconds become the device's tenths, for example 60 s gives 600. Negative input is
        // clamped to 0.
        int pauseTime = 10 * Math.max(0, seconds);
        // Any pause type other than 0 stops both device clocks before the countdown command goes
        // out.
        if (pauseType != 0) {
            sendMatchTimeCMD(true);
            sendAttackTimeCMD(true);
        }
        // Types 1 and 4 send a general countdown (command 11). Type 2 sends the left side's
        // timeout count (command 14) and then its countdown (command 4); type 3 does the same for
        // the right side with commands 15 and 5. Any other value ends the current pause and
        // restarts the clocks, and it is stored as 0.
        switch (pauseType) {
            case 1:
            case 4:
                sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(pauseTime).build(), false);
                break;
            case 2:
                // When isReqByDC is true, the timeout is counted locally and serverPause is
                // skipped below.
                if (isReqByDC) {
                    shownData.addPause(shownData.getLeftId(), 1);
                }
                sendCMD(ExchangeCommandData.newBuilder().command(14).byteCount(1).param(shownData.getPause(shownData.getLeftId())).build(), false);
                sendCMD(ExchangeCommandData.newBuilder().command(4).byteCount(2).param(pauseTime).build(), false);
                break;
            case 3:
                if (isReqByDC) {
                    shownData.addPause(shownData.getRightId(), 1);
                }
                sendCMD(ExchangeCommandData.newBuilder().command(15).byteCount(1).param(shownData.getPause(shownData.getRightId())).build(), false);
                sendCMD(ExchangeCommandData.newBuilder().command(5).byteCount(2).param(pauseTime).build(), false);
                break;
            default:
                // shownData still holds the previous pause type here, because setPauseType runs
                // after the switch. This lets the matching countdown be cleared.
                hwCancelPause(shownData.getPauseType());
                sendMatchTimeCMD(false);
                if (checkAttackTimeAvailable())
                    sendAttackTimeCMD(false);
                pauseType = 0;
                break;
        }
        matchData.setPausedType(pauseType);
        shownData.setPauseType(pauseType);
        // With the shot clock enabled it follows the match clock's paused flag, which this method
        // does not change.
        if (shownData.isAttackTimeEnable())
            shownData.setAttackTimePaused(shownData.isMatchTimePaused());
        pushMatchInfo(false);
        if (!isReqByDC) {
            serverPause(pauseType);
        }
        if (checkAttackTimeAvailable()) {
            shownData.setAttackTimePaused(shownData.isMatchTimePaused());
        }
    }

    /**
     * 将暂停状态同步到服务器
     */
    private void serverPause(int pauseType) {
        // Types 2 and 3 post a team timeout event (action 101 on the left-false side, 102 on the
        // right side) through the command manager. Types 1 and 4 upload the match with that paused
        // type. Anything else cancels the pause on the server.
        switch (pauseType) {
            case 2:
                checkEventCreator();
                EventBasketDataBean bean = eventCreator.actionType(101).isRight(false).create();
                commandManager.postCommand(bean);
                break;
            case 3:
                checkEventCreator();
                bean = eventCreator.actionType(102).isRight(true).create();
                commandManager.postCommand(bean);
                break;
            case 4:
            case 1:
                matchData.setPausedType(pauseType);
                uploadMatchInfo(false, false);
                break;
            default:
                cancelServerPaused(pauseType);
                break;
        }
    }

    public void cancelServerPaused(int type) {
        // isPaused is read before the type is reset. Cancelling a team timeout (2 or 3) during a
        // paused match uploads paused type 4, while matchData itself goes to 0. For example, type
        // 2 while paused gives param 4.
        boolean fixCompetitionSuspended = matchData.isPaused() &&
                (type == 2 || type == 3);
        matchData.setPausedType(0);
        SaveBasketballMatchParam param = buildMatchInfoSaveParam();
        if (fixCompetitionSuspended) {
            param.setPausedType(4);
        }
        uploadMatchInfo(param, false, false);
    }

    /**
     * 更改比分
     */
    public void hwChangeScore(int cmd, int score) {
        // Command 2 is the left team's score and any other command is the right team's; the id
        // follows the current side layout.
        boolean isLeft = cmd == 2;
        // The score is added to whichever team is on that side now. The home and away totals are
        // then read back by team id, so they stay correct after a side swap.
        shownData.addScore(isLeft ? shownData.getLeftId() : shownData.getRightId(), score);
        matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
        matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
        sendCMD(ExchangeCommandData.newBuilder().command(cmd).byteCount(2).param(score).build(), false);
        pushMatchInfo(false);
        if (ui != null) {
            if (isLeft)
                ui.setTeamScore(shownData.getLeftScore(), 1);
            else
                ui.setTeamScore(shownData.getRightScore(), 2);
        }
    }

    /**
     * 控制器队伍交换
     */
    public void hwExchanged() {
        // After the swap, aLeftBRight is recomputed by comparing the home id with the new left id.
        // The device gets command 13 with 0 when home is on the left and 1 otherwise.
        shownData.exchanged();
        shownData.setALeftBRight(matchData.getHomeTeamID().equals(shownData.getLeftId()));
        ui.updateUI(shownData);
        sendCMD(ExchangeCommandData.newBuilder().command(13).param(shownData.isALeftBRight() ? 0 : 1).build(), false);
    }

    /**
     * 控制器球权控制
     */
    public void hwBallControl(int ballControl) {
        // Only 1 (left) and 2 (right) send a non-zero value. Values 10 and 20 clear a single side,
        // any other value clears both, and all of these send 0.
        int value = 0;
        switch (ballControl) {
            case 1:
                value = 1;
                shownData.setLeftControl(true);
                shownData.setRightControl(false);
                break;
            case 2:
                value = 2;
                shownData.setLeftControl(false);
                shownData.setRightControl(true);
                break;
            case 10:
                shownData.setLeftControl(false);
                break;
            case 20:
                shownData.setRightControl(false);
                break;
            default:
                shownData.setLeftControl(false);
                shownData.setRightControl(false);
        }
        sendCMD(ExchangeCommandData.newBuilder().command(20).param(value).build(), false);
    }
    /**
     * 设置时间暂停/继续
     */
    public void hwUpdateTime(boolean pause) {
        // Pausing also pauses the shot clock. Resuming leaves the shot clock's paused flag as it
        // is. The current time is re-sent as a hard set.
        shownData.setMatchTimePaused(pause);
        if (pause)
            shownData.setAttackTimePaused(true);
        hwUpdateTime(shownData.getMatchTimeMS(), false);
    }

    /**
     * Clocks that are still running are paused on the device while command 8 sets the new time in
     * tenths, and then restarted. The device never runs on a half-updated value. Paused type 4 is
     * set only if the match clock is paused and the record is not paused yet.
     */
    public void hwUpdateTime(long ms, boolean smoothUpdate) {
        if (!shownData.isMatchTimePaused())
            sendMatchTimeCMD(true);
        if (!shownData.isAttackTimePaused())
            sendAttackTimeCMD(true);
        if (smoothUpdate)
            shownData.updateMatchTime(ms);
        else
            shownData.setMatchTimeMS(ms);
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        if (shownData.isMatchTimePaused() && !matchData.isPaused())
            matchData.setPausedType(4);
        sendCMD(ExchangeCommandData.newBuilder().command(8).param((int) shownData.getMatchTimeMS() / 100).byteCount(2).build(), false);
        if (!shownData.isMatchTimePaused())
            sendMatchTimeCMD(false);
        if (!shownData.isAttackTimePaused())
            sendAttackTimeCMD(false);
        if (!shownData.isMatchTimePaused())
            ui.resumeTimer();
        ui.setTimerTime(shownData.getMatchTimeMS());

        // A smooth update debounces the upload to 300 ms on the same runnable that
        // upMatchInfoToServer posts at 800 ms, so the most recent scheduling wins.
        if (smoothUpdate) {
            mH.removeCallbacks(uploadTimeChangedRunnable);
            mH.postDelayed(uploadTimeChangedRunnable, 300);
        } else {
            uploadMatchInfo(false, false);
        }

        pushMatchInfo(false);
    }

    /**
     * 发送一条控制器指令
     *
     * @param dp         数据包
     * @param notifyUser 设备未就绪时是否提示用户
     */
    public void sendCMD(DataPack dp, boolean notifyUser) {
        // Every call saves locally (forced, throttled to once per second) and pushes the snapshot,
        // even when dp is null or no device is ready. A method that sends several commands
        // therefore pushes several times.
        syncToLocal(true);
        pushMatchInfo(false);
        if (dp == null) return;
        if (hwController == null) {
            LogUtils.I("HWControl-P", "hwController==null, skip sending command");
            return;
        }
        LogUtils.i(TAG, "sendCMD: " + dp);
        // A scan in progress or a disconnected device drops the packet. The user is told only when
        // notifyUser is set.
        if (hwController.isScanning()) {
            if (notifyUser) {
                showToast("正在搜索设备，请稍后再试");
            }
            return;
        }
        if (!hwController.isConnected()) {
            if (notifyUser)
                showToast("请先连接设备");
            return;
        }

        hwController.sendData(dp.assemble(), new HWDeviceControlService.SendDataCallback() {
            @Override
            public void onSendDataSuccess() {
                LogUtils.i(TAG, "数据发送成功");
            }

            @Override
            public void onSendDataFaield(Throwable exception) {
                // A send failure is reported only while the controller still exists and is
                // connected.
                if (hwController != null && hwController.isConnected())
                    showToast("数据发送失败");
            }
        });
    }

    /**
     * 同步数据
     *
     * @param initialData 是否为初始化数据
     */
    public void synData(boolean initialData) {
        // The initial packet goes out when the match is at status 0 or when initialData is set.
        // The full state sync always follows, with notifyUser on.
        if (matchData.getStatus() == 0 || initialData) {
            initialSyncDataToDevice();
        }
        syncDataToDevice(true);
    }

    public void initialSyncDataToDevice() {
        // The regular and overtime lengths both use the section length in seconds. Both break
        // lengths are fixed at 720 seconds. Paused mode 1 is used when there is no competition id,
        // and foul mode is always 1.
        int quarterTime = getQuarterTime(matchData.getTime());
        sendCMD(MatchInitialSyncData.newBuilder()
                .compPausedMode(StringUtil.isEmpty(matchData.getCompetitionID()) ? 1 : matchData.getCompPausedMode())
                .compFoulMode(1)
                .quarter(matchData.getQuarter())
                .time(quarterTime)
                .otTime(quarterTime)
                .breakTime(12 * 60)
                .breahMidTime(12 * 60)
                .homeName(shownData.getLeftName())
                .awayName(shownData.getRightName())
                .build(), false);
    }

    /**
     * 发送同步数据指令
     *
     * @param notifyUser 设备未就绪时是否提示用户
     */
    public void syncDataToDevice(boolean notifyUser) {
        LogUtils.i(TAG, "Synce To Device ShownData: " + shownData.toJson());
        // Quarter scores use indices 1 to 4, and 5 holds overtime. Totals, pauses and fouls come
        // from the left and right sides, so the H builder fields get left-side values. Times are
        // sent in tenths: 600000 ms gives 6000.
        MatchSyncData dp = MatchSyncData.newBuilder()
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
                .pausedType(matchData.getPausedType())
                .timeStatus(shownData.isMatchTimeEnabled() ? 1 : 0)
                .attackTimeStatus(shownData.isAttackTimeEnable() ? 1 : 0)
                .build();
        LogUtils.i(TAG, "DataPack: " + JSON.toJSONString(dp));
        sendCMD(dp, notifyUser);
    }

    public int getQuarterTime(String time) {
        // The argument is a seconds string. An empty or non-digit string gives 600 without writing
        // back, and a parsed value of 0 or below also rewrites matchData to "600". A leading minus
        // sign fails the digits check and takes the first branch.
        int quarterTime = TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time) ? 10 * 60 : Integer.parseInt(time);
        if (quarterTime <= 0) {
            matchData.setTime(String.valueOf(10 * 60));
            quarterTime = 10 * 60;
        }
        return quarterTime;
    }

    /**
     * 在控制器操作界面退出时，对比分进行处理
     */
    public void saveDataOnExit() {
        // Pushes with cType 0 first, so live clients see the exiting state before the local save.
        pushMatchInfo(false, true);
        matchData.setTimerTime(shownData.getMatchTimeMS() / 1000);
        // An exit time is recorded, as a GMT+8 stamp in ms and seconds, only while a playing
        // period's clock is running. Otherwise both fields are zeroed. The exit status is always
        // stored.
        if (MatchState.Basketball.isStatusPlaying(matchData.getStatus()) && !matchData.isPaused()) {
            matchData.setBsExitTimeMS(Math.max(0, TimeUtils.getGMT8TimeStamp()));
            matchData.setBsExitTime(matchData.getBsExitTimeMS() / 1000);
        } else {
            matchData.setBsExitTimeMS(0);
            matchData.setBsExitTime(0);
        }
        matchData.setBsExitStatus(matchData.getStatus());
        syncToLocal();
    }

    // --------------- 本地DB数据区 -------------------------

    private void loadTeamDataLocal() {
        // Missing teams get fresh beans with type 0 for home and 1 for away and the current
        // date-time. Teams found without a competition id get the match's id and are re-saved, and
        // any save exception is ignored. Cloth colors with no text for their value fall back to
        // fixed hex colors, one for home and one for away.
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
            String date24 = TimeUtils.getDate24();
            teamA.setCreateTime(date24);
            teamA.setUpdateTime(date24);
        }
        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String date24 = TimeUtils.getDate24();
            teamB.setCreateTime(date24);
            teamB.setUpdateTime(date24);
        }
        // 补全球队缺失的赛事ID
        if (StringUtil.isEmpty(teamA.getCompetitionID())) {
            teamA.setCompetitionID(matchData.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception ignored) {

            }
        }
        if (StringUtil.isEmpty(teamB.getCompetitionID())) {
            teamB.setCompetitionID(matchData.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception ignored) {

            }
        }
        String temp = TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor());
        String colorText = TextUtils.isEmpty(temp) ? "#FF0000" : temp;
        teamA.setClothesColor(colorText);
        teamA.setColor(TeamColor.I().checked(matchData.getHomeClothesColor(), true));
        temp = TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor());
        colorText = TextUtils.isEmpty(temp) ? "#3988F6" : temp;
        teamB.setClothesColor(colorText);
        teamB.setColor(TeamColor.I().checked(matchData.getAwayClothesColor(), false));
        saveTeamDataLocal();
    }

    /**
     * 保存比赛信息，球队信息，控制器比赛显示信息到本地
     */
    public void syncToLocal() {
        // Writes match, scoreboard and team records from the calling thread. The timed path in
        // syncToLocal(boolean) runs it on a worker thread.
        if (matchData != null)
            CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        CommonDBUtil.Basketball.Hardware.saveUpdate(getMatchId(), UserDataManager.getInstance().getUserId(), shownData);
        saveTeamDataLocal();
    }

    /**
     * 获取状态文本
     */
    public String getUISectionText(int index) {
        // For status 0, playing statuses and unexpected statuses: with three or more quarters and
        // a non-zero status this returns the quarter number, otherwise the status name. Every
        // other status gets the fixed break text.
        if (index == 0 || MatchState.Basketball.isStatusPlaying(index) || MatchState.Basketball.isStatusUnexpected(index)) {
            return matchData.getQuarter() >= 3 && index != 0
                    ? String.valueOf(MatchState.Basketball.getQuarterNum(index, matchData.getQuarter())) :
                    MatchState.Basketball.getStatusName(index, matchData.getQuarter());
        } else {
            return "休息";
        }
    }

    // 保存球队信息到本地
    private void saveTeamDataLocal() {
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamA);
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamB);
    }

    /**
     * 更新赛程信息
     */
    private void updateUISectionText(int index) {
        ui.setStatus(getUISectionText(index));
    }

    /**
     * 加载本地操作界面信息，如果没有则创建
     */
    private void loadShownDataLocal() {
        // A new model starts with a 24000 ms shot clock and the same desired value, the
        // section-length match time, and home on the left. Both branches then force both clocks
        // enabled and paused, so nothing runs on its own when the screen opens.
        shownData = CommonDBUtil.Basketball.Hardware.getShownData(getMatchId(), UserDataManager.getInstance().getUserId(), SRShownData.class);
        if (shownData == null) {
            shownData = new SRShownData();
            shownData.setMatchId(getMatchId());
            shownData.setUserId(UserDataManager.getInstance().getUserId());
            shownData.setAttackTimeMS(24 * 1000);
            shownData.setDesireAttackTimeMS(shownData.getAttackTimeMS());
            shownData.setMatchTimeMS(getSectionTimeMS());
            shownData.setLeftId(String.valueOf(matchData.getHomeTeamID()));
            shownData.setRightId(String.valueOf(matchData.getAwayTeamID()));
            shownData.setALeftBRight(true);
            uncheckShownMatchTime = shownData.getMatchTimeMS();
        } else {
            uncheckShownMatchTime = shownData.getMatchTimeMS();
        }
        shownData.setMatchTimeEnabled(true);
        shownData.setAttackTimeEnable(true);
        shownData.setMatchTimePaused(true);
        shownData.setAttackTimePaused(true);
    }

    // --------------------- 以下是生命周期注册区域 ---------------------

    private void initOperators() {
        // The status checker starts from the current status, and statusTimeCallback keeps it
        // updated.
        statusChecker = new MatchStatusChecker(getContext(), matchData.getMatchID(), matchData.getSportType(), matchData.getStatus());
        statusChecker.startCheck();
        commandManager = new BasketballCommandManager(getContext());
        // The post callback is null while this match's failed commands are loaded and set only
        // afterwards, so nothing the manager reports during the load reaches
        // onCommandPostCallback.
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
        if (bsMatchReceiver != null)
            bsMatchReceiver.release();
    }

    private void regWebsocket() {
        String matchId = matchData.getMatchID();
        // The view decides which push groups are used. A null or empty list registers nothing.
        List<String> groups = ui.getWSGroups();
        if (groups == null || groups.isEmpty())
            return;
        for (String s : groups) {
            // For a challenge match the MatchChange group is keyed by the challenge id joined to
            // the sport type. Every other group uses the match id.
            if ("MatchChange".equals(s) && matchData.isChallengeMatch()) {
                PushUtils.I().register(s, matchData.getChallengeMatchID() + matchData.getSportType());
                continue;
            }
            PushUtils.I().register(s, matchId);
        }
    }

    private void unRegWebsocket() {
        String matchId = matchData.getMatchID();
        List<String> groups = ui.getWSGroups();
        if (groups == null || groups.isEmpty())
            return;
        for (String s : groups) {
            // Uses the same keys as regWebsocket, so each registration has a matching removal.
            if ("MatchChange".equals(s) && matchData.isChallengeMatch()) {
                PushUtils.I().unregister(s, matchData.getChallengeMatchID() + matchData.getSportType());
                continue;
            }
            PushUtils.I().unregister(s, matchId);
        }
    }

    private void regBroadcastReceivers() {
        // Needs a live activity. Receivers that are already registered are unregistered first, so
        // calling this twice does not leave duplicates.
        if (mUI == null || mUI.getActivity() == null)
            return;
        if (bsMatchReceiver != null)
            mUI.getActivity().unregisterReceiver(bsMatchReceiver);
        if (webSocketStateReceiver != null)
            mUI.getActivity().unregisterReceiver(webSocketStateReceiver);
        // Score, color, team-data and status broadcasts are routed to the callback fields below.
        // Match-change broadcasts are received and ignored.
        bsMatchReceiver = BSMatchReceiver.create(matchData)
                .setScoreCallback(scoreCallback)
                .setClothColorCallback(clothColorCallback)
                .setTeamDataCallback(teamDataCallback)
                .setStatusTimeCallback(statusTimeCallback)
                .setMatchChangeCallback(data -> {
                })
                .register(mUI.getActivity());

        webSocketStateReceiver = WebSocketStateReceiver.create()
                .setWsOfflineCallback(wsOfflineCallback)
                .setWsReconnectCallback(wsReconnectCallback);
        webSocketStateReceiver.register(mUI.getActivity());
    }

    private String getMatchId() {
        return matchData == null ? null : matchData.getMatchID();
    }

    private String getTeamId(boolean isLeft) {
        return matchData == null ? null : String.valueOf(isLeft ? matchData.getHomeTeamID() : matchData.getAwayTeamID());
    }

    /**
     * 更新控制器显示信息，如：比分、队伍信息、暂停、犯规信息
     */
    private void updateShownData() {
        // Projects matchData and the team beans into shownData by team id. A paused match clock
        // pauses the shot clock. Otherwise the shot clock resumes only if it is enabled, time
        // checks allow it, and it did not stop by running out.
        int status = matchData.getStatus();
        shownData.setCurrentSection(matchData.getStatus());
        if (shownData.isMatchTimePaused())
            shownData.setAttackTimePaused(true);
        else if (shownData.isAttackTimeEnable() && !shownData.isAttackTimePermitted() && shownData.enoughMatchTime() && !shownData.isAttackTimeEndPaused())
            shownData.setAttackTimePaused(false);
        shownData.setName(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeTeamName());
        shownData.setName(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayTeamName());
        shownData.setScore(String.valueOf(matchData.getHomeTeamID()), matchData.getHomeScoreAll());
        shownData.setScore(String.valueOf(matchData.getAwayTeamID()), matchData.getAwayScoreAll());
        // A paused mode of 1 is used when there is no competition id or the mode is 0. The timeout
        // count shown depends on both the status and this mode.
        int compPausedMode = IDChecker.isEmpty(matchData.getCompetitionID()) || matchData.getCompPausedMode() == 0 ?
                1 :
                matchData.getCompPausedMode();
        shownData.setPause(matchData.getHomeTeamID(), teamA.getQuarterPaused(status, compPausedMode));
        shownData.setPause(matchData.getAwayTeamID(), teamB.getQuarterPaused(status, compPausedMode));
        shownData.setFoul(matchData.getHomeTeamID(), teamA.getCurrentFoul(status));
        shownData.setFoul(matchData.getAwayTeamID(), teamB.getCurrentFoul(status));
        shownData.setFoulAll(matchData.getHomeTeamID(), teamA.getFoul());
        shownData.setFoulAll(matchData.getAwayTeamID(), teamB.getFoul());
    }

    private void updateUIPauseFouls() {
        if (ui == null)
            return;
        ui.setTeamFoul(shownData.getLeftFoul(), 1);
        ui.setTeamFoul(shownData.getRightFoul(), 2);
        ui.setTeamPaused(shownData.getLeftPause(), 1);
        ui.setTeamPaused(shownData.getRightPause(), 2);
    }

    private void getMatchInfo() {
        // Every outcome (success, failure or cancel) ends in onMatchInfoLoaded, so the screen
        // finishes loading even without match info.
        NetworkFactory.getMatchInfo(CommonAppConfig.appContext, getMatchId(), matchData.getSportType(), new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    MatchInfoBean data = response.getData();
                    if (data != null) {
                        // Per-quarter timeouts, round and competition names, quarter count and
                        // paused mode come from the server. shownData is then recalculated so the
                        // new counts show up.
                        teamA.saveQuarterPaused(response.getData().getHomePaused());
                        teamB.saveQuarterPaused(response.getData().getAwayPaused());
                        matchData.setRoundName(data.getRoundName());
                        matchData.setCompetitionName(data.getCompetitionName());
                        matchData.setCompetitionLogo(data.getCompetitionLogo());
                        matchData.setQuarter(data.getQuarter());
                        matchData.setCompPausedMode(data.getCompPausedMode());
                        teamA.setPaused(data.getHomePaused());
                        teamB.setPaused(data.getAwayPaused());
                        updateShownData();
                    }
                }
                onMatchInfoLoaded();
            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> object) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                onMatchInfoLoaded();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                hideLoading();
                onMatchInfoLoaded();
            }

            @Override
            public void onDone() {
                hideLoading();
            }
        });
    }

    public void sendMatchTimeCMD(boolean pause) {
        // Parameter 1 runs the match clock and 0 pauses it.
        sendCMD(ExchangeCommandData.newBuilder().command(18).param(!pause ? 1 : 0).build(), false);
    }

    public void sendAttackTimeCMD(boolean pause) {
        // Same encoding for the shot clock: 1 runs it and 0 pauses it.
        sendCMD(ExchangeCommandData.newBuilder().command(19).param(!pause ? 1 : 0).build(), false);
    }

    private void showFailedUploadIcon() {
        if (ui == null) return;
        // The icon stays visible while either upload path has an outstanding failure.
        ui.showFailedUploadIcon(failedUploadMatchInfo || failedPostCommand);
    }

    private SaveBasketballMatchParam buildMatchInfoSaveParam() {
        SaveBasketballMatchParam param = new SaveBasketballMatchParam();
        param.setMatchId(matchData.getMatchID());
        param.setPaused(matchData.isPaused());
        param.setPausedType(matchData.getPausedType());
        param.setStatus(matchData.getStatus());
        param.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        param.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        // The top-level time comes from shownData in seconds, while the score data's time comes
        // from matchData's timer. The two can differ between saves.
        param.setTime(String.valueOf(shownData.getMatchTimeMS() / 1000));
        param.setScoreData(getUploadScoreData(null));
        return param;
    }

    private BasketballScoreData getUploadScoreData(String commandID) {
        // aScore is home (teamA) and bScore is away (teamB). Each takes the total and then four
        // periods and overtime, in that order.
        return BasketballScoreData.builder()
                .commandID(commandID).status(matchData.getStatus())
                .time(String.valueOf(matchData.getTimerTime()))
                .paused(matchData.isPaused())
                .pausedType(matchData.getPausedType())
                .homeClothesColor(String.valueOf(matchData.getHomeClothesColor()))
                .homeColor(matchData.getHomeClothesColor())
                .awayClothesColor(String.valueOf(matchData.getAwayClothesColor()))
                .awayColor(matchData.getAwayClothesColor())
                .aScore(matchData.getHomeScoreAll(), teamA.getFirstPeriodScore(), teamA.getSecondPeriodScore(), teamA.getThirdPeriodScore(), teamA.getFourPeriodScore(), teamA.getOverTimeScore())
                .bScore(matchData.getAwayScoreAll(), teamB.getFirstPeriodScore(), teamB.getSecondPeriodScore(), teamB.getThirdPeriodScore(), teamB.getFourPeriodScore(), teamB.getOverTimeScore())
                .build();
    }

    // 发送特殊时刻创建请求
    public void requestGreatMomentCreation(String buttonName, int eventType, EventBasketDataBean data, final boolean showToast) {
        // The request needs the view timer in seconds, the team from the event, the room id and
        // the button text as the label. Codes 401 and 405 are dropped silently. A 200 toasts only
        // when showToast is set, and failures are only logged.
        if (matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            return;
        }
        if (niceTimeReqManager == null)
            niceTimeReqManager = new NiceTimeReqManager(getContext());
        NiceTimeParam param = niceTimeReqManager.buildReqParam(matchData, ui.getTimerViewTime() / 1000, TimeUtils.getBJDate(),
                data.getTeamID(), data.getTeamName(), TeamType.toCommandTeamType(data.getHomeOrAway()),
                null, null, null, buttonName, eventType);
        param.setRoomId(roomID);
        niceTimeReqManager.requestGreatMomentCreation(getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> response) {
                if (response.getCode() == 401 || response.getCode() == 405) {
                    return;
                }
                if (showToast && response.getCode() == 200) {
                    ui.showToast(response.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> object) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(TAG, ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void hwCancelPause(int type) {
        // Type 2 zeroes countdown command 4 and type 3 zeroes command 5. Every other type zeroes
        // the general countdown, command 11.
        switch (type) {
            case 2:
                sendCMD(ExchangeCommandData.newBuilder().command(4).byteCount(2).param(0).build(), false);
                break;
            case 3:
                sendCMD(ExchangeCommandData.newBuilder().command(5).byteCount(2).param(0).build(), false);
                break;
            default:
                sendCMD(ExchangeCommandData.newBuilder().command(11).byteCount(2).param(0).build(), false);
        }
    }

    // --------------- 以下是命名回调区域 -----------------

    @Override
    public void onDeviceFound(String macAddress, int rssi) {
        // With a bound controller the found device is connected. Without one, a dialog lets the
        // user retry through the connect button flow.
        if (hwController != null)
            hwController.connect();
        else
            ui.showErrorDialog(ui.getContext().getString(R.string.res_connect_device), "操作失败，设备连接服务已断开，请重试",
                    CommonAppConfig.appContext.getString(R.string.res_retry), false, () -> {
                        ui.onConnectButtonClicked();
                    });
    }

    @Override
    public void onScanError(Throwable message) {
        ui.showErrorDialog(ui.getContext().getString(R.string.res_search_device), message.getMessage(),
                CommonAppConfig.appContext.getString(R.string.res_retry), false, () -> {
                    ui.onConnectButtonClicked();
                });
    }

    @Override
    public void onConnected() {
        // The view's timer is paused and the model is refreshed before the user chooses whether
        // the phone's state should overwrite the device.
        showToast(CommonAppConfig.appContext.getString(R.string.res_connected));
        ui.hideLoadingDialog();
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_hw_dev_ys),
                hwController != null && hwController.isConnected());
        ui.pauseTimer();
        updateShownData();
        // At status 0 the offer is a full initialization through synData(true). Otherwise it is a
        // state sync with notifications off.
        if (matchData.getStatus() == 0) {
            ui.showErrorDialog(ui.getContext().getString(R.string.res_initial_data), "当前比赛未开赛，是否初始化并同步比赛信息到控制器？",
                    ui.getContext().getString(R.string.res_initial), true, () -> {
                        synData(true);
                    });
        } else {
            ui.showErrorDialog(ui.getContext().getString(R.string.res_sync_data), "控制器设备已连接，是否立即同步手机上的比赛数据到控制器？",
                    ui.getContext().getString(R.string.res_sync), false, () -> {
                        syncDataToDevice(false);
                        // The sync packet carries times and enable flags, so clocks that should be
                        // running are restarted with separate run commands afterwards.
                        if (shownData.isMatchTimeEnabled() && !shownData.isMatchTimePaused()) {
                            sendMatchTimeCMD(false);
                            if (shownData.isAttackTimeEnable())
                                shownData.setAttackTimePaused(false);
                        }
                        if (!shownData.isAttackTimePaused())
                            sendAttackTimeCMD(false);
                    });
        }
    }

    @Override
    public void onDisconnected() {
        if (!isFinishing() || isDestroyed())
            showToast(CommonAppConfig.appContext.getString(R.string.res_device_offline));
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_device_offline),
                hwController != null && hwController.isConnected());
    }

    @Override
    public void onConnectionError(Throwable error) {
        ui.showConnectionInfo(CommonAppConfig.appContext.getString(R.string.res_device_offline), false);
        // On retry, without a controller the connect button flow runs again. With one, the
        // controller is disconnected with false and reconnected.
        ui.showErrorDialog("连接设备", "设备连接出错，是否重试？\n错误信息：" + error.getMessage(),
                CommonAppConfig.appContext.getString(R.string.res_retry), false, () -> {
                    ui.showLoadingDialog(null);
                    if (hwController == null) {
                        ui.onConnectButtonClicked();
                    } else {
                        hwController.disconnect(false);
                        hwController.connect();
                    }
                });
    }

    @Override
    public void onSendDataSuccess() {

    }

    @Override
    public void onSendDataFaield(Throwable e) {

    }

    @Override
    public void onDataArrived(List<ExchangeCommandData> dataList) {
        if (dataList.isEmpty()) return;
        boolean smoothUploadNeeded = true, finalPush = false;
        for (ExchangeCommandData data : dataList) {
            LogUtils.i(TAG, "接收到设备回传数据：" + dataList);
            int cmd = data.getCommand() & 0xFF;
            int param = data.getParam();
            int pausedType;
            switch (cmd) {
                case 13:
                    // Parameter 1 means home on the right (see hwExchanged). A swap happens only
                    // when the device and shownData disagree.
                    if (param == 1 && shownData.isALeftBRight() || param == 0 && !shownData.isALeftBRight()) {
                        shownData.exchanged();
                        shownData.setALeftBRight(matchData.getHomeTeamID().equals(shownData.getLeftId()));
                    }
                    if (ui != null)
                        ui.updateUI(shownData);
                    break;
                case 1:
                    matchData.setStatus(param);
                    shownData.setCurrentSection(matchData.getStatus());
                    if (ui != null)
                        updateUISectionText(matchData.getStatus());
                    finalPush = true;
                    break;
                case 2:
                    if (param > 0) {
                        // The parameter is added to the left team. The home or away total is
                        // chosen by the current side. handleScore receives true when the scoring
                        // team is home.
                        shownData.addScore(shownData.getLeftId(), param);
                        if (shownData.isALeftBRight())
                            matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
                        else
                            matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
                        if (ui != null)
                            ui.setTeamScore(shownData.getLeftScore(), 1);
                        handleScore(param, shownData.isALeftBRight());
                    }
                    break;
                case 3:
                    if (param > 0) {
                        shownData.addScore(shownData.getRightId(), param);
                        if (shownData.isALeftBRight())
                            matchData.setAwayScoreAll(shownData.getScore(matchData.getAwayTeamID()));
                        else
                            matchData.setHomeScoreAll(shownData.getScore(matchData.getHomeTeamID()));
                        if (ui != null)
                            ui.setTeamScore(shownData.getRightScore(), 2);
                        handleScore(param, !shownData.isALeftBRight());
                    }
                    break;
                case 4:
                    if (param > 0) {
                        // A left-side timeout is pause type 2 when home is on the left and 3
                        // otherwise. The tenths become ms: 600 gives 60000. A parameter of 0 ends
                        // the countdown without changing the pause type.
                        pausedType = shownData.isALeftBRight() ? 2 : 3;
                        matchData.setPausedType(pausedType);
                        shownData.setPauseType(pausedType);
                        shownData.addPause(shownData.getLeftId(), 1);
                        shownData.setAttackTimePaused(true);
                        shownData.setPauseTime(param * 100);
                        if (ui != null) {
                            ui.pauseTimer();
                            matchData.setTimerTime(ui.getTimerViewTime() / 1000);
                        }
                        serverPause(pausedType);
                    } else {
                        shownData.setPauseTime(0);
                        if (ui != null)
                            ui.cancelPausedTimer();
                    }
                    break;
                case 5:
                    if (param > 0) {
                        pausedType = shownData.isALeftBRight() ? 3 : 2;
                        matchData.setPausedType(pausedType);
                        shownData.setPauseType(pausedType);
                        shownData.addPause(shownData.getRightId(), 1);
                        shownData.setAttackTimePaused(true);
                        shownData.setPauseTime(param * 100);
                        if (ui != null) {
                            ui.pauseTimer();
                            matchData.setTimerTime(ui.getTimerViewTime() / 1000);
                        }
                        serverPause(pausedType);
                    } else {
                        shownData.setPauseTime(0);
                        if (ui != null)
                            ui.cancelPausedTimer();
                    }
                    break;
                case 6:
                    if (param >= 0) {
                        // The parameter is added to the left team's fouls, and a foul event for
                        // the home or away team is posted.
                        shownData.addFoul(shownData.getLeftId(), param);
                        handleFoul(param, shownData.isALeftBRight());
                    }
                    break;
                case 7:
                    if (param >= 0) {
                        shownData.addFoul(shownData.getRightId(), param);
                        handleFoul(param, !shownData.isALeftBRight());
                    }
                    break;
                case 8:
                    // Tenths to ms and seconds, for example 5995 gives 599500 ms and a record
                    // timer of 599.
                    long ms = param * 100L;
                    if (ui != null) {
                        ui.setTimerTime(ms);
                    }
                    matchData.setTimerTime(param / 10);
                    shownData.setMatchTimeMS(ms);
                    if (!shownData.isAttackTimePaused())
                        smoothUploadNeeded = false;
                    break;
                case 9:
                    ms = param * 100L;
                    if (ui != null)
                        ui.setAttackTimerTime(ms);
                    // While the shot clock is paused, its previous value is kept as the desired
                    // value before the device's value replaces it.
                    if (shownData.isAttackTimePaused()) {
                        shownData.setDesireAttackTimeMS(shownData.getAttackTimeMS());
                    }
                    shownData.setAttackTimeMS(ms);
                    if (!shownData.isAttackTimePaused())
                        smoothUploadNeeded = false;
                    break;
                case 18:
                    shownData.setMatchTimeEnabled(true);
                    // A pause marks the record as paused type 4 only while the view timer is above
                    // zero. A resume clears the pause, restarts the view timer and pushes
                    // immediately.
                    if (param == 0) {
                        if (ui != null && ui.getTimerViewTime() > 0)
                            matchData.setPausedType(4);
                        shownData.setMatchTimePaused(true);
                        if (ui != null)
                            ui.pauseTimer();
                    } else {
                        matchData.setPausedType(0);
                        shownData.setMatchTimePaused(false);
                        if (ui != null) {
                            ui.setTimerTime(shownData.getMatchTimeMS());
                            ui.resumeTimer();
                        }
                        pushMatchInfo(false);
                    }
                    finalPush = true;
                    break;
                case 19:
                    shownData.setAttackTimeEnable(true);
                    // attackTimeEndPaused is taken from the current shot clock, so a clock at zero
                    // is flagged as ended whatever the parameter is.
                    shownData.setAttackTimeEndPaused(shownData.getAttackTimeMS() <= 0);
                    if (param == 0) {
                        shownData.setAttackTimePaused(true);
                        if (ui != null)
                            ui.pauseTimer();
                    } else {
                        shownData.setAttackTimePaused(false);
                        if (ui != null) {
                            ui.setTimerTime(shownData.getMatchTimeMS());
                            ui.setAttackTimerTime(shownData.getAttackTimeMS());
                            ui.resumeTimer();
                        }
                        pushMatchInfo(false);
                    }
                    finalPush = true;
                    break;
                case 17:
                    shownData.setAttackTimeEnable(param == 1);
                    if (ui != null)
                        ui.setShowAttackTime(shownData.isAttackTimeEnable());
                    break;
                case 16:
                    // Hiding the match clock also pauses it and the view timer.
                    shownData.setMatchTimeEnabled(param == 1);
                    if (!shownData.isMatchTimeEnabled()) {
                        shownData.setMatchTimePaused(true);
                        ui.pauseTimer();
                    }
                    ui.setShowMatchTime(shownData.isMatchTimeEnabled());
                    break;
                case 20:
                    if (param == 1) {
                        shownData.setLeftControl(true);
                        shownData.setRightControl(false);
                    } else if (param == 2) {
                        shownData.setLeftControl(false);
                        shownData.setRightControl(true);
                    } else {
                        shownData.setLeftControl(false);
                        shownData.setRightControl(false);
                    }
                    if (ui != null)
                        ui.setBallControl(shownData.getCurrentBallControl());
                    break;
                case 21:
                    pushMatchInfo(param > 0);
                    break;
                default:
                    break;
            }
        }
        if (ui != null)
            matchData.setTimerTime(ui.getTimerViewTime() / 1000);
        // Pushes and saves are debounced to 130 ms after the last qualifying batch.
        if (smoothUploadNeeded || finalPush) {
            mH.removeCallbacks(pushMatchInfoRunnable, null);
            mH.postDelayed(pushMatchInfoRunnable, 130);
        }
        if (finalPush)
            upMatchInfoToServer();
    }
    /**
     * 处理得分，并根据得分项创建相应的动作，发送到服务器
     */
    private void handleScore(int score, boolean isLeft) {
        // Points map to actions: 1 gives 16 under rules 3 and 4 otherwise, 2 gives 2, and 3 gives
        // 1. The name becomes the button label for a nice-time request, and the event time is the
        // match clock in seconds.
        if (score < 0) return;
        String name = "";
        int actionType = -1;
        switch (score) {
            case 1:
                if (matchData.getMatchRulesInt() == 3) {
                    actionType = 16;
                    name = "1分命中";
                } else {
                    actionType = 4;
                    name = "罚篮命中";
                }
                break;
            case 2:
                actionType = 2;
                name = "2分命中";
                break;
            case 3:
                actionType = 1;
                name = "3分命中";
                break;
        }
        checkEventCreator();
        // 构建事件数据
        EventBasketDataBean bean = eventCreator
                .player(null)
                .isRight(!isLeft)
                .time(shownData.getMatchTimeMS() / 1000)
                .actionType(actionType)
                .requestNiceTime(shouldReqNiceTime(actionType))
                .create();
        bean.setButtonName(name); // 用于生成精彩瞬间的数据的项目
        commandManager.postCommand(bean);
    }


    /**
     * Always posts action 7 for the home or away side given by isLeft, with no player attached.
     */
    private void handleFoul(int foul, boolean isLeft) {
        checkEventCreator();

        if (foul < 0) return;
        // 构建事件数据
        EventBasketDataBean bean = eventCreator
                .player(null)
                .actionType(7)
                .requestNiceTime(shouldReqNiceTime(7))
                .isRight(!isLeft)
                .create();
        commandManager.postCommand(bean);

    }

    private void checkEventCreator() {
        // The creator is built once with the match, the team beans and the room id as they are at
        // that moment. Only its status is refreshed on later calls.
        if (eventCreator == null) {
            eventCreator = BasketballEventCreator.get()
                    .matchData(matchData)
                    .teamA(teamA).teamB(teamB)
                    .roomID(roomID)
                    .player(null);
        }
        eventCreator.status(matchData.getStatus());
    }



    /**
     * 根据动作类型及配置判断是否需要请求生成精彩瞬间
     */
    private boolean shouldReqNiceTime(int actionType) {
        SharePreUtil spu = new SharePreUtil(CommonAppConfig.appContext);
        // Under rules 3, actions 2 and 16 qualify; otherwise actions 1 and 2 do. A qualifying
        // action follows the conf_bsnt_score preference, which defaults to true, and every other
        // action returns false.
        if (matchData.getMatchRulesInt() == 3) {
            if (actionType == 2 || actionType == 16) {
                return spu.getValue("conf_bsnt_score", true);
            }
        } else {
            if (actionType == 1 || actionType == 2) {
                return spu.getValue("conf_bsnt_score", true);
            }
        }
        return false;
    }

    /**
     * 比赛信息获取后，及时更新界面
     */
    private void onMatchInfoLoaded() {
        // Runs after the loading chain. It pushes, redraws, and starts auto-saving: as an idle
        // handler on M and above (removed first so it is never added twice), or below M as a
        // runnable after 30 s that then repeats every 60 s.
        pushMatchInfo(false);
        if (ui != null)
            ui.updateUI(shownData);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(autoSyncLocalRunner);
            Looper.getMainLooper().getQueue().addIdleHandler(autoSyncLocalRunner);
        } else {
            mH.removeCallbacks(autoSyncLocalRunner, null);
            mH.postDelayed(autoSyncLocalRunner, AUTO_SYNC_DELAY);
        }
        // The connect reminder appears when no controller is bound, or the bound one is neither
        // scanning nor connected.
        if (hwController == null || (!hwController.isScanning() && !hwController.isConnected())) {
            showNotConnectRemind();
        }
    }

    private void upMatchInfoToServer() {
        // An 800 ms debounce. Only the last call in a burst uploads.
        mH.removeCallbacks(uploadTimeChangedRunnable);
        mH.postDelayed(uploadTimeChangedRunnable, 800);
    }

    private Runnable uploadTimeChangedRunnable = () -> {
        uploadMatchInfo(false, false);
    };

    private Runnable pushMatchInfoRunnable = () -> {
        pushMatchInfo(false);
        syncToLocal(true);
    };

    private class AutoSyncLocalRunner implements Runnable, MessageQueue.IdleHandler {

        /**
         * The timed path forces a throttled save and reschedules itself every 60 s. The idle path
         * saves only under syncToLocal(boolean)'s 30 s and status rules, and it returns true so it
         * stays installed.
         */
        @Override
        public void run() {
            syncToLocal(true);
            mH.postDelayed(this, 60 * 1000);
        }

        @Override
        public boolean queueIdle() {
            syncToLocal(false);
            return true;
        }
    }

    private AutoSyncLocalRunner autoSyncLocalRunner = new AutoSyncLocalRunner();

    /**
     * -1 means no save has been stamped yet. The first call only starts the clock: it sets the
     * stamp to now, so the one-second check returns before saving.
     */
    private long lastSyncTime = -1;

    /**
     * Idle calls (ignoreRunning false) return if less than 30 s has passed, and at status 0 or in
     * a playing period they only restamp without saving. Forced calls skip both checks. Any save
     * within one second of the last stamp is dropped, for example calls at 10.0 s, 10.5 s and 11.2
     * s save, skip and save. Saving runs on a worker thread.
     */
    private void syncToLocal(boolean ignoreRunning) {
        if (lastSyncTime < 0)
            lastSyncTime = SystemClock.elapsedRealtime();
        if (!ignoreRunning && SystemClock.elapsedRealtime() - lastSyncTime < AUTO_SYNC_DELAY)
            return;
        // 以下操作为系统闲暇时操作，或忽略时间调用操作
        if ((!ignoreRunning) && (matchData.getStatus() == 0 || MatchState.Basketball.isStatusPlaying(matchData.getStatus()))) {
            lastSyncTime = SystemClock.elapsedRealtime();
            return;
        }
        LogUtils.I(TAG, "数据同步运行中，同步数据到本地");
        if (SystemClock.elapsedRealtime() - lastSyncTime < 1000) { // 一秒内保存过信息，忽略掉
            LogUtils.I(TAG, "数据保存操作过于频繁，忽略掉小于1s内的操作");
            return;
        }
        lastSyncTime = SystemClock.elapsedRealtime();
        ThreadUtils.runOnSubThread(this::syncToLocal);
    }

    /**
     * 未连接控制器设备时，弹框提示一次是否搜索并连接
     */
    private void showNotConnectRemind() {
        if (remindConnectDevice) {
            remindConnectDevice = false;
            if (ui != null)
                ui.showErrorDialog("连接设备", "当前未连接任何设备，是否立即搜索并连接？", "连接", true, () -> {
                    ui.onConnectButtonClicked();
                });
        }
    }

    /**
     * Until a controller is bound, sendCMD only saves locally and pushes.
     */
    public void bindHWController(HWController controller) {
        hwController = controller;
    }

    public void unbindHWController() {
        hwController = null;
    }

    private BSMatchReceiver.StatusTimeCallback statusTimeCallback = new BSMatchReceiver.StatusTimeCallback() {
        @Override
        public void onReceivedStatusAndTime(BasketballScoreData data) {
            // A status received from another client replaces the local one and updates the status
            // checker. Status 0 resets total and quarter fouls and the coat-modified flag. The
            // device gets command 1 only when the status actually changed.
            int lastStatus = matchData.getStatus();
            boolean statusChanged = lastStatus != data.getStatus();
            matchData.setStatus(data.getStatus());
            statusChecker.updateMatchStatus(matchData.getStatus());
            matchData.setTimerTime(ui.getTimerViewTime() / 1000);
            if (matchData.getStatus() == 0) {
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

    private BSMatchReceiver.ClothColorCallback clothColorCallback = new BSMatchReceiver.ClothColorCallback() {
        @Override
        public void onReceivedClothColor(int homeColor, int awayColor) {
            // Updates the record and team beans only. There is no redraw and no device sync here.
            matchData.setHomeClothesColor(homeColor);
            matchData.setAwayClothesColor(awayColor);
            teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor()));
            teamA.setColor(matchData.getHomeClothesColor());
            teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor()));
            teamB.setColor(matchData.getAwayClothesColor());
        }
    };

    private BSMatchReceiver.TeamDataCallback teamDataCallback = new BSMatchReceiver.TeamDataCallback() {
        // The flag collects foul and pause changes across the team messages in one batch and is
        // cleared in onTeamDataDone.
        private boolean dataUpdated = false;
        @Override
        public void onReceivedTeamData(TeamBasketDataBean data) {
            // A message applies only when both the team id and the home flag match, so a team id
            // that appears on the wrong side is ignored.
            if (IDChecker.equals(data.getTeamID(), teamA.getTeamID()) && data.isHome()) {
                dataUpdated |= DataComparator.isMatchFoulPauseUpdated(teamA, data);
                teamA.copyPushValue(data);
                teamA.setQuarterFoul(data.getQuarterFoul(), matchData.getStatus());
                teamA.setPauseCount(data.getTimeOut());
                teamA.setSuspended(teamA.getPauseCount());
                teamA.saveQuarterPaused(data.getPaused());
            } else if (IDChecker.equals(data.getTeamID(), teamB.getTeamID()) && !data.isHome()) {
                dataUpdated |= DataComparator.isMatchFoulPauseUpdated(teamB, data);
                teamB.copyPushValue(data);
                teamB.setQuarterFoul(data.getQuarterFoul(), matchData.getStatus());
                teamB.setPauseCount(data.getTimeOut());
                teamB.saveQuarterPaused(data.getPaused());
                teamB.setSuspended(teamB.getPauseCount());
            }
        }

        @Override
        public void onTeamDataDone() {
            // Recomputes pauses and fouls the same way updateShownData does, redraws them, and
            // resyncs the device only when the batch changed a foul or pause.
            int status = matchData.getStatus();
            int compPausedMode = IDChecker.isEmpty(matchData.getCompetitionID()) || matchData.getCompPausedMode() == 0 ?
                    1 :
                    matchData.getCompPausedMode();
            shownData.setPause(matchData.getHomeTeamID(), teamA.getQuarterPaused(status, compPausedMode));
            shownData.setPause(matchData.getAwayTeamID(), teamB.getQuarterPaused(status, compPausedMode));
            shownData.setFoul(matchData.getHomeTeamID(), teamA.getCurrentFoul(status));
            shownData.setFoul(matchData.getAwayTeamID(), teamB.getCurrentFoul(status));
            shownData.setFoulAll(matchData.getHomeTeamID(), teamA.getFoul());
            shownData.setFoulAll(matchData.getAwayTeamID(), teamB.getFoul());
            updateUIPauseFouls();
            if (dataUpdated) {
                dataUpdated = false;
                syncDataToDevice(false);
            }
        }
    };

    private BSMatchReceiver.ScoreCallback scoreCallback = new BSMatchReceiver.ScoreCallback() {
        @Override
        public void onReceivedScore(BasketballScoreData data, int homeScore, int awayScore) {
            // The change check runs before anything is applied. A negative score means the value
            // is absent and leaves that team as it is.
            boolean scoreChanged = !(homeScore == shownData.getScore(matchData.getHomeTeamID()) && awayScore == shownData.getScore(matchData.getAwayTeamID()));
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
            if (data != null) {
                syncScore(teamA, data.getaScore());
                syncScore(teamB, data.getbScore());
            }
            updateShownData();
            ui.setTeamScore(shownData.getLeftScore(), 1);
            ui.setTeamScore(shownData.getRightScore(), 2);
            // The device is resynced only when a total differs from what shownData held, so a
            // repeated broadcast sends nothing.
            if (scoreChanged) {
                syncDataToDevice(false);
            }
        }

        private void syncScore(TeamBasketDataBean data, int[] scores) {
            // Index 0 is skipped. Indices 1 to 4 are quarters and 5 is overtime, and a shorter
            // array leaves the later periods unchanged. For example, [50, 12, 10, 14, 14] sets
            // four quarters and keeps the overtime score.
            if (scores == null || scores.length == 0) return;
            if (scores.length > 1) data.setFirstPeriodScore(scores[1]);
            if (scores.length > 2) data.setSecondPeriodScore(scores[2]);
            if (scores.length > 3) data.setThirdPeriodScore(scores[3]);
            if (scores.length > 4) data.setFourPeriodScore(scores[4]);
            if (scores.length > 5) data.setOverTimeScore(scores[5]);
        }
    };

    private WSOfflineCallback wsOfflineCallback = new WSOfflineCallback() {
        @Override
        public void onReceiveWSOffline() {
            // Only shows the offline indicator. Groups are re-registered when the reconnect
            // callback fires.
            ui.showWSLinkOff(true);
        }
    };

    private WSReconnectCallback wsReconnectCallback = new WSReconnectCallback() {
        @Override
        public void onReceiveWSReconnected() {
            // Push groups are registered again after a reconnect. The indicator follows the
            // current socket state, and the data refresh runs with fromNet true so that an
            // unchanged status re-uploads local state.
            regWebsocket();
            boolean isLive = PushUtils.I().isWebSocketAlive();
            ui.showWSLinkOff(!isLive);
            getTeamMatchData(true);
        }
    };

    private BasketballCommandManager.OnPostCallback onCommandPostCallback = new BasketballCommandManager.OnPostCallback() {
        @Override
        public void onCommandPosted(EventBasketDataBean data, CommandResultBean result) {
            hideLoading();
            // Any successful post clears the command failure flag. A nice-time request follows
            // only when the server returned a command id and the event asked for one.
            failedPostCommand = false;
            showFailedUploadIcon();
            if (!TextUtils.isEmpty(result.getCommandID())) {
                if (data.isReqNiceTime()) {
                    if (niceEventConverter == null)
                        niceEventConverter = new BBNiceEventConverter();
                    int eventType = niceEventConverter.toNiceEvent(data.getCommandType());
                    String buttonName = data.getButtonName();
                    requestGreatMomentCreation(buttonName, eventType, data, false);
                }
            }
        }

        @Override
        public void onFailed(int cmdType, String errorMessage) {
            // A failed post sets the flag that keeps the failed-upload icon visible, and the error
            // message is toasted.
            failedPostCommand = true;
            hideLoading();
            showToast(errorMessage);
            showFailedUploadIcon();
        }
    };
}
