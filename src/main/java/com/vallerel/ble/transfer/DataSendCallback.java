/*
 * Outcome of one queued write, which the sender delivers on the UI thread.
 */
package com.vallerel.ble.transfer;

public interface DataSendCallback {
    void onDataSend();

    void onDataSendFailed(Throwable e);
}
