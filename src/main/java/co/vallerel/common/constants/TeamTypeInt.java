/*
 * Source-only marker for int team-side parameters, fields and methods; it leaves no trace at
 * runtime.
 */
package co.vallerel.common.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface TeamTypeInt {
}
