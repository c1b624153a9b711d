/*
 * Sorts match beans with pinned (keepTop) matches ahead of unpinned ones, then by date within each
 * group, and flips the date order when ended is set.
 */
package com.vallerel.utils;

import co.vallerel.common.utils.TimeUtils;

import com.vallerel.commonbean.MatchListDataBean;

import java.util.Comparator;

public class MatchComparator implements Comparator<MatchListDataBean> {
    private boolean ended;

    public MatchComparator() {
        this(false);
    }

    public MatchComparator(boolean ended) {
        this.ended = ended;
    }

    @Override
    public int compare(MatchListDataBean o1, MatchListDataBean o2) {
        if ((o1.isKeepTop() && o2.isKeepTop()) || (!o1.isKeepTop() && !o2.isKeepTop())) {
            // Both pinned or both unpinned: the date strings are compared, with the arguments
            // swapped when ended is true to reverse the order.
            return ended ? (TimeUtils.diff(o2.getDate(), o1.getDate(), "yyyy-MM-dd HH:mm:ss")) : (TimeUtils.diff(o1.getDate(), o2.getDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            return (o1.isKeepTop()) ? -1 : (o2.isKeepTop() ? 1 : 0);
        }
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
