/*
 * Receives a successful connection, a failure together with the target device and its error, and a
 * disconnection.
 */
package com.vallerel.hardware.srcmd.callbacks;

import com.vallerel.hardware.srcmd.data.SRDevice;

/**
 * Connection callback.
 */

public interface ConnectionCallback {

    void onConnected();

    void onConnectionError(SRDevice target, Throwable e);

    void onDisconnected();
}
