package com.vallerel.livepusher.ui;

import android.content.Context;

import co.vallerel.common.constants.SPKey;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.widget.ReminderDialog;

/**
 * Tells how to use a USB camera before switching to it. Continuing runs the callback; with
 * "no more remind" ticked, the screens skip this dialog from then on (SPKey.CONF_USB_CAMERA_TIPS).
 */
public class USBCameraRemindDialog {

    private final ReminderDialog dialog;
    private final SharePreUtil prefs;
    private Callback callback;

    public USBCameraRemindDialog(Context context) {
        prefs = new SharePreUtil(context);
        dialog = ReminderDialog.of(context)
                .setTitle("使用USB摄像头")
                .setContent("请先用OTG转接线把USB摄像头（UVC）接到手机上，系统询问时允许本应用访问该设备。推流中也可以切换回手机摄像头。")
                .setShowNoMoreRemindCheckBox(true)
                .setPositiveButtonText("继续")
                .setOnPositiveClickListener(d -> {
                    // The tip preference is written only when the box is ticked. Leaving it
                    // unticked does not clear an earlier value.
                    if (((ReminderDialog) d).noMoreRemind()) {
                        prefs.setValue(SPKey.CONF_USB_CAMERA_TIPS, true);
                    }
                    d.dismiss();
                    // The callback is read at click time, so callback() may be set after
                    // construction. With none set, Continue only closes the dialog.
                    if (callback != null) {
                        callback.onCallback();
                    }
                });
    }

    /**
     * Returns this so it chains with show().
     */
    public USBCameraRemindDialog callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface Callback {
        void onCallback();
    }
}
