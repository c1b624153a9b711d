/*
 * Four lowercase string keys naming video resolution options.
 */
package com.vallerel.constants;

public class VideoResolution {
    public static final String HDP = "hdp";

    public static final String HDL = "hdl";

    public static final String SPEED = "speed";

    public static final String SD = "sd";
}
