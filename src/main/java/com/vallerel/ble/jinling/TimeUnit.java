/*
 * Three time-unit codes and a source-retained IntDef, TimeUnitInt, that lets lint restrict
 * annotated ints to these codes.
 */
package com.vallerel.ble.jinling;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 记时类型
 */
public final class TimeUnit {

    public static final int MINUTE = 1;
    public static final int SECONDS = 2;
    public static final int SECONDS_S = 3;

    @IntDef(value = {MINUTE, SECONDS, SECONDS_S})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnitInt {
    }

}
