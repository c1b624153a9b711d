/*
 * Drives a USB UVC camera as a live-stream source that renders its preview onto a SurfaceTexture.
 * open() stores the texture and registers a USBMonitor. When a camera attaches, the device is
 * cached, its info is loaded and USB permission is requested. When it connects, the device and
 * control block go into SettableFutures, and a dedicated HandlerThread runs two queued steps in
 * order: load the camera info, then open the camera and start the preview. The camera is tried
 * with a list of fallback preview configs until one opens. Connection events and errors reach the
 * USBCamConnectionListener on the main thread. open() must come before the device connects,
 * because without a texture startPreview returns without creating the thread.
 */
package com.vallerel.livepusher.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.usb.UsbDevice
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.SparseArray
import com.jiangdg.ausbc.callback.IPreviewDataCallBack
import com.jiangdg.ausbc.camera.bean.CameraInfo
import com.jiangdg.ausbc.camera.bean.CameraRequest
import com.jiangdg.ausbc.camera.bean.CameraUvcInfo
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.jiangdg.ausbc.utils.CameraUtils
import com.jiangdg.ausbc.utils.Logger
import com.jiangdg.ausbc.utils.SettableFuture
import com.jiangdg.ausbc.utils.Utils
import com.serenegiant.usb.IFrameCallback
import com.serenegiant.usb.USBMonitor
import com.serenegiant.usb.UVCCamera
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Every camera setting comes from cameraRequest, and the camera writes the size, frame rate and id
 * it actually used back into that same object.
 */
class USBCamera(private val context: Context, val cameraRequest: CameraRequest) : XqmLiveCamera {
    companion object {
        private const val TAG = "USBCamera"

        private const val MSG_INIT = 0x10
        private const val MSG_START_PREVIEW = 0x11
        /**
         * Capacity of the deque that keeps the latest frames.
         */
        private const val MAX_NV21_DATA: Int = 5
    }

    private var mRenderSurfaceTexture: SurfaceTexture? = null

    private val mCachedDevices: MutableList<UsbDevice> = mutableListOf()
    /**
     * Camera info keyed by UsbDevice.deviceId. getAllPreviewSizes looks entries up with
     * cameraRequest.cameraId.toInt(), so the id must be the numeric device id, as tryOpenCamera
     * sets it.
     */
    private val mCameraInfoMap: SparseArray<CameraInfo> by lazy { SparseArray<CameraInfo>() }

    private var mUVCCamera: UVCCamera? = null

    // camera thread
    private var mCameraRenderThread: HandlerThread? = null
    private var mCameraThreadHandler: Handler? = null
    /**
     * Newest frame at the head, oldest at the tail, never more than MAX_NV21_DATA entries.
     */
    private val mNV21DataQueue by lazy {
        LinkedBlockingDeque<ByteArray>(
            MAX_NV21_DATA
        )
    }
    private val mPreviewDataCallbackList: MutableList<IPreviewDataCallBack> by lazy { mutableListOf() }
    private val isPreviewStarted: AtomicBoolean by lazy { AtomicBoolean(false) }
    private val usbConnected: AtomicBoolean by lazy { AtomicBoolean(false) }
    /**
     * True while a USB permission request is pending, so a second attach cannot stack another
     * request.
     */
    private val mRequestPermission: AtomicBoolean by lazy { AtomicBoolean(false) }
    /**
     * Main-thread handler. Every listener callback is posted through it, so the listener never
     * runs on the monitor or render thread.
     */
    private val mH: Handler = Handler(Looper.getMainLooper())
    private var connectionListener: USBCamConnectionListener? = null
    /**
     * Runs on the render thread. MSG_INIT and MSG_START_PREVIEW are handled in the order they were
     * sent, and returning true marks each message as consumed.
     */
    private val mHandleCallback = Handler.Callback {
        when (it.what) {
            MSG_INIT -> {
                loadCameraInfoInternal()
            }

            MSG_START_PREVIEW -> startPreviewInternal()
        }
        true
    }

