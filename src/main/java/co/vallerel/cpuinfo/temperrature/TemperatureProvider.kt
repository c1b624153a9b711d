package co.vallerel.cpuinfo.temperrature

import java.io.File

/**
 * 读取设备温度节点
 */
object TemperatureProvider {
    /** Battery temperature nodes; they hold tenths of a degree, e.g. 325 is 32.5 ℃. */
    private val batteryNodes = listOf(
        "/sys/class/power_supply/battery/temp",
        "/sys/class/power_supply/Battery/temp",
        "/sys/devices/platform/battery/power_supply/battery/temp"
    )

    /** The first node that can be read; a blank filePath when none can. */
    val batteryTemperature: DeviceTemperature
        get() {
            // The first readable node wins. Changing the list order changes which reading is used.
            for (path in batteryNodes) {
                val value = try {
                    File(path).readText().trim().toDouble()
                } catch (e: Exception) {
                    // A missing node, a denied read or non-numeric text all skip to the next path.
                    continue
                }
                return DeviceTemperature(path, value / 10.0)
            }
            return DeviceTemperature()
        }
}
