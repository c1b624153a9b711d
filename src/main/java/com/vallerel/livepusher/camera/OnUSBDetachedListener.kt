package com.vallerel.livepusher.camera

/**
 * Told when the USB camera in use is unplugged.
 */
fun interface OnUSBDetachedListener {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onUSBDetached()
}
