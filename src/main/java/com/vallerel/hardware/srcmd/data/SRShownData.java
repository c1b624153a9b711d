/*
 * Holds the displayed state of a two-team match: ids, names, scores, timeouts, fouls, ball
 * control, match and attack clocks, the current section and per-section score arrays. Most team
 * accessors take a team id and route it to the left or right fields by comparing it with leftId
 * and rightId, so an unknown id changes nothing and reads 0 or "". exchanged() swaps the two sides
 * together with their ids, so id-based lookups keep returning each team's own values. Additive
 * updates clamp at zero rather than going negative.
 */
package com.vallerel.hardware.srcmd.data;

import co.vallerel.common.bean.LyBaseBean;

import com.vallerel.commonbean.Common;

/**
 * Copies come from super.clone(); if that throws, a copy is rebuilt through toJson() and
 * fromJson().
 */
public class SRShownData extends LyBaseBean<SRShownData> implements DeviceControlShownData {

    /**
     * updateCurrentSection keeps this within 0–9, wrapping past 9 back to 0; setCurrentSection
     * writes any value.
     */
    private int currentSection = 0;

    private boolean attackTimeEnable = true;
    private boolean matchTimeEnabled = true;

    /**
     * Cleared whenever the attack clock is enabled through setAttackTimeEnable(true).
     */
    private boolean attackTimePermitted = false;
    private boolean attackTimePaused = true;
    private boolean attackTimeEndPaused = false;

    //暂停类型
    private int pauseType = 0;//0

    //暂停时间
    private int pauseTime = 0;

    private String userId;
    private String matchId;

    /**
     * Both ids start as "" so the id-routed methods can call equals on them before real ids are
     * set; if both ids are equal, the left side always wins.
     */
    private String leftId = "";
    private String rightId = "";
    /**
     * Decides which side each score array belongs to: true pairs aScore with the left team, false
     * pairs it with the right.
     */
    private boolean isALeftBRight = true;

    private String leftName;
    private String rightName;

    private int leftScore;
    /**
     * Per-section scores in which section n is read from index n-1.
     */
    private int[] aScore;

    private int rightScore;
    private int[] bScore;

    //本节暂停数
    private int leftPause;
    private int rightPause;

    //本节犯规数
    private int leftFoul;
    private int rightFoul;

    //全场犯规数
    private int leftFoulAll;
    private int rightFoulAll;

    //持球方
    private boolean leftControl;
    private boolean rightControl;

    //进攻时间（毫秒）
    private long attackTimeMS;

    //期望的进攻时间
    private long desireAttackTimeMS;

    //比赛时间（毫秒）
    private long matchTimeMS;

    public SRShownData() {
    }

    @Override
    public SRShownData clone() {
        SRShownData cloned = null;
        try {
            cloned = (SRShownData) super.clone();

        } catch (Exception e) {
            e.printStackTrace();
            return fromJson(toJson(), SRShownData.class);

        }

        return cloned;
    }

    public void setPauseTime(int pauseTime) {
        // Negative pause times are stored as 0.
        this.pauseTime = Math.max(0, pauseTime);
    }

    public void setScore(String id, int score) {
        if (leftId.equals(id)) {
            setLeftScore(score);
        } else if (rightId.equals(id)) {
            setRightScore(score);
        }
    }

    /**
     * Adds a delta to the matched team's score, never going below 0; e.g. a score of 2 with -5
     * becomes 0.
     */
    public void addScore(String id, int score) {
        if (leftId.equals(id)) {
            setLeftScore(computeScore(leftScore, score));
        } else if (rightId.equals(id)) {
            setRightScore(computeScore(rightScore, score));
        }
    }

    public void setPause(String id, int score) {
        if (leftId.equals(id)) {
            setLeftPause(score);
        } else if (rightId.equals(id)) {
            setRightPause(score);
        }
    }

