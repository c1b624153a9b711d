/*
 * Restricts an annotated int field, method return or parameter to the four BluetoothProfile
 * connection states; with source retention, only lint checks it.
 */
package com.vallerel.ble.lib.connector;

import android.bluetooth.BluetoothProfile;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef(value = {BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_CONNECTING,
        BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BleStateInt {
}
