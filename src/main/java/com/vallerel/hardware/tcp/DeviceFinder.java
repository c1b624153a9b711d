/*
 * Contract for a device scan on a given remote port that can be started, stopped, queried and
 * released.
 */
package com.vallerel.hardware.tcp;

import co.vallerel.common.widget.Releasable;

public interface DeviceFinder extends Releasable {

    String TAG = "DeviceFinder";


    void startScan(int remotePort);

    void stopScan();

    boolean isScanning();
}
