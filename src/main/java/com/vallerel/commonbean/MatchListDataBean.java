/*
 * Holds one match's basic information: teams, scores, clock timestamps, status codes, permissions
 * and display fields, with getters and setters for each. Gson reads it through the SerializedName
 * keys, and LitePal stores it, skipping the fields marked Column(ignore = true). Several fields
 * arrive as strings, so helpers parse them into numbers or booleans and fall back to 0 or false
 * when parsing fails. The status name is worked out on demand, through MatchState for basketball
 * or a local switch for football. The result is kept in statusName, so getStatusName returns
 * whatever the last of those calls wrote. clone copies the bean by serializing it to JSON and
 * parsing that back with fastjson.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.constants.MatchState;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.litepal.annotation.Column;

/**
 * 比赛基本信息   实体类
 */

public class MatchListDataBean extends LyBaseBean<MatchListDataBean> {

    /**
     * No method in this class reads this list beyond its getter and setter.
     */
    private List<Integer> protectionTypes;

    /**
     * 加时赛长度
     */
    private String overTime;

    /**
     * 整场比赛开始计时
     */
    private long timerTime;

    /**
     * 四节起始时间
     */
    private long sectionStartTime1, sectionStartTime2, sectionStartTime3, sectionStartTime4;

    /**
     * 当前节倒计时结束时间
     */
    private long sectionOverTime;

    private boolean isMatchTimeDown;
    private String quarterPointTeamID;
    private int homeLocation;
    private long bsExitTimeMS;

    private boolean muted;   //是否禁言
    private long secondHalfStartTime;
    private List<TMatchQuarterScoreModel> quarterScores;

    private int maxEventOrder;
    /**
     * Fixes the Gson JSON key for the away overtime score list, so renaming the Java field does
     * not change what is read or written.
     */
    @SerializedName("bScoreOT")
    private List<Integer> bScoreOT;
    private String matchPointTeamID;
    /**
     * Kept apart from seasonID further down: each has its own getter and setter, and setting one
     * never changes the other.
     */
    private String seasionID;
    private String userId;
    private int awayClothesColor;
    /**
     * isPaused treats any value above 0 as paused, not just 1.
     */
    private int pausedType = 0; // 0  未暂停   1  暂停计时
    private long firstHalfStartTime;
    @SerializedName("aScoreOT")
    private List<Integer> aScoreOT;

    private int homeScoreAll;

    private int applyStatus;

    private int matchStatus;
    private int userRole;
    /**
     * 是否允许录像
     */
    private boolean isHaveRecord;

    private long bsExitStatus;

    private String matchID;

    /**
     * Kept as the raw string; getMatchRulesInt parses it and gives 0 when it is not plain digits.
     */
    private String matchRules;

    private String winOutTeamID;

    private String homeTeamID;
    private String accessPassword;

    private long bsExitTime;

    /**
     * Holds a boolean as text; getCanOperateBool reads it and setCanOperate(boolean) writes "true"
     * or "false".
     */
    private String canOperate;

    private String awayTeamID;

    // isPrivate=true的时候表示这场比赛有密码
    private boolean isPrivate;

    /**
     * Status code read by getFootStatusName's switch and passed to MatchState for basketball,
     * together with quarter and otQuarter.
     */
    private int status;


    /**
     * Separate from seasionID above; the two are never synced.
     */
    private String seasonID;

    private int quarter;

    private String homeTeamName;

    private String competitionID;

    private long courtId;

    private String awayTeamName;

    /**
     * Holds a boolean as text, the same way canOperate does; getCanPushBool reads it.
     */
    private String canPush;

    /**
     * Starts false and changes only through setCoatModified.
     */
    private boolean isCoatModified = false;

    private String challengeMatchID;

    private String processTime;

    /**
     * getTotalQuarter derives the period count from this value.
     */
    private int winOutCount;

    private String homeTeamPhoto;

    private String awayTeamPhoto;

    private String favoriteGuid;

    private String favoriteTime;


    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    private String activityID;

    private String scheduleID;

