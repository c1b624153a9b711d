/*
 * Holds one player's basketball data for a match: identity, team and competition fields,
 * attendance state, per-section playing time and the counting stats. The Countable methods add or
 * remove one event each, or a point value for score. Adders reset a negative count to 0 before
 * incrementing, and reducers decrement and then floor at 0, while the plain setters store any
 * value as given. Shirt numbers drive a cached, zero-padded 8-character sort key, and copy builds
 * a separate instance through a fastjson round trip.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.JSON;

import org.litepal.annotation.Column;

/**
 *
 * 球员篮球数据的bean类
 */
public class PlayerBasketDataBean extends LyBaseBean<PlayerBasketDataBean>
        implements Countable,IPlayerShirtNo,BasketballPlayerListData{
    public static final String LOCAL_HOME_PLAYER = "LOCAL_H_PLAYER";
    public static final String LOCAL_AWAY_PLAYER = "LOCAL_A_PLAYER";
    /**
     * Values for isEnterTheField. isPlaying tests only for PRESENT, so the default 0 and any value
     * other than 1 read as not playing.
     */
    public static final int ABSENT = 0;//请假
    public static final int PRESENT = 1;//出席

    /**
     * Numeric player ids below this are the placeholder ("其他") players: 1 for home, 2 for away.
     */
    public static long getMinKnownId() {
        return 3;
    }
    /**
     * Five slots indexed by section. setSectionPlayTime writes only indices 1 to 4, while
     * getSectionPlayTime reads 0 to 4, so slot 0 stays 0 unless the array is replaced or written
     * through its getter.
     */
    private int[] sectionPlayingTime = new int[5];//节上场时间


    private String absentReason;
    private String areaId;
    private String areaName;
    private int assists;//助攻
    private int blocks;//盖帽
    /**
     * Separate from foul below: the Countable addFoul and reduceFoul change foul, and fouls
     * changes only through its own setter.
     */
    private int fouls;//犯规
    private int time;//时间
    /**
     * Kept at 0 or above by setPlayingTime, as onTime is by setOnTime.
     */
    private long playingTime;//上场时间
    private long onTime;//时间
    private String competitionID;//赛事ID
    private String competitionName;//赛事名称
    private String date;
    private int defensiveBoard;//防守篮板
    private int error;//失误
    private int fastBreak;//快攻
    private int foul;//技术犯规
    private int freeThrows;//罚球命中
    private int freeThrowsNum;//罚球
    private int homeOrAway;
    private int rebound;//篮板
    private int isEnterTheField;//是否在场
    private String matchId;//比赛ID
    private String photo;//球员头像
    private String playerID;//球员ID
    private String playerName;//球员名称
    private String playerUid;
    private String position;//位置ID(hardcode的)，这个看项目
    private String positionName;//位置名称
    private int efficiencyPlusMinus;//正负值
    private int score;//得分
    private String seasonID;//赛季ID
    private int attackBoard;//进攻篮板
    private int slamDunk;//扣篮
    /**
     * LitePal's ignore flag keeps this selection state out of the stored table.
     */
    @Column(ignore = true)
    private boolean selected;//当子项有选中的时候被选中
    private String shirtNo;//球衣号码
    private int shootNum;//投篮
    private int shots;//投篮命中
    private boolean isStart;//是否首发
    private boolean isSubstitution;//是否替补
    private int steals;//抢断
    private String teamID;//球队ID
    private String teamName;//球队名称
    private int threeShotNum;//三分
    private int threeShots;//三分命中
    /**
     * Changed together with rebound by addRebound and reduceRebound; the attack and defensive
     * rebound methods leave both alone.
     */
    private int totalBoards;
    private int twoShots;//两分命中
    private int twoShotNum;//两分
    /**
     * The lower bound excludes index 0, and an index past the end is ignored without error. A
     * negative time is stored as 0, so setSectionPlayTime(2, -30) stores 0 in slot 2.
     */
    public void setSectionPlayTime(int sectionIndex,int playTime){
        if(sectionIndex > 0 && sectionIndex < sectionPlayingTime.length){
            sectionPlayingTime[sectionIndex] = Math.max(0,playTime);
        }
    }
    /**
     * Any index outside the array returns 0, the same value as a section with no recorded time.
     */
    public int getSectionPlayTime(int sectionIndex){
        if(sectionIndex >= 0 && sectionIndex < sectionPlayingTime.length){
            return sectionPlayingTime[sectionIndex];
        }
        return 0;
    }
    /**
     * Cached sort key for the shirt number. setShirtNo rebuilds it when the number changes, and
     * getSortedShirtNo builds it lazily while it is null.
     */
    private String shirtSortNo;
    /**
     * Left-pads the shirt number with '0' to 8 characters so that string order matches numeric
     * order for digit strings: "7" becomes "00000007" and "23" becomes "00000023", so "7" sorts
     * first. A number of 8 or more characters gets a zero or negative loop count and is used
     * unchanged. A null number yields "99999999", which places it after every padded number below
     * that value.
     */
    @Override
    public String getSortedShirtNo() {
        if (shirtSortNo == null) {
            if(getShirtNo() != null){
                shirtSortNo = getShirtNo();
                int length = 8 - getShirtNo().length();
                for (int i = 0; i < length; i++) {
                    shirtSortNo = '0' + shirtSortNo;
                }
            } else {
                shirtSortNo = "99999999";
            }
        }
        return shirtSortNo;
    }

    @Override
    public String getOriginShirtNo() {
        return getShirtNo();
    }

    /**
     * Returns 0 for null, empty or non-digit text: "12" gives 12 and "1A" gives 0. An all-digit
     * string beyond the int range makes parseInt throw NumberFormatException.
     */
    public int getShirtNoInt(){
        return !TextUtils.isEmpty(shirtNo)
                && TextUtils.isDigitsOnly(shirtNo)
                ? Integer.parseInt(shirtNo)
                : 0;
    }


    /**
     * change treats two nulls as equal and otherwise compares with equals. The sort key is
     * therefore rebuilt, with the same padding as getSortedShirtNo, only when the number really
     * changes. Setting the same number keeps the current key, including one put in by
     * setShirtSortNo.
     */
    public void setShirtNo(String shirtNo) {
        final boolean change;
        if(this.shirtNo == null){
            change = shirtNo != null;
        }else{
            change = !this.shirtNo.equals(shirtNo);
        }
        this.shirtNo = shirtNo;
        if (change) {
            if(getShirtNo() != null){
                shirtSortNo = getShirtNo();
                int length = 8 - getShirtNo().length();
                for (int i = 0; i < length; i++) {
                    shirtSortNo = '0' + shirtSortNo;
                }
            } else {
                shirtSortNo = "99999999";
            }
        }
    }

    /**
     * Increments and then floors at 0, unlike the adders below, which reset first. A count of -3
     * ends at 0 here, where addAssist would end at 1.
     */
    @Override
    public void addAttackRebound() {
        ++attackBoard;
        attackBoard = Math.max(0,attackBoard);
    }

    @Override
    public void reduceAttackRebound() {
        --attackBoard;
        attackBoard = Math.max(0,attackBoard);
    }

    /**
     * Same increment-then-floor order as addAttackRebound.
     */
    @Override
    public void addDefendRebound() {
        ++defensiveBoard;
        defensiveBoard = Math.max(0, defensiveBoard);
    }

    @Override
    public void reduceDefendRebound() {
        --defensiveBoard;
        defensiveBoard = Math.max(0,defensiveBoard);
    }
    /**
     * fastjson serializes this bean to a JSON string and parses a new bean from it. The copy
     * therefore shares no objects with this bean, not even the sectionPlayingTime array.
     */
    public PlayerBasketDataBean copy(){
        return JSON.parseObject(JSON.toJSONString(this),PlayerBasketDataBean.class);
    }

    /**
     * A negative count is first reset to 0, so -2 becomes 1 after the call; the other single-count
     * adders below follow the same pattern.
     */
    @Override
    public void addAssist() {
        if(assists < 0){
            assists = 0;
        }
        ++assists;
    }

    @Override
    public void addBlocks() {
        if(blocks < 0){
            blocks = 0;
        }
        ++blocks;
    }

    @Override
    public void addError() {
        if(error < 0){
            error = 0;
        }
        ++error;
    }

    /**
     * point is not used; each call adds one to foul and leaves fouls alone.
     */
    @Override
    public void addFoul(int point) {
        if(foul < 0){
            foul = 0;
        }
        ++foul;
    }

    @Override
    public void addFreeThrow() {
        if(freeThrows < 0){
            freeThrows = 0;
        }
        ++freeThrows;
    }

    @Override
    public void addFreeThrowNum() {
        if(freeThrowsNum < 0){
            freeThrowsNum = 0;
        }
        ++freeThrowsNum;
    }

    /**
     * rebound and totalBoards are each reset to 0 if negative, and then both are incremented;
     * attackBoard and defensiveBoard stay as they are.
     */
    @Override
    public void addRebound() {
        if(rebound < 0){
            rebound = 0;
        }
        if(totalBoards < 0){
            totalBoards = 0;
        }
        ++rebound;
        ++totalBoards;
    }

    /**
     * Adds point as given after resetting a negative score to 0, so a score of 4 becomes 7 after
     * addScore(3).
     */
    @Override
    public void addScore(int point) {
        if(score < 0){
            score = 0;
        }
        score += point;
    }

    @Override
    public void addShots() {
        if(shots < 0){
            shots = 0;
        }
        ++shots;
    }

    @Override
    public void addShotsNum() {
        if(shootNum < 0){
            shootNum = 0;
        }
        ++shootNum;
    }

    @Override
    public void addSteals() {
        if(steals < 0){
            steals = 0;
        }
        ++steals;
    }

    @Override
    public void addThreeShots() {
        if(threeShots < 0){
            threeShots = 0;
        }
        ++threeShots;
    }

    @Override
    public void addThreeShotsNum() {
        if(threeShotNum < 0){
            threeShotNum = 0;
        }
        ++threeShotNum;
    }

    public String getAbsentReason() {
        return absentReason;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAssists() {
        return assists;
    }

    public int getAttackBoard() {
        return attackBoard;
    }

    public int getBlocks() {
        return blocks;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getDate() {
        return date;
    }

    public int getDefensiveBoard() {
        return defensiveBoard;
    }

    public int getEfficiencyPlusMinus() {
        return efficiencyPlusMinus;
    }

    public int getError() {
        return error;
    }

    public int getFastBreak() {
        return fastBreak;
    }

    public int getFoul() {
        return foul;
    }

    public int getFouls() {
        return fouls;
    }

    public int getFreeThrows() {
        return freeThrows;
    }

    public int getFreeThrowsNum() {
        return freeThrowsNum;
    }

    public int getHomeOrAway() {
        return homeOrAway;
    }

    public String getMatchId() {
        return matchId;
    }

    public long getOnTime() {
        return onTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerUid() {
        return playerUid;
    }

    public long getPlayingTime() {
        return playingTime;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getRebound() {
        return rebound;
    }

    public int getScore() {
        return score;
    }

    public String getSeasonID() {
        return seasonID;
    }

    /**
     * Returns the internal array itself, so writes through it change this bean and skip the index
     * and negative-value checks of setSectionPlayTime.
     */
    public int[] getSectionPlayingTime() {
        return sectionPlayingTime;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public String getShirtSortNo() {
        return shirtSortNo;
    }

    public int getShootNum() {
        return shootNum;
    }

    public int getShots() {
        return shots;
    }

    public int getSlamDunk() {
        return slamDunk;
    }

    public int getSteals() {
        return steals;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getThreeShotNum() {
        return threeShotNum;
    }

    public int getThreeShots() {
        return threeShots;
    }

    public int getTime() {
        return time;
    }

    public int getTotalBoards() {
        return totalBoards;
    }

    public int getTwoShotNum() {
        return twoShotNum;
    }

    public int getTwoShots() {
        return twoShots;
    }

    public boolean isPlaying(){
        return isEnterTheField == PRESENT;//只能有两个状态，请假和出席
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isSubstitution() {
        return isSubstitution;
    }

    /**
     * Reducers decrement first and then floor at 0, so reducing a count of 0 leaves 0; the
     * single-count reducers below follow the same pattern.
     */
    @Override
    public void reduceAssist() {
        --assists;
        if(assists < 0)
            assists = 0;
    }

    @Override
    public void reduceBlocks() {
        --blocks;
        if(blocks < 0)
            blocks = 0;
    }

    @Override
    public void reduceError() {
        --error;
        if(error < 0)
            error = 0;
    }

    /**
     * point is not used; each call takes one from foul, not from fouls.
     */
    @Override
    public void reduceFoul(int point) {
        --foul ;
        if(foul < 0)
            foul = 0;
    }

    @Override
    public void reduceFreeThrow() {
        --freeThrows;
        if(freeThrows < 0)
            freeThrows = 0;
    }

    @Override
    public void reduceFreeThrowNum() {
        --freeThrowsNum;
        if(freeThrowsNum < 0)
            freeThrowsNum = 0;
    }

    /**
     * The two counts are floored separately, so if setters left them apart they stay apart:
     * rebound 0 and totalBoards 5 become 0 and 4.
     */
    @Override
    public void reduceRebound() {
        --rebound;
        --totalBoards;
        if(rebound < 0)
            rebound = 0;
        if(totalBoards < 0)
            totalBoards = 0;
    }

    /**
     * Subtracts point and then floors at 0: with a score of 5, reduceScore(3) gives 2 and
     * reduceScore(8) gives 0 rather than -3.
     */
    @Override
    public void reduceScore(int point) {
        score -= point;
        if(score < 0)
            score = 0;
    }

    @Override
    public void reduceShots() {
        --shots;
        if(shots < 0)
            shots = 0;
    }

    @Override
    public void reduceShotsNum() {
        --shootNum;
        if (shootNum < 0) {
            shootNum = 0;
        }
    }

    @Override
    public void reduceSteals() {
        --steals;
        if(steals < 0)
            steals = 0;
    }

    @Override
    public void reduceThreeShots() {
        --threeShots;
        if(threeShots < 0)
            threeShots = 0;
    }

    @Override
    public void reduceThreeShotsNum() {
        --threeShotNum;
        if(threeShotNum < 0)
            threeShotNum = 0;
    }

    public void setAbsentReason(String absentReason) {
        this.absentReason = absentReason;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAssists(int assists) {
        this.assists = assists;
    }

    public void setAttackBoard(int attackBoard) {
        this.attackBoard = attackBoard;
    }

    public void setBlocks(int blocks) {
        this.blocks = blocks;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefensiveBoard(int defensiveBoard) {
        this.defensiveBoard = defensiveBoard;
    }

    public void setEfficiencyPlusMinus(int efficiencyPlusMinus) {
        this.efficiencyPlusMinus = efficiencyPlusMinus;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setFastBreak(int fastBreak) {
        this.fastBreak = fastBreak;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public void setFreeThrows(int freeThrows) {
        this.freeThrows = freeThrows;
    }

    public void setFreeThrowsNum(int freeThrowsNum) {
        this.freeThrowsNum = freeThrowsNum;
    }

    public void setHomeOrAway(int homeOrAway) {
        this.homeOrAway = homeOrAway;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * A negative value is stored as 0.
     */
    public void setOnTime(long onTime) {
        this.onTime = onTime;
        if(this.onTime < 0){
            this.onTime = 0;
        }
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerUid(String playerUid) {
        this.playerUid = playerUid;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
        if(this.playingTime < 0){
            this.playingTime = 0;
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRebound(int rebound) {
        this.rebound = rebound;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    /**
     * Stores the given array reference, so later writes reach the caller's array, and the index
     * range checked by the section methods follows its length.
     */
    public void setSectionPlayingTime(int[] sectionPlayingTime) {
        this.sectionPlayingTime = sectionPlayingTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Overrides the cached sort key, which stays until setShirtNo receives a different number.
     */
    public void setShirtSortNo(String shirtSortNo) {
        this.shirtSortNo = shirtSortNo;
    }

    public void setShootNum(int shootNum) {
        this.shootNum = shootNum;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public void setSlamDunk(int slamDunk) {
        this.slamDunk = slamDunk;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setSteals(int steals) {
        this.steals = steals;
    }

    public void setSubstitution(boolean substitution) {
        isSubstitution = substitution;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setThreeShotNum(int threeShotNum) {
        this.threeShotNum = threeShotNum;
    }

    public void setThreeShots(int threeShots) {
        this.threeShots = threeShots;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Sets totalBoards alone; rebound is not adjusted to match.
     */
    public void setTotalBoards(int totalBoards) {
        this.totalBoards = totalBoards;
    }

    public void setTwoShotNum(int twoShotNum) {
        this.twoShotNum = twoShotNum;
    }

    public void setTwoShots(int twoShots) {
        this.twoShots = twoShots;
    }

    /**
     * Stored as given; isPlaying is true only for PRESENT.
     */
    public void setIsEnterTheField(int isEnterTheField){
        this.isEnterTheField = isEnterTheField;
    }

    public int getIsEnterTheField() {
        return isEnterTheField;
    }
}
