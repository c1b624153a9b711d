// Stand-in for the jesse log library (com.android.jesse.log.stragety): formats an entry as one CSV line (time,
// level, tag, message with line breaks escaped) and hands it to a disk strategy.
package com.android.jesse.log.stragety;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CsvFormatStrategy implements DiskLogStrategy {
    private static final String SEPARATOR = ",";
    private static final String NEW_LINE_REPLACEMENT = " <br> ";

    private final DiskLogStrategy logStrategy;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private CsvFormatStrategy(Builder builder) {
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        String msg = String.valueOf(message).replace("\n", NEW_LINE_REPLACEMENT).replace("\r", "");
        String line;
        synchronized (dateFormat) {
            line = dateFormat.format(new Date());
        }
        line += SEPARATOR + level(priority) + SEPARATOR + (tag == null ? "" : tag) + SEPARATOR + msg;
        logStrategy.log(priority, tag, line);
    }

    @Override
    public void flush() {
        logStrategy.flush();
    }

    @Override
    public void writeCommonInfo() {
        logStrategy.writeCommonInfo();
    }

    @Override
    public String getLogPath() {
        return logStrategy.getLogPath();
    }

    private static String level(int priority) {
        switch (priority) {
            case 2:
                return "VERBOSE";
            case 3:
                return "DEBUG";
            case 4:
                return "INFO";
            case 5:
                return "WARN";
            case 6:
                return "ERROR";
            case 7:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    public static class Builder {
        private DiskLogStrategy logStrategy;

        public Builder logStrategy(DiskLogStrategy strategy) {
            logStrategy = strategy;
            return this;
        }

        public CsvFormatStrategy build() {
            if (logStrategy == null) {
                throw new IllegalStateException("a disk log strategy is required");
            }
            return new CsvFormatStrategy(this);
        }
    }
}
