/*
 * A presenter for local pushing that takes the push URL from the view instead of requesting one.
 * checkAndStartPush goes ahead only when checkCanStartUSBLive passes. Quality changes are stored
 * and applied to the pusher, and a resolution change during an active push stops the stream and
 * restarts it through requestLivePushUrl.
 */
package com.vallerel.livepusher.ui.presenter

import androidx.lifecycle.LifecycleOwner

import co.vallerel.common.widget.Releasable

import com.vallerel.activity.BaseActivity
import com.vallerel.commonbean.LiveVideoQuality
import com.vallerel.presenter.LocalLivePushView

class XqmLocalPushPresenter(
    val ui: LocalLivePushView, owner: LifecycleOwner, baseActivity: BaseActivity
) : XqmPushPresenter(ui, owner, baseActivity), Releasable {

    override fun checkAndStartPush() {
        //开始检查是否需要展示摄像头选择
        if (checkCanStartUSBLive()) {
            requestLivePushUrl()
        }
    }

    override fun requestLivePushUrl() {
        // The URL is read from the view on every start or restart, so a newly entered address
        // takes effect the next time this runs.
        mData.pushUrl = ui.getPushUrl()

        failedOpenLive = false

        hideLoading()

        startPush()
    }

    /**
     * Follows the same steps as requestLivePushUrl but keeps the URL already stored in mData.
     */
    override fun retryPush() {
        failedOpenLive = false

        hideLoading()

        startPush()
    }


    override fun setPushQuality(fps: Int, bitrate: Int, quality: LiveVideoQuality, ev: Float) {
        //设置帧率、比特率、质量和曝光
        //判断是否更改了质量
        val resolutionChanged = currentQuality != quality
        //保存当前更改的内容
        currentQuality = quality
        currentFps = fps
        currentBitrate = bitrate
        currentEv = ev
        //设置当前内容到推流器
        mLivePusher.setQuality(currentFps, currentBitrate, currentQuality, currentEv)
        // When the pusher is not active, the new settings are only stored and applied, with no
        // restart.
        if (mLivePusher?.isPushing() == true) {
            //推流中且质量变化时先停止推流
            if (resolutionChanged) {
                mLivePusher.stopPush()
            }
            //质量变化后重新开始推流
            if (resolutionChanged) {
                // The restart reads the push URL from the view again.
                requestLivePushUrl()
            }
        }
        //通知界面更新推流参数
        mUI.updatePushSetting(currentFps, currentBitrate, currentQuality, currentEv)
    }


}
