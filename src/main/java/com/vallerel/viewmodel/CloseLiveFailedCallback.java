/*
 * Reports whether a request to close the live room succeeded, with the server's message in either
 * case.
 */
package com.vallerel.viewmodel;

public interface CloseLiveFailedCallback {
    void onCloseLiveRoomSuccess(String msg);

    void onCloseLiveRoomFailed(String msg);
}
