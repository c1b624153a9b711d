/*
 * Runs a round-based match scoreboard by keeping one mutable MatchListDataBean in step with the
 * server and sending score commands through a CommandManager. The constructor picks out the view
 * roles and builds the command manager. onCreate then subscribes push channels, registers
 * broadcast receivers and starts the status checker, and release undoes this and nulls the checker
 * and command manager. UI actions call NetworkFactory endpoints and write into matchData only on a
 * 200 response, while pushed score broadcasts overwrite matchData and redraw the view. Failure
 * flags shared with the command callbacks decide whether the failed-upload icon shows, and
 * postScoreCommand and setLiveID read liveRoomDetector directly, so they need onCreate to have run
 * first.
 */
package com.vallerel.livepusher.ui.presenter;

import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.XqmTimeUtil;

import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.commonbean.TMatchScoreData;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.RoundLiveView;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.RoundMatchView;
import com.vallerel.scoreboard.nicetime.NiceTimeParam;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.receiver.TMatchBroadcastReceiver;
import com.vallerel.scoreboard.receiver.WebSocketStateReceiver;
import com.vallerel.scoreboard.roundmatch.CommandBean;
import com.vallerel.scoreboard.roundmatch.CommandManager;
import com.vallerel.scoreboard.struct.presenter.MatchDataPresenter;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.XqmView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * mUI, showToast, hideLoading and getContext are not declared here and come from
 * MatchDataPresenter.
 */
public class MatchBadmintonPresenter extends MatchDataPresenter {

    /**
     * The one bean every callback reads and writes: REST responses, push broadcasts and local
     * point choices all store into it, and ui.updateUI redraws from it.
     */
    private MatchListDataBean matchData;
    /**
     * Assigned in onCreate through the lazy getter; it supplies the live room ID for commands and
     * the AI delay for highlight requests.
     */
    private LiveRoomDetector liveRoomDetector;

    /**
     * Created in onCreate and set to null in release; the push callback checks it for null because
     * a broadcast can still arrive after release.
     */
    private MatchStatusChecker matchStatusChecker;
    /**
     * Posts score commands and keeps failed ones for this match so they can be retried; set to
     * null in release.
     */
    private CommandManager commandManager;

    //上个指令上传失败了的标志
    private boolean failedPostCommand = false;
    //上个基础比分上传失败了的标志
    private boolean failedUploadMatchInfo = false;

    /**
     * liveUI and ui are both casts of the same view object; liveUI stays null unless the view
     * implements RoundLiveView, and each use of it is null-checked.
     */
    private RoundLiveView liveUI;//如果使用的是直播页面
    private RoundMatchView ui;
    /**
     * Built in the constructor only when highlights are enabled, otherwise created on first use in
     * requestNiceTime.
     */
    private NiceTimeReqManager niceTimeReqManager = null;

    //是否需要精彩瞬间打点
    private boolean shouldRequestNiceTime = false;

    /**
     * Only stores references and builds helpers; network subscriptions and receivers wait for
     * onCreate.
     */
    public MatchBadmintonPresenter(XqmView view,
                                   LifecycleOwner lifecycleOwner,
                                   MatchListDataBean matchData) {
        super(view, lifecycleOwner);
        // The bean is stored first because the sport-type check below reads matchData.
        setMatchData(matchData);
        if (view instanceof RoundLiveView) {
            this.liveUI = (RoundLiveView) view;
        }
        if (view instanceof RoundMatchView) {
            this.ui = (RoundMatchView) view;
        }
        // The manager exists from construction, but its post callback and saved failures are
        // attached only in onCreate.
        this.commandManager = new CommandManager(view.getContext());
        // Highlights are requested only when the sport type equals 4; in that case every
        // successfully posted command triggers requestNiceTime.
        shouldRequestNiceTime = matchData.getSportType() == 4;
        if (shouldRequestNiceTime) {
            niceTimeReqManager = new NiceTimeReqManager(view.getContext());
        }
    }

