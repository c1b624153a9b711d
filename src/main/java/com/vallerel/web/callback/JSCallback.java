/*
 * Callback pair, back and backOff, both with no arguments.
 */
package com.vallerel.web.callback;

public interface JSCallback {

    void back();

    void backOff();

}
