package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.bean.MatchInfoBean;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.livepusher.camerapush.v2.CameraPushImpl;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.football.LineupSettingDialog;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import java.util.List;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener
        , PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback
        , CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private Dialog dialog;
    private ReminderDialog errorDialog;
    private LineupSettingDialog lineupSettingDialog;
    private CameraPush mLivePusher;
    private int scoreA;
    private int scoreB;
    private long HalfTime;
    private long overHalfTime;
    private long startPushTimeStamp;
    private final int sportType;
    private final List<PlayerPatingBean> allPlayers;
    private MatchListDataBean matchBean;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private TimerView timerView;
    private int selectTimeValue;

    private void syncMatchInfo(MatchInfoBean footBallMatch) {
        if (footBallMatch == null) {
            return;
        }
        matchBean.setSeasonID(footBallMatch.getSeasonID());
        matchBean.setScheduleID(footBallMatch.getScheduleID());

        matchBean.setCompetitionLogo(footBallMatch.getCompetitionLogo());
        matchBean.setCompetitionID(footBallMatch.getCompetitionID());
        matchBean.setCompetitionName(footBallMatch.getCompetitionName());

        matchBean.setRealTime(footBallMatch.getRealTime());

        scoreA = footBallMatch.getHomeScoreAll();
        scoreB = footBallMatch.getAwayScoreAll();
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);

        teamA.setScore(scoreA);
        teamB.setScore(scoreB);
        teamA.setPenalty(footBallMatch.getHomeScorePoint());//主队点球
        teamB.setPenalty(footBallMatch.getAwayScorePoint());//客队点球
        matchBean.setHomeClothesColor(footBallMatch.getHomeClothesColor());
        matchBean.setAwayClothesColor(footBallMatch.getAwayClothesColor());

        if (matchBean.getHomeClothesColor() == 0) {// 主队服颜色 默认值不对的处理
            matchBean.setHomeClothesColor(2);
        }
        if (matchBean.getAwayClothesColor() == 0) {// 客队服颜色 默认值不对的处理
            matchBean.setAwayClothesColor(4);
        }

        //设置全场时间
        matchBean.setTime(String.valueOf(footBallMatch.getTime()));
        matchBean.setOverTime(String.valueOf(footBallMatch.getOverTime()));

        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // Time from the server is in minutes; HalfTime and overHalfTime are kept in seconds.
            HalfTime = (long) matchBean.getTimeValue() * 60;
        }
        // Zero here would make a countdown timer start at 0 and the count-up offsets collapse, so
        // a default is forced.
        if (HalfTime == 0) {
            //如果还是0就使用标准默认值 30分钟
            HalfTime = 30 * 60;
        }
        //设置加时时间
        overHalfTime = (long) footBallMatch.getOverTime() * 60;
        // Same rule for extra time: any non-positive value falls back to the default.
        if (overHalfTime <= 0) {
            //如果还是小于等于0就使用标准默认值 5分钟
            overHalfTime = 5 * 60;
        }
        int matchStateOnline = footBallMatch.getStatus();
        matchBean.setStatus(matchStateOnline);
        // The clothes colors are set again from the server values, which overwrites the 2/4
        // defaults applied above; a 0 from the server ends up stored as 0.
        matchBean.setHomeClothesColor(footBallMatch.getHomeClothesColor());//线上的服装模式
        matchBean.setAwayClothesColor(footBallMatch.getAwayClothesColor());

        // The timer is only rebuilt for statuses where shouldChangeTime allows it, so it must run
        // after HalfTime, overHalfTime and the status are set, since computeTimerTime reads all
        // three.
        if (shouldChangeTime(matchBean.getStatus())) {
            long time = computeTimerTime(matchBean.getRealTime(), matchBean.getStatus());
            timerView.setTotalTime(time);
            matchBean.setTimerTime(timerView.getTotalTime());
        }

        teamA.setTeamName(footBallMatch.getHomeTeamName());
        teamB.setTeamName(footBallMatch.getAwayTeamName());
        teamA.setTeamLogo(footBallMatch.getHomeTeamPhoto());
        teamB.setTeamLogo(footBallMatch.getAwayTeamPhoto());
        // A missing or non-numeric team ID is ignored and the previous team ID is kept.
        try {
            teamA.setTeamID(Long.parseLong(footBallMatch.getHomeTeamID()));
        } catch (Exception e) {
        }
        try {
            teamB.setTeamID(Long.parseLong(footBallMatch.getAwayTeamID()));
        } catch (Exception e) {
        }
        // Must follow the timer update so the section start time pairs the parsed start with the
        // current timer value.
        long tiemStamp = getTStartTimeStamp(matchBean.getRealTime());
        setSectionStartTime(tiemStamp, (int) matchBean.getTimerTime());

        // Saves the match and both teams locally after every field is set.
        CommonDBUtil.saveMatchDataSync(matchBean);
        CommonDBUtil.saveUpdateFootballTeam(teamA, matchBean.getMatchID());
        CommonDBUtil.saveUpdateFootballTeam(teamB, matchBean.getMatchID());
    }

    /**
     * 获取比赛事件
     */
    private void getMatchSituation() {
        NetworkFactory.footballMatchSituation(mContext, String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<EventFootBallBean>() {
            @Override
            public void onWin(BaseListBean<EventFootBallBean> t) {
                // Only code 200 counts as success; an empty or null event list clears the stored
                // card values of players, since the server reports no events.
                if (t.getCode() == 200) {
                    if (t.getData() != null && !t.getData().isEmpty()) {
                        handleMatchSituation(t.getData());
                    } else {
                        CommonDBUtil.cleanAllPlayerStateCardValue(String.valueOf(matchBean.getMatchID()));
                    }
                } else {
                    showToast(t.getMsg());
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

            @Override
            public boolean onObjectCache(BaseListBean<EventFootBallBean> t) {
                return false;
            }
        });
    }

    private void handleMatchSituation(List<EventFootBallBean> data) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. All local events for the match are deleted first and
                // then rebuilt from the server list, so the local store mirrors the server and no
                // event is stored twice.
                CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                for (EventFootBallBean bean : data) {
                    if (bean == null) continue;
                    EventFootBallBean eventFootBall = new EventFootBallBean();
                    // A missing or non-positive match ID on an event falls back to the current
                    // match.
                    eventFootBall.setMatchID(bean.getMatchID() <= 0 ? matchBean.getMatchID() : bean.getMatchID());
                    eventFootBall.setId(bean.getId());
                    eventFootBall.setPlayerID(bean.getPlayerID());
                    eventFootBall.setPlayerName(bean.getPlayerName());
                    eventFootBall.setSubPlayerId(bean.getSubPlayerId());
                    eventFootBall.setSubPlayerName(bean.getSubPlayerName());
                    eventFootBall.setScore(bean.getScore());
                    eventFootBall.setTime(bean.getTime());
                    eventFootBall.setType(bean.getType());
                    eventFootBall.setTypeName(bean.getTypeName());
                    eventFootBall.setTeamType(bean.getTeamType());
                    // Team type 0 is home and 1 is away; any other value leaves team ID and name
                    // unset.
                    if (eventFootBall.getTeamType() == 0) {
                        eventFootBall.setTeamId(matchBean.getHomeTeamID());
                        eventFootBall.setTeamName(matchBean.getHomeTeamName());
                    } else if (eventFootBall.getTeamType() == 1) {
                        eventFootBall.setTeamId(matchBean.getAwayTeamID());
                        eventFootBall.setTeamName(matchBean.getAwayTeamName());
                    }
                    CommonDBUtil.Football.saveEvent(eventFootBall);
                }
                // Cards are recounted only after all events are saved, since the counts are read
                // from the stored events.
                recountPlayerStateCard();
            }
        });
    }

    private void recountPlayerStateCard() {
        List<PlayerStateBean> playerStateBeanList = CommonDBUtil.getAllPlayerState(matchBean.getMatchID());
        if (playerStateBeanList != null) {
            for (PlayerStateBean playerStateBean : playerStateBeanList) {
                int singleYellowCardNum = CommonDBUtil.countFootPlayerYellowCardNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));
                int singleRedCardNum = CommonDBUtil.countFootPlayerRedCardNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));
                int doubleYellowCardNum = CommonDBUtil.countFootPlayerTwoYellowNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));

                // A double yellow counts as one red and also as two yellows. Example: 1 single
                // yellow, 0 reds, 1 double yellow gives red 1 and yellow 3.
                int realRedCardNum = singleRedCardNum + doubleYellowCardNum;
                playerStateBean.setRedCard(realRedCardNum);
                playerStateBean.setYellowCard(singleYellowCardNum + 2 * doubleYellowCardNum);

                // Any red card sets play state to 0; a player with no reds keeps their current
                // state, so this never puts a player back on the pitch.
                if (realRedCardNum > 0) {
                    playerStateBean.setPlayState(0);
                }
                CommonDBUtil.saveOrUpdatePlayerState(playerStateBean);
            }
        }
    }

    /**
     * Maps the server's match status and real start time to the timer value in seconds; statuses
     * 1/3 are the two halves and 8/9 the two extra-time halves, any other status keeps the stored
     * timer value.
     */
    private long computeTimerTime(String matchTimeStart, int matchStatus) {
        long timeDifference = computeTimerTime(matchTimeStart);

        long resultTimerTime;
        if (matchBean.isMatchTimeDown()) {
            switch (matchStatus) {
                case 1:
                case 3:
                    // Countdown mode: remaining time is the half length minus elapsed seconds,
                    // clamped at 0 so a late sync never shows a negative time. Example: HalfTime
                    // 1800, elapsed 1900 gives 0.
                    resultTimerTime = Math.max(0, HalfTime - timeDifference);
                    break;
                case 8:
                case 9:
                    resultTimerTime = Math.max(0, overHalfTime - timeDifference);
                    break;
                default:
                    resultTimerTime = matchBean.getTimerTime();
                    break;
            }
        } else {
            switch (matchStatus) {
                case 1:
                    resultTimerTime = timeDifference;
                    break;
                case 3:
                    // Count-up mode adds the periods already played, so the second half starts at
                    // HalfTime. Example: HalfTime 1800 and 120 s into the second half gives 1920.
                    resultTimerTime = timeDifference + HalfTime;
                    break;
                case 8:
                    resultTimerTime = timeDifference + 2 * HalfTime;
                    break;
                case 9:
                    // Second extra-time half: two regular halves plus one extra-time half, e.g.
                    // 1800*2 + 300 + 60 = 3960 for 60 s in.
                    resultTimerTime = timeDifference + 2 * HalfTime + overHalfTime;
                    break;
                default:
                    resultTimerTime = matchBean.getTimerTime();
                    break;
            }
        }
        return resultTimerTime;
    }

    private long computeTimerTime(String realTime) {
        return computeTimerTime(getTStartTimeStamp(realTime));
    }

    private long computeTimerTime(long tiemStamp) {
        // Elapsed seconds from the given start, measured against the clock from
        // TimeUtils.getBJTimeStamp(); integer division drops the sub-second part.
        return (TimeUtils.getBJTimeStamp() - tiemStamp) / 1000;
    }

    /**
     * Parses realTime as "yyyy-MM-dd HH:mm:ss"; an empty string or a parse result of 0 falls back
     * to the current time, so the elapsed time becomes 0 rather than huge.
     */
    private long getTStartTimeStamp(String realTime) {
        long tiemStamp = 0;
        if (!TextUtils.isEmpty(realTime)) {
            tiemStamp = TimeUtils.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
        }
        if (tiemStamp == 0) {
            tiemStamp = TimeUtils.getBJTimeStamp();
        }
        return tiemStamp;
    }

    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, getMatchId(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> t) {
                getMatchPlayers();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // The players are reloaded on failure as well, so the lineup still shows the
                // current server data.
                showToast(ex.getMessage());
                getMatchPlayers();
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

    MemberListDialog memberListDialog;
    private void showMemberListDialog() {
        memberListDialog = new MemberListDialog(getContext(), matchBean);
        memberListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the WebSocket is alive, player updates arrive through it, so the request is
                // skipped.
                if (PushUtils.I().isWebSocketAlive()) {
                    //WebSocket 在线时不再请求接口刷新球员
                    return;
                }
                getTeamPatingPlayers(matchBean);
            }
        });
        memberListDialog.show();
    }

    private void showStartLiveAlert() {
        // Only one start-live reminder is shown at a time.
        if (null != startLiveAlertDialog && startLiveAlertDialog.isShowing()) {
            return;
        }
        startLiveAlertDialog = (Dialog) new ReminderDialog(mContext)//
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog _dialog) {
                        _dialog.dismiss();
                        checkPushPermissions(true);
                    }
                });
        startLiveAlertDialog.show();
    }

    private Dialog startLiveAlertDialog;

    private boolean alertStartLive() {
        // Statuses in which the match is under way or paused, so the user is reminded to start
        // pushing.
        boolean matchStartDelay = matchBean.getStatus() == 1//
                || matchBean.getStatus() == 2//
                || matchBean.getStatus() == 3//
                || matchBean.getStatus() == 7//
                || matchBean.getStatus() == 8//
                || matchBean.getStatus() == 9//
                || matchBean.getStatus() == 11//
                || matchBean.getStatus() == 16//
                ;
        // Reminds only when pushing is enabled, a pusher exists and it is not already pushing.
        return enablePusher && matchStartDelay && null != mLivePusher && !mLivePusher.isPushing();
    }

    private void showLineupSettingDialog() {
        if (matchBean == null) {
            showToast("比赛信息有误，请稍后再试");
            return;
        }
        // An open lineup dialog is closed and rebuilt so it shows the current players and match.
        if (null != lineupSettingDialog && lineupSettingDialog.isShowing()) {
            lineupSettingDialog.dismiss();
        }
        lineupSettingDialog = new LineupSettingDialog(mContext, allPlayers, matchBean);
        lineupSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getMatchPlayers();
            }
        });
        lineupSettingDialog.setSelectTimeValue(selectTimeValue);
        lineupSettingDialog
                .show();
    }

    private ADManageDialog adManageDialog;

    private void showADManageDialog() {
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, matchBean, true);
        }
        adManageDialog.setDataBean(matchBean);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }

    private MatchStatusChecker statusChecker;

    private void startMatchStateChecker() {
        if (statusChecker == null) {
            statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchBean.getStatus());
        }
        statusChecker.updateMatchStatus(matchBean.getStatus());
        statusChecker.startCheck();
    }

    private ReminderDialog retryDialog;

    private void showRetryDialog(String title, String content, OnPositiveClickListener listener) {
        // The check is repeated before show because the activity can finish while the dialog is
        // prepared.
        if (isFinishing() || isDestroyed()) {
            return;//Activity 已结束时不弹窗
        }
        if (retryDialog == null) {
            // The title is set only when the dialog is first created; later calls change only the
            // content and listener.
            retryDialog = new ReminderDialog(mContext).setTitle(title).setPositiveButtonText(getResources().getString(R.string.res_retry));
        }
        if (retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        retryDialog
                .setContent(content)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(listener)
                .setShowPositiveButton(true);
        if (!isFinishing() && !isDestroyed()) {
            retryDialog.show();
        }
    }

    private void retryPush() {
        // Clearing the push URL makes refreshPushUrl fetch a new one before the WebSocket
        // reconnects.
        pushSettingBean.setPushUrl(null);
        showLoadingDialog();
        refreshPushUrl();
        initWebSocket();
    }

    private void showErrorDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_oops));
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(message)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog _dialog) {
                        _dialog.dismiss();
                        // Confirming an error dialog stops pushing.
                        if (null != mLivePusher) {
                            mLivePusher.stopPush();
                        }
                    }
                });
        errorDialog.show();
    }

    private PushVideoSettingDialog mPushVideoSettingDialog;
    private PushSettingBean pushSettingBean;
    private boolean enablePusher;

    private boolean hasPoorNetDialogShown;

    private Dialog poorNetworkDialog;

    private void showPoorNetworkDialog(final int qualityByByNetState) {
        // The poor-network prompt is shown at most once per activity instance, even if the user
        // dismisses it.
        if (hasPoorNetDialogShown) {
            return;
        }
        // Casts mLivePusher to CameraPushImpl, so it must be that type. The recommended quality
        // and text are computed on every call, but the dialog keeps the text and listener from its
        // first creation.
        final int recommendQuality = ((CameraPushImpl) mLivePusher).getRecommendQuality(qualityByByNetState);//推荐选项的值
        String qualityText = ((CameraPushImpl) mLivePusher).getQualityText(recommendQuality);
        if (poorNetworkDialog == null) {
            poorNetworkDialog = (Dialog) new ReminderDialog(mContext)//
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityText))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog _dialog) {
                            _dialog.dismiss();
                            mPushVideoSettingDialog.setQuality(recommendQuality);//设置清晰度
                            onVideoQualityChanged(recommendQuality
                                    , mPushVideoSettingDialog.getQualityForPushSetting(recommendQuality)
                                    , mPushVideoSettingDialog.getFps()
                                    , mPushVideoSettingDialog.getBitrate());
                        }
                    });
        }
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        // The shown flag is set only after the dialog is really shown.
        hasPoorNetDialogShown = true;
    }

    private boolean shouldShowPoorNet(int qualityByByNetState) {
        if (mLivePusher == null) {
            return false;
        }
        int activityQuality = mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality());
        boolean qualityNotMatch = ((CameraPushImpl) mLivePusher).qualityNotMatch(qualityByByNetState, activityQuality);
        boolean netWorkActive = NetworkUtil.isNetworkAvailable(mContext);
        LogUtils.e("CameraPushImpl", "时差： " + (System.currentTimeMillis() - startPushTimeStamp - 60 * 1000) + " ⏰");
        // Prompts only when the network is available, pushing is running, the network quality
        // differs from the chosen quality, and more than 60 s have passed since the push started,
        // which skips the start-up period.
        return netWorkActive && mLivePusher.isPushing() && qualityNotMatch && (System.currentTimeMillis() - startPushTimeStamp - 60 * 1000 > 0);
    }

    private void hidePoorNetworkDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }
}