    /**
     * Declared below the isFavorite and setFavorite accessors that use it; Java fields do not need
     * to be declared before use.
     */
    private boolean isFavorite;   //关注

    private int homeClothesColor;

    private boolean isSystem;

    private long overSecondStartTime;

    // 记录本地上一次比赛状态
    private int lastStatus;

    /**
     * 累计暂停计时
     */

    private int overFirstTimerTime;
    private int overSecondTimerTime;
    private long overFirstStartTime;

    private String date;
    /**
     * 不保存到数据库
     */
    @Column(ignore = true)
    private String statusName;

    /**
     * When set, getDataId returns the program's id in place of matchID, unless the challenge-match
     * branch applies first.
     */
    private LiveProgramBean liveProgram;
    private boolean isChallengeMatch;

    private String displayStateName;           //字段用于显示

    // 当前节数已经用时
    private long overQuarterTime;

    /**
     * Defaults to 5 and is not stored by LitePal, so a bean loaded from the database starts again
     * at 5 until setLocalMatchRules runs.
     */
    @Column(ignore = true)
    private int localMatchRules = 5;

    private String competitionName;

    private int scoringCommandMode;
    private int compPausedMode;
    private String courtName;

    // 超时节数
    private int otQuarter;

    /**
     * Starts true, so a bean built without this field reports time-down mode.
     */
    private boolean eventTimeDownMode = true;

    private int quarterHomeScore;

    private int quarterAwayScore;

    public int getOverTimeFlag() {
        return overTimeFlag;
    }

    public void setOverTimeFlag(int overTimeFlag) {
        this.overTimeFlag = overTimeFlag;
    }

    /**
     * Overtime counter, kept at 0 or above by reduceOverTimeCount and addOverTimeCount;
     * hasOvertime is true only when it is above 0.
     */
    private int overTimeFlag;

    private String competitionLogo;

    private List<Integer> userRoles;

    /**
     * hide and keepTop are view state and are not stored by LitePal, so both are false again after
     * a bean is read from the database.
     */
    @Column(ignore = true)
    private boolean hide;

    @Column(ignore = true)
    private boolean keepTop;


    public int getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(int homeLocation) {
        this.homeLocation = homeLocation;
    }

    public long getSectionStartTime1() {
        return sectionStartTime1;
    }

    public void setSectionStartTime1(long sectionStartTime1) {
        this.sectionStartTime1 = sectionStartTime1;
    }

    public long getSectionStartTime2() {
        return sectionStartTime2;
    }

    public void setSectionStartTime2(long sectionStartTime2) {
        this.sectionStartTime2 = sectionStartTime2;
    }

    public long getSectionStartTime3() {
        return sectionStartTime3;
    }

    public void setSectionStartTime3(long sectionStartTime3) {
        this.sectionStartTime3 = sectionStartTime3;
    }

    public long getSectionStartTime4() {
        return sectionStartTime4;
    }

    public void setSectionStartTime4(long sectionStartTime4) {
        this.sectionStartTime4 = sectionStartTime4;
    }

    public List<Integer> getProtectionTypes() {
        return protectionTypes;
    }

    public void setProtectionTypes(List<Integer> protectionTypes) {
        this.protectionTypes = protectionTypes;
    }

    public boolean isKeepTop() {
        return keepTop;
    }

