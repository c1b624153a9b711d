/*
 * Single-method listener receiving an integer return code and a message.
 */
package com.vallerel.scoreboard.nicetime;

public interface NiceLiveNotMatchCallback {
    void onNiceEventLiveNotMatch(int returnCode, String msg);
}
