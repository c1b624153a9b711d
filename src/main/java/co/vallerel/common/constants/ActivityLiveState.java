/*
 * Integer codes for an activity's live state, with getText turning a code into a Chinese display
 * label and any unlisted code, UNKNOWN included, into the unknown label.
 */
package co.vallerel.common.constants;

public class ActivityLiveState {
    public static final int UNKNOWN = -1;
    public static final int NOT_BEGIN = 0;
    public static final int LIVING = 1;
    /**
     * Shares value 1 with LIVING, so getText gives it the in-progress label.
     */
    public static final int NOT_END = 1;
    public static final int END = 2;

    public static String getText(int value) {
        switch (value) {
            case NOT_BEGIN: {
                return "未开始";
            }
            case LIVING: {
                return "进行中";
            }
            case END: {
                return "已结束";
            }
            default:
                return "未知";
        }
    }
}