    public void addPause(String id, int score) {
        if (leftId.equals(id)) {
            setLeftPause(computeScore(leftPause, score));
        } else if (rightId.equals(id)) {
            setRightPause(computeScore(rightPause, score));
        }
    }

    public void setFoul(String id, int score) {
        if (leftId.equals(id)) {
            setLeftFoul(score);
        } else if (rightId.equals(id)) {
            setRightFoul(score);
        }
    }

    public void setFoulAll(String id, int score) {
        if (leftId.equals(id)) {
            setLeftFoulAll(score);
        } else if (rightId.equals(id)) {
            setRightFoulAll(score);
        }
    }

    public void addFoul(String id, int score) {
        if (leftId.equals(id)) {
            setLeftFoul(computeScore(leftFoul, score));
        } else if (rightId.equals(id)) {
            setRightFoul(computeScore(rightFoul, score));
        }
    }

    public void setName(String id, String name) {
        if (leftId.equals(id)) {
            setLeftName(name);
        } else if (rightId.equals(id)) {
            setRightName(name);
        }
    }

    public String getName(String id) {
        if (leftId.equals(id)) {
            return leftName;
        } else if (rightId.equals(id)) {
            return rightName;
        }

        return "";
    }

    public int getScore(String id) {
        if (leftId.equals(id)) {
            return leftScore;
        } else if (rightId.equals(id)) {
            return rightScore;
        }

        return 0;
    }

    public int getFoul(String id) {
        if (leftId.equals(id)) {
            return leftFoul;
        } else if (rightId.equals(id)) {
            return rightFoul;
        }
        return 0;
    }

    public int getFoulAll(String id) {
        if (leftId.equals(id)) {
            return leftFoulAll;
        } else if (rightId.equals(id)) {
            return rightFoulAll;
        }
        return 0;
    }


    public int getPause(String id) {
        if (leftId.equals(id)) {
            return leftPause;
        } else if (rightId.equals(id)) {
            return rightPause;
        }
        return 0;
    }

    /**
     * Gives 0 when neither side has the ball; otherwise the left id gets 1 if it has the ball and
     * 10 if not, and the right id gets 2 or 20 the same way. E.g. with the right side in
     * possession, the left id gives 10; an unknown id gives 0.
     */
    public int getBallControlType(String id) {
        if (!leftControl && !rightControl) {
            return 0;
        }

        if (leftId.equals(id)) {
            return leftControl ? 1 : 10;

        } else if (rightId.equals(id)) {

            return rightControl ? 2 : 20;
        }
        return 0;
    }

    /**
     * With handleTime, a whole-second value takes on the millisecond part of the match time stored
     * before this call.
     */
    public void setMatchTimeMS(long matchTimeMS, boolean handleTime) {
        this.matchTimeMS = handleTime ? handleMSTime(matchTimeMS) : matchTimeMS;
    }

    public void setMatchTimeMS(long matchTimeMS) {
        this.setMatchTimeMS(matchTimeMS, false);
    }

    public void setAttackTimeMS(long attackTimeMS) {
        this.setAttackTimeMS(attackTimeMS, false);
    }

    public void setAttackTimeMS(long attackTimeMS, boolean handleTime) {
        this.attackTimeMS = handleTime ? handleMSTime(attackTimeMS) : attackTimeMS;
    }

    /**
     * Adds a signed delta to the match clock and floors it at 0.
     */
    public void updateMatchTime(long matchTimeMS) {
        this.matchTimeMS = Math.max(0, this.matchTimeMS + matchTimeMS);
    }

    public void updateAttackTime(long attackTimeMS) {
        this.attackTimeMS = Math.max(0, this.attackTimeMS + attackTimeMS);
    }

    /**
     * True only if the match clock leads the attack clock by at least one whole second; e.g. 25000
     * vs 24000 gives 1 and is true, while 24500 vs 24000 truncates to 0 and is false.
     */
    public boolean enoughMatchTime() {
        return ((matchTimeMS - attackTimeMS) / 1000) > 0;
    }

