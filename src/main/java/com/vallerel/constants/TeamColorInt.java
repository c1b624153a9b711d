/*
 * A source-only marker for fields, methods and parameters. It is dropped at compile time and
 * enforces nothing.
 */
package com.vallerel.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface TeamColorInt {
}
