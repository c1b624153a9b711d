/*
 * Keeps per-gesture state in three flags plus the start point, all reset on each ACTION_DOWN, and
 * schedules the long-press runnable on a main-thread Handler. ACTION_UP and the runnable decide
 * between them: UP removes the runnable if it is still pending, and otherwise the runnable has
 * already set longClicked. longClicked then makes UP or CANCEL send the stop.
 */
package com.vallerel.scoreboard.basketball

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Touch handling of the buzzer button of [HWDeviceControlView]. A short tap sends
 * onRingButtonClicked(true, false); holding past the long-press timeout sends (true, true) while
 * still held, and releasing after that sends (false, true). Moving beyond the touch slop before the
 * timeout sends nothing.
 */
internal class RingBtnLongPressListener(private val controlView: HWDeviceControlView) : View.OnTouchListener {

    private var startX = 0f
    private var startY = 0f
    private var longClicked = false
    private var moved = false
    private var pressed = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The flags are rechecked so a runnable that runs after the press ended or moved starts
     * nothing.
     */
    private val longClick = Runnable {
        if (!moved && pressed) {
            longClicked = true
            controlView.observer?.onRingButtonClicked(true, true)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                moved = false
                longClicked = false
                pressed = true
                // Returning true claims the gesture, so MOVE, UP and CANCEL reach this listener.
                handler.postDelayed(longClick, ViewConfiguration.getLongPressTimeout().toLong())
                v.isPressed = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                // Once the long press has fired, moving no longer cancels it, so the release still
                // stops the buzzer.
                if ((Math.abs(event.x - startX) > slop || Math.abs(event.y - startY) > slop) && !longClicked) {
                    handler.removeCallbacks(longClick)
                    moved = true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                v.isPressed = false
                pressed = false
                handler.removeCallbacks(longClick)
                if (moved) return false
                return if (!longClicked) {
                    // performClick keeps click listeners and accessibility events working for the
                    // short tap.
                    val result = v.performClick()
                    controlView.observer?.onRingButtonClicked(true, false)
                    result
                } else {
                    controlView.observer?.onRingButtonClicked(false, true)
                    false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                v.isPressed = false
                pressed = false
                handler.removeCallbacks(longClick)
                // A cancelled hold, e.g. when a parent takes over the touch, still stops the
                // buzzer; a cancelled short tap sends nothing.
                if (longClicked) controlView.observer?.onRingButtonClicked(false, true)
                return false
            }
        }
        return false
    }
}
