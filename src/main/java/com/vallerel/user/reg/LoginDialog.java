/*
 * Shows a SignInView as the whole content of a full-screen-style dialog and ties the view's
 * lifecycle to the dialog's. Each dialog start calls the view's onResume, and dismiss destroys it.
 */
package com.vallerel.user.reg;

import android.app.Activity;
import android.content.Context;

import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.vallerel.commonmodle.R;

public class LoginDialog extends BaseLifeCycleDialog {

    private final SignInView signInView;

    public LoginDialog(Context context) {
        super(context, R.style.ResFullscreenActivityLikeDialog);
        // The context must be an Activity because of this cast. The view is built here, before
        // initView runs, so initView can use it.
        signInView = new SignInView((Activity) context, 0);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // After the base setup, the dialog content is replaced by the SignInView's root view.
        setContentView(signInView.getView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every dialog start, so the view resumes each time the dialog is shown.
        signInView.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The view is destroyed after the dialog itself is dismissed.
        signInView.onDestroy();
    }
}
