/*
 * Runs a timed BLE scan. startScan clears earlier results, starts the platform scan and posts a
 * timeout task on a main-looper handler. Each result from the callback passes through the
 * configured filter, goes to the found listener and is stored by address, so a repeat replaces the
 * earlier entry. When the timeout fires, the scan stops, the map's values are copied into the
 * found list and the complete listener receives that list. A manual stopScan cancels the timeout
 * task, so no completion callback follows and the found list stays empty.
 */
package com.vallerel.ble.scanner;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.ble.core.Configurable;
import com.vallerel.ble.core.Releasable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEScanner implements Scanner, Releasable, Configurable<ScannerConfig> {

    private static final String TAG = "BLEScanner";

    private BluetoothLeScanner mScanner;
    private ScannerConfig mConfig;
    /**
     * Keyed by device address, so a device seen repeatedly keeps only its latest result. Cleared
     * at the start of each scan.
     */
    private final Map<String, ScanResult> mResultMap;
    private final ScanCallback mScanCallback;
    /**
     * Filled only by handleResultMap when the timeout task runs. The same list object goes to the
     * complete listener and is returned by getFoundList, so the next startScan's clear empties
     * what those callers hold.
     */
    private List<ScanResult> mFoundList;
    /**
     * Set true only once the platform start call returns without throwing. Set false at the start
     * of every stopScan, including the one the timeout task makes.
     */
    private boolean scanning = false;
    private Runnable scanTimeoutTask;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BLEScanner(BluetoothLeScanner scanner, ScannerConfig config) {
        this.mScanner = scanner;
        this.mConfig = config;
        // A null config falls back to an empty one: timeout 0, and no listeners or filter.
        if (config == null) {
            this.mConfig = new ScannerConfig();
        }

        mFoundList = new ArrayList<>();
        mResultMap = new HashMap<>();
        mScanCallback = new ScanCallback() {
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                LogUtils.i(TAG, "onScanResult ===> callbackType: " + callbackType + ", result: " + result.toString());
                // A filter that returns true drops the result entirely: no found callback and no
                // map entry.
                if (mConfig.getResultFilter() != null && mConfig.getResultFilter().filter(result)) {
                    return;
                }
                if (mConfig.getOnDeviceFoundListener() != null) {
                    mConfig.getOnDeviceFoundListener().onDeviceFound(result);
                }
                // Stored after the listener call, so the listener hears every sighting while the
                // map keeps one entry per device.
                mResultMap.put(result.getDevice().getAddress(), result);
            }

            // Batch results are only logged; none of them enter the map.
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                LogUtils.i(TAG, "onBatchScanResults");
                LogUtils.i(TAG, "onBatchScanResults ===> results.size(): " + (results == null ? 0 : results.size()));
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
        scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Stops first, then builds the found list from the map before reporting it.
                stopScan();
                handleResultMap();
                if (mConfig.getOnScanCompleteListener() != null) {
                    mConfig.getOnScanCompleteListener().onScanCompleted(mFoundList);
                }
            }
        };
    }

    @Override
    public void updateConfig(ScannerConfig config) {
        // Replaces the whole config. A timeout already posted keeps its delay, but listeners and
        // the filter are read on each callback, so changes to them reach a running scan.
        this.mConfig = config;
    }

    public void release() {
        stopScan();
        mFoundList.clear();
        mFoundList = null;
        mScanner = null;
        scanTimeoutTask = null;
    }

    @Override
    public void startScan() {
        // The found list and the address map are cleared here; the list is refilled from the map at timeout.
        mFoundList.clear();
        mResultMap.clear();
        try {
            mScanner.startScan(mScanCallback);
            scanning = true;
            // The timeout is a delay in milliseconds on the main looper; with the default of 0 the
            // task runs as soon as the main loop gets to it.
            handler.postDelayed(scanTimeoutTask, mConfig.getTimeout());
        } catch (SecurityException e) {
            e.printStackTrace();
            if (mConfig.getOnScanFailedListener() != null) {
                mConfig.getOnScanFailedListener().onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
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
                mConfig.getOnScanFailedListener().onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
        } finally {
            // In finally, so the pending timeout is removed even when stopping throws; a null
            // token removes every posting of this task.
            handler.removeCallbacks(scanTimeoutTask, null);
        }
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public List<ScanResult> getFoundList() {
        return mFoundList;
    }

    private void handleResultMap() {
        for (Map.Entry<String, ScanResult> entry : mResultMap.entrySet()) {
            // Null values are skipped, and entries come in HashMap order rather than order of
            // discovery.
            if (entry.getValue() == null) {
                continue;
            }
            mFoundList.add(entry.getValue());
        }
    }
}
