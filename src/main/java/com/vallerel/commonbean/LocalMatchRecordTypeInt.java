/*
 * Source-only marker for fields, methods and parameters; the compiler discards it, so it has no
 * runtime effect.
 */
package com.vallerel.commonbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface LocalMatchRecordTypeInt {
}
