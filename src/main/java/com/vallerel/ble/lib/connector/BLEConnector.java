/*
 * Owns one GATT link at a time and wires it to pluggable behaviour held in a ConnectorConfig.
 * connect opens the link with a callback built once in the constructor. That callback tracks the
 * connected flag, starts service discovery as soon as the link is up, stores the found services in
 * a BLEDevices cache and forwards events to the config's listeners. Outgoing data goes through the
 * config's DataSender, which initSender binds to the current gatt; writes are dropped while not
 * connected, and the sender learns of each finished write from onCharacteristicWrite.
 */
package com.vallerel.ble.lib.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.lib.core.Configurable;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.BLEDataSender;
import com.vallerel.ble.lib.transfer.DataSender;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEConnector implements Connector, Configurable<ConnectorConfig>, Releasable {
    private static final String TAG = "BLEConnector";

    private final Context mContext;
    /**
     * Current link; it is replaced by each connect and set to null only by release.
     */
    private BluetoothGatt mGatt;
    private ConnectorConfig mConfig;
    private final BLEDevices devices;
    /**
     * Built once in the constructor and reused for every connect, so events from any link feed the
     * same flag and cache.
     */
    private BluetoothGattCallback mCallback;
    /**
     * Set true only from onConnectionStateChange, so it stays false until the stack reports
     * STATE_CONNECTED; close clears it, as no disconnected state arrives after close.
     */
    private boolean isConnected = false;

    public BLEConnector(Context context, @NonNull ConnectorConfig config) {
        mContext = context;
        mConfig = config;


        devices = new BLEDevices();

        initCallback();
    }

    @Override
    public void connect(BluetoothDevice device) {
        if (mGatt != null) {
            // Closing unregisters the callback, so no disconnected state arrives for the old link.
            mGatt.close();
            isConnected = false;
        }
        // connectGatt returns at once and the connected state arrives later in
        // onConnectionStateChange. The autoConnect flag is read from whichever config is current
        // at the moment of the call.
        mGatt = device.connectGatt(mContext, mConfig.isAutoConnect(), mCallback);
        // Must follow connectGatt so the sender holds the new gatt rather than the one just
        // closed.
        initSender();
    }

    @Override
    public void disconnect() {
        // Only asks the stack to drop the link. isConnected stays true until the disconnected
        // state is reported, and the gatt object is kept.
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    @Override
    public void close() {
        // Disconnects and then frees the gatt. The field keeps the freed gatt, so a later connect
        // closes it once more before opening a new link.
        disconnect();
        if (mGatt != null) {
            mGatt.close();
        }
        isConnected = false;
    }

    @Override
    public List<BluetoothGattService> getServices() {
        // Returns the cache's live list, which is empty until a successful discovery and replaced
        // on each one.
        return devices == null ? new ArrayList<>() : devices.getServices();
    }

    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUuid) {
        // Returns null, not an empty list, when the service UUID is not in the cache.
        return devices == null ? new ArrayList<>() : devices.getCharacteristics(serviceUuid);
    }

    @Override
    public void sendData(BluetoothGattCharacteristic data) {
        // Writes are silently dropped unless the stack has reported STATE_CONNECTED; by then
        // connect has installed a sender.
        if (!isConnected) return;
        mConfig.getSender().sendData(data);
    }

    @Override
    public void sendData(byte[] data) {
        if (!isConnected) return;
        // Uses the first characteristic with the PROPERTY_WRITE bit, in discovery order.
        // Characteristics that only allow write-without-response are never chosen, and when none
        // qualifies the bytes are dropped.
        List<BluetoothGattCharacteristic> writeableCharacters = devices.getWritableCharacteristic();
        if (writeableCharacters.isEmpty()) return;
        BluetoothGattCharacteristic characteristic = writeableCharacters.get(0);
        // The value is set on the cached characteristic object itself before it goes to the
        // sender.
        characteristic.setValue(data);
        sendData(characteristic);
    }

    /**
     * Replacing the config binds the current gatt and the send callback to its sender, installing
     * a default sender if none is set.
     */
    @Override
    public void updateConfig(ConnectorConfig config) {
        mConfig = config;
        initSender();
    }

    /**
     * Starts discovery again on demand; results come back through onServicesDiscovered and replace
     * the cache. Does nothing before the first connect.
     */
    @Override
    public void discoverService() {
        /*发现设备服务*/
        if (mGatt != null) mGatt.discoverServices();
    }

    /**
     * Closes the link and then releases and clears a Releasable sender, so the next initSender
     * installs a fresh BLEDataSender. A sender that is not Releasable stays in the config. The
     * service cache is emptied and the gatt dropped.
     */
    @Override
    public void release() {
        close();
        if (mConfig.getSender() instanceof Releasable) {
            ((Releasable) mConfig.getSender()).release();
            mConfig.setSender(null);
        }
        devices.release();
        mGatt = null;
    }

    /**
     * Reuses the config's sender or installs a BLEDataSender. It then points the sender at the
     * current gatt, which is null before any connect, and at the config's send callback.
     */
    private void initSender() {
        DataSender sender = mConfig.getSender();
        if (sender == null) {
            sender = new BLEDataSender();
            mConfig.setSender(sender);
        }
        sender.setGatt(mGatt);
        sender.setCallback(mConfig.getDataSendCallback());
    }

    private void initCallback() {

        // The stack calls these methods on its own thread, not the main thread. Only the
        // connection listener is posted to the main thread; the other listeners run on the
        // callback thread.
        mCallback = new BluetoothGattCallback() {
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                LogUtils.i(TAG, "onPhyUpdate ===> " + "status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
                LogUtils.i(TAG, "onPhyRead ===> " + "status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);

            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                LogUtils.e(TAG, "current thread=" + Thread.currentThread().getName());
                // Any state other than STATE_CONNECTED, including connecting and disconnecting,
                // counts as not connected.
                isConnected = newState == BluetoothProfile.STATE_CONNECTED;
                String msg;
                LogUtils.i(TAG, "onConnectionStateChange ===> " + "status:" + status + " newState:" + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    msg = "onConnectionStateChange ===> Connected to GATT server.";
                    LogUtils.i(TAG, msg);
                    // Discovery starts automatically on every connect, so callers get
                    // onBLEServiceDiscovered without calling discoverService.
                    final boolean discoveryStarted = gatt.discoverServices();
                    msg = "onConnectionStateChange ===> Attempting to start service discovery:" + discoveryStarted;
                    LogUtils.i(TAG, msg);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    msg = "onConnectionStateChange ===> Disconnected to GATT server.";
                    LogUtils.i(TAG, msg);
                }
                // 连接状态回调
                if (mConfig.getOnConnStateChangeListener() != null)
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read again when the posted task runs on the main
                            // thread; newState is the value captured from this callback.
                            mConfig.getOnConnStateChangeListener().onConnectStateChanged(newState);
                        }
                    });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                LogUtils.i(TAG, "onServicesDiscovered ===> status:" + status);
                // Only a successful discovery replaces the cache. A failed one keeps the previous
                // services and reports onBLEServiceDiscoverFailed.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Passing true clears the old list first, so services from an earlier link or
                    // discovery do not remain.
                    devices.saveServices(gatt.getServices(), true);
                    if (mConfig.getServiceDiscoveredCallback() != null)
                        mConfig.getServiceDiscoveredCallback().onBLEServiceDiscovered(devices.getServices());
                } else {
                    if (mConfig.getServiceDiscoveredCallback() != null)
                        mConfig.getServiceDiscoveredCallback().onBLEServiceDiscoverFailed();
                }
            }


            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                LogUtils.i(TAG, "onCharacteristicRead ===> "
                        + "status:" + status
                        + " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());
                byte[] data = characteristic.getValue();

                showDebugData(data, "onCharacteristicRead");

                // The read value goes to the data-arrived callback whatever the status.
                if (mConfig.getDataArrivedCallback() != null) {
                    mConfig.getDataArrivedCallback().onDataArrived(data);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                LogUtils.i(TAG, "onCharacteristicWrite ===> "
                        + "status:" + status
                        + " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());

                byte[] data = characteristic.getValue();
                showDebugData(data, "onCharacteristicWrite");
                // Tells the sender a write has finished, whatever its status, so it can go on;
                // this class makes no other onDataWritten call.
                if (mConfig.getSender() != null) mConfig.getSender().onDataWritten();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                LogUtils.i(TAG, "onCharacteristicChanged ===> "
                        + " characteristic.UUID:" + characteristic.getUuid()
                        + " characteristic.Permissions" + characteristic.getPermissions()
                        + " characteristic.Properties" + characteristic.getProperties());

                // Changed values are only logged here; they are not passed to the data-arrived
                // callback.
                byte[] data = characteristic.getValue();
                showDebugData(data, "onCharacteristicChanged");

            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);


                LogUtils.i(TAG, "onDescriptorRead ===> "
                        + "status:" + status
                        + " descriptor.UUID:" + descriptor.getUuid()
                        + " descriptor.Permissions" + descriptor.getPermissions()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties()
                        + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());
                byte[] data = descriptor.getValue();
                showDebugData(data, "onDescriptorRead");

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);

                LogUtils.i(TAG, "onDescriptorRead ===> "
                        + "status:" + status
                        + " descriptor.UUID:" + descriptor.getUuid()
                        + " descriptor.Permissions" + descriptor.getPermissions()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid()
                        + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties()
                        + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());
                byte[] data = descriptor.getValue();
                showDebugData(data, "onDescriptorWrite");
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
                LogUtils.i(TAG, "onReliableWriteCompleted ===> status:" + status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                LogUtils.i(TAG, "onReadRemoteRssi ===> " + "status:" + status + " rssi:" + rssi);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                LogUtils.i(TAG, "onMtuChanged ===> " + "status:" + status + " mtu:" + mtu);

            }
        };
    }


    private void showDebugData(byte[] data, String tip) {
    }


    /**
     * Reflects the last state the stack reported, or false after connect or close has reset it.
     */
    @Override
    public boolean isConnected() {
        return isConnected;
    }
}
