/*
 * Holds a snapshot of one match as a plain bean: String IDs, names and photos, int codes and
 * counts, two int arrays, a list of TMatchQuarterScoreModel and a MatchDisplayConfig. Each private
 * field has a getter and a setter that read or assign it directly, with no checks and no derived
 * values. The class extends BaseBean parameterized with itself, and only displayConfig carries a
 * @JSONField name, which equals its field name. Several values sit in two separate fields, such as
 * competitionID and comptionID, seasonID and seasionID, date and matchDate, or status and
 * matchStatus. No accessor copies one field into its pair, so callers must read whichever one was
 * filled.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Unlike MatchEditParam, cityID here is an int rather than a String, and the colors are stored as
 * homeClothesColor and awayClothesColor, so values moved between the two classes have to be
 * converted by the caller.
 */
public class MatchInfoBean extends BaseBean<MatchInfoBean> {
    private int applyStatus;
    private int awayClothesColor;
    /**
     * Null until set; the array is kept and returned by reference, so writing into the returned
     * array changes this bean.
     */
    private int[] awayPaused;
    private int awayScoreAll;
    private int awayScorePoint;
    private String awayTeamID;
    private String awayTeamName;
    private String awayTeamPhoto;
    private String challengeMatchID;
    /**
     * An int, so an unset city reads as 0 rather than null.
     */
    private int cityID;
    private int compPausedMode;
    private String competitionID;
    private String competitionLogo;
    private String competitionName;
    /**
     * Independent of competitionID; setting one leaves the other as it was.
     */
    private String comptionID;
    private String comptionName;
    private String date;
    /**
     * The explicit name matches the field name, so it gives the same key the default naming would.
     */
    @JSONField(name = "displayConfig")
    private MatchDisplayConfig displayConfig;
    private String displayStateName;
    private int homeClothesColor;
    private int[] homePaused;
    private int homeScoreAll;
    private int homeScorePoint;
    private String homeTeamID;
    private String homeTeamName;
    private String homeTeamPhoto;
    /**
     * For these boolean fields, the getter keeps the name (isChallengeMatch()), while the setter
     * drops the prefix (setChallengeMatch).
     */
    private boolean isChallengeMatch;
    private boolean isHaveCollectVideo;
    private boolean isHaveRecord;
    private boolean isMatchTimeDown;
    private boolean isSystem;
    private String matchDate;
    private String matchID;
    private String matchPointTeamID;
    private int matchRules;
    private int matchState;
    private int matchStatus;
    private int otQuarter;
    /**
     * A long, while time is an int and realTime a String; the three are set separately and never
     * converted into one another.
     */
    private long overTime;
    private int peopleCountMax;
    private int quarter;
    private int quarterAwayScore;
    private int quarterHomeScore;
    private String quarterPointTeamID;
    /**
     * Stored and returned as the same list instance passed to the setter.
     */
    private List<TMatchQuarterScoreModel> quarterScores;
    private String realTime;
    private String roundName;
    private String scheduleID;
    private int scoringCommandMode;
    /**
     * Kept apart from seasonID below; each has its own getter and setter.
     */
    private String seasionID;
    private String seasonID;
    private int sportType;
    private String stadiumName;
    /**
     * 比赛中的状态(节次)，matchStatus 为比赛列表中的状态
     */
    private int status;
    private int time;
    private int winOutCount;
    /**
     * Unlike the other booleans, the field has no prefix, but its getter is still isHasLive().
     */
    private boolean hasLive;

    /**
     * Only calls the BaseBean constructor, so every field starts at its default: null references,
     * 0 numbers and false booleans.
     */
    public MatchInfoBean() {
        super();
    }

    public int getApplyStatus() {
        return this.applyStatus;
    }

