/*
 * Holds discovered GATT services. It looks up a service, characteristic or descriptor by following
 * UUIDs down the chain, and lists characteristics by property bit. Each lookup returns null as
 * soon as any level is missing. saveServices either replaces or appends to the held list, and
 * getServices exposes that same list.
 */
package com.vallerel.hardware.srcmd.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.lib.core.Releasable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * description: BLE 服务、特征、描述
 */
public class BLEDevices implements Releasable {
    private static final String TAG = "BLEDevices";

    /**
     * A plain ArrayList with no locking. Callers on different threads must coordinate themselves.
     */
    private final List<BluetoothGattService> services = new ArrayList<>();

    /**
     * 获取 BLE 服务
     *
     * @param uuid service uuid
     * @return BluetoothGattService
     */
    public BluetoothGattService getService(UUID uuid) {
        // Returns the first service with a matching UUID and skips null entries. When services are
        // appended twice, the earlier copy wins.
        for (BluetoothGattService service : services) {
            if (service != null) {
                if (service.getUuid().equals(uuid)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * 保存 BLE Service
     *
     * @param services   services list to be saved
     * @param needClearQ needClearQ the service list before save the new service list.
     */
    public void saveServices(List<BluetoothGattService> services, boolean needClearQ) {
        // With needClearQ false the new services are appended, so a service saved twice appears
        // twice. A null list with needClearQ true leaves the holder empty.
        if (needClearQ) {
            this.services.clear();
        }
        if (null != services) {
            this.services.addAll(services);
        }
    }

    /**
     * 获取 BLE 特征
     *
     * @param serviceUuid        服务
     * @param charactristicsUuid 特征
     * @return BluetoothGattCharacteristic
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID charactristicsUuid) {
        // Null means the service was not found. Otherwise the service's own lookup decides, which
        // yields null for an unknown characteristic.
        BluetoothGattService service = getService(serviceUuid);
        if (null != service) {
            return service.getCharacteristic(charactristicsUuid);
        }
        return null;
    }

    /**
     * Null here means the service was not found, which is distinct from a service with no
     * characteristics.
     */
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUuid) {
        BluetoothGattService service = getService(serviceUuid);
        if (null != service) {
            return service.getCharacteristics();
        }
        return null;
    }

    /**
     * 获取 BLE 描述
     *
     * @param serviceUuid        服务
     * @param charactristicsUuid 特征
     * @param descriptorUuid     描述
     * @return BluetoothGattDescriptor
     */
    public BluetoothGattDescriptor getDescriptor(UUID serviceUuid, UUID charactristicsUuid, UUID descriptorUuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, charactristicsUuid);
        if (null != characteristic) {
            return characteristic.getDescriptor(descriptorUuid);
        }
        return null;
    }

    /**
     * Null when either the service or the characteristic is missing.
     */
    public List<BluetoothGattDescriptor> getDescriptors(UUID serviceUuid, UUID charactristicsUuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, charactristicsUuid);
        if (null != characteristic) {
            return characteristic.getDescriptors();
        }
        return null;
    }

    /**
     * A characteristic counts as writable if either write bit is set. One with both bits is added
     * once, but a service held twice contributes its characteristics twice.
     */
    public List<BluetoothGattCharacteristic> getWritableCharacteristic() {
        List<BluetoothGattCharacteristic> list = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Bit test on the properties mask. For example, READ|WRITE (0x02|0x08 = 0x0A) &
                // WRITE (0x08) gives 8 > 0, so it is included.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                        || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    LogUtils.i(TAG, "getWritableCharacteristic：" + " type= " + getCharacteristicType(characteristic));
                    list.add(characteristic);
                }
            }
        }
        return list;
    }

    /**
     * 可订阅的特征
     *
     * @return BluetoothGattCharacteristic
     */
    public List<BluetoothGattCharacteristic> getNotificationCharacteristics() {
        List<BluetoothGattCharacteristic> list = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Tests only the NOTIFY bit, so a characteristic that only supports indication is
                // not listed.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    LogUtils.i(TAG, "getNotificationCharacteristic：" + " type= " + getCharacteristicType(characteristic));
                    list.add(characteristic);
                }
            }
        }
        return list;
    }

    public List<BluetoothGattCharacteristic> getReadableCharacteristics() {
        List<BluetoothGattCharacteristic> list = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristics() == null) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Same bit test with READ. For example, 0x0A & 0x02 gives 2, so it is included.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    LogUtils.i(TAG, "getReadableCharacteristic：" + " type= " + getCharacteristicType(characteristic));
                    list.add(characteristic);
                }
            }
        }
        return list;
    }

    @Override
    public void release() {
        this.services.clear();
    }

    /**
     * Logs every characteristic of each saved service at error level, with its properties,
     * permissions and write type. Unlike the listing methods, it does not skip a null
     * characteristic list.
     */
    private void showLog() {
        for (BluetoothGattService service : this.services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                String type = getCharacteristicType(characteristic);
                LogUtils.e(TAG, "uuid:" + characteristic.getUuid() + ", properties: " + characteristic.getProperties() + "（" + type + "）" + ", permission: " + characteristic.getPermissions() + ", writeType: " + characteristic.getWriteType());
            }
        }

    }

    private String getCharacteristicType(BluetoothGattCharacteristic characteristic) {
        // Matches the whole properties value, so only a single-bit mask gets a label. A combined
        // mask such as 0x0A (read and write) falls to "未知".
        switch (characteristic.getProperties()) {
            case BluetoothGattCharacteristic.PROPERTY_BROADCAST:
                return "可广播";
            case BluetoothGattCharacteristic.PROPERTY_READ:
                return "可读";
            case BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE:
                return "可写，无响应";
            case BluetoothGattCharacteristic.PROPERTY_WRITE:
                return "可写";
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

    /**
     * Returns the live internal list, so changes made by the caller affect later lookups.
     */
    public List<BluetoothGattService> getServices() {
        return services;
    }
}
