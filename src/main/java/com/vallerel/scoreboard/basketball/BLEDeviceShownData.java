/*
 * Holds the shown state of a two-sided basketball scoreboard: per-side score, pause count, foul
 * count, name, id and ball control, plus match and attack clocks and the current section. Id-based
 * methods pick a side by comparing the given id with leftId and then rightId; setters ignore an id
 * matching neither, and getters then return 0 or an empty string. The add and update methods clamp
 * results at zero. exchanged() swaps all per-side fields including the ids, so later id-based
 * calls follow a team to its new side.
 */
package com.vallerel.scoreboard.basketball;

import co.vallerel.common.bean.LyBaseBean;

import com.vallerel.hardware.srcmd.data.DeviceControlShownData;

public class BLEDeviceShownData extends LyBaseBean<BLEDeviceShownData> implements DeviceControlShownData {
    private long attackTimeMS;
    private long desireAttackTimeMS;
    private boolean attackTimeEnable;
    private boolean attackTimePermitted;
    private boolean attackTimePaused;
    private boolean leftControl;
    private boolean rightControl;
    private String leftName;
    private String rightName;
    private int currentSection = 0;
    private long matchTimeMS;
    private boolean matchTimePaused;
    private boolean matchTimeEnabled;
    private int leftScore;
    private int rightScore;
    private int leftFoul;
    private int leftPause;
    private int rightFoul;
    private int rightPause;
    private String userId;
    private String matchId;
    private boolean isALeftBRight = true;
    /**
     * Non-null defaults keep leftId.equals(id) from throwing before the ids are set.
     */
    private String leftId = "";
    private String rightId = "";

    public BLEDeviceShownData() {
        // Both clocks start enabled but paused, and attack time starts not permitted.
        attackTimeEnable = true;
        matchTimeEnabled = true;
        attackTimePermitted = false;
        attackTimePaused = true;  //初始暂停,手动开启
        matchTimePaused = true;  //初始暂停,手动开启
    }

    public void setScore(String id, int score) {
        // If leftId equals rightId the left side always wins because it is checked first; the same
        // holds for every id-based method.
        if (leftId.equals(id)) {
            this.leftScore = score;
        } else if (rightId.equals(id)) {
            this.rightScore = score;
        }
    }

    /**
     * Adds a signed delta and clamps at zero through computeScore, e.g. a score of 2 with -3
     * becomes 0.
     */
    public void addScore(String id, int score) {
        if (leftId.equals(id)) {
            this.leftScore = computeScore(leftScore, score);
        } else if (rightId.equals(id)) {
            this.rightScore = computeScore(rightScore, score);
        }
    }

    public void setPause(String id, int pause) {
        if (leftId.equals(id)) {
            this.leftPause = pause;
        } else if (rightId.equals(id)) {
            this.rightPause = pause;
        }
    }

    public void addPause(String id, int pause) {
        if (leftId.equals(id)) {
            this.leftPause = computeScore(leftPause, pause);
        } else if (rightId.equals(id)) {
            this.rightPause = computeScore(rightPause, pause);
        }
    }

    public void setFoul(String id, int pause) {
        // Sets the foul count of the side matching id to the given value.
        if (leftId.equals(id)) {
            this.leftFoul = pause;
        } else if (rightId.equals(id)) {
            this.rightFoul = pause;
        }
    }

    public void addFoul(String id, int foul) {
        if (leftId.equals(id)) {
            this.leftFoul = computeScore(leftFoul, foul);
        } else if (rightId.equals(id)) {
            this.rightFoul = computeScore(rightFoul, foul);
        }
    }

    public void setName(String id, String name) {
        if (leftId.equals(id)) {
            this.leftName = name;
        } else if (rightId.equals(id)) {
            this.rightName = name;
        }
    }

    /**
     * An unknown id yields an empty string, while a matched side whose name was never set yields
     * null.
     */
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

    public int getPause(String id) {
        if (leftId.equals(id)) {
            return leftPause;
        } else if (rightId.equals(id)) {
            return rightPause;
        }
        return 0;
    }

    /**
     * Returns 0 when neither side has control or the id matches no side; for the left id 1 if left
     * holds the ball and 10 if right does, for the right id 2 if right holds it and 20 if left
     * does, e.g. rightControl true with the left id gives 10.
     */
    public int getBallControlType(String id) {
        if (!leftControl && !rightControl) {
            return 0;
        } else if (leftId.equals(id)) {
            return leftControl ? 1 : 10;
        } else if (rightId.equals(id)) {
            return rightControl ? 2 : 20;
        }
        return 0;
    }

