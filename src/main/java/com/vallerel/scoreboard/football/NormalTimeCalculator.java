package com.vallerel.scoreboard.football;

import com.vallerel.commonbean.MatchListDataBean;

/**
 * Count-up football clock: the match time of the running period is the time played in the earlier
 * periods plus the seconds since this period started. Outside the timed periods the stored timer
 * value is kept.
 */
public class NormalTimeCalculator implements EventTimeCalculator {

    @Override
    public long calculate(MatchListDataBean matchData) {
        int status = matchData.getStatus();
        // A length of 0 marks a status outside periods 1, 3, 8 and 9, so there is no running clock
        // to extend.
        if (TimeConvertUtil.getPeriodLength(matchData, status) <= 0) {
            return matchData.getTimerTime();
        }
        // E.g. with 45 minute halves and 120 s into the second half: 2700 + 120 = 2820 s.
        return TimeConvertUtil.getPeriodOffset(matchData, status) + TimeConvertUtil.getPeriodElapsed(matchData);
    }
}
