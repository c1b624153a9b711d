package co.vallerel.cpuinfo.temperrature

/**
 * 设备温度对象
 * @property filePath String 节点文件路径
 * @property temp Double 温度值
 * @constructor
 */
data class DeviceTemperature(
    val filePath: String = "",
    val temp: Double = 0.0
) {
    /**
     * 根据温度获取电池状态
     */
    fun getBatterStatus(): BatteryStatus {
        return when {
            // Order matters: checks run from hottest down. 45 is OVERHEAT, 40 is GOOD, 15 is COLD,
            // and 0 or below is UNKNOWN.
            this.temp >= 45 -> {
                // 45 度及以上, 发烫
                BatteryStatus.OVERHEAT
            }
            this.temp > 40 -> {
                // 比 40 度高且比 45 度低, 过热
                BatteryStatus.HOT
            }
            this.temp > 15 -> {
                // 15 度以上且 40 度以下, 最佳
                BatteryStatus.GOOD
            }
            this.temp > 0 -> {
                // 0 度以上且 15 度以下, 温度过低
                BatteryStatus.COLD
            }
            else -> {
                // 其余情况, 未知
                BatteryStatus.UNKNOWN
            }
        }
    }
}
