/*
 * Scans for BLE devices with the system LE scanner. Each result that passes the optional filter
 * and carries a device goes to the listener as an SRBLEDevice. startScan checks that the adapter
 * is enabled, lazily builds the scanner and callback, reports onFindingStarted, starts the scan
 * and posts stopScan on the main looper after the timeout. stopScan stops the scan and drops the
 * callback, so the next startScan builds a new one. It reports onFindingDone only if a scan was
 * running, and removes the pending timeout. The listener and filter are read when results arrive,
 * while the timeout is read when startScan runs.
 */
package com.vallerel.hardware.srcmd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.lib.scanner.ResultFilter;
import com.vallerel.hardware.srcmd.DeviceFinder;
import com.vallerel.hardware.srcmd.data.SRBLEDevice;
import com.vallerel.hardware.srcmd.tcp.OnFindingDeviceListener;

import java.util.List;

/**
 * description: BLE设备搜索
 */
public class BLEDeviceFinder implements DeviceFinder {

    private final BluetoothAdapter mBleAdapter;
    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;
    /**
     * Bound to the main looper, so the timeout stop runs on the main thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private boolean scanning = false;
    /**
     * In milliseconds, 25 s by default. It takes effect on the next startScan.
     */
    private long timeout = 25000;
    private final Runnable stopRunnable;

    private OnFindingDeviceListener onFindingDeviceListener;

    private ResultFilter resultFilter;

    /**
     * Constructor of {@link BLEDeviceFinder}
     */
    public BLEDeviceFinder(Context context) {
        BluetoothManager mgr = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.mBleAdapter = mgr.getAdapter();
        // One Runnable instance is kept so stopScan can remove exactly the stop it posted.
        this.stopRunnable = this::stopScan;
    }

    @Override
    public void release() {
        // Stops first so onFindingDone can still reach the listener, then drops references. A
        // later startScan rebuilds the scanner and callback.
        stopScan();
        this.mScanner = null;
        this.mScanCallback = null;
        this.onFindingDeviceListener = null;
    }

    @Override
    public void startScan() {
        //step1: check ble adapter enabled in the current device
        if (!this.mBleAdapter.isEnabled()) {
            if (null != this.onFindingDeviceListener) {
                this.onFindingDeviceListener.onFindingError(new Throwable("蓝牙设备不可用，请检查蓝牙开关是否已打开"));
            }
            return;
        }
        //step2: init scanner and ble callback
        if (null == this.mScanner) {
            this.mScanner = this.mBleAdapter.getBluetoothLeScanner();
        }
        if (null == this.mScanCallback) {
            //init scan callback impl
            this.mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    LogUtils.i("DeviceFinder", "onScanResult ===> callbackType: " + callbackType + ", result: " + result.toString());
                    // A filter that returns true means the result is discarded.
                    if (null != resultFilter && resultFilter.filter(result)) {
                        //the result was filtered by the resultFilter
                        return;
                    }
                    if (null == result.getDevice()) {
                        //the scan result's device is null, do nothing
                        return;
                    }
                    if (null != onFindingDeviceListener) {
                        onFindingDeviceListener.onFindingDevice(new SRBLEDevice(result));
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    LogUtils.i("DeviceFinder", "onBatchScanResults");
                    LogUtils.i("DeviceFinder", "onBatchScanResults ===> results.size(): " + (results == null ? 0 : results.size()));
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    LogUtils.i("DeviceFinder", "onScanFailed ===> errorCode: " + errorCode);
                    if (null != onFindingDeviceListener) {
                        onFindingDeviceListener.onFindingError(new Throwable("扫描蓝牙设备出错，错误码：" + errorCode));
                    }
                }
            };
        }
        //step3: start scan devices by system provide api.
        try {
            // onFindingStarted fires before the scan is started. If startScan then throws,
            // scanning stays false and no timeout is posted.
            if (null != this.onFindingDeviceListener) {
                this.onFindingDeviceListener.onFindingStarted();
            }
            this.mScanner.startScan(this.mScanCallback);
            this.scanning = true;
            //do delay stop when timed out.
            this.mH.postDelayed(this.stopRunnable, this.timeout);
        } catch (SecurityException se) {
            se.printStackTrace();
            // Routes a permission failure through the same onScanFailed path, so the listener gets
            // onFindingError with the internal-error code.
            this.mScanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
    }

    @Override
    public void stopScan() {
        try {
            // The finally block resets state even when the adapter is off or stopping throws.
            if (this.mBleAdapter.isEnabled() && null != this.mScanner) {
                this.mScanner.stopScan(this.mScanCallback);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } finally {
            this.mScanCallback = null;
            // Done is reported only when a scan was in progress, so repeated calls (timeout, then
            // release) report it once.
            if (this.scanning) {
                if (null != this.onFindingDeviceListener) {
                    this.onFindingDeviceListener.onFindingDone();
                }
            }
            this.scanning = false;
            // A null token removes every pending post of stopRunnable. This matters when the scan
            // is stopped before the timeout fires.
            this.mH.removeCallbacks(this.stopRunnable, null);
        }
    }

    @Override
    public boolean isScanning() {
        return this.scanning;
    }

    @Override
    public void setFindDeviceListener(OnFindingDeviceListener listener) {
        this.onFindingDeviceListener = listener;
    }

    public void setResultFilter(ResultFilter filter) {
        this.resultFilter = filter;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
