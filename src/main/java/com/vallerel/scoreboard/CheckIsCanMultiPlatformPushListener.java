/*
 * Reports whether pushing is allowed, an error tip, and the multi-platform flag.
 */
package com.vallerel.scoreboard;

public interface CheckIsCanMultiPlatformPushListener {
    void callback(Boolean canPush, String errorTip, Boolean isMultiPlatform);
}
