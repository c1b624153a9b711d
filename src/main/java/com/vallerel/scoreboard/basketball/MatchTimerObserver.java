/*
 * Callbacks the clock panel uses to report enabling, reset, start or pause, and time changes.
 */
package com.vallerel.scoreboard.basketball;

public interface MatchTimerObserver {
    void onMatchTimerAvailableChanged(boolean newAvailableState);
    void onTimerReset();
    void onTimerStateChanged(boolean isPause);
    void onTimerTimeChanged(int type, long investment, boolean isMin);
}
