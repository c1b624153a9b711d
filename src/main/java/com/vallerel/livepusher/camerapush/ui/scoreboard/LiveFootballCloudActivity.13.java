package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootScoreBean;
import com.vallerel.commonbean.FootTechStatBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.ScoreboardInfo;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonevent.DataSyncEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    private TextView tvHomeScore, tvAwayScore, tvScorePenalty;

    private View layoutScoreBar;

    private TeamFootBallBean teamA, teamB;

    private int scoreA, scoreB;

    private PopupWindow popupWindow;

    private TextView btnRevoke;

    private MatchListDataBean matchBean;

    /**
     * This asks the server for the scoreboard of the current match. It rewrites local events and
     * player states, then the scores, status, colours and team stats. Failure and cancel are
     * ignored, so the local state stays unchanged.
     */
    private void getScoreboardInfo() {
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new
                RequestService.ObjectCallBack<ScoreboardInfo>() {

                    // Returning false means a cached result is never used. The board is always
                    // taken from onWin.
                    @Override
                    public boolean onObjectCache(BaseBean<ScoreboardInfo> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<ScoreboardInfo> bean) {

                        if (bean != null && bean.getData() != null) {
                            ScoreboardInfo board = bean.getData();
                            if (board.getEventList() != null && board.getEventList().size() > 0) {
                                // Local events and player states are cleared only when the server
                                // sends a non-empty event list. The loop below rebuilds both from
                                // that list, so an empty or null list leaves the local data as it
                                // was.
                                CommonDBUtil.clearFootMatchEvent(matchBean.getMatchID());
                                CommonDBUtil.resetPlayerStateByMatch(matchBean.getMatchID());
                                for (EventFootBallBean event : board.getEventList()) {
                                    event.setFromServer(true);
                                    // The server time is applied before the status is derived,
                                    // because the status is computed from that time by
                                    // getStatusByTime.
                                    event.setTimeFromServer();
                                    event.setStatus(event.getStatusByTime());
                                    event.setStatusName(MatchState.Football.getStatusName(event
                                            .getStatus()));
                                    // The row is keyed on the server id, so receiving the same
                                    // event again overwrites its row instead of adding a second
                                    // one.
                                    event.saveOrUpdate("id=?", event
                                            .getId());  //把服务端返回的事件写入数据库
                                }

                                // The list is read back from the database rather than taken from
                                // board.getEventList(). The player-state replay therefore runs
                                // over whatever the database holds for this match after the
                                // writes.
                                List<EventFootBallBean> list = CommonDBUtil.getMatchEventList(matchBean
                                        .getMatchID());
                                if (list != null) {
                                    // The list is walked from the last index down to the first.
                                    // Each card or substitution event adds to the stored player
                                    // state, so every event must be applied exactly once after the
                                    // reset above.
                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        EventFootBallBean event = list.get(i);
                                        if (event != null) {

                                            if (event.getType() == 3) {
                                                //黄牌
                                                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                                                        .state
                                                                (
                                                                        String.valueOf(event
                                                                                .getMatchID()),
                                                                        String.valueOf(event
                                                                                .getTeamId()),
                                                                        String.valueOf(event
                                                                                .getPlayerID()),
                                                                        event.getTeamType()
                                                                );
                                                if (stateBean != null) {
                                                    stateBean.setYellowCard(stateBean.getYellowCard() + 1);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBean);
                                                }
                                            } else if (event.getType() == 4) {
                                                //红牌
                                                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                                                        .state
                                                                (
                                                                        String.valueOf(event
                                                                                .getMatchID()),
                                                                        String.valueOf(event
                                                                                .getTeamId()),
                                                                        String.valueOf(event
                                                                                .getPlayerID()),
                                                                        event.getTeamType()
                                                                );
                                                if (stateBean != null) {
                                                    stateBean.setRedCard(stateBean
                                                            .getRedCard() + 1);
                                                    // A red card sets play state 0, the same value given
                                                    // to the player leaving in a substitution below.
                                                    stateBean.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBean);
                                                }
                                            } else if (event.getType() == 5) {
                                                //两黄变红
                                                PlayerStateBean stateBeanA = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getPlayerID()),
                                                                event.getTeamType()
                                                        );
                                                if (stateBeanA != null) {
                                                    // Type 5 counts as both one more yellow and one more
                                                    // red for the player, and also takes the player off
                                                    // the pitch.
                                                    stateBeanA.setYellowCard
                                                            (stateBeanA.getYellowCard
                                                                    () + 1);
                                                    stateBeanA.setRedCard(stateBeanA
                                                            .getRedCard() + 1);
                                                    stateBeanA.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanA);
                                                }
                                            } else if (event.getType() == 13) {
                                                //换人
                                                PlayerStateBean stateBeanA = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getPlayerID()),
                                                                event.getTeamType()
                                                        );
                                                // The incoming player is looked up with
                                                // getSubPlayerId under the same team. The outgoing
                                                // player gets play state 0 and the incoming player
                                                // gets 1.
                                                PlayerStateBean stateBeanB = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getSubPlayerId()),
                                                                event.getTeamType()
                                                        );
                                                //两名球员都找到时才更新上下场状态
                                                if (stateBeanA != null && stateBeanB != null) {
                                                    stateBeanA.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanA);
                                                    stateBeanB.setPlayState(1);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanB);
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                            FootScoreBean scoreBean = board.getScoreInfoBean();
                            if (scoreBean != null) {
                                // The shown totals scoreA and scoreB come from getScoreAll. The
                                // per-team score set here from getScore can be overwritten again
                                // by stat code 0 in the loop below.
                                scoreA = scoreBean.getScoreAll().getH();
                                scoreB = scoreBean.getScoreAll().getA();
                                matchBean.setHomeScoreAll(scoreA);
                                matchBean.setAwayScoreAll(scoreB);

                                teamA.setFirstHalfScore(scoreBean.getScoreHalf().getH());
                                teamB.setFirstHalfScore(scoreBean.getScoreHalf().getA());
                                teamA.setScore(scoreBean.getScore().getH());
                                teamB.setScore(scoreBean.getScore().getA());

                                // The status changes only when the server value differs from the
                                // local one. This keeps the local timing as it is while the status
                                // still matches.
                                if (scoreBean.getStatus() != matchBean.getStatus()) {
                                    changeStatusInMatchWithTime(scoreBean.getStatus(), scoreBean
                                            .getTimeElapsed());
                                }

                                teamA.setClothesColor(scoreBean.getColour().getH());
                                teamB.setClothesColor(scoreBean.getColour().getA());
                            }

                            // Technical stats are applied only when both the stat bean and its
                            // data list are present. A team type of 0 means the home side, and any
                            // other value means the away side.
                            if (board.getStatBean() != null && board.getStatBean().getDataList()
                                    != null) {
                                FootTechStatBean statBean = board.getStatBean();
                                teamA.setBallControlTime(statBean.getHomeCtrlTime());
                                teamB.setBallControlTime(statBean.getAwayCtrlTime());
                                for (FootTechStatBean.FootTechnology footTechnology : statBean
                                        .getDataList()) {
                                    boolean isTeamA = footTechnology.getTeamType() == 0;
                                    int value = footTechnology.getStatValue();
                                    // Stat codes not listed here are ignored. Each listed value
                                    // replaces the stored count; it is not added to it.
                                    switch (footTechnology.getStat()) {
                                        case 0:
                                            //进球
                                            if (isTeamA) {
                                                teamA.setScore(value);
                                            } else {
                                                teamB.setScore(value);
                                            }
                                            break;
                                        case 2:
                                            //乌龙进球
                                            if (isTeamA) {
                                                teamA.setOwn(value);
                                            } else {
                                                teamB.setOwn(value);
                                            }
                                            break;
                                        case 3:
                                            //黄牌
                                            if (isTeamA) {
                                                teamA.setYellowCard(value);
                                            } else {
                                                teamB.setYellowCard(value);
                                            }
                                            break;
                                        case 4:
                                            //红牌
                                            if (isTeamA) {
                                                teamA.setRedCard(value);
                                            } else {
                                                teamB.setRedCard(value);
                                            }
                                            break;
                                        case 5:
                                            //两黄变红
                                            if (isTeamA) {
                                                teamA.setTwoYellowRed(value);
                                            } else {
                                                teamB.setTwoYellowRed(value);
                                            }
                                            break;
                                        case 10:
                                            //角球
                                            if (isTeamA) {
                                                teamA.setCornerKick(value);
                                            } else {
                                                teamB.setCornerKick(value);
                                            }
                                            break;
                                        case 1:
                                            //点球
                                            if (isTeamA) {
                                                teamA.setNormalPenalty(value);
                                            } else {
                                                teamB.setNormalPenalty(value);
                                            }
                                            break;
                                        case 22:
                                            //控球率
                                            if (isTeamA) {
                                                teamA.setBallControlRate(value);
                                            } else {
                                                teamB.setBallControlRate(value);
                                            }
                                            break;
                                        case 18:
                                            //射门
                                            if (isTeamA) {
                                                teamA.setShooting(value);
                                            } else {
                                                teamB.setShooting(value);
                                            }
                                            break;
                                        case 19:
                                            //射偏
                                            if (isTeamA) {
                                                teamA.setShepian(value);
                                            } else {
                                                teamB.setShepian(value);
                                            }
                                            break;
                                        case 104:
                                            //控球
                                            if (isTeamA) {
                                                teamA.setBallControl(value);
                                            } else {
                                                teamB.setBallControl(value);
                                            }
                                            break;
                                    }
                                }
                            }
                            // The score text is refreshed, and other listeners are notified
                            // through DataSyncEvent, even when the response held no score info. A
                            // null bean or null data skips both.
                            showScore();
                            EventBus.getDefault().post(new DataSyncEvent(true));
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    /**
     * This is the non-revoking form. It records the event rather than undoing it.
     */
    private void changeEventScore(TeamFootBallBean footTeam, boolean isTeamA, int type) {
        changeEventScore(footTeam, isTeamA, type, false);
    }

    /**
     * The type selects which team counter moves. 2 is the team's own goal count, 1 credits the
     * opposing team's own-goal count, and 3 is the normal penalty count. When isRevoke is true the
     * same step is undone. In status 11 the type counters are skipped and only the penalty tally
     * of footTeam changes.
     */
    private void changeEventScore(TeamFootBallBean footTeam, boolean isTeamA, int type, boolean isRevoke) {
        if (matchBean.getStatus() != 11) {
            switch (type) {
                case 2:
                    if (isRevoke) {
                        footTeam.reduceScore();
                    } else {
                        footTeam.addScore();
                    }
                    break;
                // Under type 1 the other team is updated, not footTeam. A type 1 for team A moves
                // teamB's own-goal count.
                case 1:
                    if (isTeamA) {
                        if (isRevoke) {
                            teamB.reduceOwnScore();
                        } else {
                            teamB.addOwnScore();
                        }
                    } else {
                        if (isRevoke) {
                            teamA.reduceOwnScore();
                        } else {
                            teamA.addOwnScore();
                        }
                    }
                    break;
                case 3:
                    if (isRevoke) {
                        footTeam.reduceNormalPenaltyScore();
                    } else {
                        footTeam.addNormalPenaltyScore();
                    }
                    break;
            }
        }

        // Status 11 never touches scoreA or scoreB. Only the penalty tally moves, which is shown
        // separately by showPenaltyScore.
        if (matchBean.getStatus() == 11) {
            if (isRevoke) {
                footTeam.reducePenaltyScore();
            } else {
                footTeam.addPenaltyScore();
            }
        } else {
            // In every other status the displayed total is moved through addScoreA, addScoreB or
            // their sub counterparts. The current status is passed along with it.
            if (isTeamA) {
                if (isRevoke) {
                    subScoreA(matchBean.getStatus());
                } else {
                    addScoreA(matchBean.getStatus());
                }
            } else {
                if (isRevoke) {
                    subScoreB(matchBean.getStatus());
                } else {
                    addScoreB(matchBean.getStatus());
                }
            }
        }
    }

    /**
     * 将事件保存到数据库
     */
    private void saveEventLocal(boolean isTeamA, EventFootBallBean event) {
        event.setCommandType(CommandConverter.footballEventTypeToCommand(event.getType()));
        String timeNow = TimeUtils.getDate24();
        event.setCreateTime(timeNow);
        event.setUpdateTime(timeNow);
        event.setmUploadStatus(0);
        // The score snapshot adds each team's penalty tally to its total. For example, scoreA 2,
        // penalty 3, scoreB 2 and penalty 4 give "5-6".
        event.setScore(scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty()));
        CommonDBUtil.saveFootballCommandEvent(event);
        //撤销按钮隐藏时重新显示
        if (btnRevoke != null) {
            if (btnRevoke.getVisibility() == View.INVISIBLE) {
                btnRevoke.setVisibility(View.VISIBLE);
            }
        }
        updateStatusText(isTeamA, event.getTypeName());

        // The popup is dismissed after the save, so the event picker closes once the event has
        // been recorded.
        if (popupWindow != null) {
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

    /**
     * In status 11 the penalty line is always shown. In status 4 it is shown only if either tally
     * is above zero. Any other status hides it and resets the text to 0 : 0.
     */
    private void showPenaltyScore() {
        if (matchBean.getStatus() == 11) {
            tvScorePenalty.setVisibility(View.VISIBLE);
            setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
        } else if (matchBean.getStatus() == 4) {
            if (teamA.getPenalty() > 0 || teamB.getPenalty() > 0) {
                setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
                tvScorePenalty.setVisibility(View.VISIBLE);
            }
        } else {
            tvScorePenalty.setVisibility(View.GONE);
            setPenaltyScore(0, 0);
        }
        // The top padding drops to 0 while the penalty line is visible, so the extra row fits
        // inside the bar.
        if (layoutScoreBar != null) {
            layoutScoreBar.setPadding(DP_16, tvScorePenalty.getVisibility() == View.VISIBLE ? 0 : DP_11, DP_16,
                    DP_11);
        }
    }

    /**
     * The parameters are penalty counts, not the team fields of the same names.
     */
    private void setPenaltyScore(int teamA, int teamB) {
        if (tvScorePenalty != null) {
            tvScorePenalty.setText(String.format(Locale.getDefault(), "%d  :  %d", teamA, teamB));
        }
    }

    /**
     * The clock runs only in statuses 1, 3, 7, 8, 9 and 16. Every other status stops it.
     */
    private boolean shouldRunTimer() {
        //判断是否需要走比赛计时
        return matchBean.getStatus() == 1
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 16;
    }

    /**
     * Showing the clock follows the same rule as running it.
     */
    private boolean shouldShowTimer() {
        //判断比赛计时是否需要显示
        return shouldRunTimer();
    }

    /**
     * The pause button is disabled in statuses 0, 5, 6, 13, 14, 15 and 18.
     */
    private boolean disablePauseButton() {
        //判断暂停按钮是否禁用
        return matchBean.getStatus() == 14
                || matchBean.getStatus() == 13
                || matchBean.getStatus() == 6
                || matchBean.getStatus() == 5
                || matchBean.getStatus() == 15
                || matchBean.getStatus() == 18
                || matchBean.getStatus() == 0;
    }

}
