/*
 * Type keys 1 through 7 used to choose and cache placeholder views.
 */
package com.vallerel.view.emptyview;

public interface EmptyViewType {
    public static final int ERROR = 3;
    public static final int LOADING = 1;
    public static final int NO_DATA = 2;
    public static final int NO_INTERNET = 4;
    public static final int NO_LOGIN = 7;
    public static final int NO_SEARCH_RESULT = 5;
    public static final int NO_VIDEOS = 6;
}
