/*
 * Callback fired when a live push kick-out comes from another unit.
 */
package com.vallerel.scoreboard.receiver;

public interface LiveConflictCallback {


    void onReceiveLiveConflict();

}
