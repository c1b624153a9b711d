/*
 * Listener that WebSocketStateReceiver notifies on each socket_re_connect broadcast it handles.
 */
package com.vallerel.scoreboard.receiver;

public interface WSReconnectCallback {
    void onReceiveWSReconnected();
}
