/*
 * Marker for fields, methods and parameters that carry a connection state int; it has source
 * retention only and checks no values itself.
 */
package com.vallerel.ble.connector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BleStateInt {
}
