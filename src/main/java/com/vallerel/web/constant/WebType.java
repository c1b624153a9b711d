/*
 * Web page type codes: -1 when unspecified, 1 for score editing.
 */
package com.vallerel.web.constant;

public final class WebType {

    public static final int UNSPECIFIED = -1;
    public static final int EDIT_SCORE = 1;

}
