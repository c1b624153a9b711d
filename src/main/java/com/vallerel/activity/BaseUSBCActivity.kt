/*
 * Provides a base activity that builds a USB camera client, attaches a preview view to a container
 * the subclass supplies, and forwards preview frames to the subclass. initUSBCamera drives the
 * flow. It closes any existing client and builds a new one through getDefault. It then lets
 * handlePreviewSize adjust the request and hooks the view's surface callbacks, so the camera opens
 * once a surface exists and closes when that surface is destroyed. mCameraClient is the state
 * every helper checks before acting, so rotation, resolution and size calls do nothing until
 * initUSBCamera has run.
 */
package com.vallerel.activity

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jiangdg.ausbc.CameraClient
import com.jiangdg.ausbc.callback.IPreviewDataCallBack
import com.jiangdg.ausbc.camera.CameraUvcStrategy
import com.jiangdg.ausbc.camera.ICameraStrategy
import com.jiangdg.ausbc.camera.bean.CameraRequest
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.jiangdg.ausbc.render.env.RotateType
import com.jiangdg.ausbc.widget.AspectRatioSurfaceView
import com.jiangdg.ausbc.widget.AspectRatioTextureView
import com.jiangdg.ausbc.widget.IAspectRatio

abstract class BaseUSBCActivity : BaseActivity() {
    /**
     * Holds the current client; it is null until the first initUSBCamera call and is replaced on
     * each later call.
     */
    var mCameraClient: CameraClient? = null
    /**
     * Kept here so that a client rebuilt by getDefault starts at the last chosen angle, and so
     * nextCameraRotate can step from it.
     */
    var mUSBAngle = RotateType.ANGLE_0
    var flipHorizontal = false
    /**
     * Set only by the default getCameraView; it stays null when a subclass returns a different
     * view.
     */
    var mUSBTextureView: AspectRatioTextureView? = null

    protected fun getUSBCamera(): CameraClient? {
        return mCameraClient
    }

    protected fun getUSBTextureView(): AspectRatioTextureView? {
        return mUSBTextureView
    }

    fun initUSBCamera() {
        // The old client is closed but stays assigned while getDefault runs, so getCameraRequest
        // reuses its request instead of building one from previewWidth and previewHeight.
        mCameraClient?.closeCamera()
        mCameraClient = getDefault()
        // Throws if the built client has no request.
        val request = mCameraClient!!.cameraRequest!!
        handlePreviewSize(request)
        val view = getCameraView()
        if (view is AspectRatioTextureView){
            handleTextureView(view)
        }else if (view is AspectRatioSurfaceView){
            handleSurfaceView(view)
        }else{
            // A view of neither kind gets no surface callback, so the camera opens with no render
            // target and the view is never added to the container.
            openCamera(null)
            return
        }
        cameraViewContainer?.let {
            it.removeAllViews()
            // The cast requires the IAspectRatio to also be a View, and any earlier views in the
            // container are removed first.
            it.addView(view as View,getViewLayoutParams(it))
        }
    }

    /**
     * Hook for subclasses to change the request before the view is created; the default leaves it
     * unchanged.
     */
    open fun handlePreviewSize(request: CameraRequest) {}

    private fun handleTextureView(view: AspectRatioTextureView) {
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                openCamera(view)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceSizeChanged(width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                closeCamera()
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun handleSurfaceView(view: AspectRatioSurfaceView){
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                openCamera(view)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                surfaceSizeChanged(width,height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                closeCamera()
            }

        })
    }

    private fun openCamera(st: IAspectRatio? = null) {
        if (mCameraClient != null) {
            mCameraClient!!.openCamera(st)
        }
    }

    /**
     * When this is null the preview view is not added anywhere.
     */
    protected abstract val cameraViewContainer: ViewGroup?

    protected open fun getCameraView(): IAspectRatio {
        mUSBTextureView = AspectRatioTextureView(this)
        return mUSBTextureView!!
    }

