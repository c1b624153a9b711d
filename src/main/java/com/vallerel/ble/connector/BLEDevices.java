/*
 * Caches a device's discovered GATT services and finds items by UUID along the chain service,
 * characteristic, descriptor. Each lookup returns null when any level is missing. The filter
 * methods gather characteristics across all services by one property bit. BLEConnector fills the
 * cache after discovery and empties it on release.
 */
package com.vallerel.ble.connector;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.core.Releasable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEDevices implements Releasable {

    private static final String TAG = "BLEDevices";
    /**
     * Keeps insertion order; entries can repeat when saveServices is called with clearOld false.
     */
    private final List<BluetoothGattService> services = new ArrayList<>();


    public BluetoothGattService getService(UUID uuid) {
        // Linear scan where the first UUID match wins; null entries are skipped and null is
        // returned if nothing matches.
        for (BluetoothGattService service : services) {
            if (service == null) continue;
            if (service.getUuid().equals(uuid))
                return service;
        }
        return null;
    }

    public List<BluetoothGattService> getServices() {
        // Returns the live list, not a copy, so callers see later saves and releases.
        return services;
    }

    public void saveServices(List<BluetoothGattService> services, boolean clearOld) {
        // With clearOld false the new services are appended and duplicates are kept; a null list
        // with clearOld true simply empties the cache.
        if (clearOld) this.services.clear();
        if (services != null)
            this.services.addAll(services);
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID chaUUID) {
        BluetoothGattService gattService = getService(serviceUUID);
        if (gattService != null) {
            // The platform returns null when the service has no characteristic with this UUID.
            return gattService.getCharacteristic(chaUUID);
        }
        return null;
    }

    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID) {
        BluetoothGattService gattService = getService(serviceUUID);
        if (gattService != null) {
            return gattService.getCharacteristics();
        }
        // Returns null rather than an empty list, so callers must check for it.
        return null;
    }

    public BluetoothGattDescriptor getDescriptor(UUID serviceUUID, UUID chaUUID, UUID desUUID) {
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(serviceUUID, chaUUID);
        if (gattCharacteristic != null) {
            return gattCharacteristic.getDescriptor(desUUID);
        }
        return null;
    }

    public List<BluetoothGattDescriptor> getDescriptors(UUID serviceUUID, UUID chaUUID) {
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(serviceUUID, chaUUID);
        if (gattCharacteristic != null) {
            return gattCharacteristic.getDescriptors();
        }
        return null;
    }

    /**
     * 描述：通过一定的规则获取所有可用的写特征
     */
    public List<BluetoothGattCharacteristic> getWritableCharacteristic() {
        List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) continue;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Bitmask test: properties 0x0A (READ plus WRITE) gives 0x0A & 0x08 = 8 and is
                // kept, while 0x04 alone gives 0 and is skipped.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    // The label comes from an exact-match switch, so 0x0A is logged as unknown.
                    LogUtils.i(TAG, "getWritableCharacteristic： type= " + getCharacteristicType(characteristic));
                    characteristics.add(characteristic);
                }
            }
        }
        return characteristics;
    }

    /**
     * 描述：通过一定的规则获取所有可用的读特征
     */
    public List<BluetoothGattCharacteristic> getReadableCharacteristics() {
        List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) continue;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Same walk as the write filter, using the PROPERTY_READ bit (0x02).
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    LogUtils.i(TAG, "getWritableCharacteristic： type= " + getCharacteristicType(characteristic));
                    characteristics.add(characteristic);
                }
            }
        }
        return characteristics;
    }

    @Override
    public void release() {
        services.clear();
    }

    private void showLog() {
        // Logs each cached characteristic's UUID, raw property bits with their label, permissions
        // and write type.
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic chara : characteristics) {
                /**
                 * PROPERTY_BROADCAST：0x01，表示允许对该特征值进行广播。
                 * PROPERTY_READ    ： 0x02表示允许对特征值的读取操作
                 * PROPERTY_WRITE_NO_RESPONSE： 0x04 : 允许对特征值进行写入操作，但写入操作不需要从服务器接收响应
                 * PROPERTY_WRITE   ： 0X08，允许对特征值的写入操作
                 * PROPERTY_NOTIFY  ： 0x10，允许对该特征值的通知操作，但不需要从接收者那接收确认
                 * PROPERTY_INDICATE:  0x20，允许对特征值进行指示，并且需要从接收者接收一个确认
                 * PROPERTY_SIGNED_WRITE: 0x40,允许对特征值进行签名写入
                 * PROPERTY_EXTENDED_PROPS: 0x80, 有附加特征属性
                 */
                String type = getCharacteristicType(chara);
                LogUtils.e(TAG, "uuid:" + chara.getUuid()
                        + ", properties: " + chara.getProperties() + "（" + type + "）"
                        + ", permission: " + chara.getPermissions()
                        + ", writeType: " + chara.getWriteType());

            }
        }
    }

    private String getCharacteristicType(BluetoothGattCharacteristic chara) {
        int properties = chara.getProperties();
        // Compares the whole value, not single bits, so any mix of bits falls to default; for
        // example READ plus NOTIFY (0x12) gives unknown.
        switch (properties) {
            case BluetoothGattCharacteristic.PROPERTY_BROADCAST:
                return "可广播";
            case BluetoothGattCharacteristic.PROPERTY_READ:
                return "可读";
            case BluetoothGattCharacteristic.PROPERTY_WRITE:
                return "可写";
            case BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE:
                return "可写，无响应";
            case BluetoothGattCharacteristic.PROPERTY_NOTIFY:
                return "可通知";
            case BluetoothGattCharacteristic.PROPERTY_INDICATE:
                return "支持索引";
            case BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE:
                return "单次可写";
            case BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS:
                return "有扩展的属性";
            default:
                return "未知";
        }
    }
}