    /**
     * The order matters: the detector and failed commands must be in place before push traffic and
     * broadcasts start calling back into this presenter.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        this.liveRoomDetector = getLiveRoomDetector();
        // Reloads commands that failed earlier for this match ID, so retryFailedCommand and
        // hasFailedCommands can see them.
        this.commandManager.loadFailedCommands(matchData.getMatchID());
        this.commandManager.setPostCallback(onCommandPostCallback);
        registerWS();
        registerBroadcastReceiver();
        // The checker is built with the current status, started, and then checked once at once
        // with the same values rather than waiting for its first cycle.
        this.matchStatusChecker = new MatchStatusChecker(getContext(),
                matchData.getMatchID(),
                matchData.getSportType(),
                matchData.getStatus());
        this.matchStatusChecker.startCheck();
        this.matchStatusChecker.check(getContext(),
                matchData.getMatchID(),
                matchData.getSportType(),
                matchData.getStatus());
    }

    /**
     * After this, methods that use commandManager or matchStatusChecker must not be called,
     * because both are null.
     */
    @Override
    public void release() {
        super.release();
        releaseWS();
        matchStatusChecker.release();
        matchStatusChecker = null;
        commandManager.release();
        commandManager = null;
        onCommandPostCallback = null;
        onCommandRemoveCallback = null;
    }

    //<editor-fold desc = "初始化相关方法">
    public LiveRoomDetector getLiveRoomDetector() {
        // Created once and bound to the match ID, the challenge match ID and the sport type; later
        // calls return the same instance.
        if (this.liveRoomDetector == null) {
            this.liveRoomDetector = LiveRoomDetector.create(getContext())
                    .bindMatch(matchData.getMatchID(),
                    matchData.getChallengeMatchID(),
                            matchData.getSportType());
        }
        return this.liveRoomDetector;
    }
    //</editor-fold>