    /**
     * Copies each frame into a new array sized to the buffer's capacity and passes it on as NV21.
     * Nothing is copied or kept while no preview callback is registered.
     */
    private val frameCallBack = IFrameCallback { frame ->
        mPreviewDataCallbackList.forEach { cb ->
            frame?.let { buffer ->
                val byteArray = ByteArray(buffer.capacity())
                buffer.get(byteArray)
                cb.onPreviewData(byteArray, IPreviewDataCallBack.DataFormat.NV21)
                // 将最新的NV21数据存起来
                if (mNV21DataQueue.size >= MAX_NV21_DATA) {
                    // Drops the oldest frame from the tail so the newest can go in at the head
                    // without blocking on the bounded deque.
                    mNV21DataQueue.removeLast()
                }
                mNV21DataQueue.offerFirst(byteArray)
            }
        }
    }

    private var mUSBMonitor: USBMonitor? = null
    /**
     * The first four callbacks ignore a device only when it is neither a UVC camera, nor in the
     * filter list, nor already cached.
     */
    private val mOnDeviceConnectListener = object : USBMonitor.OnDeviceConnectListener {
        /**
         * called when device attached
         *
         * @param device
         */
        override fun onAttach(device: UsbDevice?) {
            Logger.i(TAG, "=== onAttach")
            if (device == null) return
            // request open permission
            if (CameraUtils.isUsbCamera(device) || CameraUtils.isFilterDevice(context, device)) {
                if (!mCachedDevices.contains(device)) {
                    mCachedDevices.add(device)
                }
                // Rebuilds mCachedDevices from the monitor's current device list.
                // requestUSBPermission then looks the device up in that rebuilt cache.
                loadCameraInfoInternal()
                requestUSBPermission(device)
            }
        }

        /**
         * called when device detached
         *
         * @param device
         */
        override fun onDetach(device: UsbDevice?) {
            Logger.i(TAG, "=== Device on detached.")
            if (!CameraUtils.isUsbCamera(device)
                && !CameraUtils.isFilterDevice(context, device)
                && !mCachedDevices.contains(device)
            ) {
                return
            }
            usbConnected.set(false)
            // A null device falls back to key 0.
            mCameraInfoMap.remove(device?.deviceId ?: 0)
            mH.post {
                connectionListener?.onUSBCameraDetached()
            }
            if (mCachedDevices.contains(device)) {
                mCachedDevices.remove(device)
            }
            // Clears the pending-permission flag only when the detached device is the one from the
            // last onConnect.
            if (mDevSettableFuture?.get()?.deviceId == device?.deviceId) {
                mRequestPermission.set(false)
            }
        }

        /**
         * called when connect to usb device
         *
         *
         * @param device
         * @param ctrlBlock
         * @param createNew
         */
        override fun onConnect(
            device: UsbDevice?,
            ctrlBlock: USBMonitor.UsbControlBlock?,
            createNew: Boolean
        ) {
            Logger.i(TAG, "=== On connect to usb device")
            if (!CameraUtils.isUsbCamera(device)
                && !CameraUtils.isFilterDevice(context, device)
                && !mCachedDevices.contains(device)
            ) {
                return
            }
            mH.post {
                connectionListener?.onUSBConnecting()
            }
            Logger.i(TAG, "Intent to start Preview")
            // The futures are created before startPreview so that they exist when the render
            // thread reads them through get(). Their values are set right after the thread is
            // started.
            mDevSettableFuture = SettableFuture()
            mCtrlBlockSettableFuture = SettableFuture()
            startPreview()
            mDevSettableFuture!!.set(device)
            mCtrlBlockSettableFuture!!.set(ctrlBlock)
            usbConnected.set(true)
            mH.post {
                connectionListener?.onUSBCameraConnected()
            }
        }

        /**
         * called when disconnect to usb device
         *
         * @param device
         * @param ctrlBlock
         */
        override fun onDisconnect(device: UsbDevice?, ctrlBlock: USBMonitor.UsbControlBlock?) {
            Logger.i(TAG, "=== On disconnect to usb device")
            if (!CameraUtils.isUsbCamera(device)
                && !CameraUtils.isFilterDevice(context, device)
                && !mCachedDevices.contains(device)
            ) {
                return
            }
            usbConnected.set(false)
            // Only the device from the last onConnect stops the render thread. A disconnect of any
            // other accepted device only clears the connected flag.
            if (mDevSettableFuture?.get()?.deviceId == device?.deviceId) {
                stopPreviewRender()
                mH.post {
                    connectionListener?.onUSBCameraDisconnected()
                }
            }
        }

        /**
         * called on cancel
         *
         * @param device
         */
        override fun onCancel(device: UsbDevice?) {
            Logger.i(TAG, "=== On cancel operation.")
            if (!CameraUtils.isUsbCamera(device)
                && !CameraUtils.isFilterDevice(context, device)
                && !mCachedDevices.contains(device)
            ) {
                Logger.i(TAG, "=== On cancel skipped.")
                return
            }
            usbConnected.set(false)
            // A cancelled request frees the permission slot, so the next attach can ask again.
            mRequestPermission.set(false)
            if (mDevSettableFuture?.get()?.deviceId == device?.deviceId) {
                stopPreviewRender()
                mH.post {
                    connectionListener?.onUSBCameraDisconnected()
                }
            }
        }

        private fun checkWithCached(device: UsbDevice?): Boolean {
            val check = !CameraUtils.isUsbCamera(device)
                    && !CameraUtils.isFilterDevice(context, device)
                    && !mCachedDevices.contains(device)
            Logger.i(TAG, "")
            return check
        }

    }

