/*
 * Polls the battery temperature from TemperatureProvider on an IO thread and posts each reading to
 * the callback on the main thread. Polling continues until cancel is called or a reading has no
 * file path. isStart both controls the loop and blocks a second start while one is running. The
 * task clears its own reference on success or failure, so a later start builds a new one.
 */
package co.vallerel.cpuinfo.temperrature

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 创建读取温度的任务
 */
class TemperatureTask {
    private var mCallback: TemperatureResultCallback? = null
    private var mTask: ThreadUtils.SimpleTask<Boolean>? = null
    private val handler = Handler(Looper.getMainLooper())
    private var isStart = AtomicBoolean(false)
    private val duration = AtomicLong(1000L)
    /** 轮询间隔, 单位毫秒 */
    fun setDuration(duration: Long) {
        // Zero or negative values become 0, so the loop then polls with no pause.
        this.duration.set(duration.takeIf { it > 0 } ?: 0L)
    }

    /**
     * 开始读取温度
     * @param resultCallback 温度读取结果的回调
     */
    fun start(resultCallback: TemperatureResultCallback? = null) {
        // Replaced even while running, so a repeated start redirects the running loop's readings.
        mCallback = resultCallback
        // 已经启动过了, 不再创建
        if (isStart.get()) return
        // 创建任务
        if (null == mTask) {
            mTask = object : ThreadUtils.SimpleTask<Boolean>() {
                override fun doInBackground(): Boolean {
                    while (isStart.get()) {
                        // 尝试读取一次温度
                        val tryRead = TemperatureProvider.batteryTemperature
                        // A blank path means no readable temperature source, which ends the loop
                        // with false.
                        if (tryRead.filePath.isNotBlank()) {
                            handler.post {
                                mCallback?.onTemperatureRead(tryRead)
                            }
                        } else {
                            return false
                        }
                        // The interval is read on each pass, so setDuration affects a loop that is
                        // already running.
                        Thread.sleep(this@TemperatureTask.duration.get())
                    }
                    return true
                }

                override fun onSuccess(result: Boolean?) {
                    isStart.set(false)
                    // The identity check stops an older task from clearing a newer one.
                    if (mTask === this) mTask = null
                    // Uses the callback captured when this task was created, so it can fire even
                    // after cancel has cleared mCallback.
                    if (result == false) {
                        // 无法访问到指定的文件
                        // 因为无法访问到指定文件, 所以也就无法判断,
                        // 所以作为不支持设备温度处理
                        resultCallback?.onTemperatureUnsupported()
                    }
                }

                override fun onFail(t: Throwable?) {
                    super.onFail(t)
                    isStart.set(false)
                    if (mTask === this) mTask = null
                }

            }
        }
        // 启动任务
        isStart.set(true)
        ThreadUtils.executeByIo(mTask!!)
    }

    /**
     * 取消读取温度
     */
    fun cancel() {
        // 取消任务启动
        isStart.set(false)
        // 取消任务
        if (mTask != null && !mTask!!.isCanceled){
            mTask!!.cancel(true)
        }
        mTask = null
        mCallback = null
        handler.sendEmptyMessage(0)
    }
}