    public int getAwayClothesColor() {
        return this.awayClothesColor;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getAwayPaused() {
        return this.awayPaused;
    }

    public int getAwayScoreAll() {
        return this.awayScoreAll;
    }

    public int getAwayScorePoint() {
        return this.awayScorePoint;
    }

    public String getAwayTeamID() {
        return this.awayTeamID;
    }

    public String getAwayTeamName() {
        return this.awayTeamName;
    }

    public String getAwayTeamPhoto() {
        return this.awayTeamPhoto;
    }

    public String getChallengeMatchID() {
        return this.challengeMatchID;
    }

    public int getCityID() {
        return this.cityID;
    }

    public int getCompPausedMode() {
        return this.compPausedMode;
    }

    public String getCompetitionID() {
        return this.competitionID;
    }

    public String getCompetitionLogo() {
        return this.competitionLogo;
    }

    public String getCompetitionName() {
        return this.competitionName;
    }

    /**
     * Reads only comptionID and does not fall back to competitionID when that field is empty.
     */
    public String getComptionID() {
        return this.comptionID;
    }

    public String getComptionName() {
        return this.comptionName;
    }

    public String getDate() {
        return this.date;
    }

    public MatchDisplayConfig getDisplayConfig() {
        return this.displayConfig;
    }

    public String getDisplayStateName() {
        return this.displayStateName;
    }

    public int getHomeClothesColor() {
        return this.homeClothesColor;
    }

    public int[] getHomePaused() {
        return this.homePaused;
    }

    public int getHomeScoreAll() {
        return this.homeScoreAll;
    }

    public int getHomeScorePoint() {
        return this.homeScorePoint;
    }

    public String getHomeTeamID() {
        return this.homeTeamID;
    }

    public String getHomeTeamName() {
        return this.homeTeamName;
    }

    public String getHomeTeamPhoto() {
        return this.homeTeamPhoto;
    }

    /**
     * Separate from getDate(); either may be filled while the other stays null.
     */
    public String getMatchDate() {
        return this.matchDate;
    }

    public String getMatchID() {
        return this.matchID;
    }

    public String getMatchPointTeamID() {
        return this.matchPointTeamID;
    }

    public int getMatchRules() {
        return this.matchRules;
    }

    public int getMatchState() {
        return this.matchState;
    }

    public int getMatchStatus() {
        return this.matchStatus;
    }

    public int getOtQuarter() {
        return this.otQuarter;
    }

    public long getOverTime() {
        return this.overTime;
    }

    public int getPeopleCountMax() {
        return this.peopleCountMax;
    }

    public int getQuarter() {
        return this.quarter;
    }

    public int getQuarterAwayScore() {
        return this.quarterAwayScore;
    }

    public int getQuarterHomeScore() {
        return this.quarterHomeScore;
    }

    public String getQuarterPointTeamID() {
        return this.quarterPointTeamID;
    }

    public List<TMatchQuarterScoreModel> getQuarterScores() {
        return this.quarterScores;
    }

    public String getRealTime() {
        return this.realTime;
    }

    public String getRoundName() {
        return this.roundName;
    }

    public String getScheduleID() {
        return this.scheduleID;
    }

    public int getScoringCommandMode() {
        return this.scoringCommandMode;
    }

    public String getSeasionID() {
        return this.seasionID;
    }

    public String getSeasonID() {
        return this.seasonID;
    }

    /**
     * Reads only status; matchStatus is a different field and is not consulted.
     */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSportType() {
        return this.sportType;
    }

    public String getStadiumName() {
        return this.stadiumName;
    }

    public int getTime() {
        return this.time;
    }

    public int getWinOutCount() {
        return this.winOutCount;
    }

    /**
     * A primitive boolean, so a value that was never set reads as false, unlike MatchEditParam's
     * Boolean challengeMatch, which can be null.
     */
    public boolean isChallengeMatch() {
        return this.isChallengeMatch;
    }

    public boolean isHasLive() {
        return this.hasLive;
    }

    public boolean isHaveCollectVideo() {
        return this.isHaveCollectVideo;
    }

    public boolean isHaveRecord() {
        return this.isHaveRecord;
    }

    public boolean isMatchTimeDown() {
        return this.isMatchTimeDown;
    }

    public boolean isSystem() {
        return this.isSystem;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setAwayClothesColor(int awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setAwayPaused(int[] awayPaused) {
        this.awayPaused = awayPaused;
    }

    public void setAwayScoreAll(int awayScoreAll) {
        this.awayScoreAll = awayScoreAll;
    }

    public void setAwayScorePoint(int awayScorePoint) {
        this.awayScorePoint = awayScorePoint;
    }

    public void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setAwayTeamPhoto(String awayTeamPhoto) {
        this.awayTeamPhoto = awayTeamPhoto;
    }

    /**
     * The parameter keeps the "is" prefix and writes the isChallengeMatch field.
     */
    public void setChallengeMatch(boolean isChallengeMatch) {
        this.isChallengeMatch = isChallengeMatch;
    }

    public void setChallengeMatchID(String challengeMatchID) {
        this.challengeMatchID = challengeMatchID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public void setCompPausedMode(int compPausedMode) {
        this.compPausedMode = compPausedMode;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setCompetitionLogo(String competitionLogo) {
        this.competitionLogo = competitionLogo;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setComptionID(String comptionID) {
        this.comptionID = comptionID;
    }

    public void setComptionName(String comptionName) {
        this.comptionName = comptionName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayConfig(MatchDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setDisplayStateName(String displayStateName) {
        this.displayStateName = displayStateName;
    }

    public void setHasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    public void setHaveCollectVideo(boolean isHaveCollectVideo) {
        this.isHaveCollectVideo = isHaveCollectVideo;
    }

    public void setHaveRecord(boolean isHaveRecord) {
        this.isHaveRecord = isHaveRecord;
    }

    public void setHomeClothesColor(int homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    /**
     * Keeps the caller's array, so later writes by the caller show through getHomePaused().
     */
    public void setHomePaused(int[] homePaused) {
        this.homePaused = homePaused;
    }

    public void setHomeScoreAll(int homeScoreAll) {
        this.homeScoreAll = homeScoreAll;
    }

    public void setHomeScorePoint(int homeScorePoint) {
        this.homeScorePoint = homeScorePoint;
    }

    public void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setHomeTeamPhoto(String homeTeamPhoto) {
        this.homeTeamPhoto = homeTeamPhoto;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setMatchPointTeamID(String matchPointTeamID) {
        this.matchPointTeamID = matchPointTeamID;
    }

    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    /**
     * Writes isMatchTimeDown, the field read by isMatchTimeDown().
     */
    public void setMatchTimeDown(boolean isMatchTimeDown) {
        this.isMatchTimeDown = isMatchTimeDown;
    }

    public void setOtQuarter(int otQuarter) {
        this.otQuarter = otQuarter;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setPeopleCountMax(int peopleCountMax) {
        this.peopleCountMax = peopleCountMax;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setQuarterAwayScore(int quarterAwayScore) {
        this.quarterAwayScore = quarterAwayScore;
    }

    public void setQuarterHomeScore(int quarterHomeScore) {
        this.quarterHomeScore = quarterHomeScore;
    }

    public void setQuarterPointTeamID(String quarterPointTeamID) {
        this.quarterPointTeamID = quarterPointTeamID;
    }

    /**
     * Keeps the caller's list, so later changes to that list are visible through this bean.
     */
    public void setQuarterScores(List<TMatchQuarterScoreModel> quarterScores) {
        this.quarterScores = quarterScores;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setScoringCommandMode(int scoringCommandMode) {
        this.scoringCommandMode = scoringCommandMode;
    }

    /**
     * Touches only seasionID; seasonID keeps its own value.
     */
    public void setSeasionID(String seasionID) {
        this.seasionID = seasionID;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStadiumName(String stadiumName) {
        this.stadiumName = stadiumName;
    }

    public void setSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Stores the value as given; there is no range check, so 0 or a negative count is kept
     * unchanged.
     */
    public void setWinOutCount(int winOutCount) {
        this.winOutCount = winOutCount;
    }
}
