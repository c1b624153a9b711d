/*
 * Handles the broadcast sent from the debug upgrade notification. The type extra picks the branch.
 * Download, which is also used when the extra is missing, reads the stored flavor, downloads that
 * build, reposts the notification with an install action that carries the file path, and starts
 * the install. Install takes the path from the intent and installs it. In both branches the
 * current upgrade notification is cancelled first.
 */
package co.vallerel.xiaoqiumipushclient.debug

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.vallerel.utils.AppUpgradeManager

class DebugUpdateClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Ignores any broadcast whose action is not the debug update click.
        if (BROADCAST_RECEIVER_ACTION != intent.action) return

        // If the extra is missing, the value is 0 (download). This is the case for the first
        // notification, whose intent has no extras.
        val type =
            intent.getIntExtra(
                DEBUG_UPDATE_RECEIVER_EXTRA_TYPE,
                DEBUG_UPDATE_RECEIVER_TYPE_DOWNLOAD
            )
        // Cancelled before branching, so the notification goes away even when the install path
        // turns out to be blank.
        DebugNotificationDisplay.cancelAppUpgrade()
        when (type) {
            DEBUG_UPDATE_RECEIVER_TYPE_INSTALL -> {
                // A null extra becomes an empty string, and the blank check below catches both
                // cases.
                val path = intent.getStringExtra(DEBUG_UPDATE_RECEIVER_EXTRA_PATH) ?: ""
                if (path.isBlank()) {
                    ToastUtils.showLong("安装失败，请稍后再试")
                    return
                }
                context.install(path)
            }
            DEBUG_UPDATE_RECEIVER_TYPE_DOWNLOAD ->
                DebugUpdateViewModel().run {
                    // Falls back to FLAVOR_OFFICIAL when nothing is stored under "cnv_flavor".
                    val flavor = mmkv.decodeString(
                        "cnv_flavor",
                        FLAVOR_OFFICIAL
                    )!!
                    downloadNewVersion(flavor) {
                        // A null result is treated as a failed download: a toast is shown and
                        // nothing is posted.
                        if (null == it) {
                            Toast.makeText(context, "新版本下载失败，请稍后再试", Toast.LENGTH_LONG).show()
                            return@downloadNewVersion
                        }
                        // Replaces the onBuild hook that getAppUpgrade just set, so the posted
                        // notice shows only the install action. FLAG_UPDATE_CURRENT lets the new
                        // path extra overwrite any existing PendingIntent that has the same
                        // request code 0.
                        DebugNotificationDisplay.getAppUpgrade(context).also { con ->
                            con.onBuild = { builder ->
                                val intent = Intent(BROADCAST_RECEIVER_ACTION)
                                    .setPackage(context.packageName)
                                    .putExtra(
                                        DEBUG_UPDATE_RECEIVER_EXTRA_TYPE,
                                        DEBUG_UPDATE_RECEIVER_TYPE_INSTALL
                                    )
                                    .putExtra(DEBUG_UPDATE_RECEIVER_EXTRA_PATH, it.path)
                                val pi = PendingIntent.getBroadcast(
                                    context,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or
                                        PendingIntent.FLAG_MUTABLE
                                )
                                builder.setContentTitle("内测版本更新")
                                    .setContentText("安装包下载完成，点击安装")
                                    .clearActions()
                                    .addAction(co.vallerel.xiaoqiumipushclient.R.drawable.res_ic_download_disable, "立即安装", pi)
                            }
                        }.show(context)

                        // Starts the install right away. The reposted notification lets the user
                        // try the same file again.
                        context.install(it.path)
                    }
                }
        }
    }

    /**
     * Hands the APK path to AppUpgradeManager with this context.
     */
    internal fun Context.install(path: String) {
        AppUpgradeManager.installApk(this, path)
    }
}
