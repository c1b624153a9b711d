package com.vallerel.commondialog;

/**
 * Receives the time picked in SelectTimeDialog, as a total number of seconds.
 */
public interface TimeSelectCallback {
    /**
     * The total in seconds; for example, 2 minutes 30 seconds arrives as 150.
     */
    void onSelect(int timeSecond);
}