    /**
     * Device and control block from the latest onConnect, read by tryOpenCamera on the render
     * thread.
     */
    private var mDevSettableFuture: SettableFuture<UsbDevice>? = null
    private var mCtrlBlockSettableFuture: SettableFuture<USBMonitor.UsbControlBlock>? = null

    /**
     * 0、读取usb摄像头信息成功
     * 1、注册成功
     * 2、获取到USBDevice
     * 3、获取usb权限成功
     * 4、打开usb摄像头
     * 5、开启usb摄像头预览
     */
    override fun open(surfaceTexture: SurfaceTexture) {
        mRenderSurfaceTexture = surfaceTexture
        register()
    }

    /**
     * Stops the preview and render thread first, then destroys the camera and unregisters the
     * monitor, so no further connect callbacks arrive.
     */
    override fun release() {
        stopPreview()
        mUVCCamera?.destroy()
        mUVCCamera = null
        unRegister()
    }

    fun register() {
        // Calling register again while the monitor is registered is a no-op. After unRegister a
        // new monitor is created.
        if (mUSBMonitor?.isRegistered == true) {
            Logger.i(TAG, "USBMonitor is registered, skipped.")
            return
        }
        mUSBMonitor = USBMonitor(context, mOnDeviceConnectListener).apply { register() }
    }

    fun isPreviewStart(): Boolean {
        return isPreviewStarted.get()
    }

    fun isUSBConnected(): Boolean {
        return usbConnected.get()
    }

    fun setCameraConnectionListener(listener: USBCamConnectionListener? = null) {
        this.connectionListener = listener
    }


    private fun unRegister() {
        mUSBMonitor?.run {
            if (isRegistered) {
                unregister()
            }
            this.destroy()
        }
        mUSBMonitor = null
        Logger.i(TAG, "=== USBMonitor unregistered.")
    }

    private fun requestUSBPermission(device: UsbDevice) {
        // Allows one pending permission request at a time. The flag is cleared by a detach of the
        // current device, by a cancelled request or by stopUvcCam.
        if (mRequestPermission.get()) return
        // Only cached devices can be requested, matched by deviceId rather than by object
        // identity.
        val result = mCachedDevices.find {
            device.deviceId == it.deviceId
        }
        result ?: run {
            Logger.e(TAG, "open camera failed, not found.")
            return
        }
        mRequestPermission.set(true)
        Logger.i(TAG, "=== Action request USB Permission.")
        mUSBMonitor?.requestPermission(result)
    }

    private fun getAllUSBDeviceList(): List<UsbDevice> {
        // Replaces the cache with the filtered current list. When no monitor exists, it returns
        // empty and leaves the cache as it was.
        mUSBMonitor?.deviceList?.let { list ->
            val result = list.filter {
                CameraUtils.isUsbCamera(it) || CameraUtils.isFilterDevice(context, it)
            }
            mCachedDevices.clear()
            mCachedDevices.addAll(result)
            return result
        }
        return emptyList()
    }

