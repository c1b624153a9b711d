/*
 * Receives the platform's scan error code, or 3 when a permission error is caught.
 */
package com.vallerel.ble.lib.scanner;

/**
 * 监听扫描失败的回调
 */
public interface OnScanFailedListener {

    void onScanFailed(int errorCode);
}
