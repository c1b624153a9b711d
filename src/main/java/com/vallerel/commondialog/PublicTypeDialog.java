/*
 * Shows a bottom-sheet dialog fragment with two options: tv_true sets public (isPrivate false) and
 * tv_false sets private (isPrivate true). Tapping an option records the choice, highlights it,
 * passes the new value to the listener and closes the sheet. The caller can preselect a value with
 * setPrivate before the views are built; onActivityCreated then applies the highlight.
 */
package com.vallerel.commondialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.AbsDialogFragment;

import com.vallerel.commonmodle.R;

/**
 * 类的介绍：公开/私密类型选择 底部弹框
 */
public class PublicTypeDialog extends AbsDialogFragment implements View.OnClickListener {
    /**
     * tvBasketball holds the tv_true (public) option and tvFootball holds the tv_false (private)
     * option.
     */
    private TextView tvBasketball, tvFootball;
    /**
     * Defaults to public. Values given through setPrivate are drawn only by the next updateUI
     * call.
     */
    private boolean isPrivate = false;
    private OnItemSelectedListener listener;

    /**
     * Only the two option views are handled; clicks from other views do nothing. The UI is updated
     * before the listener is called and before dismiss, so the listener sees the new value.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_true){
            isPrivate = false;
            updateUI();
            if (listener != null) {
                listener.onItemSelected(isPrivate);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_false){
            isPrivate = true;
            updateUI();
            if (listener != null) {
                listener.onItemSelected(isPrivate);
            }
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.res_dialog_public_type;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    /**
     * Pins the window to the bottom edge, with its width fixed to StyleNumbers.WIDTH and its
     * height following the content.
     */
    @Override
    protected void setWindowAttributes(Window windowAttributes) {
        WindowManager.LayoutParams params = windowAttributes.getAttributes();
        params.width = StyleNumbers.WIDTH;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        windowAttributes.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setLayoutSize(tvTitle, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_48);
        MethodBean.setTextViewSize_30(tvTitle);

        View vL1 = findViewById(R.id.v_line1);
        MethodBean.setLayoutSize(vL1, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_32);
        View vL2 = findViewById(R.id.v_line2);
        MethodBean.setLayoutSize(vL2, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_56);
        tvBasketball = findViewById(R.id.tv_true);
        MethodBean.setTextViewSize_32(tvBasketball);
        tvBasketball.setPadding(style.DP_16,style.DP_16,style.DP_16,style.DP_16);
        tvBasketball.setOnClickListener(this);
        tvFootball = findViewById(R.id.tv_false);
        MethodBean.setTextViewSize_32(tvFootball);
        tvFootball.setPadding(style.DP_16,style.DP_16,style.DP_16,style.DP_16);
        tvFootball.setOnClickListener(this);
        updateUI();
    }

    /**
     * The selected option is drawn in #3067FF and the other in res_color_333333. It relies on both
     * views and mContext, so it can run only after onActivityCreated.
     */
    private void updateUI() {
        if (!isPrivate){
            tvBasketball.setTextColor(Color.parseColor("#3067FF"));
            tvFootball.setTextColor(ContextCompat.getColor(mContext,R.color.res_color_333333));
        }else{
            tvFootball.setTextColor(Color.parseColor("#3067FF"));
            tvBasketball.setTextColor(ContextCompat.getColor(mContext,R.color.res_color_333333));
        }
    }

    /**
     * Cancelling the dialog this way never reaches onClick, so the listener is not called and
     * isPrivate keeps its earlier value.
     */
    @Override
    protected boolean canCancel() {
        return true;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(boolean isPrivate);
    }

    /**
     * Does not redraw the colors. Call it before showing the dialog so that onActivityCreated
     * applies the highlight.
     */
    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
