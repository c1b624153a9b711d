/*
 * Printer that also implements DiskLogStrategy by delegating log, flush, writeCommonInfo and
 * getLogPath to a wrapped DiskLogStrategy. The Context constructor wraps a daily disk strategy in
 * a CSV formatting strategy. The daily strategy gets the given LogEncrypt and the application
 * context rather than the caller's context.
 */
package com.android.jesse.log.Printer;

import android.content.Context;
import android.util.Log;

import com.android.jesse.log.encrypt.LogEncrypt;
import com.android.jesse.log.stragety.CsvFormatStrategy;
import com.android.jesse.log.stragety.DiskDailyLogStrategy;
import com.android.jesse.log.stragety.DiskLogStrategy;

public class DiskLogPrinter implements DiskLogStrategy, Printer {
    private DiskLogStrategy formatStrategy;

    public DiskLogPrinter(Context context , LogEncrypt logEncrypt){
        formatStrategy = CsvFormatStrategy.newBuilder()
                .logStrategy(DiskDailyLogStrategy.newBuilder()
                        .setLogEncrypt(logEncrypt)
                        .context(context.getApplicationContext())
                        .build()).build();
    }

    public DiskLogPrinter(DiskLogStrategy logStrategy){
        formatStrategy = logStrategy ;
    }

    @Override
    public void writeCommonInfo() {
        formatStrategy.writeCommonInfo();
    }

    @Override
    public String getLogPath() {
        return formatStrategy.getLogPath();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Android priorities rise from VERBOSE to ASSERT, so INFO, WARN, ERROR and ASSERT pass
        // while VERBOSE and DEBUG are rejected.
        return priority >Log.DEBUG;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    @Override
    public void flush() {
        formatStrategy.flush();
    }
}