    @Synchronized
    private fun startPreview() {
        // Without a texture, neither the thread nor any message is created, so the camera never
        // opens for this connect.
        if (mRenderSurfaceTexture == null) {
            Logger.e(TAG, "Failed starting camera preview, surfaceTexture is null.")
            return
        }
        // Each call starts a fresh HandlerThread. stopPreviewRender is what ends the previous one.
        mCameraRenderThread = HandlerThread("USBCameraRenderThread").apply {
            start()
        }
        mCameraThreadHandler = Handler(mCameraRenderThread!!.looper, mHandleCallback).apply {
            // Queued on one looper, so the info load finishes before the open starts. The handler
            // reads cameraRequest from the field, not from the message.
            obtainMessage(MSG_INIT).sendToTarget()
            obtainMessage(MSG_START_PREVIEW, cameraRequest).sendToTarget()
        }
    }

    private fun loadCameraInfoInternal() {
        // An empty list only logs. The loop then adds nothing and existing map entries stay.
        val deviceList = getAllUSBDeviceList()
        deviceList.takeIf {
            it.isNotEmpty()
        } ?: run {
            Logger.i(TAG, "Can't load camera info, no suitable uvc device found")
        }
        // Puts a fresh CameraUvcInfo for each device id, replacing any earlier entry together with
        // the preview sizes cached in it.
        deviceList.forEach { usbDev ->
            mCameraInfoMap.put(
                usbDev.deviceId,
                CameraUvcInfo(usbDev.deviceId.toString()).apply {
                    cameraVid = usbDev.vendorId
                    cameraPid = usbDev.productId
                    cameraName = usbDev.deviceName
                    cameraProtocol = usbDev.deviceProtocol
                    cameraClass = usbDev.deviceClass
                    cameraSubClass = usbDev.deviceSubclass
                    cameraProductName = usbDev.productName
                    cameraManufacturerName = usbDev.manufacturerName
                })
        }
    }

    /**
     * Open failure and preview failure post different errors to the listener. Reaching the end
     * returns true.
     */
    private fun startPreviewInternal(): Boolean {
        Logger.i(TAG, "=== startPreviewInternal")
        if (!setAndOpenCamera()) {
            mH.post {
                connectionListener?.onError(Throwable("USB摄像头开启失败，参数配置有误，请尝试重新插入设备"))
            }
            return false
        }
        if (actionStartPreview() != true) {
            mH.post {
                connectionListener?.onError(Throwable("出错了，暂时无法显示USB摄像头预览画面，请稍后再试。"))
            }
            return false
        }
        return kotlin.runCatching {
        }.isSuccess
    }

    // format: 0 = YUYV, 1 = MJPEG
    private data class CameraPreviewConfig(
        val w: Int = 1280,
        val h: Int = 720,
        val minFps: Int = 1,
        val maxFps: Int = 31,
        val format: Int = 1,
        val bandWidth: Float = 0.25f
    ) {
        /**
         * For example, the defaults print as previewAs:{1280x720, 1/31, MJPEG, 0.25}.
         */
        override fun toString(): String {
            val fmtStr = when (format) {
                0 -> "YUV"
                1 -> "MJPEG"
                else -> "UNKNOWN"
            }
            return "previewAs:{${w}x$h, $minFps/$maxFps, $fmtStr, $bandWidth}"
        }
    }

    private fun setAndOpenCamera(): Boolean {
        // The first attempt uses the requested size and fps range with MJPEG and the default 0.25
        // bandwidth. Every fallback keeps the requested size.
        val previewAs = CameraPreviewConfig(
            cameraRequest.previewWidth,
            cameraRequest.previewHeight,
            cameraRequest.minFps,
            cameraRequest.maxFps,
            1
        )
        // fall back through frame rates, formats and bandwidths until one opens
        val queue = LinkedList(
            listOf(
                previewAs,
                previewAs.copy(bandWidth = 1.0f),
                previewAs.copy(maxFps = 60),
                previewAs.copy(maxFps = 60, bandWidth = 1.0f),
                previewAs.copy(format = 0),
                previewAs.copy(format = 0, bandWidth = 1.0f),
                previewAs.copy(maxFps = 60, format = 0),
                previewAs.copy(maxFps = 60, format = 0, bandWidth = 1.0f),
            )
        )
        // For a request of 1920x1080 at 10..30 fps, the second attempt is 1920x1080, 10/30, MJPEG,
        // 1.0, and the fifth is the same first config switched to YUYV at 0.25.
        return tryOpenCamera(queue)
    }

