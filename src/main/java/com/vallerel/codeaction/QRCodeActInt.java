/*
 * Marker annotation with no members, kept only in source, for int fields, methods and parameters
 * such as getQRCodeActionUrl's actionType.
 */
package com.vallerel.codeaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface QRCodeActInt {
}
