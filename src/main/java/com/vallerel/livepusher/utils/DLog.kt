/*
 * Sends info, error and warning messages to LogUtils. All three levels share one timestamp, and
 * any message that arrives within 1000 ms of the last printed one is dropped.
 */
package com.vallerel.livepusher.utils

import android.os.SystemClock

import co.vallerel.common.utils.LogUtils

object DLog {

    private var lastPrint = SystemClock.elapsedRealtime()

    fun i(tag: String? = DLog::class.java.simpleName, msg: String) {
        if (!skipped()) LogUtils.i(tag, msg)
    }

    fun e(tag: String? = DLog::class.java.simpleName, msg: String) {
        if (!skipped()) LogUtils.e(tag, msg)
    }

    fun w(tag: String? = DLog::class.java.simpleName, msg: String) {
        if (!skipped()) LogUtils.w(tag, msg)
    }

    private fun skipped(): Boolean {
        val time = SystemClock.elapsedRealtime()
        // Example: the last print was at 5000 ms. A call at 5600 gives 600 < 1000, so it is
        // skipped and the mark stays put. A call at 6100 prints and moves the mark to 6100.
        val skipped = time - lastPrint < 1000
        if (!skipped) lastPrint = SystemClock.elapsedRealtime()
        return skipped
    }
}