    /**
     * Adds a signed delta to the match clock without going below zero, e.g. 5000 ms with -8000
     * gives 0.
     */
    public void updateMatchTime(long value) {
        matchTimeMS = Math.max(0, matchTimeMS + value);
    }

    public void updateAttackTime(long value) {
        attackTimeMS = Math.max(0, attackTimeMS + value);
    }

    /**
     * 进攻时间与比赛时间
     *
     * @return
     */
    public boolean enoughMatchTime() {
        // Whole seconds of match time beyond the attack clock must be positive; integer division
        // drops fractions, so a gap of 999 ms returns false and 1000 ms returns true.
        return (matchTimeMS - attackTimeMS) / 1000 > 0;
    }

    public void updateCurrentSection(int value) {
        // Going below 0 stops at 0 and going past 9 wraps to 0, so from a start in 0..9 the
        // section stays in that range, e.g. 9 + 1 becomes 0.
        currentSection = Math.max(0, currentSection + value);
        if (currentSection > 9) {
            currentSection = 0;
        }
    }

    private int computeScore(int orignal, int inc) {
        return Math.max(0, orignal + inc);
    }

    /**
     * Possession flips only if one side held it; with neither in control both flags stay false.
     * Swapping the ids too means getScore(id) still returns the same team's score after the swap.
     */
    public void exchanged() {
        //交换分数
        int temp = leftScore;
        leftScore = rightScore;
        rightScore = temp;
        //暂停数
        temp = leftPause;
        leftPause = rightPause;
        rightPause = temp;
        //犯规数
        temp = leftFoul;
        leftFoul = rightFoul;
        rightFoul = temp;
        //交换控球
        if (leftControl) {
            leftControl = false;
            rightControl = true;
        } else {
            if (rightControl) {
                leftControl = true;
                rightControl = false;
            }
        }
        //交换名称
        String tempName = leftName;
        leftName = rightName;
        rightName = tempName;

        String leftTemp = this.leftId;
        this.leftId = this.rightId;
        this.rightId = leftTemp;
    }

    public long getAttackTimeMS() {
        return attackTimeMS;
    }

    public int getCurrentBallControl() {
        // Returns 0 for no possession, 1 for left and 2 for right; if both flags are set, left
        // wins.
        if (!leftControl && !rightControl) {
            return 0;
        } else if (leftControl) {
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

    public int getRightFoul() {
        return rightFoul;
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

    public boolean isALeftBRight() {
        return isALeftBRight;
    }

    public boolean isAttackTimeEnable() {
        return attackTimeEnable;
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

    public boolean isMatchTimePaused() {
        return matchTimePaused;
    }

    public boolean isRightControl() {
        return rightControl;
    }

    public void setALeftBRight(boolean ALeftBRight) {
        isALeftBRight = ALeftBRight;
    }

    public void setAttackTimeEnable(boolean attackTimeEnable) {
        // Enabling the attack clock also resets attackTimePermitted to false; disabling leaves it
        // as is.
        this.attackTimeEnable = attackTimeEnable;
        if (attackTimeEnable)
            attackTimePermitted = false;
    }

    public void setAttackTimeMS(long attackTimeMS) {
        // Stores the value directly, without the zero clamp of updateAttackTime.
        this.attackTimeMS = attackTimeMS;
    }

    public void setAttackTimePaused(boolean attackTimePaused) {
        this.attackTimePaused = attackTimePaused;
    }

    public void setAttackTimePermitted(boolean attackTimePermitted) {
        this.attackTimePermitted = attackTimePermitted;
    }

    public void setCurrentSection(int currentSection) {
        // Stores the value as given, without the clamp and wrap of updateCurrentSection.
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

    public void setMatchTimeMS(long matchTimeMS) {
        // Stores the value directly, without the zero clamp of updateMatchTime.
        this.matchTimeMS = matchTimeMS;
    }

    public void setMatchTimePaused(boolean matchTimePaused) {
        this.matchTimePaused = matchTimePaused;
    }

    public void setRightControl(boolean rightControl) {
        this.rightControl = rightControl;
    }

    public void setRightFoul(int rightFoul) {
        this.rightFoul = rightFoul;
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
}
