/*
 * Declares a member-less annotation for methods, parameters and fields; SOURCE retention drops it
 * at compile time.
 */
package com.vallerel.scoreboard.share;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ShareTokenTypeInt {
}
