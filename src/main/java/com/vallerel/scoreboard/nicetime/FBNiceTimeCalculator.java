package com.vallerel.scoreboard.nicetime;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.scoreboard.football.TimeConvertUtil;

/**
 * Moment (ms) of a football highlight taken from the event's match time: the start of the current
 * period plus the seconds played in it up to that time. Event times are count-down values when
 * the match clock counts down and events are kept in count-down form, count-up values otherwise.
 * Without a recorded period start the true time given at construction is used; the result never
 * lies after it.
 */
public class FBNiceTimeCalculator implements NiceTimeCalculator {

    private final MatchListDataBean matchData;
    private final long trueTime;

    public FBNiceTimeCalculator(MatchListDataBean matchData, long trueTime) {
        this.matchData = matchData;
        this.trueTime = trueTime;
    }

    @Override
    public long compute(long timerTime) {
        int status = matchData.getStatus();
        long start = TimeConvertUtil.getPeriodStartTime(matchData, status);
        long length = TimeConvertUtil.getPeriodLength(matchData, status);
        // Without a recorded start or outside a timed period, the true time is the only moment
        // available.
        if (start <= 0 || length <= 0) {
            return trueTime;
        }
        long secondsInPeriod;
        // Count-down events hold the seconds left, so played = length - timer. E.g. with a 1800 s
        // half and 600 s left, that is 1200 s into the period.
        if (matchData.isMatchTimeDown() && matchData.isEventTimeDownMode()) {
            secondsInPeriod = length - timerTime;
        } else {
            // Count-up events hold the match time, so subtracting the period offset leaves the
            // seconds into this period.
            secondsInPeriod = timerTime - TimeConvertUtil.getPeriodOffset(matchData, status);
        }
        // A negative value (timer above the length, or below the offset) clamps to the period
        // start.
        long moment = start + Math.max(0, secondsInPeriod) * 1000L;
        // A trueTime of 0 or less removes the upper bound.
        return trueTime > 0 ? Math.min(moment, trueTime) : moment;
    }
}
