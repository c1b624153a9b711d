/*
 * Wraps a byte array as a DataPack, and assemble hands back that same array unchanged.
 */
package com.vallerel.hardware.srcmd.ble;

import com.vallerel.ble.lib.transfer.DataPack;

/**
 * description: BLE数据包
 */
public class BLEDataPack implements DataPack {

    private final byte[] mData;

    public BLEDataPack(byte[] data) {
        this.mData = data;
    }

    @Override
    public byte[] assemble() {
        return mData;
    }
}
