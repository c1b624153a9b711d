/*
 * Thin helpers around the system NotificationManager, which each method reaches through manager()
 * using the application context held in CommonAppConfig. Callers register channel groups and
 * channels first, then build a notification with builder() on a channel ID and post it with
 * show(). createChanel does its work only on Android O and later.
 */
package com.vallerel.album.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationUtil {

    /**
     * Each map entry becomes one group, with the key as group ID and the value as display name;
     * all are registered in one call.
     */
    public static void buildGroups(HashMap<String, String> groups) {

        List<NotificationChannelGroup> channelGroups = new ArrayList<>();

        for (Map.Entry<String, String> entry : groups.entrySet()) {

            channelGroups.add(new NotificationChannelGroup(entry.getKey(), entry.getValue()));
        }
        manager().createNotificationChannelGroups(channelGroups);
    }

    /**
     * A later call with the same id, or the same tag and id pair, replaces the shown notification.
     */
    public static void show(int id, Notification notification) {
        manager().notify(id, notification);
    }


    public static void show(String tag, int id, Notification notification) {
        manager().notify(tag, id, notification);
    }

    /**
     * Starts a builder with default priority, the app logo as small icon and the current time as
     * its timestamp; callers add content and call build().
     */
    public static NotificationCompat.Builder builder(Context context, String chId) {
        return new NotificationCompat.Builder(context, chId)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.res_icon_app_logo)
                .setShowWhen(true).setWhen(System.currentTimeMillis());
    }

    /**
     * Does nothing before Android O, where notification channels do not exist.
     */
    public static void createChanel(String chId, String chName, String desc, int important, String groupId) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A non-empty groupId only enables grouping; the channel always joins the image download group
            boolean grouped = false;
            if (!TextUtils.isEmpty(groupId)) {
                NotificationChannelGroup downloadImages = new
                        NotificationChannelGroup(NotificationConfig.ImageDownload.GROUP_ID,
                        NotificationConfig.ImageDownload.NAME);

                manager().createNotificationChannelGroup(downloadImages);
                grouped = true;
            }


            // The important argument becomes the channel importance, one of the
            // NotificationManager IMPORTANCE_ constants.
            NotificationChannel channel = new NotificationChannel(chId, chName, important);
            channel.setDescription(desc);

            if (grouped) {
                channel.setGroup(NotificationConfig.ImageDownload.GROUP_ID);
            }
            manager().createNotificationChannel(channel);

        }
    }

    /**
     * Looked up again on every call; CommonAppConfig.appContext must be set before any helper here
     * runs.
     */
    public static NotificationManager manager() {

        return (NotificationManager)
                CommonAppConfig.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
