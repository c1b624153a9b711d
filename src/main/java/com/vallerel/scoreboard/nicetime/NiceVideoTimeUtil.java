/*
 * Turns a timestamp into a date string that lies one clip length earlier. The clip length depends
 * on the sport type: basketball gets its own value and every other sport type falls back to the
 * football value.
 */
package com.vallerel.scoreboard.nicetime;

import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.constants.MatchType;

import java.util.Calendar;

public class NiceVideoTimeUtil {
    /**
     * Evaluates to 15000, half of FOOTBALL_VIDEO_DURATION's 3 * 10 * 1000 = 30000.
     */
    public static final long BASKETBALL_VIDEO_DURATION = 3 * 5 * 1000;
    public static final long FOOTBALL_VIDEO_DURATION = 3 * 10 * 1000;


    public static String getBeforeTimeStampStr(long timeStamp,int sportType){
        long clipVideoDuration = getClipVideoDuration(sportType);
        return getBeforeTimeStampStr(timeStamp, clipVideoDuration);
    }

    public static String getBeforeTimeStampStr(long timeStamp,
                                               long duration){
        Calendar calender = XqmTimeUtil.getCalender(timeStamp);
        return XqmTimeUtil.getDateBefore(calender.getTime(), duration);
    }

    public static long getClipVideoDuration(int sportType) {
        return sportType == MatchType.BASKETBALL ? BASKETBALL_VIDEO_DURATION : FOOTBALL_VIDEO_DURATION;
    }

}
