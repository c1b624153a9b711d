/*
 * Contract to start and stop a scan, read the devices found and ask whether scanning.
 */
package com.vallerel.ble.lib.scanner;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface Scanner {

    void startScan();

    void stopScan();

    /**
     * 返回发现的设备列表
     */
    List<ScanResult> getFoundList();

    boolean isScanning();
}
