/*
 * Callback that receives the match ID carried by a match-change push.
 */
package com.vallerel.scoreboard.receiver;

public interface MatchChangedCallback {
    /**
     * 赛程改变
     *
     * @param matchId
     */
    void onReceiveMatchChanged(String matchId);

}
