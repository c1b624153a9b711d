// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): unit conversions.
package com.blankj.utilcode.util;

import java.util.Locale;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** A byte count in the largest fitting unit, e.g. 1572864 with precision 2 gives "1.50MB". */
    public static String byte2FitMemorySize(long byteSize, int precision) {
        if (byteSize < 0) {
            throw new IllegalArgumentException("byteSize shouldn't be less than zero!");
        }
        String format = "%." + precision + "f";
        if (byteSize < 1024) {
            // Locale.ROOT always gives a dot, while AndroidUtilCode formats with the default
            // locale.
            return String.format(Locale.ROOT, format + "B", (double) byteSize);
        } else if (byteSize < 1024L * 1024) {
            return String.format(Locale.ROOT, format + "KB", byteSize / 1024d);
        } else if (byteSize < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, format + "MB", byteSize / (1024d * 1024));
        }
        return String.format(Locale.ROOT, format + "GB", byteSize / (1024d * 1024 * 1024));
    }
}
