/*
 * Holds one team's basketball statistics for a match; it carries LitePal column annotations and a
 * fastjson field name, and changes event by event through the add and reduce methods it overrides
 * from Countable. Period numbers map in pairs onto slots: 1–2 go to the first, 3–4 to the second,
 * 5–6 to the third, 7–8 to the fourth, and 10–11 to overtime, while 9 is read only by the timeout
 * lookup. The period-based foul methods write a per-slot counter and quarterFoul, and most of them
 * also change the running foul total. syncData and copyPushValue move chosen subsets of fields
 * between two instances.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.utils.BeanPropertiesUtil;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.annotation.Column;

public class TeamBasketDataBean  extends LyBaseBean<TeamBasketDataBean> implements Countable{

    /**
     * The LitePal ignore flag keeps id and home out of the stored columns, so both must be set
     * again after an instance is loaded from the database.
     */
    @Column(ignore = true)
    private String id;
    @Column(ignore = true)
    private boolean home;              //主客队
    /**
     * Written both directly and by setTeamType, which copies its argument here, so the two fields
     * hold the same value unless setHomeOrAway is called on its own afterwards.
     */
    private int homeOrAway;
    private int teamType;
    private String teamName;
    private String teamLogo;
    private int shots;        //出手
    private int shootNum;
    private int shotsAll;
    private int threeShots;
    private int threeShotNum;
    private int twoShots;
    private int twoShotNum;
    private int twoShotAll;
    private int freeThrows;
    private int freeThrowsNum;
    private int rebound;
    private int totalBoards;
    private int assists;
    private int foul;
    /**
     * Read and written only through its own getter and setter; none of the period-based foul
     * methods in this class touch it, unlike foul.
     */
    private int fouls;
    /**
     * Per-slot foul counters indexed by the period pairs; foul_1 serves periods 1 and 2, foul_2
     * serves 3 and 4, and so on, with foul_ot serving 10 and 11.
     */
    private int foul_1;
    private int foul_2;
    private int foul_3;
    private int foul_4;
    private int foul_ot;
    private int steals;
    private int error;
    private int blocks;
    private int attackBoard;
    private int defensiveBoard;
    private int firstPeriodScore;
    private int secondPeriodScore;
    private int thirdPeriodScore;
    private int fourPeriodScore;
    private int score;
    private int overTimeScore;
    private String time;
    private int timeOut;

    private int suspended;
    private int slamDunk;
    private int fastBreak;
    /**
     * Copy of the slot counter that the most recent period-based foul call wrote, so it follows
     * the last period touched rather than a fixed quarter.
     */
    private int quarterFoul;
    private int pauseCount; //暂停次数
    /**
     * fastjson reads and writes this field under the JSON key QuarterPaused instead of the field
     * name.
     */
    @JSONField(name = "QuarterPaused")
    @Deprecated
    private int quarterPause;
    private int color;
    /**
     * Per-slot timeout counters using the same period pairing as the foul slots; getQuarterPaused
     * can also add two of them together.
     */
    private int pause_1; //第一节和第二节的暂停数
    private int pause_2;
    private int pause_3;
    private int pause_4;
    private int pause_ot;
    /**
     * Kept only through its getter and setter; saveQuarterPaused spreads its input into the pause
     * slots and leaves this array as it was.
     */
    private int[] paused;
    @Deprecated
    private String clothesColor;
    private String teamID;
    private String matchId; //比赛id
    private String competitionID;
    private String areaName;
    private String seasonID;
    private String numberTitleColor; //球衣号码和名称的颜色

    /**
     * Copies array positions 0 to 4 into pause_1, pause_2, pause_3, pause_4 and pause_ot in that
     * order. A null or empty array does nothing, a shorter array leaves the later slots unchanged,
     * and elements past index 4 are ignored; for example {1, 2} sets only pause_1=1 and pause_2=2.
     */
    public void saveQuarterPaused(int[] quarterPaused) {
        if (quarterPaused == null || quarterPaused.length == 0) return;
        setPause_1(quarterPaused[0]);
        if (quarterPaused.length > 1) setPause_2(quarterPaused[1]);
        if (quarterPaused.length > 2) setPause_3(quarterPaused[2]);
        if (quarterPaused.length > 3) setPause_4(quarterPaused[3]);
        if (quarterPaused.length > 4) setPause_ot(quarterPaused[4]);
    }


    /**
     * Looks up the timeout count for a period. If competitionID is non-blank and type is 2,
     * periods 1–4 return pause_1+pause_2, periods 5–8 return pause_3+pause_4, and 9 returns
     * pauseCount. Every other case uses the per-slot switch below. Example: pause_1=1 and
     * pause_2=2 at period 3 give 3 under that rule and 2 otherwise.
     */
    public int getQuarterPaused(int period, int type) {
        int quarterPause = 0;
        //赛事且type为2时，按半场合计暂停数
        if (competitionID != null && !TextUtils.isEmpty(competitionID.trim()) && type == 2) {
            switch (period) {
                case 1:
                case 2:
                case 3:
                case 4:
                    quarterPause = pause_1 + pause_2;
                    return quarterPause;
                case 5:
                case 6:
                case 7:
                case 8:
                    quarterPause = pause_3 + pause_4;
                    return quarterPause;
                case 9:
                    quarterPause = pauseCount;
                    return quarterPause;
            }

        }


        // Period 9 reads the overall pauseCount, 10 and 11 read pause_ot, and any unlisted period
        // leaves the result at 0.
        switch (period) {
            case 1:
                case 2:
                    quarterPause = pause_1;
                    break;
                case 3:
                case 4:
                    quarterPause = pause_2;
                    break;
                case 5:
                case 6:
                    quarterPause = pause_3;
                    break;
                case 7:
                case 8:
                    quarterPause = pause_4;
                    break;
                case 9:
                    quarterPause = pauseCount;
                    break;
                case 10:
                case 11:
                    quarterPause = pause_ot;
            }

        return quarterPause;
    }

    /**
     * Replaces the stored foul count of the period's slot and shifts the running total by the
     * difference. Example: foul=5 and foul_2=2, then setCurrentFoul(3, 4) gives foul=5-2+4=7,
     * foul_2=4 and quarterFoul=4.
     */
    public void setCurrentFoul(int period, int foul) {
        // A negative input is raised to 0 before use, so a slot can never be set below zero here;
        // the total is also floored at 0 in each branch.
        foul = Math.max(0, foul);
        switch (period) {
            case 1:
            case 2:
                this.foul = Math.max(0, this.foul - foul_1 + foul);
                foul_1 = foul;
                quarterFoul = foul_1;
                break;

            case 3:
            case 4:
                this.foul = Math.max(0, this.foul - foul_2 + foul);
                foul_2 = foul;
                quarterFoul = foul_2;
                break;

            case 5:
            case 6:
                this.foul = Math.max(0, this.foul - foul_3 + foul);
                foul_3 = foul;
                quarterFoul = foul_3;
                break;

            case 7:
            case 8:
                this.foul = Math.max(0, this.foul - foul_4 + foul);
                foul_4 = foul;
                quarterFoul = foul_4;
                break;
            // There is no case for 9 or other values, so those calls change nothing.
            case 10:
            case 11:
                this.foul = Math.max(0, this.foul - foul_ot + foul);
                foul_ot = foul;
                quarterFoul = foul_ot;
                break;
        }
    }

    /**
     * Also writes homeOrAway, so serialized data carries the same value under both names.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;
        setHomeOrAway(teamType);
    }

    @Override
    public void addAttackRebound() {
        // The pre-increment runs first and Math.max then keeps the result at zero or above.
        this.attackBoard = Math.max(0, ++this.attackBoard);
    }

    @Override
    public void reduceAttackRebound() {
        // Decrements, then floors at 0; calling this at 0 leaves the value at 0.
        this.attackBoard = Math.max(0, --this.attackBoard);
    }

    @Override
    public void addDefendRebound() {
        this.defensiveBoard = Math.max(0, ++this.defensiveBoard);
    }

    @Override
    public void reduceDefendRebound() {
        this.defensiveBoard = Math.max(0, --this.defensiveBoard);
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Copies the listed fields from the argument into this instance through syncData.
     */
    public void updateData(TeamBasketDataBean teamBasketDataBean){
      syncData(this,teamBasketDataBean);

    }

    /**
     * Copies a fixed subset of fields from the second argument into the first: quarterFoul,
     * rebound, totalBoards, freeThrowsNum, overTimeScore, fourPeriodScore, the foul total and all
     * five foul slots. Scores for the first three periods, the pause fields and the shooting
     * counts are not copied. If either argument is null, nothing happens.
     */
    public void syncData(TeamBasketDataBean destTeamBasketDataBean, TeamBasketDataBean teamBasketDataBean){
        if(destTeamBasketDataBean==null || teamBasketDataBean==null){
            return;
        }
        destTeamBasketDataBean.setQuarterFoul(teamBasketDataBean.getQuarterFoul());
        destTeamBasketDataBean.setRebound(teamBasketDataBean.getRebound());
        destTeamBasketDataBean.setTotalBoards(teamBasketDataBean.getTotalBoards());  //球队篮板总数
        destTeamBasketDataBean.setFreeThrowsNum(teamBasketDataBean.getFreeThrowsNum());  //罚球命中数。
        destTeamBasketDataBean.setOverTimeScore(teamBasketDataBean.getOverTimeScore());  //球队加时。
        destTeamBasketDataBean.setFourPeriodScore(teamBasketDataBean.getFourPeriodScore());
        destTeamBasketDataBean.setFoul(teamBasketDataBean.getFoul());   //球队犯规次数。
        destTeamBasketDataBean.setFoul_1(teamBasketDataBean.getFoul_1());   //第1节的犯规次数。
        destTeamBasketDataBean.setFoul_2(teamBasketDataBean.getFoul_2());   //第2节的犯规次数。
        destTeamBasketDataBean.setFoul_3(teamBasketDataBean.getFoul_3());   //第3节的犯规次数。
        destTeamBasketDataBean.setFoul_4(teamBasketDataBean.getFoul_4());   //第4节的犯规次数。
        destTeamBasketDataBean.setFoul_ot(teamBasketDataBean.getFoul_ot());   //加时的犯规次数。
    }

    /**
     * Gives the argument, this instance and a whitelist of property names to
     * BeanPropertiesUtil.copyPropertiesInclude, so only the named properties take part in the
     * copy.
     */
    public void copyPushValue(TeamBasketDataBean teamBasketDataBean){

        String[] includeValue = {"teamId", "teamName", "totalBoards", "shotsAll", "timeOut", "teamLogo", "score",
                "totalBoards", "shots", "shootNum", "threeShots", "threeShotNum", "twoShots", "twoShotNum",
                "freeThrows", "freeThrowsNum", "rebound", "assists", "foul", "quarterFoul", "steals", "error",
                "blocks","attackBoard","defensiveBoard"};

        // Any exception from the copy is caught and only its message is logged, so callers never
        // see the failure and cannot tell whether the copy happened.
        try {
            BeanPropertiesUtil.copyPropertiesInclude(teamBasketDataBean, this, includeValue);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
    @Override
    public void addAssist() {
        // A negative count is reset to 0 before the increment, so after this call assists is at
        // least 1; the other single-step add methods below follow the same rule.
        if (assists < 0) assists = 0;
        assists++;
    }

    @Override
    public void addBlocks() {
        if (blocks < 0) blocks = 0;
        blocks++;
    }

    @Override
    public void addError() {
        if (error < 0) error = 0;
        error++;
    }

    /**
     * Increments the period's foul slot and the running total together, and quarterFoul takes the
     * slot's new value. Example: foul_3=1 and foul=4, then period 6 gives foul_3=2, quarterFoul=2
     * and foul=5. Period 9 and unlisted periods change nothing.
     */
    @Override
    public void addFoul(int period) {
        switch (period) {
            case 1:
                case 2:
                    quarterFoul = ++foul_1;
                    foul++;
                    break;
                case 3:
                case 4:
                    quarterFoul = ++foul_2;
                    foul++;
                    break;
                case 5:
                case 6:
                    quarterFoul = ++foul_3;
                    foul++;
                    break;
                case 7:
                case 8:
                    quarterFoul = ++foul_4;
                    foul++;
                    break;
                case 10:
                case 11:
                    quarterFoul = ++foul_ot;
                    foul++;
            }

    }

    @Override
    public void addFreeThrow() {
        if (freeThrows < 0) freeThrows = 0;
        freeThrows++;
    }

    @Override
    public void addFreeThrowNum() {
        if (freeThrowsNum < 0) freeThrowsNum = 0;
        freeThrowsNum++;
    }

    @Override
    public void addRebound() {
        // rebound is floored at 0 before incrementing, and totalBoards is then overwritten with
        // it, which replaces any value given earlier through setTotalBoards.
        if (rebound < 0) rebound = 0;
        rebound++;
        totalBoards = rebound;
    }

    @Override
    public void addScore(int num) {
        // The floor applies only to the stored score before adding; num is added as passed.
        if (score < 0) score = 0;
        score += num;
    }

    @Override
    public void addShots() {
        if (shots < 0) shots = 0;
        shots++;
    }

    @Override
    public void addShotsNum() {
        if (shootNum < 0) shootNum = 0;
        shootNum++;
    }

    @Override
    public void addSteals() {
        if (steals < 0) steals = 0;
        steals++;
    }

    @Override
    public void addThreeShots() {
        if (threeShots < 0) threeShots = 0;
        threeShots++;
    }

    @Override
    public void addThreeShotsNum() {
        if (threeShotNum < 0) threeShotNum = 0;
        threeShotNum++;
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

    @Deprecated
    public String getClothesColor() {
        return clothesColor;
    }

    public int getColor() {
        return color;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    /**
     * Returns the stored foul count for the period's slot, using the same period pairing as
     * addFoul; period 9 and unlisted periods return 0.
     */
    public int getCurrentFoul(int period) {
        int currentFoul = 0;
        switch (period) {
            case 1:
                case 2:
                    currentFoul = foul_1;
                    break;
                case 3:
                case 4:
                    currentFoul = foul_2;
                    break;
                case 5:
                case 6:
                    currentFoul = foul_3;
                    break;
                case 7:
                case 8:
                    currentFoul = foul_4;
                    break;
                case 10:
                case 11:
                    currentFoul = foul_ot;
            }

        return currentFoul;
    }

    public int getDefensiveBoard() {
        return defensiveBoard;
    }

    public int getError() {
        return error;
    }

    public int getFastBreak() {
        return fastBreak;
    }

    public int getFirstPeriodScore() {
        return firstPeriodScore;
    }

    public int getFoul() {
        return foul;
    }

    public int getFoul_1() {
        return foul_1;
    }

    public int getFoul_2() {
        return foul_2;
    }

    public int getFoul_3() {
        return foul_3;
    }

    public int getFoul_4() {
        return foul_4;
    }

    public int getFoul_ot() {
        return foul_ot;
    }

    public int getFouls() {
        return fouls;
    }

    public int getFourPeriodScore() {
        return fourPeriodScore;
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

    public String getId() {
        return id;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getNumberTitleColor() {
        return numberTitleColor;
    }

    public int getOverTimeScore() {
        return overTimeScore;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getPause_1() {
        return pause_1;
    }

    public int getPause_2() {
        return pause_2;
    }

    public int getPause_3() {
        return pause_3;
    }

    public int getPause_4() {
        return pause_4;
    }

    public int getPause_ot() {
        return pause_ot;
    }

    public int[] getPaused() {
        return paused;
    }

    public int getQuarterFoul() {
        return quarterFoul;
    }

    @Deprecated
    public int getQuarterPause() {
        return quarterPause;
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

    public int getSecondPeriodScore() {
        return secondPeriodScore;
    }

    public int getShootNum() {
        return shootNum;
    }

    public int getShots() {
        return shots;
    }

    public int getShotsAll() {
        return shotsAll;
    }

    public int getSlamDunk() {
        return slamDunk;
    }

    public int getSteals() {
        return steals;
    }

    public int getSuspended() {
        return suspended;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTeamType() {
        return teamType;
    }

    public int getThirdPeriodScore() {
        return thirdPeriodScore;
    }

    public int getThreeShotNum() {
        return threeShotNum;
    }

    public int getThreeShots() {
        return threeShots;
    }

    public String getTime() {
        return time;
    }

    public int getTimeOut() {
        return timeOut;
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

    public boolean isHome() {
        return home;
    }

    @Override
    public void reduceAssist() {
        // Decrements first, then floors at 0; the other single-step reduce methods below follow
        // the same order.
        assists--;
        if (assists < 0) assists = 0;
    }

    @Override
    public void reduceBlocks() {
        blocks--;
        if (blocks < 0) blocks = 0;
    }

    @Override
    public void reduceError() {
        error--;
        if (error < 0) error = 0;
    }

    /**
     * Decrements the period's foul slot and the running total together, and quarterFoul takes the
     * slot's new value. These steps apply no floor at zero, unlike setCurrentFoul. Period 9 and
     * unlisted periods change nothing.
     */
    @Override
    public void reduceFoul(int period) {
        switch (period) {
            case 1:
                case 2:
                    quarterFoul = --foul_1;
                    foul--;
                    break;
                case 3:
                case 4:
                    quarterFoul = --foul_2;
                    foul--;
                    break;
                case 5:
                case 6:
                    quarterFoul = --foul_3;
                    foul--;
                    break;
                case 7:
                case 8:
                    quarterFoul = --foul_4;
                    foul--;
                    break;
                case 10:
                case 11:
                    quarterFoul = --foul_ot;
                    foul--;
            }

    }

    @Override
    public void reduceFreeThrow() {
        freeThrows--;
        if (freeThrows < 0) freeThrows = 0;
    }

    @Override
    public void reduceFreeThrowNum() {
        freeThrowsNum--;
        if (freeThrowsNum < 0) freeThrowsNum = 0;
    }

    @Override
    public void reduceRebound() {
        // totalBoards follows rebound after the floor at 0, just as in addRebound.
        rebound--;
        if (rebound < 0) rebound = 0;
        totalBoards = rebound;
    }

    @Override
    public void reduceScore(int num) {
        // Subtracts num and then floors the score at 0; for example score 2 with num 3 gives 0.
        score -= num;
        if (score < 0) score = 0;
    }

    @Override
    public void reduceShots() {
        shots--;
        if (shots < 0) shots = 0;
    }

    @Override
    public void reduceShotsNum() {
        shootNum--;
        if (shootNum < 0) shootNum = 0;
    }

    @Override
    public void reduceSteals() {
        steals--;
        if (steals < 0) steals = 0;
    }

    @Override
    public void reduceThreeShots() {
        threeShots--;
        if (threeShots < 0) threeShots = 0;
    }

    @Override
    public void reduceThreeShotsNum() {
        threeShotNum--;
        if (threeShotNum < 0) threeShotNum = 0;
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

    @Deprecated
    public void setClothesColor(String clothesColor) {
        this.clothesColor = clothesColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }


    public void setDefensiveBoard(int defensiveBoard) {
        this.defensiveBoard = defensiveBoard;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setFastBreak(int fastBreak) {
        this.fastBreak = fastBreak;
    }

    /**
     * Of the period score setters, only this one clamps a negative argument to 0; the others store
     * the value as passed.
     */
    public void setFirstPeriodScore(int firstPeriodScore) {
        this.firstPeriodScore = firstPeriodScore;
        if (firstPeriodScore < 0) this.firstPeriodScore = 0;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public void setFoul_1(int foul_1) {
        this.foul_1 = foul_1;
    }

    public void setFoul_2(int foul_2) {
        this.foul_2 = foul_2;
    }

    public void setFoul_3(int foul_3) {
        this.foul_3 = foul_3;
    }

    public void setFoul_4(int foul_4) {
        this.foul_4 = foul_4;
    }

    public void setFoul_ot(int foul_ot) {
        this.foul_ot = foul_ot;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public void setFourPeriodScore(int fourPeriodScore) {
        this.fourPeriodScore = fourPeriodScore;
    }

    public void setFreeThrows(int freeThrows) {
        this.freeThrows = freeThrows;
    }

    public void setFreeThrowsNum(int freeThrowsNum) {
        this.freeThrowsNum = freeThrowsNum;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public void setHomeOrAway(int homeOrAway) {
        this.homeOrAway = homeOrAway;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setNumberTitleColor(String numberTitleColor) {
        this.numberTitleColor = numberTitleColor;
    }

    public void setOverTimeScore(int overTimeScore) {
        this.overTimeScore = overTimeScore;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public void setPause_1(int pause_1) {
        this.pause_1 = pause_1;
    }

    public void setPause_2(int pause_2) {
        this.pause_2 = pause_2;
    }

    public void setPause_3(int pause_3) {
        this.pause_3 = pause_3;
    }

    public void setPause_4(int pause_4) {
        this.pause_4 = pause_4;
    }

    public void setPause_ot(int pause_ot) {
        this.pause_ot = pause_ot;
    }

    public void setPaused(int[] paused) {
        this.paused = paused;
    }

    public void setQuarterFoul(int quarterFoul) {
        this.quarterFoul = quarterFoul;
    }

    /**
     * Sets quarterFoul and the period's foul slot to the same value, but leaves the foul total
     * unchanged, unlike setCurrentFoul. Example: setQuarterFoul(3, 7) sets quarterFoul=3 and
     * foul_4=3. Period 9 and unlisted periods update quarterFoul only.
     */
    public void setQuarterFoul(int quarterFoul, int period) {
        this.quarterFoul = quarterFoul;
        switch (period) {
            case 1:
                case 2:
                    foul_1 = quarterFoul;
                    break;
                case 3:
                case 4:
                    foul_2 = quarterFoul;
                    break;
                case 5:
                case 6:
                    foul_3 = quarterFoul;
                    break;
                case 7:
                case 8:
                    foul_4 = quarterFoul;
                    break;
                case 10:
                case 11:
                    foul_ot = quarterFoul;
            }

    }

    @Deprecated
    public void setQuarterPause(int quarterPause) {
        this.quarterPause = quarterPause;
    }

    /**
     * Writes the timeout count into the period's pause slot, using the same pairing as
     * getQuarterPaused's per-slot switch. Period 9 and unlisted periods change nothing, so
     * pauseCount can only be changed through setPauseCount.
     */
    public void setQuarterPaused(int period, int quarterPause) {
        switch (period) {
            case 1:
            case 2:
                this.pause_1 = quarterPause;
                break;
            case 3:
            case 4:
                this.pause_2 = quarterPause;
                break;
            case 5:
            case 6:
                this.pause_3 = quarterPause;
                break;
            case 7:
            case 8:
                this.pause_4 = quarterPause;
                break;
            case 10:
            case 11:
                this.pause_ot = quarterPause;
            }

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

    public void setSecondPeriodScore(int secondPeriodScore) {
        this.secondPeriodScore = secondPeriodScore;
    }

    public void setShootNum(int shootNum) {
        this.shootNum = shootNum;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public void setShotsAll(int shotsAll) {
        this.shotsAll = shotsAll;
    }

    public void setSlamDunk(int slamDunk) {
        this.slamDunk = slamDunk;
    }

    public void setSteals(int steals) {
        this.steals = steals;
    }

    public void setSuspended(int suspended) {
        this.suspended = suspended;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setThirdPeriodScore(int thirdPeriodScore) {
        this.thirdPeriodScore = thirdPeriodScore;
    }

    public void setThreeShotNum(int threeShotNum) {
        this.threeShotNum = threeShotNum;
    }

    public void setThreeShots(int threeShots) {
        this.threeShots = threeShots;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Plain setter; the next addRebound or reduceRebound overwrites this with rebound.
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
}
