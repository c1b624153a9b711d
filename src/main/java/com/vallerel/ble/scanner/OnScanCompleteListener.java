/*
 * Receives the found list once a scan's timeout ends the scan.
 */
package com.vallerel.ble.scanner;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface OnScanCompleteListener {
    void onScanCompleted(List<ScanResult> foundDevices);
}
