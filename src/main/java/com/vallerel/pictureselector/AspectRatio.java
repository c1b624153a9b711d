/*
 * Fixed crop aspect ratios, each storing its width part x and its height part y.
 */
package com.vallerel.pictureselector;

public enum AspectRatio {
    A_1_1(1f,1f),
    A_3_2(3,2f),
    A_4_3(4,3f),
    A_16_9(16,9f),
    ;

    public final float x;
    public final float y;

    AspectRatio(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
