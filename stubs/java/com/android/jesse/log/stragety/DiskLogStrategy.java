// Stand-in for the jesse log library (com.android.jesse.log.stragety): a strategy that writes to a file.
package com.android.jesse.log.stragety;

public interface DiskLogStrategy extends LogStrategy {
    /** Writes the device/app header lines to the log. */
    void writeCommonInfo();

    String getLogPath();
}
