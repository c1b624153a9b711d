package com.vallerel.scoreboard.basketball;

/**
 * Told when the match/attack timer control setting of the hardware panel changes:
 * true = the two timers are controlled separately, false = together.
 */
public interface TimeControlSettingChangedListener {
    void onTimeControlSettingChanged(boolean separate);
}
