/*
 * Listener that WebSocketStateReceiver notifies on each socket_offline broadcast it handles.
 */
package com.vallerel.scoreboard.receiver;

public interface WSOfflineCallback {
    void onReceiveWSOffline();
}
