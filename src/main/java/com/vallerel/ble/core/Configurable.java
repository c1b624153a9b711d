/*
 * Lets a component take a new settings object of type T after it has been built.
 */
package com.vallerel.ble.core;

public interface Configurable<T> {

    void updateConfig(T config);
}
