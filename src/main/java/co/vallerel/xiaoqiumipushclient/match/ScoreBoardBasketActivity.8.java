package co.vallerel.xiaoqiumipushclient.match;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;

import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.Countable;
import com.vallerel.commonbean.CourtBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.StaffUmpireBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.UploadBasketScoreBean;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.utils.BroadCastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球计分板
 */
@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {


    private MatchListDataBean matchDataBean;

    private TextView tvTeamZantingLeft;
    private TextView tvTeamZantingRight;
    private TextView tvTeamFanguiLeft;
    private TextView tvTeamFanguiRight;

    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private Dialog dialog;

    private int teamAScore;
    private int teamBScore;
    private int pauseCountA;
    private int pauseCountB;
    private TimerView timerView;
    private TextView eventText;
    private boolean scoreUploadFailed;

    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();

    private List<PeriodBean> periodList = new ArrayList<>();
    //是否是编辑模式
    private boolean isEditMode = false;
    //是否为重新上传
    private boolean reUpload = false;

    private PermissionQRCodeDialog qrcodeDialog = null;
    //重置比赛
    private boolean isMatchReset = false;

    private long computeSectionTime() {
        long sectionTime;
        switch (matchDataBean.getStatus()) {
            case 1:
            case 2:
                // Each quarter has a pair of status codes (1/2, 3/4, 5/6, 7/8, overtime 10/11)
                // that share one section start timestamp, and both codes map to the same start
                // time. A start time of 0 means the section never started and gives 0 elapsed. The
                // result is clamped at 0 so a start time ahead of the clock never goes negative.
                sectionTime = matchDataBean.getSectionStartTime1() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime1() : 0;
                break;
            case 3:
            case 4:
                sectionTime = matchDataBean.getSectionStartTime2() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime2() : 0;
                break;
            case 5:
            case 6:
                sectionTime = matchDataBean.getSectionStartTime3() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime3() : 0;
                break;
            case 7:
            case 8:
                sectionTime = matchDataBean.getSectionStartTime4() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime4() : 0;
                break;
            case 10:
            case 11:
                sectionTime = matchDataBean.getSectionOverTime() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionOverTime() : 0;
                break;
            default:
                sectionTime = 0;
        }
        return Math.max(0, sectionTime);

    }


    private void saveBasketScore(final int status) {
        UploadBasketScoreBean bean = new UploadBasketScoreBean();
        bean.setMatchID(matchDataBean.getMatchID());
        StaffUmpireBean staffUmpireBean = new StaffUmpireBean();
        staffUmpireBean.setId(matchDataBean.getStaffUmpireId());
        staffUmpireBean.setName(matchDataBean.getStaffUmpireName());
        bean.setStaffUmpire(staffUmpireBean);
        //第一节小节比分
        ScoreBean scoreOne = new ScoreBean();
        scoreOne.setH(teamA.getFirstPeriodScore());
        scoreOne.setA(teamB.getFirstPeriodScore());
        bean.setScoreOne(scoreOne);
        //第二节小节比分
        ScoreBean scoreTwo = new ScoreBean();
        scoreTwo.setH(teamA.getSecondPeriodScore());
        scoreTwo.setA(teamB.getSecondPeriodScore());
        bean.setScoreTwo(scoreTwo);
        //第三节小节比分
        ScoreBean scoreThree = new ScoreBean();
        scoreThree.setH(teamA.getThirdPeriodScore());
        scoreThree.setA(teamB.getThirdPeriodScore());
        bean.setScoreThree(scoreThree);
        //第四节小节比分
        ScoreBean scoreFour = new ScoreBean();
        scoreFour.setH(teamA.getFourPeriodScore());
        scoreFour.setA(teamB.getFourPeriodScore());
        bean.setScoreFour(scoreFour);
        //加时比分
        ScoreBean scoreOT = new ScoreBean();
        scoreOT.setH(teamA.getOverTimeScore());
        scoreOT.setA(teamB.getOverTimeScore());
        bean.setScoreOT(scoreOT);
        //总得分
        ScoreBean scoreAll = new ScoreBean();
        scoreAll.setH(teamAScore);
        scoreAll.setA(teamBScore);
        bean.setScoreAll(scoreAll);
        //赢的队伍id
        if (teamAScore > teamBScore) {
            bean.setWinningParty(teamA.getTeamID());
        } else if (teamAScore < teamBScore) {
            bean.setWinningParty(teamB.getTeamID());
        }
        //比赛状态
        bean.setStatus(status);

        bean.setPaused(matchDataBean.isPaused());
        bean.setPausedType(matchDataBean.getPausedType());
        //场地信息
        CourtBean courtBean = new CourtBean();
        courtBean.setId(matchDataBean.getCourtId());
        courtBean.setName(matchDataBean.getCourtName());
        bean.setCourt(courtBean);
        //当前时间
        bean.setTime(timerView.getTotalTime());

        if (matchDataBean.getHomeClothesColor() > 0) {
            bean.setHomeClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
        } else {
            bean.setHomeClothesColor(teamA.getClothesColor());
        }
        if (matchDataBean.getAwayClothesColor() > 0) {
            bean.setAwayClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
        } else {
            bean.setAwayClothesColor(teamB.getClothesColor());
        }
        // Status 9 is the final save, so only it shows the blocking loading dialog. Any earlier
        // dialog is dismissed first so the reference is not lost while it is still showing. onDone
        // dismisses it.
        if (status == 9) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CenterLoadingDialog(this);
            dialog.show();
        }
        NetworkFactory.saveBasketScore(this, new Gson().toJson(bean), new RequestService.ObjectCallBack<Object>() {

            @Override
            public boolean onObjectCache(BaseBean<Object> cache) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> response) {
                // On a normal upload a toast appears only for a non-200 reply that carries a
                // message. On a re-upload any message is shown, including a success.
                if (!reUpload) {
                    if (response.getCode() != 200 && !TextUtils.isEmpty(response.getMsg())) {
                        showToast(response.getMsg());
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        showToast(response.getMsg());
                    }
                }
                // A non-200 reply counts as failed even though the request reached the server;
                // this flag drives the failed icon.
                scoreUploadFailed = response.getCode() != 200;
                reUpload = false;
                // After the final save the match is stored locally as finished. The screen stays
                // open in edit mode so editing can continue. Status 13 always closes the screen.
                if (status == 9) {
                    matchDataBean.setMatchStatus(2);
                    matchDataBean.setTimerTime(timerView.getTotalTime());
                    matchDataBean.setHomeScoreAll(teamAScore);
                    matchDataBean.setAwayScoreAll(teamBScore);
                    matchDataBean.setStatus(9);
                    DBUtil.saveUpdateMatch(matchDataBean);
                    if(!isEditMode) {
                        finish();
                    }
                } else if (status == 13) {
                    finish();
                }
                setShowFailedIcon();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                //通信失败保存到本地，结束比赛

                scoreUploadFailed = false;
                if (status == 9) {
                    BroadCastUtils.sendBasketballAction(mContext);

                    matchDataBean.setMatchStatus(2);
                    matchDataBean.setTimerTime(timerView.getTotalTime());
                    matchDataBean.setHomeScoreAll(teamAScore);
                    matchDataBean.setAwayScoreAll(teamBScore);
                    matchDataBean.setStatus(9);
                    DBUtil.saveUpdateMatch(matchDataBean);

                    finish();
                }

                setShowFailedIcon();
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Falls through on purpose, so both request codes reload the team player data.
            case 1001:

            case 1002:
                getBaskTeamPlayerData();
                break;
            default:
                break;
        }
    }




    //添加队伍上场队员
    private void addTeamPlayers(List<PlayerBasketDataBean> data, boolean isTeamALeft) {
        int teamPlayerCount = isTeamALeft ? leftPlayers.size() : rightPlayers.size();
        for (PlayerBasketDataBean playerDataBean : data) {
            playerDataBean.setMatchId(matchDataBean.getMatchID());
            playerDataBean.setCompetitionID(matchDataBean.getCompetitionID());
            playerDataBean.setCompetitionName(matchDataBean.getCompetitionName());
            playerDataBean.setSubstitution(true);
            // The first five players a team gets, counting those already in the list, start on
            // court with playingTime 1 and onTime set to the current timer reading; the rest go to
            // the bench. Example: with 3 already present, adding 4 puts 2 on court and 2 on the
            // bench.
            if (teamPlayerCount < 5) {
                playerDataBean.setIsEnterTheField(1);
                playerDataBean.setPlayingTime(1);
                if (timerView != null) {
                    playerDataBean.setOnTime(timerView.getTotalTime());
                }
            } else {
                playerDataBean.setIsEnterTheField(0);
            }
            playerDataBean.setmUploadStatus(0);
            if (isTeamALeft) {
                playerDataBean.setTeamID(teamA.getTeamID());
                playerDataBean.setTeamName(teamA.getTeamName());
                playerDataBean.setHomeOrAway(0);
            } else {
                playerDataBean.setTeamID(teamB.getTeamID());
                playerDataBean.setTeamName(teamB.getTeamName());
                playerDataBean.setHomeOrAway(1);
            }
            teamPlayerCount++;
        }
        if (isTeamALeft) {
            leftPlayers.addAll(data);
        } else {
            rightPlayers.addAll(data);
        }
        // The flag is inverted here, so the view refresh gets true for the right side.
        setPlayerView(!isTeamALeft);
    }

    private String getQuarterName() {
        // The first period whose type matches the current status gives the name. If none matches,
        // including when the list is empty, the match counts as not started.
        for (PeriodBean bean : periodList) {
            if (matchDataBean.getStatus() == bean.periodType) {
                return bean.periodName;
            }
        }
        return "未开始";
    }

    private void setResult() {
        if (matchDataBean != null) {
            // These are the end states that tell the caller to remove the match from its list.
            // When the match has been reset, isReset is sent instead of isRemove.
            boolean shouldRemove = matchDataBean.getStatus() == 13
                    || matchDataBean.getStatus() == 13
                    || matchDataBean.getStatus() == 15
                    || matchDataBean.getStatus() == 9
                    || matchDataBean.getStatus() == 17;

            Intent intent = new Intent();
            // A paused match reports -200 as its state and adds the pause type, in place of the
            // real status.
            if (matchDataBean.isPaused()) {
                intent.putExtra("matchState", -200);
                intent.putExtra("matchPauseType", matchDataBean.getPausedType());
            } else {
                intent.putExtra("matchState", matchDataBean.getStatus());
            }
            if (isMatchReset) {
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", shouldRemove);
            }
            intent.putExtra("matchBean", matchDataBean);
            ScoreBoardBasketActivity.this.setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void finish() {
        // The QR dialog is dismissed and the sync callbacks are removed before leaving, so neither
        // outlives the activity. setResult must run before super.finish() for the caller to
        // receive the result.
        if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
            qrcodeDialog.dismiss();
        }
        if (myHandler != null) {
            myHandler.removeCallbacks(localDataSyncRunnable);
        }
        setResult();
        super.finish();

    }


    private void addTeamQuarterScore(TeamBasketDataBean team, int score, int status) {
        // Uses the same pairing of status codes to quarter as computeSectionTime. Any other
        // status, including 9, changes only the full-game total in the caller and no quarter
        // score. Each quarter score is floored at 0, so undoing more points than were recorded
        // stops at 0.
        switch (status) {

            case 1:
            case 2:
                team.setFirstPeriodScore(Math.max(0, team.getFirstPeriodScore() + score));
                break;
            case 3:
            case 4:
                team.setSecondPeriodScore(Math.max(0, team.getSecondPeriodScore() + score));
                break;
            case 5:
            case 6:
                team.setThirdPeriodScore(Math.max(0, team.getThirdPeriodScore() + score));
                break;
            case 7:
            case 8:
                team.setFourPeriodScore(Math.max(0, team.getFourPeriodScore() + score));
                break;
            case 10:
            case 11:
                team.setOverTimeScore(Math.max(0, team.getOverTimeScore() + score));
                break;
            default:
                break;
        }
    }

    /**
     * 显示球员事件和动态
     */
    private void setLogTxt(PlayerBasketDataBean bean, boolean isEventTeamB, int type) {

        long previousTime = timerView.getTotalTime() ;
        setLogTxt(bean, isEventTeamB, type, matchDataBean.getStatus(), previousTime);
        String text = getLivingText(isEventTeamB, bean, type);
        if (!TextUtils.isEmpty(text)) {

            // Official events, types 100 and 103, are logged under side -1 and not under either
            // team.
            addLivingText(previousTime, type == 100 || type == 103 ? -1 : (isEventTeamB ? 1 : 0), text);
        }
    }


    private void setLogTxt(PlayerBasketDataBean bean, boolean isEventTeamB, int type, int status, long time) {
        eventText.setText(getEventText1(isEventTeamB, type, status, time));
        eventText.append("  ");
        eventText.append(getEventText2(bean, type));
    }

    /**
     * 文本事件1
     *
     * @param isEventTeamB 是否是队伍B
     * @param type         事件类型
     */
    private String getEventText1(boolean isEventTeamB, int type, int status, long previousTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(MatchState.Basketball.getStatusName(status));
        // The timer value is in seconds and is multiplied by 1000 for formatMs; for example 125
        // becomes 125000 ms.
        sb.append(" ").append(TimeFormater.formatMs(previousTime * 1000));
        sb.append(" ");

        TeamBasketDataBean bean = isEventTeamB ? teamB : teamA;

        if (type == 100 || type == 103) {
            sb.append("官方");
        } else {
            sb.append(bean.getTeamName());
        }
        return sb.toString();
    }

    /**
     * 文本事件2
     *
     * @param type 事件类型
     */
    private String getEventText2(PlayerBasketDataBean bean, int type) {
        String name = "";
        if (bean != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(bean.getShirtNo());
            sb.append("号");
            sb.append(" ").append(bean.getPlayerName());
            sb.append(" ");
            name = sb.toString();
        }
        name = name.concat(MatchEvent.Basketball.getActionNameByType(type));
        return name;

    }

    /**
     * 统计得分，投篮数
     */
    private void countScoreAndShotNum(Countable countable, int type, boolean isEventTeamB, int status, boolean isAddOrReduce) {

        //只统计三分、两分和罚球事件
        switch (type) {
            case 1:
            case 31:
            case 2:
            case 30:
            case 4:
            case 32:
                break;
            default:
                return;
        }
        // Codes 1, 2 and 4 are made shots that score 3, 2 and 1 points. The paired codes 31, 30
        // and 32 count only as attempts, so they add 0 points.
        boolean addShotNum = type == 1
                || type == 2
                || type == 4;
        if (countable != null) {
            int score = 0;
            switch (type) {
                case 1:
                case 31:
                    score = countThreePoints(countable, addShotNum, isAddOrReduce);
                    break;
                case 2:
                case 30:
                    score = addShotNum ? 2 : 0;
                    break;
                case 4:
                case 32:
                    score = countFreeThrows(countable, addShotNum, isAddOrReduce);
                    break;
            }
            //罚球不计入投篮数
            if (type != 4 && type != 32) {
                if (addShotNum) {
                    if (isAddOrReduce) {
                        countable.reduceShotsNum();
                    } else {
                        countable.addShotsNum();
                    }
                }
                if (isAddOrReduce) {
                    countable.reduceShots();
                } else {
                    countable.addShots();
                }
            }


            // When isAddOrReduce is true the event is being undone, so every counter and the score
            // move backwards by the same amounts.
            if (isAddOrReduce) {
                countable.addScore(score * -1);
            } else {
                countable.addScore(score);
            }
            // Only a team object updates the displayed totals and quarter scores; a player object
            // changes only its own counters. Both totals are floored at 0.
            if (countable instanceof TeamBasketDataBean) {
                if (isEventTeamB) {
                    teamBScore = Math.max(0, teamBScore + (score * (isAddOrReduce ? -1 : 1)));
                    addTeamQuarterScore(teamB, score * (isAddOrReduce ? -1 : 1), status);
                } else {
                    teamAScore = Math.max(0, teamAScore + (score * (isAddOrReduce ? -1 : 1)));
                    addTeamQuarterScore(teamA, score * (isAddOrReduce ? -1 : 1), status);
                }
            }

        }
    }

    private int countFreeThrows(Countable countable, boolean addShotNum, boolean isAddOrReduce) {
        int score = 0;
        if (addShotNum) {
            if (isAddOrReduce) {
                countable.reduceFreeThrowNum();
            } else {
                countable.addFreeThrowNum();
            }
            score = 1;
        }
        if (isAddOrReduce) {
            countable.reduceFreeThrow();
        } else {
            countable.addFreeThrow();
        }
        return score;
    }

    private int countThreePoints(Countable countable, boolean addShotNum, boolean isAddOrReduce) {
        int score = 0;
        if (addShotNum) {
            if (isAddOrReduce) {
                countable.reduceThreeShotsNum();
            } else {
                countable.addThreeShotsNum();
            }
            score = 3;
        }
        if (isAddOrReduce) {
            countable.reduceThreeShots();
        } else {
            countable.addThreeShots();
        }
        return score;
    }

    /**
     * 换人
     */
    private void switchPlayer(List<PlayerBasketDataBean> leftPlayers, int posChange, int playerID, boolean isLeftTeam) {
        PlayerBasketDataBean oldPlayer = leftPlayers.get(playerID);
        PlayerBasketDataBean newPlayer = leftPlayers.get(posChange);
        // The two list entries trade places, so positions act as slots: after the swap the
        // incoming player sits where the outgoing one was.
        leftPlayers.set(playerID, newPlayer);
        leftPlayers.set(posChange, oldPlayer);

        // Both players flip their on-court flag, so a swap between two bench players or two court
        // players also flips both; the caller decides which positions are exchanged.
        newPlayer.setIsEnterTheField(newPlayer.getIsEnterTheField() == 1 ? 0 : 1);
        oldPlayer.setIsEnterTheField(oldPlayer.getIsEnterTheField() == 1 ? 0 : 1);

        // Playing time must be added before the onTime writes below, because getCurrentPlayTime
        // reads onTime and then resets it to the current timer reading.
        oldPlayer.setPlayingTime(getCurrentPlayTime(oldPlayer) + oldPlayer.getPlayingTime());
        newPlayer.setPlayingTime(getCurrentPlayTime(newPlayer) + newPlayer.getPlayingTime());
        if (newPlayer.getIsEnterTheField() == 1) {
            newPlayer.setOnTime(timerView.getTotalTime());
        } else {
            newPlayer.setOnTime(0);
        }

        if (oldPlayer.getIsEnterTheField() == 1) {
            oldPlayer.setOnTime(timerView.getTotalTime());
        } else {
            oldPlayer.setOnTime(0);
        }

        DBUtil.saveUpdateBasketPlayer(newPlayer);
        DBUtil.saveUpdateBasketPlayer(oldPlayer);
        // Only when status is above 0 is the swap written to the live text and the event line; the
        // database save above happens in every state.
        if (matchDataBean.getStatus() > 0) {
            StringBuilder sb = new StringBuilder();
            // The log line's order depends only on which index is smaller, not on the on-court
            // flags, so the names come out in list order.
            if (posChange < playerID) {
                String playerNameOn = newPlayer.getPlayerName();
                String playerNameOff = oldPlayer.getPlayerName();
                sb.append(playerNameOff).append("上场替换").append(playerNameOn);
            } else {
                String playerNameOn = oldPlayer.getPlayerName();
                String playerNameOff = newPlayer.getPlayerName();
                sb.append(playerNameOff).append("上场替换").append(playerNameOn);
            }
            String text = sb.toString();
            addLivingText(timerView.getTotalTime(), isLeftTeam ? 1 : 0, text);
            eventText.setText(text);
        }

    }


    private void handlePlayerOnTime(){
        for (PlayerBasketDataBean playerBean : leftPlayers) {
            if(playerBean.isPlaying()) {
                playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
                playerBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerBean);
            }
        }
        for (PlayerBasketDataBean playerBean : rightPlayers) {
            if (playerBean.isPlaying()) {
                playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
                playerBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerBean);
            }
        }
    }
    /**
     * 计算球员本次在场时长，并把上场时间重置为当前计时
     */
    private long getCurrentPlayTime(PlayerBasketDataBean newPlayer) {
        long playTime = timerView.getTotalTime();
        // onTime holds the timer reading from when the player went on, so onTime minus now is
        // negative while the clock counts up and the max() turns it into 0; the result is then
        // capped at 30. Example: onTime 100, now 160 gives -60, so 0 is returned. The method also
        // overwrites onTime with the current reading, so calling it twice in a row always yields 0
        // the second time.
        long playDurationTime = newPlayer.getOnTime() - playTime;
        newPlayer.setOnTime(playTime);
        return Math.min(30, Math.max(0, playDurationTime));
    }

    private PlayerBasketDataBean getOldPlayer(List<PlayerBasketDataBean> eventLisp, PlayerBasketDataBean newPlayerData) {
        PlayerBasketDataBean re = null;

        for (PlayerBasketDataBean bean : eventLisp) {
            // Players are matched by ID, and the first match wins. Null is returned when there is
            // no match.
            if (newPlayerData.getPlayerID() == bean.getPlayerID()) {
                re = bean;
                break;
            }
        }
        return re;
    }

    /**
     * 显示队伍犯规
     */
    private void showTeamFoul() {
        tvTeamFanguiLeft.setText(getTeamFoulText(teamA.getCurrentFoul(matchDataBean.getStatus())));
        tvTeamFanguiRight.setText(getTeamFoulText(teamB.getCurrentFoul(matchDataBean.getStatus())));
    }

    /**
     * 显示队伍的暂停
     */
    private void showTeamPaused() {
        tvTeamZantingLeft.setText(getTeamPausedText(pauseCountA));
        tvTeamZantingRight.setText(getTeamPausedText(pauseCountB));
    }

    private String getTeamFoulText(int count) {
        return String.format("犯规 %d", count);
    }

    private String getTeamPausedText(int count) {
        return String.format("暂停 %d", count);
    }
}
