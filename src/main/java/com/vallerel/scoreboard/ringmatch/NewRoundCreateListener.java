package com.vallerel.scoreboard.ringmatch;

/**
 * Called when a new round is created between two teams.
 */
public interface NewRoundCreateListener {
    /**
     * 创建新回合。
     * @param challengeMatchId 回合所属比赛
     * @param team1 第一只队伍
     * @param team2 第二只队伍。
     */
    void onNewRoundCreated(String challengeMatchId, RingTeamBean team1, RingTeamBean team2);
}
