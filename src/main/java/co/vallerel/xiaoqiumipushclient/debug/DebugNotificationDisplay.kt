/*
 * Builds and posts notifications for debug builds through the NotificationUtil helpers, driven by
 * a shared, mutable NotificationConf and an optional onBuild hook. getAppUpgrade rewrites the
 * config and hook for the upgrade notice and returns the same object so show can be chained. show
 * creates the channel, applies the config, runs the hook, posts the notification and then restores
 * the default config. Because this is singleton state, a call to getAppUpgrade should be followed
 * directly by show, or the next notification picks up its settings.
 */
package co.vallerel.xiaoqiumipushclient.debug

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.vallerel.utils.notification.NotificationConf
import com.vallerel.utils.notification.NotificationDisplay
import com.vallerel.utils.notification.NotificationUtil
import com.vallerel.utils.notification.asChannelID
import com.vallerel.utils.notification.asGroupID
import com.vallerel.utils.notification.asGroupKey
import com.vallerel.utils.notification.asImportance
import com.vallerel.utils.notification.asPriority

object DebugNotificationDisplay : NotificationDisplay {
    const val NOTIFICATION_CHANNEL = "debug"
    const val NOTIFICATION_TAG = "debug"
    const val NOTIFICATION_TAG_APP_UPGRADE = "debug_app_upgrade"
    const val NOTIFICATION_ID = 1024001

    /**
     * Only reset replaces this object; getAppUpgrade changes its fields in place, and those
     * changes last until the next show.
     */
    var notificationConf: NotificationConf = defaultConf()
        private set
    /**
     * show runs this after it applies the base settings, so the hook can override the title, text
     * and actions. reset does not clear it, so it stays in effect until something assigns a new
     * one.
     */
    var onBuild: ((NotificationCompat.Builder) -> Unit)? = null

    fun getAppUpgrade(context: Context): DebugNotificationDisplay {
        notificationConf.run {
            groupID = NOTIFICATION_TAG_APP_UPGRADE.asGroupID()
            groupKey = NOTIFICATION_TAG_APP_UPGRADE.asGroupKey()
            importance = 1
            // The broadcast intent carries no extras, so DebugUpdateClickReceiver falls back to
            // DEBUG_UPDATE_RECEIVER_TYPE_DOWNLOAD when the action is tapped.
            onBuild = {
                val intent = Intent(BROADCAST_RECEIVER_ACTION)
                val pi = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                it.setContentTitle("内测版本更新")
                    .setContentText("有新的内测版可以下载安装")
                    .setSilent(false)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .addAction(co.vallerel.xiaoqiumipushclient.R.drawable.res_ic_download_disable, "立即下载", pi)
            }
        }
        return this
    }

    /**
     * Uses the upgrade group key and NOTIFICATION_ID, the same key and id that show posts with
     * after getAppUpgrade has set the group key.
     */
    fun cancelAppUpgrade() =
        NotificationUtil.cancel(NOTIFICATION_TAG_APP_UPGRADE.asGroupKey(), NOTIFICATION_ID,)

    override fun show(context: Context) {
        val builder =
            NotificationUtil.builder(context, notificationConf.channelID)
                .setAutoCancel(true)
        // Notification channels exist only on Android O and later, so older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.createChanel(
                notificationConf.channelID,
                notificationConf.name,
                notificationConf.descriptions,
                importance = notificationConf.importance.asImportance(),
                notificationConf.groupID
            )
        }
        builder.setContentTitle(notificationConf.name)
            .setPriority(notificationConf.importance.asPriority())
            .setGroup(notificationConf.groupID)
            .setSilent(false)
            .setAutoCancel(true)
        // Runs last before build, so a title set here replaces the config name set just above.
        onBuild?.invoke(builder)
        NotificationUtil.show(notificationConf.groupKey, notificationConf.id, builder.build())
        // Restores the defaults after posting, so the next caller starts from the base debug
        // channel and group. onBuild is left as it is.
        reset()
    }

    private fun reset() {
        notificationConf = defaultConf()
    }

    private fun defaultConf(): NotificationConf =
        NotificationConf(
            channelID = NOTIFICATION_CHANNEL.asChannelID(),
            name = "内测版通知",
            descriptions = "仅用于内测版本显示 内测版本更新、测试等相关通知",
            id = NOTIFICATION_ID,
            groupID = NOTIFICATION_TAG.asGroupID(),
            groupKey = NOTIFICATION_TAG.asGroupKey()
        )
}
