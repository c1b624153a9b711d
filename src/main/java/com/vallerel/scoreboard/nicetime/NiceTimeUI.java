/*
 * Shows a reminder dialog when highlight-clip creation fails and lets the user suppress later
 * ones; the suppression flag belongs to this instance and can also be set directly.
 */
package com.vallerel.scoreboard.nicetime;

import android.content.Context;

import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonmodle.R;

public class NiceTimeUI {
    /**
     * While true, showFailedDialog returns without showing anything.
     */
    private boolean noMoreFailedRemind = false;

    public void showFailedDialog(Context context, String message, OnPositiveClickListener onPositiveClickListener, OnNegativeClickListener onNegativeClickListener) {
        if (noMoreFailedRemind) {
            return;
        }
        ReminderDialog.of(context)
                .setTitle(context.getResources().getString(R.string.res_remind))
                .setContent("精彩瞬间生成失败：" + message)
                .setShowNegativeButton(false)
                .setShowNoMoreRemindCheckBox(true)
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // The checkbox state replaces the flag on each positive click, so unticking it
                    // turns reminders back on.
                    boolean b = ((ReminderDialog) dialog).noMoreRemind();
                    noMoreFailedRemind = b;

                    if (onPositiveClickListener != null) {
                        onPositiveClickListener.onPositiveClick(dialog);
                    }
                })
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    if (onNegativeClickListener != null) {
                        onNegativeClickListener.onNegativeClick(dialog);
                    }
                }).show();
    }

    public boolean isNoMoreFailedRemind() {
        return noMoreFailedRemind;
    }

    public void setNoMoreRemind(boolean b) {
        this.noMoreFailedRemind = b;
    }
}
