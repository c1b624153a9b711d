/*
 * Crops, overlays and converts NV21 frames held in byte arrays, where a W x H frame is W*H luma
 * bytes followed by H/2 rows of W interleaved V/U bytes, W*H*3/2 bytes in all. cropNV21 copies an
 * even-aligned window row by row. overlayNV21 uses cropNV21 to trim the overlay to the part that
 * fits, then writes it into the frame, and can skip bytes that hold the transparent values.
 * getTXVideoFrame rotates a camera frame, stamps a watermark on it with transparency, converts it
 * to I420 and wraps it as a live video frame.
 */
package com.vallerel.utils

import android.graphics.Bitmap
import com.jiangdg.natives.YUVUtils
import com.luoye.bzyuvlib.BZYUVUtil
import com.tencent.live2.V2TXLiveDef
import java.nio.ByteBuffer

object NV21Util {
    /**
     * These are the byte values that overlayNV21 treats as see-through when transparent is set:
     * TRANSPARENT_Y for luma bytes and TRANSPARENT_UV for chroma bytes.
     */
    const val TRANSPARENT_Y: Byte = 16
    const val TRANSPARENT_UV: Byte = -128


    /**
     * 裁剪nv21
     * @param src nv21
     * @param srcWidth 原始宽
     * @param srcHeight 原始高
     * @param clipWidth 裁剪宽
     * @param clipHeight 裁剪高
     * @param left left
     * @param top top
     * @return 新的字节数组
     */
    fun cropNV21(
        src: ByteArray,
        srcWidth: Int,
        srcHeight: Int,
        clipWidth: Int,
        clipHeight: Int,
        left: Int,
        top: Int
    ): ByteArray? {
        // Rejects input whose length is not a full NV21 frame; for 4x4 that length is 24 bytes.
        if (src.size != srcWidth * srcHeight * 3 / 2) {
            return null
        }

        // The window must lie inside the source; this check uses left and top before they are
        // rounded.
        if (clipWidth + left > srcWidth || clipHeight + top > srcHeight) {
            return null
        }

        // A full-frame request returns the same array, not a copy, so writing into the result also
        // writes into src.
        if (clipWidth == srcWidth && clipHeight == srcHeight && left == 0 && top == 0) {
            return src
        }

        // Size and origin are rounded down to even values because each V/U pair covers a 2x2 block
        // of pixels; e.g. clip 101x51 at (3,5) becomes 100x50 at (2,4).
        val newWidth = clipWidth and 1.inv()
        val newHeight = clipHeight and 1.inv()

        val startX = left and 1.inv()
        val startY = top and 1.inv()

        val newBytes = ByteArray(newWidth * newHeight * 3 / 2)

        //单独拷贝Y
        for (y in startY until startY + newHeight) {
            // Copies one luma row: source row y starts at y*srcWidth, and destination rows are
            // packed newWidth bytes apart.
            System.arraycopy(
                src,
                y * srcWidth + startX,
                newBytes,
                (y - startY) * newWidth,
                newWidth
            )
        }

        //单独拷贝UV
        for (y in startY / 2 + srcHeight until startY / 2 + srcHeight + (newHeight / 2)) {
            // Chroma rows begin at row srcHeight of the source, one per two luma rows, so the copy
            // starts at chroma row startY/2; destination chroma rows follow the newHeight luma
            // rows.
            System.arraycopy(
                src,
                y * srcWidth + startX,
                newBytes,
                (y - startY / 2 - srcHeight + newHeight) * newWidth,
                newWidth
            )
        }

        return newBytes
    }

