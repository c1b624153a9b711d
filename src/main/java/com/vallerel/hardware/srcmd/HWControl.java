/*
 * Contract for connecting to an SRDevice, checking the link, disconnecting and sending raw bytes.
 */
package com.vallerel.hardware.srcmd;

import com.vallerel.hardware.srcmd.data.SRDevice;

public interface HWControl {
    void connect(SRDevice SRDevice);

    boolean connected();

    void disconnect();

    void sendData(byte[] data);
}
