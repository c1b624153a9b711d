/*
 * Immutable EventBus payload carrying one log line for LogDialog.
 */
package com.vallerel.hardware.srcmd.log;

public class LogEvent {
    private final String log;

    public LogEvent(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
