/*
 * Callbacks for camera connection progress: connecting, opened, and closed with an optional error.
 */
package com.vallerel.livepusher.camera

interface OnCameraConnectionListener {

    fun onCameraConnecting()

    fun onCameraOpened()

    fun onCameraClosed(error: Throwable?)
}
