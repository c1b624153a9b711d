package com.vallerel.livepusher.ui.scoreboard;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.football.FBSectionTimeCalculator;
import com.vallerel.scoreboard.football.TimeConvertUtil;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.FBPopControlView;
import java.util.List;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Live pushing screen for a football match: it streams the camera, records goals and penalties,
 * and keeps the match, team and event data in sync with the server and the local database.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    public MatchListDataBean matchBean = new MatchListDataBean();
    public String pushUrl;
    private XqmPusher mLivePusher;

    private EditScorePopDialog popControlView;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;

    private boolean processKilledOnPushing;
    boolean firstLoad;

    private int scoreA;
    private int scoreB;
    private TimerView timerView;
    private long HalfTime;
    private long overHalfTime;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private FootballCommandManager commandManager;

    /**
     * 切换清晰度
     */
    private void switchQuality(final LiveVideoQuality quality, final int fps, final int bitrate, final float ev) {
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                if (data.getCode() == 200) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    saveQualitySetting(quality, fps, bitrate, ev);
                    // Cleared so that requestPushUrl fetches a new URL for the new quality instead
                    // of reusing the old one.
                    pushUrl = null;
                    requestPushUrl();
                } else {
                    showToast("清晰度切换失败");
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast("清晰度切换失败, " + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

        });
    }

    /**
     * Only one control panel is shown at a time: any open one is dismissed before a new one is
     * built.
     */
    private void showPopControlPanel(View anchorView) {
        if (popControlView != null && popControlView.isShowing()) {
            popControlView.dismiss();
            popControlView = null;
        }
        // This local shadows the field; the field is set only after both listeners are attached,
        // so the listeners below dismiss through different references.
        final FBPopControlView popControlView = new FBPopControlView(mContext);
        // Status 11 switches the panel to mode 1, and goals recorded in that mode are saved as
        // type 7, the same type as a scored penalty.
        popControlView.setMode(matchBean.getStatus() == 11 ? 1 : 0);
        popControlView.setHomeColor(TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        popControlView.setAwayColor(TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        popControlView.setOnScoreChangedListener((scoreChangeValue, isHomeTeam) -> {
            popControlView.dismiss();
            // A positive change records a goal with no player credited ("其他"), a negative change
            // opens the event dialog so an existing goal can be picked, and zero does nothing.
            if (scoreChangeValue != 0) {
                if (scoreChangeValue > 0) {
                    EventFootBallBean eventFootBallBean = getEventFootBallBean(isHomeTeam);
                    eventFootBallBean.setReqNiceTime(true);
                    eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    eventFootBallBean.setType(matchBean.getStatus() == 11 ? 7 : 0);
                    int eventTime = getTimeWithAIDelay();
                    // When the match clock counts down but events are kept in normal time, the
                    // countdown value is converted so the event carries elapsed match time.
                    eventFootBallBean.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode() ? ((int) TimeConvertUtil.countDownToNormal(matchBean, eventTime)) : eventTime);
                    eventFootBallBean.setTrueTime(XqmTimeUtil.getNetTimeMillis());
                    eventFootBallBean.setPlayerID(null);
                    eventFootBallBean.setSubPlayerId(null);
                    eventFootBallBean.setPlayerName("其他");
                    eventFootBallBean.setTeamType(isHomeTeam ? 0 : 1);
                    // A goal also counts as a shot for the scoring side, so the shooting total
                    // grows with each goal recorded here.
                    if (isHomeTeam) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    // Saved locally before it is sent, so the event is kept even if the server
                    // call fails.
                    saveEventLocal(isHomeTeam, eventFootBallBean);
                    addEvent2Server(eventFootBallBean);
                } else {
                    showEventDialog(isHomeTeam);
                }
            }
        });
        // Penalties are recorded as type 7 when scored and type 8 when missed; either outcome adds
        // one shot for that side.
        popControlView.setOnPenaltyScoreChangedListener((scored, homeTeam) -> {
            EventFootBallBean eventFootBallBean = getEventFootBallBean(homeTeam);
            eventFootBallBean.setReqNiceTime(true);
            if (scored) {
                eventFootBallBean.setTypeName(getString(R.string.livepusher_football_penalty_in));
                eventFootBallBean.setType(7);
            } else {
                eventFootBallBean.setTypeName(getString(R.string.livepusher_football_penalty_missed));
                eventFootBallBean.setType(8);
            }
            int eventTime = getTimeWithAIDelay();
            eventFootBallBean.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode() ? ((int) TimeConvertUtil.countDownToNormal(matchBean, eventTime)) : eventTime);
            eventFootBallBean.setTrueTime(XqmTimeUtil.getNetTimeMillis());
            eventFootBallBean.setPlayerID(null);
            eventFootBallBean.setSubPlayerId(null);
            eventFootBallBean.setPlayerName("其他");
            eventFootBallBean.setTeamType(homeTeam ? 0 : 1);
            if (homeTeam) {
                teamA.setShooting(teamA.getShooting() + 1);
            } else {
                teamB.setShooting(teamB.getShooting() + 1);
            }
            saveEventLocal(homeTeam, eventFootBallBean);
            addEvent2Server(eventFootBallBean);
            if (this.popControlView != null) {
                this.popControlView.dismiss();
            }
        });
        this.popControlView = popControlView;
        popControlView.showAt(anchorView);
    }


    private boolean hasFailedCommand() {
        return commandManager != null && commandManager.hasFailedCommand();
    }

    /**
     * Both possession buttons stay disabled while the request runs and are enabled again on
     * success or failure, whatever the response code.
     */
    private void getGlobalStateData() {
        if (btnKongqiuLeft != null) {
            btnKongqiuLeft.setEnabled(false);
        }
        if (btnKongqiuRight != null) {
            btnKongqiuRight.setEnabled(false);
        }
        NetworkFactory.getFootballGlobalState(mContext, getMatchId(), new RequestService.ListCallBack<FootballGlobalStateBean>() {
            @Override
            public void onWin(BaseListBean<FootballGlobalStateBean> data) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }
                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }
                if (data.getCode() == 200) {
                    handleGlobalStateData(data.getData());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }
                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<FootballGlobalStateBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    private String controlRateId, controlTimeId;

    /**
     * Only stat 22 (possession rate) and stat 38 (possession time) are read; other stats are
     * ignored. Their ids are kept for later updates.
     */
    private void handleGlobalStateData(List<FootballGlobalStateBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (FootballGlobalStateBean b : data) {
            if (b == null) {
                continue;
            }
            switch (b.getStat()) {
                case 22://控球率
                    controlRateId = b.getId();
                    // An empty or non-numeric value, including one with a minus sign, is stored as
                    // 0.
                    teamA.setBallControlRate(!TextUtils.isEmpty(b.getStatHome()) && TextUtils.isDigitsOnly(b.getStatHome()) ? Integer.parseInt(b.getStatHome()) : 0);
                    teamB.setBallControlRate(!TextUtils.isEmpty(b.getStatAway()) && TextUtils.isDigitsOnly(b.getStatAway()) ? Integer.parseInt(b.getStatAway()) : 0);
                    break;
                case 38://控球时间
                    controlTimeId = b.getId();
                    teamA.setBallControlTime(!TextUtils.isEmpty(b.getStatHome()) && TextUtils.isDigitsOnly(b.getStatHome()) ? Integer.parseInt(b.getStatHome()) : 0L);
                    teamB.setBallControlTime(!TextUtils.isEmpty(b.getStatAway()) && TextUtils.isDigitsOnly(b.getStatAway()) ? Integer.parseInt(b.getStatAway()) : 0L);
                    break;
            }
        }
    }

    private void getMatchInfo() {
        getMatchInfo(String.valueOf(matchBean.getMatchID()), matchBean.getSportType(), mPassword);
    }

    private String mPassword;

    /**
     * setData runs before the request so the screen shows the current values while the server
     * answers, and again after a 200 response.
     */
    private void getMatchInfo(String matchId, int sportType, String password) {
        setData();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        NetworkFactory.getMatchInfo(mContext, matchId, sportType, password, new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> data) {
                if (data.getCode() == 200) {
                    syncMatchInfo(data.getData());
                    setData();
                    // loadOnCreate runs once, on the first successful load only.
                    if (firstLoad) {
                        loadOnCreate();
                        firstLoad = false;
                    }
                    // If the process was killed while streaming, pushing is restarted here once
                    // the match info is back, unless the pusher is already streaming.
                    if (processKilledOnPushing) {
                        if (!mLivePusher.isPushing()) {
                            mLivePusher.stopPushIgnoreState(false);
                            runtimePermission(true);
                            processKilledOnPushing = false;
                        }
                    }
                } else if (data.getCode() == 403) {
                    showToast(data.getMsg());
                    needPassword();
                } else {
                    showMatchInfoRemindDialog(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                // On the first load the failure is shown in a dialog; later reloads only show a
                // toast.
                if (firstLoad) {
                    showMatchInfoRemindDialog(e.getMessage());
                } else {
                    showToast("比赛信息加载失败：" + e.getMessage());
                }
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

        });
    }

    /**
     * Copies server match info into matchBean and both teams, then writes them to the local
     * database. A null argument changes nothing.
     */
    private void syncMatchInfo(MatchInfoBean matchInfoBean) {
        if (matchInfoBean == null) {
            return;
        }
        matchBean.setSeasonID(matchInfoBean.getSeasonID());
        matchBean.setScheduleID(matchInfoBean.getScheduleID());
        matchBean.setCompetitionLogo(matchInfoBean.getCompetitionLogo());
        matchBean.setCompetitionID(matchInfoBean.getCompetitionID());
        matchBean.setCompetitionName(matchInfoBean.getCompetitionName());
        matchBean.setRealTime(matchInfoBean.getRealTime());

        scoreA = matchInfoBean.getHomeScoreAll();
        scoreB = matchInfoBean.getAwayScoreAll();
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        teamA.setScore(scoreA);
        teamB.setScore(scoreB);
        teamA.setPenalty(matchInfoBean.getHomeScorePoint());
        teamB.setPenalty(matchInfoBean.getAwayScorePoint());

        matchBean.setHomeClothesColor(TeamColor.ofHome(matchInfoBean.getHomeClothesColor()).colorDef());
        matchBean.setAwayClothesColor(TeamColor.ofHome(matchInfoBean.getAwayClothesColor()).colorDef());

        matchBean.setTime(String.valueOf(matchInfoBean.getTime()));
        matchBean.setOverTime(String.valueOf(matchInfoBean.getOverTime()));
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // The server gives minutes; e.g. a half of 45 becomes 2700 seconds.
            HalfTime = matchBean.getTimeValue() * 60L;
        }
        // A half length of 0 defaults to 1800 seconds; an overtime period of 0 or less defaults to
        // 300 seconds.
        if (HalfTime == 0) {
            HalfTime = 1800L;
            matchInfoBean.setTime((int) HalfTime);
        }
        overHalfTime = matchInfoBean.getOverTime() * 60L;
        if (overHalfTime <= 0) {
            overHalfTime = 300L;
            matchInfoBean.setOverTime(overHalfTime);
        }
        int oldStatus = matchBean.getStatus();
        int newStatus = matchInfoBean.getStatus();

        // The new status must be set before shouldChangeTime, which checks matchBean's status.
        matchBean.setStatus(matchInfoBean.getStatus());
        matchBean.setHomeClothesColor(matchInfoBean.getHomeClothesColor());
        matchBean.setAwayClothesColor(matchInfoBean.getAwayClothesColor());

        //获取比赛时间
        if (shouldChangeTime(matchBean.getStatus())) {
            long timerTime = computeTimerTime();
            timerView.setTotalTime(timerTime);
            matchBean.setTimerTime(timerView.getTotalTime());
        }

        teamA.setTeamName(matchInfoBean.getHomeTeamName());
        teamB.setTeamName(matchInfoBean.getAwayTeamName());
        teamA.setTeamLogo(matchInfoBean.getHomeTeamPhoto());
        teamB.setTeamLogo(matchInfoBean.getAwayTeamPhoto());
        try {
            teamA.setTeamID(matchInfoBean.getHomeTeamID());
        } catch (Exception ignore) {
        }
        try {
            teamB.setTeamID(matchInfoBean.getAwayTeamID());
        } catch (Exception ignore) {
        }

        if (sectionTimerCalculator == null) {
            sectionTimerCalculator = new FBSectionTimeCalculator();
        }
        // The section start is derived from the real start time and the timer total just computed,
        // so this must follow the timer update.
        setSectionStartTime(sectionTimerCalculator.getTStartTimeStamp(matchBean.getRealTime()), (int) matchBean.getTimerTime());
        //保存比赛数据
        CommonDBUtil.saveMatchDataSync(matchBean);
        //主队数据
        CommonDBUtil.saveUpdateFootballTeam(teamA, matchBean.getMatchID());
        //客队数据
        CommonDBUtil.saveUpdateFootballTeam(teamB, matchBean.getMatchID());
    }


    private void getMatchSituation() {
        NetworkFactory.footballMatchSituation(mContext, String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<EventFootBallBean>() {
            @Override
            public void onWin(BaseListBean<EventFootBallBean> data) {
                if (data.getCode() == 200) {
                    // An empty event list from the server clears every player's card values for
                    // this match.
                    if (data.getData() == null || data.getData().isEmpty()) {
                        CommonDBUtil.cleanAllPlayerStateCardValue(String.valueOf(matchBean.getMatchID()));
                        return;
                    }
                    handleMatchSituation(data.getData());
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<EventFootBallBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    /**
     * Replaces the local event list: all saved events for the match are deleted first, then the
     * server list is saved, off the main thread.
     */
    private void handleMatchSituation(List<EventFootBallBean> data) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                for (EventFootBallBean b : data) {
                    if (b == null) {
                        continue;
                    }
                    EventFootBallBean eventFootBallBean = new EventFootBallBean();
                    // An event without a match id takes the id of the current match.
                    eventFootBallBean.setMatchID(b.getMatchID() == null ? matchBean.getMatchID() : b.getMatchID());
                    eventFootBallBean.setId(b.getId());
                    eventFootBallBean.setPlayerID(b.getPlayerID());
                    eventFootBallBean.setPlayerName(b.getPlayerName());
                    eventFootBallBean.setSubPlayerId(b.getSubPlayerId());
                    eventFootBallBean.setSubPlayerName(b.getSubPlayerName());
                    eventFootBallBean.setScore(b.getScore());
                    eventFootBallBean.setTime(b.getTime());
                    eventFootBallBean.setType(b.getType());
                    eventFootBallBean.setTypeName(b.getTypeName());
                    // The server uses 1 for home and 2 for away; locally home is 0 and away is 1.
                    // Any other value leaves team type, id and name unset.
                    if (b.getTeamType() == 1) {
                        eventFootBallBean.setTeamType(0);
                        eventFootBallBean.setTeamId(matchBean.getHomeTeamID());
                        eventFootBallBean.setTeamName(matchBean.getHomeTeamName());
                    } else if (b.getTeamType() == 2) {
                        eventFootBallBean.setTeamType(1);
                        eventFootBallBean.setTeamId(matchBean.getAwayTeamID());
                        eventFootBallBean.setTeamName(matchBean.getAwayTeamName());
                    }
                    CommonDBUtil.Football.saveEvent(eventFootBallBean);
                }
                LogUtils.e("球员信息", "页面启动-计算红黄牌数-保存");
                // Cards are recounted only after all events are saved, since the counts are read
                // from the stored events.
                recountPlayerStateCard();
            }
        });
    }

    /**
     * Rebuilds each lineup player's card totals from the stored events; players not in the lineup
     * are skipped.
     */
    private void recountPlayerStateCard() {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                List<PlayerStateBean> allPlayerState = CommonDBUtil.getAllPlayerState(matchBean.getMatchID());
                if (allPlayerState != null) {
                    for (PlayerStateBean b : allPlayerState) {
                        if (!b.getIsInLineup()) {
                            continue;
                        }
                        int yellow = CommonDBUtil.countFootPlayerYellowCardNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        int red = CommonDBUtil.countFootPlayerRedCardNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        int twoYellowRed = CommonDBUtil.countFootPlayerTwoYellowNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        // A second-yellow dismissal counts as one red and two yellows, e.g. 1
                        // yellow, 0 red and 1 second-yellow give 3 yellows and 1 red.
                        red += twoYellowRed;
                        yellow += twoYellowRed * 2;
                        b.setRedCard(red);
                        b.setYellowCard(yellow);
                        // Any red card sets play state 0; a player with no red keeps the state
                        // already stored.
                        if (red > 0) {
                            b.setPlayState(0);
                        }
                        LogUtils.e("球员信息", "计算红黄牌数-保存");
                        CommonDBUtil.Football.Player.saveUpdateState(b);
                    }

                }
            }
        });

    }

    private FBSectionTimeCalculator sectionTimerCalculator;

    private long computeTimerTime() {
        return getTimeCalculator().calculate(matchBean);
    }

    /**
     * The player list is reloaded whether auto lineup succeeds or fails, so the screen always
     * shows the server's lineup.
     */
    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, getMatchId(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                getMatchPlayers();
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast(e.getMessage());
                getMatchPlayers();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

        });
    }
}
