/*
 * Shows a fixed prompt in the shared tips layout, sized to a 280dp wide card. Its two buttons go
 * through one click handler to an optional listener.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

/**
 * Tells the user that real-name authentication is needed first: "去认证" calls onAgree, "取消"
 * calls onCancel; both close the dialog.
 */
public class RealNameAuthDialog extends BaseDialog implements View.OnClickListener {

    private OnAuthDialogClickListener onAuthDialogClickListener;

    public RealNameAuthDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_tips;
    }

    @Override
    protected void initView() {
        super.initView();
        // The container keeps the fixed width and wraps its height around the title, content and
        // buttons.
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_280, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.res_real_name_auth);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        MethodBean.setTextViewSize_30(tvTitle);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(R.string.res_real_name_auth_tips);
        tvContent.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_8);
        MethodBean.setTextViewSize_28(tvContent);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setText(R.string.common_cancel);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setText(R.string.res_go_auth);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss runs first, so the dialog closes even when no listener is set; the listener is
        // only called afterwards.
        dismiss();
        if (onAuthDialogClickListener == null) {
            return;
        }
        // Only tv_ok counts as agreeing; any other view registered here, namely tv_cancel, reports
        // a cancel.
        if (v.getId() == R.id.tv_ok) {
            onAuthDialogClickListener.onAgree();
        } else {
            onAuthDialogClickListener.onCancel();
        }
    }

    /**
     * May be called before or after show, because onClick reads the field at click time. A null
     * listener turns both buttons into plain close buttons.
     */
    public void setOnAuthDialogClickListener(OnAuthDialogClickListener onAuthDialogClickListener) {
        this.onAuthDialogClickListener = onAuthDialogClickListener;
    }

    public interface OnAuthDialogClickListener {
        void onAgree();

        void onCancel();
    }
}
