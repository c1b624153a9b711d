/*
 * Orientation codes 0 to 3, with -1 meaning undefined.
 */
package com.vallerel.web.constant;

public interface WebOrientation {

    int UNDEFINED = -1;
    int PORTRAIT = 0;
    int PORTRAIT_REVERSE = 1;
    int LANDSCAPE = 2;
    int LANDSCAPE_REVERSE = 3;

}
