package com.vallerel.hardware.tcp.data;

/**
 * 设备控制指令数据展示状态
 */
public interface DeviceControlShownData {
}
