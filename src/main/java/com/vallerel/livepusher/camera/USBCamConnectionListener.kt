/*
 * Callbacks for USB camera connect, disconnect, detach, connecting and error events.
 */
package com.vallerel.livepusher.camera

interface USBCamConnectionListener {

    fun onUSBCameraConnected()

    fun onUSBCameraDisconnected()

    fun onUSBCameraDetached()

    fun onUSBConnecting()

    fun onError(throwable:Throwable)
}
