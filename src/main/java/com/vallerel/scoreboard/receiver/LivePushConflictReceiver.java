/*
 * Listens for the live-push kick-out broadcast and reports a conflict when the kick-out came from
 * a unit other than this one. onReceive applies the same lifecycle gate as the other receivers,
 * then walks every push entry and compares its unit ID with the one from LiveKickOutIdGetter. Each
 * differing entry fires the callback, so one intent may fire it more than once. release clears the
 * callback after the base release.
 */
package com.vallerel.scoreboard.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.vallerel.commonbean.LiveKickOutPushBean;
import com.vallerel.utils.LiveKickOutIdGetter;

import java.io.Serializable;

public class LivePushConflictReceiver extends XqmBroadcastReceiver {
    private LiveConflictCallback liveConflictCallback;

    public static LivePushConflictReceiver create() {
        return new LivePushConflictReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (lifecycleOwner() == null) {
            return;
        }
        if (!lifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        if (!"LivePushKickOut".equals(intent.getAction())) {
            return;
        }
        // A missing extra or one of another type fails the instanceof check and is ignored.
        Serializable data = intent.getSerializableExtra("LivePushKickOut");
        if (data instanceof LiveKickOutPushBean) {
            LiveKickOutPushBean receiverData = (LiveKickOutPushBean) data;
            if (receiverData.getData() == null || receiverData.getData().isEmpty()) {
                return;
            }
            for (LiveKickOutPushBean.PushData pushData : receiverData.getData()) {
                if (pushData == null || pushData.getData() == null) {
                    continue;
                }
                // 只处理其他端发起的踢出
                if (!LiveKickOutIdGetter.getKickOutUnitId().equals(pushData.getData().getUnitId())) {
                    if (liveConflictCallback != null) {
                        liveConflictCallback.onReceiveLiveConflict();
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // With the callback cleared, a broadcast arriving after release reaches no listener.
        liveConflictCallback = null;
    }

    @Override
    public void register(Activity activity) {
        register(activity, "LivePushKickOut");
    }

    public LivePushConflictReceiver setLiveConflictCallback(LiveConflictCallback liveConflictCallback) {
        this.liveConflictCallback = liveConflictCallback;
        return this;
    }
}
