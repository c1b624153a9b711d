package com.vallerel.scoreboard.camera;

/**
 * Video sources a live push can use.
 */
public enum CameraType {
    /**
     * Phone camera captured by the push SDK itself.
     */
    INNER,
    /**
     * Front phone camera captured by the app (custom capture).
     */
    INNER_FRONT,
    /**
     * Back phone camera captured by the app (custom capture).
     */
    INNER_BACK,
    /**
     * External USB (UVC) camera.
     */
    USB,
    /**
     * A local video file played as the source.
     */
    VIDEO_FILE,
    /**
     * The push cover only, no camera.
     */
    VIRTURAL_CAM
}