    public void setMatchTimePaused(boolean pause) {
        this.setPauseType(pause ? 4 : 0);
    }

    public boolean isMatchTimePaused() {
        return pauseType != Common.PAUSE_NO;
    }

    /**
     * Steps the section by a signed delta, floored at 0; e.g. 9 plus 1 wraps to 0.
     */
    public void updateCurrentSection(int field) {

        currentSection = Math.max(0, currentSection + field);
        if (currentSection > 9) {
            currentSection = 0;
        }
    }

    private int computeScore(int baseScore, int score) {
        return Math.max(0, baseScore + score);
    }

    /**
     * 获取当前section的分数
     * <p>
     * 如果存在错误数据，使用当前数据。
     */
    public int getQuarterScore(String id) {
        // When the sides are swapped, the left id reads bScore and the right id reads aScore.
        int[] score = null;
        if (isALeftBRight) {
            if (leftId.equals(id)) {
                score = aScore;
            } else if (rightId.equals(id)) {
                score = bScore;
            }
        } else {
            if (leftId.equals(id)) {
                score = bScore;
            } else if (rightId.equals(id)) {
                score = aScore;
            }
        }

        // No array, or a section out of range, falls back to the team's total score.
        if (score == null) {
            return getScore(id);
        }

        int nums = getQuarterScore(score, currentSection);
        if (nums < 0) {
            return getScore(id);
        }

        return nums;
    }

    /**
     * 获取主场指定section的分数
     * <p>
     * 如果存在错误数据，返回0
     */
    public int getHomeQuarterScore(int section) {
        // Turns the -1 error result into 0.
        return Math.max(0, getQuarterScore(aScore, section));
    }


    public int getAwayQuarterScore(int section) {
        return Math.max(0, getQuarterScore(bScore, section));
    }

    /**
     * Returns -1 for a missing array or a bad section; valid sections run from 1 to length-1, so
     * an array of length 4 answers sections 1–3.
     */
    private int getQuarterScore(int[] score, int section) {
        if (score == null) {
            return -1;
        }
        if (section < 1 || section >= score.length) {
            return -1;
        } else {
            return score[section - 1];
        }
    }

    /**
     * 整秒的时间，自动加上当前比赛时间的毫秒部分
     */
    private long handleMSTime(long sourceTime) {
        if (sourceTime % 1000 == 0 && matchTimeMS > 0) {
            return sourceTime + (matchTimeMS % 1000);
        } else {
            return sourceTime;
        }
    }

    /**
     * Swaps every per-side field together with the ids, so id-based getters still return each
     * team's own values; the section score arrays and isALeftBRight are left as they are.
     */
    public void exchanged() {
        int temp;

        temp = leftScore;
        leftScore = rightScore;
        rightScore = temp;

        temp = leftPause;
        leftPause = rightPause;
        rightPause = temp;

        temp = leftFoul;
        leftFoul = rightFoul;
        rightFoul = temp;

        temp = leftFoulAll;
        leftFoulAll = rightFoulAll;
        rightFoulAll = temp;


        // Possession moves to the other side; if neither side has it, both flags stay false.
        if (leftControl) {
            leftControl = false;
            rightControl = true;
        } else if (rightControl) {
            leftControl = true;
            rightControl = false;
        }

        String name = leftName;
        leftName = rightName;
        rightName = name;

        String id = leftId;
        leftId = rightId;
        rightId = id;
    }

    public long getAttackTimeMS() {
        return attackTimeMS;
    }

