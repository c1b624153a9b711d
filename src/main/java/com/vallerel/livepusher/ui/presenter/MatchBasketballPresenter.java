/*
 * Drives a basketball scoring screen. It loads the match record, team statistics, match settings
 * and both lineups from the server, merges them into matchData, teamA, teamB and playerStore, and
 * pushes the result to the BasketballView. User actions become EventBasketDataBean commands that
 * are saved locally and handed to BasketballCommandManager, while match-level state (status,
 * timer, colors, scores) goes out through saveBasketballMatchInfo. Pushes from BSMatchReceiver and
 * the websocket groups overwrite the same shared fields through the callback objects near the end
 * of the class, and player playing time is recomputed on each timer tick and uploaded at most
 * every 30 seconds. The expected order is constructor, onCreate (which starts the first background
 * load), setupMatch after a successful load, and onDestroy.
 */
package com.vallerel.livepusher.ui.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchCommand;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballLineupParam;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchDisplayConfig;
import com.vallerel.commonbean.MatchEditParam;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayingTimeDataModel;
import com.vallerel.commonbean.PlayingTimeModel;
import com.vallerel.commonbean.PushPlayingTimeParam;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.CustomRetryTask;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballView;
import com.vallerel.scoreboard.TimerTickObserver;
import com.vallerel.scoreboard.event.BasketballCommandManager;
import com.vallerel.scoreboard.nicetime.BBNiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceTimeParam;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.param.MatchConfigParam;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.scoreboard.player.PlayerStore;
import com.vallerel.scoreboard.receiver.BSMatchReceiver;
import com.vallerel.scoreboard.receiver.WSOfflineCallback;
import com.vallerel.scoreboard.receiver.WSReconnectCallback;
import com.vallerel.scoreboard.receiver.WebSocketStateReceiver;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.struct.presenter.MatchDataPresenter;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.BasketballLineupParamBuilder;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MatchBasketballPresenter extends MatchDataPresenter implements TimerTickObserver {
    private final String TEXT_FINISH_MATCH = "比赛结束";
    /**
     * Created in onCreate by initCommandManager. Methods such as failedUploadFlag, postCommand and
     * onExchangeEvent dereference it without a null check, so they must not run before onCreate;
     * retryFailedCommands alone checks for null.
     */
    private BasketballCommandManager commandManager = null;
    /**
     * Home team statistics (teamType 0); teamB below is the away side (teamType 1). Both
     * references are replaced by the server's objects in handleTeamInfoData, the new-round handler
     * and onRoundTeamChanged, so other code should read them through teamA()/teamB() rather than
     * keep its own copy.
     */
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private MatchListDataBean matchData;
    private BasketballView ui;
    /**
     * Created lazily by the first requestGreatMomentCreation call and released in onDestroy.
     */
    private NiceTimeReqManager niceTimeReqManager = null;
    private LiveRoomDetector liveRoomDetector;
    /**
     * Created lazily in onCommandPosted the first time a successfully posted event asks for a
     * highlight.
     */
    private NiceEventConverter niceEventConverter = null;
    /**
     * Holds the lineups, per-player statistics and playing-time models for both teams;
     * setMatchData and the new-round handler bind it to the current match id and sport type.
     */
    private PlayerStore playerStore = new PlayerStore();
    /**
     * Only one retry dialog is kept: alertMatchSetupFailed dismisses the previous one before
     * building a new one.
     */
    private ReminderDialog matchInfoFailedDialog = null;

    /**
     * Paused counts per team, computed by TeamBasketDataBean.getQuarterPaused for a status and
     * paused mode; refreshed by initTeamData, getMatchInfo and teamDataCallback and pushed to the
     * view with setTeamPaused.
     */
    private int awayPausedCount;
    private int homePausedCount;

    /**
     * 用于统计的时间对比值
     */
    private long serviceMatchTime = 0L;

    /**
     * 命令提交失败标志
     */
    private boolean failedPostCommand = false;

    /**
     * 比赛信息更新失败标志
     */
    private boolean failedUploadMatchInfo = false;

    /**
     * 标识：阵容设置时，是否是第一次加载
     */
    private boolean lineupFirstLoad = true;
    /**
     * Set by bleDataCallback: true whenever the last BLE packet carried a non-zero cType.
     * statusTimeCallback reads it to decide whether to force a playing-time upload when the device
     * starts the match.
     */
    private boolean inHardwareDeviceMode = false;
    /**
     * When set through setNeedShoufa, switching to period type 1 in changeSelectedState calls
     * ui.setLogText(null, false, 103).
     */
    private boolean needUpdateShoufa;
    /**
     * 此属性为作为显示使用，显示的是每节比赛的选择时间值。
     */
    private int selectTimeValue;
    private int selectedPausedTime = 0;
    /**
     * Set false after a successful initial load, true after a failed one, and directly by the
     * deprecated getBaskTeamPlayerData.
     */
    private volatile boolean firstLoad = true;
    /**
     * Only the playing-time-enabled flag is copied into this object, from loadMatchInfo,
     * getMatchInfo or updateMatchDataAndDisplayConfig; loadNewRoundData sends the whole object to
     * the server for a new challenge round.
     */
    private MatchDisplayConfig displayConfig = new MatchDisplayConfig();
    /**
     * Created in setupMatch. changeSelectedState and statusTimeCallback dereference it without a
     * check, so they need setupMatch to have run.
     */
    private MatchStatusChecker statusChecker;
    /**
     * Registered by registerMatchBroadcastReceiver, which unregisters any earlier instance first;
     * handleNewRound unregisters it and sets it back to null.
     */
    private BSMatchReceiver bsMatchReceiver;
    /**
     * Lets setupMatch register the WebSocketStateReceiver a single time per presenter, even though
     * setupMatch runs again after every reload.
     */
    private boolean wsStateReceiverRegistered = false;
    /**
     * At most one initial load is active: initialLoadMatchData cancels the previous task before
     * starting a new one, and onDestroy cancels the last one.
     */
    private ThreadUtils.Task<InitialLoadResult> initialLoadTask;

    /**
     * @param ui    比赛界面UI
     * @param owner 生命周期持有者
     * @param data  基础比赛信息
     */
    public MatchBasketballPresenter(BasketballView ui, LifecycleOwner owner, MatchListDataBean data) {
        // The base class receives the view as mUI; it is also kept as ui so the
        // BasketballView-specific methods can be called without a cast.
        super(ui, owner);
        this.ui = ui;
        setMatchData(data);
    }

    /**
     * A null bean is stored and nothing else happens. The period length comes from the time text
     * in seconds: "720" gives 720, while "", "12:00" or "-5" keep the current value, and a
     * non-positive result falls back to 600, which is written back to the bean as "600". The
     * overtime length falls back to 300 the same way. The store is rebound so later player data
     * belongs to this match.
     */
    @Override
    public void setMatchData(MatchListDataBean matchListAll) {
        this.matchData = matchListAll;
        LogUtils.i("Lifecycle", "setMatchData");
        if (matchData != null) {
            if (!TextUtils.isEmpty(matchData.getTime()) && TextUtils.isDigitsOnly(matchData.getTime())) {
                defQuarterTime = Integer.parseInt(matchData.getTime());
            }
            if (defQuarterTime <= 0) {
                defQuarterTime = 10 * 60;
                matchData.setTime(String.valueOf(defQuarterTime));
            }
            overTime = (int) matchData.getOverQuarterTime();
            if (overTime <= 0) {
                overTime = 5 * 60;
                matchData.setOverQuarterTime(overTime);
            }
            playerStore.bindMatch(matchData.getMatchID(), matchData.getSportType());
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // The detector must exist before any event is built, since createBasketballData and
        // setRoomID call it without a null check.
        liveRoomDetector = getLiveRoomDetector();
        liveRoomDetector.autoDetect();
        // Seeds the hardware-state defaults from the saved timer before any BLE packet arrives.
        initHWMatchInfo();
        // Copies the match's scoring command mode into a global; updateMatchDataAndDisplayConfig
        // keeps it in step later.
        CommonAppConfig.basketballControlMode = matchData.getScoringCommandMode();

        // Rules that actionChangeRules saved locally for this user, match and sport override the
        // bean's local rules, so a rule change is kept after a restart.
        LocalMatchRecordBean recordBean = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, matchData.getMatchID(), matchData.getSportType());
        if (recordBean != null) {
            matchData.setLocalMatchRules(recordBean.getMatchRules());
        }

        // The command manager comes first so that previously failed commands are loaded before
        // anything can post. Team data comes next, because the background load below merges into
        // teamA and teamB.
        initCommandManager();
        initTeamData();

        ui.showLoadingDialog("正在加载比赛信息，请稍候...");
        // false marks a normal load, so handleMathInfoData adopts the server timer and
        // loadMatchTeamPlayerData does not push match info back.
        initialLoadMatchData(false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Both background tasks are cancelled so their callbacks do not reach the view after
        // destruction, and the runner is dropped so any later tick starts a fresh one.
        super.onDestroy(owner);
        if (matchReloadTask != null) {
            matchReloadTask.cancel();
            matchReloadTask = null;
        }
        if (initialLoadTask != null) {
            initialLoadTask.cancel();
            initialLoadTask = null;
        }
        calPlayingTimeRunner = null;

        // Clears the presenter's references to the receiver callbacks; setupMatch reads these
        // fields when it registers receivers.
        bleDataCallback = null;
        scoreCallback = null;
        clothColorCallback = null;
        wsOfflineCallback = null;
        wsReconnectCallback = null;
        playDataCallback = null;
        statusTimeCallback = null;
        teamDataCallback = null;
        if (niceTimeReqManager != null) niceTimeReqManager.release();
        if (statusChecker != null) statusChecker.release();
        // unregisterWS builds its keys from the current matchData, which must be the same data
        // registerWS used.
        unregisterWS();
        // Clears the live room id on the detector created in onCreate.
        setRoomID(null);
    }

    /**
     * Called on each timer tick. The runner itself decides whether the match state accrues time
     * and whether 30 seconds have passed since the last upload.
     */
    @Override
    public void onTimerTicking(long timerTime, long timerValue) {
        if (calPlayingTimeRunner == null) {
            calPlayingTimeRunner = new CalPlayingTimeRunner();
        }
        calPlayingTimeRunner.run();
    }

    /**
     * Records what checkTimerTime needs to correct the clock on re-entry. While a period is
     * playing and not paused, the stored exit time is the current network second minus the seconds
     * the timer has run since the last server sync (serviceMatchTime minus the current timer),
     * clamped at 0. Example: synced at 600, showing 540 at network second 10000, so 10000 - 60 =
     * 9940 is stored. In any other state 0 is stored, which turns that correction off.
     */
    public void saveDataOnExit() {
        matchData.setTimerTime(ui.getTimerViewTime());
        if (MatchState.Basketball.isStatusPlaying(matchData.getStatus()) && !matchData.isPaused()) {
            matchData.setBsExitTime(Math.max(0L,
                    XqmTimeUtil.getNetTimeMillis() / 1000 - (serviceMatchTime - ui.getTimerViewTime())));
        } else {
            matchData.setBsExitTime(0L);
        }
        matchData.setBsExitStatus(matchData.getStatus());
        CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
    }

    /**
     * Copies each bean's selection flag into its start flag and sends both lists in one lineup
     * request. The beans are modified in place, so callers see the new start flags.
     */
    public void configLineup(List<PlayerBasketDataBean> playerAdapterList, List<PlayerBasketDataBean> playerAdaList) {
        List<PlayerBasketDataBean> reqList = new ArrayList<>();
        for (PlayerBasketDataBean bean : playerAdapterList) {
            bean.setStart(bean.isSelected());
            reqList.add(bean);
        }
        for (PlayerBasketDataBean bean : playerAdaList) {
            bean.setStart(bean.isSelected());
            reqList.add(bean);
        }

        setLineUp(BasketballLineupParamBuilder.buildPlayers(reqList));
    }

    /**
     * Sends the whole lineup for the current match. Loading is cleared in both onWin and onFailed
     * because onDone is empty, and onWin shows the server message without checking the response
     * code.
     */
    public void setLineUp(List<BasketballLineupParam.DataDTO> lineupItems) {
        showLoading();

        BasketballLineupParam param = new BasketballLineupParam();
        param.setMatchID(matchData.getMatchID());
        param.setData(lineupItems);

        NetworkFactory.setBasketballLineup(getContext(), param.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> data) {
                showToast(data.getMsg());
                hideLoading();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("设置阵容失败：" + ex.getMessage());
                hideLoading();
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
     * 直接退出时，自动结束比赛
     */
    public void endMatchOnExit() {
        // Status 9 is written before the upload so the parameter built inside uploadMatchInfo
        // carries it. With isCancel true a waiting dialog is shown and the screen finishes once
        // the server answers 200; any other code only shows the message and the screen stays open.
        matchData.setStatus(9);
        uploadMatchInfo(true, false, false);
    }

    /**
     * Pause types 2 and 3 are checked before the type is reset to 0, since the reset would hide
     * them. The request is built after the reset, so it carries type 0 unless the previous type
     * was 2 or 3, in which case only the request carries 4 while matchData keeps 0. This overload
     * does not upload playing time.
     */
    public void cancelMatchPaused() {
        boolean ACPaused = matchData.isPaused() &&
                (matchData.getPausedType() == 2 || matchData.getPausedType() == 3);
        // 取消暂停状态
        matchData.setPausedType(0);
        SaveBasketballMatchParam param = buildMatchInfoSaveParam(false);
        if (ACPaused) {
            // 取消设备暂停状态
            param.setPausedType(4);
        }
        // 通知服务器
        uploadMatchInfo(param, false, false);
    }

    /**
     * 获取当前可用的场次信息
     *
     * @return 场次信息
     */
    public List<PeriodBean> getPeriodList() {
        int qt = matchData.getQuarter();
        // 为0的情况下，根据规则获取默认节数
        if (qt == 0) {
            // The default is stored back into matchData so later calls and uploads see the same
            // count; a non-zero quarter from the server is used as is.
            qt = MatchRules.Basketball.getDefaultQuarter(matchData.getLocalMatchRules());
            matchData.setQuarter(qt);
        }
        return new BasketballMatchStateListProvider(qt).get();
    }

    public PeriodBean getStartPeriod() {
        // Takes the first entry; an empty list from the provider would throw
        // IndexOutOfBoundsException.
        return getPeriodList().get(0);
    }

    private boolean isQuarterPlaying(int status) {
        return MatchState.Basketball.isStatusPlaying(status);
    }

    /**
     * type 1 targets the home team, 2 the away team, and any other value is ignored. Nothing
     * happens when the color text equals the stored one. The upload is built with isNewColor true,
     * so while pausedType is 2 or 3 the pause fields are left out and a color change does not
     * alter that pause on the server.
     */
    public void changeTeamColor(LiveTeamColorBean colorBean, int type) {
        if (type == 1) {
            if (!colorBean.getColorText().equals(teamA.getClothesColor())) {
                teamA.setClothesColor(colorBean.getColorText());
                teamA.setColor(colorBean.getColorValue());
                matchData.setHomeClothesColor(colorBean.getColorValue());
                ui.setTeamColor(colorBean.getColorValue(), type);
                // 更新服务器
                SaveBasketballMatchParam matchParam = buildMatchInfoSaveParam(true);
                uploadMatchInfo(matchParam, false, true);
            }
        } else if (type == 2) {
            if (!colorBean.getColorText().equals(teamB.getClothesColor())) {
                teamB.setClothesColor(colorBean.getColorText());
                teamB.setColor(colorBean.getColorValue());
                matchData.setAwayClothesColor(colorBean.getColorValue());
                ui.setTeamColor(colorBean.getColorValue(), type);
                // 更新服务器
                SaveBasketballMatchParam matchParam = buildMatchInfoSaveParam(true);
                uploadMatchInfo(matchParam, false, true);
            }
        }
    }

    /**
     * 修改比赛规则
     *
     * @param rule 比赛规则，详见{@link MatchRules.Basketball}
     */
    public void actionChangeRules(int rule) {
        // Returns at once when the rule is unchanged. Otherwise the whole match definition is
        // resent with only the rule replaced and the sport type fixed to 1. Local state changes
        // only on code 200; other codes show the server message. Loading is hidden in onWin and
        // again in onDone.
        if (rule == matchData.getMatchRulesInt()) return;
        MatchEditParam param = MatchEditParam.builder()
                .matchId(String.valueOf(matchData.getMatchID()))
                .sportType(1)
                .homeID(String.valueOf(matchData.getHomeTeamID()))
                .homeName(matchData.getHomeTeamName())
                .homeColor(matchData.getHomeClothesColor())
                .awayID(String.valueOf(matchData.getAwayTeamID()))
                .awayName(matchData.getAwayTeamName())
                .awayColor(matchData.getAwayClothesColor())
                .cityId(String.valueOf(matchData.getCityID()))
                .date(matchData.getDate())
                .stadium(matchData.getStadiumName())
                .rule(String.valueOf(rule))
                .title(matchData.getCompetitionName())
                .time(matchData.getTime())
                .quarter(matchData.getQuarter())
                .isPrivate(matchData.isPrivate())
                .accessPassword(matchData.getAccessPassword())
                .protectionTypes(matchData.getProtectionTypes())
                .challengeMatch(matchData.isChallengeMatch())
                .matchTimeDown(matchData.isMatchTimeDown())
                .scoringCommandMode(matchData.getScoringCommandMode())
                .build();
        param.setEdit(true);
        showLoading();
        NetworkFactory.editMatch(getContext(), param, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> data) {
                hideLoading();
                if (data.getCode() == 200) {
                    matchData.setLocalMatchRules(rule);
                    matchData.setMatchRules(String.valueOf(rule));
                    // 保存该设置
                    LocalMatchRecordBean recordBean = new LocalMatchRecordBean();
                    // A type 2 record holding the rule is what onCreate later finds through
                    // findConfiguredMatchRules for this user and match.
                    recordBean.setType(2);
                    recordBean.setMatchRules(rule);
                    recordBean.setMatchId(matchData.getMatchID());
                    recordBean.setSportType(1);
                    recordBean.setUserId(CommonAppConfig.userId);
                    CommonDBUtil.saveUpdateMatchRulesConfig(recordBean);
                    // 更新UI
                    ui.updateMatchRulesView(rule);
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (ex != null) ex.printStackTrace();
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                hideLoading();
            }
        });
    }

    /**
     * 换人事件
     *
     * @param targetPlayer 事件对应的球员
     * @param subPlayer    换人对应的另一名球员，可以为空
     * @param matchTime    当前比赛的时间
     * @param isAway       标志是否是客队
     */
    public void onExchangeEvent(PlayerBasketDataBean targetPlayer, PlayerBasketDataBean subPlayer, int matchTime, boolean isAway) {
        // Action 13 is the substitution type passed to createBasketballData. targetPlayer may be
        // null, in which case only team fields are set. The event time is replaced with matchTime
        // because createBasketballData stamps the current timer view value.
        EventBasketDataBean basketDataBean = createBasketballData(targetPlayer, isAway, 13, false);
        basketDataBean.setTime(matchTime);

        if (null != subPlayer) {
            basketDataBean.setSubPlayerID(subPlayer.getPlayerID());
            basketDataBean.setSubPlayerName(subPlayer.getPlayerName());
            basketDataBean.setSubShirtNo(subPlayer.getShirtNo());
        }

        // 需要主动将换人保存到换人数据库
        CommonDBUtil.saveOrUpdateBasketballCommand(basketDataBean);
        ui.showCheckStartLiveAlert();
        commandManager.postCommand(basketDataBean);
    }

    /**
     * 技术官员事件
     *
     * @param matchStaffBean 技术官员对象 {@link MatchStaffBean}
     * @param eventType      事件类型
     * @param matchTime      当前比赛时间
     */
    public void onCoachFoulEvent(MatchStaffBean matchStaffBean, int eventType, int matchTime) {
        // Staff with teamType 2 are treated as away and any other value as home. The staff id and
        // name go into the player fields, and the staff flag tells them apart. Unlike postCommand,
        // no check-live alert is shown here.
        EventBasketDataBean basketDataBean = createBasketballData(null, matchStaffBean.getTeamType() == 2, eventType, false);

        basketDataBean.setTime(matchTime);
        basketDataBean.setStaff(true);
        basketDataBean.setPlayerID(matchStaffBean.getStaffID());
        basketDataBean.setPlayerName(matchStaffBean.getStaffName());

        CommonDBUtil.saveOrUpdateBasketballCommand(basketDataBean);
        commandManager.postCommand(basketDataBean);
    }

    /**
     * 创建篮球事件
     *
     * @param player       球员对象，可以为null，若为空，则仅保留了球队属性
     * @param isAway       是否是客队事件，true-客队，false-主队
     * @param playerAction 事件类型
     * @param isReqNiceT   是否需要生成精彩瞬间
     * @return 待上传的事件对象
     */
    public EventBasketDataBean createBasketballData(PlayerBasketDataBean player, boolean isAway, int playerAction,
                                                    boolean isReqNiceT) {
        // Builds a command snapshot: the team chosen by isAway, the current match status, the
        // timer view value, the live room id and a full score snapshot. The event id is the
        // wall-clock millisecond count and is reused as the score data's command id. As a side
        // effect the chosen team's update time is set to now. matchData, teamA, teamB and
        // liveRoomDetector must all be set.
        EventBasketDataBean basketDataBean = new EventBasketDataBean();
        basketDataBean.setReqNiceTime(isReqNiceT);
        basketDataBean.setRight(isAway);
        basketDataBean.setEventId(System.currentTimeMillis());
        basketDataBean.setMatchId(matchData.getMatchID());

        basketDataBean.setActionTitle(MatchEvent.Basketball.getActionNameByType(playerAction));
        basketDataBean.setActionType(playerAction);
        // Command type derived from the action through CommandConverter; onCommandPosted later
        // turns it into a highlight event type.
        basketDataBean.setCommandType(CommandConverter.basketballEventToCommand(playerAction));
        TeamBasketDataBean teamData = isAway ? teamB : teamA;
        // 设置事件关联的球队数据
        teamData.setUpdateTime(XqmTimeUtil.getNetDateText());
        basketDataBean.setHomeOrAway(teamData.getTeamType());
        basketDataBean.setTeamName(teamData.getTeamName());
        basketDataBean.setTeamID(teamData.getTeamID());
        basketDataBean.setmUploadStatus(0);

        String cTime = XqmTimeUtil.getNetDateText();
        basketDataBean.setCreateTime(cTime);
        basketDataBean.setUpdateTime(cTime);
        // 记录当前比赛阶段
        basketDataBean.setStatus(matchData.getStatus());

        // 设置球员信息
        if (null != player) {
            basketDataBean.setPlayerID(player.getPlayerID());
            basketDataBean.setPlayerName(player.getPlayerName());
            basketDataBean.setShirtNo(player.getShirtNo());
        }
        basketDataBean.setTime(ui.getTimerViewTime());
        basketDataBean.setLiveID(liveRoomDetector.getLiveRoomID());
        basketDataBean.setScoreData(getUploadScoreData(String.valueOf(basketDataBean.getEventId()), null));
        return basketDataBean;
    }

    /**
     * 生成用于上传使用的比分数据
     *
     * @param commandId 事件ID/命令的流水ID
     * @param filter    属性过滤器
     * @return 比分数据
     */
    private BasketballScoreData getUploadScoreData(String commandId, PropertyFilter filter) {
        // The filter, when given, is passed to the score data builder as its properties filter;
        // createBasketballData passes null and buildMatchInfoSaveParam passes the match filter.
        // Home scores come from teamA and away scores from teamB, with totals from matchData, so
        // the snapshot reflects whatever those objects hold at call time. Clothes color is sent
        // twice, once as text and once as a number.
        return BasketballScoreData.builder()
                .propertiesFilter(filter)
                .commandID(commandId)
                .status(matchData.getStatus())
                .time(String.valueOf(matchData.getTimerTime()))
                .paused(matchData.isPaused())
                .pausedType(matchData.getPausedType())
                .homeClothesColor(String.valueOf(matchData.getHomeClothesColor()))
                .homeColor(matchData.getHomeClothesColor())
                .awayClothesColor(String.valueOf(matchData.getAwayClothesColor()))
                .awayColor(matchData.getAwayClothesColor())
                .aScore(matchData.getHomeScoreAll(),
                        teamA.getFirstPeriodScore(), teamA.getSecondPeriodScore(),
                        teamA.getThirdPeriodScore(), teamA.getFourPeriodScore(), teamA.getOverTimeScore())
                .bScore(matchData.getAwayScoreAll(),
                        teamB.getFirstPeriodScore(), teamB.getSecondPeriodScore(),
                        teamB.getThirdPeriodScore(), teamB.getFourPeriodScore(), teamB.getOverTimeScore())
                .otQuarter(matchData.getOtQuarter())
                .build();
    }

    /**
     * 发送篮球事件命令
     *
     * @param player       球员对象，可以为null，若为空，则仅保留了球队属性
     * @param isAway       是否是客队事件，true-客队，false-主队
     * @param playerAction 事件类型
     * @param isReqNiceT   是否需要生成精彩瞬间
     */
    public void postCommand(PlayerBasketDataBean player, boolean isAway, int playerAction, boolean isReqNiceT) {
        // Builds the event and sets its button label before posting. Event types 101 and 102 map
        // to command names 10001 and 10002; any other type is converted through CommandConverter.
        // The label becomes the highlight title if the post succeeds and isReqNiceT was true.
        EventBasketDataBean eventBean = createBasketballData(player, isAway, playerAction, isReqNiceT);

        int action = eventBean.getEventType();
        String hint = action == 101
                ? MatchCommand.Basketball.getName(10001)
                : action == 102
                ? MatchCommand.Basketball.getName(10002)
                : MatchCommand.Basketball.getName(CommandConverter.basketballEventToCommand(eventBean.getEventType()));

        eventBean.setButtonName(hint);

        postCommand(eventBean);
    }

    /**
     * Marks the event's team as updated, saves the event locally, then hands it to the command
     * manager. The result arrives in onCommandPostCallback, which updates the failure icon and may
     * request a highlight.
     */
    public void postCommand(EventBasketDataBean eventBean) {
        String cTime = XqmTimeUtil.getNetDateText();
        if (eventBean.isRight()) {
            teamB.setUpdateTime(cTime);
        } else {
            teamA.setUpdateTime(cTime);
        }
        CommonDBUtil.saveOrUpdateBasketballCommand(eventBean);
        ui.showCheckStartLiveAlert();
        commandManager.postCommand(eventBean);
    }

    /**
     * Does nothing before onCreate has created the command manager.
     */
    public void retryFailedCommands() {
        if (null == commandManager) return;
        commandManager.retryFailedCommand();
    }

    /**
     * 切换球员
     *
     * @param inPatingBean  准备切入的球员
     * @param homeList      已选择的下场球员
     * @param awayList      已选择的上场球员
     * @param isHomeChanged 标志变更的是主队数据
     * @param timerValue    操作发生的时间
     * @param playerIndex   被变更的球员的索引
     */
    public void switchPlayer(PlayerPatingBean inPatingBean, List<PlayerPatingBean> homeList,
                             List<PlayerPatingBean> awayList, boolean isHomeChanged, long timerValue, int playerIndex) {
        // With no incoming player, the selected lists are applied as a batch and the whole match
        // is reloaded. Otherwise only the first entry of each list is used, so both lists need at
        // least one element (an empty list throws); a null first entry leaves that id null.
        if (inPatingBean == null) {
            // 未指定球员时，按所选列表批量换人
            actionPlayerExchanged(homeList, awayList, isHomeChanged, timerValue);
            initialLoadMatchData(false);
        } else {
            PlayerPatingBean home = homeList.get(0);
            PlayerPatingBean away = awayList.get(0);
            String homeId = null;
            String awayId = null;
            if (home != null) {
                homeId = home.getPlayerID();
            }
            if (away != null) {
                awayId = away.getPlayerID();
            }
            if (isHomeChanged) {
                //此处是主队的操作
                ArrayList<BasketballPlayerListData> homeDisplay = homeDisplayData();
                // The other player comes from the second list when the incoming player is on the
                // court, otherwise from the first list. Its index is looked up in the same display
                // list the view shows, so the indexes line up.
                int exchangeIndex = getPlayerPosition(homeDisplay, inPatingBean.isEnterTheField() ? awayId : homeId);
                switchPlayer(homeDisplay, playerIndex, exchangeIndex, false, timerValue);
            } else {
                //此处是客队的操作
                ArrayList<BasketballPlayerListData> awayDisplay = awayDisplayData();
                int exchangeIndex = getPlayerPosition(awayDisplay, inPatingBean.isEnterTheField() ? awayId : homeId);
                switchPlayer(awayDisplay, playerIndex, exchangeIndex, true, timerValue);
            }
        }
    }

    /**
     * Counts every row, including non-player rows, so the result is a display index. A missing id
     * returns the list size, which the index-based switchPlayer treats as out of range, leaving
     * that side null.
     */
    private int getPlayerPosition(List<? extends BasketballPlayerListData> definitions, String exPlayerId) {
        int position = 0;
        for (BasketballPlayerListData def : definitions) {
            if (def instanceof PlayerBasketDataBean) {
                PlayerBasketDataBean basketballData = (PlayerBasketDataBean) def;
                if (IDChecker.equals(basketballData.getPlayerID(), exPlayerId)) break;
            }
            position++;
        }
        return position;
    }

    /**
     * type 2 means away. When both ids belong to non-local players and both are on the court, or
     * both off, the call returns without change; a local player skips that check. Playing time is
     * closed out before any on-time is stamped, so the time before the swap is credited correctly.
     */
    public void switchPlayer(PlayerBasketDataBean onPlayer, PlayerBasketDataBean exchangedPlayer,
                             int type, long timerValue) {
        boolean notLocal = true;
        if (onPlayer != null && exchangedPlayer != null) {
            notLocal = IDChecker.notLocalBasketballPlayer(onPlayer.getPlayerID())
                    && IDChecker.notLocalBasketballPlayer(exchangedPlayer.getPlayerID());
            if (onPlayer.getIsEnterTheField() == exchangedPlayer.getIsEnterTheField() && notLocal) {
                return;
            }
        }

        // 先检测一次球员场上时间变更,以正确记录球员场上时间
        computePlayerPlayingTime();

        // The player currently on the court becomes the event target and the other one the
        // substitute; the player going on gets a new on-time at timerValue. Example:
        // exchangedPlayer on court and onPlayer on the bench, so onPlayer is stamped and the event
        // has exchangedPlayer leaving and onPlayer entering. Nothing happens when exchangedPlayer
        // is null.
        if (exchangedPlayer != null) {
            if (exchangedPlayer.isPlaying()) {
                if (null != onPlayer) {
                    playerStore.updatePlayerOnTime(onPlayer.getPlayerID(), onPlayer.getHomeOrAway(),
                            (int) timerValue, getQuarterForPlayingTime());
                }
                uploadPlayingTimeData();
                onExchangeEvent(exchangedPlayer, onPlayer, (int) timerValue, type == 2);
            } else {
                playerStore.updatePlayerOnTime(exchangedPlayer.getPlayerID(), exchangedPlayer.getHomeOrAway(),
                        (int) timerValue, getQuarterForPlayingTime());
                uploadPlayingTimeData();
                onExchangeEvent(onPlayer, exchangedPlayer, (int) timerValue, type == 2);
            }
        }
    }

    /**
     * Same rules as the player overload, with both players read from display rows: exchangeIndex
     * gives onPlayer and selectedIndex gives exchangedPlayer. An out-of-range index or a
     * non-player row leaves that player null.
     */
    public void switchPlayer(List<? extends BasketballPlayerListData> displayDataList, int selectedIndex,
                             int exchangeIndex, boolean isAway, long timerValue) {
        PlayerBasketDataBean onPlayer = null;
        PlayerBasketDataBean exchangedPlayer = null;

        if (displayDataList.size() > 0 && exchangeIndex < displayDataList.size()) {
            BasketballPlayerListData exchangeData = displayDataList.get(exchangeIndex);
            if (exchangeData instanceof PlayerBasketDataBean) {
                onPlayer = (PlayerBasketDataBean) exchangeData;
            }
        }

        if (displayDataList.size() > 0 && selectedIndex < displayDataList.size()) {
            BasketballPlayerListData selectedData = displayDataList.get(selectedIndex);
            if (selectedData instanceof PlayerBasketDataBean) {
                exchangedPlayer = (PlayerBasketDataBean) selectedData;
            }
        }

        boolean notLocal = true;
        if (onPlayer != null && exchangedPlayer != null) {
            notLocal = IDChecker.notLocalBasketballPlayer(onPlayer.getPlayerID())
                    && IDChecker.notLocalBasketballPlayer(exchangedPlayer.getPlayerID());
            if (onPlayer.getIsEnterTheField() == exchangedPlayer.getIsEnterTheField() && notLocal) {
                return;
            }
        }

        // 先检测一次球员场上时间变更,以正确记录球员场上时间
        computePlayerPlayingTime();

        if (exchangedPlayer != null) {
            if (exchangedPlayer.isPlaying()) {
                if (null != onPlayer) {
                    playerStore.updatePlayerOnTime(onPlayer.getPlayerID(), onPlayer.getHomeOrAway(),
                            (int) timerValue, getQuarterForPlayingTime());
                }
                uploadPlayingTimeData();
                onExchangeEvent(exchangedPlayer, onPlayer, (int) timerValue, isAway);
            } else {
                playerStore.updatePlayerOnTime(exchangedPlayer.getPlayerID(), exchangedPlayer.getHomeOrAway(),
                        (int) timerValue, getQuarterForPlayingTime());
                uploadPlayingTimeData();
                onExchangeEvent(onPlayer, exchangedPlayer, (int) timerValue, isAway);
            }
        }
    }

    /**
     * Selected players from the second list go on court and get an on-time stamp; selected players
     * from the first list go off. Only non-local players have their court flag changed, but every
     * selected player counts toward changedCount and keeps its place in the lists. Players are
     * matched by id within the chosen team's statistics.
     */
    private void actionPlayerExchanged(List<PlayerPatingBean> playerAdapterList, List<PlayerPatingBean> playerAdaList,
                                       boolean homePlayerChanged, long timerValue) {
        showLoading();
        List<PlayerBasketDataBean> chooseList = new ArrayList<>();
        if (homePlayerChanged) {
            chooseList.addAll(homePlayers());
        } else {
            chooseList.addAll(awayPlayers());
        }
        List<PlayerBasketDataBean> onList = new ArrayList<>();
        List<PlayerBasketDataBean> exList = new ArrayList<>();
        int changedCount = 0;
        for (PlayerPatingBean bean : playerAdaList) {
            for (PlayerBasketDataBean exPlayer : chooseList) {
                if (IDChecker.notEquals(bean.getPlayerID(), exPlayer.getPlayerID())) continue;
                if (bean.isSelected()) {
                    changedCount++;
                    if (IDChecker.notLocalBasketballPlayer(exPlayer.getPlayerID())) {
                        exPlayer.setIsEnterTheField(1);
                        playerStore.updatePlayerOnTime(exPlayer.getPlayerID(), exPlayer.getHomeOrAway(),
                                (int) timerValue, getQuarterForPlayingTime());
                    }
                    onList.add(exPlayer);
                }
            }
        }
        for (PlayerPatingBean bean : playerAdapterList) {
            for (PlayerBasketDataBean exPlayer : chooseList) {
                if (IDChecker.notEquals(bean.getPlayerID(), exPlayer.getPlayerID())) continue;
                if (bean.isSelected()) {
                    changedCount++;
                    if (IDChecker.notLocalBasketballPlayer(exPlayer.getPlayerID()))
                        exPlayer.setIsEnterTheField(0);
                    exList.add(exPlayer);
                }
            }
        }
        // One substitution event per index pairs the i-th player going off with the i-th player
        // coming on, and missing or local entries become null. Example: two on and one off give
        // the events (off0, on0) and (null, on1). updatePlayingTime runs first and forces an
        // immediate playing-time upload.
        if (changedCount > 0) {
            updatePlayingTime();
            int eCount = Math.max(onList.size(), exList.size());
            for (int i = 0; i < eCount; i++) {
                PlayerBasketDataBean onPlayer = null;
                PlayerBasketDataBean exPlayer = null;
                if (i < onList.size() && IDChecker.notLocalBasketballPlayer(onList.get(i).getPlayerID())) {
                    onPlayer = onList.get(i);
                }
                if (i < exList.size() && IDChecker.notLocalBasketballPlayer(exList.get(i).getPlayerID())) {
                    exPlayer = exList.get(i);
                }
                onExchangeEvent(exPlayer, onPlayer, (int) timerValue, !homePlayerChanged);
            }
        }
        hideLoading();
    }

    /**
     * 获取显示界面的所有球员数据
     *
     * @return 所有显示的球员及当前选中的球员
     */
    public Pair<List<PlayerPatingBean>, PlayerPatingBean> getAllShownAndSelectedPlayers(boolean isHomeTeam, int currenIndex) {
        // Builds one flat list with home rows first (team type 0), then away rows (type 1).
        // currenIndex is a display index within the chosen team that counts non-player rows, so an
        // index that lands on a non-player row or past the end yields a null selected player.
        List<PlayerPatingBean> shownBasketPlayers = new ArrayList<>();
        PlayerPatingBean selectedPlayer = null;
        int index = 0;
        for (BasketballPlayerListData listData : homeDisplayData()) {
            if (listData instanceof PlayerBasketDataBean) {
                PlayerBasketDataBean playerBasketballData = (PlayerBasketDataBean) listData;
                PlayerPatingBean patingBean = new PlayerPatingBean();
                patingBean.setPlayerID(playerBasketballData.getPlayerID());
                patingBean.setPlayerName(playerBasketballData.getPlayerName());
                patingBean.setEnterTheField(playerBasketballData.isPlaying());
                patingBean.setTeamType(0);
                patingBean.setShirtNo(playerBasketballData.getShirtNo());
                patingBean.setPosition(playerBasketballData.getPosition());
                patingBean.setPositionName(playerBasketballData.getPositionName());
                shownBasketPlayers.add(patingBean);
                if (isHomeTeam && currenIndex == index) {
                    selectedPlayer = patingBean;
                }
            }
            index++;
        }
        index = 0;
        for (BasketballPlayerListData listData : awayDisplayData()) {
            if (listData instanceof PlayerBasketDataBean) {
                PlayerBasketDataBean playerBasketballData = (PlayerBasketDataBean) listData;
                PlayerPatingBean patingBean = new PlayerPatingBean();
                patingBean.setPlayerID(playerBasketballData.getPlayerID());
                patingBean.setPlayerName(playerBasketballData.getPlayerName());
                patingBean.setEnterTheField(playerBasketballData.isPlaying());
                patingBean.setTeamType(1);
                patingBean.setShirtNo(playerBasketballData.getShirtNo());
                patingBean.setPosition(playerBasketballData.getPosition());
                patingBean.setPositionName(playerBasketballData.getPositionName());
                shownBasketPlayers.add(patingBean);
                if (!isHomeTeam && currenIndex == index) {
                    selectedPlayer = patingBean;
                }
            }
            index++;
        }
        return new Pair<>(shownBasketPlayers, selectedPlayer);
    }

    @Deprecated
    public void getBaskTeamPlayerData(boolean isFirstInit, boolean isMultiPush) {
        // Deprecated entry point: sets firstLoad, then passes isMultiPush on as the push flag.
        firstLoad = isFirstInit;
        initialLoadMatchData(isMultiPush);
    }

    /**
     * Runs loadMatchData on an IO thread; ThreadUtils delivers onSuccess and onFail on the main
     * thread. isOnReceivePush changes how the server data is merged, see handleMathInfoData and
     * loadMatchTeamPlayerData.
     */
    private void initialLoadMatchData(boolean isOnReceivePush) {
        if (initialLoadTask != null) {
            initialLoadTask.cancel();
        }

        initialLoadTask = new ThreadUtils.Task<InitialLoadResult>() {
            @Override
            public InitialLoadResult doInBackground() throws Throwable {
                return loadMatchData(matchData.getMatchID(), isOnReceivePush, false);
            }

            @Override
            public void onSuccess(InitialLoadResult result) {
                // updateUI runs first so the exit-time correction applies before players are
                // drawn. setupMatch comes after the merge so the receivers and status checker are
                // created with the loaded status and ids.
                updateUI();
                ui.updatePlayersView(1, homeDisplayData());
                ui.updatePlayersView(2, awayDisplayData());
                onPlayerLoadResult(result);
                setupMatch();
                firstLoad = false;
            }

            @Override
            public void onFail(Throwable t) {
                // Player views are still refreshed with whatever the store holds, and the retry
                // dialog reruns this load with the same push flag.
                firstLoad = true;
                lineupFirstLoad = false;
                ui.updatePlayersView(1, homeDisplayData());
                ui.updatePlayersView(2, awayDisplayData());
                hideLoading();
                // An HttpException already carries the server's message, so it is shown unchanged;
                // other errors get a generic prefix.
                String alertMsg = t instanceof HttpException ?
                        t.getMessage() : "比赛信息加载失败，请稍后再试，错误信息：" + t.getMessage();
                alertMatchSetupFailed(isOnReceivePush, alertMsg);
            }

            @Override
            public void onCancel() {

            }
        };

        showLoading();
        ThreadUtils.executeByIo(initialLoadTask);
    }

    /**
     * Order matters. The first call may replace teamA and teamB, and loadMatchInfo then writes
     * paused counts into those new objects. Lineups load last because they need the team ids set
     * by the first step. Network errors are thrown to the caller, while lineup failures come back
     * inside the result.
     */
    private InitialLoadResult loadMatchData(String matchId, boolean isOnReceivePush, boolean isNewRound) throws Throwable {
        InitialLoadResult result = new InitialLoadResult();
        loadMatchTeamPlayerData(matchId, isOnReceivePush, isNewRound);
        loadMatchInfo(matchId);
        InitialLoadResult lineupResult = loadAllTeamPlayers();
        result.setNotConfigLineup(lineupResult.isNotConfigLineup);
        result.setFailedTeam(lineupResult.failedTeam);
        result.setFailedMsg(lineupResult.failedMsg);
        result.setFailedCode(lineupResult.failedCode);
        return result;
    }

    /**
     * 获取球队比分，基本阵容和统计数据
     *
     * @param matchId
     * @param isOnReceivePush
     */
    private void loadMatchTeamPlayerData(String matchId, boolean isOnReceivePush, boolean isNewRound) throws Throwable {
        // A null response and a non-200 code both become HttpException, so the caller can show the
        // message directly.
        BaseBean<BaskMatchDataBean> dataSync = NetworkFactory.getBaskTeamPlayerDataSync(mUI.getContext(), matchId);
        if (dataSync == null) {
            throw new HttpException(-1, "比赛数据获取失败，请稍后再试");
        }
        if (200 != dataSync.getCode()) {
            throw new HttpException(dataSync.getCode(), dataSync.getMessage());
        }
        BaskMatchDataBean bean = dataSync.getData();
        BaskMatchDataBean.MatchInfoBean matchInfoBean = bean.getMatchInfo();
        // Compared before the handlers overwrite the local status.
        boolean changedFlag = matchInfoBean != null && matchInfoBean.getStatusX() != matchData.getStatus();
        if (null != matchInfoBean) {
            if (isNewRound) {
                handleMatchInfoDataForNewRound(matchId, matchInfoBean);
                handleTeamInfoDataForNewRound(bean);
            } else {
                handleMathInfoData(matchInfoBean, isOnReceivePush);
                handleTeamInfoData(bean);
            }
        }

        // Only a push-triggered load that is not a new round and did not change the status sends
        // the local match state back. It is built with isNewColor true, so a device pause is not
        // overwritten.
        boolean upMatchInfo = !isNewRound && isOnReceivePush && !changedFlag;
        if (upMatchInfo) {
            // 推送触发且状态未变化时，同步一次比赛信息
            SaveBasketballMatchParam saveParam = buildMatchInfoSaveParam(true);
            uploadMatchInfo(saveParam, false, true);
        }
    }


    /**
     * Discards all player data and starts a fresh MatchListDataBean for the next round. Only
     * challenge, competition, schedule, season, sport, period length and quarter count are carried
     * over. Server values then take precedence where present, and the match id falls back to the
     * requested one when the server's is empty.
     */
    private void handleMatchInfoDataForNewRound(String matchId, BaskMatchDataBean.MatchInfoBean matchInfoBean) {
        //以下数据需要保存
        playerStore.clear();
        playerStore.getPlayingTimeModels().clear();
        String challengeMatchId = matchData.getChallengeMatchID();
        String time = matchData.getTime();
        String competitionID = matchData.getCompetitionID();
        String scheduleID = matchData.getScheduleID();
        String seasonID = matchData.getSeasonID();
        boolean challengeMatch = matchData.isChallengeMatch();
        int sportType = matchData.getSportType();
        int quarter = matchData.getQuarter();
        // The old bean is replaced rather than cleared, so any code still holding the previous
        // matchData keeps the old round's values.
        matchData = new MatchListDataBean();
        matchData.setMatchID(matchId);
        matchData.setChallengeMatchID(challengeMatchId);
        matchData.setDate(XqmTimeUtil.getNetDateText());
        matchData.setCompetitionID(competitionID);
        matchData.setScheduleID(scheduleID);
        matchData.setSeasonID(seasonID);
        matchData.setSportType(sportType);
        matchData.setTime(time);
        // The timer starts at the full period value derived from the copied time setting.
        matchData.setTimerTime(matchData.getTimeValue());
        matchData.setUserId(UserDataManager.getInstance().getUserId());
        matchData.setQuarter(quarter);

        if (matchInfoBean != null) {
            if (IDChecker.isNotEmpty(matchInfoBean.getMatchID())) {
                matchData.setMatchID(matchInfoBean.getMatchID());
            } else {
                matchData.setMatchID(matchId);
            }
            matchData.setChallengeMatchID(challengeMatchId);
            if (matchInfoBean.getCompetitionID() != null) {
                matchData.setCompetitionID(matchInfoBean.getCompetitionID());
            } else {
                matchData.setCompetitionID(competitionID);
            }
            matchData.setCompetitionName(matchInfoBean.getCompName());
            matchData.setSeasonID(matchInfoBean.getSeasonID());
            matchData.setStatus(matchInfoBean.getStatusX());
            matchData.setMatchRules(String.valueOf(matchInfoBean.getCompetitionRules()));
            matchData.updateUmpireAndCourt(matchInfoBean);
            matchData.setHomeClothesColor(TeamColor.ofHome(matchInfoBean.getHomeClothesColor()).colorDef());
            matchData.setAwayClothesColor(TeamColor.ofAway(matchInfoBean.getAwayClothesColor()).colorDef());
            matchData.setChallengeMatch(challengeMatch);
            matchData.setDate(matchInfoBean.getDate());
            matchData.setCompetitionName(matchInfoBean.getCompName());
            matchData.setRoundName(matchInfoBean.getCompNameTitle());
        }
        // Rebinding the store to the final id keeps later player data under the new match.
        playerStore.bindMatch(matchData.getMatchID(), sportType);
    }

    /**
     * 处理比赛基础信息
     *
     * @param matchInfoBean
     * @param isChangedPush
     */
    private void handleMathInfoData(BaskMatchDataBean.MatchInfoBean matchInfoBean, boolean isChangedPush) {
        // On a push reload the running local timer is kept. Otherwise the server's timer is
        // adopted and remembered in serviceMatchTime as the reference saveDataOnExit uses. A
        // paused type is kept only while the server reports paused, otherwise 0. A period score
        // block that is null leaves the previous values; H goes to the home team and A to the away
        // team. The merged match is saved locally.
        if (matchInfoBean != null) {
            matchData.setStatus(matchInfoBean.getStatusX());
            if (!isChangedPush) {
                matchData.setTimerTime(matchInfoBean.getTime());
                // 统计时间差
                serviceMatchTime = matchData.getTimerTime();
            }
            if (matchInfoBean.isPaused()) {
                matchData.setPausedType(matchInfoBean.getPausedType());
            } else {
                matchData.setPausedType(0);
            }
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
            matchData.updateUmpireAndCourt(matchInfoBean);
            matchData.setHomeClothesColor(TeamColor.ofHome(matchInfoBean.getHomeClothesColor()).colorDef());
            matchData.setAwayClothesColor(TeamColor.ofAway(matchInfoBean.getAwayClothesColor()).colorDef());
            matchData.setUserId(UserDataManager.getInstance().getUserId());
            CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        }
    }

    private void handleTeamInfoDataForNewRound(BaskMatchDataBean bean) {
        // Starts from empty team beans so nothing of the previous round remains when the server
        // omits a team. Team id, logo and name in matchData are taken only when that side has a
        // stat list. The server's suspended count feeds both pause count and timeout, and quarter
        // fouls are stored against the current status.
        teamA = new TeamBasketDataBean();
        teamB = new TeamBasketDataBean();
        if (null != bean.getHome() && bean.getHome().getTeamStatList() != null) {
            matchData.setHomeTeamID(bean.getHome().getTeamID());
            matchData.setHomeTeamPhoto(bean.getHome().getTeamLogo());
            matchData.setHomeTeamName(bean.getHome().getTeamName());
            teamA = bean.getHome().getTeamStatList();
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamLogo(bean.getHome().getTeamLogo());
            teamA.setMatchId(matchData.getMatchID());
            teamA.setPauseCount(bean.getHome().getTeamStatList().getSuspended());
            teamA.setTimeOut(teamA.getPauseCount());
            teamA.setFoul(bean.getHome().getTeamStatList().getFoul());
            teamA.setQuarterFoul(bean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
        }
        if (null != bean.getAway() && bean.getAway().getTeamStatList() != null) {
            matchData.setAwayTeamID(bean.getAway().getTeamID());
            matchData.setAwayTeamPhoto(bean.getAway().getTeamLogo());
            matchData.setAwayTeamName(bean.getAway().getTeamName());
            teamB = bean.getAway().getTeamStatList();
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamLogo(bean.getAway().getTeamLogo());
            teamB.setMatchId(matchData.getMatchID());
            teamB.setPauseCount(bean.getAway().getTeamStatList().getSuspended());
            teamB.setTimeOut(teamB.getPauseCount());
            teamB.setFoul(bean.getAway().getTeamStatList().getFoul());
            teamB.setQuarterFoul(bean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
        }
        // Player statistics are stored even when the team stat list is missing.
        if (null != bean.getHome()) {
            List<PlayerBasketDataBean> players = bean.getHome().getPlayerStatList();
            playerStore.storeBasketHomeStatistic(bean.getHome().getTeamID(), players);
            if (bean.getHome().getTeamStatList() != null) {
                teamA = bean.getHome().getTeamStatList();
                teamA.setTeamType(0);
                teamA.setTeamLogo(bean.getHome().getTeamLogo());
                teamA.setMatchId(matchData.getMatchID());
                teamA.setPauseCount(bean.getHome().getTeamStatList().getSuspended());
                teamA.setTimeOut(teamA.getPauseCount());
                teamA.setFoul(bean.getHome().getTeamStatList().getFoul());
                teamA.setQuarterFoul(bean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getAway()) {
            List<PlayerBasketDataBean> players = bean.getAway().getPlayerStatList();
            playerStore.storeBasketAwayStatistic(bean.getAway().getTeamID(), players);
            if (bean.getAway().getTeamStatList() != null) {
                teamB = bean.getAway().getTeamStatList();
                teamB.setTeamType(1);
                teamB.setTeamLogo(bean.getAway().getTeamLogo());
                teamB.setMatchId(matchData.getMatchID());
                teamB.setPauseCount(bean.getAway().getTeamStatList().getSuspended());
                teamB.setTimeOut(teamB.getPauseCount());
                teamB.setFoul(bean.getAway().getTeamStatList().getFoul());
                teamB.setQuarterFoul(bean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        // Both teams are saved even when one side came back empty.
        CommonDBUtil.saveBasketballTeamData(teamA);
        CommonDBUtil.saveBasketballTeamData(teamB);
    }

    /**
     * 处理球队信息，并保存至数据库
     *
     * @param bean
     */
    private void handleTeamInfoData(BaskMatchDataBean bean) {
        // Colors are copied onto the current team objects first. Wherever the server returns a
        // stat list, teamA or teamB is replaced by that object and its pause, timeout and foul
        // fields are filled from it. Player statistics are stored per team, then both teams are
        // saved locally.
        teamA.setColor(matchData.getHomeClothesColor());
        teamB.setColor(matchData.getAwayClothesColor());
        if (null != bean.getHome()) {
            List<PlayerBasketDataBean> players = bean.getHome().getPlayerStatList();
            playerStore.storeBasketHomeStatistic(bean.getHome().getTeamID(), players);
            if (bean.getHome().getTeamStatList() != null) {
                teamA = bean.getHome().getTeamStatList();
                teamA.setTeamType(0);
                teamA.setTeamLogo(bean.getHome().getTeamLogo());
                teamA.setMatchId(matchData.getMatchID());
                teamA.setPauseCount(bean.getHome().getTeamStatList().getSuspended());
                teamA.setTimeOut(teamA.getPauseCount());
                teamA.setFoul(bean.getHome().getTeamStatList().getFoul());
                teamA.setQuarterFoul(bean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getAway()) {
            List<PlayerBasketDataBean> players = bean.getAway().getPlayerStatList();
            playerStore.storeBasketAwayStatistic(bean.getAway().getTeamID(), players);
            if (bean.getAway().getTeamStatList() != null) {
                teamB = bean.getAway().getTeamStatList();
                teamB.setTeamType(1);
                teamB.setTeamLogo(bean.getAway().getTeamLogo());
                teamB.setMatchId(matchData.getMatchID());
                teamB.setPauseCount(bean.getAway().getTeamStatList().getSuspended());
                teamB.setTimeOut(teamB.getPauseCount());
                teamB.setFoul(bean.getAway().getTeamStatList().getFoul());
                teamB.setQuarterFoul(bean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getHome()) {
            List<PlayerBasketDataBean> players = bean.getHome().getPlayerStatList();
            playerStore.storeBasketHomeStatistic(bean.getHome().getTeamID(), players);
            if (bean.getHome().getTeamStatList() != null) {
                teamA = bean.getHome().getTeamStatList();
                teamA.setTeamType(0);
                teamA.setTeamLogo(bean.getHome().getTeamLogo());
                teamA.setMatchId(matchData.getMatchID());
                teamA.setPauseCount(bean.getHome().getTeamStatList().getSuspended());
                teamA.setTimeOut(teamA.getPauseCount());
                teamA.setFoul(bean.getHome().getTeamStatList().getFoul());
                teamA.setQuarterFoul(bean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getAway()) {
            List<PlayerBasketDataBean> players = bean.getAway().getPlayerStatList();
            playerStore.storeBasketAwayStatistic(bean.getAway().getTeamID(), players);
            if (bean.getAway().getTeamStatList() != null) {
                teamB = bean.getAway().getTeamStatList();
                teamB.setTeamType(1);
                teamB.setTeamLogo(bean.getAway().getTeamLogo());
                teamB.setMatchId(matchData.getMatchID());
                teamB.setPauseCount(bean.getAway().getTeamStatList().getSuspended());
                teamB.setTimeOut(teamB.getPauseCount());
                teamB.setFoul(bean.getAway().getTeamStatList().getFoul());
                teamB.setQuarterFoul(bean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getHome()) {
            List<PlayerBasketDataBean> players = bean.getHome().getPlayerStatList();
            playerStore.storeBasketHomeStatistic(bean.getHome().getTeamID(), players);
            if (bean.getHome().getTeamStatList() != null) {
                teamA = bean.getHome().getTeamStatList();
                teamA.setTeamType(0);
                teamA.setTeamLogo(bean.getHome().getTeamLogo());
                teamA.setMatchId(matchData.getMatchID());
                teamA.setPauseCount(bean.getHome().getTeamStatList().getSuspended());
                teamA.setTimeOut(teamA.getPauseCount());
                teamA.setFoul(bean.getHome().getTeamStatList().getFoul());
                teamA.setQuarterFoul(bean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        if (null != bean.getAway()) {
            List<PlayerBasketDataBean> players = bean.getAway().getPlayerStatList();
            playerStore.storeBasketAwayStatistic(bean.getAway().getTeamID(), players);
            if (bean.getAway().getTeamStatList() != null) {
                teamB = bean.getAway().getTeamStatList();
                teamB.setTeamType(1);
                teamB.setTeamLogo(bean.getAway().getTeamLogo());
                teamB.setMatchId(matchData.getMatchID());
                teamB.setPauseCount(bean.getAway().getTeamStatList().getSuspended());
                teamB.setTimeOut(teamB.getPauseCount());
                teamB.setFoul(bean.getAway().getTeamStatList().getFoul());
                teamB.setQuarterFoul(bean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
            }
        }
        CommonDBUtil.saveBasketballTeamData(teamA);
        CommonDBUtil.saveBasketballTeamData(teamB);
    }

    private void loadMatchInfo(String matchId) throws Throwable {
        // Any code other than 200, or a null body, throws HttpException with the server message,
        // which ends the whole load. Paused counts go into the team objects created in the
        // previous step.
        BaseBean<MatchInfoBean> infoBean = NetworkFactory.getMatchInfoSync(ui.getContext(), matchId, matchData.getSportType());
        if (infoBean.getCode() == 200 && infoBean.getData() != null) {
            MatchInfoBean bean = infoBean.getData();
            matchData.setCompPausedMode(bean.getCompPausedMode());
            teamA.saveQuarterPaused(bean.getHomePaused());
            teamB.saveQuarterPaused(bean.getAwayPaused());
            matchData.setRoundName(bean.getRoundName());
            matchData.setCompetitionName(bean.getCompetitionName());
            matchData.setCompetitionLogo(bean.getCompetitionLogo());
            matchData.setQuarter(bean.getQuarter());
            matchData.setOtQuarter(bean.getOtQuarter());
            //显示配置信息，主要是显示是否加载出场时间
            if (bean.getDisplayConfig() != null) {
                // Only this flag is copied; a null config keeps the previous value.
                displayConfig.setPlayingTimeEnabled(bean.getDisplayConfig().isPlayingTimeEnabled());
            }
        } else {
            throw new HttpException(infoBean.getCode(), infoBean.getMsg());
        }
    }

    /**
     * The reminder receives whether no player is in any lineup and whether neither team has a
     * configured lineup. Lineup failures appear as a dialog until an initial-load failure clears
     * lineupFirstLoad; after that they show per-team reload buttons plus a toast.
     */
    private void onPlayerLoadResult(InitialLoadResult result) {
        boolean isNullStatistic = playerStore.allInLineup().isEmpty();
        ui.checkShowLineupRemindDialog(isNullStatistic, result.isNotConfigLineup());

        hideLoading();
        if (result.getFailedTeam() != -1) {
            if (lineupFirstLoad) {
                ui.showLineupFailedDialog(0, result.getFailedMsg(), TeamType.toCommandTeamType(result.getFailedTeam()));
            } else {
                // Failed team 0 shows the home button (1), 1 the away button (2), and -5000 shows
                // both.
                if (result.getFailedTeam() == 0 || result.getFailedTeam() == -5000) {
                    ui.showLineupReloadButton(1, true);
                }
                if (result.getFailedTeam() == 1 || result.getFailedTeam() == -5000) {
                    ui.showLineupReloadButton(2, true);
                }
                showToast(result.getFailedMsg());
            }
        }
    }

    private InitialLoadResult loadAllTeamPlayers() throws Throwable {
        String homeId = matchData.getHomeTeamID();
        String awayId = matchData.getAwayTeamID();

        // 加载主队阵容球员信息
        InitialLoadResult homeResult = loadTeamPlayers(homeId, 0);
        // 加载客队阵容球员信息
        InitialLoadResult awayResult = loadTeamPlayers(awayId, 1);

        // Both teams are requested every time; a failed home load does not skip the away one.
        int failedTeams = 0;
        int failedTeam = -1;
        String errorMessage = null;
        // Non-short-circuit and: the result is true only when neither team has a configured
        // lineup.
        boolean isNotConfigLineup = homeResult.isNotConfigLineup() & awayResult.isNotConfigLineup();

        // Bit 1 marks a home failure and bit 16 an away failure, so the switch sees 1, 16 or 17.
        // Example: both fail, 1 | 16 = 17, failedTeam becomes -5000 and the message falls back to
        // the generic text.
        if (homeResult.isFailed()) {
            failedTeams |= 1;
        }
        if (awayResult.isFailed()) {
            failedTeams |= 16;
        }
        switch (failedTeams) {
            case 1:// home
                failedTeam = 0;
                errorMessage = homeResult.failedMsg;
                break;
            case 16:// away
                failedTeam = 1;
                errorMessage = awayResult.failedMsg;
                break;
            case 17:// 主客队都失败
                failedTeam = -5000;
                break;
        }

        // The generic text is used only when a team failed and no server message was kept; with no
        // failure a null message stays null.
        errorMessage = failedTeam == -1 || !StringUtil.isEmpty(errorMessage)
                ? errorMessage : "球员数据加载失败，请稍后重试";

        // failedCode is -1 here even when a team failed; callers go by failedTeam.
        InitialLoadResult result = new InitialLoadResult();
        result.setFailedCode(-1);
        result.setFailedMsg(errorMessage);
        result.setFailedTeam(failedTeam);
        result.setNotConfigLineup(isNotConfigLineup);
        return result;
    }

    // 加载球员阵容
    private InitialLoadResult loadTeamPlayers(String teamId, int type) throws Throwable {
        // type 0 is home and 1 away. On a non-200 code or an empty body the store still receives
        // the empty lists for this team, and the result records the code, message and type as the
        // failed team. On success, handle collects the lineup players, and the staff list is
        // copied when present.
        String matchId = matchData.getMatchID();
        int sportType = matchData.getSportType();
        List<PlayerPatingBean> patingBeanList = new ArrayList<>();
        List<MatchStaffBean> onStaffBeanList = new ArrayList<>();

        int code = -1;
        int errorTeam = -1;
        String errorMsg = null;
        boolean isNotConfigLineup = true;
        BaseBean<TeamPlayersBean> playersBean = NetworkFactory.getTeamPatingPlayersSync(getContext(),
                teamId, type, sportType, matchId);
        if (playersBean.getCode() == 200 && playersBean.getData() != null) {
            isNotConfigLineup = handle(matchId, playersBean, patingBeanList);
            if (playersBean.getData().getMatchStaffList() != null) {
                onStaffBeanList.addAll(playersBean.getData().getMatchStaffList());
            }
        } else {
            code = playersBean.getCode();
            errorTeam = type;
            errorMsg = playersBean.getMsg();
        }

        playerStore.setAll(patingBeanList, type);
        playerStore.storeStaffData(onStaffBeanList);
        playerStore.updatePlayerStatisticForLineup(patingBeanList, teamId, type);

        InitialLoadResult result = new InitialLoadResult();
        result.setFailedCode(code);
        result.setFailedMsg(errorMsg);
        result.setFailedTeam(errorTeam);// 0:home;1:away
        result.setNotConfigLineup(isNotConfigLineup);

        return result;
    }

    /**
     * Returns true when the server sent no pating list or an empty one, which loadAllTeamPlayers
     * treats as an unconfigured lineup. From both lists only entries with a non-empty id that are
     * marked in the lineup are kept, each stamped with the match id. getNoPating must not be null.
     */
    private boolean handle(String matchId, BaseBean<TeamPlayersBean> resData,
                           List<PlayerPatingBean> cacheList) {
        boolean first = resData.getData().getPating() == null || resData.getData().getPating().isEmpty();
        if (resData.getData().getPating() != null) {
            for (PlayerPatingBean bean : resData.getData().getPating()) {
                if (!IDChecker.isEmpty(bean.getPlayerID()) && bean.isInLineUp()) {
                    bean.setMatchId(matchId);
                    cacheList.add(bean);
                }
            }
        }

        for (PlayerPatingBean bean : resData.getData().getNoPating()) {
            if (!IDChecker.isEmpty(bean.getPlayerID()) && bean.isInLineUp()) {
                bean.setMatchId(matchId);
                cacheList.add(bean);
            }
        }
        return first;
    }

    /**
     * Result of a lineup load: failedTeam -1 means success, 0 home, 1 away and -5000 both;
     * isFailed tests only that field.
     */
    private static class InitialLoadResult {
        private int failedTeam = -1;
        private String failedMsg = null;
        private int failedCode = -1;
        /**
         * Defaults to true, so a result that never sets it counts as an unconfigured lineup.
         */
        private boolean isNotConfigLineup = true;

        public int getFailedCode() {
            return failedCode;
        }

        public String getFailedMsg() {
            return failedMsg;
        }

        public int getFailedTeam() {
            return failedTeam;
        }

        public boolean isFailed() {
            return failedTeam != -1;
        }

        public boolean isNotConfigLineup() {
            return isNotConfigLineup;
        }

        public void setFailedCode(int failedCode) {
            this.failedCode = failedCode;
        }

        public void setFailedMsg(String failedMsg) {
            this.failedMsg = failedMsg;
        }

        public void setFailedTeam(int failedTeam) {
            this.failedTeam = failedTeam;
        }

        public void setNotConfigLineup(boolean notConfigLineup) {
            isNotConfigLineup = notConfigLineup;
        }
    }

    /**
     * Runs after every successful load or reload. The websocket state receiver is registered once;
     * the match receiver is rebuilt with the current matchData, websocket groups are registered,
     * and a new status checker starts periodic checks plus one immediate check.
     */
    private void setupMatch() {
        if (!wsStateReceiverRegistered) {
            wsStateReceiverRegistered = true;
            WebSocketStateReceiver.create()
                    .setWsOfflineCallback(wsOfflineCallback)
                    .setWsReconnectCallback(wsReconnectCallback)
                    .register(getActivity());
        }
        registerMatchBroadcastReceiver();
        registerWS();
        statusChecker = new MatchStatusChecker(getContext(),
                matchData.getMatchID(), matchData.getSportType(), matchData.getStatus());
        statusChecker.startCheck();
        statusChecker.check(getContext(),
                matchData.getMatchID(),
                matchData.getSportType(),
                matchData.getStatus());
        ui.showCheckStartLiveAlert();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must retry or exit.
     * Retry reruns the initial load with the given push flag; exit finishes the screen when the
     * view is still present.
     */
    private void alertMatchSetupFailed(boolean isOnReceivePush, String msg) {
        if (matchInfoFailedDialog != null) matchInfoFailedDialog.dismiss();
        matchInfoFailedDialog = ReminderDialog.of(getActivity())
                .setTitle(CommonAppConfig.appContext.getString(R.string.res_remind))
                .setContent(msg)
                .setPositiveButtonText(getContext().getString(R.string.res_retry))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    initialLoadMatchData(isOnReceivePush);
                })
                .setNegativeButtonText(CommonAppConfig.appContext.getString(R.string.res_exit))
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    if (ui != null) ui.finish();
                });
        matchInfoFailedDialog.setCanceledOnTouchOutside(false);
        matchInfoFailedDialog.setCancelable(false);
        matchInfoFailedDialog.show();
    }

    /**
     * 确定当前所选时间的基准时间,用于换人的时间记录
     *
     * @param currentTimer 当前计时器的流逝时间，单位 s
     */
    public void determineExchangeTime(int currentTimer) {
        // 以下状态使用默认节时间
        switch (matchData.getStatus()) {
            // Statuses 2, 4, 6 and 8 take the full default period length; every other status takes
            // the given timer. Example: status 4 with timer 37 stores 600 when the default is 600,
            // while status 3 with timer 37 stores 37.
            case 2:
            case 4:
            case 6:
            case 8:
                selectTimeValue = defaultQuarterTime();
                break;
            default:
                selectTimeValue = currentTimer;
                break;
        }
    }

    /**
     * 比赛信息上传
     *
     * @param isCancel    true-结束比赛，成功后关闭页面
     * @param isShowToast true-返回结果需要进行Toast提示
     * @param isNewColor  true-设备暂停时不上传暂停状态
     */
    public void uploadMatchInfo(boolean isCancel, boolean isShowToast, boolean isNewColor) {
        // Pushes the stored playing-time models first, which also restarts the 30-second upload
        // window, then sends the match state. isNewColor matters only while pausedType is 2 or 3,
        // where it drops the pause fields from the request.
        uploadPlayingTimeData(playerStore.getPlayingTimeModels());
        SaveBasketballMatchParam matchParam = buildMatchInfoSaveParam(isNewColor);
        uploadMatchInfo(matchParam, isCancel, isShowToast);
    }

    /**
     * Saves the current timer and match locally before the request, so the local copy is updated
     * even when the upload fails. The request's own time value is the one captured when the
     * parameter was built.
     */
    public void uploadMatchInfo(SaveBasketballMatchParam matchParam, boolean isCancel, boolean isShowToast) {
        ui.showCheckStartLiveAlert();
        if (isCancel) {
            showLoading(getContext().getResources().getString(R.string.res_wait_ending_the_game));
        }

        // 保存本地比赛进行信息
        matchData.setTimerTime(ui.getTimerViewTime());
        CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());

        NetworkFactory.saveBasketballMatchInfo(getContext(), matchParam, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> data) {
                updateWaterMarkTime();
                hideLoading();
                // The failure flag follows the response's success field, while the toast and
                // finish logic follows code 200; both paths then refresh the failure icon.
                failedUploadMatchInfo = !data.isSuccess();
                showFailedUploadIcon();
                if (data.getCode() == 200) {
                    if (isShowToast) {
                        showToast(data.getMsg());
                    }
                    if (isCancel) {
                        mUI.finish();
                    }
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                updateWaterMarkTime();
                hideLoading();
                if (isCancel) {
                    showToast("操作失败：" + ex.getMessage());
                } else {
                    showToast("比赛信息修改失败：" + ex.getMessage());
                }
                // A transport failure marks match info as failed until a later successful upload
                // clears the flag.
                failedUploadMatchInfo = true;
                showFailedUploadIcon();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            private void updateWaterMarkTime() {
                if (ui != null) {
                    ui.setWaterMarkCurrentTime(XqmTimeUtil.getNetTimeMillis());
                }
            }
        });
    }

    /**
     * 获取球队犯规数目,若为结束比赛则统计所有犯规情况
     *
     * @param teamType 1-主队，2-客队
     * @return 本节/总犯规
     */
    public int getTeamFoul(int teamType) {
        // teamType 1 is home and 2 away; any other value returns 0. Status 9 returns the total
        // fouls, every other status the fouls getCurrentFoul reports for that status.
        TeamBasketDataBean data = null;
        if (teamType == 1) data = teamA;
        else if (teamType == 2) data = teamB;
        return data != null ? (matchData.getStatus() == 9 ? data.getFoul() :
                data.getCurrentFoul(matchData.getStatus())) : 0;
    }

    /**
     * 设置直播间ID
     *
     * @param roomID 直播间ID
     */
    public void setRoomID(String roomID) {
        // Requires liveRoomDetector, which onCreate creates; calling this earlier throws
        // NullPointerException.
        liveRoomDetector.setLiveRoomID(roomID);
    }

    /**
     * 获取直播间ID
     *
     * @return null -- 表示未获取到直播房间ID
     */
    public String getRoomID() {
        return liveRoomDetector == null ? null : liveRoomDetector.getLiveRoomID();
    }

    /**
     * 获得直播间检测器
     *
     * @return 直播间检测器
     */
    public LiveRoomDetector getLiveRoomDetector() {
        // Created once and bound to the match, challenge and sport ids matchData holds at that
        // moment; later match changes do not rebind it.
        if (liveRoomDetector == null) {
            liveRoomDetector = LiveRoomDetector.create(getContext())
                    .bindMatch(matchData.getMatchID(),
                            matchData.getChallengeMatchID(),
                            matchData.getSportType());
        }
        return liveRoomDetector;
    }

    /**
     * 获取指定球队的暂停次数
     *
     * @param teamType 球队类型，1-主队，2-客队
     * @return 暂停次数
     */
    public int getQuarterPaused(int teamType, int status, int compPausedMode) {
        // Same team mapping as getTeamFoul; status and mode are passed in rather than read from
        // matchData.
        TeamBasketDataBean data = null;
        if (teamType == 1) data = teamA;
        else if (teamType == 2) data = teamB;
        return data != null ? data.getQuarterPaused(status, compPausedMode) : 0;
    }

    /**
     * Asynchronous refresh of settings and pause counts. The counts use the status and paused mode
     * from the response rather than matchData's status. Failures are ignored, and player rows are
     * redrawn only when the response includes a display config.
     */
    public void getMatchInfo() {
        NetworkFactory.getMatchInfo(getContext(), matchData.getMatchID(), matchData.getSportType(), new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<MatchInfoBean> data) {
                if (data.getCode() == 200) {
                    MatchInfoBean bean = data.getData();
                    if (bean != null) {
                        matchData.setCompPausedMode(data.getData().getCompPausedMode());
                        teamA.saveQuarterPaused(data.getData().getHomePaused());
                        teamB.saveQuarterPaused(data.getData().getAwayPaused());
                        homePausedCount = getQuarterPaused(1, bean.getStatus(), bean.getCompPausedMode());
                        awayPausedCount = getQuarterPaused(2, bean.getStatus(), bean.getCompPausedMode());
                        matchData.setRoundName(bean.getRoundName());
                        matchData.setCompetitionName(bean.getCompetitionName());
                        matchData.setCompetitionLogo(bean.getCompetitionLogo());
                        matchData.setQuarter(bean.getQuarter());
                        ui.setTeamPaused(homePausedCount, 1);
                        ui.setTeamPaused(awayPausedCount, 2);
                        if (bean.getDisplayConfig() != null) {
                            displayConfig.setPlayingTimeEnabled(bean.getDisplayConfig().isPlayingTimeEnabled());
                            ui.updatePlayersView(1, homeDisplayData());
                            ui.updatePlayersView(2, awayDisplayData());
                        }
                    }
                }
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

    /**
     * 请求生成精彩瞬间
     *
     * @param commandName 事件名称
     * @param eventType   精彩瞬间事件类型
     * @param eventData   对应的事件数据
     * @param isShowToast 标志是否显示结果信息
     */
    public void requestGreatMomentCreation(String commandName, int eventType, EventBasketDataBean eventData,
                                           boolean isShowToast) {
        // The highlight button stays disabled during the request and is re-enabled in onWin and
        // onFailed. Local players are sent without id and name. The shirt number is looked up in
        // the home list when the event's homeOrAway is 0, otherwise in the away list, and is ""
        // when not found.
        if (matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            ui.setNiceButtonEnabled(true);
            return;
        }
        ui.setNiceButtonEnabled(false);
        if (niceTimeReqManager == null) {
            niceTimeReqManager = new NiceTimeReqManager(getContext());
        }

        long timerValue = ui.getTimerViewTime();
        // A missing detector gives a delay of 0.
        final int aiDelay = liveRoomDetector != null ? liveRoomDetector.getAiDelay() : 0;

        NiceTimeParam niceTimeParam = niceTimeReqManager.paramBuilder()
                .matchID(String.valueOf(matchData.getMatchID()))
                .sportType(matchData.getSportType())
                .roomId(liveRoomDetector.getLiveRoomID())
                .teamID(eventData.getTeamID())
                .teamName(eventData.getTeamName())
                .teamType(TeamType.toCommandTeamType(eventData.getHomeOrAway()))
                .playerID(IDChecker.isLocalBasketballPlayer(eventData.getPlayerID()) ?
                        null : String.valueOf(eventData.getPlayerID()))
                .playerName(!IDChecker.isLocalBasketballPlayer(eventData.getPlayerID()) ?
                        eventData.getPlayerName() : null)
                .playerNo(getPlayerShirtNo(eventData.getPlayerID(), eventData.getHomeOrAway() == 0))
                .eventType(eventType)
                .tag(commandName)
                .build();

        niceTimeReqManager.request()
                .timerTime((int) timerValue)
                .countDownMode(true)
                .trueTime(XqmTimeUtil.getNetTimeMillis())
                .aiOffset(aiDelay)
                .niceParam(niceTimeParam)
                .status(matchData.getStatus())
                .quarter(matchData.getQuarter())
                .otQuarter(matchData.getOtQuarter())
                .eventName(commandName)
                .generateTitle()
                .start(getContext(), new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> data) {
                        ui.setNiceButtonEnabled(true);
                        // Codes 401 and 405 are reported even when isShowToast is false. Other
                        // results are shown only when it is true: success as a toast, anything
                        // else through showNiceTimeFailed.
                        if (data.getCode() == 401 || data.getCode() == 405) {
                            ui.showNiceTimeFailed(data.getCode(), data.getMsg());
                        } else if (isShowToast) {
                            if (data.getCode() == 200) {
                                ui.showToast(data.getMsg());
                            } else {
                                ui.showNiceTimeFailed(data.getCode(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        if (isShowToast) {
                            ui.showNiceTimeFailed(0, ex.getMessage());
                        }
                        ui.setNiceButtonEnabled(true);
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
     * Tears down everything tied to the old match id (broadcast receiver, websocket groups, status
     * checker) before any match data is replaced, because unregisterWS builds its keys from the
     * current matchData. When the id did not change and the match is not already at status 9, the
     * current match is ended and uploaded first; otherwise the new round loads right away. The
     * receiver's match-change callback passes true, so pushes take the direct reload path.
     */
    public void handleNewRound(String newMatchId, boolean isMatchIDChanged) {
        showLoading();
        // 注销广播接收器
        if (bsMatchReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(bsMatchReceiver);
            bsMatchReceiver = null;
        }
        unregisterWS();
        if (statusChecker != null) {
            statusChecker.stopCheck();
            statusChecker.release();
        }
        if (!isMatchIDChanged && matchData.getStatus() != 9) {
            ui.pauseTimer();
            matchData.setStatus(9);
            ui.setStatusText(MatchState.Basketball.getStatusName(matchData.getStatus(), matchData.getQuarter(), matchData.getOtQuarter()));
            endAndResetLineup(newMatchId);
        } else {
            reloadData(newMatchId);
        }
    }

    /**
     * 设置默认的节时间
     */
    public void setDefaultQuarterTime(String time) {
        // Same parsing as setMatchData: digits-only text sets the length in seconds, anything else
        // keeps the current value, and a non-positive result falls back to 600 and is written back
        // to matchData.
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            defQuarterTime = Integer.parseInt(time);
        }
        if (defQuarterTime <= 0) {
            defQuarterTime = 10 * 60;
            matchData.setTime(String.valueOf(defQuarterTime));
        }
    }

    public List<PlayerPatingBean> getAllLineupPlayers() {
        return playerStore.allInLineup();
    }

    /**
     * 1 returns the home statistics, 2 the away ones, and anything else a new empty list.
     */
    public ArrayList<PlayerBasketDataBean> getShownPlayers(int teamType) {
        if (teamType == 1) {
            return homePlayers();
        }
        if (teamType == 2) {
            return awayPlayers();
        }
        return new ArrayList<>();
    }

    /**
     * Display rows for team type 1 (home) or 2 (away), which may include rows that are not
     * players.
     */
    public ArrayList<BasketballPlayerListData> getAllShownPlayers(int teamType) {
        return playerStore.getDisplayPlayerData(teamType);
    }

    /**
     * 切换比赛阶段
     *
     * @param periodBean 选中的阶段
     */
    public void changeSelectedState(PeriodBean periodBean) {
        // Playing time accrued in the period being left is closed out before the status changes.
        int lastStatus = matchData.getStatus();
        if (MatchState.Basketball.isStatusPlaying(lastStatus)) {
            computePlayerPlayingTime();
        }
        int lastOtQuarter = matchData.getOtQuarter();
        boolean statusChanged = periodBean.periodType != lastStatus;
        // Overtime number rules: moving to a new status from one for which isOverTime is false
        // sets overtime 1; re-selecting status 11 keeps matchData's number; any other case uses
        // the number the caller put in periodBean. Example: leaving a regular period for a new
        // status gives 1, and choosing 11 again while at 11 keeps the current number.
        if (statusChanged && !MatchState.Basketball.isOverTime(lastStatus)) {
            periodBean.setOverQuarter(1);
        } else if (periodBean.periodType == 11) {
            periodBean.setOverQuarter(matchData.getOtQuarter());
        }
        boolean otQuarterChanged = lastOtQuarter != periodBean.getOverQuarter();
        matchData.setStatus(periodBean.periodType);
        matchData.setOtQuarter(periodBean.getOverQuarter());
        ui.setStatusText(MatchState.Basketball.getStatusName(matchData.getStatus(), matchData.getQuarter(), matchData.getOtQuarter()));
        // Only a real status change resets the clock. Each new playing period starts at its full
        // length (overTime for status 10, the default otherwise) and resumes unless paused, while
        // any other status shows 0 and pauses. Start times are recorded for statuses 1, 3, 5, 7
        // and 10.
        if (statusChanged) {
            // 记录各节开始时间
            switch (matchData.getStatus()) {
                case 1:
                    matchData.setSectionStartTime1(XqmTimeUtil.getNetTimeMillis());
                    break;
                case 3:
                    matchData.setSectionStartTime2(XqmTimeUtil.getNetTimeMillis());
                    break;
                case 5:
                    matchData.setSectionStartTime3(XqmTimeUtil.getNetTimeMillis());
                    break;
                case 7:
                    matchData.setSectionStartTime4(XqmTimeUtil.getNetTimeMillis());
                    break;
                case 10:
                    matchData.setSectionOverTime(XqmTimeUtil.getNetTimeMillis());
                    break;
            }
            if (MatchState.Basketball.isStatusPlaying(periodBean.periodType)) {
                selectTimeValue = periodBean.getPeriodType() == 10 ? overTime : defQuarterTime;
                if (!matchData.isPaused()) {
                    ui.resumeTimer();
                }
            } else {
                selectTimeValue = 0;
                ui.pauseTimer();
            }
            setTimerTime(selectTimeValue);
            matchData.setTimerTime(selectTimeValue);
            if (MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
                // Every on-court player gets a new on-time at the restarted clock before
                // recomputing, so the new period's playing time counts from its full length.
                playerStore.updatePlayerOnTime(getTimerTimeForPlayerTimeCompute(), getQuarterForPlayingTime());
                computePlayerPlayingTime();
            }
        } else if (MatchState.Basketball.isOverTime(periodBean.periodType) && otQuarterChanged) {
            // Same status, but an overtime status with a new overtime number: the clock restarts
            // at overTime when playing, or at 0 with a paused timer otherwise.
            if (MatchState.Basketball.isStatusPlaying(periodBean.periodType)) {
                selectTimeValue = overTime;
                if (!matchData.isPaused()) {
                    ui.resumeTimer();
                }
            } else {
                selectTimeValue = 0;
                ui.pauseTimer();
            }
            setTimerTime(selectTimeValue);
            matchData.setTimerTime(selectTimeValue);
            if (MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
                playerStore.updatePlayerOnTime(getTimerTimeForPlayerTimeCompute(), getQuarterForPlayingTime());
                computePlayerPlayingTime();
            }
        }
        if (needUpdateShoufa && periodBean.periodType == 1) {
            ui.setLogText(null, false, 103);
        } else if (periodBean.periodType == 0) {
            ui.showLiveText(getContext().getResources().getString(R.string.res_basketball_cloud_tips));
        }
        // Every period change is uploaded with a toast and isNewColor false. statusChecker must
        // already exist, which setupMatch ensures.
        uploadMatchInfo(false, true, false);
        ui.setTeamFoul(getTeamFoul(1), 1);
        ui.setTeamFoul(getTeamFoul(2), 2);
        statusChecker.checkByUserAction(getContext(), matchData.getMatchID(), matchData.getSportType(),
                matchData.getStatus());
        // Live text: a playing status that actually changed shows the period name plus a start
        // suffix; statuses 2, 4, 6, 8, 11 and 9 show the period name, with 9 using the
        // match-finished text instead.
        if (MatchState.Basketball.isStatusPlaying(periodBean.periodType)) {
            if (lastStatus != matchData.getStatus()) {
                ui.showLiveText(periodBean.periodName + "开始");
            }
        } else if (periodBean.periodType == 2 || periodBean.periodType == 4 || periodBean.periodType == 6
                || periodBean.periodType == 8 || periodBean.periodType == 11 || periodBean.periodType == 9) {
            String liveText = periodBean.periodType == 9 ? "比赛结束" : periodBean.periodName;
            ui.showLiveText(liveText);
        }
    }

    public void updateMemberInfo(List<PlayerPatingBean> members) {
        if (playerStore == null) return;
        playerStore.updateMemberInfo(members);
    }

    /**
     * Copies quarter count, lengths, challenge flag and scoring mode from the edited bean, then
     * redraws. The overtime length is taken as given; unlike setMatchData, a non-positive value
     * has no fallback here.
     */
    public void updateMatchDataAndDisplayConfig(MatchListDataBean bean, MatchDisplayConfig config) {
        matchData.setQuarter(bean.getQuarter());
        matchData.setTime(bean.getTime());
        matchData.setOverQuarterTime(bean.getOverQuarterTime());
        matchData.setChallengeMatch(bean.isChallengeMatch());
        matchData.setScoringCommandMode(bean.getScoringCommandMode());
        CommonAppConfig.basketballControlMode = bean.getScoringCommandMode();
        setDefaultQuarterTime(bean.getTime());
        overTime = (int) bean.getOverQuarterTime();
        displayConfig.setPlayingTimeEnabled(config.isPlayingTimeEnabled());
        updateUI();
    }

    /**
     * Failed commands saved for this match are loaded, so failedUploadFlag reflects them and
     * retryFailedCommands can resend them.
     */
    private void initCommandManager() {
        commandManager = new BasketballCommandManager(getContext());
        commandManager.setPostCallback(onCommandPostCallback);
        commandManager.loadFailedCommands(String.valueOf(matchData.getMatchID()));
    }

    private void initTeamData() {
        // Team rows are read from the local database by match and team id; a missing row becomes a
        // new bean with upload status 1 and a creation time of now.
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
            String cTime = XqmTimeUtil.getNetDateText();
            teamA.setCreateTime(cTime);
            teamA.setUpdateTime(cTime);
        }
        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String cTime = XqmTimeUtil.getNetDateText();
            teamB.setCreateTime(cTime);
            teamB.setUpdateTime(cTime);
        }
        // A stored row without a competition id gets the match's and is saved; save errors are
        // ignored, so a database problem does not stop the screen from opening.
        if (StringUtil.isEmpty(teamA.getCompetitionID())) {
            teamA.setCompetitionID(matchData.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
                // 保存失败时忽略
            }
        }
        if (StringUtil.isEmpty(teamB.getCompetitionID())) {
            teamB.setCompetitionID(matchData.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
                // 保存失败时忽略
            }
        }
        // Colors are normalised through TeamColor: the hex text goes into clothesColor and the
        // provider's checked value into color.
        TeamColor.ColorProvider homeProvider = TeamColor.ofHome(matchData.getHomeClothesColor());
        teamA.setClothesColor(homeProvider.hex());
        teamA.setColor(homeProvider.checked());
        TeamColor.ColorProvider awayProvider = TeamColor.ofAway(matchData.getAwayClothesColor());
        teamB.setClothesColor(awayProvider.hex());
        teamB.setColor(awayProvider.checked());
        homePausedCount = teamA.getQuarterPaused(matchData.getStatus(), matchData.getCompPausedMode());
        awayPausedCount = teamB.getQuarterPaused(matchData.getStatus(), matchData.getCompPausedMode());
        // Both teams are written back synchronously before the background load starts.
        saveTeamData();
    }

    /**
     * Playing-time job that runs on each timer tick or when an update is forced. It is created
     * lazily by onTimerTicking, updatePlayingTime or handlePlayingTimeUpdated, and dropped in
     * onDestroy.
     */
    private class CalPlayingTimeRunner implements Runnable {
        /**
         * 默认每30s上传一次球员场上统计时间给服务器
         */
        static final int POST_DELAY = 30 * 1000;

        public CalPlayingTimeRunner() {
        }

        @Override
        public void run() {
            // Stops when there is no match or match id, or when the status is neither 0 nor a
            // playing status; status 0 is let through.
            boolean dataError = matchData == null || matchData.getMatchID() == null;
            boolean statusInvalid = matchData != null && matchData.getStatus() != 0
                    && !MatchState.Basketball.isStatusPlaying(matchData.getStatus());
            if (dataError || statusInvalid) {
                return;
            }

            List<PlayingTimeModel> models = computePlayerPlayingTime();
            // The debug log keeps only the id and time fields of each model.
            LogUtils.d("playingTime", "统计时间：" + JSON.toJSONString(models, (PropertyFilter) (object, name, value) -> {
                if ("playerID".equals(name) || "playingTime".equals(name)
                        || "sectionPlayingTime".equals(name) || "upTime".equals(name)
                        || "onTime".equalsIgnoreCase(name)) {
                    return true;
                }
                return false;
            }));
            // 此处需要判断当前时间是否已满足 30s 的上传间隔
            if ((SystemClock.elapsedRealtime() - lastPostTime) >= POST_DELAY) {
                // Uploads only when at least 30 000 ms of elapsedRealtime have passed since
                // lastPostTime; otherwise the computed values only refresh the player rows below.
                // Example: last upload at 100 000 ms and a tick at 125 000 ms give 25 000, so the
                // upload is skipped.
                uploadPlayingTimeData(models);
            }

            if (ui != null) {
                ui.updatePlayersView(1, homeDisplayData());
                ui.updatePlayersView(2, awayDisplayData());
            }
        }
    }

    public boolean needshoufa() {
        return this.needUpdateShoufa;
    }

    public int selectedTimeValue() {
        return this.selectTimeValue;
    }

    public void setNeedShoufa(boolean needUpdateShoufa) {
        this.needUpdateShoufa = needUpdateShoufa;
    }

    public void setPauseTime(int selectedPausedTime) {
        this.selectedPausedTime = selectedPausedTime;
    }

    public void setSelectedTimeValue(int selectTimeValue) {
        this.selectTimeValue = selectTimeValue;
    }

    /**
     * Loads the next round under newMatchID with retries: at most 3, 2 seconds apart, repeated
     * only while the returned result reports a failed lineup load; thrown errors go straight to
     * onFailed. Any earlier reload task is released first.
     */
    public void loadNewRoundData(String newMatchID) {
        showLoading();
        if (matchReloadTask != null) {
            matchReloadTask.release();
        }
        matchReloadTask = new CustomRetryTask<>();
        matchReloadTask.setMaxRetryCount(3);
        matchReloadTask.setRetryDelay(2000);
        matchReloadTask.setResultHandler(new CustomRetryTask.ResultHandler<InitialLoadResult>() {
            @Override
            public InitialLoadResult execute() throws Throwable {
                // For a challenge match with a different id, the display config is first sent to
                // the new match; the round is then loaded whatever that upload returns.
                if (matchData.isChallengeMatch() && IDChecker.notEquals(newMatchID, matchData.getMatchID())) {
                    //是挑战赛
                    MatchConfigParam configParam = new MatchConfigParam();
                    configParam.setMatchId(newMatchID);
                    configParam.setSportType(matchData.getSportType());
                    configParam.setDisplayConfig(displayConfig);
                    BaseBean<Object> bean = NetworkFactory.uploadMatchInfoConfigSync(CommonAppConfig.appContext, configParam);
                    if (200 == bean.getCode()) {
                        return loadMatchData(newMatchID, false, true);
                    }
                    InitialLoadResult result = new InitialLoadResult();
                    result.setFailedCode(bean.getCode());
                    result.setFailedMsg(bean.getMsg());
                }
                return loadMatchData(newMatchID, false, true);
            }

            @Override
            public boolean shouldDoNextRetry(InitialLoadResult result, int retryCount) {
                // Matches setMaxRetryCount(3): a result without a failed team stops retrying at
                // once.
                return result.isFailed() && retryCount < 3;
            }
        });
        matchReloadTask.run(new CustomRetryTask.TaskCallback<InitialLoadResult>() {
            @Override
            public void onWin(InitialLoadResult result) {
                // A lineup failure that outlasts the retries skips setup and the view refresh, but
                // loading is still hidden.
                if (!result.isFailed()) {
                    handle();
                }
                hideLoading();
            }

            @Override
            public void onFailed(Throwable t) {
                // Even after an exception the receivers and views are set up with whatever data
                // was merged, then the retry dialog is shown. Its retry runs the normal initial
                // load rather than this new-round load.
                handle();
                hideLoading();
                String alertMsg = t instanceof HttpException ?
                        t.getMessage() : "比赛信息加载失败，请稍后再试，错误信息：" + t.getMessage();
                alertMatchSetupFailed(false, alertMsg);
            }

            // Re-registers receivers for the new ids, redraws status, layer config and match data,
            // then notifies the base class's listeners.
            private void handle() {
                setupMatch();
                ui.updatePlayersView(1, homeDisplayData());
                ui.updatePlayersView(2, awayDisplayData());
                ui.setStatusText(MatchState.Basketball.getStatusName(matchData.getStatus(), matchData.getQuarter(), matchData.getOtQuarter()));
                ui.updateLayerConfigView(true, matchData);
                ui.updateUI(matchData);
                notifyMatchInfoUpdate(matchData);
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    /**
     * Alias used by handleNewRound for both of its paths.
     */
    public void reloadData(String matchId) {
        loadNewRoundData(matchId);
    }

    /**
     * Saves the finished match locally, then sends the minimal save parameter. Only code 200 moves
     * on to the new round; another code or a failure leaves the screen on the ended match with a
     * message.
     */
    private void endAndResetLineup(String newMatchId) {
        CommonDBUtil.saveOrUpdateMatchData(matchData, matchData.getSportType());
        NetworkFactory.saveBasketballMatchInfo(getContext(),
                getSaveParam(), new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> data) {
                        hideLoading();
                        showFailedUploadIcon();
                        if (data.getCode() == 200) {
                            reloadData(newMatchId);
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoading();
                        showToast("比赛信息修改失败：" + ex.getMessage());
                        showFailedUploadIcon();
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
     * Replaces matchData with a fresh bean for newMatchId, carrying over challenge, season,
     * competition, schedule, sport, quarter count and period length.
     */
    private void buildNewMatchDataForNewRound(String newMatchId) {
        String competitionID = matchData.getCompetitionID();
        String challengeMatchId = matchData.getChallengeMatchID();
        String time = matchData.getTime();
        String scheduleID = matchData.getScheduleID();
        String seasonID = matchData.getSeasonID();
        boolean challengeMatch = matchData.isChallengeMatch();
        int sportType = matchData.getSportType();
        int quarter = matchData.getQuarter();
        matchData = new MatchListDataBean();
        matchData.setMatchID(newMatchId);
        matchData.setChallengeMatch(challengeMatch);
        matchData.setSeasonID(seasonID);
        matchData.setCompetitionID(competitionID);
        matchData.setScheduleID(scheduleID);
        matchData.setChallengeMatchID(challengeMatchId);
        matchData.setQuarter(quarter);
        matchData.setSportType(sportType);
        matchData.setTime(time);
        matchData.setUserId(UserDataManager.getInstance().getUserId());
    }

    /**
     * Minimal match-state parameter with no filter and no score data. It also writes the current
     * timer back into matchData.
     */
    private SaveBasketballMatchParam getSaveParam() {
        SaveBasketballMatchParam saveParam = new SaveBasketballMatchParam();
        saveParam.setMatchId(matchData.getMatchID());
        saveParam.setPaused(matchData.isPaused());
        saveParam.setPausedType(matchData.getPausedType());
        saveParam.setStatus(matchData.getStatus());
        saveParam.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        saveParam.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        saveParam.setTime(String.valueOf(ui.getTimerViewTime()));
        matchData.setTimerTime(ui.getTimerViewTime());
        return saveParam;
    }

    /**
     * 获取某一队员的信息，用于修改信息弹框的显示
     *
     * @param playerId
     * @param isAwayTeam
     */
    public void getPlayersForEditDialog(String playerId, boolean isAwayTeam) {
        // Reloads both lineups before searching, so the dialog shows current data. The id is
        // matched only within the requested team, and a toast is shown when it is absent.
        loadPlayers(-1, new GetPlayersCallback() {
            @Override
            public void onPlayerLoaded() {
                hideLoading();
                List<PlayerBasketDataBean> players = isAwayTeam ? awayPlayers() : homePlayers();
                for (PlayerBasketDataBean basketballPlayer : players) {
                    if (IDChecker.equals(playerId, basketballPlayer.getPlayerID())) {
                        ui.showEditPlayerDialog(basketballPlayer, isAwayTeam);
                        return;
                    }
                }
                showToast("该球员不存在，请重新选择");
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                showToast("暂时无法修改该球员信息：" + msg);
            }
        });
    }

    public void getTeamPlayers() {
        loadPlayers(-1, null);
    }

    public void getTeamPlayers(int teamType) {
        loadPlayers(teamType, null);
    }

    public void getAllPlayers(final GetPlayersCallback callback) {
        loadPlayers(-1, callback);
    }

    /**
     * Runs on an IO thread and refreshes on-court times before returning. After success, views are
     * redrawn for the teams that were loaded, lineup failures are reported, and the callback is
     * told. On failure only the stack trace is printed.
     */
    private void loadPlayers(int teamType, final GetPlayersCallback callback) {
        showLoading();
        ThreadUtils.executeByIo(new ThreadUtils.Task<InitialLoadResult>() {
            @Override
            public InitialLoadResult doInBackground() throws Throwable {
                InitialLoadResult result;
                // Team type −1 or −5000 loads both teams. Otherwise 1 loads the away team and any
                // other value the home team.
                if (teamType == -1 || teamType == -5000) {
                    result = loadAllTeamPlayers();
                } else {
                    String teamId = teamType == 1 ? matchData.getAwayTeamID() : matchData.getHomeTeamID();
                    result = loadTeamPlayers(teamId, teamType);
                }
                /**
                 * 更新场上球员的在场时间显示
                 */
                playerStore.refreshPlayerPlayingTime();
                return result;
            }

            @Override
            public void onSuccess(InitialLoadResult result) {
                hideLoading();
                if (ui != null) {
                    // 0 redraws the home view and 1 the away view, matching the type passed to
                    // loadTeamPlayers.
                    if (teamType == -1 || teamType == -5000 || teamType == 0)
                        ui.updatePlayersView(1, homeDisplayData());
                    if (teamType == -1 || teamType == -5000 || teamType == 1)
                        ui.updatePlayersView(2, awayDisplayData());
                }
                onPlayerLoadResult(result);
                if (callback != null) callback.onPlayerLoaded();
            }

            @Override
            public void onFail(Throwable t) {
                hideLoading();
                t.printStackTrace();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void sortPlayers(int teamType) {
        // 1 sorts the home team and any other value the away team.
        String teamId = teamType == 1 ? matchData.getHomeTeamID() : matchData.getAwayTeamID();
        playerStore.sortPlayers(teamType, teamId);
    }

    @Deprecated
    public void sortPlayers(List<PlayerBasketDataBean> players) {
        // Deprecated in-place sort: players on the court come first, and players with equal court
        // state are ordered by PlayerShirtNoComparator.
        Comparator comparator = new PlayerShirtNoComparator();
        // 先按上场排序
        Collections.sort(players, (o1, o2) -> {
            if (o1.isPlaying() && !o2.isPlaying()) {
                return -1;
            } else if (o2.isPlaying() && !o1.isPlaying()) {
                return 1;
            }
            return comparator.compare(o1, o2);
        });
    }

    private CustomRetryTask<InitialLoadResult> matchReloadTask;

    /**
     * Wipes all stored playing time, redraws both teams and sends the empty list to the server,
     * which also restarts the 30-second window.
     */
    public void clearPlayingTime() {
        playerStore.getPlayingTimeModels().clear();
        playerStore.refreshPlayerPlayingTime();
        ui.updatePlayersView(1, homeDisplayData());
        ui.updatePlayersView(2, awayDisplayData());

        uploadPlayingTimeData(playerStore.getPlayingTimeModels());
    }

    /**
     * Synchronous writes, so both rows are stored when the call returns.
     */
    private void saveTeamData() {
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamA);
        CommonDBUtil.saveBasketballTeamDataSync(matchData.getMatchID(), teamB);
    }

    /**
     * Builds the match-state upload. The same filter is given to the parameter and to its score
     * data; while isNewColor is set and pausedType is 2 or 3 it keeps every field except paused
     * and pausedType, otherwise it defers to NoDBFieldsFilter. The overtime number is added only
     * for statuses 10 and 11.
     */
    private SaveBasketballMatchParam buildMatchInfoSaveParam(boolean isNewColor) {
        SaveBasketballMatchParam saveParam = new SaveBasketballMatchParam();
        LyBaseBean.NoDBFieldsFilter filter = new LyBaseBean.NoDBFieldsFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // pausedType is read each time the filter is applied, not when the filter is
                // created.
                if (isNewColor &&
                        (matchData.getPausedType() == 2 ||
                                matchData.getPausedType() == 3)) {
                    // 不修改设备暂停类型
                    return !"pausedType".equals(name) && !"paused".equals(name);
                }
                return super.apply(object, name, value);
            }
        };
        saveParam.setFilter(filter);
        saveParam.setMatchId(matchData.getMatchID());

        saveParam.setPaused(matchData.isPaused());
        saveParam.setPausedType(matchData.getPausedType());
        saveParam.setStatus(matchData.getStatus());
        saveParam.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        saveParam.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        saveParam.setTime(String.valueOf(ui.getTimerViewTime()));
        // The same filter instance goes into the score data.
        saveParam.setScoreData(getUploadScoreData(null, filter));
        // 上传加时赛
        if (saveParam.getStatus() == 10 || saveParam.getStatus() == 11)
            saveParam.setOverTimeQuarter(matchData.getOtQuarter());
        return saveParam;
    }

    /**
     * Period lengths in seconds; 600 and 300 are the fallbacks used when settings are missing or
     * non-positive.
     */
    private int defQuarterTime = 10 * 60, overTime = 5 * 60;

    public int defaultQuarterTime() {
        return defQuarterTime;
    }

//================= 定时器操作 ==================

    /**
     * 更改当前比赛的状态值
     *
     * @param status                    状态值
     * @param isUploadMatchInfoToServer 是否同步到服务器
     */
    private void changeStatusInMatch(int status, boolean isUploadMatchInfoToServer) {
        // Sets the status only; statusTimeCallback passes false because the change came from the
        // server.
        matchData.setStatus(status);
        if (isUploadMatchInfoToServer) {
            // 通知比赛信息更改
            SaveBasketballMatchParam saveParam = buildMatchInfoSaveParam(false);
            uploadMatchInfo(saveParam, false, false);
        }
    }

    /**
     * 更新计时器内容
     *
     * @param matchTime 比赛时间,单位(秒)
     */
    private void setTimerTime(long matchTime) {
        // Only the view is updated; callers also set matchData's timer when the value must
        // persist.
        ui.setTimerTime(matchTime);
    }

    /**
     * 检测当前设置的时间值，针对直接退出后重新进入的情况扣除离开期间流逝的时间
     *
     * @param timerTime 要检测的原始时间
     * @return 正确/修正后的时间值
     */
    private long checkTimerTime(long timerTime) {
        // Corrects the timer once after the screen was left during a running period. It acts only
        // when the saved exit status equals the current status, that status is playing and an exit
        // time was stored; the seconds since exit are subtracted, both results are clamped at 0,
        // and the exit time is cleared. Example: timer 600, exit stored at second 9940, now second
        // 10030: 600 - 90 = 510.
        LogUtils.i("MatchPresenter", "设置计时器时间:" + timerTime);
        // 直接退出的处理
        if (matchData.getBsExitStatus() == matchData.getStatus()) {
            if (MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
                if (matchData.getBsExitTime() > 0) {
                    // 扣除退出期间流逝的时间
                    timerTime = Math.max(0, timerTime - Math.max(0, (XqmTimeUtil.getNetTimeMillis() / 1000 - matchData.getBsExitTime())));
                    matchData.setTimerTime(timerTime);
                    matchData.setBsExitTime(0);
                }
            }
        }
        return timerTime;
    }

    /**
     * Called after every initial load, so the exit-time correction applies to the first data
     * shown.
     */
    private void updateUI() {
        matchData.setTimerTime(checkTimerTime(matchData.getTimerTime()));
        ui.updateUI(matchData);
    }

    /**
     * Only flags the lost connection on the view; recovery happens in the reconnect callback.
     */
    private WSOfflineCallback wsOfflineCallback = new WSOfflineCallback() {
        @Override
        public void onReceiveWSOffline() {
            ui.showWSLinkOff(true);
        }
    };

    private WSReconnectCallback wsReconnectCallback = new WSReconnectCallback() {
        @Override
        public void onReceiveWSReconnected() {
            // Groups are registered again, the link indicator follows the actual socket state, and
            // the match reloads as a push, so the local timer is kept and an unchanged status is
            // sent back to the server.
            registerWS();
            boolean alive = PushUtils.I().isWebSocketAlive();
            ui.showWSLinkOff(!alive);
            initialLoadMatchData(true);
        }
    };

    /**
     * Last known hardware device state: initHWMatchInfo sets defaults and each BLE packet replaces
     * it with a clone.
     */
    private BasketballAttackTimeParam.Data hwMatchInfo = new BasketballAttackTimeParam.Data();

    /**
     * Subscribes every group the view lists to the current match id. For a challenge match the
     * MatchChange group uses the challenge id followed by the sport type as its key instead, e.g.
     * challenge id "C" and sport 1 give "C1". unregisterWS must see the same matchData to build
     * the same keys.
     */
    public void registerWS() {
        String matchId = matchData.getMatchID();
        List<String> groups = ui.getWSGroups();
        if (groups != null && !groups.isEmpty()) {
            for (String group : groups) {
                if ("MatchChange".equals(group) && matchData.isChallengeMatch()) {
                    String key = matchData.getChallengeMatchID() + matchData.getSportType();
                    PushUtils.I().register(group, key);
                } else {
                    PushUtils.I().register(group, matchId);
                }
            }
        }
    }

    /**
     * Mirror of registerWS; the keys are rebuilt from the current matchData.
     */
    public void unregisterWS() {
        String matchId = matchData.getMatchID();
        List<String> groups = ui.getWSGroups();
        if (groups != null && !groups.isEmpty()) {
            for (String group : groups) {
                if ("MatchChange".equals(group) && matchData.isChallengeMatch()) {
                    String key = matchData.getChallengeMatchID() + matchData.getSportType();
                    PushUtils.I().unregister(group, key);
                } else {
                    PushUtils.I().unregister(group, matchId);
                }
            }
        }
    }

    /**
     * A null packet is ignored. A cType of 0 turns hardware mode off and returns before the state
     * is stored or the timer changed.
     */
    private BSMatchReceiver.BLEDataCallback bleDataCallback = new BSMatchReceiver.BLEDataCallback() {
        @Override
        public void onReceivedBLEData(BasketballAttackTimeParam.Data data) {
            if (data == null) return;
            inHardwareDeviceMode = data.getcType() != 0;
            if (!inHardwareDeviceMode) return;
            // 以蓝牙推送的时间为准
            if (MatchState.Basketball.isStatusPlaying(matchData.getStatus()) &&
                    matchData.getStatus() != 0) {
                // During a playing status the device's period time, in milliseconds, replaces the
                // local timer: "615000" becomes 615 seconds. Non-numeric text leaves the timer as
                // is.
                if (!TextUtils.isEmpty(data.getQuarterTime()) && TextUtils.isDigitsOnly(data.getQuarterTime())) {
                    long receivedTime = Long.parseLong(data.getQuarterTime());
                    receivedTime /= 1000L;
                    matchData.setTimerTime(receivedTime);
                    setTimerTime(matchData.getTimerTime());
                }
            }
            hwMatchInfo = data.clone();
            LogUtils.i("BLEData", "Clone data:" + hwMatchInfo.toString());
            // A device pause takes precedence; otherwise the timer runs only in a playing status
            // with the match not paused.
            if (hwMatchInfo.getTimePause()) {
                ui.pauseTimer();
            } else if (MatchState.Basketball.isStatusPlaying(matchData.getStatus())
                    && !matchData.isPaused()) {
                ui.resumeTimer();
            } else {
                ui.pauseTimer();
            }
        }
    };

    /**
     * Both colors are normalised through TeamColor and stored on matchData and the teams on every
     * push. A team's rows and color are redrawn only when its normalised color changed, and the
     * view receives the raw pushed value.
     */
    private BSMatchReceiver.ClothColorCallback clothColorCallback = new BSMatchReceiver.ClothColorCallback() {
        @Override
        public void onReceivedClothColor(int homeColor, int awayColor) {
            TeamColor.ColorProvider homeProvider = TeamColor.ofHome(homeColor);
            TeamColor.ColorProvider awayProvider = TeamColor.ofAway(awayColor);
            int lastHomeColor = matchData.getHomeClothesColor();
            int lastAwayColor = matchData.getAwayClothesColor();
            matchData.setHomeClothesColor(homeProvider.colorDef());
            matchData.setAwayClothesColor(awayProvider.colorDef());
            teamA.setClothesColor(homeProvider.hex());
            teamA.setColor(homeProvider.colorDef());
            teamB.setClothesColor(awayProvider.hex());
            teamB.setColor(awayProvider.colorDef());

            if (homeProvider.colorDef() != lastHomeColor) {
                ui.updatePlayersView(1, homeDisplayData());
                ui.setTeamColor(homeColor, 1);
            }
            if (awayProvider.colorDef() != lastAwayColor) {
                ui.updatePlayersView(2, awayDisplayData());
                ui.setTeamColor(awayColor, 2);
            }
        }
    };

    /**
     * A negative score means no update for that side; the current totals are redrawn either way.
     * Per-period scores are copied only when scoreData is present.
     */
    private BSMatchReceiver.ScoreCallback scoreCallback = new BSMatchReceiver.ScoreCallback() {
        @Override
        public void onReceivedScore(BasketballScoreData scoreData, int homeScore, int awayScore) {
            if (homeScore >= 0) {
                matchData.setHomeScoreAll(homeScore);
                teamA.setScore(homeScore);
            }
            if (awayScore >= 0) {
                matchData.setAwayScoreAll(awayScore);
                teamB.setScore(awayScore);
            }
            ui.setTeamScore(matchData().getHomeScoreAll(), 1);
            ui.setTeamScore(matchData().getAwayScoreAll(), 2);

            if (scoreData != null) {
                matchData.setAScoreOT(scoreData.getAScoreOT());
                matchData.setBScoreOT(scoreData.getBScoreOT());
                syncScore(teamA, scoreData.getaScore());
                syncScore(teamB, scoreData.getbScore());
            }
        }

        // Index 0 is not read; indexes 1 to 5 fill the four periods and overtime, and a shorter
        // array fills only what it has. Example: length 3 sets periods one and two. A null or
        // empty array changes nothing.
        private void syncScore(TeamBasketDataBean teamBean, int[] score) {
            if (score != null && score.length != 0) {
                if (score.length > 1) teamBean.setFirstPeriodScore(score[1]);
                if (score.length > 2) teamBean.setSecondPeriodScore(score[2]);
                if (score.length > 3) teamBean.setThirdPeriodScore(score[3]);
                if (score.length > 4) teamBean.setFourPeriodScore(score[4]);
                if (score.length > 5) teamBean.setOverTimeScore(score[5]);
            }
        }
    };

    /**
     * A pushed team is applied only when both its id and its home flag match the local team;
     * otherwise it is dropped. Timeouts feed pause count and suspended, quarter fouls are stored
     * for the current status, and the paused count is recomputed.
     */
    private BSMatchReceiver.TeamDataCallback teamDataCallback = new BSMatchReceiver.TeamDataCallback() {
        @Override
        public void onReceivedTeamData(TeamBasketDataBean receiveData) {
            if (IDChecker.equals(receiveData.getTeamID(), teamA.getTeamID()) &&
                    receiveData.isHome()) {
                teamA.copyPushValue(receiveData);
                teamA.setQuarterFoul(receiveData.getQuarterFoul(), matchData.getStatus());
                teamA.setPauseCount(receiveData.getTimeOut());
                teamA.setSuspended(teamA.getPauseCount());
                teamA.saveQuarterPaused(receiveData.getPaused());
                homePausedCount = teamA.getQuarterPaused(matchData.getStatus(), matchData.getCompPausedMode());
            } else if (IDChecker.equals(receiveData.getTeamID(), teamB.getTeamID()) &&
                    !receiveData.isHome()) {
                teamB.copyPushValue(receiveData);
                teamB.setQuarterFoul(receiveData.getQuarterFoul(), matchData.getStatus());
                teamB.setPauseCount(receiveData.getTimeOut());
                teamB.saveQuarterPaused(receiveData.getPaused());
                teamB.setSuspended(teamB.getPauseCount());
                awayPausedCount = teamB.getQuarterPaused(matchData.getStatus(), matchData.getCompPausedMode());
            }
        }

        // Called after a batch of team data, so the view is updated once per batch.
        @Override
        public void onTeamDataDone() {
            ui.setTeamFoul(getTeamFoul(1), 1);
            ui.setTeamFoul(getTeamFoul(2), 2);
            ui.setTeamPaused(homePausedCount, 1);
            ui.setTeamPaused(awayPausedCount, 2);
        }
    };

    /**
     * The changed flag and the deferred playing-time check are taken before the status is
     * overwritten. The deferred case is a device moving the match out of status 0 while hardware
     * mode is on.
     */
    private BSMatchReceiver.StatusTimeCallback statusTimeCallback = new BSMatchReceiver.StatusTimeCallback() {
        @Override
        public void onReceivedStatusAndTime(BasketballScoreData resData) {
            boolean isStatusChanged = matchData.getStatus() != resData.getStatus();
            boolean postponeUpdatePlayingTime = matchData.getStatus() == 0
                    && isInHardwareDeviceMode() && resData.getStatus() != 0;
            changeStatusInMatch(resData.getStatus(), false);

            // 更新比赛暂停类型，提供给取消暂停操作使用
            matchData.setPausedType(resData.getPausedType());
            matchData.setOtQuarter(resData.getOtQuarter());
            // A paused push pauses a running timer; otherwise the pause type is cleared and the
            // timer runs only in a playing status.
            if (resData.isPaused()) {
                // 设置暂停状态
                if (ui.isTimerRunning()) ui.pauseTimer();
            } else {
                // 取消暂停状态
                matchData.setPausedType(0);
                ui.cancelPausedTimer();
                if (isQuarterPlaying(resData.getStatus())) {
                    if (!ui.isTimerRunning()) ui.resumeTimer();
                    ui.cancelQuarterPopup();
                } else {
                    ui.pauseTimer();
                }
            }
            ui.updatePauseUI(matchData.isPaused(), matchData.getPausedType());
            // Status 0 resets fouls for both teams and the coat flag.
            if (matchData.getStatus() == 0) {
                teamA.setFoul(0);
                teamB.setFoul(0);
                teamA.setQuarterFoul(0);
                teamB.setQuarterFoul(0);
                matchData.setCoatModified(false);
            }
            // Outside a playing status the view shows 0 while matchData keeps the pushed time.
            // serviceMatchTime is read from the view after it is set, giving saveDataOnExit the
            // synced reference it needs.
            long timerTime = StringUtil.toLong(resData.getTime());
            setTimerTime(isQuarterPlaying(matchData.getStatus()) ? timerTime : 0);
            matchData.setTimerTime(timerTime);
            serviceMatchTime = ui.getTimerViewTime();

            ui.setTeamFoul(getTeamFoul(1), 1);
            ui.setTeamFoul(getTeamFoul(2), 2);
            // 状态变化后，设置改变的文字
            ui.setStatusText(MatchState.Basketball.getStatusName(matchData.getStatus(), matchData.getQuarter(), matchData.getOtQuarter()));
            statusChecker.updateMatchStatus(matchData.getStatus());
            // On a status change, or in the deferred case, all on-court players get a new on-time;
            // in the deferred case an immediate playing-time upload follows.
            if (isStatusChanged || postponeUpdatePlayingTime) {
                playerStore.updatePlayerOnTime(getTimerTimeForPlayerTimeCompute(), getQuarterForPlayingTime());
            }
            // 出场时间
            if (postponeUpdatePlayingTime) updatePlayingTime();
        }
    };

    /**
     * Gives the receiver the shared store so pushed lineups land in it directly; this callback
     * only refreshes times, redraws, and hides the reload buttons.
     */
    private BSMatchReceiver.PlayDataCallback playDataCallback = new BSMatchReceiver.PlayDataCallback() {

        @Override
        public PlayerStore getPlayerStore() {
            return playerStore;
        }

        @Override
        public void onReceivedPlayerData(List<PlayerPatingBean> patingList, List<PlayerBasketDataBean> homeList, List<PlayerBasketDataBean> awayList) {
            playerStore.refreshPlayerPlayingTime();
            ui.updatePlayersView(1, homeDisplayData());
            ui.updatePlayersView(2, awayDisplayData());
            ui.showLineupReloadButton(-24000, false);
        }
    };

    /**
     * Success clears only the command failure flag before the icon is refreshed, so a pending
     * match-info failure still shows.
     */
    private BasketballCommandManager.OnPostCallback onCommandPostCallback = new BasketballCommandManager.OnPostCallback() {
        @Override
        public void onCommandPosted(EventBasketDataBean eventBean, CommandResultBean resultBean) {
            hideLoading();
            failedPostCommand = false;
            showFailedUploadIcon();
            // 命令提交成功后按需生成精彩瞬间
            if (!TextUtils.isEmpty(resultBean.getCommandID()) && eventBean.isReqNiceTime()) {
                // A highlight is requested only when the server returned a command id and the
                // event asked for one; the button label built in postCommand becomes its title.
                if (niceEventConverter == null) {
                    niceEventConverter = new BBNiceEventConverter();
                }
                int niceEvent = niceEventConverter.toNiceEvent(eventBean.getCommandType());
                String buttonName = eventBean.getButtonName();
                requestGreatMomentCreation(buttonName, niceEvent, eventBean, true);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // The command manager keeps its own list of failed commands, which failedUploadFlag
            // also checks.
            failedPostCommand = true;
            hideLoading();
            showToast(msg);
            showFailedUploadIcon();
        }
    };

    /**
     * Needs an attached activity; without one nothing is registered. The previous receiver is
     * unregistered first, so pushes are not handled twice. The receiver is created from the
     * current matchData, so setupMatch must run again after matchData is replaced.
     */
    private void registerMatchBroadcastReceiver() {
        if (mUI != null && mUI.getActivity() != null) {
            if (bsMatchReceiver != null) {
                mUI.getActivity().unregisterReceiver(bsMatchReceiver);
            }
            bsMatchReceiver = BSMatchReceiver.create(matchData)
                    .setBLEDataCallback(bleDataCallback)
                    .setClothColorCallback(clothColorCallback)
                    .setScoreCallback(scoreCallback)
                    .setLiveTextCallback(liveText -> ui.showLiveText(liveText))
                    .setTeamDataCallback(teamDataCallback)
                    .setStatusTimeCallback(statusTimeCallback)
                    .setPlayerDataCallback(playDataCallback)
                    .setMatchChangeCallback(newMatchId -> handleNewRound(newMatchId, true))
                    .setPlayingTimeUpdateCallback(playingTimeModels ->
                            MatchBasketballPresenter.this.handlePlayingTimeUpdated(playingTimeModels));
            bsMatchReceiver.register(mUI.getActivity());
        }
    }

    /**
     * elapsedRealtime milliseconds when the last upload was started; 0 makes the next runner pass
     * upload.
     */
    private long lastPostTime;

    /**
     * Forces an immediate recompute and upload, whether or not 30 seconds have passed.
     */
    private void updatePlayingTime() {
        if (calPlayingTimeRunner == null) calPlayingTimeRunner = new CalPlayingTimeRunner();
        lastPostTime = 0L;
        calPlayingTimeRunner.run();
    }

    /**
     * Created lazily and nulled in onDestroy, so a later tick starts a fresh runner.
     */
    private CalPlayingTimeRunner calPlayingTimeRunner;

    /**
     * Recomputes from the current clock before sending, so the upload includes time up to now.
     */
    private void uploadPlayingTimeData() {
        List<PlayingTimeModel> models = computePlayerPlayingTime();
        uploadPlayingTimeData(models);
    }

    /**
     * 上传球员出场时间
     */
    private void uploadPlayingTimeData(List<PlayingTimeModel> models) {
        // The outcome is only logged. lastPostTime is set when the request is issued, so a failed
        // upload also waits for the next 30-second window.
        PushPlayingTimeParam param = new PushPlayingTimeParam();
        param.setMatchId(matchData.getMatchID());
        param.setData(new PlayingTimeDataModel(models));

        NetworkFactory.pushBtbMatchPlayingTime(mUI.getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> data) {
                LogUtils.d("playingTime", "uploadResult: " + data.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.d("playingTime", "uploadFailed: " + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
        lastPostTime = SystemClock.elapsedRealtime();
    }

    /**
     * An empty list restamps every on-court player at the current clock, while a non-empty list
     * replaces the stored models. If no runner exists yet, updatePlayingTime creates one and
     * uploads at once.
     */
    private void handlePlayingTimeUpdated(List<PlayingTimeModel> models) {
        // 更新场上时间
        if (models.isEmpty())
            playerStore.updatePlayerOnTime(getTimerTimeForPlayerTimeCompute(), getQuarterForPlayingTime());
        else playerStore.updatePlayingTime(models);
        playerStore.refreshPlayerPlayingTime();

        // 更新出场时间定时器
        if (calPlayingTimeRunner == null) updatePlayingTime();
        if (ui != null) {
            ui.updatePlayersView(1, homeDisplayData());
            ui.updatePlayersView(2, awayDisplayData());
        }
    }

//=============== 以下是球员管理相关操作 ================

    private List<PlayingTimeModel> computePlayerPlayingTime() {
        // Period length for the computation: overQuarterTime for statuses 10 and 11, the regular
        // period value otherwise.
        int timerTime = getTimerTimeForPlayerTimeCompute();
        int quarter = getQuarterForPlayingTime();
        int quarterTime = (int) (matchData.getStatus() == 10
                || matchData.getStatus() == 11 ? matchData.getOverQuarterTime() : matchData.getTimeValue());
        return playerStore.computePlayingTime(timerTime, quarter, quarterTime);
    }

    /**
     * Display rows for team type 1, which may include rows that are not players; awayDisplayData
     * below uses type 2.
     */
    private ArrayList<BasketballPlayerListData> homeDisplayData() {
        return playerStore.getDisplayPlayerData(1);
    }

    private ArrayList<PlayerBasketDataBean> homePlayers() {
        return playerStore.getBasketballHomeTeamStatistic();
    }

    private ArrayList<BasketballPlayerListData> awayDisplayData() {
        return playerStore.getDisplayPlayerData(2);
    }

    private ArrayList<PlayerBasketDataBean> awayPlayers() {
        return playerStore.getBasketballAwayTeamStatistic();
    }

    private void initHWMatchInfo() {
        // Defaults before any device packet: attack time text "24000" and period time in
        // milliseconds from the saved timer (600 becomes "600000"), both paused, attack time off,
        // match time on, a 60 000 ms pause time and no speaker.
        hwMatchInfo.setAttackTime("24000");
        hwMatchInfo.setQuarterTime(String.valueOf(matchData.getTimerTime() * 1000L));
        hwMatchInfo.setTimePause(true);
        hwMatchInfo.setAttackPause(hwMatchInfo.getTimePause());
        hwMatchInfo.setAttackTimeEnabled(false);
        hwMatchInfo.setMatchTimeEnabled(true);
        hwMatchInfo.setPauseTime(60 * 1000);
        hwMatchInfo.setSoundSpeaker(false);
    }

    private int getTimerTimeForPlayerTimeCompute() {
        // During a playing status the raw timer from the view is used, or matchData's timer when
        // there is no view. In any other status the full length is returned: overTime for status
        // 11, the default period otherwise. Example: status 2 with default 600 returns 600.
        if (matchData.getStatus() != 0 && MatchState.Basketball.isStatusPlaying(matchData.getStatus())) {
            int timerValue = (int) matchData.getTimerTime();
            if (ui != null) {
                timerValue = (int) ui.getOriginTimerTime();
            }
            return timerValue;
        } else {
            return matchData.getStatus() == 11 ? overTime : defQuarterTime;
        }
    }

    private int getQuarterForPlayingTime() {
        // Zero-based period index: the quarter number for the status plus the overtime number
        // minus one, never below 0. Example: a quarter number of 3 with overtime 0 gives 2, and a
        // sum of 0 gives 0.
        return Math.max(0, MatchState.Basketball.getQuarterNum(matchData.getStatus(), matchData.getQuarter())
                + matchData.getOtQuarter() - 1);
    }

    public boolean isInHardwareDeviceMode() {
        return inHardwareDeviceMode;
    }

    public MatchDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    /**
     * 是否存在提交失败的数据，存在则显示失败标志图标
     *
     * @return true -- 有失败数据，false -- 无失败数据
     */
    public boolean failedUploadFlag() {
        // Requires commandManager. True when a command post failed, the last match-info upload
        // failed, or the manager still holds failed commands.
        return failedPostCommand || failedUploadMatchInfo || commandManager.hasFailedCommands();
    }

    private void showFailedUploadIcon() {
        ui.showFailedUploadIcon(failedUploadFlag());
    }

    /**
     * 获取指定ID球员的背号
     *
     * @param playerId   球员ID
     * @param isHomeTeam true -- 主队
     * @return 若找不到对应球员信息，则返回空字符串
     */
    private String getPlayerShirtNo(String playerId, boolean isHomeTeam) {
        // Scans the whole list, so with duplicate ids the last match wins; "" is returned when
        // none matches.
        String shirtNo = "";
        List<PlayerBasketDataBean> beanList = isHomeTeam ? homePlayers() : awayPlayers();
        for (PlayerBasketDataBean bean : beanList) {
            if (StringUtil.equaled(playerId, bean.getPlayerID())) {
                shirtNo = bean.getShirtNo();
            }
        }
        return shirtNo;
    }

    @Override
    public MatchListDataBean matchData() {
        return matchData;
    }

    public TeamBasketDataBean teamA() {
        return teamA;
    }

    public TeamBasketDataBean teamB() {
        return teamB;
    }

    /**
     * The previous team becomes home (type 0) and the current one away (type 1). Fresh beans are
     * created, so scores and fouls of the old teams are not carried over, and nothing is saved
     * here.
     */
    public void onRoundTeamChanged(RingTeamBean previousTeam, RingTeamBean currentTeam) {
        teamA = new TeamBasketDataBean();
        teamA.setTeamID(previousTeam.getId());
        teamA.setTeamType(0);
        teamA.setTeamLogo(previousTeam.getLogo());
        teamA.setTeamName(previousTeam.getName());
        teamA.setMatchId(matchData.getMatchID());
        teamA.setCompetitionID(matchData.getCompetitionID());
        teamA.setSeasonID(matchData.getSeasonID());
        teamB = new TeamBasketDataBean();
        teamB.setTeamID(currentTeam.getId());
        teamB.setTeamType(1);
        teamB.setTeamLogo(currentTeam.getLogo());
        teamB.setTeamName(currentTeam.getName());
        teamB.setMatchId(matchData.getMatchID());
        teamB.setCompetitionID(matchData.getCompetitionID());
        teamB.setSeasonID(matchData.getSeasonID());
        matchData.setHomeTeamID(previousTeam.getId());
        matchData.setHomeTeamName(previousTeam.getName());
        matchData.setHomeTeamPhoto(previousTeam.getLogo());
        matchData.setAwayTeamID(currentTeam.getId());
        matchData.setAwayTeamName(currentTeam.getName());
        matchData.setAwayTeamPhoto(currentTeam.getLogo());
    }

    /**
     * Used by loadPlayers: onPlayerLoaded runs after the player views have been redrawn and lineup
     * results reported.
     */
    public interface GetPlayersCallback {
        void onPlayerLoaded();

        void onFailed(String msg);
    }
}
