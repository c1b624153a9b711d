/*
 * Reports discovery results, called directly from the GATT callback thread.
 */
package com.vallerel.ble.connector;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface ServiceDiscoveredCallback {
    void onBLEServiceDiscovered(List<BluetoothGattService> mBLEServices);
    void onBLEServiceDiscoverFailed();
}
