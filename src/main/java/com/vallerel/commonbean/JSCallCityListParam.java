/*
 * Single-int parameter holder whose getType value defaults to 0 until it is set.
 */
package com.vallerel.commonbean;

public class JSCallCityListParam {
    private int getType;

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }
}
