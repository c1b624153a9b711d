/*
 * Contract for an object that produces its contents as a byte array.
 */
package com.vallerel.ble.transfer;

public interface DataPack {
    byte[] assemble();
}
