/*
 * Intent extra keys and type codes shared by the upgrade notification and
 * DebugUpdateClickReceiver.
 */
@file:JvmName("DebugUpdateClickReceiverKt")

package co.vallerel.xiaoqiumipushclient.debug

internal const val DEBUG_UPDATE_RECEIVER_EXTRA_TYPE = "debug_extra_type"
internal const val DEBUG_UPDATE_RECEIVER_EXTRA_PATH = "debug_extra_path"
internal const val DEBUG_UPDATE_RECEIVER_TYPE_DOWNLOAD = 0
internal const val DEBUG_UPDATE_RECEIVER_TYPE_INSTALL = 1
