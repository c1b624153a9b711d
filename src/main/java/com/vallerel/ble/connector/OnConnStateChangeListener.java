/*
 * Receives raw connection state values, delivered on the main thread by BLEConnector.
 */
package com.vallerel.ble.connector;

public interface OnConnStateChangeListener {
    void onConnectStateChanged(@BleStateInt int state);
}
