/*
 * Marks methods, parameters and fields; with SOURCE retention it has no members and is dropped
 * after compilation.
 */
package com.vallerel.scoreboard.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface CompPermissionInt {
}
