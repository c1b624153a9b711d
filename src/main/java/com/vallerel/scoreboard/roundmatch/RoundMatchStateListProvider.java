/*
 * Supplies the period list for a round-based match and caches it until the quarter count or match
 * state changes. get() rebuilds the list only while the change flag is set, then clears it. The
 * flag is set after construction and whenever a setter receives a different value.
 */
package com.vallerel.scoreboard.roundmatch;

import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchStateListProvider;

import java.util.ArrayList;
import java.util.List;

public class RoundMatchStateListProvider implements MatchStateListProvider {

    private List<PeriodBean> mDataList = new ArrayList<>();
    private int totalQuarter;
    private int matchState;
    /**
     * Starts true so the first get() builds the list; dataChanged() reports the flag to callers.
     */
    private boolean dateChanged = true;

    public RoundMatchStateListProvider(int initStatus, int totalQuarter) {
        this.matchState = initStatus;
        this.totalQuarter = totalQuarter;
    }

    @Override
    public List<PeriodBean> get() {
        // The same list instance is returned every time and cleared in place on a rebuild, so a
        // caller holding an earlier result sees its contents replaced.
        if (!dateChanged) {
            return mDataList;
        }
        mDataList.clear();

        // Adds one entry of period type 1 per quarter, and none for zero or a negative count; with
        // totalQuarter 3 the list holds 3 quarter entries plus the seven fixed ones, 10 in all.
        if (totalQuarter > 0) {
            for (int quarter = 1; quarter <= totalQuarter; quarter++) {
                PeriodBean tennisBean = new PeriodBean();
                tennisBean.setQuarter(quarter);
                tennisBean.setPeriodType(1);
                tennisBean.setPeriodName(MatchState.RoundedMatch.getQuarterName(quarter));
                mDataList.add(tennisBean);
            }
        }

        // The fixed entries follow in type order 4, 5, 6, 7, 8, 2, 0, each named by
        // MatchState.RoundedMatch.getName.
        PeriodBean periodBean = new PeriodBean();
        periodBean.setPeriodType(4);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(5);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(6);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(7);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(8);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(2);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        periodBean = new PeriodBean();
        periodBean.setPeriodType(0);
        periodBean.setPeriodName(MatchState.RoundedMatch.getName(periodBean.getPeriodType()));
        mDataList.add(periodBean);

        dateChanged = false;
        return mDataList;
    }

    @Override
    public boolean dataChanged() {
        return dateChanged;
    }

    @Override
    public int getSportType() {
        return 4320;
    }

    /**
     * Flags a rebuild only when the value differs; setting the same state keeps the cached list,
     * and setTotalQuarter works the same way.
     */
    public void setMatchState(int matchState) {
        if (this.matchState != matchState) {
            this.dateChanged = true;
        }
        this.matchState = matchState;
    }

    public void setTotalQuarter(int totalQuarter) {
        if (this.totalQuarter != totalQuarter) {
            this.dateChanged = true;
        }
        this.totalQuarter = totalQuarter;
    }
}
