/*
 * Manages a single GATT link to a BLE device: connect opens it with one shared
 * BluetoothGattCallback, and initSender gives the link to the DataSender held in the config. The
 * callback sets the connected flag and starts service discovery as soon as the link is up. On
 * successful discovery it fills the BLEDevices cache and tells the config's discovery callback.
 * Both sendData forms pass through the config's sender, and each write completion calls back into
 * that sender. The config is read again on every event, so updateConfig changes later behaviour,
 * and release tears everything down.
 */
package com.vallerel.ble.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.core.Configurable;
import com.vallerel.ble.core.Releasable;
import com.vallerel.ble.transfer.BLEDataSender;
import com.vallerel.ble.transfer.DataSender;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEConnector implements Connector, Configurable<ConnectorConfig>, Releasable {

    private static final String TAG = "BLEConnector";
    private final Context mContext;
    /**
     * Set only by onConnectionStateChange, and cleared directly by close; connect resets it when
     * it drops an old link.
     */
    private boolean isConnected = false;
    /**
     * The current link; it is replaced on each connect and set to null by release.
     */
    private BluetoothGatt mGatt;
    /**
     * Built once in the constructor, and the same instance is passed to every connectGatt call.
     */
    private BluetoothGattCallback mCallback;
    /**
     * Source of the sender, the autoConnect flag and the listeners, read at the moment each event
     * happens.
     */
    private ConnectorConfig mConfig;
    /**
     * Service cache filled from onServicesDiscovered; getServices and sendData(byte[]) read from
     * it.
     */
    private final BLEDevices devices;


    public BLEConnector(Context context, ConnectorConfig config) {
        mContext = context;
        mConfig = config;
        devices = new BLEDevices();
        // The callback must exist before connect, because connectGatt receives mCallback.
        initCallback();
    }

    @Override
    public void connect(BluetoothDevice device) {
        // Only one link is kept, so any earlier gatt is closed before a new one is opened.
        if (mGatt != null) {
            // Closing unregisters the callback, so no disconnected state arrives for the old link.
            mGatt.close();
            isConnected = false;
        }
        // connectGatt returns at once; the connection state arrives later through mCallback, and
        // autoConnect is taken from the current config.
        mGatt = device.connectGatt(mContext, mConfig.isAutoConnect(), mCallback);
        // Rebinds the sender to the new gatt; a BLEDataSender is created if the config has none
        // yet.
        initSender();
    }


    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void disconnect() {
        // Only asks the stack to disconnect; isConnected changes when the callback reports
        // STATE_DISCONNECTED.
        if (mGatt != null) mGatt.disconnect();
    }

    @Override
    public void close() {
        disconnect();
        if (mGatt != null) {
            mGatt.close();
        }
        // Cleared here rather than waiting for a callback, since the gatt has just been closed.
        isConnected = false;
    }

    @Override
    public List<BluetoothGattService> getServices() {
        // Returns BLEDevices' own list, so later discoveries or a release change what the caller
        // holds.
        return devices == null ? new ArrayList<>() : devices.getServices();
    }

    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID) {
        // Can return null when the UUID is not among the cached services.
        return devices == null ? new ArrayList<>() : devices.getCharacteristics(serviceUUID);
    }

    @Override
    public void sendData(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // When not connected the call is dropped quietly and no callback runs.
        if (!isConnected) return;
        // The sender was set by initSender during connect or updateConfig.
        mConfig.getSender().sendData(bluetoothGattCharacteristic);
    }

    @Override
    public void sendData(byte[] data) {
        if (!isConnected) return;
        // Holds only characteristics with the PROPERTY_WRITE bit; the list is empty before
        // discovery, so data sent then is dropped.
        List<BluetoothGattCharacteristic> characteristics = devices.getWritableCharacteristic();
        if (characteristics.isEmpty()) return;
        // The first match in service discovery order is used; a characteristic that is
        // write-without-response only is never picked.
        BluetoothGattCharacteristic bluetoothGattCharacteristic = characteristics.get(0);
        // Stores the bytes on the cached characteristic object and then takes the same path as
        // sendData(characteristic).
        bluetoothGattCharacteristic.setValue(data);
        sendData(bluetoothGattCharacteristic);
    }

    @Override
    public void updateConfig(ConnectorConfig config) {
        // Listeners are read per event, so the new ones apply from the next callback.
        this.mConfig = config;
        // The sender of the new config, or a default one, gets the current gatt and callback.
        initSender();
    }

    @Override
    public void discoverService() {
        // The result arrives in onServicesDiscovered.
        if (mGatt != null) mGatt.discoverServices();
    }

    @Override
    public void release() {
        close();
        // A Releasable sender is released and removed, so the next initSender creates a new
        // BLEDataSender; any other sender is kept in the config.
        if (mConfig.getSender() instanceof Releasable) {
            ((Releasable) mConfig.getSender()).release();
            mConfig.setSender(null);
        }
        devices.release();
        // With mGatt null, a later connect does not close the old link a second time.
        mGatt = null;
    }

    private void initSender() {
        DataSender sender = mConfig.getSender();
        if (sender == null) {
            sender = new BLEDataSender();
            mConfig.setSender(sender);
        }
        // mGatt is null when updateConfig runs before any connect.
        sender.setGatt(mGatt);
        sender.setCallback(mConfig.getDataSendCallback());
    }

    private void initCallback() {
        // Android runs these methods on a Bluetooth binder thread, not the main thread.
        mCallback = new BluetoothGattCallback() {

            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                LogUtils.i(TAG, "onPhyUpdate ===> status:" + status
                        + " txPhy:" + txPhy
                        + " rxPhy:" + rxPhy);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
                LogUtils.i(TAG, "onPhyRead ===> status:" + status
                        + " txPhy:" + txPhy
                        + " rxPhy:" + rxPhy);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                LogUtils.e(TAG, "current thread=" + Thread.currentThread().getName());
                // Any state other than STATE_CONNECTED, including connecting or disconnecting,
                // counts as not connected.
                isConnected = (newState == BluetoothProfile.STATE_CONNECTED);
                LogUtils.i(TAG, "onConnectionStateChange ===> status:" + status
                        + " newState:" + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 连接成功
                    LogUtils.i(TAG, "onConnectionStateChange ===> Connected to GATT server.");
                    // discoverServices is called while the log message is built, so this line
                    // starts discovery; removing the log would stop discovery after connect.
                    LogUtils.i(TAG, "onConnectionStateChange ===> Attempting to start service discovery:" +
                            gatt.discoverServices());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtils.i(TAG, "onConnectionStateChange ===> Disconnected to GATT server.");
                }
                if (mConfig.getOnConnStateChangeListener() != null) {
                    // Posted to the main thread because the callback runs on a binder thread; the
                    // listener is looked up again when the Runnable runs.
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mConfig.getOnConnStateChangeListener().onConnectStateChanged(newState);
                        }
                    });
                }

            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                LogUtils.i(TAG, "onServicesDiscovered ===> status:" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // clearOld is true, so the cache is replaced, not appended to, and the
                    // callback gets the live cached list.
                    devices.saveServices(gatt.getServices(), true);
                    if (mConfig.getServiceDiscoveredCallback() != null) {
                        mConfig.getServiceDiscoveredCallback().onBLEServiceDiscovered(devices.getServices());
                    }
                } else {
                    // On failure the cache keeps whatever the previous discovery stored.
                    if (mConfig.getServiceDiscoveredCallback() != null) {
                        mConfig.getServiceDiscoveredCallback().onBLEServiceDiscoverFailed();
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                LogUtils.i(TAG, "onCharacteristicRead ===> status:" + status +
                        " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());
                byte[] data = characteristic.getValue();
                showDebugData(data,"onCharacteristicRead");
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                LogUtils.i(TAG, "onCharacteristicWrite ===> status:" + status +
                        " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());
                showDebugData(characteristic.getValue(), "onCharacteristicWrite");
                // Tells the sender about each completed write whatever the status, so it can move
                // on to its next write.
                if (mConfig.getSender() != null) mConfig.getSender().onDataWritten();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                LogUtils.i(TAG, "onCharacteristicChanged ===> " +
                        " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());

                showDebugData(characteristic.getValue(), "onCharacteristicChanged");
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
                LogUtils.i(TAG, "onDescriptorRead ===> status:" + status +
                        " descriptor.UUID:" + descriptor.getUuid()
                        + " descriptor.Permissions" + descriptor.getPermissions()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties()
                        + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());
                showDebugData(descriptor.getValue(), "onDescriptorRead");
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                LogUtils.i(TAG, "onDescriptorRead ===> status:" + status +
                        " descriptor.UUID:" + descriptor.getUuid()
                        + " descriptor.Permissions" + descriptor.getPermissions()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties()
                        + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());
                showDebugData(descriptor.getValue(), "onDescriptorWrite");
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
                LogUtils.i(TAG, "onReliableWriteCompleted ===> status:" + status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                LogUtils.i(TAG, "onReadRemoteRssi ===> status:" + status + " rssi:" + rssi);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                LogUtils.i(TAG, "onMtuChanged ===> status:" + status + " mtu:" + mtu);
            }
        };
    }


    private void showDebugData(byte[] data, String from) {
    }
}
