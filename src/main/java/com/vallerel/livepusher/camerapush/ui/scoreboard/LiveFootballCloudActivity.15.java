package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.view.View;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.TimerView;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import java.util.ArrayList;
import java.util.List;
import org.xutils.common.Callback;

/**
 * 足球记分
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
    PusherSettingFragment.OnSettingChangeListener,
    CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
    CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
    CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private boolean isEditMode = false;
    private boolean isBallControlling;

    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private TextView btnKongqiuLeft, btnKongqiuRight;

    private TimerView timerView;

    private MatchListDataBean matchBean;
    private boolean enablePusher;
    private boolean isSocketAvailable;

    private boolean isKongqiuLeft, isKongqiuRight;
    private long kongqiuTimeA, kongqiuTimeB; //控球时间


    private final List<PlayerPatingBean> allPlayers = new ArrayList<>();
    private boolean isLineupReminded = false; //防止连续请求接口多次提示首发弹框
    private boolean isMemberReminded = false; //防止连续请求接口多次提示成员弹框

    private final List<NiceEventBean> niceTagList = new ArrayList<>();


    private void getNiceEventList() {
        final List<NiceEventBean> data = JSON.parseArray(
            "[{\"eName\":\"进球\"},{\"eName\":\"点球\"},{\"eName\":\"乌龙球\"},{\"eName\":\"黄牌\"},{\"eName\":\"红牌\"},{\"eName\":\"点球射失\"},"
                + "{\"eName\":\"界外球\"},{\"eName\":\"角球\"},{\"eName\":\"任意球\"},{\"eName\":\"射正\"},{\"eName\":\"射偏\"},{\"eName\":\"射中门框\"},"
                + "{\"eName\":\"传球\"},{\"eName\":\"抢断\"},{\"eName\":\"扑救\"},{\"eName\":\"助攻\"},{\"eName\":\"进球(带助攻)\"},{\"eName\":\"点球(带造点)\"},"
                + "{\"eName\":\"乌龙(带助攻)\"},{\"eName\":\"点球(自造点)\"}]", NiceEventBean.class);
        // parseArray can return null; the old list is kept in that case rather than cleared.
        if (data != null) {
            niceTagList.clear();
            niceTagList.addAll(data);
        }
    }

    private void getMatchPlayers() {
        final MatchListDataBean match = matchBean;
        getTeamPatingPlayers(match);
    }

    private void getTeamPatingPlayers(final MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), match.getMatchID(), new
                RequestService.ObjectCallBack<TeamPlayersBean>() {
                    @Override
                    public boolean onObjectCache(BaseBean<TeamPlayersBean> data) {
                        // Returning false means a cached copy is not used as the result, so the
                        // lists are only built from a live response.
                        return false;
                    }

                    @Override
                    public void onWin(final BaseBean<TeamPlayersBean> bean) {
                        // Clears this match's stored player rows and the in-memory list before
                        // rebuilding both, so a repeated response never duplicates players.
                        CommonDBUtil.Football.Player.removeForMatch(getMatchId());
                        allPlayers.clear();
                        if (bean.getCode() == 200) {
                            final boolean patingEmpty;
                            boolean memberEmpty = bean.getData() == null;
                            if (bean.getData() != null) {
                                if (bean.getData().getPating() != null && !bean.getData().getPating().isEmpty()) {
                                    patingEmpty = false;
                                } else {
                                    patingEmpty = true;
                                }
                                // If getPating() returns null this loop throws, even though
                                // patingEmpty above treats null as empty; the same holds for
                                // getNoPating() below.
                                for (PlayerPatingBean it : bean.getData().getPating()) {
                                    // Only players marked in the lineup with a non-zero ID are
                                    // kept; a zero ID is skipped so no state row is stored under a
                                    // player that cannot be matched.
                                    if (it.isInLineUp() && it.getPlayerID() != 0) { //首发
                                        it.setMatchId(match.getMatchID());
                                        // Team type 0 maps to the home team and 1 to the away
                                        // team; any other value leaves the team ID as it came from
                                        // the server.
                                        if (it.getTeamType() == 0) {//主队
                                            it.setTeamId(match.getHomeTeamID());
                                        } else if (it.getTeamType() == 1) {//客队
                                            it.setTeamId(match.getAwayTeamID());
                                        }
                                        allPlayers.add(it);

                                        // 加入到最新队员状态，保存在本地
                                        PlayerStateBean playerState = CommonDBUtil.Football.Player.state(
                                            String.valueOf(it.getMatchId()),
                                            String.valueOf(it.getTeamId()),
                                            String.valueOf(it.getPlayerID()),
                                            it.getTeamType());
                                        if (playerState == null) {
                                            playerState = new PlayerStateBean();
                                        }
                                        playerState.setMatchId(it.getMatchId());
                                        playerState.setTeamId(it.getTeamId());
                                        playerState.setPlayerID(it.getPlayerID());
                                        // Play state is 1 when the player is present and 0
                                        // otherwise.
                                        playerState.setPlayState(it.isIsPresent() ? 1 : 0);
                                        CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), it.getTeamType(), playerState);
                                    }
                                }
                                for (PlayerPatingBean it : bean.getData().getNoPating()) { //非首发
                                    if (it.isInLineUp() && it.getPlayerID() != 0) {
                                        it.setMatchId(match.getMatchID());
                                        if (it.getTeamType() == 0) {//主队
                                            it.setTeamId(match.getHomeTeamID());
                                        } else if (it.getTeamType() == 1) {//客队
                                            it.setTeamId(match.getAwayTeamID());
                                        }
                                        allPlayers.add(it);

                                        // 加入到最新队员状态，保存在本地
                                        PlayerStateBean playerState = CommonDBUtil.Football.Player.state(
                                            String.valueOf(it.getMatchId()),
                                            String.valueOf(it.getTeamId()),
                                            String.valueOf(it.getPlayerID()),
                                            it.getTeamType());
                                        if (playerState == null) {
                                            playerState = new PlayerStateBean();
                                        }
                                        playerState.setMatchId(it.getMatchId());
                                        playerState.setTeamId(it.getTeamId());
                                        playerState.setPlayerID(it.getPlayerID());
                                        playerState.setPlayState(it.isIsPresent() ? 1 : 0);
                                        CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), it.getTeamType(), playerState);
                                    }
                                }
                                // A response with data but no lineup and no usable players counts
                                // as having no members, so the member prompt wins over the lineup
                                // prompt.
                                if (patingEmpty && allPlayers.isEmpty()) {
                                    memberEmpty = true;
                                }
                            } else {
                                patingEmpty = true;
                                memberEmpty = true;
                            }
                            // Prompts appear only when not editing and not pushing, and at most
                            // one of the two per response, the member prompt taking precedence.
                            if (!isEditMode && !enablePusher) {
                                if (memberEmpty && !isMemberReminded) {
                                    showMemberRemindDialog();
                                } else if (patingEmpty && !isLineupReminded) {
                                    showLineUpRemindDialog();
                                }
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    //取消控球状态
    private void stateCancelKongqiu() {
        final EventFootBallBean bean;
        if (isKongqiuLeft) {
            bean = getEventFootBallBean(true);
            // Adds the time since possession started (kongqiuTimeA, a timer reading) to team A's
            // running total, so the stored total only grows when possession ends, never while it
            // is still running.
            teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));// 实时计算控球时间
            long total = teamA.getBallControlTime() + teamB.getBallControlTime();
            // Guards the division below; with no possession time recorded for either side the
            // rates are left as they were instead of dividing by zero.
            if (total > 0) {
                // Rate is an integer percentage truncated toward zero, and team B gets the
                // remainder so the two always sum to 100, e.g. 130 and 70 give 65 and 35.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);//失球权数量+1
            btnKongqiuLeft.setActivated(false);
            isKongqiuLeft = false;
            // -100 is the event type for losing possession, the same value eKongQiuLeft uses; this
            // bean is filled in but is not saved or sent from this method.
            bean.setType(-100);
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
        } else if (isKongqiuRight){
            bean = getEventFootBallBean(false);
            // This check is always true here because the outer branch already required
            // isKongqiuRight, so the else branch that would start team B's possession never runs.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));// 实时计算控球时间
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);//失球权数量+1
            } else {
                kongqiuTimeB = timerView.getTotalTime();//记录开始控球的时间
                teamB.setBallControl(teamB.getBallControl() + 1);//控球数量+1
            }
            bean.setType(-100);
            btnKongqiuRight.setActivated(false);
            isKongqiuRight = false;
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
        }
    }

    /**
     * 乌龙
     */
    private void eWuLong(boolean isLeftTeam, PlayerPatingBean player, int time) {
        commonScoreEvent(isLeftTeam, player, null, time, getString(R.string.livepusher_football_wulong), 2);
    }

    /**
     * 进球/点球识别
     */
    private void eJinQiu(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        String typeName;
        int type;
        // Status 11 is the penalty shootout; a goal scored then is recorded as a penalty (type 1)
        // instead of a normal goal (type 0).
        if (matchBean.getStatus() == 11) {         //点球大战
            typeName = getString(R.string.livepusher_football_dianqiu);
            type = 1;//点球
        } else {
            typeName = getString(R.string.livepusher_football_jinqiu);
            type = 0;//普通进球
        }
        commonScoreEvent(isLeftTeam, player, subPlayer, time, typeName, type);
    }

    /**
     * 点球
     */
    private void eDianQiu(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.livepusher_football_dianqiu), 1);
    }

    /**
     * 头球
     */
    private void eHeadBall(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.res_head_ball), 5017);
    }

    /**
     * 任意球
     */
    private void eFreeBall(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.res_free_ball), 5018);
    }

    private void commonScoreEvent(final boolean isLeftTeam,
                                  final PlayerPatingBean player, final PlayerPatingBean subPlayer,
                                  final int time, final String typeName, final int type) {
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);

        bean.setTypeName(typeName);
        bean.setType(type);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        if (subPlayer != null) {
            bean.setSubPlayerId(subPlayer.getPlayerID());
            bean.setSubPlayerName(subPlayer.getPlayerName());
            bean.setSubPlayerPating(subPlayer.isIsStart());
        }
        // Score events save the score before the event itself; plain events in commonEvent skip
        // this step.
        saveScoreInfo(false);
        saveEventLocal(isLeftTeam, bean);//本地保存
        addEvent2Server(bean);
    }

    private void commonEvent(final boolean isLeftTeam,
                             final PlayerPatingBean player,
                             final int time, final String typeName, final int type) {
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);

        bean.setTypeName(typeName);
        bean.setType(type);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    /**
     * 点未进
     */
    private void eDianQiuOut(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        // Outside the shootout a missed penalty counts as a shot off target; during the shootout
        // it counts as a missed penalty instead.
        if (matchBean.getStatus() != 11) {
            if (isLeftTeam) {
                teamA.setShepian(teamA.getShepian() + 1);
            } else {
                teamB.setShepian(teamB.getShepian() + 1);
            }
        } else {
            if (isLeftTeam) { //点球大战时射失加到点球
                teamA.setPenaltyMissed(teamA.getPenaltyMissed() + 1);
            } else {
                teamB.setPenaltyMissed(teamB.getPenaltyMissed() + 1);
            }
        }
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);
        bean.setTypeName(getString(R.string.livepusher_football_dianqiu_out));
        bean.setType(8);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    /**
     * Every attack is counted; only a non-normal one also counts as a dangerous attack, and the
     * event type is 20 for normal and 21 for dangerous.
     */
    private void eAttack(final boolean isLeftTeam, final PlayerPatingBean player, final int time, final boolean isNormal) {
        if (isLeftTeam) {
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
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);
        bean.setTypeName(getString(isNormal ? R.string.res_normal_attack : R.string.res_danger_attack));
        bean.setType(isNormal ? 20 : 21);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    private void eThrough(final boolean isLeftTeam, final PlayerPatingBean player, final int time) {
        commonEvent(isLeftTeam, player, time, getString(R.string.res_through), 5020);
    }


    private void eTryThrough(final boolean isLeftTeam, final PlayerPatingBean player, final int time) {
        commonEvent(isLeftTeam, player, time, getString(R.string.res_attemp_through), 5019);
    }

    /**
     * 左边控球/失球权
     */
    private void eKongQiuLeft() {
        // Possession changes are refused until the socket is available, so no start or end event
        // is produced that cannot be sent.
        if (!isSocketAvailable) {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        // Blocks a second tap while a possession change is in progress; this method sets the flag
        // and nothing shown here clears it.
        if (isBallControlling) {
            showToast("您的操作太快了，请稍等片刻");
            return;
        }
        isBallControlling = true;
        final EventFootBallBean bean = getEventFootBallBean(true);
        // Event time is the timer total narrowed to int.
        bean.setTime((int) timerView.getTotalTime());//时间
        if (isKongqiuLeft) { //当前控球时，切换为失球权
            bean.setType(-100); // 失去控球事件类型固定为-100
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuLeft, false);
            isKongqiuLeft = false;
            teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));// 实时计算控球时间
            long total = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (total > 0) {
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);//失球权数量+1
            // Reports the change with 0 for losing possession and 1 for gaining it, as below.
            uploadBallControlTime(0);
        } else {
            bean.setType(106); // 开始控球事件类型固定为106
            bean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuLeft, true);
            isKongqiuLeft = true;
            // Stores the timer reading at which team A gained possession; the elapsed time is
            // added to the total when possession is lost.
            kongqiuTimeA = timerView.getTotalTime();//记录开始控球的时间
            teamA.setBallControl(teamA.getBallControl() + 1);//控球数量+1
            // Only one side can hold the ball: when team A takes possession while team B holds it,
            // team B's possession is closed first, adding its time, updating both rates and
            // counting a loss for B.
            if (isKongqiuRight) {//对方控球，自动切换为失球权
                teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));// 实时计算控球时间
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);//失球权数量+1
                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                btnKongqiuRight.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuRight, false);
                isKongqiuRight = false;
            }
            uploadBallControlTime(1);
        }
        // The status text follows the flag after the toggle, showing in possession or possession
        // lost.
        updateStatusText(true,
            isKongqiuLeft ? getResources().getString(R.string.res_ball_controlling) :
                getResources().getString(R.string.res_lose_ball_control));
    }



}
