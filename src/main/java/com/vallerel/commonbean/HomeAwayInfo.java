/*
 * Holds two strings, A and H, each read and written through its own getter and setter; the class
 * is Serializable and has no other behavior.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 主客队信息
 */

public class HomeAwayInfo implements Serializable {


    private String A;
    private String H;

    public String getA() {
        return A;
    }

    public String getH() {
        return H;
    }

    public void setA(String a) {
        A = a;
    }

    public void setH(String h) {
        H = h;
    }

}
