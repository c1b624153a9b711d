package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.view.View;
import android.widget.TextView;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;

/**
 * Screen that records football match events while the push stream runs. Team A is the left side
 * and team B the right. Each event updates the local team totals, is saved locally and is sent to
 * the server.
 */
public class LiveFootballCloudActivity extends BaseActivity
        implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private boolean isSocketAvailable;

    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private TimerView timerView;

    private boolean isBallControlling;   //是否正在做球权操作
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;

    // region 比赛事件控制

    /**
     * 右侧(球队B)控球开始/结束，开始时结束左侧的控球
     */
    private void eKongQiuRight() {
        // Possession changes are refused until the socket is available. The other event methods
        // below have no such check.
        if (!isSocketAvailable) {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        if (isBallControlling) {
            showToast("您的操作太快了，请稍等片刻");
            return;
        }
        // This flag is set before any work so a second tap is rejected until something clears it.
        // Nothing in this method resets it.
        isBallControlling = true;

        // Built with false, so possession events are always attributed to team B's side.
        EventFootBallBean eventBean = getEventFootBallBean(false);
        // Time is read before any branch runs, so both start and stop events carry the same
        // moment.
        eventBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuRight) {
            eventBean.setType(-100);
            eventBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuRight, false);
            isKongqiuRight = false;
            // Adds the elapsed possession since kongqiuTimeB was recorded. Example: started at
            // 300, stopped at 420, so team B gains 120.
            teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
            // The rate is only recomputed when some possession time exists; this guard keeps the
            // division from ever dividing by zero.
            long fullTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (fullTime > 0) {
                // Integer division truncates, and team A takes the remainder so the two rates
                // always sum to 100. Example: B has 130 and A has 70, so B is 65 and A is 35.
                teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / fullTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            // Ending right possession also counts one lost ball for team B; starting possession
            // counts one control.
            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            uploadBallControlTime(0);
        } else {
            eventBean.setType(106);
            eventBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuRight, true);
            isKongqiuRight = true;
            // Start mark for team B's open possession interval, consumed when this side stops or
            // is displaced.
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl() + 1);
            // Starting right possession ends any left possession first, so at most one side is
            // ever controlling. A's open interval is closed before its button is cleared.
            if (isKongqiuLeft) {
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long fullTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (fullTime > 0) {
                    // Here team A's rate is computed first and B takes the remainder, the mirror
                    // of the stop branch, so the sum is still 100.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / fullTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                btnKongqiuLeft.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuLeft, false);
                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                isKongqiuLeft = false;
            }
            uploadBallControlTime(2);
        }

        // The status text is refreshed from isKongqiuRight after either branch has flipped it, so
        // it shows the new state.
        updateStatusText(false, isKongqiuRight ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));

    }

    /**
     * 角球
     *
     * @param isTeamA true:球队A;false:球队B
     */
    private void eJiaoQiu(boolean isTeamA) {
        if (isTeamA) {
            teamA.setCornerKick(teamA.getCornerKick() + 1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_jiaoqiu));
        eventBean.setType(10);
        eventBean.setTime((int) timerView.getTotalTime());
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 换人事件
     *
     * @param isTeamA   true:球队A;false:球队B
     * @param outPlayer 下场球员
     * @param inPlayer  上场球员
     * @param totalTime 时间
     */
    private void eHuanRen(boolean isTeamA, final PlayerPatingBean outPlayer, final PlayerPatingBean inPlayer, int totalTime) {
        // With neither player given there is nothing to record, so no event is created or saved.
        // With just one given, only that half of the event is filled.
        if (outPlayer == null && inPlayer == null) return;
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_huanren));
        eventBean.setType(13);
        eventBean.setTime(totalTime);

        if (inPlayer != null) {
            eventBean.setPlayerID(inPlayer.getPlayerID());
            eventBean.setPlayerName(inPlayer.getPlayerName());
            eventBean.setPlayerPating(inPlayer.isIsStart());
            // The incoming player's stored state is marked as playing (1). If no stored state is
            // found, only the event is recorded.
            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(inPlayer.getMatchId()),
                    String.valueOf(inPlayer.getTeamId()),
                    String.valueOf(inPlayer.getPlayerID()),
                    inPlayer.getTeamType());
            if (state != null) {
                state.setPlayState(1);
                CommonDBUtil.saveOrUpdatePlayerState(state);
            }
        }

        if (outPlayer != null) {
            eventBean.setSubPlayerId(outPlayer.getPlayerID());
            eventBean.setSubPlayerName(outPlayer.getPlayerName());
            eventBean.setSubPlayerPating(outPlayer.isIsStart());
            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(outPlayer.getMatchId()),
                    String.valueOf(outPlayer.getTeamId()),
                    String.valueOf(outPlayer.getPlayerID()),
                    outPlayer.getTeamType());
            if (state != null) {
                // The outgoing player's stored state is marked as off the pitch (0).
                state.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(state);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 犯规
     *
     * @param isTeamA true:球队A;false:球队B
     */
    private void eFanguiPutong(boolean isTeamA) {
        if (isTeamA) {
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_fangui));
        // No time is set here, unlike the other events, and no player is attached.
        eventBean.setType(110);
        //普通犯规，不带球员
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 红卡
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eRedCard(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setRedCard(teamA.getRedCard() + 1);
            // A red card also counts as a foul for the team.
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setRedCard(teamB.getRedCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_red_card));
        eventBean.setType(4);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            if (playerState != null) {
                playerState.setRedCard(playerState.getRedCard() + 1);
                // A sent-off player is also marked as off the pitch.
                playerState.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 黄卡
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eYellowCard(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setYellowCard(teamA.getYellowCard() + 1);
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setYellowCard(teamB.getYellowCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_yellow_card));
        eventBean.setType(3);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            // A player whose state is not found still gets the event; only the stored card count
            // is skipped.
            if (playerState != null) {
                playerState.setYellowCard(playerState.getYellowCard() + 1);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 黄牌变红牌
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eYellow2Red(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            // Second yellow counts once each in the two-yellow, yellow, red and foul totals, so
            // team totals include it in every category.
            teamA.setTwoYellowRed(teamA.getTwoYellowRed() + 1);
            teamA.setYellowCard(teamA.getYellowCard() + 1);
            teamA.setRedCard(teamA.getRedCard() + 1);
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setTwoYellowRed(teamB.getTwoYellowRed() + 1);
            teamB.setYellowCard(teamB.getYellowCard() + 1);
            teamB.setRedCard(teamB.getRedCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_two_yellow_red));
        eventBean.setType(5);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            if (playerState != null) {
                playerState.setYellowCard(playerState.getYellowCard() + 1);
                playerState.setRedCard(playerState.getRedCard() + 1);
                // Like a straight red, the player is both carded and taken off the pitch.
                playerState.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 越位
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 越位球员
     * @param totalTime     时间
     */
    private void eOffside(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        // Offside, through passes and long passes change no team totals; they go through
        // commonEvent with their own type codes.
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_offside), 5021);
    }

    /**
     * 射正
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 射门球员
     * @param totalTime     时间
     */
    private void eSheZheng(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setShooting(teamA.getShooting() + 1);
        } else {
            teamB.setShooting(teamB.getShooting() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射门" + getString(R.string.livepusher_football_shezheng));
        eventBean.setType(18);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 射偏
     */
    private void eShePian(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setShepian(teamA.getShepian() + 1);
        } else {
            teamB.setShepian(teamB.getShepian() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射门" + getString(R.string.livepusher_football_shepian));
        eventBean.setType(19);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 射中门框
     */
    private void eShootFrame(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            // Hitting the frame is tallied with off-target shots in the team totals, but it is
            // sent with its own event type.
            teamA.setShepian(teamA.getShepian() + 1);
        } else {
            teamB.setShepian(teamB.getShepian() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射中" + getString(R.string.res_frame));
        eventBean.setType(5016);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 直传
     */
    private void eStraight(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_straight), 5022);
    }

    /**
     * 长传
     */
    private void eLongPass(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_long_pass), 5023);
    }


    /**
     * 请求创建伟大时刻的合辑
     */
    private void askNiceEvent(EventFootBallBean event) {
        // Only types 0, 1 and 2 request a great-moment compilation; all other types are ignored.
        switch (event.getType()) {
            case 0:
            case 1:
            case 2:
                // An ID of 0 or the name "其他" is passed as null, so placeholder players are left
                // out of the request.
                requestGreatMomentCreation(false,
                        event.getPlayerID() == 0 ? null : String.valueOf(event.getPlayerID()),
                        "其他".equals(event.getPlayerName()) ? null : event.getPlayerName(),
                        event.getSubPlayerId() == 0 ? null : String.valueOf(event.getSubPlayerId()),
                        "其他".equals(event.getSubPlayerName()) ? null : event.getSubPlayerName());
                break;
            default:
                break;
        }
    }

    // endregion
}
