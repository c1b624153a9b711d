/*
 * Member-less source-retained marker, used on the matchType parameter of getQuarterNum; the
 * compiler discards it, so nothing checks it at runtime.
 */
package co.vallerel.common.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface MatchTypeInt {
}
