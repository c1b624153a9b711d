/*
 * Integer codes naming web page kinds, with -1 meaning none chosen.
 */
package com.vallerel.activity.web;

public final class WebType {
    /**
     * 未指定
     */
    public static final int UNSPECIFIED = -1;
    /**
     * 编辑评分Web
     */
    public static final int EDIT_SCORE = 1;
}
