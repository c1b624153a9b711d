/*
 * Converts player position codes to Chinese position names and back for football and basketball,
 * and finds a name's index in a caller's array. Each sport keeps two private parallel arrays where
 * the code at index i matches the name at index i, so a lookup finds an index in one array and
 * reads the other. Unknown or null input yields -1 or null rather than an exception.
 */
package co.vallerel.common.constants;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class PlayerPos {

    /**
     * Returns the first index whose entry equals posName, or -1 when posList is null, posName is
     * null or empty, or nothing matches.
     */
    public static int getPlayerPosIndex(String[] posList, String posName) {
        if (posList != null && !TextUtils.isEmpty(posName)) {
            for (int i = 0; i < posList.length; i++) {
                if (posName.equals(posList[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static class Football {

        public static final String G = "G";// 守门
        public static final String D = "D";// 后卫
        public static final String M = "M";// 中场
        public static final String F = "F";// 前锋

        /**
         * Order matters: posName[i] must stay aligned with posEnum[i], so "M" at index 2 maps to
         * "中场".
         */
        private static final String[] posName = new String[]{"守门员", "后卫", "中场", "前锋"};
        private static final String[] posEnum = new String[]{G, D, M, F};

        /**
         * Arrays.asList wraps the shared array without copying. Calling set on the returned list
         * changes lookups everywhere, and add or remove throws UnsupportedOperationException.
         */
        public static List<String> getEnumList() {
            return Arrays.asList(posEnum);
        }

        public static List<String> getNameList() {
            return Arrays.asList(posName);
        }

        public static String getPositionName(String posEnum) {
            return findTarget(Football.posName, findPos(Football.posEnum, posEnum));
        }

        public static String getPositionEnum(String posName) {
            return findTarget(Football.posEnum, findPos(Football.posName, posName));
        }

        private static String findTarget(String[] array, int pos) {
            return pos < 0 || pos >= array.length ? null : array[pos];
        }

        /**
         * Calls equals on the array element, so a null target matches nothing and returns -1
         * instead of throwing.
         */
        private static int findPos(String[] array, String target) {
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (array[i].equals(target)) {
                        return i;
                    }
                }
            }
            return -1;
        }

    }

    public static class Basketball {

        private static final String[] posName = new String[]{"中锋", "小前锋", "大前锋", "得分后卫", "控球后卫"};
        private static final String[] posEnum = new String[]{"C", "SF", "PF", "SG", "PG"};

        public static List<String> getEnumList() {
            return Arrays.asList(posEnum);
        }

        public static List<String> getNameList() {
            return Arrays.asList(posName);
        }

        /**
         * "SF" is found at index 1 and yields "小前锋"; an unknown or null code yields null.
         */
        public static String getPositionNameByEnum(String posEnum) {
            int pos = findPos(Basketball.posEnum, posEnum);
            return pos >= 0 && pos < Basketball.posName.length ? Basketball.posName[pos] : null;
        }

        public static String getPositionEnumByName(String posName) {
            int pos = findPos(Basketball.posName, posName);
            return pos >= 0 && pos < Basketball.posEnum.length ? Basketball.posEnum[pos] : null;
        }

        private static int findPos(String[] array, String target) {
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (array[i].equals(target)) {
                        return i;
                    }
                }
            }
            return -1;
        }

    }
}
