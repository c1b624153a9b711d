/*
 * Memberless marker for parameters, constructors, fields and methods, with source retention, so it
 * vanishes after compilation and nothing sees it at run time.
 */
package com.obrevex.constants.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.METHOD})
public @interface ThirdLiveTaskStateInt {
}
