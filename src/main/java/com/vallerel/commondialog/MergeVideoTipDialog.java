/*
 * Shows a centred dialog sized style.DP_270 by style.DP_310 with a title, a message and an
 * editable video-title field prefilled from the constructor. Chaining setters store the title,
 * content and listeners, and onStart copies the stored strings into the views on each show. OK
 * needs non-blank field text and then passes the trimmed title to the positive listener, or
 * dismisses when there is none. Cancel dismisses or defers to the negative listener.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.OnNegativeClickListener;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;

public class MergeVideoTipDialog extends BaseDialog implements View.OnClickListener {


    OnNegativeClickListener onCancelClickListener;
    OnPositiveClickListener onPositiveClickListener;

    private EditText edtTitle;
    private TextView tvTitle, tvContent, tvEnterTitle, tvCancel, tvOk;


    private String mTitle, mContent;

    /**
     * Fixed at construction and written into the field by onStart on every show, so text typed
     * during an earlier show is replaced when the dialog reopens; null becomes "".
     */
    private final String mVideoTitle;

    public MergeVideoTipDialog(Context context,String mVideoTitle) {
        this(context, R.style.CustomDimDialogStyle, mVideoTitle);
    }

    public MergeVideoTipDialog(Context context, int themeResId,String mVideoTitle) {
        super(context, themeResId);
        this.mVideoTitle = mVideoTitle;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_merge_video_tips;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        setLayout();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_cancel == id) {
            if (null == onCancelClickListener) dismiss();
            else onCancelClickListener.onNegativeClick(this);
        } else if (R.id.tv_ok == id) {
            // Blank means empty after trim, for example "  " shows a toast and keeps the dialog
            // open.
            if (null == edtTitle.getText() || TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                ToastUtils.show("请输入视频标题");
            } else {
                // With no positive listener, a valid OK only dismisses, and the typed title is not
                // delivered anywhere.
                if (null == onPositiveClickListener) dismiss();
                else onPositiveClickListener.onPositiveClicked(this, edtTitle.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks let onStart run safely if the views have not been looked up yet; a null
        // mTitle or mContent shows as empty text.
        if (null != tvTitle) tvTitle.setText(mTitle);
        if (null != tvContent) tvContent.setText(mContent);
        if (null != edtTitle){
            edtTitle.setText(null==mVideoTitle?"":mVideoTitle);
        }
    }

    @Override
    public int getWidth() {
        return style.DP_270;
    }

    @Override
    public int getHeight() {
        return style.DP_310;
    }

    private void setLayout() {
        LinearLayout llContainer = contentView.findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, style.DP_270, LinearLayout.LayoutParams.WRAP_CONTENT);

        tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setPadding(0, style.DP_16, 0, style.DP_16);
        MethodBean.setTextViewSize_32(tvTitle);


        tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setPadding(style.DP_18, style.DP_16, style.DP_18, style.DP_16);
        MethodBean.setTextViewSize_28(tvContent);

        tvEnterTitle = contentView.findViewById(R.id.tv_enter_title);
        MethodBean.setTextViewSize_28(tvEnterTitle);
        tvEnterTitle.setPadding(style.DP_18, 0, style.DP_18, 0);

        edtTitle = contentView.findViewById(R.id.edt_enter_title);
        MethodBean.setTextViewSize_28(edtTitle);
        edtTitle.setPadding(style.DP_8, style.DP_8, style.DP_8, style.DP_8);
        MethodBean.setMargin(edtTitle, style.DP_18, style.DP_8, style.DP_18, style.DP_24);

        tvCancel = contentView.findViewById(R.id.tv_cancel);
        MethodBean.setLayoutSize(tvCancel, style.DP_89, ViewGroup.LayoutParams.WRAP_CONTENT);
        MethodBean.setTextViewSize_28(tvCancel);
        MethodBean.setMargin(tvCancel, style.DP_27, style.DP_8, style.DP_18, style.DP_10);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);

        tvOk = contentView.findViewById(R.id.tv_ok);
        MethodBean.setTextViewSize_28(tvOk);
        MethodBean.setLayoutSize(tvOk, style.DP_89, ViewGroup.LayoutParams.WRAP_CONTENT);
        MethodBean.setMargin(tvOk, style.DP_18, style.DP_8, style.DP_27, style.DP_10);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * The setters only store values, and onStart reads them, so call them before show(); a change
     * made while the dialog is visible appears only at the next show.
     */
    public MergeVideoTipDialog setContent(String mContent) {
        this.mContent = mContent;
        return this;
    }

    public MergeVideoTipDialog setOnCancelClickListener(OnNegativeClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public MergeVideoTipDialog setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public MergeVideoTipDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public interface OnPositiveClickListener {
        void onPositiveClicked(MergeVideoTipDialog dialog, String positiveText);
    }

}
