/*
 * Football scoreboard that keeps a home and an away team record alongside the shared match scores
 * of ScoreboardManager. init loads or creates both teams from the local database and, in status
 * 11, also loads each side's penalty list. On a score change, computeScore splits the running
 * total into first-half, second-half and overtime parts by match status and saves the changed
 * team; the base class then stores the match and calls uploadData. uploadData then posts a JSON
 * payload with half, full and all-time scores plus kit colours. setMatchData must run before init,
 * because both teams are built from matchData.
 */
package com.vallerel.commonbean;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;

import com.google.gson.Gson;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.MatchTimer;

import java.util.List;

import org.xutils.common.Callback;

public class FootballScoreboardManager
        extends ScoreboardManager{
    /**
     * Home team record: its team ID comes from the match's home team ID, and a new record gets
     * team type 0.
     */
    private TeamFootBallBean teamA;
    /**
     * Away team record: its team ID comes from the match's away team ID, and a new record gets
     * team type 1.
     */
    private TeamFootBallBean teamB;
    /**
     * Penalty lists are filled only by init when the status is 11, or through the setters;
     * otherwise they stay null.
     */
    private List<FootballPenaltyBean> awayPenaltyList;
    private List<FootballPenaltyBean> homePenaltyList;
    /**
     * Evaluates to 1800.
     */
    public static final long HALF_TIME=30*60;

    public FootballScoreboardManager(Context context) {
        super(context);
        // 足球
        sportType= 0;
    }

    @Override
    public void init(){
        // When no match data has been set, initTeamData returns early and getStatusInMatch gives
        // -100, so nothing here runs.
        initTeamData();
        // 点球阶段
        if (getStatusInMatch() == 11) {
            if (teamA!=null) {
                // Penalties are looked up by match ID and by the team ID as a string.
                homePenaltyList = LivePusherDBUtil.I().getFootballPenaltyList(getMatchId(), String.valueOf(teamA.getTeamID()));
            }
            if (teamB!=null) {
                awayPenaltyList = LivePusherDBUtil.I().getFootballPenaltyList(getMatchId(), String.valueOf(teamB.getTeamID()));
            }
        }
    }

    @Override
    public void uploadData(int newLiveStaus){
        // The payload reads teamA and teamB, so init must have run with match data before any
        // upload.
        NetworkFactory.saveFootScore(context, new Gson().toJson(getSaveScoreParam()),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        // The server's code and message are passed on only when a callback has
                        // been set; with no callback the result is dropped.
                        if (uploadDataCallback !=null){
                            uploadDataCallback.onRequestDone(result.getCode(),result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        if (uploadDataCallback !=null){
                            uploadDataCallback.onError(ex.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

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

    @Override
    public void initTimer() {
        // The base timer methods are no-ops until this creates the timer.
        mTimer = new MatchTimer();
    }

    @Override
    public void initPeriods(Context context) {
        super.initPeriods(context);
        // Appends the football periods to the list the base holds, so each call adds another full
        // set.
        periodList.addAll(getPeriodList(context, 0));
    }

    @Override
    public void changeScore(int currentLiveStaus, boolean isTeamB){
        // The first argument is added to the score. The in-memory totals and half splits must be
        // updated before super stores matchData and uploads, or stale scores would be sent.
        computeScore(currentLiveStaus, isTeamB);
        super.changeScore(currentLiveStaus, isTeamB);
    }

    @Override
    public void saveTeamData() {
        super.saveTeamData();
        // Both teams are persisted here, away first and then home.
        LivePusherDBUtil.I().saveFootballTeamData(String.valueOf(matchData.getMatchID()), teamB);
        LivePusherDBUtil.I().saveFootballTeamData(String.valueOf(matchData.getMatchID()), teamA);
    }

    /**
     * 更新对应得分
     */
    @Override
    protected void computeScore(int currentLiveStaus, boolean isTeamB){
        // super adds the change to the chosen side and clamps it at 0. The half splits below are
        // then derived from the new totals.
        super.computeScore(currentLiveStaus, isTeamB);
        // 1：上半场，3：下半场，7：加时
        if (getStatusInMatch() == 1) {
            teamA.setFirstHalfScore(leftScore);
            teamB.setFirstHalfScore(rightScore);
        }else if (getStatusInMatch() == 3) {
            // Example: with a first half of 1 and a total of 3 after a goal, the second half
            // becomes 2.
            teamA.setSecondHalfScore(leftScore - teamA.getFirstHalfScore());
            teamB.setSecondHalfScore(rightScore - teamB.getFirstHalfScore());
        }else if (getStatusInMatch() == 7) {
            // Example: with a total of 4, a second half of 2 and a first half of 1, overtime
            // becomes 1. In other statuses, such as 11, only the total changes.
            teamA.setOverTimeScore(leftScore - teamA.getSecondHalfScore() - teamA.getFirstHalfScore());
            teamB.setOverTimeScore(rightScore - teamB.getSecondHalfScore() - teamB.getFirstHalfScore());
        }
        if (isTeamB){
            // Only the side whose score changed is written, and it is written synchronously.
            teamB.setScore(rightScore);
            LivePusherDBUtil.I().saveFootballTeamDataSync(String.valueOf(matchData.getMatchID()),
                    teamB);
        }else {
            teamA.setScore(leftScore);
            LivePusherDBUtil.I().saveFootballTeamDataSync(String.valueOf(matchData.getMatchID()),
                    teamA);
        }
    }

    /**
     * 初始化队伍信息
     */
    private void initTeamData(){
        if (matchData==null){
            return;
        }

        // A failed lookup is only logged, and the null checks below then build a fresh team.
        try {
            teamA= LivePusherDBUtil.I().getFootballTeam(getMatchId(),matchData
                    .getHomeTeamID());
            teamB= LivePusherDBUtil.I().getFootballTeam(getMatchId(),matchData
                    .getAwayTeamID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new team copies its name, logo and IDs from matchData, starts with upload status 1,
        // and uses one timestamp for both create and update time.
        if (teamA==null){
            teamA=new TeamFootBallBean();
            teamA.setMatchId(String.valueOf(matchData.getMatchID()));
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchData.getHomeTeamName());
            teamA.setTeamLogo(matchData.getHomeTeamPhoto());
            teamA.setmUploadStatus(1);
            String date24 = TimeUtils.getDate24();
            teamA.setCreateTime(date24);
            teamA.setUpdateTime(date24);
        }
        if (teamB==null){
            teamB=new TeamFootBallBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setTeamLogo(matchData.getAwayTeamPhoto());
            teamB.setmUploadStatus(1);
            String date24 = TimeUtils.getDate24();
            teamB.setCreateTime(date24);
            teamB.setUpdateTime(date24);
        }
        // Default kit colours are filled in whenever the stored colour is empty, for loaded and
        // new teams alike.
        if (TextUtils.isEmpty(teamA.getClothesColor())){
            teamA.setClothesColor("#FF0000");
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())){
            teamB.setClothesColor("#3988F6");
        }
    }

    /**
     * 构建上传比分的参数
     */
    private UploadFootballLiveScoreBean getSaveScoreParam(){
        UploadFootballLiveScoreBean param = new UploadFootballLiveScoreBean();
        param.setStatus(getStatusInMatch());
        param.setMatchID(matchData.getMatchID());
        // Example: first half 1, second half 2 and overtime 1 give a half score of 1 and a full
        // score of 3, while scoreAll takes leftScore, which is 4.
        ScoreBean halfScore = new ScoreBean();
        halfScore.setH(teamA.getFirstHalfScore());
        halfScore.setA(teamB.getFirstHalfScore());
        param.setScoreHalf(halfScore);
        ScoreBean fullScore = new ScoreBean();
        fullScore.setH(teamA.getFirstHalfScore()+teamA.getSecondHalfScore());
        fullScore.setA(teamB.getFirstHalfScore()+teamB.getSecondHalfScore());
        param.setScore(fullScore);

        ScoreBean allTimpScore = new ScoreBean();
        allTimpScore.setH(leftScore);
        allTimpScore.setA(rightScore);
        param.setScoreAll(allTimpScore);

        HomeAwayInfo color=new HomeAwayInfo();
        color.setH(teamA.getClothesColor());
        color.setA(teamB.getClothesColor());
        param.setColour(color);
        return param;
    }

    public static long getHalfTime() {
        return HALF_TIME;
    }

    public List<FootballPenaltyBean> getAwayPenaltyList() {
        return awayPenaltyList;
    }

    public List<FootballPenaltyBean> getHomePenaltyList() {
        return homePenaltyList;
    }

    public TeamFootBallBean getTeamA() {
        return teamA;
    }

    public TeamFootBallBean getTeamB() {
        return teamB;
    }

    public void setAwayPenaltyList(List<FootballPenaltyBean> awayPenaltyList) {
        this.awayPenaltyList = awayPenaltyList;
    }

    public void setHomePenaltyList(List<FootballPenaltyBean> homePenaltyList) {
        this.homePenaltyList = homePenaltyList;
    }

    public void setTeamA(TeamFootBallBean teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(TeamFootBallBean teamB) {
        this.teamB = teamB;
    }
}
