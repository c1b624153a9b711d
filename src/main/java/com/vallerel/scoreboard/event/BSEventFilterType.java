package com.vallerel.scoreboard.event;

/**
 * Filter of the basketball event list: every event, only made shots, or only fouls.
 */
public enum BSEventFilterType {
    DETAIL,
    SCORE,
    FOUL
}
