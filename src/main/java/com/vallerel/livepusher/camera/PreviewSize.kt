package com.vallerel.livepusher.camera

/**
 * Width x height of a camera preview stream, in pixels.
 */
data class PreviewSize(val width: Int, val height: Int)
