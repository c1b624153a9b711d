/*
 * Holds one score pair.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 主客队比分：H 主队，A 客队
 */
public class ScoreBean implements Serializable {

    /**
     * H and A default to 0.
     */
    private int H;
    private int A;

    public int getH() {
        return H;
    }

    public int getA() {
        return A;
    }

    public void setH(int h) {
        H = h;
    }

    public void setA(int a) {
        A = a;
    }
}
