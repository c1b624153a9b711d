/*
 * Asks for one line of text in a dialog that cannot be cancelled by back or outside taps, with a
 * title and optional prefilled text supplied through show(String, String). onStart applies the
 * stored title and prefill and moves the cursor to the end of the field. OK passes the trimmed
 * text to its listener, or shows a toast when the field is empty. Cancel dismisses directly or
 * defers to its listener, and the dialog never dismisses itself on OK.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.R;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;

public class InputDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both values are set only by show(String, String) and persist across later shows of the same
     * instance.
     */
    private String mTitle = "";
    private String mText = "";


    private OnCancelClickListener onCancelClickListener;
    private OnOkClickListener onOkClickListener;

    private EditText editor;
    private TextView tvTitle;

    public InputDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return com.vallerel.commonmodle.R.layout.res_dialog_input;
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout llContainer = findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, style.DP_270, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.tv_title);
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

        editor = findViewById(com.vallerel.commonmodle.R.id.edt_input);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_cancel == id) {
            if (null == onCancelClickListener) dismiss();
            else onCancelClickListener.onCancelClicked(this);
        } else if (R.id.tv_ok == id) {
            if (null != onOkClickListener) {
                // Emptiness is tested before trimming, so input made only of spaces passes this
                // check and the listener receives "" after trim.
                if (TextUtils.isEmpty(editor.getText())) {
                    ToastUtils.show("内容不能为空");
                } else
                    onOkClickListener.onOKClicked(this, editor.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty mText leaves the field untouched, so show with a null or empty des keeps
        // whatever text the previous show left in the editor.
        if(!TextUtils.isEmpty(mText))editor.setText(mText);
        tvTitle.setText(mTitle);
        // Places the cursor after the last character, for example prefill "abc" gives selection 3.
        editor.setSelection(editor.getText().length());
    }

    public void show(String title,String des){
        // A null des becomes "", and a null title is replaced by the built-in default title
        // string.
        mText = null==des?"":des;
        mTitle = title;
        if(null==mTitle)mTitle="输入";
        show();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOKClicked(InputDialog dialog, String text);
    }

    public interface OnCancelClickListener {
        void onCancelClicked(InputDialog dialog);
    }
}
