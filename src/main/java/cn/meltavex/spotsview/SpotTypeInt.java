/*
 * Source-only marker for ints meant to hold SpotType values; having no members, it enforces
 * nothing.
 */
package cn.meltavex.spotsview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface SpotTypeInt {
}
