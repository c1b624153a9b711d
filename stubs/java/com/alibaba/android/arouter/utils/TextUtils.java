// Stand-in for ARouter (com.alibaba.android.arouter): text helpers.
package com.alibaba.android.arouter.utils;

public class TextUtils {
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
