/*
 * Marks a component that frees what it holds when release is called.
 */
package com.vallerel.ble.core;

public interface Releasable {

    void release();
}
