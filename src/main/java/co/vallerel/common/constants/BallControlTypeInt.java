/*
 * Marker annotation with no members; source retention means the compiler discards it, so
 * reflection cannot see it at run time.
 */
package co.vallerel.common.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface BallControlTypeInt {
}
