/*
 * Produces one complete frame, ready to send, as bytes.
 */
package com.vallerel.hardware.tcp.data;

public interface DataPack {
    byte[] assemble();
}
