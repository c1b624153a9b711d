/*
 * Runs one match timer inside a bound service and relays its events to a client-set callback. A
 * client binds, calls getService on the Binder, sets matchDataGetter and matchTimerCallback, then
 * calls resumeMatchTimer. On each resume, makeSureMatchTimer builds the timer task once and then
 * sets its mode and time from the match data. pauseMatchTimer stops and drops the task, so the
 * next resume builds a new one. Unbinding stops the service, and destruction pauses the timer.
 */
package com.vallerel.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vallerel.commonbean.MatchListDataBean
import com.vallerel.utils.notification.NotificationConfig
import com.vallerel.utils.notification.applyToChannel

class MatchStatusService : Service() {

    /**
     * Created on the first bind and returned to every later bind.
     */
    private var binder: Binder? = null
    // Read on first use, after the getter has been handed over by the binding side.
    private val matchData: MatchListDataBean by lazy {
        matchDataGetter!!.getMatchData()
    }
    private val timer: XqmTimer by lazy { XqmTimer.get() }

    /**
     * Read when each event fires, so a client can replace or clear it while the timer runs.
     */
    var matchTimerCallback: XqmTimerCallback? = null
    var pauseTimerCallback: XqmTimerCallback? = null
    var attackTimerCallback: XqmTimerCallback? = null

    private var matchTimer: XqmTimerTask? = null
    private var pauseTimer: XqmTimerTask? = null
    private var attackTimer: XqmTimerTask? = null
    var matchDataGetter: MatchDataGetter? = null

    override fun onBind(intent: Intent): IBinder {
        if (binder == null) {
            binder = Binder()
        }
        return binder!!
    }

    override fun onCreate() {
        super.onCreate()
        NotificationConfig.matchService.applyToChannel(this, 3)
    }

    override fun onDestroy() {
        pauseMatchTimer()
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    /**
     * Returning false means onRebind is not called for later binds, and stopSelf ends the service
     * once the client leaves.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        stopSelf()
        return false
    }

    fun resumeMatchTimer() {
        makeSureMatchTimer()
        timer.start(matchTimer)
    }

    /**
     * Clearing the task here means a paused timer cannot be resumed from its own state, only
     * rebuilt from matchData.
     */
    fun pauseMatchTimer() {
        timer.stop(matchTimer)
        matchTimer = null
    }

    /**
     * matchDataGetter must be set before this first runs, or reading matchData throws. The match
     * data is then cached for the life of the service.
     */
    private fun makeSureMatchTimer() {
        if (matchTimer == null) {
            matchTimer = XqmTimerTask().apply {
                callback = object : XqmTimerCallback {
                    override fun onTimerStopped() {
                        matchTimerCallback?.onTimerStopped()
                    }

                    override fun onTimerStarted() {
                        matchTimerCallback?.onTimerStarted()
                    }

                    override fun onTimerPaused(elapsedTime: Long) {
                        matchTimerCallback?.onTimerPaused(elapsedTime)
                    }

                    override fun onTimerResumed() {
                        matchTimerCallback?.onTimerResumed()
                    }

                    override fun onTimerTicking(elapsedTime: Long) {
                        matchTimerCallback?.onTimerTicking(elapsedTime)
                    }

                    override fun onTimerEnd() {
                        matchTimerCallback?.onTimerEnd()
                    }
                }
            }
        }
        // Mode and time are reapplied on every resume, even when the task already exists.
        matchTimer!!.setMode(decideMatchTimerMode())
        matchTimer!!.setTime(matchData.getTimerTime())
    }

    /**
     * Sport type 0 picks 2 only when isMatchTimeDown is set, so with the flag off it picks 1. Type
     * 1 always picks 2, and any other type picks 1.
     */
    private fun decideMatchTimerMode(): Int {
        return when (matchData.sportType) {
            0 -> if (matchData.isMatchTimeDown) 2 else 1
            1 -> 2
            else -> 1
        }
    }

    inner class Binder : android.os.Binder() {
        fun getService() = this@MatchStatusService
    }
}
