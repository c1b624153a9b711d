/*
 * Wraps the system NotificationManager to create channels and groups, build notifications with
 * shared defaults, and post or cancel them by id or by tag plus id. Each method gets the manager
 * through manager(), which looks it up again from CommonAppConfig.appContext on every call. A
 * channel should exist before anything is posted through a builder bound to its id.
 */
package com.vallerel.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import co.vallerel.common.CommonAppConfig

import com.vallerel.commonmodle.R

object NotificationUtil {

    /**
     * Map keys become group ids and values become their display names, and all groups are
     * registered in one call.
     */
    fun buildGroups(groupsMap: HashMap<String, String>) {
        val list = mutableListOf<NotificationChannelGroup>()
        groupsMap.forEach { (t, u) ->
            list.add(NotificationChannelGroup(t, u))
        }
        manager().createNotificationChannelGroups(list)
    }


    fun show(id: Int, notification: Notification?) {
        manager().notify(id, notification)
    }

    /**
     * A notification posted with a tag is replaced or cancelled only by the same tag and id pair.
     */
    fun show(tag: String?, id: Int, notification: Notification?) {
        manager().notify(tag, id, notification)
    }

    /**
     * Throws NullPointerException when context is null.
     */
    fun builder(context: Context?, channelID: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context!!, channelID).setPriority(
            NotificationCompat.PRIORITY_DEFAULT
        ).setSmallIcon(R.mipmap.icon_launcher)
            .setShowWhen(true).setWhen(System.currentTimeMillis())

    fun createChanel(
        channelId: String?, name: String?, description: String?, importance: Int,
        groupId: String?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            if (!TextUtils.isEmpty(groupId)) {
                val group = NotificationChannelGroup(groupId, name)
                manager().createNotificationChannelGroup(group)
                channel.group = groupId
            }
            manager().createNotificationChannel(channel)
        }
    }


    fun cancel(id: Int) {
        manager().cancel(id)
    }

    fun cancel(tag: String, id: Int) {
        manager().cancel(tag, id)
    }


    fun manager() = CommonAppConfig.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
