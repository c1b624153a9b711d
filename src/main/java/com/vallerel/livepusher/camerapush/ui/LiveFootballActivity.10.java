package com.vallerel.livepusher.camerapush.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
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
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback,PusherVideoQualityFragment.OnVideoQualityChangeListener{
    private int scoreA;
    private int scoreB;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private TextView btnRevoke;
    private PopupWindow popupWindow;

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    private void computeScore(boolean isTeamA)
    {
        computeScore(isTeamA,false);
    }

    /**
     * Adds 1, or subtracts 1 when minus is true, to the score field for the current match status.
     * Status codes 0 to 2 go to first half, 3 and 4 to second half, and 7 to 9 to overtime. Any
     * other status changes nothing.
     */
    private void computeScore(boolean isTeamA,boolean minus)
    {
        int a=1;
        if(minus)
        {
            a=-1;
        }
        // Status is read on each comparison instead of once. The branch follows whatever matchBean
        // holds at call time.
        if (matchBean.getStatus() == 0||matchBean.getStatus() == 1 ||matchBean.getStatus() == 2) {
            if (isTeamA)
                teamA.setFirstHalfScore(teamA.getFirstHalfScore()+a);
            else
                teamB.setFirstHalfScore(teamB.getFirstHalfScore()+a);
        } else if (matchBean.getStatus() == 3 ||matchBean.getStatus() == 4) {
            if (isTeamA)
                teamA.setSecondHalfScore(teamA.getSecondHalfScore()+a);
            else
                teamB.setSecondHalfScore(teamB.getSecondHalfScore()+a);
        } else if (matchBean.getStatus() == 7 || matchBean.getStatus()== 8|| matchBean.getStatus() == 9) {
            if (isTeamA)
                teamA.setOverTimeScore(teamA.getOverTimeScore()+a);
            else
                teamB.setOverTimeScore(teamB.getOverTimeScore()+a);
        }
    }


//详细赛事比分接口
    private void getScoreboardInfo() {
        // Fetches the full scoreboard for the current match, then rewrites local events, player
        // states, team fields and the on-screen score from it.
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new RequestService.ObjectCallBack<ScoreboardInfo>() {
            @Override
            public boolean onObjectCache(BaseBean<ScoreboardInfo> result) {
                // Returning false means the cached copy is not used to finish the request.
                return false;
            }

            @Override
            public void onWin(BaseBean<ScoreboardInfo> result) {
                // A null result or null data leaves every field unchanged, and no sync event is
                // posted.
                if (result != null) {
                    if (result.getData() != null) {

                        ScoreboardInfo data = result.getData();
                        if (data.getEventList() != null && data.getEventList().size() > 0) {
                            // Local events and player card and play states for this match are
                            // wiped before the server list is written. The loop below rebuilds
                            // them, so running this again does not double-count cards. This only
                            // happens when the server returns at least one event; an empty list
                            // leaves local data untouched.
                            CommonDBUtil.clearFootMatchEvent(matchBean.getMatchID());
                            CommonDBUtil.resetPlayerStateByMatch(matchBean.getMatchID());
                            for (EventFootBallBean eventFootBallBean : data.getEventList()) {

                                // The fields are marked as server-sourced and their status is
                                // derived from the event time before the row is saved.
                                eventFootBallBean.setFromServer(true);
                                eventFootBallBean.setTimeFromServer();
                                eventFootBallBean.setStatus(eventFootBallBean.getStatusByTime());
                                eventFootBallBean.setStatusName(MatchState.Football.getStatusName(eventFootBallBean.getStatus()));
                                // The id is used as the saveOrUpdate key, so a repeated server
                                // event updates its row instead of adding a second one.
                                eventFootBallBean.saveOrUpdate("id=?", eventFootBallBean.getId());

                            }
                            List<EventFootBallBean> eList = CommonDBUtil.getMatchEventList(matchBean.getMatchID());
                            if (eList != null) {
                                // Walks the stored list from the last index to the first. Each
                                // event only adds to counters or sets a play state, so the order
                                // matters only for substitutions: the last write to the same
                                // player's play state wins.
                                for (int i = eList.size() - 1; i >= 0; i--) {
                                    EventFootBallBean data1 = eList.get(i);
                                    if (data1 != null) {
                                        if (data1.getType() == 3) {
                                            // A missing player state row is skipped silently, so
                                            // events for unknown players still change no counters.
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(data1.getMatchID(),data1.getTeamId(), data1.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setYellowCard(playerState.getYellowCard() + 1);
                                                playerState.save();
                                            }

                                        } else if (data1.getType() == 4) {
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(data1.getMatchID(),data1.getTeamId(), data1.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setRedCard(playerState.getRedCard() + 1);
                                                playerState.setPlayState(0);
                                                playerState.save();
                                            }
                                        } else if (data1.getType() == 5) {
                                            // A type 5 event adds one yellow and one red card
                                            // together. Type 3 adds only a yellow and type 4 only
                                            // a red.
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(data1.getMatchID(),data1.getTeamId(), data1.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setYellowCard(playerState.getYellowCard() + 1);
                                                playerState.setRedCard(playerState.getRedCard() + 1);
                                                playerState.setPlayState(0);
                                                playerState.save();
                                            }
                                        } else if (data1.getType() == 13) {
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(data1.getMatchID(),data1.getTeamId(), data1.getPlayerID());
                                            PlayerStateBean subplayerState = CommonDBUtil.getPlayerState(data1.getMatchID(),data1.getTeamId(), data1.getSubPlayerId());
                                            // Both the outgoing and the incoming player must have
                                            // a state row. If either is missing, neither is
                                            // changed, so the two never drift out of step.
                                            if (playerState != null&&subplayerState != null) {
                                                playerState.setPlayState(0);
                                                playerState.save();
                                                subplayerState.setPlayState(1);
                                                subplayerState.save();
                                            }
                                        }

                                    }
                                }
                            }


                        }

                        FootScoreBean scoreInfoBean = data.getScoreInfoBean();
                        if (scoreInfoBean != null) {
                            // Totals come from getScoreAll, while the per-team score and
                            // first-half fields come from getScore and getScoreHalf. These sets
                            // are kept separate, and only scoreA and scoreB are shown by
                            // showScore.
                            scoreA = scoreInfoBean.getScoreAll().getH();
                            scoreB = scoreInfoBean.getScoreAll().getA();
                            matchBean.setHomeScoreAll(scoreA);
                            matchBean.setAwayScoreAll(scoreB);
                            teamA.setFirstHalfScore(scoreInfoBean.getScoreHalf().getH());
                            teamB.setFirstHalfScore(scoreInfoBean.getScoreHalf().getA());
                            teamA.setScore(scoreInfoBean.getScore().getH());
                            teamB.setScore(scoreInfoBean.getScore().getA());
                            // Status is switched only when the server differs, so an unchanged
                            // status does not re-run changeStatusInMatch.
                            if(scoreInfoBean.getStatus()!=matchBean.getStatus()){
                                changeStatusInMatch(scoreInfoBean.getStatus(),scoreInfoBean.getTimeElapsed());
                            }
                            teamA.setClothesColor(scoreInfoBean.getColour().getH());
                            teamB.setClothesColor(scoreInfoBean.getColour().getA());

                        }

                        // These stat values overwrite whatever the score block above set. For
                        // example, a code 0 entry replaces the score just taken from getScore.
                        if (data.getStatBean() != null && data.getStatBean().getDataList() != null) {
                            FootTechStatBean statBean = data.getStatBean();
                            teamA.setBallControlTime(statBean.getHomeCtrlTime());
                            teamB.setBallControlTime(statBean.getAwayCtrlTime());
                            for (FootTechStatBean.FootTechnology technology : statBean.getDataList()) {
                                boolean isHome;
                                // Team type 0 is the home side, teamA. Any other value is treated
                                // as the away side.
                                if (technology.getTeamType() == 0) {
                                    isHome = true;
                                } else {
                                    isHome = false;
                                }
                                int statValue = technology.getStatValue();

                                // stat codes from the scoreboard technical statistics
                                switch (technology.getStat()) {
                                    case 0:
                                        if (isHome) {
                                            teamA.setScore(statValue);
                                        } else {
                                            teamB.setScore(statValue);
                                        }
                                        break;

                                    case 2:
                                        if (isHome) {
                                            teamA.setOwn(statValue);
                                        } else {
                                            teamB.setOwn(statValue);
                                        }
                                        break;
                                    //点球
                                    case 1:
                                        if (isHome) {
                                            teamA.setNormalPenalty(statValue);
                                        } else {
                                            teamB.setNormalPenalty(statValue);
                                        }
                                        break;

                                    case 4:
                                        if (isHome) {
                                            teamA.setRedCard(statValue);
                                        } else {
                                            teamB.setRedCard(statValue);
                                        }
                                        break;
                                    case 3:
                                        if (isHome) {
                                            teamA.setYellowCard(statValue);
                                        } else {
                                            teamB.setYellowCard(statValue);
                                        }
                                        break;
                                    //射门
                                    case 18:

                                        if (isHome) {
                                            teamA.setShooting(statValue);
                                        } else {
                                            teamB.setShooting(statValue);
                                        }
                                        break;
                                    case 19:
                                        if (isHome) {
                                            teamA.setShepian(statValue);
                                        } else {
                                            teamB.setShepian(statValue);
                                        }
                                        break;
                                    case 10:
                                        if (isHome) {
                                            teamA.setCornerKick(statValue);
                                        } else {
                                            teamB.setCornerKick(statValue);
                                        }
                                        break;
                                    case 104:
                                        if (isHome) {
                                            teamA.setBallControl(statValue);
                                        } else {
                                            teamB.setBallControl(statValue);
                                        }
                                        break;
                                    case 22:
                                        if (isHome) {
                                            teamA.setBallControlRate(statValue);
                                        } else {
                                            teamB.setBallControlRate(statValue);
                                        }
                                        break;
                                    case 5:
                                        if (isHome) {
                                            teamA.setTwoYellowRed(statValue);
                                        } else {
                                            teamB.setTwoYellowRed(statValue);
                                        }
                                        break;
                                }
                            }
                        }
                        showScore();
                        // The sync event is posted after the views are refreshed, and only when
                        // the response carried data. It is not posted on failure or on an empty
                        // result.
                        EventBus.getDefault().post(new DataSyncEvent(true));
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void changeEventScore(TeamFootBallBean teamBall, boolean isTeamA,int type){
        changeEventScore(teamBall, isTeamA, type,false);
    }
    /**
     * The type selects the counter to change. Type 1 changes the opposing team's own-goal count,
     * so an own goal credited to teamA is recorded on teamB. Type 2 changes the plain score, and
     * type 3 changes the penalty score. Other types change no counter.
     */
    private void changeEventScore(TeamFootBallBean teamBall, boolean isTeamA,int type,boolean minus){
        // Under status 11 the type-based counters are skipped. Only the penalty score and no
        // per-period total is changed.
        if(matchBean.getStatus()!=11){
            switch (type){
                case 1:
                    if (isTeamA){
                        if(minus){
                            teamB.reduceOwnScore();
                        } else {
                            teamB.addOwnScore();
                        }
                    } else {
                        if(minus){
                            teamA.reduceOwnScore();
                        } else {
                            teamA.addOwnScore();
                        }
                    }
                    break;
                case 2:
                    if(minus){
                        teamBall.reduceScore();
                    } else {
                        teamBall.addScore();
                    }
                    break;
                case 3:
                    if(minus){
                        teamBall.reduceNormalPenaltyScore();
                    } else {
                        teamBall.addNormalPenaltyScore();
                    }
                    break;
            }
        }

        // Outside status 11, the scoring side's total is also adjusted for the current status,
        // through the add and sub score helpers.
        if(matchBean.getStatus()==11){
            if(minus){
                teamBall.reducePenaltyScore();
            } else {
                teamBall.addPenaltyScore();
            }
        } else {
            if (isTeamA){
                if(minus){
                    subScoreA(matchBean.getStatus());
                } else {
                    addScoreA(matchBean.getStatus());
                }
            } else {
                if (minus){
                    subScoreB(matchBean.getStatus());
                } else {
                    addScoreB(matchBean.getStatus());
                }
            }
        }



    }

    /**
     * Stamps the event with one timestamp for both create and update times. It marks the event
     * upload status as 0 and records the score text at this moment before saving it.
     */
    private void saveEventLocal(boolean isTeamA, EventFootBallBean event) {
        String date24 = TimeUtils.getDate24();
        event.setCreateTime(date24);
        event.setUpdateTime(date24);
        event.setmUploadStatus(0);
        // The stored score adds each team's penalty count to its running total. For example,
        // scoreA 2 with teamA penalty 4, and scoreB 2 with teamB penalty 3, gives "6-5".
        event.setScore(scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty()));
        event.save();
        // The revoke button is shown after the first saved event and is never hidden here.
        if (btnRevoke.getVisibility() == View.INVISIBLE) {
            btnRevoke.setVisibility(View.VISIBLE);
        }
        updateStatusText(isTeamA, event.getTypeName());

        // Any open popup is closed once the event is stored.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * The null checks let this run before the score views exist. The watermark is refreshed on
     * every call.
     */
    private void showScore() {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
        updateWaterMark();
    }

    private boolean shouldRunTimer() {
        // The timer runs only for these listed status codes. Any status not listed stops it.
        if (matchBean.getStatus() == 1 || matchBean.getStatus() == 3 || matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 16) {
            return true;
        }
        return false;
    }

    private boolean disablePauseButton() {
        // The pause button is disabled for these listed status codes.
        if (matchBean.getStatus() == 14 || matchBean.getStatus() == 13 || matchBean.getStatus() == 6 || matchBean.getStatus() == 5 || matchBean.getStatus() == 15 || matchBean.getStatus() == 18 || matchBean.getStatus() == 0) {
            return true;
        }
        return false;
    }

}
