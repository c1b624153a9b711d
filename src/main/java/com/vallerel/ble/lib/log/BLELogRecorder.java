/*
 * Keeps a process-wide synchronized list of log entries capped at 50. When the list already holds
 * 50, the next record call clears it entirely before adding, leaving one entry.
 */
package com.vallerel.ble.lib.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BLELogRecorder {

    private static final int MAX_ITEM = 50;
    private static final List<BLELogModel> mData = Collections.synchronizedList(new ArrayList<BLELogModel>());

    public static void record(BLELogModel model) {
        int size = mData.size();
        if (size >= MAX_ITEM) {
            mData.clear();
        }
        mData.add(model);
    }

    public static void clear() {
        mData.clear();
    }

    /**
     * Returns the shared live list, not a copy. Iteration must be wrapped in synchronized on the
     * list, as Collections.synchronizedList requires.
     */
    public static List<BLELogModel> get() {
        return mData;
    }
}
