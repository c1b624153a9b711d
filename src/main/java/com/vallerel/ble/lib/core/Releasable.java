/*
 * Marks a component that frees its resources when release is called.
 */
package com.vallerel.ble.lib.core;

public interface Releasable {
    void release();
}
