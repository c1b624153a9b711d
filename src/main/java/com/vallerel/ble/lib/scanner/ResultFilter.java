package com.vallerel.ble.lib.scanner;

import android.bluetooth.le.ScanResult;

/**
 * 请根据以下变量判断是否符合过滤条件 <br>
 * {@link ScanResult#getDevice()} {@link BluetoothDevice#getName()} <br>
 * {@link BluetoothDevice#getAddress()} <br>
 * {@link ScanResult#getScanRecord()}
 */
public interface ResultFilter {

    /**
     * @return true 表示该条扫描结果被过滤，不再其它处理<br>
     *  false 表示该条扫描结果不被过滤，继续加入到扫描列表
     */
    boolean filter(ScanResult result);
}
