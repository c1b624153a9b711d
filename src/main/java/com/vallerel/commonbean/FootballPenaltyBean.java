/*
 * Bean stored locally for one kick in a penalty shoot-out. penaltyId is derived from position and
 * has no setter of its own.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

/**
 * 点球大战中一队的一次罚球；score 1 罚进，0 罚失。position 为该队第几个罚球(从 0 起)，
 * 同一场比赛同一队按 penaltyId(取自 position)区分
 */
public class FootballPenaltyBean extends LyBaseBean<FootballPenaltyBean> {

    private String matchId;
    private String teamId;
    /**
     * Null on a new object until setPosition runs.
     */
    private String penaltyId;
    private int position;
    /**
     * Int with no range check here; the class comment gives 1 and 0 as its values.
     */
    private int score;

    public String getMatchId() {
        return matchId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getPenaltyId() {
        return penaltyId;
    }

    public int getPosition() {
        return position;
    }

    public int getScore() {
        return score;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setPosition(int position) {
        this.position = position;
        // Keeps penaltyId equal to the text of position. For example, setPosition(2) sets
        // penaltyId to "2", and the third kick of a team gets that id.
        this.penaltyId = String.valueOf(position);
    }

    public void setScore(int score) {
        this.score = score;
    }
}
