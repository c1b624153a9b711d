/*
 * Local record of one player's state in one match: on-field flag, card counts and lineup flag. It
 * extends LyBaseBean<PlayerStateBean> and has no logic beyond getters and setters.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

/**
 * 球员在一场比赛中的状态(上场、红黄牌)，按 matchId、teamId、playerID、teamType 存于本地
 */
public class PlayerStateBean extends LyBaseBean<PlayerStateBean> {

    private String matchId;
    private String teamId;
    /**
     * playerID uses a capital ID, so its accessors are getPlayerID and setPlayerID.
     */
    private String playerID;
    /**
     * Plain int side marker with no range check here.
     */
    private int teamType;
    /**
     * 1 在场上，0 不在场上
     */
    private int playState;
    /**
     * redCard and yellowCard are counts that default to 0. Nothing here limits them or derives one
     * from the other.
     */
    private int redCard;
    private int yellowCard;
    /**
     * Named isInLineup, so its accessors are getIsInLineup and setIsInLineup rather than the usual
     * isX form.
     */
    private boolean isInLineup;

    public String getMatchId() {
        return matchId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getPlayerID() {
        return playerID;
    }

    public int getTeamType() {
        return teamType;
    }

    public int getPlayState() {
        return playState;
    }

    public int getRedCard() {
        return redCard;
    }

    public int getYellowCard() {
        return yellowCard;
    }

    public boolean getIsInLineup() {
        return isInLineup;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setRedCard(int redCard) {
        this.redCard = redCard;
    }

    public void setYellowCard(int yellowCard) {
        this.yellowCard = yellowCard;
    }

    public void setIsInLineup(boolean isInLineup) {
        this.isInLineup = isInLineup;
    }
}