    /**
     * Consumes one config per call and recurses on exceptions, so at most as many attempts are
     * made as configs are queued. An empty queue returns false.
     */
    private fun tryOpenCamera(configs: Queue<CameraPreviewConfig>): Boolean {
        val config = configs.peek() ?: return false
        configs.poll()
        try {
            // Without a device or control block from onConnect, it returns false without trying
            // the remaining configs.
            val dev =
                mDevSettableFuture?.get() ?: return false
            val ctrl =
                mCtrlBlockSettableFuture?.get() ?: return false
            // Must be set before the size check, because getAllPreviewSizes looks up camera info
            // by this id.
            cameraRequest.cameraId = dev.deviceId.toString()

            // Closes the camera from an earlier successful preview before a new UVCCamera is
            // opened on the same control block.
            if (isPreviewStarted.get()) {
                mUVCCamera?.close()
                isPreviewStarted.set(false)
            }
            mUVCCamera = UVCCamera().apply {
                this.open(ctrl)
            }
            if (!isPreviewSizeSupported(cameraRequest.previewWidth, cameraRequest.previewHeight)) {
                Logger.e(
                    TAG,
                    " unsupported preview size(${cameraRequest.previewWidth}, ${cameraRequest.previewHeight})"
                )
                // Picks the closest listed size and schedules a restart at it through
                // updateResolution. This attempt still returns false, so startPreviewInternal
                // reports an error.
                getSuitableSize(
                    cameraRequest.previewWidth,
                    cameraRequest.previewHeight
                )?.also {
                    updateResolution(it.width, it.height)
                }
                return false
            }

            // An exception here, for example from an unsupported format or bandwidth, goes to the
            // catch block, which moves on to the next config.
            mUVCCamera?.setPreviewSize(
                config.w,
                config.h,
                config.minFps,
                config.maxFps,
                config.format,
                config.bandWidth
            )
            // Records the config that worked, so later code sees the real size and maxFps.
            cameraRequest.previewWidth = config.w
            cameraRequest.previewHeight = config.h
            cameraRequest.maxFps = config.maxFps
            Logger.d(TAG, "Preview as $config")
            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            mUVCCamera?.close()
            isPreviewStarted.set(false)
            Logger.e(TAG, "Failed setting camera preview config: $config. Cause: ${e.message}")
            // Retries with the remaining configs after closing the camera that failed.
            return tryOpenCamera(configs)
        }
    }

    /**
     * Returns null rather than false on failure. The caller compares against true, so null and
     * false both count as failure.
     */
    private fun actionStartPreview(): Boolean? {
        mRenderSurfaceTexture ?: run {
            Logger.e(TAG, "Action start preview failed. SurfaceTexture is null.")
            return null
        }
        mUVCCamera?.apply {
            setPreviewTexture(mRenderSurfaceTexture!!)
            setAutoFocus(true)
            setAutoWhiteBlance(true)
            runCatching {
                startPreview()
                updateCameraParams()
            }.onFailure { e ->
                isPreviewStarted.set(false)
                // Logs and makes the whole method return null, skipping the started flag below.
                return Logger.e(TAG, "Action start preview failed. ${e.message}").let { null }
            }
        }
        isPreviewStarted.set(true)
        Logger.e(TAG, "Action start preview.")
        return true
    }

    /**
     * Shares the instance lock with startPreview, so a stop and a start cannot interleave.
     */
    @Synchronized
    private fun stopPreview() {
        stopUvcCam()
        stopPreviewRender()
    }

    private fun stopUvcCam() {
        // Clearing the map forces preview sizes to be queried from the camera again on the next
        // open.
        mCameraInfoMap.clear()
        mRequestPermission.set(false)
        mUVCCamera?.run {
            stopPreview()
            destroy()
        }
    }

    private fun stopPreviewRender() {
        // quitSafely lets messages that are already due finish. The join then waits at most one
        // second for the thread to end before the leftover messages are removed.
        mCameraRenderThread?.quitSafely()
        mCameraRenderThread?.join(1000L)
        mCameraThreadHandler?.removeCallbacksAndMessages(null)
    }

    private fun updateResolution(width: Int, height: Int): Boolean {
        if (Utils.debugCamera) {
            Logger.i(TAG, "updateResolution size = ${width}x${height}")
        }
        cameraRequest.previewWidth = width
        cameraRequest.previewHeight = height
        stopPreview()
        // Restarts 500 ms later on the main thread, which creates a new render thread and re-reads
        // the updated size from cameraRequest.
        Handler(Looper.getMainLooper()).postDelayed({
            startPreview()
        }, 500)
        return true
    }

