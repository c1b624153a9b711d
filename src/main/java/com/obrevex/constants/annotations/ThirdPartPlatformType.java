/*
 * Source-retained, memberless marker for parameters, constructors, fields and methods; it never
 * reaches the compiled classes, so reflection cannot find it.
 */
package com.obrevex.constants.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.METHOD})
public @interface ThirdPartPlatformType {
}
