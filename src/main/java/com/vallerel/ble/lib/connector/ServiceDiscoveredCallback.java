/*
 * Callback contract for the outcome of GATT service discovery: one method reports failure, the
 * other hands over the list of services found.
 */
package com.vallerel.ble.lib.connector;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface ServiceDiscoveredCallback {
    /**
     * 通过{@link android.bluetooth.BluetoothGatt#discoverServices()} 发现服务失败
     */
    void onBLEServiceDiscoverFailed();

    /**
     * 通过{@link android.bluetooth.BluetoothGatt#discoverServices()} 发现服务完毕
     *
     * @param serviceList 已找到的Service列表
     */
    void onBLEServiceDiscovered(List<BluetoothGattService> serviceList);
}
