package co.vallerel.cpuinfo.temperrature

/**
 * 温度读取结果的回调
 */
interface TemperatureResultCallback {
    /**
     * 检测成功
     * @param temperature DeviceTemperature 设备的温度信息
     */
    fun onTemperatureRead(temperature: DeviceTemperature?)

    /**
     * 检测失败
     */
    fun onTemperatureUnsupported()
}
