/*
 * Carries the descriptive data for one match as a mutable holder: ids and names of the teams,
 * competition, season and schedule, dates and times, scores, kit colours, venue, capacity and
 * several status flags. Each field is reached only through its own getter and setter, which store
 * and return the value unchanged. No field is derived from another, and no check is made on
 * ranges, nulls or consistency. The class extends BaseBean typed on itself.
 */
package com.vallerel.livepusher.camerapush.bean;

import co.vallerel.common.bean.BaseBean;

public class MatchInfoBean extends BaseBean<MatchInfoBean> {

    /**
     * Match, team, season and schedule ids are kept as Strings while competitionID and cityID are
     * ints, so callers comparing ids must use equals for the Strings and numeric comparison for
     * the ints.
     */
    private String matchID;
    /**
     * date and matchDate are separate String fields with no format enforced; setting one leaves
     * the other unchanged.
     */
    private String date;
    private String matchDate;
    /**
     * Boolean fields whose names begin with is keep that prefix, but their setters drop it, for
     * example setHaveCollectVideo writes isHaveCollectVideo and setMatchTimeDown writes
     * isMatchTimeDown; any code matching accessors to field names has to account for this.
     */
    private boolean isHaveCollectVideo;
    private boolean isHaveRecord;
    /**
     * hasLive is the one boolean here without the is prefix, so its accessors are isHasLive and
     * setHasLive.
     */
    private boolean hasLive;
    private String homeTeamID;
    private String homeTeamName;
    private String awayTeamID;
    private String awayTeamName;
    /**
     * comptionID and comptionName coexist with competitionID and competitionName below as four
     * independent fields, with the id held as a String here and an int there, and nothing copies
     * values between the pairs.
     */
    private String comptionID;
    private String comptionName;
    private String competitionLogo;
    /**
     * seasionID and seasonID are likewise two independent String fields; a caller reading one does
     * not see a value written to the other.
     */
    private String seasionID;
    /**
     * matchState, matchStatus and applyStatus are unrelated ints with no allowed range enforced,
     * each defaulting to 0 until set.
     */
    private int matchState;
    /**
     * Kit colours are stored as raw ints; no conversion or validation happens here.
     */
    private int homeClothesColor;
    private int awayClothesColor;
    private String homeTeamPhoto;
    private String awayTeamPhoto;
    private String roundName;
    /**
     * The all and point scores for each side are four separate ints, none computed from the
     * others; they start at 0, so an unset score cannot be told apart from a real zero.
     */
    private int homeScoreAll;
    private int awayScoreAll;
    private int homeScorePoint;
    private int awayScorePoint;
    private int competitionID;
    private String competitionName;
    private int cityID;
    private int matchRules;
    private String displayStateName;
    private int matchStatus;
    private int applyStatus;
    /**
     * peopleCountMax defaults to 0 and is not checked against anything in this class.
     */
    private int peopleCountMax;
    private String stadiumName;
    /**
     * time is an int and realTime a String, stored independently; nothing here keeps them in step.
     */
    private int time;
    private String realTime;
    private boolean isMatchTimeDown;
    private String scheduleID;
    private String seasonID;
    /**
     * isChallengeMatch and challengeMatchID are set separately, so the id may be null while the
     * flag is true, or the reverse.
     */
    private boolean isChallengeMatch;
    private String challengeMatchID;
    /**
     * overTime is the only long field, defaulting to 0.
     */
    private long overTime;

    /**
     * sportType is a plain int with no fixed set of values checked here, default 0.
     */
    private int sportType;

    public boolean isMatchTimeDown() {
        return isMatchTimeDown;
    }

    public void setMatchTimeDown(boolean matchTimeDown) {
        isMatchTimeDown = matchTimeDown;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public boolean isChallengeMatch() {
        return isChallengeMatch;
    }

    public void setChallengeMatch(boolean challengeMatch) {
        isChallengeMatch = challengeMatch;
    }

    public String getChallengeMatchID() {
        return challengeMatchID;
    }

    public void setChallengeMatchID(String challengeMatchID) {
        this.challengeMatchID = challengeMatchID;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public int getHomeClothesColor() {
        return homeClothesColor;
    }

    public void setHomeClothesColor(int homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getComptionID() {
        return comptionID;
    }

    public void setComptionID(String comptionID) {
        this.comptionID = comptionID;
    }

    public String getComptionName() {
        return comptionName;
    }

    public void setComptionName(String comptionName) {
        this.comptionName = comptionName;
    }

    public String getCompetitionLogo() {
        return competitionLogo;
    }

    public void setCompetitionLogo(String competitionLogo) {
        this.competitionLogo = competitionLogo;
    }

    public String getSeasionID() {
        return seasionID;
    }

    public void setSeasionID(String seasionID) {
        this.seasionID = seasionID;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public int getAwayClothesColor() {
        return awayClothesColor;
    }

    public void setAwayClothesColor(int awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public String getHomeTeamPhoto() {
        return homeTeamPhoto;
    }

    public void setHomeTeamPhoto(String homeTeamPhoto) {
        this.homeTeamPhoto = homeTeamPhoto;
    }

    public String getAwayTeamPhoto() {
        return awayTeamPhoto;
    }

    public void setAwayTeamPhoto(String awayTeamPhoto) {
        this.awayTeamPhoto = awayTeamPhoto;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public int getHomeScoreAll() {
        return homeScoreAll;
    }

    public void setHomeScoreAll(int homeScoreAll) {
        this.homeScoreAll = homeScoreAll;
    }

    public int getAwayScoreAll() {
        return awayScoreAll;
    }

    public void setAwayScoreAll(int awayScoreAll) {
        this.awayScoreAll = awayScoreAll;
    }

    public int getHomeScorePoint() {
        return homeScorePoint;
    }

    public void setHomeScorePoint(int homeScorePoint) {
        this.homeScorePoint = homeScorePoint;
    }

    public int getAwayScorePoint() {
        return awayScorePoint;
    }

    public void setAwayScorePoint(int awayScorePoint) {
        this.awayScorePoint = awayScorePoint;
    }

    public int getCompetitionID() {
        return competitionID;
    }

    public void setCompetitionID(int competitionID) {
        this.competitionID = competitionID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHaveCollectVideo() {
        return isHaveCollectVideo;
    }

    public void setHaveCollectVideo(boolean haveCollectVideo) {
        isHaveCollectVideo = haveCollectVideo;
    }

    public boolean isHaveRecord() {
        return isHaveRecord;
    }

    public void setHaveRecord(boolean haveRecord) {
        isHaveRecord = haveRecord;
    }

    public boolean isHasLive() {
        return hasLive;
    }

    public void setHasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public String getDisplayStateName() {
        return displayStateName;
    }

    public void setDisplayStateName(String displayStateName) {
        this.displayStateName = displayStateName;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getPeopleCountMax() {
        return peopleCountMax;
    }

    public void setPeopleCountMax(int peopleCountMax) {
        this.peopleCountMax = peopleCountMax;
    }

    public String getStadiumName() {
        return stadiumName;
    }

    public void setStadiumName(String stadiumName) {
        this.stadiumName = stadiumName;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }
}
