/*
 * Pins the Java class name to NotificationConfigKt. The helpers prefix a base name, so
 * "matchService".asChannelID() gives "xqmcid_matchService".
 */
@file:JvmName("NotificationConfigKt")

package com.vallerel.utils.notification

const val MATCH_PAUSE_TIMER_NOTIFICATION_START_ID = 910001

const val MATCH_PAUSE_TIMER_HANDLE_NOTIFICATION_ID = 91000


fun String.asChannelID(): String {
    return "xqmcid_$this"
}

fun String.asGroupID(): String {
    return "xqmgid_$this"
}

fun String.asGroupKey(): String {
    return "xqmgkey_$this"
}
