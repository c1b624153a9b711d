/*
 * A WorkManager worker for debug builds. Its displayNotification posts the app-upgrade notice by
 * having DebugNotificationDisplay configure itself through getAppUpgrade and then calling show.
 */
package co.vallerel.xiaoqiumipushclient.debug

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class DebugCheckUpgradeWork(context: Context, param: WorkerParameters) : Worker(context, param) {
    private val tag = "DebugCheckUpdate"

    override fun doWork(): Result {
        val result =
            Result.failure()
        return result
    }

    internal fun displayNotification(context: Context) {
        DebugNotificationDisplay.getAppUpgrade(context).show(context)
    }

    companion object {

        const val NAME = "com.vallerel.push.DebugCheckUpgradeWork"
    }
}
