/*
 * Helper extensions for the push screen: startWith builds the SurfaceView through the block and
 * passes it to start, and a URI string becomes a Uri and then a nullable File through UriUtils.
 */
@file:JvmName("LocalFilePushActivityKt")

package com.vallerel.livepusher.ui

import android.net.Uri
import android.view.SurfaceView

import com.blankj.utilcode.util.UriUtils
import com.vallerel.livepusher.render.CustomFrameRender

import java.io.File

internal fun CustomFrameRender.startWith(block: () -> SurfaceView) {
    start(block())
}

internal fun String.toUri(): Uri {
    return Uri.parse(this)
}

internal fun Uri.toFile(): File? {
    return UriUtils.uri2File(this)
}

private fun Uri.toPath() = toFile()?.path
