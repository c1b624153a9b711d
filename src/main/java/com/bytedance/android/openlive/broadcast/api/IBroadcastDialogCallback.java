/*
 * Callbacks for a start-live dialog: errors carry a code and message, events arrive as integers,
 * and creating or resuming a live session reports a StartLiveResp or ResumeLiveResp. canAttach
 * lets the implementer refuse an Activity before the dialog attaches to it.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

/**
 * 开播dialog的回调
 */
public interface IBroadcastDialogCallback {
    /**
     * 出错回调
     */
    void onError(int error_code, String error_message);

    /**
     * 消息回调
     */
    void onEvent(int event);

    /**
     * 创建结果回调
     */
    void onCreateResult(StartLiveResp startResp);

    /**
     * 继续开播结果回调
     */
    void onContinueResult(ResumeLiveResp resumeLiveResp);

    void onMoreClick();

    void onCancel();

    /**
     *关闭弹窗
     * */
    void onClose();

    /**
     * 校验当前Activity能否attach dialog
     * */
    boolean canAttach(Activity activity);
}
