/*
 * Int codes for sport types, with helpers that group, list, label and validate them. Badminton,
 * ping pong and volleyball count as round-based matches: isTMatch detects them and toTMatchType
 * folds them into the single ROUND_MATCH code. Codes outside 0 to 4 get null from
 * getApiValidSportType.
 */
package co.vallerel.common.constants;

import java.util.ArrayList;
import java.util.List;

public class MatchType {

    public static final int OTHERS = -1000;
    public static final int UNKNOWN = -1;

    public static final int FOOTBALL = 0;
    public static final int BASKETBALL = 1;
    public static final int BADMINTON = 2;
    public static final int PING_PONG = 3;
    public static final int VOLLEYBALL = 4;

    public static final int ACTIVITY = 200;


    public static final int ROUND_MATCH = 4320;

    /**
     * VOLLEYBALL (4) becomes ROUND_MATCH (4320); FOOTBALL, BASKETBALL, ACTIVITY and unknown codes
     * pass through unchanged.
     */
    public static int toTMatchType(int matchType) {
        if (isTMatch(matchType)) {
            return ROUND_MATCH;
        }
        return matchType;
    }

    @Deprecated
    public static boolean notInList(int matchType) {
        return notInList(matchType, FOOTBALL, BASKETBALL, ACTIVITY);
    }

    /**
     * Linear scan of the given codes. A null or empty list counts as not containing the code, so
     * notInList(0) with no list returns true.
     */
    public static boolean notInList(int matchType, int... list) {
        if (list == null || list.length == 0) return true;
        for (int type : list) {
            if (matchType == type) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new mutable list of the five playable sports, leaving out ACTIVITY, ROUND_MATCH
     * and the negative sentinels.
     */
    public static List<Integer> getAllMatchTypes() {
        List<Integer> list = new ArrayList<>();
        list.add(FOOTBALL);
        list.add(BASKETBALL);
        list.add(BADMINTON);
        list.add(PING_PONG);
        list.add(VOLLEYBALL);
        return list;
    }

    /**
     * The five sport codes become their decimal text, so PING_PONG gives "3"; any other code gives
     * null.
     */
    public static String getApiValidSportType(int matchType) {
        switch (matchType) {
            case FOOTBALL:
            case BASKETBALL:
            case BADMINTON:
            case PING_PONG:
            case VOLLEYBALL:
                return String.valueOf(matchType);
            default:
                return null;
        }
    }

    public static String getTypeName(int matchType) {
        switch (matchType) {
            case FOOTBALL:
                return "足球";
            case BASKETBALL:
                return "篮球";
            case BADMINTON:
                return "羽毛球";
            case PING_PONG:
                return "乒乓球";
            case VOLLEYBALL:
                return "排球";
            case ACTIVITY:
                return "活动";
            default:
                return "其他";
        }
    }

    /**
     * 羽毛球、乒乓球、排球按局制比赛处理
     */
    public static boolean isTMatch(int matchType) {
        return matchType == BADMINTON ||
                matchType == PING_PONG ||
                matchType == VOLLEYBALL;
    }
}
