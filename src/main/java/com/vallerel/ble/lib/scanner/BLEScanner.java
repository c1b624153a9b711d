/*
 * Runs a timed BLE scan and keeps one result per device address. startScan clears earlier results,
 * starts the platform scan with one shared callback and posts a timeout task on the main thread.
 * Each result that passes the config's filter goes to the device-found listener and into a map
 * keyed by address, so a later sighting replaces an earlier one. When the timeout fires, the scan
 * stops, the map's values fill the found list and the complete listener receives that list.
 */
package com.vallerel.ble.lib.scanner;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.lib.core.Configurable;
import com.vallerel.ble.lib.core.Releasable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BLEScanner implements Scanner, Releasable, Configurable<ScannerConfig> {

    private static final String TAG = "BLEScanner";
    private BluetoothLeScanner mScanner;
    private final ScanCallback mScanCallback;
    private ScannerConfig mConfig;
    /** 扫描结果发现的设备列表 */
    private List<ScanResult> mFoundList;
    /** 以设备地址为键保存扫描结果，避免重复 */
    private final Map<String, ScanResult> mResultMap;
    private boolean scanning = false;
    /**
     * Bound to the main looper, so the timeout task, the filling of the found list and the
     * complete listener all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    /**
     * A null config is replaced by an empty one, with timeout 0 and no listeners or filter.
     */
    public BLEScanner(BluetoothLeScanner scanner, ScannerConfig config) {
        this.mScanner = scanner;
        this.mConfig = config;
        if (config == null) {
            this.mConfig = new ScannerConfig();
        }

        mFoundList = new ArrayList<>();
        mResultMap = new HashMap<>();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                LogUtils.i(TAG, "onScanResult ===> callbackType: " + callbackType + ", result: " + result.toString());
                if (mConfig.getResultFilter() != null) {
                    if (mConfig.getResultFilter().filter(result)) {
                        return;
                    }
                }
                // The listener hears every accepted result, including repeats from the same
                // address.
                if (mConfig.getOnDeviceFoundListener() != null) {
                    mConfig.getOnDeviceFoundListener().onDeviceFound(result);
                }
                mResultMap.put(result.getDevice().getAddress(), result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                LogUtils.i(TAG, "onBatchScanResults");
                LogUtils.i(TAG, "onBatchScanResults ===> results.size(): "
                        + (results == null ? 0 : results.size()));
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                LogUtils.i(TAG, "onScanFailed ===> errorCode: " + errorCode);
                if (mConfig.getOnScanFailedListener() != null) {
                    mConfig.getOnScanFailedListener().onScanFailed(errorCode);
                }
            }
        };

        // Stopping first also removes this task from the handler. Because the list is filled only
        // here, a manual stopScan cancels this task, leaves the list empty and never calls the
        // complete listener.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                stopScan();
                handleResultMap();
                if (mConfig.getOnScanCompleteListener() != null) {
                    mConfig.getOnScanCompleteListener().onScanCompleted(mFoundList);
                }
            }
        };
    }

    @Override
    public void release() {
        stopScan();
        mFoundList.clear();
        mFoundList = null;
        this.mScanner = null;
        this.timeoutTask = null;
    }

    @Override
    public void startScan() {
        // Both the found list and mResultMap are cleared here, so only devices seen in this scan
        // are reported at the next timeout.
        mFoundList.clear();
        mResultMap.clear();
        try {
            mScanner.startScan(mScanCallback);
            scanning = true;
            // With the default timeout of 0, the task runs on the next pass of the main loop.
            handler.postDelayed(timeoutTask, mConfig.getTimeout());
        } catch (SecurityException e) {
            e.printStackTrace();
            if (mConfig.getOnScanFailedListener() != null) {
                mConfig.getOnScanFailedListener().onScanFailed(3);
            }
        }
    }

    @Override
    public void stopScan() {
        scanning = false;
        try {
            mScanner.stopScan(mScanCallback);
        } catch (SecurityException e) {
            e.printStackTrace();
            if (mConfig.getOnScanFailedListener() != null) {
                mConfig.getOnScanFailedListener().onScanFailed(3);
            }
        } finally {
            handler.removeCallbacks(timeoutTask, null);
        }
    }

    /**
     * Appends without clearing, since startScan empties the list; HashMap order means the list
     * does not follow discovery order.
     */
    private void handleResultMap() {
        Set<Map.Entry<String, ScanResult>> entrySet = mResultMap.entrySet();
        for (Map.Entry<String, ScanResult> resultEntry : entrySet) {
            if (resultEntry.getValue() == null) {
                continue;
            }
            mFoundList.add(resultEntry.getValue());
        }
    }

    /**
     * Returns the live list, not a copy. It stays empty until a timeout has run and is null after
     * release.
     */
    @Override
    public List<ScanResult> getFoundList() {
        return mFoundList;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    /**
     * Callbacks read mConfig on each event, so new listeners take effect at once, but a timeout
     * already posted keeps its old delay.
     */
    @Override
    public void updateConfig(ScannerConfig config) {
        this.mConfig = config;
    }
}
