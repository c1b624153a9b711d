/*
 * Collects a password through a VerifyEditText code field in a dialog that cannot be cancelled by
 * back or outside taps, and hands the code to an OK listener. The field is cleared on each show
 * unless that show was started by showOnDataKept, which lets a caller reopen the dialog with the
 * earlier entry intact. The dialog never dismisses itself on OK, so the OK listener decides
 * whether to close it. Cancel dismisses directly or defers to its listener.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltavex.verifyedittext.VerifyEditText;

import co.vallerel.common.MethodBean;
import co.vallerel.common.R;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;

public class EnterPasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * One-shot flag: it is false only during a show started by showOnDataKept, and onStart sets it
     * back to true, so the following plain show() clears again.
     */
    private boolean showOnClean = true;
    private OnCancelClickListener onCancelClickListener;
    private OnOkClickListener onOkClickListener;
    private VerifyEditText verifyEditText;

    public EnterPasswordDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return com.vallerel.commonmodle.R.layout.res_dialog_enter_password;
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout llContainer = findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, style.DP_270, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setPadding(0, style.DP_16, 0, style.DP_16);
        MethodBean.setTextViewSize_32(tvTitle);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setLayoutSize(tvCancel, style.DP_89, ViewGroup.LayoutParams.WRAP_CONTENT);
        MethodBean.setTextViewSize_28(tvCancel);
        MethodBean.setMargin(tvCancel, style.DP_27, style.DP_8, style.DP_18, style.DP_10);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);
        TextView tvOk = findViewById(R.id.tv_ok);
        MethodBean.setTextViewSize_28(tvOk);
        MethodBean.setLayoutSize(tvOk, style.DP_89, ViewGroup.LayoutParams.WRAP_CONTENT);
        MethodBean.setMargin(tvOk, style.DP_18, style.DP_8, style.DP_27, style.DP_10);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);

        verifyEditText = findViewById(com.vallerel.commonmodle.R.id.vedt_code);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing happens in onStart, so it applies to every show, and the else branch consumes
        // the keep-data request so it lasts for one show only.
        if (showOnClean) verifyEditText.setCode("");
        else showOnClean = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_cancel == id) {
            // Without a cancel listener the button just dismisses; with one, dismissal is left
            // entirely to the listener.
            if (null == onCancelClickListener) dismiss();
            else onCancelClickListener.onCancelClicked(this);
        } else if (R.id.tv_ok == id) {
            // With no OK listener set, the OK button does nothing: no validation, no toast and no
            // dismissal.
            if (null != onOkClickListener) {
                // An empty code shows a toast and keeps the dialog open; a non-empty code is
                // passed on as read, without trimming.
                if(TextUtils.isEmpty(verifyEditText.getCodeString())){
                    ToastUtils.show("请输入密码");
                }else
                    onOkClickListener.onOKClicked(this, verifyEditText.getCodeString());
            }
        }
    }

    /**
     * Use this instead of show() to keep the typed code, because a direct show() runs onStart with
     * the flag true and clears the field.
     */
    public void showOnDataKept() {
        showOnClean = false;
        show();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOKClicked(EnterPasswordDialog dialog, String password);
    }

    public interface OnCancelClickListener {
        void onCancelClicked(EnterPasswordDialog dialog);
    }
}
