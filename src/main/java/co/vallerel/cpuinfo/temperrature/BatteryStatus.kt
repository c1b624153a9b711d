/*
 * Battery condition states, each with display text and the BatteryManager health constant it maps
 * to; HOT shares GOOD's value.
 */
package co.vallerel.cpuinfo.temperrature

import android.os.BatteryManager

/**
 * 电池状态
 */
enum class BatteryStatus(val text: String = "", val value: Int = 1) {
    UNKNOWN("", 1),
    COLD("温度过低", BatteryManager.BATTERY_HEALTH_COLD),
    GOOD("", BatteryManager.BATTERY_HEALTH_GOOD),
    HOT("过热", BatteryManager.BATTERY_HEALTH_GOOD),
    OVERHEAT("发烫", BatteryManager.BATTERY_HEALTH_OVERHEAT),
}
