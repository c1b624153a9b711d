/*
 * A SocketException subtype for heartbeat timeouts, so any SocketException handler also catches
 * it.
 */
package com.vallerel.hardware.srcmd.tcp;

import java.net.SocketException;

public class HeartbeatTimeOutException extends SocketException {
    public HeartbeatTimeOutException(String msg) {
        super(msg);
    }

    public HeartbeatTimeOutException() {
        super();
    }
}
