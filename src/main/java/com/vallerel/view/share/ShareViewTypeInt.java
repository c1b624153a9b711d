/*
 * Source-retained marker annotation for methods, parameters and fields; it declares no members.
 */
package com.vallerel.view.share;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface ShareViewTypeInt {
}
