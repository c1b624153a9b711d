package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.football.EventBuilder;
import com.vallerel.scoreboard.football.TimeConvertUtil;
import com.vallerel.scoreboard.nicetime.NiceLiveNotMatchCallback;
import com.vallerel.scoreboard.nicetime.NiceTimeDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import java.util.List;
import java.util.Locale;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    public MatchListDataBean matchBean = new MatchListDataBean();


    private LiveRoomDetector liveRoomDetector;

    public boolean enablePusher = false;
    public boolean showMemberTips = true;

    public boolean isEditMode = false;
    private PopupWindow popupWindow;
    private boolean isLineupReminded;
    private boolean isMemberReminded;


    private TextView tvHomeScore, tvAwayScore, tvScorePenalty;

    private long HalfTime,overHalfTime;
    private boolean isKongqiuLeft, isKongqiuRight;
    private long kongqiuTimeA, kongqiuTimeB;
    private int scoreA, scoreB;
    private TeamFootBallBean teamA, teamB;


    private TextView btnRevoke;

    private NiceTimeUI niceTimeUI;
    private NiceTimeDialog niceTimeEventDialog;

    private int selectTimeValue;

    private final List<PlayerPatingBean>allPlayers;

    private NiceLiveNotMatchCallback liveNotMatchCallback;

    private View layoutScoreBar;

    private Dialog dialog;

    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;

    private TimerView timerView;

    private void setCountdownTimerTime(int status) {
        switch (status) {
            case 3:
            case 1:
                // In countdown mode every period restarts from its own full length. Statuses 3 and
                // 1 share HalfTime, and 8 and 9 share overHalfTime. Any other status leaves the
                // timer untouched.
                setTimerTotalTime(HalfTime);
                break;
            case 8:
            case 9:
                setTimerTotalTime(overHalfTime);
                break;
        }
    }

    private void setNormalTimerTime(int status) {
        switch (status) {
            case 1:
                setTimerTotalTime(0L);
                break;
            case 3:
                setTimerTotalTime(HalfTime);
                break;
            case 8:
                // The normal clock counts up across the whole match, so each later period starts
                // from the time already played. With HalfTime 45 and overHalfTime 15, status 8
                // starts at 90 and status 9 starts at 105.
                setTimerTotalTime(HalfTime * 2);
                break;
            case 9:
                setTimerTotalTime(overHalfTime + HalfTime * 2);
                break;
        }
    }


    private void saveScoreInfo(boolean local) {
        if (matchBean == null) {
            return;
        }
        saveControlBall();
        if (local) {
            saveMatchInfo();
        }
    }

    private void saveScoreInfo(int homeChange, boolean local) {
        if (matchBean == null) {
            return;
        }
        saveControlBall();
        setScoreInfo(homeChange, local);
        if (local) {
            saveMatchInfo();
        }

    }

    private void saveTeamLocalScore() {
        if (teamA != null) {
            // The query keys on both team and match, so the same team's rows for other matches are
            // left alone. Ids are turned into strings for the query parameters.
            teamA.saveOrUpdateAsync("teamID=? and matchId=?", teamA.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        }
        if (teamB != null) {
            teamB.saveOrUpdateAsync("teamID=? and matchId=?", teamB.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        }
    }

    private void setScoreInfo(int status, boolean newStatus) {
        // The current clock value is saved with every score write. The status is changed only when
        // newStatus is true.
        long time = timerView.getTotalTime();
        if (newStatus) {
            matchBean.setStatus(status);
        }
        matchBean.setTimerTime(time);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        saveTeamLocalScore();
    }

    private void saveEventLocal(boolean self, EventFootBallBean bean) {
        bean.setCommandType(CommandConverter.footballEventTypeToCommand(bean.getType()));
        String time = XqmTimeUtil.getDateText();
        bean.setCreateTime(time);
        bean.setUpdateTime(time);
        bean.setmUploadStatus(0);
        String score;
        // The int additions run left to right before the string join. Scores 2 and 1 with
        // penalties 3 and 4 give "5-5". Both teamA and teamB must be non-null here.
        score = scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty());
        bean.setScore(score);
        CommonDBUtil.saveFootballCommandEvent(bean);
        // The revoke button is made visible once the first event is saved, and only if it was
        // INVISIBLE before.
        if (null != btnRevoke && btnRevoke.getVisibility() == View.INVISIBLE) {
            btnRevoke.setVisibility(View.VISIBLE);
        }
        updateStatusText(self, bean.getTypeName());
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }


    private void showScore() {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
    }


    private void showPenaltyScore() {
        // Status 11 always shows the penalty line. Status 4 shows it only if either side scored a
        // penalty, and otherwise keeps its current visibility. Every other status hides the line
        // and resets it to 0 : 0.
        if (matchBean.getStatus() == 11) {
            tvScorePenalty.setVisibility(View.VISIBLE);
            setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
        } else if ((matchBean.getStatus() == 4)) {
            if (teamA.getPenalty() > 0 || teamB.getPenalty() > 0) {
                setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
                tvScorePenalty.setVisibility(View.VISIBLE);
            }
        } else {
            tvScorePenalty.setVisibility(View.GONE);
            setPenaltyScore(0, 0);
        }
        if (layoutScoreBar != null) {
            // The top padding drops to 0 while the penalty line is visible.
            layoutScoreBar.setPadding(DP_16, tvScorePenalty.getVisibility() == View.VISIBLE ? 0 : DP_11, DP_16, DP_11);
        }
    }

    private void setPenaltyScore(int vsHome, int vsAway) {
        if (tvScorePenalty != null)
            tvScorePenalty.setText(String.format(Locale.getDefault(), "%d  :  %d", vsHome, vsAway));
    }

    private boolean shouldRunTimer() {
        return matchBean.getStatus() == 1
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 16;
    }

    private boolean shouldShowTimer() {
        // The timer is shown for exactly the same statuses in which it runs.
        return shouldRunTimer();
    }


    private void showNiceTimeEventDialog(boolean self) {
        if (niceTimeEventDialog != null) niceTimeEventDialog.dismiss();
        niceTimeEventDialog = new NiceTimeDialog(mContext, matchBean, liveRoomDetector.getLiveRoomID(), allPlayers, self, enablePusher, niceTimeUI, true);
        niceTimeEventDialog.setLiveNotMatchCallback(liveNotMatchCallback);
        // The long clock value is narrowed to int for the dialog.
        selectTimeValue = (int) timerView.getTotalTime();
        niceTimeEventDialog.setSelectTimeValue(selectTimeValue);
        niceTimeEventDialog.setAiDelay(liveRoomDetector.getAiDelay());
        niceTimeEventDialog.show();
    }

    private void selectNiceTime() {
        // The question is asked only while the flag is 0. Either answer stores the choice and sets
        // the flag to 1, so it is asked once. The flow then goes on with the chosen setting.
        int flag = mShareUtil.getValue("fb_nt_w_e_flag", 0);
        if (flag == 0) {
            ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                    .setContent("是否关联比赛事件？")
                    .setPositiveButtonText("是")
                    .setNegativeButtonText("否")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        mShareUtil.edit().putBoolean("fb_nt_w_event", true).putInt("fb_nt_w_e_flag", 1).apply();
                        continueNiceTime();
                    })
                    .setOnNegativeClickListener(dialog -> {
                        dialog.dismiss();
                        mShareUtil.edit().putBoolean("fb_nt_w_event", false).putInt("fb_nt_w_e_flag", 1).apply();
                        continueNiceTime();
                    })
                    .show();
        } else {
            continueNiceTime();
        }
    }

    private void continueNiceTime() {
        // If the choice was never stored this defaults to true, which opens the team picker.
        // Picker index 0 means the home side.
        if (mShareUtil.getValue("fb_nt_w_event", true)) {
            showChooseTeamDialog((dialog, which) -> {
                showNiceTimeEventDialog(which == 0);
                dialog.dismiss();
            });
        } else {
            // Going ahead without linking an event passes null players and -1.
            requestGreatMomentCreation(true, null, null, -1);
        }
    }

    private void getMatchPlayers() {
        getTeamPatingPlayers(matchBean);
    }

    private void getTeamPatingPlayers(MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), String.valueOf(match.getMatchID()), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> bean) {
                CommonDBUtil.Football.Player.removeForMatch(getMatchId());
                // Both the stored players and the list are emptied before refilling, so repeated
                // responses never stack duplicates.
                allPlayers.clear();
                // b: no players at all, a: no line-up given
                boolean b = false;
                boolean a = true;
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        if (bean.getData().getPating() != null && !bean.getData().getPating().isEmpty()) {
                            a = false;
                        } else {
                            a = true;
                        }
                        for (PlayerPatingBean playerPating : bean.getData().getPating()) {
                            // A pating player is kept only if it is in the lineup and its id
                            // parses to a non-zero number. No-pating players below only need a
                            // non-null id.
                            if ((playerPating.isInLineUp() && StringUtil.toLong(playerPating.getPlayerID()) != 0)) {
                                playerPating.setMatchId(match.getMatchID());
                                if (playerPating.getTeamType() == 0) {
                                    // Team type 0 maps to the home team and 1 to the away team.
                                    // Any other value leaves the team id as received.
                                    playerPating.setTeamID(match.getHomeTeamID());
                                } else if (playerPating.getTeamType() == 1) {
                                    playerPating.setTeamID(match.getAwayTeamID());
                                }
                                allPlayers.add(playerPating);
                                // An existing state row is reused so that the saved record is
                                // updated rather than duplicated. A fresh bean is made only when
                                // none exists.
                                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(playerPating.getMatchId(), playerPating.getTeamID(), String.valueOf(playerPating.getPlayerID()), playerPating.getTeamType());
                                if (null == stateBean) {
                                    stateBean = new PlayerStateBean();
                                }
                                stateBean.setMatchId(playerPating.getMatchId());
                                stateBean.setTeamId(playerPating.getTeamID());
                                stateBean.setPlayerID(playerPating.getPlayerID());
                                stateBean.setTeamType(playerPating.getTeamType());
                                stateBean.setPlayState(playerPating.isIsPresent() ? 1 : 0);
                                stateBean.setIsInLineup(playerPating.isInLineUp());
                                CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), playerPating.getTeamType(), stateBean);
                            }
                        }
                        for (PlayerPatingBean noPating : bean.getData().getNoPating()) {
                            if (noPating.isInLineUp() && noPating.getPlayerID() != null) {
                                noPating.setMatchId(match.getMatchID());
                                if (noPating.getTeamType() == 0) {
                                    noPating.setTeamID(match.getHomeTeamID());
                                } else if (noPating.getTeamType() == 1) {
                                    noPating.setTeamID(match.getAwayTeamID());
                                }
                                allPlayers.add(noPating);
                                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(noPating.getMatchId(), noPating.getTeamID(), noPating.getPlayerID(), noPating.getTeamType());
                                if (null == stateBean) {
                                    stateBean = new PlayerStateBean();
                                }
                                stateBean.setMatchId(noPating.getMatchId());
                                stateBean.setTeamId(noPating.getTeamID());
                                stateBean.setPlayerID(noPating.getPlayerID());
                                stateBean.setTeamType(noPating.getTeamType());
                                stateBean.setPlayState(noPating.isIsPresent() ? 1 : 0);
                                stateBean.setIsInLineup(noPating.isInLineUp());
                                CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), noPating.getTeamType(), stateBean);
                            }
                        }
                        if (a && allPlayers.isEmpty()) {
                            b = true;
                        }
                    } else {
                        b = true;
                    }
                    // Reminders appear only when the user is not editing, the pusher is off and
                    // tips are enabled. The member reminder takes precedence over the lineup
                    // reminder, and each is skipped once its flag is set.
                    if (!isEditMode && !enablePusher && showMemberTips) {
                        if (b && !isMemberReminded) {
                            showMemberRemindDialog();
                        } else if (a && !isLineupReminded) {
                            showLineUpRemindDialog();
                        }
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                showToast(e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> bean) {
                return false;
            }
        });

    }

    private void stateCancelKongqiu() {
        if (isKongqiuLeft) {
            EventFootBallBean bean = getEventFootBallBean(true);
            // The elapsed time since possession was taken is added to the running total before the
            // rates are worked out. Otherwise the rates would leave out the possession that has
            // just ended.
            teamA.setBallControlTime(teamA.getBallControlTime() + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
            long ballTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (ballTime > 0) {
                // Integer share of the combined possession time. The away share is taken as the
                // remainder so the two always add up to 100. For example, 600 and 400 give 60 and
                // 40, and 2 and 1 give 66 and 34. The ballTime > 0 guard keeps the division from
                // failing before any possession has been logged.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / ballTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
            btnKongqiuLeft.setSelected(false);
            // The flag is cleared so that the next press starts a new possession instead of ending
            // this one again.
            isKongqiuLeft = false;
            // Type -100 marks loss of ball control. The loss counter for that side goes up at the
            // same time.
            bean.setType(-100);
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
        } else if (isKongqiuRight) {
            EventFootBallBean bean = getEventFootBallBean(false);
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long ballTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballTime > 0) {
                    // This mirrors the home-side calculation: the home rate is the remainder, so
                    // the pair always sums to 100.
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / ballTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            } else {
                kongqiuTimeB = timerView.getTotalTime();
                teamB.setBallControl(teamB.getBallControl() + 1);
            }
            bean.setType(-100);
            btnKongqiuRight.setSelected(false);
            isKongqiuRight = false;
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
        }
    }

    private void eJinQiu(boolean self, PlayerPatingBean playerA, PlayerPatingBean playerB, int time, boolean isDefault) {
        String typeName;
        int statisticType;
        if (matchBean.getStatus() == 11) {
            typeName = getString(R.string.livepusher_football_dianqiu);
            statisticType = 1;
        } else {
            typeName = getString(R.string.livepusher_football_jinqiu);
            statisticType = 0;
        }
        commonScoreEvent(self, playerA, playerB, time, typeName, statisticType, isDefault);
    }

    private void commonScoreEvent(boolean self, PlayerPatingBean playerA, PlayerPatingBean playerB, int time, String typeName, int statisticType, boolean isDefault) {
        // When the match clock counts down but events are kept in normal time, the time is
        // converted before the event is built. Otherwise it is stored as given.
        if (matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()) {
            time = (int) TimeConvertUtil.countDownToNormal(matchBean, time);
        }
        EventFootBallBean bean = EventBuilder.apply(getEventFootBallBean(self), playerA, playerB, time, typeName, statisticType, isDefault);
        // Ball control and the score fields are saved before the event is written. The event then
        // records the score as it stands, and passing false skips saveMatchInfo.
        saveScoreInfo(false);
        saveEventLocal(self, bean);
        addEvent2Server(bean);
    }

    private void commonEvent(boolean self, PlayerPatingBean playerA, int time, String typeName, int statisticType, boolean isDefault) {
        if (matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()) {
            time = (int) TimeConvertUtil.countDownToNormal(matchBean, time);
        }
        EventFootBallBean bean = EventBuilder.apply(getEventFootBallBean(self), playerA, time, typeName, statisticType, isDefault);
        saveEventLocal(self, bean);
        addEvent2Server(bean);
    }

    private void eAttack(boolean self, PlayerPatingBean playerA, int time, boolean normal) {
        if (self) {
            teamA.addAttack();
            if (!normal)
                teamA.addDangerOffense();
        } else {
            teamB.addAttack();
            if (!normal)
                teamB.addDangerOffense();
        }
        // Normal attacks use statistic type 20 and dangerous ones use 21. A dangerous attack also
        // counts as an attack.
        commonEvent(self, playerA, time, getString(normal ? R.string.res_normal_attack : R.string.res_danger_attack), normal ? 20 :
                21, false);
    }

    private void eThrough(boolean self, PlayerPatingBean playerA, int time, boolean isDefault) {
        commonEvent(self, playerA, time, getString(R.string.res_through), 5020, isDefault);
    }

    private void eTryThrough(boolean self, PlayerPatingBean playerA, int time, boolean isDefault) {
        commonEvent(self, playerA, time, getString(R.string.res_attemp_through), 5019, isDefault);
    }

    private int getTimeWithAIDelay() {
        int time = (int) timerView.getTotalTime();
        return time;
    }
}
