/*
 * Network quality grades ordered from best to worst, where level is the speed-to-bitrate ratio a
 * reading must strictly exceed; GREAT and GOOD share yellow and BAD and WORST share red, so
 * color-keyed counts merge them.
 */
package com.vallerel.livepusher.ui.scoreboard

import android.graphics.Color

import com.vallerel.livepusher.R

enum class PushNetState(val text: String, val color: Int, val icon: Int, val level: Float, val value: Int) {
    BEST("极好", Color.GREEN, R.drawable.livepusher_ic_net_speed5, 1.0f, 1),
    GREAT("良好", Color.YELLOW, R.drawable.livepusher_ic_net_speed4, 0.75f, 2),
    GOOD("不佳", Color.YELLOW, R.drawable.livepusher_ic_net_speed3, 0.5f, 3),
    BAD("差", Color.RED, R.drawable.livepusher_ic_net_speed2, 0.25f, 4),
    WORST("极差", Color.RED, R.drawable.livepusher_ic_net_speed0, 0.0f, 5),
}
