/*
 * Runs the blocking version check on the WorkManager thread and posts a NewVersionEvent on the
 * default EventBus when the server reports a newer code. Builds that are not official skip the
 * check and report success. Success means a version payload was parsed, whether or not it is
 * newer. A request error, a null bean or a null data block gives failure.
 */
package com.vallerel.update

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.vallerel.common.CommonAppConfig
import co.vallerel.common.utils.LogUtils
import com.alibaba.fastjson.JSON
import org.greenrobot.eventbus.EventBus

/**
 * 版本检测：查看是否有新版本，通知页面版本。
 */
class CheckNewVersionWork(context: Context, param: WorkerParameters) : Worker(context, param) {

    companion object {
        private const val TAG = "CheckVersionWork"
    }

    override fun doWork(): Result {
        if (!CommonAppConfig.isOfficial) {
            LogUtils.i(TAG, "Do not check for store versions.")
            return Result.success()
        }
        val result = NewVersionChecker().checkNewVersion(applicationContext)
        if (result.isSuccess) {
            val versionBean = result.getOrNull()
            if (versionBean != null) {
                val dataBean = versionBean.data
                if (dataBean != null) {
                    LogUtils.i(TAG, JSON.toJSONString(dataBean))
                    // With VERSION_CODE 10 and a server code of 11 an event is posted. With equal
                    // codes no event is posted, but the work still succeeds.
                    if (CommonAppConfig.VERSION_CODE < dataBean.code) {
                        LogUtils.i(TAG, "New version comes.")
                        EventBus.getDefault().post(NewVersionEvent(dataBean))
                    }
                    return Result.success()
                }
            }
            // Reached when the bean or its data is null. Unlike the no-update case, this counts as
            // failure.
            return Result.failure()
        }
        // Logs the wrapped exception's message, or "Error" when it has none.
        LogUtils.e(TAG, result.exceptionOrNull()?.message ?: "Error")
        return Result.failure()
    }
}
