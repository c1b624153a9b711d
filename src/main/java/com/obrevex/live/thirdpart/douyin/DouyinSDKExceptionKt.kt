@file:JvmName("DouyinSDKExceptionKt")

package com.obrevex.live.thirdpart.douyin

/**
 * 抖音 open-sdk 返回信息
 */

//##### 未授权 code：4019002
const val UNAUTHORIZED = 4019002

//##### 该直播室不存在 code：4003001
const val ROOM_DOSNT_EXIST = 4003001

//##### 当前服务繁忙，请稍后重试 code：10011
const val SERVICE_BUSY = 10011

//##### 服务器打瞌睡了, 请稍后刷新 code：10002
const val SERVICE_ERROR = 10002

//##### 账号异常 code：30012
const val USER_BLOCKED = 30012
