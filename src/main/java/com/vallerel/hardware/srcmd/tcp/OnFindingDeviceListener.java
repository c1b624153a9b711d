/*
 * Callbacks for a device search: its start, each device found, its end, and failure.
 */
package com.vallerel.hardware.srcmd.tcp;

import com.vallerel.hardware.srcmd.data.SRDevice;

public interface OnFindingDeviceListener {

    void onFindingStarted();

    void onFindingDevice(SRDevice device);

    void onFindingDone();

    void onFindingError(Throwable e);
}
