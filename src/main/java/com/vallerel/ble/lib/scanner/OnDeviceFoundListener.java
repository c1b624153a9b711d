/*
 * Receives each scan result that passes the filter, including repeats from one device.
 */
package com.vallerel.ble.lib.scanner;

import android.bluetooth.le.ScanResult;

/**
 * 监听是否发现设备的回调
 */
public interface OnDeviceFoundListener {

    void onDeviceFound(ScanResult result);
}
