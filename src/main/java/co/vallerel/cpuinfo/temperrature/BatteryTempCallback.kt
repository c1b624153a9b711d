package co.vallerel.cpuinfo.temperrature

/**
 * 获取到温度的回调
 */
interface BatteryTempCallback {
    /**
     * 电池信息改变了
     * @param temp Double 温度
     * @param status BatteryStatus 电池状态
     */
    fun onBatterInfoChanged(temp: Double, status: BatteryStatus)
}
