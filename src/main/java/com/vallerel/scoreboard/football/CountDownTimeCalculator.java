package com.vallerel.scoreboard.football;

import com.vallerel.commonbean.MatchListDataBean;

/**
 * Count-down football clock: each period counts down from its own length, e.g. a 30 minute half
 * started 250 s ago shows 1550 s, and never goes below 0. Outside the timed periods the stored
 * timer value is kept.
 */
public class CountDownTimeCalculator implements EventTimeCalculator {

    @Override
    public long calculate(MatchListDataBean matchData) {
        long length = TimeConvertUtil.getPeriodLength(matchData, matchData.getStatus());
        // A length of zero or less means the status has no timed period, so the stored timer value
        // is returned.
        if (length <= 0) {
            return matchData.getTimerTime();
        }
        // The result is clamped so play past the period length shows 0, not a negative clock.
        return Math.max(0, length - TimeConvertUtil.getPeriodElapsed(matchData));
    }
}
