/*
 * Builds a Matrix that fits a camera preview buffer into a view and rotates it to follow the
 * current display rotation. The buffer rectangle uses swapped preview dimensions and is centered
 * on the view before any mapping.
 */
package com.vallerel.livepusher.camera

import android.app.Activity
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.view.Surface

import co.vallerel.common.utils.LogUtils

object TransformHandler {
    fun configureTransform(context: Activity, viewWidth: Int, viewHeight: Int,
                           previewWidth: Int, previewHeight: Int): Matrix {
        // Above SDK 30 the rotation is read from Activity.display, falling back to 0 when no
        // display is attached; older versions use the window manager's default display.
        val rotation : Int = if (Build.VERSION.SDK_INT > 30){
            context.display?.rotation?:0
        }else{
            context.windowManager.defaultDisplay.rotation
        }
        LogUtils.i("Rotation", "Device rotation = $rotation")

        val matrix = Matrix()
        // 预览View的尺寸
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // 预览尺寸
        val bufferRect = RectF(0f, 0f, previewHeight.toFloat(), previewWidth.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        // 将预览区域重置到跟预览View相同的中心位置
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
        // The larger ratio makes the buffer cover the view, so one axis is cropped. Example: a
        // 1080x1920 view with a 1920x1080 preview gives max(1.78, 0.5625) = 1.78. It applies only
        // to the rotated case.
        val scale = (viewHeight.toFloat() / previewHeight).coerceAtLeast(viewWidth.toFloat() / previewWidth)
        // Only quarter turns map the view onto the swapped buffer and apply the cover scale; at 0
        // or 180 degrees the matrix is still identity at this point.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // 缩放
            matrix.postScale(scale, scale, centerX, centerY)
        }
        // 旋转
        when (rotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 ->{
                // ROTATION_90 (1) gives (1-2)*90 = -90 degrees, and ROTATION_270 (3) gives 90.
                val value = ((rotation - 2) * 90).toFloat()
                com.blankj.utilcode.util.LogUtils.iTag("Rotation", "Handled rotation =$value")
                matrix.postRotate(value, centerX, centerY)
            }
            Surface.ROTATION_180 -> {
                val value = 180f
                matrix.postRotate(value, centerX, centerY)
            }

        }

        // For ROTATION_0 no step applies, so the identity matrix is returned.
        return matrix
    }
}
