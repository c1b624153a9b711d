/*
 * Basic scan control: start, stop, a state query and the collected results.
 */
package com.vallerel.ble.scanner;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface Scanner {
    void startScan();
    void stopScan();
    boolean isScanning();
    List<ScanResult> getFoundList();
}
