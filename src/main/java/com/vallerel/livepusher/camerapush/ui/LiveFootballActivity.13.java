package com.vallerel.livepusher.camerapush.ui;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import org.xutils.common.Callback;

/**
 * 足球 实时计分、事件页面
 */
@Deprecated
public class LiveFootballActivity extends BaseActivity  implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnLivePusherCallback,
        PusherVideoQualityFragment.OnVideoQualityChangeListener{
    private EventFootBallBean eventFootBallBean;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();
    private Dialog mRetryDialog;
    private TimerView timerView;
    private Dialog dialog;

    /**
     * Reloads one team's lineup for the match; type 0 selects the home team, any other value the
     * away team. Existing rows for that match and team are cleared first, even when the request
     * returns a non-200 code or no data.
     */
    private void getTeamPatingPlayers(final MatchListDataBean matchDataBean, final int type){
        NetworkFactory.getTeamPatingPlayers(mContext, String.valueOf(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID()), null, matchDataBean.getSportType(), matchDataBean.getMatchID(), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> bean) {
                try {
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchDataBean.getMatchID(),type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());
                    if (bean.getCode() == 200){
                        if (bean.getData() != null){
                            // Starters and bench players are stored the same way; a player state
                            // row is created only if none exists yet, so states already changed
                            // during the match are kept across reloads.
                            for (PlayerPatingBean playerPatingBean : bean.getData().getPating()){
                                playerPatingBean.setMatchId(matchDataBean.getMatchID());
                                playerPatingBean.setTeamId(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());

                                // Upsert keyed on team, match and player, so a repeated player in
                                // the response updates one row instead of adding a duplicate.
                                playerPatingBean.saveOrUpdate("teamId=? and matchId=? and playerID=?", "" + playerPatingBean.getTeamId(), "" + playerPatingBean.getMatchId(), "" + playerPatingBean.getPlayerID());

                                if (CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(), playerPatingBean.getTeamId(), playerPatingBean.getPlayerID()) == null) {
                                    PlayerStateBean playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(playerPatingBean.getMatchId());
                                    playerStateBean.setTeamId(playerPatingBean.getTeamId());
                                    playerStateBean.setPlayerID(playerPatingBean.getPlayerID());
                                    // Initial play state is 1 for a starter and 0 otherwise.
                                    playerStateBean.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                                    playerStateBean.save();
                                }
                            }

                            for (PlayerPatingBean playerPatingBean : bean.getData().getNoPating()){
                                playerPatingBean.setMatchId(matchDataBean.getMatchID());
                                playerPatingBean.setTeamId(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());
                                playerPatingBean.saveOrUpdate("teamId=? and matchId=? and playerID=?", "" + playerPatingBean.getTeamId(), "" + playerPatingBean.getMatchId(), "" + playerPatingBean.getPlayerID());
                                if (CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(), playerPatingBean.getTeamId(), playerPatingBean.getPlayerID()) == null) {
                                    PlayerStateBean playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(playerPatingBean.getMatchId());
                                    playerStateBean.setTeamId(playerPatingBean.getTeamId());
                                    playerStateBean.setPlayerID(playerPatingBean.getPlayerID());
                                    playerStateBean.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                                    playerStateBean.save();
                                }
                            }

                            return;//如果球员阵容加载成功
                        }

                    }else{
                        showToast(bean.getMsg());
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> bean) {
                // Returning false means a cached response is not used in place of the network
                // result.
                return false;
            }
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }


    /**
     * Only one retry dialog is kept: a dialog still showing is dismissed before the new one
     * replaces it.
     */
    private void showRetryDialog(final EventFootBallBean eventBean, final String key) {
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            mRetryDialog.dismiss();
        }
        this.mRetryDialog = new ReminderDialog(mContext)
                .setTitle("操作失败")
                .setContent("当前操作数据上传失败，是否重新提交？")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // Retrying resubmits the same event under the same key.
                        saveFootBallEvent(eventBean, key);
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getString(R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        // Cancelling drops the stored event and undoes its effect on the local
                        // state, so the local record does not keep an event the server never
                        // received.
                        CommonDBUtil.deleteAllEventById(eventBean.getId());
                        rollbackEvent(eventBean, true);
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so the user must choose between retry and rollback.
        mRetryDialog.setCancelable(false);
        mRetryDialog.show();

    }

    /**
     * Ends whichever side currently has possession, left checked first, recording the elapsed
     * control time, a lost ball and a type -100 event, then saving the statistics. Does nothing
     * when neither side holds the ball.
     */
    private void stateCancelKongqiu() {
        if (isKongqiuLeft) {
            eventFootBallBean = getEventFootBallBean(true);

            // Adds the span since this possession started, in the timer's units: total time 600
            // with kongqiuTimeA 450 adds 150 to team A's control time.
            teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                // Rate is an integer percentage of the combined control time; team B takes the
                // remainder so the two always sum to 100, e.g. 150 of 400 gives A 37 and B 63.
                // Skipped while no control time exists, which avoids dividing by zero.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
            btnKongqiuLeft.setActivated(false);
            isKongqiuLeft = false;
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, "失去控球");

            saveFootBallAllTechnologyStatistics();

        } else if (isKongqiuRight) {
            eventFootBallBean = getEventFootBallBean(false);
            // This inner check is always true here because the outer branch already required
            // isKongqiuRight, so the else branch never runs.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            } else {
                kongqiuTimeB = timerView.getTotalTime();
                teamB.setBallControl(teamB.getBallControl() + 1);
            }
            eventFootBallBean.setType(-100);
            btnKongqiuRight.setActivated(false);
            isKongqiuRight = false;
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, "失去控球");
            saveFootBallAllTechnologyStatistics();
        }
    }



    /**
     * Own goal. The point is booked with changeEventScore for the side passed in as isTeamA, event
     * type 2, and the shot count is not changed.
     */
    private void eWuLong(boolean isTeamA, PlayerPatingBean playerBasePatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 1);
        } else {
            changeEventScore(teamB, false, 1);
        }
        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_wulong));
        eventFootBallBean.setType(2);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        // Score info is saved after the event is stored locally and sent, then the score display
        // is refreshed.
        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    /**
     * Goal, event type 0; also counts one shot for the scoring side. subPlayerPatingBean, when
     * given, is stored as the sub player of the event.
     */
    private void eJinQiu(boolean isTeamA, PlayerPatingBean playerBasePatingBean, PlayerPatingBean subPlayerPatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 2);
            teamA.setShooting(teamA.getShooting() + 1);
        } else {
            changeEventScore(teamB, false, 2);
            teamB.setShooting(teamB.getShooting() + 1);
        }

        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jinqiu));
        eventFootBallBean.setType(0);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setSubPlayerId(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    /**
     * 点球
     */
    private void eDianQiu(boolean isTeamA, PlayerPatingBean playerPatingBean, PlayerPatingBean subPlayerPatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 3);
        } else {
            changeEventScore(teamB, false, 3);
        }

        if (matchBean.getStatus() != 11){   //如果不是点球状态，就记录射门次数
            if (isTeamA) {
                teamA.setShooting(teamA.getShooting() + 1);
            } else {
                teamB.setShooting(teamB.getShooting() + 1);
            }
        }

        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_dianqiu));
        eventFootBallBean.setType(1);
        eventFootBallBean.setTime(time);
        if (playerPatingBean != null) {
            eventFootBallBean.setPlayerID(playerPatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerPatingBean.getPlayerName());
        }
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setSubPlayerId(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    //点球未进
    private void eDianQiuOut(boolean isTeamA, PlayerPatingBean subPlayerPatingBean, PlayerPatingBean subPlayerPatingBean2, int time) {
        if (matchBean.getStatus() != 11){   //如果不是点球状态，就记录射偏次数
            if (isTeamA) {
                teamA.setShepian(teamA.getShepian() + 1);
            } else {
                teamB.setShepian(teamB.getShepian() + 1);
            }
        }else{
            if (isTeamA) {
                teamA.setPenaltyMissed(teamA.getPenaltyMissed() + 1);
            } else {
                teamB.setPenaltyMissed(teamB.getPenaltyMissed() + 1);
            }
        }

        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_dianqiu_out));
        eventFootBallBean.setType(8);
        eventFootBallBean.setTime(time);
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setPlayerID(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(subPlayerPatingBean.getPlayerName());
        }

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    /**
     * Every attack is counted; when isNormal is false it is also counted as a dangerous attack.
     * The event type is 20 for a normal attack and 21 for a dangerous one.
     */
    private void eAttack(boolean isTeamA, PlayerPatingBean playerBasePatingBean, int time, boolean isNormal) {
        if (isTeamA) {
            teamA.addAttack();
            if (!isNormal) {
                teamA.addDangerOffense();
            }
        } else {
            teamB.addAttack();
            if (!isNormal) {
                teamB.addDangerOffense();
            }
        }
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(isNormal ? R.string.res_normal_attack : R.string.res_danger_attack));
        eventFootBallBean.setType(isNormal ? 20 : 21);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    /**
     * Toggles team A's possession. Starting possession (type 106) also ends team B's possession if
     * it is active, so at most one side is ever in control; ending it (type -100) folds the
     * elapsed time into the control rate.
     */
    private void eKongQiuLeft() {
        eventFootBallBean = getEventFootBallBean(true);
        eventFootBallBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuLeft) {
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuLeft, false);
            isKongqiuLeft = false;
            // Must run after the timer is read for the event and before isKongqiuLeft is reused,
            // since kongqiuTimeA only holds the start of the current possession.
            teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
        } else {
            eventFootBallBean.setType(106);
            eventFootBallBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuLeft, true);
            isKongqiuLeft = true;
            // Marks where this possession began; the matching end adds total time minus this value
            // to the control time.
            kongqiuTimeA = timerView.getTotalTime();
            teamA.setBallControl(teamA.getBallControl() + 1);
            // Taking the ball from team B closes B's open possession at the same instant, counting
            // it as a ball lost by B.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                updateStatusText(false, "失去控球");
                btnKongqiuRight.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuRight, false);
                isKongqiuRight = false;
            }
        }

        // Statistics are saved only when possession starts, not when it is ended from this button.
        if (isKongqiuLeft) {
            saveFootBallAllTechnologyStatistics();
        }
        updateStatusText(true, isKongqiuLeft ? "控球中..." : "失去控球");
    }

    /**
     * Mirror of eKongQiuLeft for team B: starting possession closes team A's open possession
     * first, keeping only one side in control.
     */
    private void eKongQiuRight() {
        eventFootBallBean  = getEventFootBallBean(false);
        eventFootBallBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuRight) {
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuRight, false);
            isKongqiuRight = false;
            teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
        } else {
            eventFootBallBean.setType(106);
            eventFootBallBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuRight, true);
            isKongqiuRight = true;
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl() + 1);
            if (isKongqiuLeft) {
                teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                btnKongqiuLeft.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuLeft, false);
                updateStatusText(true, "失去控球");
                isKongqiuLeft = false;
            }
        }

        // As on the left side, statistics are saved only when possession starts.
        if (isKongqiuRight) {
            saveFootBallAllTechnologyStatistics();
        }
        updateStatusText(false, isKongqiuRight ? "控球中..." : "失去控球");
    }

    /**
     * Corner kick, event type 10, timed from the match timer rather than from a passed-in time.
     */
    private void eJiaoQiu(final boolean isTeamA) {
        if (isTeamA) {
            teamA.setCornerKick(teamA.getCornerKick() + 1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick() + 1);
        }

        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jiaoqiu));
        eventFootBallBean.setType(10);
        eventFootBallBean.setTime((int) timerView.getTotalTime());

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }
}
