/*
 * Declared in ascending order of angle, so the ordinal times 90 gives the degrees.
 */
package com.vallerel.constants;

/**
 * 推流画面旋转角度(顺时针)
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
