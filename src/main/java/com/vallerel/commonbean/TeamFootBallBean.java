/*
 * Holds one team's statistics for a single football match, together with the team's identity, and
 * lets callers either set each tally outright or move it by one. Each counter changes on its own:
 * every add or reduce method touches a single field, so keeping score, the per-period goals and
 * shooting in step takes one call for each. Many setters, and the attack, dangerous-offense and
 * missed-penalty getters, turn negative input into zero, while the other setters store the value
 * unchanged. getHalfScore maps a period code onto the first-half, second-half or overtime tally.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

/**
 * The class passes itself as the type argument of LyBaseBean.
 */
public class TeamFootBallBean extends LyBaseBean<TeamFootBallBean>
{
    private String teamName;           //球队名称
    private String teamID;             //球队ID
    private String matchId;            //比赛ID
    private String teamLogo;           //球队图标
    private String clothesColor;

    private String competitionID;      //比赛ID
    private int assist;                //助攻次数
    private int score;                 //进球
    private int shooting;              //射门        包含进球
    private int penalty;               //点球
    private int normalPenalty;         //点球(包含点球大战和点球)
    private int halfScore;             //进球
    private int secondHalfScore;       //下半场进球
    private int firstHalfScore;        //上半场进球
    private int overTimeScore;         //加时进球
    private int own;                   //乌龙
    /**
     * Clamped to zero both when stored and when read, so getPenaltyMissed returns 0 or more even
     * after a negative setter argument.
     */
    private int penaltyMissed;

    /**
     * Like attack and penaltyMissed, this is clamped at zero by both its getter and its setter,
     * and the add and reduce helpers depend on that.
     */
    private int dangerousOffense;   //危险进攻
    private int teamType;              //主客队 1.是主队 2.客队
    private int goalBall;              //球门球
    private int cornerKick;            //角球
    private int yellowCard;            //黄牌
    private int twoYellowRed;          //两黄变一红
    private int redCard;               //红牌
    private int substitution;          //换人
    private int shepian;               //射偏次数
    private int steals;                //抢断次数
    private int freeKick;              //任意球次数
    private int foul;                  //犯规次数
    /**
     * 失球
     */
    private int loss_ball;
    /**
     *传球率
     */
    private int passRate;
    /**
     * 中场传球率
     */
    private int passMiddleRate;
    /**
     * 控球率
     */
    private int ballControlRate;
    /**
     * 抢断率
     */
    private int stealsRate;
    /**
     * 控球时间
     */
    private long ballControlTime;
    /**
     * 守门
     */
    private int saves;
    /**
     * setBallControl turns a negative argument into 0.
     */
    private int ballControl;
    /**
     * setHeadRate stores its argument unchanged, so this can hold a negative value.
     */
    private int headRate;
    /**
     *越位
     */
    private int offside;
    /**
     * 中场
     */
    private int midfielder;
    /**
     * 攻击
     */
    private int attack;
    /**
     * 出线次数
     */
    private int outsideBall;


    /**
     * playerUp and playerDown are stored exactly as given, with no clamping.
     */
    private int playerUp;      //上场
    private int playerDown;    //下场

    public int getPenaltyMissed()
    {
        return Math.max(0, penaltyMissed);
    }

    public void setPenaltyMissed(int penaltyMissed)
    {
        this.penaltyMissed = Math.max(0, penaltyMissed);
    }

    public int getAttack()
    {
        return Math.max(0, attack);
    }

    public void setAttack(int attack)
    {
        this.attack = Math.max(0, attack);
    }

    /**
     * Reads through getAttack and writes through setAttack rather than touching the field, so the
     * new value is clamped like any other write.
     */
    public void addAttack()
    {
        setAttack(getAttack() + 1);
    }

    /**
     * At zero this asks setAttack for -1, which stores 0, so repeated calls stay at 0 instead of
     * going negative.
     */
    public void reduceAttack()
    {
        setAttack(getAttack() - 1);
    }

    public int getDangerousOffense()
    {
        return Math.max(0, dangerousOffense);
    }

    public void setDangerousOffense(int dangerousOffense)
    {
        this.dangerousOffense = Math.max(0, dangerousOffense);
    }

    /**
     * Same pattern as addAttack: it reads through the clamping getter and writes through the
     * clamping setter.
     */
    public void addDangerOffense()
    {
        setDangerousOffense(getDangerousOffense() + 1);
    }

    /**
     * Starting from 1, the first call gives 0 and a second call passes -1 to setDangerousOffense,
     * which stores 0 again.
     */
    public void reduceDangerOffense()
    {
        setDangerousOffense(getDangerousOffense() - 1);
    }

    /**
     * Increments the field directly and bypasses setFirstHalfScore, so no clamp applies. Each add
     * method from here to addShootingScore changes only its own counter.
     */
    public void addFirstHalfScore()
    {
        firstHalfScore = firstHalfScore + 1;
    }

