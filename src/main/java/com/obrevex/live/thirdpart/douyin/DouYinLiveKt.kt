/*
 * Sets the JVM class name for this file and holds a file-private log tag.
 */
@file:JvmName("DouYinLiveKt")

package com.obrevex.live.thirdpart.douyin

private const val TAG = "DouYinLive"
