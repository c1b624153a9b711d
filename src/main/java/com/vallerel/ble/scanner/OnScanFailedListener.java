package com.vallerel.ble.scanner;

/**
 * Also receives SCAN_FAILED_INTERNAL_ERROR when a start or stop throws SecurityException.
 */
public interface OnScanFailedListener {
    /**
     * @see android.bluetooth.le.ScanCallback
     * @param errorCode ScanCallback
     */
    void onScanFailed(int errorCode);
}
