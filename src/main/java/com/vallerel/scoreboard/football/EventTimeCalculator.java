package com.vallerel.scoreboard.football;

import com.vallerel.commonbean.MatchListDataBean;

/**
 * Works out the clock value (in seconds) a match shows right now from its status and the start
 * times of its periods.
 */
public interface EventTimeCalculator {
    /**
     * Returns seconds; implementations read the status and the period start times from matchData.
     */
    long calculate(MatchListDataBean matchData);
}
