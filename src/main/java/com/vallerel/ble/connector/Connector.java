/*
 * Contract for a BLE link: connect, disconnect and close, service discovery, lookups in the
 * discovered services, and two ways to send, either a ready characteristic or raw bytes.
 */
package com.vallerel.ble.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

public interface Connector {
    boolean isConnected();
    void connect(BluetoothDevice device);
    void disconnect();
    void close();
    void discoverService();
    List<BluetoothGattService> getServices();
    List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID);
    void sendData(BluetoothGattCharacteristic characteristic);
    void sendData(byte[] data);
}
