package com.vallerel.ble.lib.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 数据发送
 */
public interface DataSender {

    /**
     * Shared log tag, also used by BLEDataSender.
     */
    String TAG = "BLEDataSender";

    /** 发送数据，已封装好 */
    void sendData(BluetoothGattCharacteristic characteristic);

    void setCallback(DataSendCallback callback);

    /** Told by the connector's write callback that the characteristic write started last has finished. */
    default void onDataWritten() {
    }

    /**
     * Must be set before the first send; the worker reads mGatt for each write.
     */
    void setGatt(BluetoothGatt gatt);
}
