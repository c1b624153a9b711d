/*
 * Socket exception type for a heartbeat timeout, catchable as itself or as SocketException.
 */
package com.vallerel.hardware.tcp;

import java.net.SocketException;

/**
 * 【功能描述】心跳超时异常。 <br>
 */
public class HeartbeatTimeOutException extends SocketException {

        public HeartbeatTimeOutException(String msg) {
                super(msg);
        }

        public HeartbeatTimeOutException() {
                super();
        }
}
