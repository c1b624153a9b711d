// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.render.env): render rotations.
package com.jiangdg.ausbc.render.env;

public enum RotateType {
    ANGLE_0,
    ANGLE_90,
    ANGLE_180,
    ANGLE_270,
    FLIP_UP_DOWN,
    FLIP_LEFT_RIGHT
}
