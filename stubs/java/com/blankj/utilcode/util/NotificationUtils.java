// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): notification settings.
package com.blankj.utilcode.util;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean areNotificationsEnabled() {
        NotificationManager nm = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }
}
