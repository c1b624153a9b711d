/*
 * Receives each scan result that passes the filter, before it is stored.
 */
package com.vallerel.ble.scanner;

import android.bluetooth.le.ScanResult;

public interface OnDeviceFoundListener {
    void onDeviceFound(ScanResult scanResult);
}
