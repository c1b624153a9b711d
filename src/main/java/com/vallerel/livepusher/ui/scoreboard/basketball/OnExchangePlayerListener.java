package com.vallerel.livepusher.ui.scoreboard.basketball;

/**
 * Callback fired when a player at the given index in the given team's list is substituted.
 */
public interface OnExchangePlayerListener {
    /**
     * @param index      球员位置
     * @param isHomeTeam 球队
     */
    void onExchangedPlayer(int index, int isHomeTeam);
}
