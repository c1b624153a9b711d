/*
 * Drives one Camera2 device for a live preview. open finds the first camera with the requested
 * lens facing, caches its characteristics, zoom step sizes and SurfaceTexture output sizes, and
 * asks the CameraManager to open it. The device callback starts the preview: it sizes the texture,
 * builds a record-template request aimed at it and creates a capture session. Once the session is
 * configured, the crop region and metering areas are applied and the repeating request is sent. A
 * one-permit semaphore is held from the open call until the session is requested, and stopPreview
 * takes it again, so teardown waits for an open in progress.
 */
package com.vallerel.livepusher.camera

import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Range
import android.util.Size
import android.view.Surface
import co.vallerel.common.CommonAppConfig
import co.vallerel.common.utils.LogUtils
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * previewSize is the desired preview resolution and also the size of the initial zoom rect and of
 * the focus region; rotation is not read within this class.
 */
class DeviceCamera(
    val previewSize: PreviewSize = PreviewSize(1280, 720),
    var rotation: Int = Surface.ROTATION_90,
    private val facing: Int = CameraCharacteristics.LENS_FACING_BACK
) : XqmLiveCamera {

    companion object {
        /**
         * Number of zoom steps exposed to callers; a level of MAX_ZOOM crops the sensor to the
         * area allowed by its maximum digital zoom, as computed in initialZoomingSize.
         */
        private const val MAX_ZOOM = 100
        private const val TAG = "EmbedCamera"
    }

    var onCameraConnectionListener: OnCameraConnectionListener? = null

    /**
     * Characteristics of the camera chosen by findCamera; while null, every zoom and metering
     * helper does nothing.
     */
    private var cameraCharacteristics: CameraCharacteristics? = null
    private var mCameraDevice: CameraDevice? = null
    private var mCameraID: String? = null
    private var mPreviewSession: CameraCaptureSession? = null
    private var mPreviewRequestBuilder: CaptureRequest.Builder? = null
    private var mPreviewRequest: CaptureRequest? = null
    internal var mSurfaceTexture: SurfaceTexture? = null
    private var previewSizeList = emptyList<Size>()

    /**
     * Sensor pixels trimmed from each side per zoom level, horizontally and vertically; set by
     * initialZoomingSize. mZoom is the current level from setZoom and is never negative.
     */
    private var mZoomW = 0f
    private var mZoomH = 0f
    private var mZoom = 0f

    /**
     * Current crop region in sensor coordinates. It starts as a preview-sized rect, is overwritten
     * in place by updateCropRect, and is then used as the AE region and as the frame the AF rect
     * is centred in.
     */
    private val zoomRect:  Rect by lazy {
        Rect(0,0, previewSize.width, previewSize.height)
    }

    /**
     * 相机打开状态下, 使用信号量关闭
     */
    private val cameraOpenCloseLock = Semaphore(1)

    private var cameraDeviceStateCallback: CameraDevice.StateCallback? = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            LogUtils.i(TAG, "Connected to camera, id=${camera.id}")
            // The device must be stored before startPreview, which builds its request and session
            // from mCameraDevice.
            mCameraDevice = camera
            startPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
            LogUtils.i(TAG, "Disconnected to camera, id=${camera.id}")
            // Released before stopPreview, which acquires the same one-permit lock; without this
            // release stopPreview would block while the open still holds it. Once opened,
            // startPreview has already released it.
            if (mCameraDevice == null) cameraOpenCloseLock.release()
            stopPreview()
            mCameraDevice?.close()
            mCameraDevice = null
            onCameraConnectionListener?.onCameraClosed(null)
        }

        override fun onError(camera: CameraDevice, error: Int) {
            LogUtils.e(TAG, "Connect camera onError, errorCode:$error")
            // Same release as in onDisconnected; the in-use branch below returns without
            // stopPreview, and without this release a later connectCamera would wait for a permit
            // still held by this open.
            if (mCameraDevice == null) cameraOpenCloseLock.release()
            // Too many cameras open: recovery goes to handleCameraInUse on the main thread, and
            // the device is neither closed nor reported as closed here.
            if (error == CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE) {
                CoroutineScope(Dispatchers.Main).launch {
                    handleCameraInUse(this@DeviceCamera)
                }
                return
            }
            stopPreview()
            mCameraDevice?.close()
            mCameraDevice = null
            onCameraConnectionListener?.onCameraClosed(Throwable("Connect camera onError, errorCode:$error"))
        }
    }

    private var previewSessionStateCallback: CameraCaptureSession.StateCallback? = object : CameraCaptureSession.StateCallback() {

        override fun onConfigured(session: CameraCaptureSession) {
            LogUtils.e(TAG, "Start configure Camera preview session.")
            // stopPreview may have closed the device while the session was configuring; in that
            // case the new session is not used.
            if (mCameraDevice == null) {
                return
            }
            // Stops any in-flight captures of a previous session before the new one replaces it.
            mPreviewSession?.abortCaptures()
            mPreviewSession = session
            /**
             * 相机已打开; 更新一下预览区域 / AF / AE
             */
            updateCropRect()
            detectAutoFocusArea()
            /**
             * 启动预览
             */
            startSession()
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            LogUtils.e(TAG, "Failed configure Camera preview session.")
            // Only the listener is told; the device itself stays open.
            onCameraConnectionListener?.onCameraClosed(Throwable("Failed configure Camera preview session."))
        }

    }

    private var previewSessionCaptureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {}

    /**
     * 启动预览请求
     */
    private fun startSession() {
        // Nothing can be sent until onConfigured has stored a session; setZoom before that only
        // updates the builder and zoomRect.
        if (mPreviewSession == null) return
        kotlin.runCatching {
            //1.创建请求
            mPreviewRequest = mPreviewRequestBuilder?.apply {
                set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
                // Range equality compares both bounds, so the target FPS is set only when the
                // camera lists exactly 30 to 40; otherwise the template's value stays.
                if (cameraCharacteristics?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.contains(Range(30, 40)) == true) {
                    set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(30, 40))
                }
                set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            }?.build()
            //2.发送请求
            mPreviewSession!!.setRepeatingRequest(mPreviewRequest!!, previewSessionCaptureCallback, null)
            // This fires on every successful send, so each setZoom that gets this far reports
            // onCameraOpened again.
            onCameraConnectionListener?.onCameraOpened()
        }.onFailure {
            LogUtils.e(TAG, "Failed configure Camera preview session because of ${it.message}")
            onCameraConnectionListener?.onCameraClosed(Throwable("Failed configure Camera preview session because of ${it.message}"))
        }
    }

    override fun setZoom(zoom: Float) {
        // Only the lower bound is enforced. The level multiplies the per-step trim, so with mZoomW
        // 15 a level of 50 trims 750 pixels from the left and from the right.
        mZoom = zoom.coerceAtLeast(0f)
        LogUtils.d(TAG, "zoom: $zoom, mZoom: $mZoom")
        // The order matters: metering areas are derived from the freshly set zoomRect, and
        // startSession re-sends the repeating request so the new crop takes effect.
        this.updateCropRect()
        this.detectAutoFocusArea()
        this.startSession()
    }

    /**
     * A fixed step count, independent of the sensor's own maximum digital zoom.
     */
    override fun getMaxZoom(): Float = MAX_ZOOM.toFloat()

    override fun open(surfaceTexture: SurfaceTexture) {
        this.mSurfaceTexture = surfaceTexture
        val id = findCamera(this.facing)
        // When no camera is found, this is reported as a close without touching the lock;
        // otherwise onCameraConnecting fires before the asynchronous open starts.
        if (null == id) {
            LogUtils.e(TAG, "Open camera failed, no camera device found.")
            onCameraConnectionListener?.onCameraClosed(Throwable("Open camera failed, no camera device found."))
            return
        }
        this.mCameraID = id
        onCameraConnectionListener?.onCameraConnecting()
        this.connectCamera(this.mCameraID!!)
    }

    override fun release() {
        LogUtils.i(TAG, "Action release")
        // Teardown goes through stopPreview, which waits for any open in progress; the listener is
        // then cleared, so callbacks still arriving report nothing.
        stopPreview()
        LogUtils.i(TAG, "Device camera released.")
        previewSessionStateCallback = null
        cameraDeviceStateCallback = null
        onCameraConnectionListener = null
    }

    /**
     * 更新预览区域
     */
    private fun updateCropRect() {
        this.cameraCharacteristics?.let {
            // Without a known active array, an empty Rect is used as the base.
            var cropRect = it[CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE] ?: Rect()
            // Example: active array 0,0,4000,3000 with mZoomW 15, mZoomH 11.25 and level 100 trims
            // 1500 and 1125 per side, giving 1500,1125,2500,1875. That is 1000x750, the limit for
            // a maximum digital zoom of 4.
            if (this.mZoom > 0) {
                val widthCropSize = (this.mZoomW * this.mZoom).toInt()
                val heightCropSize = (this.mZoomH * this.mZoom).toInt()
                cropRect = Rect(cropRect.left + widthCropSize, cropRect.top + heightCropSize, cropRect.right - widthCropSize, cropRect.bottom - heightCropSize)
            }
            /**
             * 更新预览区域
             */
            zoomRect.set(cropRect)
            LogUtils.d(TAG, "zoomRect:$zoomRect, ${zoomRect.width()} x ${zoomRect.height()}")
            // Before the device opens the builder is null, so only zoomRect changes; the crop
            // reaches the camera with the next startSession.
            mPreviewRequestBuilder?.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
            LogUtils.d(TAG, "SCALER_CROP_REGION: $zoomRect, ${zoomRect.width()}x${zoomRect.height()}")
        }
    }

    private fun findCamera(cameraFacing: Int): String? {
        val manager = CommonAppConfig.appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        var id: String? = null
        var characteristics: CameraCharacteristics? = null
        // The first camera whose LENS_FACING matches is chosen; characteristics keeps the last one
        // read, which after the break is the matched camera.
        for (cameraId in manager.cameraIdList) {
            characteristics = manager.getCameraCharacteristics(cameraId)

            LogUtils.i(TAG, "${characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)}")
            val face = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (face != null && cameraFacing == face) {
                id = cameraId
                break
            }
        }
        // With no match, the cached characteristics, zoom steps and size list stay as they were.
        if (null == id || id!!.isBlank()) return null

        this.cameraCharacteristics = characteristics
        this.initialZoomingSize()

        val map = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        LogUtils.i(TAG, "Supported preview size list: $map")
        // Sizes the camera can produce for a SurfaceTexture; detectCameraCaptureSize chooses from
        // this list.
        this.previewSizeList = map?.getOutputSizes(SurfaceTexture::class.java)?.toList() ?: emptyList()

        return id
    }

    /**
     * 缩放相关 & 初始化预览区域
     */
    private fun initialZoomingSize() {
        if (null == this.cameraCharacteristics) return

        val originRect: Rect = this.cameraCharacteristics!![CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE] ?: Rect()
        /**
         * 相机的最大 放大/缩小
         */
        this.supportMaxZoom = this.cameraCharacteristics!![CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM] ?: 1f
        // minW x minH is the smallest crop at maximum digital zoom. Example: 4000x3000 with max
        // zoom 4 gives 1000x750, and splitting the removed 3000 and 2250 pixels over 100 steps and
        // two sides gives mZoomW 15 and mZoomH 11.25.
        val minW: Float = originRect.width() / supportMaxZoom
        val minH: Float = originRect.height() / supportMaxZoom
        this.mZoomW = (originRect.width() - minW) / MAX_ZOOM / 2f
        this.mZoomH = (originRect.height() - minH) / MAX_ZOOM / 2f
        LogUtils.d(TAG, "Zoom Max Level: ${ this.supportMaxZoom }, " +
                "Origin: ${originRect.width()} x ${originRect.height()}, " +
                " Min: $minW x $minH, " +
                "Zooming: $mZoomW x $mZoomH")
        /**
         * 更新预览尺寸
         */
        this.updateCropRect()
    }

    /**
     * With the default of 1, minW equals the full width, so mZoomW and mZoomH are 0 and setZoom
     * changes nothing.
     */
    private var supportMaxZoom = 1f

    /**
     * 检测自动对焦区域 / 自动曝光区域
     */
    private fun detectAutoFocusArea() {
        if (null == this.cameraCharacteristics) return

        /**
         * 3A 指的是：AEC（自动曝光）、AGC（自动增益）、AF（自动聚焦）、AWB（自动白平衡），
         * 在相机中，这 3A 就是通过 ISP 中相关算法对采集到的图像像素做实时分析，并且根据分析的结果呢，
         * 自动调节镜头的焦距、感光和白平衡等状态，让输出的影像达到最优的状态。
         */
        val afRegions = this.cameraCharacteristics!![CameraCharacteristics.CONTROL_MAX_REGIONS_AF] ?: 0
        val aeRegions = this.cameraCharacteristics!![CameraCharacteristics.CONTROL_MAX_REGIONS_AE] ?: 0

        // Centres a preview-sized rect inside zoomRect for AF. Example: zoomRect 0,0,4000,3000
        // with preview 1280x720 gives variations 1360 and 1140 and a focus rect of
        // 1360,1140,2640,1860.
        val widthVariation = (zoomRect.width() - previewSize.width) / 2
        val heightVariation = (zoomRect.height() - previewSize.height) / 2
        val focusRect = Rect(zoomRect.left + widthVariation, zoomRect.top + heightVariation, zoomRect.right - widthVariation, zoomRect.bottom - heightVariation)

        // Regions are set only when the camera supports at least one, and each is a single rect.
        if (afRegions > 0) {
            LogUtils.d(TAG, "maxAFREgion: $afRegions, focusRect: $focusRect, zoomRect: $zoomRect")
            mPreviewRequestBuilder?.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX)))
        }

        if (aeRegions > 0) {
            LogUtils.d(TAG, "maxAERegion: $aeRegions")
            // AE meters over the whole crop, with weight DONT_CARE.
            mPreviewRequestBuilder?.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(MeteringRectangle(zoomRect, MeteringRectangle.METERING_WEIGHT_DONT_CARE)))
        }
    }

    /**
     * 连接相机
     */
    private fun connectCamera(cameraId: String) {
        val manager = CommonAppConfig.appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        kotlin.runCatching {
            // Waits up to 2.5 s for a permit held by an earlier open or by stopPreview. A timeout,
            // or an exception from openCamera, is swallowed by runCatching, so the listener hears
            // nothing.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            try {
                manager.openCamera(cameraId, cameraDeviceStateCallback!!, null)
            } catch (e: Exception) {
                // The permit is returned here only when openCamera throws; on success it stays
                // taken until startPreview or an error callback releases it.
                cameraOpenCloseLock.release()
                throw e
            }
        }
    }

    /**
     * 启动预览
     */
    private fun startPreview() {
        LogUtils.d(TAG, "config start preview: width=${previewSize.width}, height=${previewSize.height}")

        val size = detectCameraCaptureSize()
        LogUtils.d(TAG, "CaptureSize: ${size.width} x ${size.height}")

        // The texture buffer takes the chosen capture size, which can be larger than previewSize.
        mSurfaceTexture?.setDefaultBufferSize(size.width, size.height)
        val surface = Surface(mSurfaceTexture)

        // The builder is kept so that updateCropRect, detectAutoFocusArea and startSession can add
        // settings to it later.
        mPreviewRequestBuilder = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
        //Surface组合作为输出目标
        mPreviewRequestBuilder?.addTarget(surface)

        // Session creation is asynchronous; onConfigured continues the setup.
        mCameraDevice?.createCaptureSession(listOf(surface), previewSessionStateCallback!!, null)

        // Releasing here rather than in onConfigured lets stopPreview proceed while the session is
        // still configuring.
        cameraOpenCloseLock.release()
    }

    private fun detectCameraCaptureSize(): PreviewSize {
        LogUtils.d(TAG, "Desire Preview Size: ${previewSize.width} x ${previewSize.height}")
        if (previewSizeList.isEmpty()) {
            LogUtils.d(TAG, "previewSizeList is empty")
            return previewSize
        }
        /**
         * 拿到所有 16:9 且 比需求分辨率大的尺寸, 并找到其中最小的一个
         */
        val list = previewSizeList.filter {
            val ratio = 16f / 9f
            return@filter (it.width.toFloat() / it.height.toFloat() == ratio && it.height > previewSize.height)
        }
        if (list.isEmpty()) {
            LogUtils.d(TAG, "previewSizeList filter list is empty")
            return previewSize
        }

        // The smallest qualifying height wins. Example: for 1280x720 with sizes 1280x720,
        // 1440x1080, 1920x1080 and 3840x2160, the first fails the strict height test and 1440x1080
        // is not 16:9, so 1920x1080 is chosen.
        val desire = list.minByOrNull { it.height }
        return if (null == desire) {
            LogUtils.d(TAG, "Desire size is null")
            previewSize
        } else {
            PreviewSize(desire.width, desire.height)
        }
    }


    /**
     * 停止预览
     */
    private fun stopPreview() {
        // Blocks with no timeout until an open in progress releases the permit, so teardown never
        // overlaps openCamera and startPreview.
        cameraOpenCloseLock.acquire()
        kotlin.runCatching {
            // The SurfaceTexture passed to open is released along with the session and device.
            this.mSurfaceTexture?.release()
            LogUtils.i(TAG, "Stop preview")
            mPreviewSession?.apply {
                stopRepeating()
                abortCaptures()
                close()
            }
            mPreviewSession = null

            mCameraDevice?.close()
            mCameraDevice = null
        }.onFailure {
            LogUtils.e(TAG, "Failed to stopping camera preview because ${it.message}")
        }
        // runCatching catches any failure above, so the permit is always returned.
        cameraOpenCloseLock.release()
        LogUtils.i(TAG, "Preview stopped.")
    }

}
