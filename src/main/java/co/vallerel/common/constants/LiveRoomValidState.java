/*
 * Integer codes for a live room's approval state, used with an extra flag: canLive needs both
 * PERMITTED and the flag, and getStateName picks a Chinese label from the two.
 */
package co.vallerel.common.constants;

/**
 * 视频房间状态
 *
 * 1 审核中，2 开通， 0 未开通
 */
public class LiveRoomValidState {
    public static final int UNKNOWN = -1;
    public static final int INVALID = 0;
    public static final int VERIFYING = 1;
    public static final int PERMITTED = 2;

    public static boolean canLive(int valid, boolean extraIsValid) {
        return valid == LiveRoomValidState.PERMITTED && extraIsValid;
    }

    public static String getStateName(int state, boolean extraIsValid) {
        switch (state) {
            case VERIFYING: {
                return "审核中";
            }
            case PERMITTED: {
                // A permitted room whose extra flag is false shows the not-passed label, not the
                // opened one.
                return extraIsValid ? "已开通" : "未通过";
            }
            // INVALID, UNKNOWN and any unlisted code all show the not-opened label.
            default:
                return "未开通";
        }
    }
}
