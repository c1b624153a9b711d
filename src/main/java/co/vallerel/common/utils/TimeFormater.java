/*
 * Formats a duration as minutes and seconds, each at least two digits, from milliseconds or from
 * seconds using the same padding rules.
 */
package co.vallerel.common.utils;

/**
 * <pre>
 *     desc   : 时间格式化工具类
 * </pre>
 */
public class TimeFormater {

    public static String formatMs(long ms) {
        int ss = 1000;

        // Integer division drops the remainder, so 61999 ms counts as 61 seconds and prints
        // "01:01".
        int totalSeconds = (int) (ms / ss);
        int second = totalSeconds % 60;
        // Minutes do not roll into hours: 3723000 ms gives 62 minutes and "62:03".
        int minute = totalSeconds / 60;
        StringBuilder strM = new StringBuilder();
        // Above 9 a value prints as is, 1 to 9 get a leading zero, and zero or negative prints
        // "00", so -5000 ms gives "00:00".
        if (minute > 9) {
            strM.append(minute).append(":");
        } else {
            if (minute > 0) {
                strM.append("0").append(minute).append(":");
            } else {
                strM.append("00:");
            }
        }

        if (second > 9) {
            strM.append(second);
        } else {
            if (second > 0) {
                strM.append("0").append(second);
            } else {
                strM.append("00");
            }
        }
        return strM.toString();
    }


    public static String formatSToMS(long second) {
        // Input is already in seconds, so 75 gives 1 minute 15 seconds and "01:15".
        int totalSeconds = (int) (second);
        int sec = totalSeconds % 60;
        int minute = totalSeconds / 60;
        StringBuilder strM = new StringBuilder();
        if (minute > 9) {
            strM.append(minute).append(":");
        } else {
            if (minute > 0) {
                strM.append("0").append(minute).append(":");
            } else {
                strM.append("00:");
            }
        }

        if (sec > 9) {
            strM.append(sec);
        } else {
            if (sec > 0) {
                strM.append("0").append(sec);
            } else {
                strM.append("00");
            }
        }
        return strM.toString();
    }
}
