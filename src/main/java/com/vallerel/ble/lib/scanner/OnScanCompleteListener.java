/*
 * Receives the per-address results gathered when a scan's timeout fires.
 */
package com.vallerel.ble.lib.scanner;

import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * 监听扫描完成的回调
 */
public interface OnScanCompleteListener {

    void onScanCompleted(List<ScanResult> results);
}
