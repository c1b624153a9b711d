/*
 * The chained setters store texts and the positive listener in fields, and onStart copies the
 * texts into the views, so values set before the dialog is shown take effect when it appears.
 * initView finds the views, sizes and pads them using the inherited style values, and wires both
 * buttons. Of the setters, only setContent also writes straight to its view once that view exists.
 */
package com.vallerel.scoreboard.ringmatch;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.OnPositiveClickListener;

import com.vallerel.commonmodle.R;

/**
 * Yes/no prompt shown over the ring match dialog. The negative button just closes it; the
 * positive listener decides itself whether to dismiss.
 */
public class RingMatchReminderDialog extends BaseDialog {

    private String title;
    private CharSequence content;
    private String negativeButtonText;
    private String positiveButtonText;
    private OnPositiveClickListener onPositiveClickListener;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;

    public RingMatchReminderDialog(@NonNull Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.common_dialog_remider;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_30(tvTitle);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_8);
        MethodBean.setTextViewSize_28(tvContent);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setPadding(style.DP_20, style.DP_8, style.DP_20, style.DP_8);
        MethodBean.setTextViewSize_26(tvCancel);
        // The negative button always closes the dialog; no callback is offered for it.
        tvCancel.setOnClickListener(v -> dismiss());
        tvOk = findViewById(R.id.tv_ok);
        tvOk.setPadding(style.DP_20, style.DP_8, style.DP_20, style.DP_8);
        MethodBean.setTextViewSize_26(tvOk);
        tvOk.setOnClickListener(v -> {
            // The listener receives the dialog itself; without a listener the positive button
            // behaves like the negative one.
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onPositiveClick(this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null title or button text keeps whatever the layout defines.
        if (title != null) {
            tvTitle.setText(title);
        }
        tvContent.setText(content == null ? "" : content);
        // A null content hides the content view; an empty string still shows it, just with no
        // text.
        tvContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
        if (negativeButtonText != null) {
            tvCancel.setText(negativeButtonText);
        }
        if (positiveButtonText != null) {
            tvOk.setText(positiveButtonText);
        }
    }

    public RingMatchReminderDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RingMatchReminderDialog setContent(CharSequence content) {
        this.content = content;
        // If the views exist already, the text changes at once; visibility is still set only in
        // onStart.
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    public RingMatchReminderDialog setNegativeButtonText(String text) {
        this.negativeButtonText = text;
        return this;
    }

    public RingMatchReminderDialog setPositiveButtonText(String text) {
        this.positiveButtonText = text;
        return this;
    }

    public RingMatchReminderDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.onPositiveClickListener = listener;
        return this;
    }
}
