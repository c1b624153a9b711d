/*
 * Lets a component accept a replacement configuration of type T at runtime.
 */
package com.vallerel.ble.lib.core;

public interface Configurable<T> {
    void updateConfig(T config);
}
