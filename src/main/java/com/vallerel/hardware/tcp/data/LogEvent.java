/*
 * Carries one immutable log string.
 */
package com.vallerel.hardware.tcp.data;

public class LogEvent {
    private final String log;

    public LogEvent(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
