package com.vallerel.scoreboard.football;

import android.text.TextUtils;

import co.vallerel.common.utils.XqmTimeUtil;

/**
 * Start time of a football period as the server sends it ("yyyy-MM-dd HH:mm:ss", Beijing time).
 */
public class FBSectionTimeCalculator {

    /**
     * @return the start in milliseconds; an empty or unreadable time gives the current network
     * time, so the period counts as just started
     */
    public long getTStartTimeStamp(String realTime) {
        if (TextUtils.isEmpty(realTime)) {
            return XqmTimeUtil.getNetTimeMillis();
        }
        // A result of 0 or less counts as unreadable and falls back to the network time, the same
        // as an empty string does.
        long time = XqmTimeUtil.parse(realTime);
        return time > 0 ? time : XqmTimeUtil.getNetTimeMillis();
    }
}
