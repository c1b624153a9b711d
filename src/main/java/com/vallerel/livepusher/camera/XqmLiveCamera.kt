/*
 * A minimal camera contract: open onto a SurfaceTexture, query and set zoom, and release.
 */
package com.vallerel.livepusher.camera

import android.graphics.SurfaceTexture

interface XqmLiveCamera {

    fun open(surfaceTexture: SurfaceTexture)

    fun getMaxZoom():Float

    fun setZoom(zoom: Float)

    fun release()

}
