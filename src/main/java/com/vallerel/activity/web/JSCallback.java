/*
 * Declares two no-argument callbacks, back and backOff, for implementers.
 */
package com.vallerel.activity.web;

public interface JSCallback {
    void back();

    void backOff();
}
