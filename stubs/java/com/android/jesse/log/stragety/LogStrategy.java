// Stand-in for the jesse log library (com.android.jesse.log.stragety, package name as the library spells it): where a log entry goes.
package com.android.jesse.log.stragety;

public interface LogStrategy {
    void log(int priority, String tag, String message);

    void flush();
}
