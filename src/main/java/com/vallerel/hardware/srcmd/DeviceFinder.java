/*
 * Contract for a releasable device scanner that starts and stops a scan, reports whether it is
 * running, and reports through a listener.
 */
package com.vallerel.hardware.srcmd;

import co.vallerel.common.widget.Releasable;

import com.vallerel.hardware.srcmd.tcp.OnFindingDeviceListener;

/**
 * 设备查找器
 */
public interface DeviceFinder extends Releasable {
    String TAG = "DeviceFinder";

    void setFindDeviceListener(OnFindingDeviceListener onFindingDeviceListener);

    boolean isScanning();

    void startScan();

    void stopScan();
}
