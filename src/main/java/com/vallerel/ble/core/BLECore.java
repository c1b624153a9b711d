/*
 * Puts Bluetooth LE work behind one object. It takes the adapter from the system BluetoothManager
 * at construction. On the first scan or connect it builds the scanner or connector from the
 * current BLEConfig, and after that it forwards each call to them. Query and send methods check
 * for a missing scanner or connector and then return empty, false, null or nothing. updateConfig
 * pushes new settings into whichever existing component accepts them, and release asks each
 * releasable component to release before dropping the adapter.
 */
package com.vallerel.ble.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.vallerel.ble.BLE;
import com.vallerel.ble.connector.BLEConnector;
import com.vallerel.ble.connector.Connector;
import com.vallerel.ble.scanner.BLEScanner;
import com.vallerel.ble.scanner.Scanner;
import com.vallerel.ble.transfer.DataPack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLECore implements BLE, Configurable<BLEConfig>, Releasable {

    private static final String TAG = "BLECore";

    private BluetoothAdapter mBleAdapter;

    private final Context mContext;

    private Scanner mScanner;

    private Connector mConnector;

    private BLEConfig mConfig;

    public BLECore(Context context, BLEConfig config) {
        mContext = context;
        mConfig = config;
        BluetoothManager mManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBleAdapter = mManager.getAdapter();
    }

    @Override
    public boolean available() {
        // False both when the device has no Bluetooth adapter and when the adapter is switched
        // off.
        return mBleAdapter != null && mBleAdapter.isEnabled();
    }

    @Override
    public void open(Activity activity, int requestCode) {
        // If Bluetooth is already on, no prompt is shown; otherwise the system enable dialog is
        // launched, and its answer comes back to the activity's result callback under requestCode.
        if (mBleAdapter.isEnabled()) {
            return;
        }
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent,requestCode);
    }

    @Override
    public void scan() {
        // The scanner is built once, with the scanner config current at that moment; later configs
        // reach it only through updateConfig.
        if (mScanner == null) {
            mScanner = new BLEScanner(mBleAdapter.getBluetoothLeScanner(), mConfig.getScannerConfig());
        }
        mScanner.startScan();
    }

    @Override
    public boolean isScanning() {
        return mScanner != null && mScanner.isScanning();
    }

    @Override
    public List<ScanResult> getFoundDevices() {
        // Before the first scan this returns null, not an empty list.
        return mScanner == null ? null : mScanner.getFoundList();
    }

    @Override
    public void stopScan() {
        if (mScanner == null) {
            return;
        }

        // Only a running scan is stopped, so a repeated call does nothing.
        if (isScanning()) {
            mScanner.stopScan();
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        if (mConnector == null) {
            mConnector = new BLEConnector(mContext, mConfig.getConnectorConfig());
        }
        mConnector.connect(device);
    }

    @Override
    public boolean isConnected() {
        return mConnector != null && mConnector.isConnected();
    }

    @Override
    public List<BluetoothGattService> getServices() {
        // Before any connect this returns a fresh empty list, so callers can iterate without a
        // null check.
        return mConnector == null ? new ArrayList<BluetoothGattService>() : mConnector.getServices();
    }

    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID) {
        return mConnector == null ? new ArrayList<BluetoothGattCharacteristic>() : mConnector.getCharacteristics(serviceUUID);
    }

    @Override
    public void sendData(BluetoothGattCharacteristic characteristic) {
        if (mConnector == null) {
            return ;
        }
        mConnector.sendData(characteristic);
    }

    @Override
    public void sendData(DataPack cmdPackage) {
        if (mConnector == null) {
            return ;
        }
        // assemble() turns the pack into the form the connector's other sendData overload takes.
        mConnector.sendData(cmdPackage.assemble());
    }

    @Override
    public void disconnect() {
        if (mConnector == null) {
            return;
        }
        mConnector.disconnect();
    }

    @Override
    public void close() {
        mBleAdapter.disable();
    }

    @Override
    public void updateConfig(BLEConfig config) {
        // The new config is stored first, so a scanner or connector created later picks it up.
        // Components that already exist are updated only if they implement Configurable.
        mConfig = config;
        if (mConnector instanceof Configurable) {
            Configurable c = (Configurable) mConnector;
            updateConfig(c, mConfig.getConnectorConfig());
        }
        if (mScanner instanceof Configurable) {
            Configurable s = (Configurable) mScanner;
            updateConfig(s, mConfig.getScannerConfig());
        }
    }

    /**
     * Binds the raw Configurable to T so one call serves both the scanner config and the connector
     * config.
     */
    private <T> void updateConfig(Configurable<T> configurable,
                                    T t) {
        configurable.updateConfig(t);
    }

    @Override
    public void release() {
        if (mConnector instanceof Releasable) {
            release((Releasable) mConnector);
        }

        if (mScanner instanceof Releasable) {
            release((Releasable) mScanner);
        }

        // With the adapter gone, available() reports false for this instance from now on.
        mBleAdapter = null;
    }

    private void release(Releasable releasable) {
        if (releasable == null) {
            return;
        }
        releasable.release();
    }
}
