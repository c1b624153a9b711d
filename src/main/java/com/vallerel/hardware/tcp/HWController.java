/*
 * Connection contract for a hardware device: scan, connect, disconnect, send data with a callback,
 * and report connection and scan state.
 */
package com.vallerel.hardware.tcp;

public interface HWController {

    void scan(final int remotePort);

    void stopScan();

    void connect();

    /**
     * A plain disconnect passes true for scanNextIfExist.
     */
    default void disconnect() {
        disconnect(true);
    }

    void disconnect(boolean scanNextIfExist);

    boolean isConnected();

    boolean sendData(final byte[] data, HWDeviceControlService.SendDataCallback callback);
    
    void checkForConnection(String currentIp, int currentPort);

    boolean isScanning();
}
