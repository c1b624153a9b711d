/*
 * Converts a measured speed and a target bitrate into display data. The ratio speed/bitrate
 * selects a PushNetState. The text combines the shortened speed with the state's label, and it is
 * colored with the sampler's smoothed color, which can differ from the state's own color.
 * restSampler clears the shared sampler.
 */
package com.vallerel.livepusher.ui.scoreboard

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import co.vallerel.common.utils.LogUtils

object PushNetUtil {

    fun restSampler() {
        PushNetStateSampler.reset()
    }

    fun getNetSpeedText(currentSpeed: Int, bitrate: Int): SpannableStringBuilder {
        val netState = getNetState(currentSpeed, bitrate)
        val formatedText = formatText(currentSpeed, netState.text)
        val spannableStringBuilder = SpannableStringBuilder(formatedText)
        LogUtils.i("PushNetUtil", "\$ {percentage}=${currentSpeed}/${bitrate.coerceAtLeast(1)}")
        // Each call feeds the shared sampler, which counts at most one sample every 5 seconds.
        val currentColor: Int = PushNetStateSampler.sampling(netState)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(currentColor),
            0, spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableStringBuilder
    }

    fun getNetState(currentSpeed: Int, bitrate: Int): PushNetState {
        return PushNetState.values().find {
            // Clamping the ratio to at least 0.01 keeps it above WORST's 0.0, so some state always
            // matches and !! holds. For example, 600/1000 = 0.6 fails 1.0 and 0.75 but exceeds
            // 0.5, giving GOOD. Exactly 0.75 also gives GOOD because the comparison is strict.
            percentage(currentSpeed, bitrate).coerceAtLeast(0.01f) > it.level
        }!!
    }

    fun getNetSpeedIcon(currentSpeed: Int, bitrate: Int): Int {
        return getNetState(currentSpeed, bitrate).icon
    }

    /**
     * The input is labeled in Kb, and each unit step divides by 1024. 1536 becomes "1.5 Mb" and
     * 2097152 becomes "2.0 Gb". The number is formatted with the default locale.
     */
    fun getShortedSpeedText(speed: Int): String {
        var newSpeed = speed * 1.0f
        var unit = "Kb"
        when {
            newSpeed >= 1024 * 1024 -> {
                //Gb
                newSpeed /= (1024 * 1024)
                unit = "Gb"
            }
            speed >= 1024 -> {
                //Mb
                newSpeed /= 1024
                unit = "Mb"
            }
            else -> {
                //Kb
            }
        }
        return String.format("%.1f %s", newSpeed, unit)
    }

    private fun formatText(currentSpeed: Int, msg: String): String {
        // For example, 1536 with label 不佳 yields "1.5 Mb/s(不佳)".
        return "${getShortedSpeedText(currentSpeed)}/s($msg)"
    }

    private fun percentage(currentSpeed: Int, bitrate: Int): Float {
        // A bitrate of zero or below is treated as 1, which avoids division by zero.
        return currentSpeed.toFloat() / bitrate.coerceAtLeast(1)
    }


}
