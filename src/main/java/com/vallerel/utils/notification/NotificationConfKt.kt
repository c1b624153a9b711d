/*
 * Maps the -2..2 scale used by NotificationConf to platform values: asImportance gives
 * NotificationManager channel importance and needs API 26, while asPriority gives
 * NotificationCompat priority without that requirement.
 */
@file:JvmName("NotificationConfKt")

package com.vallerel.utils.notification

import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

@RequiresApi(Build.VERSION_CODES.O)
fun Number.asImportance(): Int {
    // Matching uses equality with Int literals, so only an Int receiver matches; 2L, 2.0 or any
    // value outside -2..2 gives the default.
    return when (this) {
        -2 -> NotificationManager.IMPORTANCE_MIN
        -1 -> NotificationManager.IMPORTANCE_LOW
        1 -> NotificationManager.IMPORTANCE_HIGH
        2 -> NotificationManager.IMPORTANCE_MAX
        else -> NotificationManager.IMPORTANCE_DEFAULT
    }
}

fun Number.asPriority(): Int {
    // Same mapping as asImportance; e.g. -1 gives PRIORITY_LOW and 5 gives PRIORITY_DEFAULT.
    return when (this) {
        -2 -> NotificationCompat.PRIORITY_MIN
        -1 -> NotificationCompat.PRIORITY_LOW
        1 -> NotificationCompat.PRIORITY_HIGH
        2 -> NotificationCompat.PRIORITY_MAX
        else -> NotificationCompat.PRIORITY_DEFAULT
    }
}
