/*
 * Callbacks for the USB link moving through connecting, connected and disconnected.
 */
package com.vallerel.livepusher.camera

interface OnUSBConnectListener {
    fun onUSBConnecting()

    fun onUSBConnected()

    fun onUSBDisconnected()
}
