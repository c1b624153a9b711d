/*
 * Receives a list of decoded command entries when data arrives.
 */
package com.vallerel.hardware.srcmd.callbacks;

import com.vallerel.hardware.srcmd.data.ExchangeCommandData;

import java.util.List;

public interface DataArrivedCallback {
    void onDataArrived(List<ExchangeCommandData> data);
}
