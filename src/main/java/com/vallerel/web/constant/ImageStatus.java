/*
 * Integer result codes for an image step: error, canceled, success.
 */
package com.vallerel.web.constant;

public class ImageStatus {

    public final static int ERROR = -1;
    public final static int CANCELED = 0;
    public final static int SUCCESS = 1;

}
