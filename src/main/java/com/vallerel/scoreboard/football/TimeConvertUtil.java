package com.vallerel.scoreboard.football;

import co.vallerel.common.utils.XqmTimeUtil;

import com.vallerel.commonbean.MatchListDataBean;

/**
 * Football clock helpers. Periods: status 1 first half, 3 second half, 8 first half of extra time,
 * 9 second half of extra time. Half length comes from the match time in minutes (default 30), the
 * extra-time half from the over time in minutes (default 5). Period start times are stored in
 * milliseconds.
 */
public final class TimeConvertUtil {

    private TimeConvertUtil() {
    }

    /**
     * Length of a regular half in seconds.
     */
    public static long getHalfTime(MatchListDataBean matchData) {
        // Time value is in minutes; 60L keeps the product in long arithmetic. Zero or negative
        // minutes give the 1800 s default.
        long half = matchData.getTimeValue() * 60L;
        return half > 0 ? half : 1800L;
    }

    /**
     * Length of an extra-time half in seconds.
     */
    public static long getOverHalfTime(MatchListDataBean matchData) {
        // Same rule for extra time: zero or negative minutes give 5 minutes (300 s).
        long over = matchData.getOverHalfTimeLong() * 60L;
        return over > 0 ? over : 300L;
    }

    /**
     * Length in seconds of the period the status belongs to; 0 outside the four timed periods.
     */
    public static long getPeriodLength(MatchListDataBean matchData, int status) {
        switch (status) {
            case 1:
            case 3:
                return getHalfTime(matchData);
            case 8:
            case 9:
                return getOverHalfTime(matchData);
            default:
                // Callers treat 0 as having no running period.
                return 0;
        }
    }

    /**
     * Match seconds already played before the period of the status starts, e.g. the second half
     * starts at one half length.
     */
    public static long getPeriodOffset(MatchListDataBean matchData, int status) {
        // Offsets follow the period order 1, 3, 8, 9. E.g. with 45 minute halves and 15 minute
        // extra halves they are 0, 2700, 5400 and 6300 s.
        long half = getHalfTime(matchData);
        switch (status) {
            case 3:
                return half;
            case 8:
                return 2 * half;
            case 9:
                return 2 * half + getOverHalfTime(matchData);
            default:
                return 0;
        }
    }

    /**
     * Start time (ms) of the period the status belongs to; 0 when it was never recorded or the
     * status is not a timed period.
     */
    public static long getPeriodStartTime(MatchListDataBean matchData, int status) {
        switch (status) {
            case 1:
                return matchData.getFirstHalfStartTime();
            case 3:
                return matchData.getSecondHalfStartTime();
            case 8:
                return matchData.getOverFirstStartTime();
            case 9:
                return matchData.getOverSecondStartTime();
            default:
                return 0;
        }
    }

    /**
     * Seconds elapsed since the current period started, never negative.
     */
    public static long getPeriodElapsed(MatchListDataBean matchData) {
        long start = getPeriodStartTime(matchData, matchData.getStatus());
        // 0 marks a start that was never recorded. Subtracting it from now would count from the
        // epoch.
        if (start <= 0) {
            return 0;
        }
        // A start later than the network time gives 0 rather than a negative count. Integer
        // division drops part seconds, so 1999 ms gives 1 s.
        return Math.max(0, (XqmTimeUtil.getNetTimeMillis() - start) / 1000);
    }

    /**
     * Turns a count-down clock value (seconds left in the current period) into the count-up match
     * time. E.g. with 45 minute halves, 600 s left in the second half is 45 * 60 + 2100 = 4800 s.
     * Outside the timed periods the value is returned as it is.
     */
    public static long countDownToNormal(MatchListDataBean matchData, long countDownSeconds) {
        int status = matchData.getStatus();
        long length = getPeriodLength(matchData, status);
        if (length <= 0) {
            return countDownSeconds;
        }
        // A count-down value above the period length is clamped to 0 s played.
        long played = Math.max(0, length - countDownSeconds);
        return getPeriodOffset(matchData, status) + played;
    }
}
