/*
 * Dialog contract for showing a team name and a selected count against its limit, flagged for
 * starters or not.
 */
package com.vallerel.scoreboard.player;

public interface IPlayerDialog  {
    void setPlayerSelectCount(int selectCount, int SelectCountLimit, boolean isStartingPlayer);

    void setTeamName(String homeTeamName, int teamType);

}
