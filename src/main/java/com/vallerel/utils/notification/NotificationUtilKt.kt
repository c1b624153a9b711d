/*
 * Registers a NotificationConf's group and channel on Android O and later, using the caller's
 * context rather than the shared app context.
 */
@file:JvmName("NotificationUtilKt")

package com.vallerel.utils.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build

fun NotificationConf.applyToChannel(context: Context, importance: Int)  {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The group reuses the conf's name as its label and is created before the channel that
        // refers to its id.
        val group = NotificationChannelGroup(groupID, name)
        manager.createNotificationChannelGroup(group)

        val channel = NotificationChannel(channelID, name, importance)
        channel.group = group.id
        channel.description = descriptions
        manager.createNotificationChannel(channel)
    }
}
