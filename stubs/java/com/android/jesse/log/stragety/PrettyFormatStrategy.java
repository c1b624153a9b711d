// Stand-in for the jesse log library (com.android.jesse.log.stragety): writes an entry to logcat inside a box,
// with the calling thread, one box line per message line.
package com.android.jesse.log.stragety;

import android.util.Log;

public class PrettyFormatStrategy implements LogStrategy {
    private static final String TOP = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM = "└────────────────────────────────────────────────────────";
    private static final String LEFT = "│ ";

    private final String defaultTag;

    private PrettyFormatStrategy(Builder builder) {
        defaultTag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        String t = tag == null || tag.isEmpty() ? defaultTag : tag;
        Log.println(priority, t, TOP);
        Log.println(priority, t, LEFT + "Thread: " + Thread.currentThread().getName());
        Log.println(priority, t, MIDDLE);
        for (String line : String.valueOf(message).split("\n")) {
            Log.println(priority, t, LEFT + line);
        }
        Log.println(priority, t, BOTTOM);
    }

    /** logcat is not buffered here. */
    @Override
    public void flush() {
    }

    public static class Builder {
        private final String tag = "PRETTY_LOGGER";

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
