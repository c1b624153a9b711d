/*
 * Keeps the live state of one basketball match on top of the shared scoreboard logic: team totals,
 * per-quarter and overtime scores, clothes colors and pause counts. init() first fills the push
 * settings' colors from the match data, then loads or creates both team records, with teamA as
 * home and teamB as away. Each score change goes through computeScore, which copies the base
 * left/right totals into the team records and adds the change to the period picked by the current
 * match status. changeScore then stores both records synchronously, and uploadData sends the
 * records, timer and pause state to the server as one JSON payload.
 */
package com.vallerel.commonbean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;

import com.google.gson.Gson;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.MatchTimer;

import org.xutils.common.Callback;

public class BasketballScoreboardManager extends ScoreboardManager {

    /**
     * Home team record (team type 0); it is read from or created in the local database by
     * initTeamData, so it is null until init() has run.
     */
    private TeamBasketDataBean teamA;
    /**
     * Away team record (team type 1), filled the same way as teamA.
     */
    private TeamBasketDataBean teamB;

    /**
     * 半场或者对决时的暂停次数
     */
    private int homePausedCount;
    private int awayPausedCount;

    public BasketballScoreboardManager(Context context) {
        super(context);
        sportType = 1;
    }

    @Override
    public void init() {
        pushSettingBean.setHomeClothesColor(TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor()));
        pushSettingBean.setAwayClothesColor(TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor()));
        initTeamData();
    }

    @Override
    public void initPeriods(Context context) {
        super.initPeriods(context);
        periodList.addAll(getPeriodList(context, 1));
    }

    /**
     * Call the base method first: team B takes rightScore and team A takes leftScore as they stand
     * after that call, so the totals in the records match the base totals.
     */
    @Override
    protected void computeScore(int addNum, boolean toRight) {
        super.computeScore(addNum, toRight);

        if (toRight) {
            teamB.setScore(rightScore);
            addTeamQuarterScore(teamB, addNum, getStatusInMatch());
        } else {
            teamA.setScore(leftScore);
            addTeamQuarterScore(teamA, addNum, getStatusInMatch());
        }
    }

    @Override
    public void changeScore(int addNum, boolean toRight) {
        // The team records are updated and saved before the base changeScore runs.
        computeScore(addNum, toRight);
        saveTeamData();

        super.changeScore(addNum, toRight);
    }

    @Override
    public void saveTeamData() {

        LivePusherDBUtil.I().saveBasketballTeamDataSync(getMatchId(), teamA);
        LivePusherDBUtil.I().saveBasketballTeamDataSync(getMatchId(), teamB);
    }

    /**
     * Same as saveTeamData but uses the non-Sync save calls of the database helper.
     */
    public void saveTeamDataAsync() {

        LivePusherDBUtil.I().saveBasketballTeamData(getMatchId(), teamA);
        LivePusherDBUtil.I().saveBasketballTeamData(getMatchId(), teamB);
    }

    /**
     * Flips the pause state. If the match is paused, it clears the pause type and restarts the
     * timer; otherwise it stores pauseType and pauses the timer. Either way the new state is
     * uploaded, and the paused flag read afterwards is returned.
     */
    public boolean togglePauseStatusChanged(@PausedType int pauseType) {

        if (matchData.isPaused()) {

            matchData.setPausedType(Common.PAUSE_NO);
            startTimer();
        } else {
            matchData.setPausedType(pauseType);

            pauseTimer();
        }
        uploadData(getStatusInMatch());
        return matchData.isPaused();
    }

    @Override
    public void uploadData(@MatchStatus int status) {
        // The status is written to matchData before the payload is built, so the local state
        // matches what is sent.
        matchData.setStatus(status);
        // Each period pair has home (H) from teamA and away (A) from teamB. The overall score is
        // taken from the stored totals, not summed from the periods.
        UploadBasketLiveScoreBean liveScoreBean = new UploadBasketLiveScoreBean();
        liveScoreBean.setMatchID(matchData.getMatchID());
        ScoreBean scoreOne = new ScoreBean();
        scoreOne.setH(teamA.getFirstPeriodScore());
        scoreOne.setA(teamB.getFirstPeriodScore());
        liveScoreBean.setScoreOne(scoreOne);
        ScoreBean scoreTwo = new ScoreBean();
        scoreTwo.setH(teamA.getSecondPeriodScore());
        scoreTwo.setA(teamB.getSecondPeriodScore());
        liveScoreBean.setScoreTwo(scoreTwo);
        ScoreBean scoreThree = new ScoreBean();
        scoreThree.setH(teamA.getThirdPeriodScore());
        scoreThree.setA(teamB.getThirdPeriodScore());
        liveScoreBean.setScoreThree(scoreThree);
        ScoreBean scoreFour = new ScoreBean();
        scoreFour.setH(teamA.getFourPeriodScore());
        scoreFour.setA(teamB.getFourPeriodScore());
        liveScoreBean.setScoreFour(scoreFour);
        ScoreBean scoreOT = new ScoreBean();
        scoreOT.setH(teamA.getOverTimeScore());
        scoreOT.setA(teamB.getOverTimeScore());
        liveScoreBean.setScoreOT(scoreOT);

        int homeScoreAll = getTeamA().getScore();
        int awayScoreAll = getTeamB().getScore();

        ScoreBean scoreAll = new ScoreBean();
        scoreAll.setH(homeScoreAll);
        scoreAll.setA(awayScoreAll);
        liveScoreBean.setScoreAll(scoreAll);
        liveScoreBean.setStatus(status);
        CourtBean courtBean = new CourtBean();
        courtBean.setId(matchData.getCourtId());
        courtBean.setName(matchData.getCourtName());
        // Sent as a string of the timer's seconds value.
        liveScoreBean.setTime(String.valueOf(getTimerTimeS()));
        liveScoreBean.setHomeClothesColor(teamA.getClothesColor());
        liveScoreBean.setAwayClothesColor(teamB.getClothesColor());
        liveScoreBean.setPausedType(matchData.getPausedType());
        liveScoreBean.setPaused(matchData.isPaused());

        NetworkFactory.saveBasketScore(context, new Gson().toJson(liveScoreBean), new RequestService.ObjectCallBack<Object>() {

            @Override
            public void onWin(BaseBean<Object> result) {

                // The listener is optional. A server reply passes on its code and message, a
                // failure passes on only the exception message, and a cancel is ignored.
                if (uploadDataCallback != null) {
                    uploadDataCallback.onRequestDone(result.getCode(), result.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                // Returning false means no cached reply is used in place of the request.
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

                if (uploadDataCallback != null) {
                    uploadDataCallback.onError(ex.getMessage());
                }
            }

            @Override
            public void onDone() {
            }
        });
    }

    @Override
    public void initTimer() {
        // A new timer is created on every call. Only a continued match restores the saved total
        // time, and it starts at once only when the match is not paused; otherwise the timer is
        // left stopped.
        mTimer = new MatchTimer(1);

        if (isContinue) {

            mTimer.setTotalTime(matchData.getTimerTime());
            if (!isPaused()) {
                mTimer.start();
            }
        }
    }

    public TeamBasketDataBean getTeamA() {
        return teamA;
    }

    public void setTeamA(TeamBasketDataBean teamA) {
        this.teamA = teamA;
    }

    public TeamBasketDataBean getTeamB() {
        return teamB;
    }

    public void setTeamB(TeamBasketDataBean teamB) {
        this.teamB = teamB;
    }

    /**
     * Returns whether the color actually changed, so the caller can decide to upload. For example,
     * with the current color "#FF0000", passing "#FF0000" returns false.
     */
    public boolean setTeamColor(final String hexColor, boolean isAway) {

        boolean shouldUploadScore;

        if (isAway) {

            // The comparison must run before setClothesColor below, or it would compare the new
            // color with itself. A null color returns false but is still stored, and
            // getTeamColorStr then falls back to the default.
            shouldUploadScore = hexColor != null && !hexColor.equals(getTeamColorStr(true));
            getTeamB().setClothesColor(hexColor);

            settings().setAwayClothesColor(hexColor);
        } else {

            shouldUploadScore = hexColor != null && !hexColor.equals(getTeamColorStr(false));
            getTeamA().setClothesColor(hexColor);

            settings().setHomeClothesColor(hexColor);
        }

        return shouldUploadScore;
    }

    /**
     * Starts from the default int color for the side and replaces it with the parsed clothes color
     * only if one is set. A string that Color.parseColor rejects is swallowed, so the default is
     * kept.
     */
    public int getTeamColor(boolean isAway) {

        int colorCode = TeamColor.I().getColorInt(isAway ? TeamColor.DEFAULT_AWAY_COLOR : TeamColor.DEFAULT_HOME_COLOR);

        if (isAway) {

            if (!TextUtils.isEmpty(getTeamB().getClothesColor()))
                try {
                    colorCode = Color.parseColor(getTeamB().getClothesColor());
                } catch (Exception e) {
                }
        } else {
            if (!TextUtils.isEmpty(getTeamA().getClothesColor()))
                try {
                    colorCode = Color.parseColor(getTeamA().getClothesColor());
                } catch (Exception e) {
                }
        }
        return colorCode;
    }

    public String getTeamColorStr(boolean isAway) {

        // An empty or null clothes color yields the side's default color text.
        String colorText = TeamColor.I().getColorTextByValue(isAway ? TeamColor.DEFAULT_AWAY_COLOR : TeamColor.DEFAULT_HOME_COLOR);
        String clothesColor = isAway ? getTeamB().getClothesColor() : getTeamA().getClothesColor();

        if (!TextUtils.isEmpty(clothesColor)) {
            colorText = clothesColor;
        }

        return colorText;
    }

    // Statuses in which a quarter or overtime is being played
    public boolean isQuarterPlaying(@MatchStatus int playStatus) {
        return (playStatus == MatchState.Basketball.Section1 || playStatus == MatchState.Basketball.Section2 || playStatus == MatchState.Basketball.Section3
                || playStatus == MatchState.Basketball.Section4 || playStatus == MatchState.Basketball.Overtime);
    }

    public int getHomePausedCount() {
        return homePausedCount;
    }

    public void setHomePausedCount(int homePausedCount) {
        this.homePausedCount = homePausedCount;
    }

    public int getAwayPausedCount() {
        return awayPausedCount;
    }

    public void setAwayPausedCount(int awayPausedCount) {
        this.awayPausedCount = awayPausedCount;
    }

    // Each quarter (and overtime) maps to a pair of match statuses
    private void addTeamQuarterScore(TeamBasketDataBean teamBasketDataBean, int addNum, int statusInMatch) {
        // A negative addNum undoes points, and Math.max stops a period score from going below
        // zero. For example, a first-period score of 2 with addNum -3 gives max(0, -1) = 0, while
        // the total set in computeScore is not clamped here. Any status not listed, such as 9,
        // changes no period score.
        switch (statusInMatch) {
            case 1:
            case 2:

                teamBasketDataBean.setFirstPeriodScore(Math.max(0, teamBasketDataBean.getFirstPeriodScore() + addNum));
                break;
            case 3:
            case 4:

                teamBasketDataBean.setSecondPeriodScore(Math.max(0, teamBasketDataBean.getSecondPeriodScore() + addNum));
                break;
            case 5:
            case 6:

                teamBasketDataBean.setThirdPeriodScore(Math.max(0, teamBasketDataBean.getThirdPeriodScore() + addNum));
                break;
            case 7:
            case 8:

                teamBasketDataBean.setFourPeriodScore(Math.max(0, teamBasketDataBean.getFourPeriodScore() + addNum));
                break;
            case 10:
            case 11:

                teamBasketDataBean.setOverTimeScore(Math.max(0, teamBasketDataBean.getOverTimeScore() + addNum));
                break;
        }
    }

    private void initTeamData() {

        // Looks up both records by match id and team id, so a resumed match keeps its earlier
        // scores, colors and pause counts.
        teamA = LivePusherDBUtil.I().getBasketTeam(String.valueOf(matchData.getMatchID()), matchData.getHomeTeamID());
        teamB = LivePusherDBUtil.I().getBasketTeam(String.valueOf(matchData.getMatchID()), matchData.getAwayTeamID());

        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchData.getMatchID()));
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setCompetitionID(matchData.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchData.getHomeTeamName());
            // New records start with upload status 1 and the same create and update time.
            teamA.setmUploadStatus(1);

            String thisMoment = TimeUtils.getDate24();
            teamA.setCreateTime(thisMoment);
            teamA.setUpdateTime(thisMoment);
        }

        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String thisMoment = TimeUtils.getDate24();
            teamB.setCreateTime(thisMoment);
            teamB.setUpdateTime(thisMoment);
        }

        // Color fallback, part one: a record with no stored color takes the color that init() put
        // in the push settings.
        if (TextUtils.isEmpty(teamA.getClothesColor())) teamA.setClothesColor(pushSettingBean.getHomeClothesColor());
        if (TextUtils.isEmpty(teamB.getClothesColor())) teamB.setClothesColor(pushSettingBean.getAwayClothesColor());

        // The push settings are then rewritten from the records, so both hold the same ids, names
        // and colors.
        if (pushSettingBean != null) {
            pushSettingBean.setHomeClothesColor(teamA.getClothesColor());
            pushSettingBean.setHomeId(String.valueOf(teamA.getTeamID()));
            pushSettingBean.setHomeName(teamA.getTeamName());

            pushSettingBean.setAwayClothesColor(teamB.getClothesColor());
            pushSettingBean.setAwayId(String.valueOf(teamB.getTeamID()));
            pushSettingBean.setAwayName(teamB.getTeamName());
        }

        // Pause counts are restored from the records and are kept in separate fields on the
        // manager.
        homePausedCount = teamA.getPauseCount();
        awayPausedCount = teamB.getPauseCount();

        // Color fallback, part two: if the color is still empty and the match has no color value
        // (0), a fixed default is used and the match color value is set too. Otherwise the text
        // for the match color value is used.
        if (TextUtils.isEmpty(teamA.getClothesColor())) {

            if (getMatchData().getHomeClothesColor() == 0) {
                teamA.setClothesColor("#FF0000");
                getMatchData().setHomeClothesColor(2);

            } else {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(getMatchData().getHomeClothesColor()));
            }
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {

            if (getMatchData().getAwayClothesColor() == 0) {
                teamB.setClothesColor("#3988F6");
                getMatchData().setAwayClothesColor(4);

            } else {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(getMatchData().getAwayClothesColor()));
            }
        }

        // Saves synchronously, so newly created records exist in the database before any score
        // change.
        saveTeamData();
    }
}
