/*
 * Source-only marker annotation for methods, fields and parameters; it declares no elements and
 * holds no values.
 */
package com.vallerel.commonbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface PushVideoQualityInt {
}
