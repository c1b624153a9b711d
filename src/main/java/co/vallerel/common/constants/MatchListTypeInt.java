/*
 * Source-only marker annotation with no elements; the compiler discards it, and it may annotate
 * parameters, fields and methods.
 */
package co.vallerel.common.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface MatchListTypeInt  {

}
