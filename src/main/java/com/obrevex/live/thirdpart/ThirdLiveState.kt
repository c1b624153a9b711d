/*
 * Defines integer states for a third-party live stream and maps each state to a drawable resource
 * for display.
 */
package com.obrevex.live.thirdpart

import androidx.annotation.DrawableRes
import com.vallerel.commonmodle.R

/**
 * 抖音直播：1.有流;2.有流但鉴权失败
 */
object ThirdLiveState{

    /**
     * 无流推送
     */
    const val IDEL = 0

    /**
     * 抖音直播：有流且鉴权成功
     */
    const val LIVE_STREAMING = 1

    /**
     * 抖音直播：有流但鉴权失败
     */
    const val ON_ERROR = 2



    /**
     * 获取状态图标
     */
    @DrawableRes
    fun getStateIconRes(state: Int): Int{
        // State 1 gives the live icon and 2 gives the error icon; IDEL or any unknown value falls
        // back to the plain icon.
        return when(state){
            LIVE_STREAMING -> R.drawable.res_ic_douyin_live
            ON_ERROR -> R.drawable.res_ic_douyin_err
            else -> R.drawable.res_ic_douyin
        }
    }
    /**
     * 获取其他平台状态图标
     */
    @DrawableRes
    fun getOtherPlatformStateIconRes(state: Int): Int{
        // Maps states to the same three drawables as getStateIconRes.
        return when(state){
            LIVE_STREAMING -> R.drawable.res_ic_douyin_live
            ON_ERROR -> R.drawable.res_ic_douyin_err
            else -> R.drawable.res_ic_douyin
        }
    }
}
