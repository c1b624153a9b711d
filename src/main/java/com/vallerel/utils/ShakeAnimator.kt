/*
 * Shakes a view sideways by animating its translationX from -distance to distance and back to 0,
 * repeat extra times after the first pass, each pass lasting duration ms. One lazily built
 * animator is reused across calls: start binds it to the given view and cancel detaches and stops
 * it.
 */
package com.vallerel.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class ShakeAnimator(
    distance: Float = 20f,
    private val duration: Long = 150L,
    private val repeat: Int = 1
) {

    private val valueAnimator by lazy {
        ValueAnimator.ofFloat(-distance, distance, 0f).apply {
            setDuration(this@ShakeAnimator.duration)
            repeatCount = this@ShakeAnimator.repeat
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    fun start(target: View): ShakeAnimator {
        // Dropping earlier listeners means only the latest target moves.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.addUpdateListener {
            target.translationX = it.animatedValue as Float
        }
        valueAnimator.start()
        return this
    }

    fun cancel() {
        // Listeners are removed first so no further value reaches the view, which keeps whatever
        // offset it had.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.cancel()
    }

}
