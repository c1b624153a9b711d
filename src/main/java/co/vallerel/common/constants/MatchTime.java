/*
 * Holds default period lengths and parses configured lengths into seconds, falling back to a
 * default when the text is null, blank or zero. Football values are read as minutes and multiplied
 * by 60, while basketball values are read as seconds as given.
 */
package co.vallerel.common.constants;

import android.text.TextUtils;

public class MatchTime {

    public static final int FOOTBALL_MID_BREAK_TIME_S = 2 * 60;

    public static final long FOOTBALL_HALF_TIME_S = 30 * 60;

    /**
     * 足球加时赛时间
     */
    public static final long OVER_TIME_S = 5 * 60;

    public static final int BASKETBALL_SECTION_TIME_S = 10 * 60;

    public static final int BASKET_OVERTIME = 5;

    public static final int BASKETBALL_BREAK_TIME_S = 120;

    /**
     * "45" gives 2700 and "0" gives the 1800 default. Text that Long.parseLong rejects throws
     * NumberFormatException instead of falling back.
     */
    public static long footballTimeS(String time) {
        long timeS = 30 * 60;
        if (time != null && !TextUtils.isEmpty(time.trim())) {
            timeS = Long.parseLong(time) * 60;
            if (timeS == 0)
                timeS = 30 * 60;
        }
        return timeS;
    }

    public static long footballOverTimeS(String time) {
        long timeS = OVER_TIME_S;
        if (time != null && !TextUtils.isEmpty(time.trim())) {
            timeS = Long.parseLong(time) * 60;
            if (timeS == 0) {
                timeS = OVER_TIME_S;
            }
        }
        return timeS;
    }

    /**
     * There is no minute conversion here: "600" gives 600 seconds, while null or "0" gives
     * BASKETBALL_SECTION_TIME_S, also 600.
     */
    public static long basketballTimeS(String time) {
        long timeS = BASKETBALL_SECTION_TIME_S;
        if (time != null && !TextUtils.isEmpty(time.trim())) {
            timeS = Long.parseLong(time);
            if (timeS == 0)
                timeS = BASKETBALL_SECTION_TIME_S;
        }
        return timeS;
    }

    public static long basketballOverTimeS(String time) {
        long timeS = 5 * 60;
        if (time != null && !TextUtils.isEmpty(time.trim())) {
            timeS = Long.parseLong(time);
            if (timeS == 0)
                timeS = 5 * 60;
        }
        return timeS;
    }

}