    protected fun setRotationType(rotationType: RotateType, flipHorizontal: Boolean) {
        mUSBAngle = rotationType
        if (mCameraClient != null) {
            mCameraClient!!.setRotateType(rotationType)
        }
    }

    /**
     * Used only when getCameraRequest builds a new request.
     */
    protected abstract val previewWidth: Int
    protected abstract val previewHeight: Int

    protected fun closeCamera() {
        if (mCameraClient != null) {
            mCameraClient!!.closeCamera()
        }
    }

    protected fun nextCameraRotate() {
        // Cycles 0, 90, 180, 270 and back to 0; any other value also resets to 0.
        mUSBAngle = when (mUSBAngle) {
            RotateType.ANGLE_0 -> RotateType.ANGLE_90
            RotateType.ANGLE_90 -> RotateType.ANGLE_180
            RotateType.ANGLE_180 -> RotateType.ANGLE_270
            else -> RotateType.ANGLE_0
        }
        if (mCameraClient != null) {
            mCameraClient!!.setRotateType(mUSBAngle)
        }
    }

    /**
     * Receives each non-null frame from the client's preview callback; the data format is not
     * passed on.
     */
    protected abstract fun onPreviewData(data: ByteArray)
    protected fun surfaceSizeChanged(width: Int, height: Int) {
        if (mCameraClient != null) {
            mCameraClient!!.setRenderSize(width, height)
        }
    }

    /**
     * Picks the params class that matches the container type, filling the container and centering
     * the view; other container types get null.
     */
    private fun getViewLayoutParams(contentView: ViewGroup): LayoutParams? {
        var lParams: LayoutParams? = null
        if (contentView is FrameLayout) lParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, Gravity.CENTER
        ) else if (contentView is LinearLayout) {
            lParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            lParams.gravity = Gravity.CENTER
        } else if (contentView is RelativeLayout) {
            lParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        }
        return lParams
    }

    protected fun updateResolution(width: Int, height: Int) {
        Log.e(TAG, "===========updateResolution width=$width  height=$height")
        if (mCameraClient != null) {
            mCameraClient!!.updateResolution(width, height)
        }
    }

    protected fun getAllPreviewSizes(aspectRatio: Double? = null): List<PreviewSize>? {
        return if (mCameraClient != null) {
            mCameraClient!!.getAllPreviewSizes(aspectRatio)
        } else null
    }

    /**
     * The default strategy targets UVC devices, and subclasses may override it.
     */
    protected open fun getCameraStrategy(): ICameraStrategy {
        return CameraUvcStrategy(this)
    }

    protected open fun getCameraRequest(): CameraRequest {
        return if (mCameraClient == null || mCameraClient!!.cameraRequest == null) {
            CameraRequest.Builder()
                .setFrontCamera(false)
                .setContinuousAFModel(true)
                .setContinuousAutoModel(true)
                .setPreviewWidth(previewWidth)
                .setPreviewHeight(previewHeight)
                .create()
        } else {
            Log.e(
                TAG, "getCameraRequest  getPreview=" + previewWidth + " x " + previewHeight
            )
            // Reuses the current client's request, so previewWidth and previewHeight are only
            // logged on this path.
            mCameraClient!!.cameraRequest!!
        }
    }

    /**
     * Builds the client with GLES rendering, the current rotation and debug output on, then
     * registers a callback that passes non-null frames to onPreviewData.
     */
    protected open fun getDefault(): CameraClient {
        return CameraClient.newBuilder(this)
            .setEnableGLES(true)
            .setCameraStrategy(getCameraStrategy())
            .setCameraRequest(getCameraRequest())
            .setDefaultRotateType(mUSBAngle)
            .openDebug(true)
            .build()
            .also {
                it.addPreviewDataCallBack(object : IPreviewDataCallBack {
                    override fun onPreviewData(data: ByteArray?, format: IPreviewDataCallBack.DataFormat) {
                        if (data != null) {
                            this@BaseUSBCActivity.onPreviewData(data)
                        }
                    }
                })
            }
    }

}
