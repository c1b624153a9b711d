/*
 * Wraps an OpenGL texture and its EGL context into a 2D-texture video frame for the pusher. It
 * also scales the frame's declared size up so that neither side falls below 1920x1088, keeping the
 * aspect ratio. The texture id is passed through unchanged, so only the width and height reported
 * on the frame differ from the input. Each generated frame is logged with its final size, buffer
 * type, pixel format and texture id.
 */
package com.vallerel.livepusher.struct

import android.opengl.EGLContext

import com.tencent.live2.V2TXLiveDef.V2TXLiveBufferType
import com.tencent.live2.V2TXLiveDef.V2TXLivePixelFormat
import com.tencent.live2.V2TXLiveDef.V2TXLiveTexture
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoFrame
import com.vallerel.livepusher.utils.DLog

object VideoFrameGenerator {
    fun generate(eglContext: EGLContext, textureId: Int, w: Int, h: Int): V2TXLiveVideoFrame {
        val frame = V2TXLiveVideoFrame()

        frame.bufferType = V2TXLiveBufferType.V2TXLiveBufferTypeTexture
        frame.pixelFormat = V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D
        val texture = V2TXLiveTexture()
        texture.textureId = textureId
        texture.eglContext14 = eglContext
        frame.texture = texture

        frame.width = w
        frame.height = h
        if (frame.width < 1920 || frame.height < 1088) {//不足 1920x1088 时等比放大
            // A frame as wide as 1920:1088 or wider pins the height to 1088 and scales the width,
            // so 1280x720 (ratio 1.778 ≥ 1.765) becomes 1934x1088. A narrower frame pins the
            // width, so 720x1280 becomes 1920x3413. The toInt cast drops the fraction.
            if (frame.width.toDouble() / frame.height >= 1920.0 / 1088.0) {
                val factor = 1088.0 / frame.height
                frame.height = 1088
                frame.width = (frame.width * factor).toInt()
            } else {
                val factor = 1920.0 / frame.width
                frame.width = 1920
                frame.height = (frame.height * factor).toInt()
            }
        }

        DLog.i(
            "XqmPusher",
            "width: ${frame.width}, height: ${frame.height} \n" +
                    "bufferType: ${frame.bufferType.name}, pixelFormat: ${frame.pixelFormat.name}, textureId: ${frame.texture.textureId}"
        )
        return frame
    }
}
