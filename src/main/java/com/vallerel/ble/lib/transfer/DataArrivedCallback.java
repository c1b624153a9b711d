/*
 * Single-method callback that receives an arrived byte array.
 */
package com.vallerel.ble.lib.transfer;

/**
 * 接收到完整的数据时的回调
 */
public interface DataArrivedCallback {

    void onDataArrived(byte[] data);

}
