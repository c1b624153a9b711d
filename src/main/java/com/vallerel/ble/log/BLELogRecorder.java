/*
 * Keeps one process-wide synchronized list of recent log entries that any code can add to, clear
 * or read through static calls.
 */
package com.vallerel.ble.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BLELogRecorder {

    private static final int MAX_ITEM = 50;

    private static final List<BLELogModel> mData = Collections.synchronizedList(new ArrayList<BLELogModel>());

    public static void add(BLELogModel model) {
        // At 50 entries the next add empties the list first, so it never exceeds 50.
        if (mData.size() >= MAX_ITEM) {
            mData.clear();
        }
        mData.add(model);
    }

    public static void clear() {
        mData.clear();
    }

    public static List<BLELogModel> get() {
        return mData;
    }
}
