package com.vallerel.ble.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Queues characteristic writes against a GATT connection set with setGatt.
 */
public interface DataSender {
    String TAG = "BLEDataSender";
    void sendData(BluetoothGattCharacteristic characteristic);
    void setCallback(DataSendCallback callback);

    /** Told by the connector's write callback that the characteristic write started last has finished. */
    default void onDataWritten() {
    }

    void setGatt(BluetoothGatt gatt);
}
