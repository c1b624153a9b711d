/*
 * Member-less marker annotation for methods, fields, constructors and parameters, kept only in
 * source.
 */
package com.vallerel.web.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR,ElementType.PARAMETER})
public @interface MatchTableAction {
}
