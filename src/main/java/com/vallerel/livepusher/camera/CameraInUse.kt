package com.vallerel.livepusher.camera

import co.vallerel.common.utils.LogUtils
import java.util.WeakHashMap
import kotlinx.coroutines.delay

private const val IN_USE_RETRY_DELAY_MS = 1000L
private const val IN_USE_MAX_RETRIES = 3

/**
 * Weak keys, so a camera that is no longer referenced drops its retry count with it.
 */
private val inUseRetries = WeakHashMap<DeviceCamera, Int>()

/**
 * Another client holds the camera (ERROR_MAX_CAMERAS_IN_USE): waits a moment and opens it again on
 * the same texture; after a few failed tries the camera is reported closed.
 */
internal suspend fun handleCameraInUse(camera: DeviceCamera) {
    // This counts the current attempt. With a maximum of 3, calls 1 to 3 reopen after 1 s each,
    // and the 4th reports the camera closed.
    val tries = (inUseRetries[camera] ?: 0) + 1
    val texture = camera.mSurfaceTexture
    // Without a texture there is nothing to reopen on, so it gives up at once.
    if (tries > IN_USE_MAX_RETRIES || texture == null) {
        inUseRetries.remove(camera)
        camera.onCameraConnectionListener?.onCameraClosed(Throwable("Camera is in use by another client."))
        return
    }
    inUseRetries[camera] = tries
    LogUtils.i("EmbedCamera", "Camera in use, retry $tries in $IN_USE_RETRY_DELAY_MS ms")
    // Suspends the coroutine instead of blocking the thread.
    delay(IN_USE_RETRY_DELAY_MS)
    camera.open(texture)
}
