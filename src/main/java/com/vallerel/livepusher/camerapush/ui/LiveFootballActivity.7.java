package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonevent.DataSyncEvent;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback,
        PusherVideoQualityFragment.OnVideoQualityChangeListener {

    private PopupWindow popupWindow;
    private Dialog dialog;
    private boolean isMatchReset = false;

    private EventFootBallBean eventFootBallBean;


    /**
     * 队伍A分
     */
    private int scoreA;
    /**
     * 队伍B
     */
    private int scoreB;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private Dialog netErrorRetryDialog;

    private MatchListDataBean matchBean = new MatchListDataBean();

    /**
     * Status 11 is the penalty shootout; those goals never change the running total. The score
     * never goes below 0, but the home total is always written back, even when nothing changed.
     */
    private void subScoreA(int status) {
        if (status == 11) {
            return;
        }
        if (scoreA > 0) {
            scoreA -= 1;
        }
        matchBean.setHomeScoreAll(scoreA);
    }

    /**
     * The same status 11 guard applies as in subScoreA, so shootout goals are kept out of the
     * running total.
     */
    private void addScoreA(int status) {
        if (status == 11) {
            return;
        }
        scoreA += 1;
        matchBean.setHomeScoreAll(scoreA);
    }


    private void subScoreB(int status) {
        if (status == 11) {
            return;
        }
        if (scoreB > 0) {
            scoreB -= 1;
        }
        matchBean.setAwayScoreAll(scoreB);
    }

    private void addScoreB(int status) {
        if (status == 11) {
            return;
        }
        scoreB += 1;
        matchBean.setAwayScoreAll(scoreB);
    }


    private void rollbackEvent(EventFootBallBean eventFootBallBean) {
        rollbackEvent(eventFootBallBean, false);
    }


    /**
     * Undoes one recorded event: local rows, player state, team stats, the match's event order
     * counter, the latest-event display and the stored score. A null event does nothing. When
     * isReset is true the "deldataList" save is skipped, so nothing is queued for the server.
     */
    private void rollbackEvent(EventFootBallBean eventFootBallBean, boolean isReset) {
        if (eventFootBallBean == null) {
            return;
        } else {
            rollbackData(eventFootBallBean);
            // The event order counter is kept at zero or above; undoing when it is already 0
            // leaves it at 0.
            if (matchBean.getMaxEventOrder() > 0) {
                matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
            }

            if (!isReset) {
                saveFootBallEvent(eventFootBallBean, "deldataList");
            }

            setShowLatestEvent();
            saveFootScore();
        }

    }

    private void addEvent2Server(EventFootBallBean eventFootBallBean) {
        saveFootBallEvent(eventFootBallBean, "adddataList");
    }

    /**
     * Reverses one event's effect on the teams. The local rows for the event id are removed before
     * any counters change. An unlisted type only gets its rows deleted, its player state restored
     * and its score string rewritten.
     */
    private void rollbackData(EventFootBallBean eventFootBallBean) {
        CommonDBUtil.deleteAllEventById(eventFootBallBean.getId());

        restorePlayerState(eventFootBallBean);

        switch (eventFootBallBean.getType()) {
            case 0://进球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    // During the shootout (status 11) the totals, goal counts and shots were never
                    // raised, so only the shootout tally is lowered further down.
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();

                break;
            case 1://点球进球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceNormalPenaltyScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceNormalPenaltyScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;
            // An own goal is credited to the team whose teamType is recorded on the event, while
            // the own-goal count is taken off the other team.
            case 2://乌龙球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceOwnScore();
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceOwnScore();
                    }
                }
                showScore();
                break;
            case 4://红牌
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 3://黄牌
                if (eventFootBallBean.getTeamType() == 0) {

                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            // Two yellows turning into a red were counted once in each of the two-yellow, yellow,
            // red and foul tallies, so all four are lowered.
            case 5://两黄变红
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setTwoYellowRed(teamA.getTwoYellowRed() - 1);
                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setTwoYellowRed(teamB.getTwoYellowRed() - 1);
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 21://危险进攻
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceAttack();
                    teamA.reduceDangerOffense();
                } else {
                    teamB.reduceAttack();
                    teamB.reduceDangerOffense();
                }

                break;
            case 20://进攻
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceAttack();
                } else {
                    teamB.reduceAttack();
                }


                break;
            case 18://射门
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setShooting(teamA.getShooting() - 1);
                } else {
                    teamB.setShooting(teamB.getShooting() - 1);
                }
                break;
            case 19://射偏
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            // At status 11 this event counts as a missed shootout penalty, otherwise as a shot off
            // target.
            case 106:
                if (eventFootBallBean.getTeamType() == 0) {
                    if (eventFootBallBean.getStatus() == 11) {//点球大战
                        teamA.setPenaltyMissed(teamA.getPenaltyMissed() - 1);
                    } else {
                        teamA.setShepian(teamA.getShepian() - 1);
                    }

                } else {
                    if (eventFootBallBean.getStatus() == 11) {//点球大战
                        teamB.setPenaltyMissed(teamB.getPenaltyMissed() - 1);
                    } else {
                        teamB.setShepian(teamB.getShepian() - 1);
                    }
                }
                break;
            case 110://犯规
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 8://角球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setCornerKick(teamA.getCornerKick() - 1);
                } else {
                    teamB.setCornerKick(teamB.getCornerKick() - 1);
                }
                break;
            case -100://丢失控球权
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setLoss_ball(teamA.getLoss_ball() - 1);
                } else {
                    teamB.setLoss_ball(teamB.getLoss_ball() - 1);
                }
                break;
            case 10://控球权
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setBallControl(teamA.getBallControl() - 1);
                } else {
                    teamB.setBallControl(teamB.getBallControl() - 1);
                }
                break;
        }

        // Half-time and overtime tallies are reversed only for score-relative events, after the
        // type switch has already adjusted the total and shot counts.
        if (eventFootBallBean.isScoreRelative()) {
            //半场之间的比分
            if (eventFootBallBean.getStatus() == 1 || eventFootBallBean.getStatus() == 2)//上半场进球
            {
                //上半场进球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceFirstHalfScore();
                } else {
                    teamB.reduceFirstHalfScore();
                }
            } else if (eventFootBallBean.getStatus() == 3 || eventFootBallBean.getStatus() == 4) {
                //常规赛下半场进球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceSecondHalfScore();
                } else {
                    teamB.reduceSecondHalfScore();
                }

            } else if (eventFootBallBean.getStatus() == 11)//点球大战进球
            {
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reducePenaltyScore();
                } else {
                    teamB.reducePenaltyScore();
                }
                //点球大战不减总比分
                matchBean.reduceOverTimeCount();
            } else if (eventFootBallBean.getStatus() == 7 || eventFootBallBean.getStatus() == 8 || eventFootBallBean.getStatus() == 9)//加时赛进球
            {
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setOverTimeScore(teamA.getOverTimeScore() - 1);
                } else {
                    teamB.setOverTimeScore(teamB.getOverTimeScore() - 1);
                }
                matchBean.reduceOverTimeCount();
            }
        }


        // The score string shown on the event adds each team's penalty tally to its running score,
        // so while a shootout goal is being undone only the penalty part changes. For example,
        // scoreA 2 with penalty 3 and scoreB 2 with penalty 4 gives "5-6".
        eventFootBallBean.setScore(((scoreA + teamA.getPenalty()) + "-" +
                (scoreB + teamB.getPenalty())));

    }

    /**
     * Declared down here, but it is still set up at construction, like teamA.
     */
    private TeamFootBallBean teamB = new TeamFootBallBean();

    /**
     * Runs on the main thread. The scoreboard is only fetched again when the sync reports that
     * data has not been loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent dataSyncEvent) {
        if (dataSyncEvent != null) {
            if (!dataSyncEvent.isDataLoaded()) {
                getScoreboardInfo();
            }
        }

    }

    /**
     * Reloads the most recent stored event for this match into eventFootBallBean. On a query error
     * the old value is kept, but both status texts are still cleared.
     */
    private void setShowLatestEvent() {
        try {
            eventFootBallBean = LitePal.
                    where("matchID=?", matchBean.getMatchID() + "").
                    findLast(EventFootBallBean.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatusText(true, "");
        updateStatusText(false, "");
    }


    /**
     * Each call builds a new dialog and replaces the dialog field, which onBackPressed checks.
     */
    private void showExitDialog() {
        View view = View.inflate(mContext, R.layout.exit_score_ball, null);
        dialog = new AlertDialog.Builder(mContext).setView(view).create();
        MethodBean.setLayoutMargin(view.findViewById(R.id.tv_tips1), 0, DP_10, 0, DP_3);
        TextView tv_exit = view.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tv_exit, DP_150, DP_40);
        MethodBean.setLayoutMargin(tv_exit, 0, DP_12, 0, DP_10);
        tv_exit.setOnClickListener(this);
        TextView tv_end = view.findViewById(R.id.tv_end);
        MethodBean.setViewWidthAndHeightLinearLayout(tv_end, DP_150, DP_40);
        tv_end.setOnClickListener(this);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setLayoutMargin(tv_cancel, 0, DP_10, 0, DP_10);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back closes whichever overlay is open, checked in order: popup, network retry dialog, then
     * exit dialog. Only when none is showing does it open the exit dialog, so back never leaves
     * the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else if (this.netErrorRetryDialog != null && this.netErrorRetryDialog.isShowing()) {
            this.netErrorRetryDialog.dismiss();
        } else if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            showExitDialog();
        }
    }

    /**
     * Reports the match state to the caller. A reset takes priority over the isRemove flag, and
     * only one of the two is set. The statuses 19, 6, 14, 4 and 18 mark the match as removable.
     */
    private void setResult() {
        if (matchBean != null) {
            boolean isRemove = matchBean.getStatus() == 19
                    || matchBean.getStatus() == 6
                    || matchBean.getStatus() == 14
                    || matchBean.getStatus() == 4
                    || matchBean.getStatus() == 18;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());

            if (isMatchReset) {
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", isRemove);
            }

            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }
}
