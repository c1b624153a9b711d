/*
 * Handles battery-changed broadcasts by turning the reported temperature and health into a
 * BatteryStatus and passing both to the optional callback.
 */
package co.vallerel.cpuinfo.temperrature

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/**
 * 设备信息广播监听器
 * 负责监听电池变化
 */
class BatteryInfoReceiver(
    private val callback: BatteryTempCallback? = null
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.run {
            // Broadcasts with any other action are ignored and produce no callback.
            if (action != Intent.ACTION_BATTERY_CHANGED) return@run
            // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra
            // gives -0.1.
            val temperature = getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0
            val health = getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            val status = when (health) {
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                    // 发烫
                    BatteryStatus.OVERHEAT
                }
                BatteryManager.BATTERY_HEALTH_COLD -> {
                    // 过低温度
                    BatteryStatus.COLD
                }
                // With good health, temperature decides: 72.0 gives OVERHEAT, 55.0 gives HOT, 31.5
                // gives GOOD.
                BatteryManager.BATTERY_HEALTH_GOOD -> {
                    if (temperature >= 70) {
                        BatteryStatus.OVERHEAT
                    } else if (temperature >= 50) {
                        BatteryStatus.HOT
                    } else {
                        BatteryStatus.GOOD
                    }
                }
                else -> BatteryStatus.UNKNOWN
            }
            // Runs for every battery-changed intent; health values not handled above report
            // UNKNOWN.
            callback?.onBatterInfoChanged(temperature, status)
        }
    }
}