    public void setKeepTop(boolean keepTop) {
        this.keepTop = keepTop;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    /**
     * 轮次
     */
    private String roundName;

    private int cityID;

    private int sportType;

    /**
     * 领队ID
     */
    private String myManageTeamID;

    /**
     * 开始比赛时间
     */
    private String time;

    private String stadiumName;
    private int peopleCountMax;

    private String realTime;

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    /**
     * True if userRoles holds role 1 or role 3. The list is read directly, so it must be set
     * before this is called.
     */
    public boolean isEnablePusher() {
        return userRoles.contains(1) || userRoles.contains(3);
    }

    public List<Integer> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<Integer> userRoles) {
        this.userRoles = userRoles;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public long getSectionOverTime() {
        return sectionOverTime;
    }

    public void setSectionOverTime(long sectionOverTime) {
        this.sectionOverTime = sectionOverTime;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getStadiumName() {
        return stadiumName;
    }

    public void setStadiumName(String stadiumName) {
        this.stadiumName = stadiumName;
    }

    public int getPeopleCountMax() {
        return peopleCountMax;
    }

    public void setPeopleCountMax(int peopleCountMax) {
        this.peopleCountMax = peopleCountMax;
    }

    /**
     * Turns overTime into a number only when it is a non-empty run of digits. For example "10"
     * gives 10, while "10.5", "-5", "" and null all give 0.
     */
    public long getOverHalfTimeLong() {
        if (!TextUtils.isEmpty(overTime) && TextUtils.isDigitsOnly(overTime)) {
            return Long.parseLong(overTime);
        } else {
            return 0;
        }
    }

    /**
     * Parses time as a long. Any failure, including a null or non-numeric string, is swallowed and
     * leaves the default 0. For example "1500" gives 1500 and "abc" gives 0.
     */
    public long getTimeValue(){
        long value = 0;
        try{
            value = Long.parseLong(time);
        }catch(Exception e){

        }
        return value;
    }

    /**
     * The same digits-only rule as getOverHalfTimeLong. "5" gives 5, while "-1" gives 0 because
     * the minus sign is not a digit.
     */
    public int getMatchRulesInt() {
        return !TextUtils.isEmpty(matchRules) && TextUtils.isDigitsOnly(matchRules) ? Integer.parseInt(matchRules) : 0;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case. It returns false for null
     * or any other text and does not throw, so the catch is only a fallback.
     */
    public boolean getCanPushBool() {
        try {
            return Boolean.parseBoolean(getCanPush());
        } catch (Exception ignore) {
            return false;
        }

    }

    /**
     * Stores the boolean as "true" or "false" through the String setter, which getCanPushBool
     * reads back unchanged.
     */
    public void setCanPush(boolean canPush) {
        setCanPush(String.valueOf(canPush));

    }

    /**
     * Same parsing as getCanPushBool: only a case-insensitive "true" gives true.
     */
    public boolean getCanOperateBool() {
        try {
            return Boolean.parseBoolean(getCanOperate());
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Writes "true" or "false" through the String overload, so the field stays text.
     */
    public void setCanOperate(boolean canOperate) {
        setCanOperate(String.valueOf(canOperate));
    }

    /**
     * Lowers the counter by one but never below 0. For example 2 becomes 1, and 0 stays 0.
     */
    public void reduceOverTimeCount() {
        overTimeFlag = Math.max(0, overTimeFlag - 1);
    }

    /**
     * A negative counter is reset to 0 before the increment, so -3 becomes 1 instead of -2.
     */
    public void addOverTimeCount() {
        if (overTimeFlag < 0) {
            overTimeFlag = 0;
        }
        overTimeFlag++;
    }

    /**
     * Also stores the name in statusName, so a later getStatusName returns this value until
     * another status-name call or setStatusName replaces it.
     */
    public String getBasketStatusName() {
        statusName = MatchState.Basketball.getStatusName(status, quarter, otQuarter);
        return statusName;
    }

    /**
     * 获取用来区分数据来源的id
     *
     * @return liveProgram为null的时候，返回matchId，liveProgram不为null的时候返回liveProgram的id
     */
    public String getDataId() {
        // Same as calling the overload with false, so the challenge-match branch is skipped here.
        return getDataId(false);
    }

    /**
     * 获取用来区分数据来源的id
     *
     * @param isDyUrlNewInterfaceOpen 为true且是挑战赛时返回challengeMatchID
     * @return 否则liveProgram为null的时候，返回matchId，liveProgram不为null的时候返回liveProgram的id
     */
    public String getDataId(boolean isDyUrlNewInterfaceOpen) {
        // The challenge check comes first: a challenge match returns challengeMatchID only when
        // the flag is true, and otherwise drops to the liveProgram check like any other match.
        // With no liveProgram and a null matchID, String.valueOf gives the text "null".
        return isChallengeMatch && isDyUrlNewInterfaceOpen ? challengeMatchID
                : liveProgram == null ? String.valueOf(getMatchID()) : liveProgram.getId();
    }

    /**
     * Gives an odd period count from winOutCount: 3 gives 5, 1 gives 1, and 0 gives -1.
     */
    public int getTotalQuarter() {

        return winOutCount * 2 - 1;
    }

    /**
     * Maps each football status code to a label and stores it in statusName.
     */
    public String getFootStatusName() {

        // Codes 10, 12, 17 and any value above 20 match no case, so statusName keeps whatever it
        // held before and that earlier value is returned.
        switch (status) {
            case 0:
                statusName = "未开赛";
                break;
            case 1:
                statusName = "上半场";
                break;
            case 2:
                statusName = "中场";
                break;
            case 3:
                statusName = "下半场";
                break;
            case 4:
                statusName = "完场";
                break;
            case 5:
                statusName = "中断";
                break;
            case 6:
                statusName = "取消";
                break;
            case 7:
                statusName = "加时";
                break;
            case 8:
                statusName = "加时赛上半场";
                break;
            case 9:
                statusName = "加时赛下半场";
                break;
            case 11:
                statusName = "点球决战";
                break;

            case 13:
                statusName = "推迟";
                break;
            case 14:
                statusName = "腰斩";
                break;
            case 15:
                statusName = "待定";
                break;

            case 16:
                statusName = "金球";
                break;
            case 18:
                statusName = "比赛异常";
                break;
            case 19:
                statusName = "弃权";
                break;
            case 20:
                statusName = "暂停";
                break;

        }
        return statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSeasionID() {
        return seasionID;
    }

    public void setSeasionID(String seasionID) {
        this.seasionID = seasionID;
    }

    public boolean isCoatModified() {
        return isCoatModified;
    }

    public void setCoatModified(boolean coatModified) {
        isCoatModified = coatModified;
    }

    public List<Integer> getAScoreOT() {
        return aScoreOT;
    }

    public void setAScoreOT(List<Integer> aScoreOT) {
        this.aScoreOT = aScoreOT;
    }

    public int getHomeClothesColor() {
        return homeClothesColor;
    }

    public void setHomeClothesColor(int homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public String getAccessPassword() {
        return accessPassword;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public List<TMatchQuarterScoreModel> getQuarterScores() {
        return quarterScores;
    }

    public void setQuarterScores(List<TMatchQuarterScoreModel> quarterScores) {
        this.quarterScores = quarterScores;
    }

    public int getPausedType() {
        return pausedType;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }

    public long getFirstHalfStartTime() {
        return firstHalfStartTime;
    }

    public void setFirstHalfStartTime(long firstHalfStartTime) {
        this.firstHalfStartTime = firstHalfStartTime;
    }

    /**
     * Derived from pausedType rather than stored, so setPausedType alone controls it.
     */
    public boolean isPaused() {
        return pausedType > 0;
    }

    public long getSecondHalfStartTime() {
        return secondHalfStartTime;
    }

    public void setSecondHalfStartTime(long secondHalfStartTime) {
        this.secondHalfStartTime = secondHalfStartTime;
    }

    public int getOtQuarter() {
        return otQuarter;
    }

    public void setOtQuarter(int otQuarter) {
        this.otQuarter = otQuarter;
    }

    public boolean isEventTimeDownMode() {
        return eventTimeDownMode;
    }

    public void setEventTimeDownMode(boolean eventTimeDownMode) {
        this.eventTimeDownMode = eventTimeDownMode;
    }

    public int getQuarterAwayScore() {
        return quarterAwayScore;
    }

    public void setQuarterAwayScore(int quarterAwayScore) {
        this.quarterAwayScore = quarterAwayScore;
    }

    public int getQuarterHomeScore() {
        return quarterHomeScore;
    }

    public void setQuarterHomeScore(int quarterHomeScore) {
        this.quarterHomeScore = quarterHomeScore;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public int getScoringCommandMode() {
        return scoringCommandMode;
    }

    public void setScoringCommandMode(int scoringCommandMode) {
        this.scoringCommandMode = scoringCommandMode;
    }

    public int getCompPausedMode() {
        return compPausedMode;
    }

    public void setCompPausedMode(int compPausedMode) {
        this.compPausedMode = compPausedMode;
    }

    public String getMyManageTeamID() {
        return myManageTeamID;
    }

    public void setMyManageTeamID(String myManageTeamID) {
        this.myManageTeamID = myManageTeamID;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public long getOverFirstStartTime() {
        return overFirstStartTime;
    }

    public void setOverFirstStartTime(long overFirstStartTime) {
        this.overFirstStartTime = overFirstStartTime;
    }

    public String getDisplayStateName() {
        return displayStateName;
    }

    public void setDisplayStateName(String displayStateName) {
        this.displayStateName = displayStateName;
    }

    public long getOverSecondStartTime() {
        return overSecondStartTime;
    }

    public void setOverSecondStartTime(long overSecondStartTime) {
        this.overSecondStartTime = overSecondStartTime;
    }

    public int getOverFirstTimerTime() {
        return overFirstTimerTime;
    }

    public void setOverFirstTimerTime(int overFirstTimerTime) {
        this.overFirstTimerTime = overFirstTimerTime;
    }

    public int getOverSecondTimerTime() {
        return overSecondTimerTime;
    }

    public void setOverSecondTimerTime(int overSecondTimerTime) {
        this.overSecondTimerTime = overSecondTimerTime;
    }


    public String getStaffUmpireName() {
        return staffUmpireName;
    }

    public void setStaffUmpireName(String staffUmpireName) {
        this.staffUmpireName = staffUmpireName;
    }

    public long getStaffUmpireId() {
        return staffUmpireId;
    }

    public void setStaffUmpireId(long staffUmpireId) {
        this.staffUmpireId = staffUmpireId;
    }

    private long staffUmpireId;
    private String staffUmpireName;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMaxEventOrder() {
        return maxEventOrder;
    }

    public void setMaxEventOrder(int maxEventOrder) {
        this.maxEventOrder = maxEventOrder;
    }

    public int getLocalMatchRules() {
        return localMatchRules;
    }

    public void setLocalMatchRules(int localMatchRules) {
        this.localMatchRules = localMatchRules;
    }


    public long getBsExitTime() {
        return bsExitTime;
    }

    public void setBsExitTime(long bsExitTime) {
        this.bsExitTime = bsExitTime;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    private int matchType;

    public long getOverQuarterTime() {
        return overQuarterTime;
    }

    public void setOverQuarterTime(long overQuarterTime) {
        this.overQuarterTime = overQuarterTime;
    }

    public long getTimerTime() {
        return timerTime;
    }

    public void setTimerTime(long timerTime) {
        this.timerTime = timerTime;
    }

    public String getQuarterPointTeamID() {
        return quarterPointTeamID;
    }

    public void setQuarterPointTeamID(String quarterPointTeamID) {
        this.quarterPointTeamID = quarterPointTeamID;
    }


    public long getBsExitTimeMS() {
        return bsExitTimeMS;
    }

    public void setBsExitTimeMS(long bsExitTimeMS) {
        this.bsExitTimeMS = bsExitTimeMS;
    }

    public boolean isMatchTimeDown() {
        return isMatchTimeDown;
    }

    public void setMatchTimeDown(boolean matchTimeDown) {
        isMatchTimeDown = matchTimeDown;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    /**
     * Reads the counter that addOverTimeCount and reduceOverTimeCount keep at 0 or above.
     */
    public boolean hasOvertime() {
        return overTimeFlag > 0;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public boolean isHaveRecord() {
        return isHaveRecord;
    }

    /**
     * Sets isHaveRecord, not isHaveCollectVideo; the two booleans are independent despite the
     * parameter name.
     */
    public void setHaveRecord(boolean isHaveCollectVideo) {
        this.isHaveRecord = isHaveCollectVideo;
    }

    public boolean isHaveCollectVideo() {
        return isHaveCollectVideo;
    }

    public void setHaveCollectVideo(boolean haveCollectVideo) {
        isHaveCollectVideo = haveCollectVideo;
    }

    private boolean isHaveCollectVideo;

    public boolean isChallengeMatch() {
        return isChallengeMatch;
    }

    public void setChallengeMatch(boolean challengeMatch) {
        isChallengeMatch = challengeMatch;
    }

    public LiveProgramBean getLiveProgram() {
        return liveProgram;
    }

    public void setLiveProgram(LiveProgramBean liveProgram) {
        this.liveProgram = liveProgram;
    }


    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getWinOutTeamID() {
        return winOutTeamID;
    }

    public void setWinOutTeamID(String winOutTeamID) {
        this.winOutTeamID = winOutTeamID;
    }

    public int getWinOutCount() {
        return winOutCount;
    }

    public void setWinOutCount(int winOutCount) {
        this.winOutCount = winOutCount;
    }

    public long getBsExitStatus() {
        return bsExitStatus;
    }

    public void setBsExitStatus(long bsExitStatus) {
        this.bsExitStatus = bsExitStatus;

    }

    public List<Integer> getBScoreOT() {
        return bScoreOT;
    }

    public void setBScoreOT(List<Integer> BScoreOT) {
        bScoreOT = BScoreOT;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public int getAwayClothesColor() {
        return awayClothesColor;
    }

    public void setAwayClothesColor(int awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    /**
     * 是否允许推送
     */
    public String getCanPush() {
        return canPush;
    }

    /**
     * This String overload is the one the boolean setCanPush calls.
     */
    public void setCanPush(String canPush) {
        this.canPush = canPush;
    }

    /**
     * 是否允许新增修改事件
     */
    public String getCanOperate() {
        return canOperate;
    }

    public void setCanOperate(String canOperate) {
        this.canOperate = canOperate;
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

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    private int awayScoreAll;

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(String matchRules) {
        this.matchRules = matchRules;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getCompetitionLogo() {
        return competitionLogo;
    }

    public void setCompetitionLogo(String competitionLogo) {
        this.competitionLogo = competitionLogo;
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

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    /**
     * Umpire and court are only copied when present, so a match info that lacks either one keeps
     * the earlier values.
     */
    public void updateUmpireAndCourt(BaskMatchDataBean.MatchInfoBean info) {
        // Id and name are taken from the same nested object, so a present umpire or court replaces
        // both values together. The info argument itself is dereferenced, so it must not be null.
        if (info.getStaffUmpire() != null) {
            setStaffUmpireId(info.getStaffUmpire().getId());
            setStaffUmpireName(info.getStaffUmpire().getName());
        }
        if (info.getCourt() != null) {
            setCourtId(info.getCourt().getId());
            setCourtName(info.getCourt().getName());
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChallengeMatchID() {
        return challengeMatchID;
    }

    public void setChallengeMatchID(String challengeMatchID) {
        this.challengeMatchID = challengeMatchID;
    }

    public long getCourtId() {
        return courtId;
    }

    public void setCourtId(long courtId) {
        this.courtId = courtId;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFavoriteGuid() {
        return favoriteGuid;
    }

    public void setFavoriteGuid(String favoriteGuid) {
        this.favoriteGuid = favoriteGuid;
    }

    public String getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(String favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public String getMatchPointTeamID() {
        return matchPointTeamID;
    }

    public void setMatchPointTeamID(String matchPointTeamID) {
        this.matchPointTeamID = matchPointTeamID;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }


    /**
     * Does not call super.clone. The copy is built by serializing with the inherited toJson and
     * parsing back with fastjson, so nested lists and beans come out as new objects. The copy
     * holds only what survives that JSON round trip.
     */
    @Override
    public MatchListDataBean clone() {

        return JSON.parseObject(toJson(), MatchListDataBean.class);
    }

}