    public void addNormalPenaltyScore()
    {
        normalPenalty = normalPenalty + 1;
    }

    public void addOwnScore()
    {
        own = own + 1;
    }

    public void addPenaltyScore()
    {
        penalty = penalty + 1;
    }

    /**
     * Only score changes here. firstHalfScore, secondHalfScore, overTimeScore and shooting each
     * need their own add or reduce call to stay consistent with it.
     */
    public void addScore()
    {
        score = score + 1;
    }

    public void addShootingScore()
    {
        shooting = shooting + 1;
    }

    public int getAssist()
    {
        return assist;
    }

    public int getBallControl()
    {
        return ballControl;
    }

    public int getBallControlRate()
    {
        return ballControlRate;
    }

    public long getBallControlTime()
    {
        return ballControlTime;
    }

    public String getClothesColor()
    {
        return clothesColor;
    }

    public String getCompetitionID()
    {
        return competitionID;
    }

    public int getCornerKick()
    {
        return cornerKick;
    }

    public int getFirstHalfScore()
    {
        return firstHalfScore;
    }

    public int getFoul()
    {
        return foul;
    }

    public int getFreeKick()
    {
        return freeKick;
    }

    public int getGoalBall()
    {
        return goalBall;
    }

    /**
     * Picks one period tally by code: 1 or 2 give firstHalfScore, 3 or 4 give secondHalfScore, and
     * 8 or 9 give overTimeScore. Any other code, for example 0 or 5, returns 0 rather than
     * throwing.
     */
    public int getHalfScore(int matchType)
    {
        switch (matchType)
        {
            //上半场
            case 1:
            case 2:
                return getFirstHalfScore();
            //下半场
            case 3:
            case 4:
                return getSecondHalfScore();
            //加时
            case 8:
            case 9:
                return getOverTimeScore();
            default:
                return 0;
        }
    }

    public int getHeadRate()
    {
        return headRate;
    }

    public int getLoss_ball()
    {
        return loss_ball;
    }

    public String getMatchId()
    {
        return matchId;
    }

    public int getMidfielder()
    {
        return midfielder;
    }

    public int getNormalPenalty()
    {
        return normalPenalty;
    }

    public int getOffside()
    {
        return offside;
    }

    public int getOutsideBall()
    {
        return outsideBall;
    }

    public int getOverTimeScore()
    {
        return overTimeScore;
    }

    public int getOwn()
    {
        return own;
    }

    public int getPassMiddleRate()
    {
        return passMiddleRate;
    }

    public int getPassRate()
    {
        return passRate;
    }

    public int getPenalty()
    {
        return penalty;
    }

    public int getPlayerDown()
    {
        return playerDown;
    }

    public int getPlayerUp()
    {
        return playerUp;
    }

    public int getRedCard()
    {
        return redCard;
    }

    public int getSaves()
    {
        return saves;
    }

    public int getScore()
    {
        return score;
    }

    public int getSecondHalfScore()
    {
        return secondHalfScore;
    }

    public int getShepian()
    {
        return shepian;
    }

    public int getShooting()
    {
        return shooting;
    }

    public int getSteals()
    {
        return steals;
    }

    public int getStealsRate()
    {
        return stealsRate;
    }

    public int getSubstitution()
    {
        return substitution;
    }

    public String getTeamID()
    {
        return teamID;
    }

