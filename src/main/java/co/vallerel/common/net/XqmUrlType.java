/*
 * Source-only marker for ints that hold a URL mode; it has no members, so no value range is
 * checked.
 */
package co.vallerel.common.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface XqmUrlType {
}
