/*
 * Orders live programs so that kept-on-top entries come before the others. Within the same
 * keep-top group, entries are ordered by start time through TimeUtils.diff with the pattern
 * "yyyy-MM-dd HH:mm:ss". The end flag reverses that time order.
 */
package com.vallerel.utils;

import co.vallerel.common.utils.TimeUtils;

import com.vallerel.commonbean.LiveProgramBean;

import java.util.Comparator;

public class LiveComparator implements Comparator<LiveProgramBean> {
    private boolean end = false;

    public LiveComparator() {
        this(false);
    }

    public LiveComparator(boolean end) {
        this.end = end;
    }

    @Override
    public int compare(LiveProgramBean o1, LiveProgramBean o2) {
        // True when both or neither entry is kept on top. end swaps the arguments to diff, which
        // reverses the time order.
        if ((o1.isKeepTop() && o2.isKeepTop()) || (!o1.isKeepTop() && !o2.isKeepTop())) {
            if (end) {
                return TimeUtils.diff(o2.getStartTime(), o1.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            } else {
                return TimeUtils.diff(o1.getStartTime(), o2.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            }
        }
        if (o1.isKeepTop()) {
            return -1;
        }
        if (o2.isKeepTop()) {
            return 1;
        }
        return 0;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
