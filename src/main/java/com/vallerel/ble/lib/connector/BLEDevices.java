/*
 * Caches the GATT services found by discovery and answers lookups on them. Lookups go by UUID down
 * the service, characteristic and descriptor chain, or by property bit for writable or readable
 * characteristics. They scan the list in stored order and return null when any level is missing.
 * getServices hands out the live list, so every holder sees the effect of saveServices and
 * release.
 */
package com.vallerel.ble.lib.connector;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.lib.core.Releasable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEDevices implements Releasable {
    private static final String TAG = "BLEDevices";
    /**
     * The same list object serves for the cache's whole life; only its contents change.
     */
    private final List<BluetoothGattService> services;

    public BLEDevices() {
        services = new ArrayList<>();
    }

    /**
     * Linear scan that returns the first service with the UUID and skips null entries; returns
     * null if none matches.
     */
    public BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService gattService : services) {
            if (gattService == null) continue;
            if (gattService.getUuid().equals(uuid)) return gattService;
        }
        return null;
    }

    /**
     * With clean set, the list is emptied before the null check, so saveServices(null, true)
     * leaves it empty. With clean unset, entries are appended and duplicates are kept.
     */
    public void saveServices(List<BluetoothGattService> gattServices, boolean clean) {
        if (clean) services.clear();
        if (gattServices == null) return;
        services.addAll(gattServices);
    }

    /**
     * Returns null if either the service or the characteristic is missing.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = getService(serviceUUID);
        if (service != null) return service.getCharacteristic(characteristicUUID);
        return null;
    }

    /**
     * Returns null when the service is unknown; otherwise returns the service's own characteristic
     * list.
     */
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID) {
        BluetoothGattService service = getService(serviceUUID);
        if (service != null) return service.getCharacteristics();
        return null;
    }

    /**
     * Returns null at the first missing level: service, characteristic or descriptor.
     */
    public BluetoothGattDescriptor getDescriptor(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        if (characteristic != null) return characteristic.getDescriptor(descriptorUUID);
        return null;
    }

    public List<BluetoothGattDescriptor> getDescriptors(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
        if (characteristic != null) return characteristic.getDescriptors();
        return null;
    }

    /**
     * Tests the PROPERTY_WRITE bit, so combined properties match: a READ plus WRITE characteristic
     * is included, but one with only PROPERTY_WRITE_NO_RESPONSE is not. Order follows services,
     * then characteristics, which decides which characteristic the connector's byte sendData
     * writes to.
     */
    public List<BluetoothGattCharacteristic> getWritableCharacteristic() {
        List<BluetoothGattCharacteristic> writeCharacters = new ArrayList<>();
        String type = null;
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) continue;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0)) {
                    // The type label is computed only for the log line.
                    type = getCharacteristicType(characteristic);
                    LogUtils.i(TAG, "getWritableCharacteristic： type= " + type);
                    writeCharacters.add(characteristic);
                }
            }
        }
        return writeCharacters;
    }

    /**
     * Same walk as the writable list, but testing the PROPERTY_READ bit.
     */
    public List<BluetoothGattCharacteristic> getReadableCharacteristics() {
        List<BluetoothGattCharacteristic> readCharacters = new ArrayList<>();
        String type = null;
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) continue;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0)) {
                    type = getCharacteristicType(characteristic);
                    LogUtils.i(TAG, "getWritableCharacteristic： type= " + type);
                    readCharacters.add(characteristic);
                }
            }
        }
        return readCharacters;
    }

    public void release() {
        services.clear();
    }

    private void showLog() {
        String type;
        List<BluetoothGattCharacteristic> characteristics = null;
        for (BluetoothGattService service : services) {
            characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                type = getCharacteristicType(characteristic);
                LogUtils.e(TAG, "uuid:"
                        + characteristic.getUuid() + ", properties: "
                        + characteristic.getProperties() + "（" + type + "）"
                        + ", permission: " + characteristic.getPermissions()
                        + ", writeType: "
                        + characteristic.getWriteType());
            }
        }
    }

    /**
     * Maps the properties only on an exact single-flag match. Any combination, such as READ plus
     * WRITE, falls through to "未知". The result is used only in log lines.
     */
    private String getCharacteristicType(BluetoothGattCharacteristic characteristic) {
        int property = characteristic.getProperties();
        String type = "未知";
        switch (property) {
            case BluetoothGattCharacteristic.PROPERTY_READ:
                type = "可读";
                break;
            case BluetoothGattCharacteristic.PROPERTY_WRITE:
                type = "可写";
                break;
            case BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE:
                type = "可写，无响应";
                break;
            case BluetoothGattCharacteristic.PROPERTY_BROADCAST:
                type = "可广播";
                break;
            case BluetoothGattCharacteristic.PROPERTY_NOTIFY:
                type = "可通知";
                break;
            case BluetoothGattCharacteristic.PROPERTY_INDICATE:
                type = "支持索引";
                break;
            case BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE:
                type = "单次可写";
                break;
            case 128:
                type = "有扩展的属性";
                break;

        }
        return type;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<BluetoothGattService> getServices() {
        return services;
    }
}
