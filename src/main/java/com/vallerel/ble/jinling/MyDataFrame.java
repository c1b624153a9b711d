/*
 * Declares the frame-building operations that JinLingDataPack implements: start bytes, address,
 * type, data, length and checksum.
 */
package com.vallerel.ble.jinling;

import com.vallerel.ble.lib.transfer.DataPack;

public interface MyDataFrame extends DataPack {

    String buildCSVerifyCode();

    int computeLength();

    void setAddress(int address);

    void setBegin(int... begin);

    void setData(int... data);

    void setFrameType(int frameType);

}
