/*
 * Marker annotation with no members, kept only in source so it is absent at run time, and allowed
 * on methods, parameters, fields and constructors.
 */
package com.vallerel.hardware.srcmd.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：设备搜索模式
 */
@Retention(RetentionPolicy.SOURCE)
@Target({
        ElementType.METHOD,
        ElementType.PARAMETER,
        ElementType.FIELD,
        ElementType.CONSTRUCTOR
})
public @interface DeviceFindMode {
}
