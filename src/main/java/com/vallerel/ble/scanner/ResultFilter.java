/*
 * Judges each scan result; returning true makes the scanner drop it.
 */
package com.vallerel.ble.scanner;

import android.bluetooth.le.ScanResult;

public interface ResultFilter {
    boolean filter(ScanResult scanResult);
}
