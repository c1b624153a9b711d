/*
 * Printer that passes every message and flush to a LogStrategy. By default this is a
 * PrettyFormatStrategy built with the builder's defaults. isLoggable accepts every priority and
 * tag.
 */
package com.android.jesse.log.Printer;

import com.android.jesse.log.stragety.LogStrategy;
import com.android.jesse.log.stragety.PrettyFormatStrategy;

public class AndroidLogPrinter implements Printer{
    private final LogStrategy formatStrategy;

    public AndroidLogPrinter() {
        super();
        formatStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    /**
     * Stores the given strategy as is, so a null strategy makes log and flush throw
     * NullPointerException.
     */
    public AndroidLogPrinter(LogStrategy logStrategy){
        super();
        formatStrategy = logStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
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