    /**
     * Requires an exact width and height match in the list from getAllPreviewSizes.
     */
    private fun isPreviewSizeSupported(previewWidth: Int, previewHeight: Int): Boolean {
        val previewSizeList = getAllPreviewSizes()
        return previewSizeList.find {
            it.width == previewWidth && it.height == previewHeight
        } != null
    }

    /**
     * Get max zoom value
     *
     * @return  max zoom value
     */
    override fun getMaxZoom(): Float {
        // 0 signals that zoom is unsupported. setZoom below ignores its argument.
        return 0f
    }

    /**
     * Zoom is not supported, does nothing.
     */
    override fun setZoom(zoom: Float) {
    }

    /**
     * Get all preview size
     *
     * @param aspectRatio width/height, like 4.0 / 3
     * @return  specific preview size list
     */
    fun getAllPreviewSizes(aspectRatio: Double? = null): MutableList<PreviewSize> {
        // Sizes cached in the camera info are reused. Only an empty cache triggers a query to the
        // open camera.
        var previewSizeList = mCameraInfoMap[cameraRequest.cameraId.toInt()]?.cameraPreviewSizes ?: mutableListOf()
        if (previewSizeList.isEmpty()) {
            Logger.i(TAG, "getAllPreviewSizes = ${mUVCCamera?.supportedSizeList}")
            // Falls back to getSupportedSizeList(1) when the plain list is null or empty.
            val supportedSizeList =
                if (mUVCCamera?.supportedSizeList.isNullOrEmpty()) {
                    mUVCCamera?.getSupportedSizeList(1)
                } else {
                    mUVCCamera?.supportedSizeList
                }
            // Adds each width/height pair once, so duplicates from the camera collapse into one
            // entry.
            supportedSizeList?.forEach { size ->
                val existing = previewSizeList.find {
                    it.width == size.width && it.height == size.height
                }
                existing ?: run {
                    previewSizeList.add(PreviewSize(size.width,size.height))
                }
            }
            // The merged list is stored only when an info entry exists for the id. Otherwise it is
            // returned without being cached.
            mCameraInfoMap[cameraRequest.cameraId.toInt()]?.run {
                this.cameraPreviewSizes = previewSizeList
            }
        }
        // The ratio filter reads only the sizes stored in the map entry, so without an entry it
        // returns an empty list.
        aspectRatio?.let { ratio ->
            previewSizeList = mutableListOf()
            previewSizeList.clear()
            mCameraInfoMap[cameraRequest.cameraId.toInt()]?.cameraPreviewSizes?.forEach {
                // Uses exact double equality: 640x480 matches 4.0 / 3 and 1920x1080 matches 16.0 /
                // 9, but a size whose ratio only rounds to the target does not.
                if (it.width / it.height.toDouble() == ratio) {
                    previewSizeList.add(it)
                }
            }
            Logger.i(TAG, "getAllPreviewSizes aspectRatio = $aspectRatio, size = $previewSizeList")
        }
        return previewSizeList
    }

    /**
     * Tries an exact match first, then the first listed size with the same ratio that fits within
     * the bounds, then the size whose width is closest.
     */
    private fun getSuitableSize(maxWidth: Int, maxHeight: Int): PreviewSize? {
        val previewSizeList = getAllPreviewSizes()
        // equal
        var size: PreviewSize? = previewSizeList.find {
            it.width == maxWidth && it.height == maxHeight
        }
        // Returns the exact match straight away.
        size?.apply { return size }
        // match the ratio and max size
        val ratio = maxWidth / maxHeight.toFloat()
        // Takes the first such size in list order, not the largest one.
        size = previewSizeList.find {
            it.width / it.height.toFloat() == ratio && it.width <= maxWidth && it.height <= maxHeight
        }
        size?.apply { return size }
        // closest
        var targetWidth = maxWidth
        // The best distance starts at maxWidth, and ties go to the later size. With a max of
        // 1000x700 and sizes 640x480, 1280x720, the distances are 360 and then 280, so 1280x720 is
        // returned even though it exceeds the max. An empty list, or sizes that are all more than
        // maxWidth away, yield null.
        previewSizeList.forEach {
            if (targetWidth >= abs(maxWidth - it.width)) {
                targetWidth = abs(maxWidth - it.width)
                size = it
            }
        }
        return size
    }

}