    public int getCurrentBallControl() {
        //0没有球权，1左边球权，2右边球权
        if (!leftControl && !rightControl) {
            return 0;
        }
        // If both flags are set, the left side is reported.
        if (leftControl) {
            return 1;
        } else {
            return 2;
        }
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public long getDesireAttackTimeMS() {
        return desireAttackTimeMS;
    }

    public int getLeftFoul() {
        return leftFoul;
    }

    public int getLeftFoulAll() {
        return leftFoulAll;
    }

    public String getLeftId() {
        return leftId;
    }

    public String getLeftName() {
        return leftName;
    }

    public int getLeftPause() {
        return leftPause;
    }

    public int getLeftScore() {
        return leftScore;
    }

    public String getMatchId() {
        return matchId;
    }

    public long getMatchTimeMS() {
        return matchTimeMS;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getPauseType() {
        return pauseType;
    }

    public int getRightFoul() {
        return rightFoul;
    }

    public int getRightFoulAll() {
        return rightFoulAll;
    }

    public String getRightId() {
        return rightId;
    }

    public String getRightName() {
        return rightName;
    }

    public int getRightPause() {
        return rightPause;
    }

    public int getRightScore() {
        return rightScore;
    }

    public String getUserId() {
        return userId;
    }

    public int[] getaScore() {
        return aScore;
    }

    public int[] getbScore() {
        return bScore;
    }

    public boolean isALeftBRight() {
        return isALeftBRight;
    }

    public boolean isAttackTimeEnable() {
        return attackTimeEnable;
    }

    public boolean isAttackTimeEndPaused() {
        return attackTimeEndPaused;
    }

    public boolean isAttackTimePaused() {
        return attackTimePaused;
    }

    public boolean isAttackTimePermitted() {
        return attackTimePermitted;
    }

    public boolean isLeftControl() {
        return leftControl;
    }

    public boolean isMatchTimeEnabled() {
        return matchTimeEnabled;
    }

    public boolean isRightControl() {
        return rightControl;
    }

    public void setALeftBRight(boolean ALeftBRight) {
        isALeftBRight = ALeftBRight;
    }

    public void setAttackTimeEnable(boolean attackTimeEnable) {
        this.attackTimeEnable = attackTimeEnable;
        // Enabling the attack clock clears the permission flag; disabling it leaves the flag
        // alone.
        if (this.attackTimeEnable) {
            this.attackTimePermitted = false;
        }
    }

    public void setAttackTimeEndPaused(boolean attackTimeEndPaused) {
        this.attackTimeEndPaused = attackTimeEndPaused;
    }

    public void setAttackTimePaused(boolean attackTimePaused) {
        this.attackTimePaused = attackTimePaused;
    }

    public void setAttackTimePermitted(boolean attackTimePermitted) {
        this.attackTimePermitted = attackTimePermitted;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public void setDesireAttackTimeMS(long desireAttackTimeMS) {
        this.desireAttackTimeMS = desireAttackTimeMS;
    }

    public void setLeftControl(boolean leftControl) {
        this.leftControl = leftControl;
    }

    public void setLeftFoul(int leftFoul) {
        this.leftFoul = leftFoul;
    }

    public void setLeftFoulAll(int leftFoulAll) {
        this.leftFoulAll = leftFoulAll;
    }

    public void setLeftId(String leftId) {
        this.leftId = leftId;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public void setLeftPause(int leftPause) {
        this.leftPause = leftPause;
    }

    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchTimeEnabled(boolean matchTimeEnabled) {
        this.matchTimeEnabled = matchTimeEnabled;
    }

    public void setPauseType(int pauseType) {
        this.pauseType = pauseType;
    }

    public void setRightControl(boolean rightControl) {
        this.rightControl = rightControl;
    }

    public void setRightFoul(int rightFoul) {
        this.rightFoul = rightFoul;
    }

    public void setRightFoulAll(int rightFoulAll) {
        this.rightFoulAll = rightFoulAll;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public void setRightPause(int rightPause) {
        this.rightPause = rightPause;
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setaScore(int[] aScore) {
        this.aScore = aScore;
    }

    public void setbScore(int[] bScore) {
        this.bScore = bScore;
    }
}
