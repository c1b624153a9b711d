/*
 * A single callback that delivers a USB failure as a Throwable.
 */
package com.vallerel.livepusher.camera

interface OnUSBErrorListener {
    fun onUSBError(throwable: Throwable)
}
