/*
 * Smooths the displayed network color. The first call starts a 20-second delay during which each
 * call returns its raw color. After that, at most once every 5 seconds the current state's color
 * is counted, and the most frequent color so far is shown; calls in between repeat the last shown
 * color. All state is process-wide until reset.
 */
package com.vallerel.livepusher.ui.scoreboard

import android.os.SystemClock

import co.vallerel.common.utils.LogUtils

object PushNetStateSampler {

    private const val TAG = "PushNetSampler"

    private const val SAMPLING_RATE: Long = 5000
    private const val FIRST_SAMPLING_DELAY: Long = 20000

    /**
     * Keyed by color, so it holds three entries (green, yellow, red) in insertion order, even
     * though there are five states.
     */
    private val countMap: MutableMap<Int, Int> by lazy {
        mutableMapOf<Int, Int>().also {
            PushNetState.values().forEach { state ->
                it[state.color] = 0
            }
        }
    }

    private var lastSamplerTimeMS: Long = 0

    /**
     * Starts as the WORST color, which is red.
     */
    private var shownColor: Int = PushNetState.WORST.color

    fun sampling(pushNetState: PushNetState): Int {
        if (lastSamplerTimeMS == 0L) {
            //第一次进行延时采样
            lastSamplerTimeMS = SystemClock.elapsedRealtime() + FIRST_SAMPLING_DELAY
            return pushNetState.color
        }
        // Stays negative during the first delay because the timestamp was set in the future. For
        // example, a first call at 1000 ms sets 21000, so a call at 15000 ms gives dt = -6000 and
        // returns the raw color.
        val dt = SystemClock.elapsedRealtime() - lastSamplerTimeMS
        val newColor: Int =
            if (dt < 0) {
                pushNetState.color
            } else if (dt < SAMPLING_RATE) {
                shownColor
            } else {
                lastSamplerTimeMS = SystemClock.elapsedRealtime()
                // The key is always present because the map is prefilled with every state's color.
                countMap[pushNetState.color] = countMap[pushNetState.color]!! + 1
                LogUtils.i(TAG, countMap.toString())
                decideShownColor()
            }
        shownColor = newColor
        return shownColor
    }

    fun decideShownColor(): Int {
        val maxValue = countMap.values.maxOrNull() ?: 0
        // All colors tied at the maximum are kept, and last() takes the final one in insertion
        // order, so ties go to the worse color. With all counts at zero the result is red.
        return countMap.filter { it.value >= maxValue }
            .keys
            .last()
    }

    fun reset() {
        lastSamplerTimeMS = 0
        shownColor = PushNetState.WORST.color
        // Zeroes the counts but keeps the keys, which the non-null assertion in sampling relies
        // on.
        countMap.keys.forEach { countMap[it] = 0 }
    }
}