    //<editor-fold desc = "获取比赛相关信息">
    public void loadMatchInfo() {
        // Fetches the full match info and copies selected fields into matchData; loading is hidden
        // on success and on failure but not on cancel.
        NetworkFactory.getMatchInfo(getContext(), matchData.getMatchID(), matchData.getSportType(), new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> bean) {
                hideLoading();
                if (bean.getCode() == 200) {
                    MatchInfoBean data = bean.getData();
                    if (data != null) {
                        // Concatenating with an empty string turns the rules value into the text
                        // the bean stores.
                        matchData.setMatchRules(bean.getData().getMatchRules() + "");
                        matchData.setCompPausedMode(bean.getData().getCompPausedMode());
                        matchData.setCompetitionName(data.getCompetitionName());
                        matchData.setRoundName(data.getRoundName());
                        matchData.setCompetitionLogo(data.getCompetitionLogo());
                        matchData.setQuarterScores(data.getQuarterScores());
                        matchData.setMatchPointTeamID(data.getMatchPointTeamID());
                        matchData.setQuarterPointTeamID(data.getQuarterPointTeamID());
                        matchData.setQuarterHomeScore(data.getQuarterHomeScore());
                        matchData.setQuarterAwayScore(data.getQuarterAwayScore());
                        matchData.setWinOutCount(data.getWinOutCount());
                        matchData.setHomeTeamPhoto(data.getHomeTeamPhoto());
                        matchData.setAwayTeamPhoto(data.getAwayTeamPhoto());
                    }
                    // Any 200 response redraws, so even with null data the view is refreshed from
                    // the values matchData already holds.
                    ui.updateUI(matchData);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                // The server or transport error message is appended to the Chinese prefix shown to
                // the user.
                showToast("比赛信息加载失败：" + ex.getMessage());
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> bean) {
                return false;
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc = "定义一些回调接口">
    //上传指令的结果回调
    private CommandManager.OnPostCallback onCommandPostCallback = new CommandManager.OnPostCallback() {
        @Override
        public void onCommandPosted(CommandBean bean, CommandResultBean resultBean) {
            // Clearing the flag alone does not hide the icon: showFailedUploadIcon still checks
            // failedUploadMatchInfo and the manager's stored failures.
            failedPostCommand = false;
            hideLoading();
            showFailedUploadIcon();
            // showError is false here, so a successful highlight stays silent, but codes 401 and
            // 405 are still reported by requestNiceTime.
            if (!shouldRequestNiceTime)
                return;
            requestNiceTime(bean, false);
        }

        @Override
        public void onFailed(int responseCode, String reason) {
            // Setting the flag makes the next icon refresh show the failed-upload marker until a
            // later post succeeds.
            failedPostCommand = true;
            hideLoading();
            showToast(reason);
            showFailedUploadIcon();
        }
    };

    //移除最后一条指令的回调
    private CommandManager.CommandRemoveCallback onCommandRemoveCallback = new CommandManager.CommandRemoveCallback() {
        @Override
        public void onRemoved(CommandBean bean, String message) {
            // Both outcomes only show the text the command manager passes back; matchData is not
            // touched here.
            mUI.showToast(message);
        }

        @Override
        public void onRemoveFailed(int responseCode, String reason) {
            mUI.showToast(reason);
        }
    };
    //</editor-fold>

    //<editor-fold desc = "调用接口，更新比赛信息">
    //比赛主状态更新
    public void updateMatchInfo(final int newStatus) {
        // The flag is reset before each attempt so it reflects only the latest status update, but
        // the icon changes only on the next showFailedUploadIcon call from the command callbacks.
        failedUploadMatchInfo = false;
        // Sends the current clothes colors together with the new status, so the colors in
        // matchData must already be correct.
        NetworkFactory.tMatchUpdateStatus(getContext(),
                matchData.getMatchID(),
                matchData.getHomeClothesColor(),
                matchData.getAwayClothesColor(),
                newStatus,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        //更新水印
                        updateWaterMarkTime();
                        // The server message is shown whatever the response code is.
                        showToast(bean.getMsg());
                        if (bean.getCode() == 200) {
                            // The local status changes only on a 200 response, so a rejected
                            // update leaves matchData as it was.
                            matchData.setStatus(newStatus);
                            // Whenever MatchState.RoundedMatch says the new status is not a
                            // playing state, the quarter goes back to 0, and later score commands
                            // then carry quarter 0.
                            if (!MatchState.RoundedMatch.isMatchPlaying(newStatus)) {
                                matchData.setQuarter(0);
                            }
                            if (liveUI != null) {
                                liveUI.showCheckStartLiveAlert();
                            }
                        }
                        else {
                            // A non-200 answer counts as a failed upload just like a transport
                            // failure.
                            failedUploadMatchInfo = true;
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        // The watermark is stamped on failure as well, so its time marks the
                        // attempt and not only successful changes.
                        updateWaterMarkTime();
                        failedUploadMatchInfo = true;
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }
                });
    }

    /**
     * Only the live page has a watermark; the time comes from XqmTimeUtil's network clock, not the
     * device clock.
     */
    private void updateWaterMarkTime() {
        if (liveUI != null) {
            //更新水印时间
            liveUI.setWaterMarkCurrentTime(XqmTimeUtil.getNetTimeMillis());
        }
    }

    /**
     * 本局比分修改
     * @param teamType    1: home  2: away  0: none
     */
    public void postScoreCommand(int pointType, int teamType) {
        // teamType 1 maps to the home ID and 2 to the away ID; 0 or any other value leaves teamID
        // null, and the command is still posted with no team.
        String teamID = null;
        if (teamType == 1) {
            teamID = matchData.getHomeTeamID();
        }
        else if (teamType == 2) {
            teamID = matchData.getAwayTeamID();
        }
        // Command type 1 is used for score changes, and the time field is the long from
        // getDiffNetNowS on realTime, cast to int.
        CommandBean bean = CommandBean.builder()
                .matchID(matchData.getMatchID())
                .commandType(1)
                .currentQuarter(matchData.getQuarter())
                .requestID(CommandBean.generateRequestID())
                .teamID(teamID)
                .teamType(teamType)
                .time((int) XqmTimeUtil.getDiffNetNowS(matchData.getRealTime()))
                .build();
        // Reads the field directly, so onCreate must have assigned the detector before any score
        // is posted.
        bean.setLiveID(this.liveRoomDetector.getLiveRoomID());
        // Each quarter score goes through deepCopy and the command's request ID is set on the
        // returned copy, so the command carries its own tagged snapshot.
        List<TMatchQuarterScoreModel> quarterScoreList = new ArrayList<>();
        // A null quarter score list in matchData gives the command an empty list.
        if (matchData.getQuarterScores() != null) {
            for (TMatchQuarterScoreModel scoreModel : matchData.getQuarterScores()) {
                TMatchQuarterScoreModel model = scoreModel.deepCopy();
                model.setCommandID(bean.getRequestID());
                quarterScoreList.add(model);
            }
        }
        // The snapshot is taken from matchData as it is now; nothing here changes the local
        // scores, which change only through loadMatchInfo or the push broadcast.
        bean.setScoreData(TMatchScoreData.newBuilder()
                .commandID(bean.getRequestID())
                .homeColor(matchData.getHomeClothesColor())
                .awayColor(matchData.getAwayClothesColor())
                .currentQuarter(matchData.getQuarter())
                .sportType(matchData.getSportType())
                .status(matchData.getStatus())
                .quarterHomeScore(matchData.getQuarterHomeScore())
                .quarterAwayScore(matchData.getQuarterAwayScore())
                .homeScoreAll(matchData.getHomeScoreAll())
                .awayScoreAll(matchData.getAwayScoreAll())
                .quarterPointTeamID(matchData.getQuarterPointTeamID())
                .quarterScores(quarterScoreList)
                .build());
        // The outcome comes back through onCommandPostCallback, which updates the failure flag and
        // the icon.
        commandManager.postCommand(bean);
    }

    /**
     * 移除指令区中的最后一条指令
     * @param teamType 1: home  2: away
     */
    public void removeLastCommand(int teamType) {
        // Only 1 and 2 resolve to a team; any other value, or an empty team ID, stops here with a
        // toast.
        String teamID;
        if (teamType == 1) {
            teamID = matchData.getHomeTeamID();
        }
        else if (teamType == 2) {
            teamID = matchData.getAwayTeamID();
        }
        else {
            teamID = null;
        }
        if (StringUtil.isEmpty(teamID)) {
            mUI.showToast("找不到可以撤销的操作指令");
            return;
        }
        // The removal is limited to this team and the current quarter, and its result comes back
        // through onCommandRemoveCallback.
        commandManager.removeLastCommand(matchData.getMatchID(), teamID, matchData.getQuarter(), onCommandRemoveCallback);
    }

    /**
     * 重试上次失败的指令
     */
    public void retryFailedCommand() {
        // Works on the failed commands that onCreate loaded and that later failed posts added.
        commandManager.retryFailedCommand();
    }

    //选择那个队伍获得本场的比分
    public void setMatchPoint(int teamType) {
        // The view's team type is first converted by TeamType.toCommandTeamType; if the result is
        // neither 1 nor 2, the existing match point team ID is sent again unchanged.
        int type = TeamType.toCommandTeamType(teamType);
        if (type == 1) {
            // The local value is set before the request and stays set even if the server rejects
            // it.
            matchData.setMatchPointTeamID(matchData.getHomeTeamID());
        }
        else if (type == 2) {
            matchData.setMatchPointTeamID(matchData.getAwayTeamID());
        }
        NetworkFactory.tMatchPointSave(mUI.getContext(),
                matchData.getMatchID(),
                matchData.getMatchPointTeamID(),
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> responseData) {
                        if (responseData.getCode() == 200) {
                            // Kind 1 means the match point, so getPointTeam(1) resolves the stored
                            // match point team ID to home or away.
                            ui.showPointIcon(1, getPointTeam(1));
                            if (liveUI != null) {
                                liveUI.showCheckStartLiveAlert();
                            }
                        } else {
                            showToast(responseData.getMsg());
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable error, boolean b) {
                        showToast("操作失败：" + error.getMessage());
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }
                });
    }

    public void setQuarterPoint(int teamType) {
        // Works like setMatchPoint, but for the quarter point team ID and the quarter point
        // endpoint.
        int type = TeamType.toCommandTeamType(teamType);
        if (type == 1) {
            matchData.setQuarterPointTeamID(matchData.getHomeTeamID());
        }
        else if (type == 2) {
            matchData.setQuarterPointTeamID(matchData.getAwayTeamID());
        }
        NetworkFactory.tQuarterPointSave(getContext(),
                matchData.getMatchID(),
                matchData.getQuarterPointTeamID(),
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> responseData) {
                        if (responseData.getCode() == 200) {
                            // Kind 2 means the quarter point, read back through getPointTeam(2).
                            ui.showPointIcon(2, getPointTeam(2));
                            if (liveUI != null) {
                                liveUI.showCheckStartLiveAlert();
                            }
                        } else {
                            showToast(responseData.getMsg());
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable error, boolean b) {
                        hideLoading();
                        showToast("操作失败：" + error.getMessage());
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }
                });
    }
    //</editor-fold>

