// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): the started activities.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The most recently created or resumed activity that is not finishing, or null. */
    public static Activity getTopActivity() {
        List<Activity> list = Utils.activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public static void finishAllActivities() {
        List<Activity> list = Utils.activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).finish();
        }
    }
}
