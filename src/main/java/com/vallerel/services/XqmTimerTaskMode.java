/*
 * Integer values for XqmTimerTask.setMode: ASC counts the time up and DESC counts it down.
 */
package com.vallerel.services;

public class XqmTimerTaskMode {
    public static final int ASC = 1;
    public static final int DESC = 2;
}
