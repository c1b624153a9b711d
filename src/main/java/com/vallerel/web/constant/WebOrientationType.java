/*
 * Source-only IntDef annotation that limits an annotated int parameter, field, constructor or
 * method to the five WebOrientation values. Lint checks it at build time, and it is not kept in
 * compiled classes.
 */
package com.vallerel.web.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
        WebOrientation.UNDEFINED,
        WebOrientation.PORTRAIT,
        WebOrientation.PORTRAIT_REVERSE,
        WebOrientation.LANDSCAPE,
        WebOrientation.LANDSCAPE_REVERSE
})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface WebOrientationType {
}
