/*
 * Integer codes for a competition's lifecycle state, numbered 1 to 4, with getCurrentStatusName
 * turning each code into a Chinese label.
 */
package co.vallerel.common.constants;

/**
 * 赛事状态
 */
public class CompetitionState {
    public static final int UNKNOWN = -1;
    public static final int EDITING = 1;
    public static final int SIGNING_UP = 2;
    public static final int ON_GOING = 3;
    public static final int END = 4;

    /**
     * 获取当前比赛的状态
     */
    public static String getCurrentStatusName(int currentStatus) {
        switch (currentStatus) {
            case CompetitionState.EDITING: {
                return "编辑中";//编辑中
            }
            case CompetitionState.SIGNING_UP: {
                return "报名中";//报名中
            }
            case CompetitionState.ON_GOING: {
                return "进行中";//进行中
            }
            case CompetitionState.END: {
                return "已结束";//已结束
            }
            // Every other value, including UNKNOWN (-1) and 0, falls here and gets the
            // unknown-state label.
            default: {
                return "未知状态";
            }
        }
    }

}
