/*
 * Told, for each queued command, whether its write was accepted; a failure carries a Throwable.
 */
package com.vallerel.ble.lib.transfer;

public interface DataSendCallback {

    void onDataSend();

    void onDataSendFailed(Throwable t);
}
