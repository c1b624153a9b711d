/*
 * Builds reminder dialogs that explain how to push a stream to a platform and offer a
 * no-more-remind checkbox. ofDouyin loads the platform name and message from string resources and
 * passes them to of. In of, the positive-button handler saves the checkbox result in the default
 * MMKV store and then calls the optional callback.
 */
package com.obrevex.ui.widgets.dialog

import android.app.Dialog
import android.content.Context

import co.vallerel.common.widget.OnPositiveClickListener
import co.vallerel.common.widget.ReminderDialog

import com.tencent.mmkv.MMKV
import com.vallerel.commonmodle.R

object LiveTipsRemindDialog {
    fun ofDouyin(
        context: Context,
        callback: OnPositiveClickListener? = null
    ): ReminderDialog {
        val platformName = context.resources.getString(R.string.res_douyin)
        val message = context.resources.getString(R.string.res_third_doiuyin_tips)
        return of(context, platformName, message, callback)
    }

    fun of(
        context: Context,
        platformName: String? = null,
        msg: String,
        callback: OnPositiveClickListener? = null,
    ): ReminderDialog {
        val dialog = ReminderDialog.of(context)
            .setTitle("推流到" + platformName + "说明")
            .setShowNegativeButton(true)
            .setOnPositiveClickListener { clickedDialog: Dialog? ->
                // Remember whether the tips should still be shown next time
                MMKV.defaultMMKV()
                    .encode("show3ptips", !(clickedDialog as ReminderDialog).noMoreRemind())
                // The preference is written before the caller's callback runs, so a callback that
                // reads show3ptips already sees the new value.
                callback?.onPositiveClick(clickedDialog)
            }
            .setContent(msg)
            .setShowNoMoreRemindCheckBox(true)
        // Outside taps and the back key are both blocked, so the user cannot dismiss the dialog
        // without pressing one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        return dialog;
    }
}
