/*
 * Callback to raise or lower the pause count of the given team.
 */
package com.vallerel.scoreboard.basketball;

public interface OnChangePauseListener {
    void onChangePausedNum(int team, boolean add);
}
