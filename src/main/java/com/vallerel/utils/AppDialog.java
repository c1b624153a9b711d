/*
 * Shows the user-terms dialog. When it is dismissed, it starts or shuts down the SDKs based on the
 * global privacy flag, then passes the dismissal to the caller's listener if one was given.
 */
package com.vallerel.utils;

import android.content.Context;
import android.content.DialogInterface;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commondialog.UserTermsDialog;

public final class AppDialog{

    public static UserTermsDialog newUserTermsDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        UserTermsDialog dialog = new UserTermsDialog(context);
        // The privacy flag is read when the dialog is dismissed, not when it is created.
        dialog.setOnDismissListener(dialog1 -> {
            if (CommonAppConfig.privacyAccepted) {
                SDKInitializer.initSDK(CommonAppConfig.appContext);
            }else {
                SDKInitializer.unInitSdk();
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog1);
            }
        });
        dialog.show();
        return dialog;
    }

}
