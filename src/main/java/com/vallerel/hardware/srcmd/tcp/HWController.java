/*
 * Hardware connection contract covering scanning, connecting, connection checks by bdMac and
 * hwIndex, and sending bytes with a callback.
 */
package com.vallerel.hardware.srcmd.tcp;

import com.vallerel.hardware.srcmd.HWControl;

public interface HWController extends HWControl {

    void disconnect(boolean removePowerStatus);

    /**
     * The inherited no-argument disconnect always passes removePowerStatus as true.
     */
    @Override
    default void disconnect() {
        disconnect(true);
    }

    void checkForConnection(String bdMac, int hwIndex);

    /**
     * 连接设备
     */
    void connect();

    /**
     * 扫描设备
     *
     * @param timeoutSeconds 超时时间，秒
     */
    void scan(int timeoutSeconds);

    void stopScan();

    /**
     * 是否已经连接成功
     *
     * @return 是否已经连接
     */
    boolean isConnected();

    boolean isScanning();

    boolean sendData(byte[] bytes, HWDeviceControlService.SendDataCallback callback);
}
