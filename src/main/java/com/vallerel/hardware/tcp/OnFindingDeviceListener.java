/*
 * Callbacks for a device search: started, each device found, an error, and done.
 */
package com.vallerel.hardware.tcp;

import com.vallerel.hardware.tcp.data.SRDevice;

public interface OnFindingDeviceListener {

    void onFindingStarted();

    void onFindingDevice(SRDevice device);

    void onFindingError(Throwable e);

    void onFindingDone();
}
