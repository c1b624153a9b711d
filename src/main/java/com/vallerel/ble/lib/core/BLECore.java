/*
 * Wraps the system Bluetooth adapter, delegating scanning to a Scanner and connection and data
 * transfer to a Connector. The scanner is created on the first scan call and the connector on the
 * first connect call, each from the matching part of the current BLEConfig. Until a delegate
 * exists, query methods return neutral values and send or disconnect calls do nothing.
 * updateConfig and release pass through to whichever delegates exist and implement those
 * interfaces.
 */
package com.vallerel.ble.lib.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.vallerel.ble.lib.BLE;
import com.vallerel.ble.lib.connector.BLEConnector;
import com.vallerel.ble.lib.connector.Connector;
import com.vallerel.ble.lib.scanner.BLEScanner;
import com.vallerel.ble.lib.scanner.Scanner;
import com.vallerel.ble.lib.transfer.DataPack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLECore类将帮您解决BLE所有的问题, 包括扫描, 连接，以及对数据包收发
 * <p>
 * 数据包编码可使用{@link DataPack}
 * <p>
 * eg:
 * <p>
 * BLECore bleCore = new BLECore(...);
 * <p>
 * DataPack dataPack = new DataPack();
 * <p>
 * // ...
 * <p>
 * bleCore.sendData(dataPack);
 */
public class BLECore implements BLE, Configurable<BLEConfig>, Releasable {

    private static final String TAG = "BLECore";

    private final Context mContext;

    private BluetoothAdapter mBleAdapter;
    private Scanner mScanner;
    private Connector mConnector;
    private BLEConfig mConfig;

    /**
     * 创建新的BLECore对象
     *
     * @param context 上下文
     * @param config  配置
     */
    public BLECore(Context context, BLEConfig config) {
        mContext = context;
        mConfig = config;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can give null on a device without Bluetooth. Check available before calling
        // open, scan or close, which use the adapter without a null check.
        mBleAdapter = manager.getAdapter();
    }

    @Override
    public boolean available() {
        return mBleAdapter != null && mBleAdapter.isEnabled();
    }

    @Override
    public void open(Activity activity, int requestCode) {
        // If Bluetooth is already enabled, no request is shown. Otherwise the system enable dialog
        // starts, and its outcome reaches the activity's onActivityResult under requestCode.
        if (mBleAdapter.isEnabled()) {
            return;
        }
        final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void scan() {
        // The scanner is built once, from the scanner config current at that moment. Later config
        // changes reach it only through updateConfig.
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
        // Returns null, not an empty list, before the first scan.
        return mScanner == null ? null : mScanner.getFoundList();
    }

    @Override
    public void stopScan() {
        if (mScanner == null) return;
        if (isScanning()) {
            mScanner.stopScan();
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        // Same lazy creation as scan, using the connector config.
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
        return mConnector == null ? new ArrayList<>() : mConnector.getServices();
    }

    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID) {
        return mConnector == null ? new ArrayList<>() : mConnector.getCharacteristics(serviceUUID);
    }

    @Override
    public void sendData(BluetoothGattCharacteristic characteristic) {
        if (mConnector == null) return;
        mConnector.sendData(characteristic);
    }

    @Override
    public void sendData(DataPack dataPack) {
        if (mConnector == null) return;
        // assemble encodes the pack before it goes to the connector.
        mConnector.sendData(dataPack.assemble());
    }

    @Override
    public void disconnect() {
        if (mConnector == null) return;
        mConnector.disconnect();
    }

    @Override
    public void close() {
        // Turns the whole adapter off; disconnect only ends the link.
        mBleAdapter.disable();
    }

    @Override
    public void updateConfig(BLEConfig config) {
        // mConfig is replaced first, so delegates created later also start from the new config.
        // Existing delegates that are not Configurable keep their old settings.
        mConfig = config;
        if (mConnector instanceof Configurable) {
            updateConfig((Configurable) mConnector, mConfig.getConnectorConfig());
        }
        if (mScanner instanceof Configurable) {
            updateConfig((Configurable) mScanner, mConfig.getScannerConfig());
        }
    }

    @Override
    public void release() {
        if (mConnector instanceof Releasable) {
            release((Releasable) mConnector);
        }
        if (mScanner instanceof Releasable) {
            release((Releasable) mScanner);
        }
        // After this the adapter reference is null, so open, scan and close must not be called on
        // this instance.
        mBleAdapter = null;
    }

    private void release(Releasable releasable) {
        if (releasable == null) return;
        releasable.release();
    }

    /**
     * Generic helper that ties the raw Configurable cast to the type of the config passed in.
     */
    private <T> void updateConfig(Configurable<T> configurable, T config) {
        configurable.updateConfig(config);
    }
}
