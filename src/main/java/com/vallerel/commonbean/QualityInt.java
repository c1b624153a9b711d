/*
 * Source-retention annotation for ints holding one of the quality codes 99 to 102; it does not
 * exist at run time.
 */
package com.vallerel.commonbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface QualityInt {
    int SMOOTH = 99;
    int STANDARD = 100;
    int HIGH = 101;
    int ULTRA = 102;
}
