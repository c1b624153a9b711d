/*
 * Source-only marker annotation with no elements; the compiler discards it, and it may annotate
 * methods, parameters and fields.
 */
package co.vallerel.common.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface MatchFootballStateInt {

}
