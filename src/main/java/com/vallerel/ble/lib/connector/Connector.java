/*
 * Link-level operations a connector offers: connect, disconnect and close a link, discover and
 * list services, send a characteristic or raw bytes, and report whether it is connected.
 */
package com.vallerel.ble.lib.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

public interface Connector {
    void connect(BluetoothDevice device);

    void disconnect();

    void close();

    List<BluetoothGattService> getServices();

    List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUuid);

    void sendData(BluetoothGattCharacteristic characteristic);

    void sendData(byte[] data);

    boolean isConnected();

    void discoverService();
}
