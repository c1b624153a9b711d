/*
 * Settings for the debug update server, the link builders, the shared MMKV instance and the
 * broadcast action used by the notification and the receiver.
 */
@file:JvmName("DebugUpdateConfigKt")

package co.vallerel.xiaoqiumipushclient.debug

import co.vallerel.common.CommonAppConfig
import co.vallerel.common.utils.XqmTimeUtil
import com.tencent.mmkv.MMKV

//  region 配置
/**
 * 默认编译类型
 */
const val DEFAULT_BUILD_TYPE = "debug"

/**
 * 默认更新地址
 */
const val DEFAULT_URL = "http://203.0.113.10/obrevex/master"

/**
 * 默认的 KEY
 */
const val FLAVOR_CONF = "xqmpush_for"
const val FLAVOR_OFFICIAL = "official"
const val FLAVOR_MEIZU = "meizu"
const val FLAVOR_XIAOMI = "xiaomi"
const val FLAVOR_STORE = "store"

/**
 * 更新检查文件名
 */
const val UPDATE_CHECK_FILE = "version"

val mmkv = MMKV.defaultMMKV()

/**
 * Example: for checkUrl "base" and FLAVOR_OFFICIAL, the link is
 * "base/debug/xqmpush_for_official_latest_<VERSION_NAME>_<MMdd>_debug.apk". Any other flavor is
 * used as it is, with no "_latest" suffix. The date comes from network time, not the device clock.
 */
fun getDownloadLink(checkUrl: String, flavor: String): String {
    return when (flavor) {
        FLAVOR_OFFICIAL -> "${flavor}_latest"
        else -> {
            flavor
        }
    }.let { type ->
        "$checkUrl/$DEFAULT_BUILD_TYPE/${FLAVOR_CONF}_${type}_${CommonAppConfig.VERSION_NAME}_${XqmTimeUtil.dateFormat("MMdd")
            .format(XqmTimeUtil.getNetTimeMillis())}_debug.apk"
    }
}

/**
 * 获取检查链接
 */
fun getCheckLink(checkUrl: String): String = "$checkUrl/$UPDATE_CHECK_FILE"

/**
 * 广播的 Action
 */
const val BROADCAST_RECEIVER_ACTION = "com.vallerel.push.debug.UpdateClick"