    /**
     *
     * @param nv21 原始二进制
     * @param width 原始宽
     * @param height 原始高
     * @param left  原始left
     * @param top 原始top
     * @param overlayNv21 要覆盖的二进制
     * @param overlayWidth 要覆盖的宽度
     * @param overlayHeight 要覆盖的高度
     * @param transparent 是否跳过透明色（Y=16、UV=-128）的像素
     */
    fun overlayNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        left: Int,
        top: Int,
        overlayNv21: ByteArray?,
        overlayWidth: Int,
        overlayHeight: Int,
        transparent: Boolean = false
    ) {
        // Both buffers must be complete NV21 frames, otherwise the call returns and leaves nv21
        // untouched; a null overlayNv21 throws at the !! check.
        if (nv21.size != width * height * 3 / 2) {
            return
        }


        if (overlayNv21!!.size != overlayWidth * overlayHeight * 3 / 2) {
            return
        }

        // The placement origin is rounded down to even so that chroma rows and pairs line up.
        val startX = left and 1.inv()
        val startY = top and 1.inv()


        // Trims the overlay to the part that fits inside the frame, then rounds to even. E.g. a
        // 640x480 frame with a 200x100 overlay at (501,7) gives startX 500 and startY 6; cutWidth
        // is 640-501=139, rounded to 138, and cutHeight is 100.
        val cutWidth = (if (overlayWidth + left > width) {
            width - left
        } else {
            overlayWidth
        }).and(1.inv())
        val cutHeight = (if (overlayHeight + top > height) {
            height - top
        } else {
            overlayHeight
        }).and(1.inv())

        // Takes the top-left cutWidth x cutHeight of the overlay; when the cut equals the overlay
        // size, this is the overlay array itself.
        var writeBits = cropNV21(overlayNv21,
            overlayWidth,
            overlayHeight,
            cutWidth,
            cutHeight,
            0,
            0)
            ?: return

        // Transparent mode starts from the frame's own pixels under the overlay. Each byte is
        // replaced by the overlay's byte unless that byte equals TRANSPARENT_Y (luma part) or
        // TRANSPARENT_UV (chroma part); chroma bytes are tested one by one, not as V/U pairs.
        if (transparent) {
            val backBits =
                cropNV21(nv21, width, height, cutWidth, cutHeight, startX, startY) ?: return
            // Inside apply, writeBits still refers to the trimmed overlay; the merged background
            // array is assigned to it only after the loop ends.
            writeBits = backBits.apply {
                if (size != cutWidth * cutHeight * 3 / 2 || writeBits!!.size != cutWidth * cutHeight * 3 / 2) {
                    return
                }
                for (i in 0 until size) {
                    if (i < cutWidth * cutHeight) {
                        if (writeBits!![i] != TRANSPARENT_Y) {
                            this[i] = writeBits!![i]
                        }
                    } else {
                        if (writeBits!![i] != TRANSPARENT_UV) {
                            this[i] = writeBits!![i]
                        }
                    }
                }
            }
        }

        // Writes the luma rows back at (startX, startY), cutWidth bytes per row.
        for (y in 0 until cutHeight) {
            System.arraycopy(
                writeBits,
                y * cutWidth,
                nv21,
                (startY + y) * width + startX,
                cutWidth
            )
        }

        // The upper bound reduces to cutHeight + cutHeight/2, one chroma row per two luma rows;
        // chroma row y lands on frame row height + startY/2 + (y - cutHeight).
        for (y in cutHeight until cutHeight + cutWidth * cutHeight / 2 / cutWidth) {
            System.arraycopy(
                writeBits,
                y * cutWidth,
                nv21,
                ((y - cutHeight) + (height + startY / 2)) * width + startX,
                cutWidth
            )
        }
    }


    /**
     * Forwards to the full overload with transparent false, so the overlay is copied over the
     * frame byte for byte.
     */
    fun overlayNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        left: Int,
        top: Int,
        overlayNv21: ByteArray?,
        overlayWidth: Int,
        overlayHeight: Int
    ) {
        overlayNV21(
            nv21,
            width,
            height,
            left,
            top,
            overlayNv21,
            overlayWidth,
            overlayHeight,
            false
        )
    }

    /**
     * Rebuilds NV21 as I420 in a new array. Luma is copied unchanged, then each V/U pair is split:
     * V goes to the plane at total+total/4 and U to the plane at total. For 4x4, total is 16, U
     * fills bytes 16..19 and V fills 20..23.
     */
    private fun nv21ToI420(data: ByteArray, width: Int, height: Int): ByteArray {
        val ret = ByteArray(data.size)
        val total = width * height

        val bufferY = ByteBuffer.wrap(ret, 0, total)
        val bufferU = ByteBuffer.wrap(ret, total, total / 4)
        val bufferV = ByteBuffer.wrap(ret, total + total / 4, total / 4)

        bufferY.put(data, 0, total)
        for (i in total until data.size step 2) {
            bufferV.put(data[i])
            bufferU.put(data[i + 1])
        }

        return ret
    }

    /**
     * Returns null for a null bitmap; otherwise BZYUVUtil turns the bitmap into an I420 buffer and
     * that buffer into NV21, both sized width*height*3/2.
     */
    fun getBitmapNV21(bitmap: Bitmap?): ByteArray? {
        if (bitmap != null) {
            val pictureWidth = bitmap.width
            val pictureHeight = bitmap.height
            val yuv = ByteArray(pictureWidth * pictureHeight * 3 / 2)
            val nv21 = ByteArray(pictureWidth * pictureHeight * 3 / 2)
            BZYUVUtil.bitmapToYUV420(bitmap, yuv)
            BZYUVUtil.yuvI420ToNV21(yuv, nv21, pictureWidth, pictureHeight)
            return nv21
        }
        return null
    }


    /**
     * waterNV21 must be an NV21 image of exactly waterWidth x waterHeight, otherwise overlayNV21
     * returns and the frame stays unmarked.
     */
    fun getTXVideoFrame(
        cameraData: ByteArray,
        frameWidth: Int,
        frameHeight: Int,
        waterNV21: ByteArray?,
        cameraDataRotation: Int = 0
    ): V2TXLiveDef.V2TXLiveVideoFrame {
        val videoFrame = V2TXLiveDef.V2TXLiveVideoFrame()
        videoFrame.pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420
        videoFrame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray

        var waterWidth = frameWidth
        var waterHeight = frameHeight

        var cutLeft = 0
        var cutTop = 0

        when (cameraDataRotation) {
            // For 90 and 270 the output swaps width and height, and the watermark spans the new
            // width with height frameHeight²/frameWidth. For 1280x720 input the frame becomes
            // 720x1280 and the watermark 720x405, centred with cutTop 437, which overlayNV21
            // places at 436.
            90, 270 -> {
                videoFrame.width = frameHeight
                videoFrame.height = frameWidth

                // 水印宽度铺满旋转后的画面，高度按原始宽高比缩放
                waterWidth = videoFrame.width
                waterHeight = (waterWidth / (frameWidth.toFloat() / frameHeight)).toInt()

                val offsetX = maxOf(videoFrame.width - waterWidth, 0)
                val offsetY = maxOf(videoFrame.height - waterHeight, 0)


                cutLeft = offsetX / 2
                cutTop = offsetY / 2
            }
            else -> {
                // Any other rotation keeps the frame size and expects a watermark as large as the
                // whole frame, placed at (0,0).
                waterHeight = frameHeight
                videoFrame.width = frameWidth
                videoFrame.height = frameHeight
            }
        }

        // The rotation is applied to the pixels below, so the frame reports none.
        videoFrame.rotation = 0

        // rotaYUV420 receives the output width and height, which are already swapped for 90 and
        // 270.
        val rotationData = NV21RotateUtil.rotaYUV420(cameraData,
            videoFrame.width,
            videoFrame.height,
            cameraDataRotation)

        if (waterNV21 != null) {
            overlayNV21(rotationData!!,
                videoFrame.width,
                videoFrame.height,
                cutLeft,
                cutTop,
                waterNV21,
                waterWidth,
                waterHeight,
                true)
        }

        // The return value is not used and the same array is then set as I420 data, so this step
        // relies on the call rewriting rotationData in place.
        YUVUtils.nv21ToYuv420p(rotationData!!, videoFrame.width, videoFrame.height)

        videoFrame.data = rotationData

        return videoFrame
    }
}
