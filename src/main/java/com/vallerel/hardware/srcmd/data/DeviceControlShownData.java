package com.vallerel.hardware.srcmd.data;

/**
 * 在显示器上显示的数据（标记接口）
 */

public interface DeviceControlShownData {

}
