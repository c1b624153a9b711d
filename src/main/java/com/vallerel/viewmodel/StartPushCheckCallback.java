/*
 * Receives start-check outcomes: another room already live, clear to start, or failure.
 */
package com.vallerel.viewmodel;

public interface StartPushCheckCallback {
    void onShowReminder(String startTime, String name);

    void onCheckPassed();

    void onFailed(String msg);
}
