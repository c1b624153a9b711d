/*
 * Play result status codes: zero means success, negative values mean failure.
 */
package com.vallerel.livepusher.struct;

public class Constants {

    public static final int PLAY_STATUS_SUCCESS = 0;
    public static final int PLAY_STATUS_INVALID_URL = -2;
    public static final int PLAY_STATUS_LICENSE_ERROR = -5;

}
