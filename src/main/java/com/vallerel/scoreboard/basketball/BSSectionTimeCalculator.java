/*
 * Computes the seconds left in the current quarter or overtime from the match status, the period
 * length and that period's start time in seconds, measured against network time. A status outside
 * the five playing periods, a start time of zero or below, or an elapsed time beyond the period
 * length all give 0.
 */
package com.vallerel.scoreboard.basketball;

import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.constants.MatchState;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.scoreboard.football.EventTimeCalculator;

/**
 * 篮球比赛的节次
 */
public class BSSectionTimeCalculator implements EventTimeCalculator {

    @Override
    public long calculate(MatchListDataBean dataBean) {
        if (!isQuarterPlaying(dataBean.getStatus())) return 0;
        long timeValue = dataBean.getTimeValue();
        // A zero length falls back to 600 seconds, so a period that started 120 s ago reports 480.
        if (timeValue==0)
            timeValue = 600;
        // The cases are literal numbers; a status that passes the check above but matches no case
        // returns 0.
        switch (dataBean.getStatus()) {
            case 1: // 第一节
                return compute(timeValue, dataBean.getSectionStartTime1());
            case 3: // 第二节
                return compute(timeValue, dataBean.getSectionStartTime2());
            case 5: // 第三节
                return compute(timeValue, dataBean.getSectionStartTime3());
            case 7: // 第四节
                return compute(timeValue, dataBean.getSectionStartTime4());
            case 10: // 加时赛 开始时间
                return compute(timeValue, dataBean.getSectionOverTime());
        }
        return 0;
    }

    /**
     * @param startTime 节次开始时间戳  秒
     */
    private long compute(long totalTime, long startTime) {
        // A start of zero or below returns 0 rather than a countdown measured from the epoch.
        if (startTime <= 0)return 0;
        // Milliseconds are divided down to seconds to match startTime, and max clamps an overrun
        // to 0, so 600 − 700 gives 0.
        return Math.max(0, totalTime -
                (XqmTimeUtil.getNetTimeMillis() / 1000 - startTime));
    }

    private boolean isQuarterPlaying(int status) {
        return status == MatchState.Basketball.Section1
                || status == MatchState.Basketball.Section2
                || status == MatchState.Basketball.Section3
                || status == MatchState.Basketball.Section4
                || status == MatchState.Basketball.Overtime;
    }
}
