/*
 * Screen-side callbacks that a live-push presenter uses. The presenter reads the title and cover
 * and shows dialogs for camera, network, push-address, stop, exit and live-conflict problems. It
 * also updates the speed, battery, push-setting and zoom displays, and shows toasts and tips.
 * Cover, statistics and watermark pause are default methods, so implementers need to override them
 * only when they use them; the cover defaults to null.
 */
package com.vallerel.presenter;

import android.text.SpannableStringBuilder;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.view.XqmView;

public interface LivePushView extends XqmView {

    void finish();

    String getLiveTitle();

    default String getLiveCover() {
        return null;
    }

    void showCameraOpenFailedDialog();

    void showPoorNetDialog(int level);

    void hidePoorNetDialog();

    void showNetTips(String msg, int imgId, long delay);

    void hideNetTips();

    void showErrorDialog(String msg);

    void showRetryDialog(String msg);

    void updateNetSpeed(SpannableStringBuilder stringBuilder, int level);

    void updateBatteryInfo(SpannableStringBuilder stringBuilder);

    void hideBatteryInfo();

    void showStartPushReminder(String pushPath, String signature);

    void showPushUrlFailedDialog(String msg);

    void updatePushSetting(int pushHeight, int pushWidth, LiveVideoQuality videoQuality, float score);

    void showStopPushFailedDialog(String msg);

    void showUSBDetachedReminder(String msg);

    void showLiveConflictRemindDialog();

    void setZoomView(float min, float max);

    void showExitCloseLiveFailed(String msg);

    void showToast(String msg);

    /**
     * Does nothing by default, so a view that ignores statistics needs no override.
     */
    default void updateStatistics(V2TXLiveDef.V2TXLivePusherStatistics statistics) {}

    /**
     * 暂停水印
     */
    default void pauseWatermark() {}
}
