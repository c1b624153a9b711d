/*
 * Contract for objects that can post their own notification given a Context.
 */
package com.vallerel.utils.notification

import android.content.Context

interface NotificationDisplay {

    fun show(context: Context)

}
