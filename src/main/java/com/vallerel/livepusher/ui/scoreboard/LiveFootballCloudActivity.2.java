package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballControlTimePushBean;
import com.vallerel.commonbean.FootballPushEventBean;
import com.vallerel.commonbean.FootballPushLineupBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.LiveKickOutPushBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchChangeBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.nicetime.NiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceLiveNotMatchCallback;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.LiveKickOutIdGetter;
import com.vallerel.utils.PushUtils;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.XqmThirdLiveOperator;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Football live pusher screen.
 */
public class LiveFootballCloudActivity extends BaseActivity
        implements View.OnClickListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    
    /**
     * 得分球队A
     */
    private int scoreA;
    /**
     * 得分球队B
     */
    private int scoreB;
    /**
     * 球队A
     */
    private TeamFootBallBean teamA = new TeamFootBallBean();
    /**
     * 球队B
     */
    private TeamFootBallBean teamB = new TeamFootBallBean();

    /**
     * 比赛信息
     */
    public MatchListDataBean matchBean = new MatchListDataBean();

    /**
     * 推流控制相关
     */
    public boolean enablePusher = false;


    private final boolean globalStateUploaded = true;
    /**
     * 阵容提醒标志
     */
    private boolean isLineupReminded = false;

    /**
     * 换人提醒标志
     */
    private boolean isMemberReminded = false;
    /**
     * 变更局部阶段标志
     */
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    private final boolean isMatchReset = false;
    /**
     * 是否需要更新比赛列表状态
     */
    private boolean needUpdateMatchList = false;

    /**
     * 是否正处于未开播状态
     */
    private boolean isPushUnOpenedState = false;
    /**
     * 控制是否允许为球队A或球队B加分或减分
     */
    private boolean enableScoreOperate = false;
    /**
     * 左右两侧是否处于控球状态
     */
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;

    /**
     * Both values are in seconds: 30 minutes for a half and 5 minutes for an overtime half.
     */
    private long HalfTime = 30 * 60;
    private long overHalfTime = 5 * 60;
    /**
     * 水印是否加载失败
     */
    private boolean watermarkLoadFailed = false;
    /**
     * 各个操作区的高度
     */
    private final int controlButtonHeight = style_2.DP_40;
    /**
     * The panel holds three button rows plus a 4dp gap; the pop-up panel holds four rows plus 5dp.
     */
    private final int controlPenalHeight = controlButtonHeight * 3 + style_2.DP_4;
    private final int controlPopPenalHeight = controlButtonHeight * 4 + style_2.DP_5;
    private final int floatingBottomMargin = style_2.DP_30;
    /**
     * 全部参赛球员
     */
    private final List<PlayerPatingBean> allPlayers = new ArrayList<>();
    /**
     * 第三方直播管理
     */
    private ThirdLiveManager thirdLiveManager = new ThirdLiveManager();

    /**
     * 第三方直播状态
     */
    private int douyinLiveState = 0;

    private boolean isSocketAvailable = false;

    private boolean isBallControlling = false;
    /**
     * 推送消息接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Throws NullPointerException when an intent arrives with no action, so every
            // broadcast registered for this receiver must carry one; only a null intent is
            // filtered out above.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "FBScoreChanged":
                    if (intent.getSerializableExtra("FBScoreChanged") instanceof FootballScoreData) {
                        final FootballScoreData mData = (FootballScoreData) intent.getSerializableExtra("FBScoreChanged");
                        if (mData == null) return;

                        // State and time run before color and score because onReceiveColor checks
                        // status 0 and onReceiveScore picks the half to credit from the status
                        // this step just wrote.
                        onReceiveStateAndTime(mData);
                        onReceiveColor(mData);
                        onReceiveScore(mData);
                    }
                    break;
                case "socket_offline":
                    isSocketAvailable = false;
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
                case "FbBallControlTime":
                    if (intent.hasExtra("FbBallControlTime")) {
                        Serializable s1 = intent.getSerializableExtra("FbBallControlTime");
                        if (s1 instanceof FootballControlTimePushBean) {
                            onReceiveControlTime((FootballControlTimePushBean) s1);
                        }
                    }
                    break;
                case "socket_re_connect":
                    isSocketAvailable = true;
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive())
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    // The socket work above still runs after the activity starts finishing; only
                    // the data reloads below are skipped.
                    if (isFinishing() || isDestroyed()) break;
                    getMatchPlayers();      // 重连时获取最新阵容

                    getMatchInfo();
                    getGlobalStateData();
                    break;
                case "FbBTech":
                    /*
                     * 推送球队统计数据，此处只有全局统计
                     */
                    if (intent.getSerializableExtra("FbBTech") instanceof FootballPushTechDataBean.TechStateData) {
                        final FootballPushTechDataBean.TechStateData fbBTech = (FootballPushTechDataBean.TechStateData) intent.getSerializableExtra("FbBTech");

                        onReceiveGlobalState(fbBTech.getFbMatchStats());
                    }
                    break;
                case "FbEvent":
                    if (intent.getSerializableExtra("FbEvent") instanceof FootballPushEventBean.Data) {
                        final FootballPushEventBean.Data data = (FootballPushEventBean.Data) intent.getSerializableExtra("FbEvent");

                        // 先清除本地事件，再保存推送的事件
                        CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                        if (data != null)
                            onReceiveEvent(data.getFbEventDatas());
                    }
                    break;
                case "FbLineup":
                    if (intent.getSerializableExtra("FbLineup") instanceof FootballPushLineupBean) {
                        final FootballPushLineupBean fbLineup = (FootballPushLineupBean) intent.getSerializableExtra("FbLineup");

                        onReceiveLineupData(fbLineup);
                    }
                    break;
                case "MatchChanged":
                    if (intent.getSerializableExtra("MatchChanged") instanceof MatchChangeBean) {
                        final MatchChangeBean mData = (MatchChangeBean) intent.getSerializableExtra("MatchChanged");

                        onReceiveMatchChanged(mData);
                    }
                    break;
                case "LivePushKickOut":
                    Serializable pushKickOut = intent.getSerializableExtra("LivePushKickOut");
                    if (pushKickOut instanceof LiveKickOutPushBean) {
                        LiveKickOutPushBean data = (LiveKickOutPushBean) pushKickOut;
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            for (LiveKickOutPushBean.PushData item : data.getData()) {
                                if (item != null && item.getData() != null) {
                                    // Any entry whose unit id differs from this device's triggers
                                    // a kick-out; the check runs once per item, but the kick-out
                                    // stops pushing the first time, so later calls find the pusher
                                    // stopped.
                                    if (!LiveKickOutIdGetter.getKickOutUnitId().equals(item.getData().getUnitId())) {
                                        onReceiveKickOut();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        private void onReceiveMatchChanged(MatchChangeBean mData) {
            if (mData == null) return;
            MatchChangeBean.Data data = null;
            if (mData.getData() != null) {
                for (MatchChangeBean.PushData item : mData.getData()) {
                    // The data id is matched against the challenge match id with sportType
                    // appended as text; with sportType 0, "123" becomes "1230".
                    if (item.getDataID().equals(matchBean.getChallengeMatchID() + sportType)) {
                        data = item.getData();
                        break;
                    }
                }
            }
            if (data != null && !TextUtils.isEmpty(data.getMatchID())) {
                handleNewRound(data.getMatchID(), true);
            }
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveStateAndTime(final FootballScoreData mData) {
            // Compared before setStatus overwrites the old value; this local shadows the
            // isStatusChanged field, which is left untouched here.
            final boolean isStatusChanged = matchBean.getStatus() != mData.getStatus();
            matchBean.setStatus(mData.getStatus());
            // 同步比赛阶段状态检查器
            if (statusChecker != null) {
                statusChecker.updateMatchStatus(matchBean.getStatus());
            }
            // 阶段变化时检查是否提示开播
            if (isStatusChanged && alertStartLive()) {
                showStartLiveAlert();
            }
            // 时间处理
            matchBean.setRealTime(mData.gettStartTime());

            // The section start is first set with zero elapsed seconds so the time calculator
            // works from the new start, then set again with the computed real time.
            long standardStartTime = getSectionTimerCalculator().getTStartTimeStamp(mData.gettStartTime());

            setSectionStartTime(standardStartTime, (int) 0);

            long realTimeSeconds = getTimeCalculator().calculate(matchBean);

            setSectionStartTime(standardStartTime, (int) realTimeSeconds);

            // Every score push in one of these statuses adds one to the overtime count, so
            // repeated pushes in the same status keep adding to it.
            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 11) {
                /*
                 * 加时计数增1
                 */
                matchBean.addOverTimeCount();
            }

            // 根据比赛状态显示对应的计时方式
            if (matchBean.getStatus() == 2
                    || matchBean.getStatus() == 4
                    || matchBean.getStatus() == 14
                    || matchBean.getStatus() == 13
                    || matchBean.getStatus() == 15
                    || matchBean.getStatus() == 6
                    || matchBean.getStatus() == 18
                    || matchBean.getStatus() == 5
                    || matchBean.getStatus() == 19) {
                // These statuses take the untimed display path and return early; every other
                // status falls through to the display that carries realTimeSeconds.
                changeStatusInMatch(matchBean.getStatus());
                if (timerView != null) {
                    // In these statuses the timer only starts or pauses and is shown or hidden; it
                    // is not reseeded from the pushed start time here.
                    if (shouldRunTimer()) {
                        timerView.start();
                    } else {
                        timerView.pause();
                    }
                    timerView.setVisibility(shouldShowTimer() ? View.VISIBLE : View.GONE);
                }
                return;
            }

            changeStatusInMatchWithTime(matchBean.getStatus(), String.valueOf(realTimeSeconds));
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveColor(final FootballScoreData mData) {
            // 在未开场状态下，根据设置的颜色变更服装
            if (matchBean.getStatus() == 0) {
                // Before kick-off the locally chosen kit colors override the pushed ones, so a
                // color picked before the match is not replaced by the server default.
                mData.setHomeColor(matchBean.getHomeClothesColor());
                mData.setAwayColor(matchBean.getAwayClothesColor());
            }

            int homeColor = 0, awayColor = 0;
            // A numeric team-color string wins over the integer color field; an empty or
            // non-numeric string falls back to the integer, and with neither set the color stays
            // 0.
            if (!TextUtils.isEmpty(mData.getHomeTeamColour()) && TextUtils.isDigitsOnly(mData.getHomeTeamColour())) {
                homeColor = Integer.parseInt(mData.getHomeTeamColour());
            } else if (mData.getHomeColor() > 0) {
                homeColor = mData.getHomeColor();
            }

            if (!TextUtils.isEmpty(mData.getAwayTeamColour()) && TextUtils.isDigitsOnly(mData.getAwayTeamColour())) {
                awayColor = Integer.parseInt(mData.getAwayTeamColour());
            } else if (mData.getAwayColor() > 0) {
                awayColor = mData.getAwayColor();
            }

            TeamColor.ColorProvider homeProvider = TeamColor.ofHome(homeColor);
            TeamColor.ColorProvider awayProvider = TeamColor.ofAway(awayColor);

            matchBean.setHomeClothesColor(homeColor);
            matchBean.setAwayClothesColor(awayColor);
            if (teamA != null) teamA.setClothesColor(homeProvider.hex());
            if (teamB != null) teamB.setClothesColor(awayProvider.hex());
            if (ivHomeCloth != null) ivHomeCloth.setImageResource(homeProvider.icon());
            if (ivAwayCloth != null) ivAwayCloth.setImageResource(awayProvider.icon());
            changeButtonColor(llHomeButtons, homeProvider.color());
            changeButtonColor(llAwayButtons, awayProvider.color());
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveScore(final FootballScoreData mData) {
            // 取总比分与当前比分中的较大者
            int minScoreA = mData.getScoreAll() != null && !mData.getScoreAll().isEmpty() && mData.getScoreAll().get(0) != null
                    ? mData.getScoreAll().get(0) : 0;
            // Each side's score is the larger of the overall and current values, and a missing or
            // null entry counts as 0; index 0 is home and index 1 is away.
            scoreA = mData.getScore() != null && mData.getScore().size() > 0 && mData.getScore().get(0) != null
                    ? Math.max(minScoreA, mData.getScore().get(0)) : minScoreA;

            int minScoreB = mData.getScoreAll() != null && mData.getScoreAll().size() > 1 && mData.getScoreAll().get(1) != null
                    ? mData.getScoreAll().get(1) : 0;
            scoreB = mData.getScore() != null && mData.getScore().size() > 1 && mData.getScore().get(1) != null
                    ? Math.max(minScoreB, mData.getScore().get(1)) : minScoreB;

            // 加判断，只有第11阶段（点球阶段）更新
            if (matchBean.getStatus() == 11 && mData.getScorePoint() != null && !mData.getScorePoint().isEmpty()) {
                // Penalty-shootout scores are applied only in status 11, so shootout values pushed
                // in any other status are ignored.
                if (mData.getScorePoint().size() > 0 && mData.getScorePoint().get(0) != null) {
                    teamA.setPenalty(mData.getScorePoint().get(0));
                }
                if (mData.getScorePoint().size() > 1 && mData.getScorePoint().get(1) != null) {
                    teamB.setPenalty(mData.getScorePoint().get(1));
                }
            }

            showPenaltyScore();

            // 以下是实时事件中处理得分的部分
            matchBean.setHomeScoreAll(scoreA);
            teamA.setScore(scoreA);
            matchBean.setAwayScoreAll(scoreB);
            teamB.setScore(scoreB);

            // Half scores come by subtraction from the running total. For example, if the home
            // side has 2 at the end of status 1 and 3 in status 3, the second half shows 1.
            if (matchBean.getStatus() == 1) { //上半场
                teamA.setFirstHalfScore(scoreA);
                teamB.setFirstHalfScore(scoreB);
            } else if (matchBean.getStatus() == 3) { //下半场
                teamA.setSecondHalfScore(scoreA - teamA.getFirstHalfScore());
                teamB.setSecondHalfScore(scoreB - teamB.getFirstHalfScore());
            } else if (matchBean.getStatus() == 7) { //加时
                // The overtime score subtracts both half scores. It is updated only in status 7,
                // so goals pushed in other overtime statuses are not split out.
                teamA.setOverTimeScore(scoreA - teamA.getSecondHalfScore() - teamA.getFirstHalfScore());
                teamB.setOverTimeScore(scoreB - teamB.getSecondHalfScore() - teamB.getFirstHalfScore());
            }

            showScore();
        }

        /**
         *
         * @param fbMatchStats {@linkplain com.vallerel.commonbean.FootballPushTechDataBean.FbMatchStats }
         */
        private void onReceiveGlobalState(List<FootballPushTechDataBean.FbMatchStats> fbMatchStats) {
            if (fbMatchStats == null || fbMatchStats.isEmpty()) return;
            for (FootballPushTechDataBean.FbMatchStats state : fbMatchStats) {
                if (state == null) continue;

                // A key that is empty or not made of digits maps to -1 and falls to default, so
                // that stat entry is skipped instead of throwing.
                int key = !TextUtils.isEmpty(state.getKey()) && TextUtils.isDigitsOnly(state.getKey()) ? Integer.parseInt(state.getKey()) : -1;

                switch (key) {
                    case 0: // 得分
                        // Key 0 writes the team score directly, bypassing scoreA and scoreB, so
                        // the two can differ until the next score push.
                        teamA.setScore(state.getHome());
                        teamB.setScore(state.getAway());
                        break;
                    case 1: // 点球
                        teamA.setNormalPenalty(state.getHome());
                        teamB.setNormalPenalty(state.getAway());
                        break;
                    case 2: // 乌龙
                        teamA.setOwn(state.getHome());
                        teamB.setOwn(state.getAway());
                        break;
                    case 3: // 黄牌
                        teamA.setYellowCard(state.getHome());
                        teamB.setYellowCard(state.getAway());
                        break;
                    case 4: // 红牌
                        teamA.setRedCard(state.getHome());
                        teamB.setRedCard(state.getAway());
                        break;
                    case 5: // 两黄变一红
                        teamA.setTwoYellowRed(state.getHome());
                        teamB.setTwoYellowRed(state.getAway());
                        break;
                    case 7: // 点球大战：得分
                        teamA.setPenalty(state.getHome());
                        teamB.setPenalty(state.getAway());
                        break;
                    case 8: // 点球大战：失败
                        teamA.setPenaltyMissed(state.getHome());
                        teamB.setPenaltyMissed(state.getAway());
                        break;
                    case 9: // 出界
                        teamA.setOutsideBall(state.getHome());
                        teamB.setOutsideBall(state.getAway());
                        break;
                    case 10: // 角球
                        teamA.setCornerKick(state.getHome());
                        teamB.setCornerKick(state.getAway());
                        break;
                    case 11: // 任意球
                        teamA.setFreeKick(state.getHome());
                        teamB.setFreeKick(state.getAway());
                        break;
                    case 38: // 累计控球时间
                        teamA.setBallControlTime(state.getHome());
                        teamB.setBallControlTime(state.getAway());
                        break;
                    case 18: // 射门
                        teamA.setShooting(state.getHome());
                        teamB.setShooting(state.getAway());
                        break;
                    case 19: // 射偏
                        teamA.setShepian(state.getHome());
                        teamB.setShepian(state.getAway());
                        break;
                    case 20: // 攻击
                        teamA.setAttack(state.getHome());
                        teamB.setAttack(state.getAway());
                        break;
                    case 21: //危险攻击
                        teamA.setDangerousOffense(state.getHome());
                        teamB.setDangerousOffense(state.getAway());
                        break;
                    case 22: //控球率
                        teamA.setBallControlRate(state.getHome());
                        teamB.setBallControlRate(state.getAway());
                        break;
                    case 106: // 控球次数
                        teamA.setBallControl(state.getHome());
                        teamB.setBallControl(state.getAway());
                        break;
                    case 110: // 犯规
                        teamA.setFoul(state.getHome());
                        teamB.setFoul(state.getAway());
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         *
         * @param fbEventData {@linkplain com.vallerel.commonbean.FootballPushEventBean.FbEventData }
         */
        private void onReceiveEvent(List<FootballPushEventBean.FbEventData> fbEventData) {
            if (fbEventData == null || fbEventData.isEmpty()) return;
            // Starting at -1 lets an event with sort 0 still count as the latest; mMaxTeamType and
            // mMaxTypeName follow the event with the highest sort, and ties keep the first one.
            int mMaxOrder = -1;
            int mMaxTeamType = -1;
            String mMaxTypeName = "";
            for (FootballPushEventBean.FbEventData bean : fbEventData) {
                // 记录排序最大的事件
                if (bean.getSort() > mMaxOrder) {
                    mMaxTypeName = bean.getTypeName();
                    mMaxOrder = bean.getSort();
                    mMaxTeamType = bean.getTeamType();
                }
                EventFootBallBean eventFootBallBean = new EventFootBallBean();
                eventFootBallBean.setId(bean.getId());
                eventFootBallBean.setMatchID(matchBean.getMatchID());
                eventFootBallBean.setSort(bean.getSort());
                eventFootBallBean.setTypeName(bean.getTypeName());
                eventFootBallBean.setPlayerID(bean.getPlayerID());
                eventFootBallBean.setPlayerName(bean.getPlayerName());
                eventFootBallBean.setSubPlayerId(bean.getSubPlayerID());
                eventFootBallBean.setSubPlayerName(bean.getSubPlayerName());
                eventFootBallBean.setScore(bean.getScore());
                eventFootBallBean.setTime(bean.getTimeInt());
                eventFootBallBean.setType(bean.getType());
                eventFootBallBean.setStatus(bean.getStatus());
                // Events saved from a push are marked with upload status 1.
                eventFootBallBean.setmUploadStatus(1);
                eventFootBallBean.setStatusName(MatchState.Football.getStatusName(eventFootBallBean.getStatus()));
                // Push team types 1 and 2 map to local 0 (home) and 1 (away); any other value is
                // saved without a team id or name.
                if (bean.getTeamType() == 1) {
                    eventFootBallBean.setTeamType(0);
                    eventFootBallBean.setTeamId(matchBean.getHomeTeamID());
                    eventFootBallBean.setTeamName(matchBean.getHomeTeamName());
                } else if (bean.getTeamType() == 2) {
                    eventFootBallBean.setTeamType(1);
                    eventFootBallBean.setTeamId(matchBean.getAwayTeamID());
                    eventFootBallBean.setTeamName(matchBean.getAwayTeamName());
                }
                CommonDBUtil.saveFootballEvent(eventFootBallBean);
            }
            // The status text and max event order move only when the push holds an event newer
            // than the command manager's highest sort, so replays of older events don't overwrite
            // the display.
            if (mMaxOrder > commandManager.maxSort()) {
                if (!TextUtils.isEmpty(mMaxTypeName)) {
                    if (mMaxTeamType == 1) {
                        updateStatusText(true, mMaxTypeName);
                    } else if (mMaxTeamType == 2) {
                        updateStatusText(false, mMaxTypeName);
                    }
                }
                matchBean.setMaxEventOrder(mMaxOrder);
            }
            LogUtils.e("球员信息","事件推送-计算红黄牌数-保存");
            recountPlayerStateCard();
            // 最后一个事件属于特定类型时，重新拉取球员列表
            if (fbEventData != null && !fbEventData.isEmpty()) {
                // Only the last event in list order is checked, not the highest-sorted one; if it
                // has one of these types, the player list is fetched again.
                FootballPushEventBean.FbEventData eventBean = fbEventData.get(fbEventData.size() - 1);
                if (eventBean != null
                        && (eventBean.getType() == 13
                        || eventBean.getType() == 4
                        || eventBean.getType() == 3
                        || eventBean.getType() == 5)) {
                    getMatchPlayers();
                }
            }
        }

        /**
         *
         * @param mData {@linkplain FootballPushLineupBean }
         */
        private void onReceiveLineupData(final FootballPushLineupBean mData) {
            if (mData.getData() != null && mData.getData().size() > 0) {
                // The existing players are deep-copied before allPlayers is cleared, so per-player
                // state can be carried over to players who stay in the new lineup.
                List<PlayerPatingBean> olders = new ArrayList<>();
                for (PlayerPatingBean bean : allPlayers) {
                    olders.add(bean.deepCopy());
                }
                // 重新赋值阵容时,清除一下
                allPlayers.clear();
                for (FootballPushLineupBean.PushData pushData : mData.getData()) {
                    if (pushData != null && pushData.getDataID() != null) {
                        FootballPushLineupBean.PushLineupData dataBean = pushData.getData();
                        // Lineups for any other match are skipped, so a push for another match can
                        // still empty allPlayers without adding anyone back.
                        if (dataBean != null && dataBean.getMatchID() != null && !IDChecker.notEquals(dataBean.getMatchID(), matchBean.getMatchID())
                                && dataBean.getLineUps() != null && !dataBean.getLineUps().isEmpty()) {
                            for (FootballPushLineupBean.LineUps content : dataBean.getLineUps()) {
                                if (content != null && content.getPlayerID() != null) {
                                    String teamId;
                                    if (content.getTeamType() == 0) {
                                        teamId = matchBean.getHomeTeamID();
                                    } else if (content.getTeamType() == 1) {
                                        teamId = matchBean.getAwayTeamID();
                                    } else {
                                        // Team types other than 0 and 1 leave the team id null;
                                        // that null then goes into the player-state lookup and
                                        // save below.
                                        teamId = null;
                                    }
                                    PlayerPatingBean bean = makeNewPlayer(content);
                                    bean.setTeamID(teamId);
                                    bean.setMatchId(matchBean.getMatchID());
                                    bean.setSportType(sportType);
                                    // 查找已有的同一球员
                                    PlayerPatingBean finded = null;
                                    for (PlayerPatingBean oBean : olders) {
                                        // A player is matched by id and team type, so the same id
                                        // on both sides stays as two separate entries; only the
                                        // first match is reused.
                                        if (IDChecker.equals(oBean.getPlayerID(), bean.getPlayerID()) && oBean.getTeamType() == bean.getTeamType()) {
                                            finded = oBean;
                                            finded.setTeamID(teamId);
                                            finded.setIsStart(bean.isIsStart());
                                            finded.setPlayerName(bean.getPlayerName());
                                            finded.setTeamType(bean.getTeamType());
                                            finded.setShirtNo(bean.getShirtNo());
                                            finded.setPosition(bean.getPosition());
                                            finded.setPositionName(PlayerPos.Football.getPositionName(bean.getPosition()));
                                            finded.setPosX(bean.getPosX());
                                            finded.setPosY(bean.getPosY());
                                            finded.setMatchId(bean.getMatchId());
                                            finded.setSportType(bean.getSportType());
                                            // 是否在场上
                                            finded.setIsPresent(bean.isIsPresent());
                                            finded.setEnterTheField(bean.isEnterTheField());
                                            allPlayers.add(finded);
                                            break;
                                        }
                                    }
                                    if (finded == null) {
                                        allPlayers.add(bean);
                                    }

                                    // 取出之前的更新记录，重新设置并保存
                                    PlayerStateBean mPlayerState = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamID(), bean.getPlayerID());
                                    if (mPlayerState == null) {
                                        mPlayerState = new PlayerStateBean();
                                        mPlayerState.setMatchId(bean.getMatchId());
                                        mPlayerState.setTeamId(bean.getTeamID());
                                        mPlayerState.setPlayerID(bean.getPlayerID());
                                    }
                                    mPlayerState.setTeamType(bean.getTeamType());
                                    // 是否在场
                                    mPlayerState.setPlayState(bean.isIsPresent() ? 1 : 0);
                                    mPlayerState.setIsInLineup(bean.isInLineUp());

                                    LogUtils.e("球员信息","推送中保存");
                                    CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
                                }
                            }
                        }
                    }
                }
                // 更新阵容
                getTeamPatingPlayers(matchBean);
            }
        }

        private PlayerPatingBean makeNewPlayer(FootballPushLineupBean.LineUps bean) {
            PlayerPatingBean patingBean = new PlayerPatingBean();
            updatePlayerInfo(patingBean, bean);
            return patingBean;
        }

        private void updatePlayerInfo(PlayerPatingBean playerPatingBean, FootballPushLineupBean.LineUps content) {
            // 球员id可能为 null
            if (content.getPlayerID() != null && TextUtils.isDigitsOnly(content.getPlayerID())) {
                playerPatingBean.setPlayerID(content.getPlayerID());
            }
            // 标识是后台数据
            playerPatingBean.setInLineUp(true);
            playerPatingBean.setIsStart(content.isIsStart());
            playerPatingBean.setPlayerName(content.getPlayerName());
            playerPatingBean.setTeamType(content.getTeamType());
            playerPatingBean.setShirtNo(content.getShirtNo());
            playerPatingBean.setPosition(content.getPosition());
            playerPatingBean.setPositionName(PlayerPos.Football.getPositionName(content.getPosition()));
            playerPatingBean.setPosX(content.getPosX());
            playerPatingBean.setPosY(content.getPosY());
            playerPatingBean.setIsPresent(content.isPresent());
            // Entry on the field copies the presence flag, so a pushed player counts as having
            // entered exactly when present.
            playerPatingBean.setEnterTheField(content.isPresent());
        }

        /**
         *
         * @param mData {@linkplain FootballControlTimePushBean }
         */
        private void onReceiveControlTime(FootballControlTimePushBean mData) {
            if (mData.getData() != null && !mData.getData().isEmpty()) {
                for (FootballControlTimePushBean.PushData pushData : mData.getData()) {
                    // Pushes whose data id is not this match's id are skipped; getMatchId() must
                    // not be null.
                    if (pushData == null || !getMatchId().equals(pushData.getDataID()))
                        continue;
                    final FootballControlTimePushBean.Data bean = pushData.getData();
                    if (bean == null) continue;

                    teamA.setBallControlTime(bean.getHomeControlTime());
                    teamB.setBallControlTime(bean.getAwayControlTime());

                    switch (bean.getTeamType()) {
                        // When the home side gains possession, the away side loses it if it held
                        // the ball. Only one side is marked as controlling at a time.
                        case 1: // 1 主队
                            // The possession start is read from the timer, so timerView must be
                            // initialized before control-time pushes arrive.
                            kongqiuTimeA = timerView.getTotalTime();
                            btnKongqiuLeft.setSelected(true);
                            isKongqiuLeft = true;
                            teamA.setBallControl(teamA.getBallControl() + 1);

                            if (isKongqiuRight) {
                                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuRight.setSelected(false);
                                isKongqiuRight = false;
                            }

                            updateStatusText(true, getResources().getString(R.string.res_ball_controlling));
                            break;
                        case 2: // 2 客队
                            kongqiuTimeB = timerView.getTotalTime();
                            btnKongqiuRight.setSelected(true);
                            isKongqiuRight = true;
                            teamB.setBallControl(teamB.getBallControl() + 1);

                            if (isKongqiuLeft) {
                                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuLeft.setSelected(false);
                                isKongqiuLeft = false;
                            }

                            updateStatusText(false, getResources().getString(R.string.res_ball_controlling));
                            break;
                        // With any other team type, both sides drop possession and both buttons
                        // are enabled again.
                        default: // 双方都不控球 > 清除
                            if (isKongqiuLeft) {
                                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuLeft.setSelected(false);
                                isKongqiuLeft = false;
                            }
                            if (isKongqiuRight) {
                                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuRight.setSelected(false);
                                isKongqiuRight = false;
                            }
                            btnKongqiuLeft.setEnabled(true);
                            btnKongqiuRight.setEnabled(true);
                            break;
                    }
                }
            }
        }

        /**
         *  踢掉后，弹窗提示，清除用户缓存，跳转登录
         */
        private void onReceiveKickOut() {
            // The kick-out applies only while this device is actually pushing; otherwise the
            // broadcast is ignored.
            if (enablePusher && mLivePusher != null && mLivePusher.isPushing()) { // 正在直播中才踢掉
                mLivePusher.stopPush();
                ReminderDialog dialog = ReminderDialog.of(mContext).setTitle("提示").setContent("您的设备正在其他地方直播")
                        .setShowNegativeButton(false).setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog1) {
                                // User data and user info are cleared before sign-in opens with
                                // CLEAR_TASK, so the new task starts logged out.
                                UserDataManager.getInstance().clearUserData();
                                CommonAppConfig.clearUserInfo();
                                dialog1.dismiss();
                                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin",
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                finish();
                            }
                        });
                // The dialog can't be dismissed except by its button, which forces the logout
                // path.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };

    private XqmPusher mLivePusher;

    private boolean processKilledOnPushing = false;
    boolean firstLoad = true;

    public LiveFootballCloudActivity() {
    }

    private boolean isMarkShown = false;
    /**
     * 计时回调
     */
    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double totalTime) {
            isMarkShown = !isMarkShown;
        }
    };

    /**
     * mContext is read while fields initialize, before onCreate, so the manager gets whatever
     * mContext holds at construction time.
     */
    private NiceTimeReqManager niceTimeReqManager = new NiceTimeReqManager(mContext);
    private NiceTimeUI niceTimeUI;
    private FootballCommandManager commandManager;
    private Dialog dialog;
    private LiveRoomDetector liveRoomDetector;
    private MatchStatusChecker statusChecker;
    /**
     * A failed match is reported only when the NiceTime UI exists; otherwise it is silently
     * dropped.
     */
    private NiceLiveNotMatchCallback liveNotMatchCallback = (errorCode, message) -> {
        NiceTimeUI niceTimeUI1 = this.niceTimeUI;
        if (niceTimeUI1 == null) {
            return;
        }

        niceTimeUI1.showFailedDialog(mContext, message, null, null);
    };

    private int selectTimeValue = 0;

    private NiceEventConverter niceEventConverter = null;

    /**
     * 控球开始时间
     */
    private long kongqiuTimeA;
    private long kongqiuTimeB;

    private float currentZoomValue = 0.1f;//zoom变化值
    private float maxZoomValue = 0;//最大支持的zoom
    private boolean isShareOperation = false;
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1;

    /**
     * 控制视频上，刷新按钮的显示ui.
     */

    private TextView ivLinkOff;
    private ImageView ivHomeCloth, ivAwayCloth;
    private WebCoverView webCoverView;
    private LinearLayout llHomeButtons, llAwayButtons;
    private TextView btnKongqiuLeft, btnKongqiuRight;
    private TimerView timerView;
    /* -------------------------------- 配置 ---------------------------------*/
    private boolean isReRefresh = false;
    private final boolean isMute = false;

    private boolean isRefreshingPushUrl = false; // 正在刷新推流地址
    private final int mLogClickCount = 0;

    private final int sportType = 0;


    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            isReRefresh = true;
            refreshPushUrl();
            // Removing itself cancels any later queued copy of this runnable, so several scheduled
            // refreshes collapse into one run.
            myHandler.removeCallbacks(this);
        }
    };


    private final String[] requiredPermissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
    };

    private boolean startPushOnPermissionReq = false;


    private final Runnable waterMarkRunnerStarter = new Runnable() {
        @Override
        public void run() {
            // 过滤空关闭的情况
            if (isFinishing() || isDestroyed() || webCoverView == null
                    || mLivePusher == null || !mLivePusher.isPushing()) return;
            webCoverView.startWebCoverRunner();
        }
    };

    private String liveOpenFailedId = null;
    private String controlRateId = null;
    private String controlTimeId = null;
    private Dialog poorNetworkDialog = null;
    private long startPushTimeStamp = 0L;

    private boolean hasPoorNetDialogShown = false;
    private CheckQualityRunnable checkQualityRunnable = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private boolean autoStartLive = false;


    /**
     * 第三方直播回调
     */
    private SimpleCallback thirdLiveCallback;

    /**
     * 第三方直播操作
     */
    private XqmThirdLiveOperator thirdLiveOperator = new XqmThirdLiveOperator() {
        @Override
        public int getPlatform() {
            // Without a manager, platform 0 is reported.
            return thirdLiveManager == null ? 0 : thirdLiveManager.getPlatformType();
        }

        @Override
        public boolean isPushing() {
            return mLivePusher != null && mLivePusher.isPushing();
        }

        @Override
        public void setThirdLiveCallback(SimpleCallback callback) {
            thirdLiveCallback = callback;
        }

        @Override
        public void initThirdLiveSDK() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkInit(thirdLiveCallback);
        }

        @Override
        public void resetThirdLiveAuthed() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkClearAuth(thirdLiveCallback);
        }

        @Override
        public void loginThirdPartSdk() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkAuth(thirdLiveCallback);
        }

        @Override
        public void loadUserInfo() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkLoadUserInfo(thirdLiveCallback);
        }

        @Override
        public boolean isThirdLiveSDKInitialed() {
            return thirdLiveManager != null && thirdLiveManager.sdkInitialed();
        }

        @Override
        public boolean isThirdLiveOpened() {
            return thirdLiveManager != null && thirdLiveManager.sdkLiveOpened();
        }

        @Override
        public boolean isThirdLiveSDKAuthed() {
            return thirdLiveManager != null && thirdLiveManager.sdkAuthed();
        }

        @Override
        public void requestThirdLive() {
            if (thirdLiveManager != null) {
                // liveRoomDetector must be set before a third-party live room is requested.
                thirdLiveManager.bindXqmLiveRoom(liveRoomDetector.getLiveRoomID());
                thirdLiveManager.sdkOpenLiveRoom(thirdLiveCallback, getMatchId(), null, sportType, true);
            }
        }

        @Override
        public void closeThirdLive() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
        }

        @Override
        public boolean isWebView() {
            return false;
        }
    };

    //----------------------第三方平台推流开始-------------------------------------------------
    /**
     * 第三方平台推流
     */
    private OtherPlatformLive otherPlatformLive = OtherPlatformLive.getInstance();

    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener = new PushToOtherPlatformDialog.OnPushStateChangeListener() {
        @Override
        public void onPushStart(String m, String n) {
            // mLivePusher must be non-null here, because this callback checks it without a null
            // guard.
            if (!mLivePusher.isPushing()) {
                showToast("比赛尚未开始直播，暂不能执行此操作");
                return;
            }
            // The forwarding task needs the other platform's data model already loaded, since each
            // getter is chained without checks.
            otherPlatformLive.createTask(otherPlatformLive.getDataModel().getData().getOtherPlatformStreamUrl(), otherPlatformLive.getDataModel().getData().getPushStreamID(), getMatchId(), null, 2, liveRoomDetector.getLiveRoomID(), matchBean.getSportType());
            Log.e("这是被点击了", "创建推流任务完");
        }

        @Override
        public void onPushStop() {
            otherPlatformLive.stopPush(otherPlatformLive.getDataModel().getData().getTaskId());
        }
    };

    /**
     * 多平台的监听是用来实现UI逻辑的
     */
    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener = new MultiPlatformPushDialog.OnPlatformSelectedListener() {

        @Override
        public void onPlatformSelected(int platformType) {
            // Platform 1 opens the third-party live state dialog, platform 2 the other-platform
            // push dialog; any other value does nothing.
            switch (platformType) {
                case 1:

                    LiveFootballCloudActivity.this.showThirdLiveStateDialog();

                    break;
                case 2:

                    LiveFootballCloudActivity.this.showOtherPlatformDialog();
                    break;
            }
        }
    };
}