    public String getTeamLogo()
    {
        return teamLogo;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public int getTeamType()
    {
        return teamType;
    }

    public int getTwoYellowRed()
    {
        return twoYellowRed;
    }

    public int getYellowCard()
    {
        return yellowCard;
    }

    /**
     * Does nothing when the count is already 0, so a reduce without a matching add cannot take it
     * below zero. Every reduce method down to reduceShootingScore uses this same guard.
     */
    public void reduceFirstHalfScore()
    {
        if (firstHalfScore > 0)
        {
            firstHalfScore = firstHalfScore - 1;
        }
    }

    public void reduceNormalPenaltyScore()
    {
        if (normalPenalty > 0)
        {
            normalPenalty = normalPenalty - 1;
        }
    }

    public void reduceOwnScore()
    {
        if (own > 0)
        {
            own = own - 1;
        }
    }

    public void reducePenaltyScore()
    {
        if (penalty > 0)
        {
            penalty = penalty - 1;
        }
    }

    public void reduceScore()
    {
        if (score > 0)
        {
            score = score - 1;
        }
    }

    public void reduceSecondHalfScore()
    {
        if (secondHalfScore > 0)
        {
            secondHalfScore = secondHalfScore - 1;
        }
    }

    public void reduceShootingScore()
    {
        if (shooting > 0)
        {
            shooting = shooting - 1;
        }
    }

    /**
     * Stored as given. Unlike setScore, this setter does not clamp a negative assist count.
     */
    public void setAssist(int assist)
    {
        this.assist = assist;
    }

    /**
     * Negative input becomes 0; for example, setBallControl(-5) stores 0. The other setters that
     * contain a ternary use the same clamp.
     */
    public void setBallControl(int ballControl)
    {
        this.ballControl = ballControl < 0 ? 0 : ballControl;
    }

    public void setBallControlRate(int ballControlRate)
    {
        this.ballControlRate = ballControlRate < 0 ? 0 : ballControlRate;
    }

    /**
     * The long control time is clamped the same way, so -1 is stored as 0L.
     */
    public void setBallControlTime(long ballControlTime)
    {
        this.ballControlTime = ballControlTime < 0 ? 0 : ballControlTime;
    }

    public void setClothesColor(String clothesColor)
    {
        this.clothesColor = clothesColor;
    }

    public void setCompetitionID(String competitionID)
    {
        this.competitionID = competitionID;
    }

    public void setCornerKick(int cornerKick)
    {
        this.cornerKick = cornerKick < 0 ? 0 : cornerKick;
    }

    public void setFirstHalfScore(int firstHalfScore)
    {
        this.firstHalfScore = firstHalfScore < 0 ? 0 : firstHalfScore;
    }

    public void setFoul(int foul)
    {
        this.foul = foul < 0 ? 0 : foul;
    }

    /**
     * The setters for freeKick, goalBall and headRate store whatever they receive, negatives
     * included.
     */
    public void setFreeKick(int freeKick)
    {
        this.freeKick = freeKick;
    }

    public void setGoalBall(int goalBall)
    {
        this.goalBall = goalBall;
    }

    public void setHeadRate(int headRate)
    {
        this.headRate = headRate;
    }

    public void setLoss_ball(int loss_ball)
    {
        this.loss_ball = loss_ball < 0 ? 0 : loss_ball;
    }

    public void setMatchId(String matchId)
    {
        this.matchId = matchId;
    }

    public void setMidfielder(int midfielder)
    {
        this.midfielder = midfielder;
    }

    /**
     * There is no clamp here, although reduceNormalPenaltyScore guards at 0. setNormalPenalty(-2)
     * stores -2, and a later reduce leaves it at -2 because -2 is not above 0.
     */
    public void setNormalPenalty(int normalPenalty)
    {
        this.normalPenalty = normalPenalty;
    }

    public void setOffside(int offside)
    {
        this.offside = offside;
    }

    public void setOutsideBall(int outsideBall)
    {
        this.outsideBall = outsideBall;
    }

    public void setOverTimeScore(int overTimeScore)
    {
        this.overTimeScore = overTimeScore < 0 ? 0 : overTimeScore;
    }

    public void setOwn(int own)
    {
        this.own = own < 0 ? 0 : own;
    }

    public void setPassMiddleRate(int passMiddleRate)
    {
        this.passMiddleRate = passMiddleRate;
    }

    public void setPassRate(int passRate)
    {
        this.passRate = passRate;
    }

    public void setPenalty(int penalty)
    {
        this.penalty = penalty < 0 ? 0 : penalty;
    }

    public void setPlayerDown(int playerDown)
    {
        this.playerDown = playerDown;
    }

    public void setPlayerUp(int playerUp)
    {
        this.playerUp = playerUp;
    }

    public void setRedCard(int redCard)
    {
        this.redCard = redCard < 0 ? 0 : redCard;
    }

    public void setSaves(int saves)
    {
        this.saves = saves;
    }

    /**
     * setScore(-3) stores 0. setScore(2) followed by two reduceScore calls ends at 0, and a third
     * reduce is ignored.
     */
    public void setScore(int score)
    {
        this.score = score < 0 ? 0 : score;
    }

    public void setSecondHalfScore(int secondHalfScore)
    {
        this.secondHalfScore = secondHalfScore < 0 ? 0 : secondHalfScore;
    }

    public void setShepian(int shepian)
    {
        this.shepian = shepian < 0 ? 0 : shepian;
    }

    public void setShooting(int shooting)
    {
        this.shooting = shooting < 0 ? 0 : shooting;
    }

    public void setSteals(int steals)
    {
        this.steals = steals;
    }

    public void setStealsRate(int stealsRate)
    {
        this.stealsRate = stealsRate;
    }

    public void setSubstitution(int substitution)
    {
        this.substitution = substitution;
    }

    public void setTeamID(String teamID)
    {
        this.teamID = teamID;
    }

    public void setTeamLogo(String teamLogo)
    {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    /**
     * Not range-checked: any int is stored, not only 1 or 2.
     */
    public void setTeamType(int teamType)
    {
        this.teamType = teamType;
    }

    public void setTwoYellowRed(int twoYellowRed)
    {
        this.twoYellowRed = twoYellowRed < 0 ? 0 : twoYellowRed;
    }

    public void setYellowCard(int yellowCard)
    {
        this.yellowCard = yellowCard < 0 ? 0 : yellowCard;
    }
}
