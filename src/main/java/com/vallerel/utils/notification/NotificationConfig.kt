/*
 * Defines the app's notification settings in one place: three eagerly built NotificationConf
 * values, one built lazily, and plain constant holders for image download, file download and image
 * upload. The conf strings come from the prefix helpers. Callers read these values when they
 * create channels and post notifications.
 */
package com.vallerel.utils.notification

object NotificationConfig {

    val scoreboard = NotificationConf(
        "scoreboard".asChannelID(),
        "小球迷助手",
        "小球迷助手前台服务，用于保证计分打点功能的稳定使用",
        900002,
        "scoreboard".asChannelID(),
        "scoreboard".asGroupKey()
    )

    val hwDeviceConnection = NotificationConf(
        "hwDevConn".asChannelID(),
        "计分控制器",
        "硬件控制台设备连接前台服务通知，用于展示设备连接状态信息，保证连接稳定性",
        900003,
        "hwDevConn".asChannelID(),
        "hwDevConn".asGroupKey()
    )

    val matchService = NotificationConf(
        "matchService".asChannelID(),
        "比赛",
        "比赛信息前台服务，用于展示比赛状态、比赛计时等比赛信息",
        900004,
        "matchService".asChannelID(),
        "matchService".asGroupKey()
    )

    /**
     * Built on first access. Because matchPauseTimer below reads it eagerly, that access happens
     * while NotificationConfig itself is initialized.
     */
    private val matchPauseTimerNotificationConf: NotificationConf by lazy {
        NotificationConf(
            channelID = "matchPauseTimer".asChannelID(),
            name = "比赛暂停倒计时",
            groupID = "matchPauseTimer".asGroupID(),
            groupKey = "matchPauseTimer".asGroupKey()
        )
    }

    /**
     * Holds whatever clone() returns for the lazy conf, not the lazy property itself.
     */
    val matchPauseTimer = matchPauseTimerNotificationConf.clone()

    object ImageDownload {
        const val ID = 900001
        const val NAME = "下载 图片"
        const val DESCRIPTIONS = "通知用于显示图片下载状态"
        const val CHANNEL_ID = "img_download"
        const val GROUP_ID = "gid_image_download"
        // This is a raw string, not built with asGroupKey, so it lacks the xqmgkey_ prefix that
        // the confs above carry.
        const val GROUP_KEY = "xiaoqoiumi.com.GROUP_KEY"
    }

    object FileDownload {
        const val ID = 900005
        const val NAME = "文件下载保存"
        const val DESCRIPTIONS = "下载保存图片、文件时，显示文件下载状态信息"
        const val CHANNEL_ID = "file_download"
        const val GROUP_ID = "gid_file_download"
        const val GROUP_KEY = "xiaoqoiumi.com.push.fileDownload"
    }

    object ImageUpload {
        const val NAME = "上传 图片"
        const val DESCRIPTIONS = "图片后台上传时会显示此通知，用于展示图片上传进度和状态信息"
        const val CHANNEL_ID = "cid_image_upload"
        const val GROUP_ID = "gid_image_upload"
    }

}
