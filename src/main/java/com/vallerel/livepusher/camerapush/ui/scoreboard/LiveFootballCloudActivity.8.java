package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.view.View;
import android.webkit.WebView;

import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commonevent.DataSyncEvent;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.football.LineupSettingDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.LiveChatView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private Dialog netErrorRetryDialog, dialog;
    private MatchStatusChecker statusChecker;
    private ReminderDialog startPushRemindDialog;
    private WebView webCover;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private FootballCommandManager commandManager;
    private MatchListDataBean matchBean;
    private boolean needUpdateMatchList;
    private int scoreA, scoreB;
    private boolean enablePusher;
    private BroadcastReceiver mReceiver;
    private TimerView timerView;

    private ChatBlockListDialog chatBlockListDialog;

    private LineupSettingDialog lineupSettingDialog;
    private ADManageDialog adManageDialog;

    private CameraPush mLivePusher;

    private ShareMatchHelper shareMatchHelper;
    private LiveFBOptionButtonHolder optionHolder;

    private TimerView.TimerRunningListener timerRunningListener;
    private LiveChatView liveChatView;
    private RingMatchDialog ringMatchDialog;

    private boolean isStatusChanged = false, isGameTimeChanged = false;


    /**
     * Builds the save request for the given status, picking the start time of the matching period.
     * Calling it also clears isStatusChanged and isGameTimeChanged, so build it only when the save
     * will actually be sent.
     */
    private MatchInfoParam getSaveScoreParam(int status) {
        MatchInfoParam param = new MatchInfoParam();
        param.setMatchId(getMatchId());
        param.setMatchStatus(status);
        long startTime;
        switch (status) {
            case 9:
                startTime = matchBean.getOverSecondStartTime();
                break;
            case 8:
                startTime = matchBean.getOverFirstStartTime();
                break;
            case 3:
                startTime = matchBean.getSecondHalfStartTime();
                break;
            case 1:
            case 2:
                startTime = matchBean.getFirstHalfStartTime();
                break;
            default:
                startTime = 0;
                break;
        }
        // A status with no matching period, or a period whose start was never recorded (0), falls
        // back to the current Beijing time, so the tee time is never empty.
        if (startTime == 0) {
            startTime = TimeUtils.getBJTimeStamp();
        }
        param.setTeeTime(TimeUtils.timeStampToString(startTime, "yyyy-MM-dd HH:mm:ss"));

        // A colour of 0 or below counts as unset, so home defaults to enum 2 and away to 4.
        if (matchBean.getHomeClothesColor() > 0) {
            param.setHomeColorEnum(matchBean.getHomeClothesColor());
        } else {
            param.setHomeColorEnum(2);
        }

        if (matchBean.getAwayClothesColor() > 0) {
            param.setAwayColorEnum(matchBean.getAwayClothesColor());
        } else {
            param.setAwayColorEnum(4);
        }
        isStatusChanged = false;
        isGameTimeChanged = false;
        return param;
    }

    @Override
    public void finish() {
        // Stops the preview and saves push settings before the match record is written and the
        // live room is closed.
        if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
                mLivePusher.stopPreview();
            }
            if (webCover != null)
                webCover.clearCache(true);
            savePushSetting();
        }

        timerRunningListener = null;
        if (matchBean != null) {
            // Records the current status as the last status so the next launch can compare against
            // it.
            matchBean.setLastStatus(matchBean.getStatus());
            matchBean.saveOrUpdate("matchID=?", matchBean.getMatchID() + "");
        }

        setResult();
        if (timerView != null) {
            if (timerView.isRunning()) {
                timerView.stop();
            }
            matchBean.setTimerTime(timerView.getTotalTime());
        }
        cancelWaterMarkRunnable();
        // While still pushing, the exit is handed to closeLiveRoomAndExit and super.finish() is
        // skipped here, so the room is closed before the activity goes.
        if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPushing()) {
                closeLiveRoomAndExit();
                return;
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Posts the list refresh at most once, then clears the flag so a second onDestroy path
        // cannot post it again.
        if (needUpdateMatchList) {
            EventBus.getDefault().post(new ListUpdateEvent());
            needUpdateMatchList = false;
        }

        shareMatchHelper.destroy();
        if (statusChecker != null) {
            statusChecker.release();
        }

        BroadCastUtils.unRegist(this, mReceiver);
        mReceiver = null;
        releasePush();
        if (timerView != null && timerView.isRunning()) {
            timerView.stop();
        }
        hidePoorNetworkDialog();
        cancelWaterMarkRunnable();
        if (optionHolder != null) {
            optionHolder.onDestroy();
        }
        // destroy() is only reached when a preview was started. A pusher that never previewed is
        // left as it is.
        if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
            mLivePusher.stopPreview();
            mLivePusher.destroy();
        }
        cancelDialog();
        if (webCover != null)
            webCover.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRollBackEvent(EventRollbackEvent event) {
        // Drops the cached command for the rolled-back event, then refreshes the latest-event text
        // on both sides.
        if (event != null) {
            final EventFootBallBean bean = event.getBean();
            commandManager.removedCachedCommand(getMatchId(), bean.getCommandId());
            setShowLatestEvent();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent event) {
        // Reloads the scoreboard only when the sync reports that data has not been loaded yet.
        if (event != null && !event.isDataLoaded()) {
            getScoreboardInfo();
        }
    }

    private void releasePush() {
        // The four push channels are keyed by match id, so there is nothing to release before
        // matchBean exists.
        if (matchBean != null) {
            PushUtils.I().releaseFootballScore(getMatchId());
            PushUtils.I().releaseFootballTech(getMatchId());
            PushUtils.I().releaseFootballEvent(getMatchId());
            PushUtils.I().releaseFootballLineup(getMatchId());
        }
    }

    private void cancelDialog() {
        //取消对话框
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        hideLoadingDialog();

        if (netErrorRetryDialog != null) {
            netErrorRetryDialog.dismiss();
        }
        if (lineupSettingDialog != null && lineupSettingDialog.isShowing()) {
            lineupSettingDialog.dismiss();
        }
        if (liveChatView != null) {
            liveChatView.destroy();
        }
        if (adManageDialog != null) {
            adManageDialog.dismiss();
        }
        if (startPushRemindDialog != null) {
            startPushRemindDialog.dismiss();
        }
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
    }

    private void subScoreA(int status) {
        // Penalty-shootout goals (status 11) are counted separately, so the running score is left
        // alone.
        if (status == 11) {
            //点球大战比分的计算和普通比分不关联
            return;
        }
        // The score never goes below 0, even when undoing more goals than were counted.
        if (scoreA > 0) {
            scoreA--;
        }
        matchBean.setHomeScoreAll(scoreA);
    }

    private void addScoreA(int status) {
        if (status == 11) {
            //点球大战比分的计算和普通比分不关联
            return;
        }
        // No upper bound. The value is mirrored into matchBean at once so the two stay equal.
        scoreA++;
        matchBean.setHomeScoreAll(scoreA);
    }

    private void subScoreB(int status) {
        if (status == 11) {
            return;
        }
        if (scoreB > 0) {
            scoreB--;
        }
        matchBean.setAwayScoreAll(scoreB);
    }

    private void addScoreB(int status) {
        if (status == 11) {
            return;
        }
        scoreB++;
        matchBean.setAwayScoreAll(scoreB);
    }


    private void rollbackEvent(final EventFootBallBean footEventBean) {
        // Local state is only rolled back after the server confirms the removal. On failure
        // nothing changes, so the screen keeps matching the server.
        commandManager.removeCommand(String.valueOf(footEventBean.getMatchID()), footEventBean.getCommandId(), new FootballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventFootBallBean bean) {
                rollbackData(footEventBean);
                // The event order counter is kept at 0 or above.
                if (matchBean.getMaxEventOrder() > 0) {
                    matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
                }
                setShowLatestEvent();
                saveMatchInfo();
            }

            @Override
            public void onRemoveFailed(int code, String errorMsg) {
            }
        });
    }

    private void addEvent2Server(EventFootBallBean bean) {
        postCommand(bean, true);
    }

    private void rollbackData(EventFootBallBean bean) {
        // Deletes the stored command and restores player state before the counters are reversed,
        // so each undo mirrors how the event was first applied.
        CommonDBUtil.removeFootballCommand(String.valueOf(bean.getMatchID()), bean.getCommandId());
        restorePlayerState(bean);
        //按事件类型撤销比分与技术统计
        switch (bean.getType()) {
            case 2://乌龙球
                // An own goal undone for teamType 0 lowers the home score but reduces the own-goal
                // tally on teamB, and the reverse for the other side.
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    // Shootout events (status 11) skip the per-team score and shot counters. They
                    // are handled by the penalty branch further down.
                    if (bean.getStatus() != 11) {
                        teamB.reduceOwnScore();
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceOwnScore();
                    }
                }
                showScore();
                break;
            case 1://点球进球
                // A penalty goal also counted as a shot, so the shot total is reduced together
                // with the score.
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceNormalPenaltyScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamB.reduceNormalPenaltyScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;
            case 0://进球
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamB.reduceScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;

            case 8:
                if (bean.getTeamType() == 0) {
                    // During a shootout this event counts as a missed penalty. Otherwise it is
                    // taken off the off-target count.
                    if (bean.getStatus() == 11) {
                        teamA.setPenaltyMissed(teamA.getPenaltyMissed() - 1);
                    } else
                        teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    if (bean.getStatus() == 11) {
                        teamB.setPenaltyMissed(teamB.getPenaltyMissed() - 1);
                    } else
                        teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            case 10://角球
                if (bean.getTeamType() == 0) {
                    teamA.setCornerKick(teamA.getCornerKick() - 1);

                } else {
                    teamB.setCornerKick(teamB.getCornerKick() - 1);
                }
                break;
            case 106://控球
                if (bean.getTeamType() == 0) {
                    teamA.setBallControl(teamA.getBallControl() - 1);
                } else {
                    teamB.setBallControl(teamB.getBallControl() - 1);
                }
                break;
            case 110://犯规
                if (bean.getTeamType() == 0) {
                    teamA.setFoul(teamA.getFoul() - 1);

                } else {
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 20:
                if (bean.getTeamType() == 0) {
                    teamA.reduceAttack();
                } else {
                    teamB.reduceAttack();
                }
                break;
            case 21:
                if (bean.getTeamType() == 0) {
                    // This type raised both attack and dangerous attack, so both are reduced.
                    teamA.reduceAttack();
                    teamA.reduceDangerOffense();
                } else {
                    teamB.reduceAttack();
                    teamB.reduceDangerOffense();
                }
                break;
            case 3: //黄牌
                // Every card also counted as a foul, so the foul total drops together with the
                // card.
                if (bean.getTeamType() == 0) {
                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 4: //红牌
                if (bean.getTeamType() == 0) {
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 5: //二黄变红
                // A second-yellow red raised the two-yellow count, the yellow count, the red count
                // and the foul count, so all four are reduced.
                if (bean.getTeamType() == 0) {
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
            case 18:
                if (bean.getTeamType() == 0) {
                    teamA.setShooting(teamA.getShooting() - 1);
                } else {
                    teamB.setShooting(teamB.getShooting() - 1);
                }
                break;
            case 19:
                if (bean.getTeamType() == 0) {
                    teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            case -100:
                if (bean.getTeamType() == 0) {
                    teamA.setLoss_ball(teamA.getLoss_ball() - 1);
                } else
                    teamB.setLoss_ball(teamB.getLoss_ball() - 1);
                break;
        }

        // For score events, the period tally is reduced as well, chosen by the status the event
        // was recorded in. Shootout and extra-time goals also lower the match's over-time count.
        if (bean.isScoreRelative()) {
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                if (bean.getTeamType() == 0)
                    teamA.reduceFirstHalfScore();
                else
                    teamB.reduceFirstHalfScore();
            } else if (bean.getStatus() == 3 || bean.getStatus() == 4) {
                if (bean.getTeamType() == 0)
                    teamA.reduceSecondHalfScore();
                else
                    teamB.reduceSecondHalfScore();
            } else if (bean.getStatus() == 11) {
                if (bean.getTeamType() == 0)
                    teamA.reducePenaltyScore();
                else
                    teamB.reducePenaltyScore();

                matchBean.reduceOverTimeCount();
            } else if (bean.getStatus() == 7 ||
                    bean.getStatus() == 8 ||
                    bean.getStatus() == 9) {
                if (bean.getTeamType() == 0)
                    teamA.setOverTimeScore(teamA.getOverTimeScore() - 1);
                else
                    teamB.setOverTimeScore(teamB.getOverTimeScore() - 1);
                matchBean.reduceOverTimeCount();
            }
        }

        // The stored score is each side's running score plus its getPenalty() total. For example,
        // scoreA 2 with home penalty 3 and scoreB 1 with away penalty 4 gives "5-5".
        bean.setScore((scoreA + teamA.getPenalty()) + "-" + (scoreB + teamB.getPenalty()));
    }


    /**
     * 刷新主客队的最新事件文字
     */
    private void setShowLatestEvent() {
        // Passing an empty string for both sides refreshes home and away together.
        updateStatusText(true, "");
        updateStatusText(false, "");
    }

}