    //<editor-fold desc = "请求接口，切换局比赛">
    //切换到第几局
    public void changeQuarter(int quarter) {
        // The checker is told about the requested quarter before the server answers, so this runs
        // even when the switch later fails.
        matchStatusChecker.check(getContext(), matchData.getMatchID(), matchData.getSportType(), quarter);
        NetworkFactory.TMatchChangeQuarter(getContext(), matchData.getMatchID(), quarter, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> responseData) {
                hideLoading();
                showToast(responseData.getMsg());
                if (responseData.getCode() == 200) {
                    // realTime is reset to the current network date text, and postScoreCommand
                    // measures command times from it.
                    matchData.setRealTime(XqmTimeUtil.getNetDateText());
                    // The status is forced to 1, and the live prompt appears only when the status
                    // actually changes to 1.
                    if (matchData.getStatus() != 1) {
                        matchData.setStatus(1);
                        if (liveUI != null) {
                            liveUI.showCheckStartLiveAlert();
                        }
                    }
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable error, boolean isOnCallback) {
                hideLoading();
                showToast("对局切换失败：" + error.getMessage());
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }
        });
    }

    /**
     * 进入下一局
     * @param teamType 本局比赛获胜方
     * @param stopCode 比赛阶段
     */
    public void nextQuarter(int teamType, int stopCode, int nextQuarter) {
        // The winner is mapped the same way as in removeLastCommand: 1 is home, 2 is away, and
        // anything else has no team.
        String teamID;
        if (teamType == 1) {
            teamID = matchData.getHomeTeamID();
        }
        else if (teamType == 2) {
            teamID = matchData.getAwayTeamID();
        }
        else {
            teamID = null;
        }
        // With no winner, stopCode picks the message: 0 asks for the quarter winner, 100 or 1 asks
        // for the match winner, and any other value returns without a message.
        if (StringUtil.isEmpty(teamID)) {
            if (stopCode == 0) {
                showToast("请选择本局比赛获胜方");
            }
            else if (stopCode == 100 || stopCode == 1) {
                showToast("请选择本场比赛获胜方");
            }
            return;
        }
        // On a 200 response nothing is changed locally; the quarter and status in matchData change
        // only through other paths, such as the push broadcast.
        NetworkFactory.TMatchNextQuarter(getContext(),
                matchData.getMatchID(),
                teamID,
                nextQuarter,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> responseData) {
                        // The server message and the live prompt appear only when the server
                        // rejects the move.
                        if (responseData.getCode() != 200) {
                            showToast(responseData.getMsg());
                            if (liveUI != null) {
                                liveUI.showCheckStartLiveAlert();
                            }
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable error, boolean isOnCallback) {
                        hideLoading();
                        showToast("进入下一局失败：" + error.getMessage());
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }
                });
    }
    //</editor-fold>

    //<editor-fold desc = "其他一些公用方法">
    /**
     * 获取某些信息所属的队伍
     * @param type 1: 本场  2: 本局
     * @return     1：Home  2：Away  0：没有
     */
    public int getPointTeam(int type) {
        // Kind 1 looks up the match point team and kind 2 the quarter point team; any other kind
        // gives 0.
        int result = 0;
        switch (type) {
            case 1:
                result = getPointTeamType(matchData.getMatchPointTeamID());
                break;
            case 2:
                result = getPointTeamType(matchData.getQuarterPointTeamID());
                break;
        }
        return result;
    }

    //比赛当前状态是否可以操作
    public boolean actionAvailable() {
        // Every status other than 0 allows actions.
        return matchData.getStatus() != 0;
    }

    public void setLiveID(String liveID) {
        // This dereferences the detector without a check and needs onCreate to have run; getLiveID
        // below returns null in that case instead.
        this.liveRoomDetector.setLiveRoomID(liveID);
    }

    public String getLiveID() {
        return this.liveRoomDetector == null ? null : this.liveRoomDetector.getLiveRoomID();
    }
    //</editor-fold>

    //<editor-fold desc = "一些私有方法">
    /**
     * 判断teamID是所属的队伍：1：Home  2：Away  0：都不是
     * @param teamID 队伍ID
     */
    private int getPointTeamType(String teamID) {
        // Home is compared first, so if both team IDs were equal the result would be 1; for
        // example, a match point ID equal to the away ID gives 2, and an unknown ID gives 0.
        if (StringUtil.equaled(teamID, matchData.getHomeTeamID())) {
            return 1;
        }
        else if (StringUtil.equaled(teamID, matchData.getAwayTeamID())) {
            return 2;
        }
        else {
            return 0;
        }
    }

    //是否需要显示上传失败的小图标
    private void showFailedUploadIcon() {
        // The icon shows if any one of the three sources has failed; for example, a successful
        // command post still shows it while the last status update has failed.
        boolean show = failedPostCommand || failedUploadMatchInfo || commandManager.hasFailedCommands();
        ui.showFailedUploadIcon(show);
    }
    //</editor-fold>

    //<editor-fold desc = "WebSocket 相关方法">
    //注册广播接收器
    private void registerBroadcastReceiver() {
        // When the socket drops, the offline marker appears; on reconnect the channels are
        // subscribed again, the marker follows the live socket state, and match info is reloaded
        // to catch updates missed offline.
        WebSocketStateReceiver
                .create()
                .setWsOfflineCallback(() -> ui.showWSLinkOff(true))
                .setWsReconnectCallback(() -> {
                    registerWS();
                    boolean alive = PushUtils.I().isWebSocketAlive();
                    ui.showWSLinkOff(!alive);
                    loadMatchInfo();
                })
                .register(mUI.getActivity());

        // Score broadcasts are applied only when their sport type matches this match, so pushes
        // for another sport sharing the receiver are ignored.
        TMatchBroadcastReceiver
                .create(matchData)
                .setTMatchScoreCallback((tMatchData) -> {
                    if(tMatchData != null &&
                                matchData != null &&
                                tMatchData.getSportType() == matchData.getSportType()) {
                        matchData.setStatus(tMatchData.getStatus());
                        matchData.setQuarter(tMatchData.getCurrentQuarter());
                        // Pushed color values go through TeamColor.ofHome and ofAway before
                        // colorDef gives the stored definition.
                        matchData.setHomeClothesColor(TeamColor.ofHome(tMatchData.getHomeColor()).colorDef());
                        matchData.setAwayClothesColor(TeamColor.ofAway(tMatchData.getAwayColor()).colorDef());
                        matchData.setHomeScoreAll(tMatchData.getHomeScoreAll());
                        matchData.setAwayScoreAll(tMatchData.getAwayScoreAll());
                        matchData.setQuarterHomeScore(tMatchData.getQuarterHomeScore());
                        matchData.setQuarterAwayScore(tMatchData.getQuarterAwayScore());
                        matchData.setQuarterPointTeamID(tMatchData.getQuarterPointTeamID());
                        matchData.setMatchPointTeamID(tMatchData.getMatchPointTeamID());
                        matchData.setQuarterScores(tMatchData.getQuarterScores());
                        // Redraws right after overwriting, so the view always shows the latest
                        // pushed snapshot.
                        ui.updateUI(matchData);

                        if (matchStatusChecker != null) {
                            matchStatusChecker.updateMatchStatus(matchData.getStatus());
                        }
                    }
                })
                .register(mUI.getActivity());
    }

    /**
     * 注册WebSocket
     */
    private void registerWS() {
        // Subscribes the score and kick-out channels by match ID; challenge matches also subscribe
        // a channel keyed by challengeMatchID plus sportType, the same expression releaseWS uses,
        // so both must stay identical.
        PushUtils.I().sendTMatchScore(matchData.getMatchID());  //注册比分信息
        PushUtils.I().sendLivePushKickOut(matchData.getMatchID());  //注册被挤下线
        if (matchData.isChallengeMatch()) {
            PushUtils.I().sendMatchChanged(matchData.getChallengeMatchID() + matchData.getSportType());//对阵信息变化
        }
    }

    /**
     * 取消注册
     */
    private void releaseWS() {
        // Mirrors registerWS channel by channel; a key that differs from the one registered would
        // leave a subscription open.
        PushUtils.I().releaseTMatchScore(matchData.getMatchID());
        PushUtils.I().releaseLivePushKickOut(matchData.getMatchID());
        if (matchData.isChallengeMatch()) {
            PushUtils.I().releaseMatchChanged(matchData.getChallengeMatchID() + matchData.getSportType());
        }
    }
    //</editor-fold>

    //<editor-fold desc = "精彩打点相关方法">
    private void requestNiceTime(CommandBean bean, boolean showError) {
        // With no match data, the button is turned back on and nothing is sent.
        if (this.matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            this.ui.setNiceButtonEnabled(true);
            return;
        }
        // The button stays off while the request runs and is turned back on in onWin and onFailed,
        // but not on cancel.
        this.ui.setNiceButtonEnabled(false);
        if (this.niceTimeReqManager == null) {
            this.niceTimeReqManager = new NiceTimeReqManager(getContext());
        }
        String teamName = null;
        // The team name follows the command's team type; type 0 sends a null name.
        if (bean.getTeamType() == 1) {
            teamName = this.matchData.getHomeTeamName();
        }
        else if (bean.getTeamType() == 2) {
            teamName = this.matchData.getAwayTeamName();
        }
        NiceTimeParam param = this.niceTimeReqManager.paramBuilder()
                .matchID(this.matchData.getMatchID())
                .sportType(this.matchData.getSportType())
                .roomId(this.liveRoomDetector.getLiveRoomID())
                .teamID(bean.getTeamID())
                .teamName(teamName)
                .teamType(bean.getTeamType())
                .eventType(bean.getCommandType())
                .build();
        // The request carries the command's time, the current network time and the detector's AI
        // delay, which falls back to 0 when there is no detector.
        this.niceTimeReqManager.request()
                .timerTime(bean.getTime())
                .trueTime(XqmTimeUtil.getNetTimeMillis())
                .aiOffset(this.liveRoomDetector == null ? 0 : this.liveRoomDetector.getAiDelay())
                .niceParam(param)
                .status(this.matchData.getStatus())
                .quarter(this.matchData.getQuarter())
                .generateTitle()
                .start(getContext(), new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> responseData) {
                        ui.setNiceButtonEnabled(true);
                        // 401 and 405 are always shown, even when showError is false; other codes,
                        // success included, are reported only when showError is true.
                        if (responseData.getCode() == 401
                                || responseData.getCode() == 405) {
                            ui.showNiceTimeFailed(responseData.getCode(), responseData.getMsg());
                            return;
                        }
                        if (showError) {
                            if (responseData.getCode() == 200) {
                                ui.showToast(responseData.getMsg());
                            } else {
                                ui.showNiceTimeFailed(responseData.getCode(), responseData.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable error, boolean b) {
                        // Transport errors are shown only on request, with code 0, but the button
                        // is always turned back on.
                        if (showError) {
                            ui.showNiceTimeFailed(0, error.getMessage());
                        }
                        ui.setNiceButtonEnabled(true);
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }
                });
    }
    //</editor-fold>

    @Override
    public MatchListDataBean matchData() {
        // Returns the live bean itself, so any change a caller makes to it changes the presenter's
        // state.
        return this.matchData;
    }

    @Override
    public void setMatchData(MatchListDataBean data) {
        // Only the reference is replaced; push subscriptions, the checker and the detector keep
        // the IDs they were built with.
        this.matchData = data;
    }
}
