/*
 * Callback to raise or lower the foul count of the given team.
 */
package com.vallerel.scoreboard.basketball;

public interface OnChangeFoulListener {
    void onChangeFoulNum(int team, boolean add);
}
