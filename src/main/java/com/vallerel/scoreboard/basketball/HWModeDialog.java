/*
 * Lets the user choose a hardware mode for the basketball scoreboard among not used (0), the first
 * hardware option (1) and TCP (2). The current choice is read from preferences under "bs_hw_mode"
 * when the dialog is built, and shown by coloring that option in the home color with the others
 * white. A tap on an option notifies the listener, stores the new value in preferences and copies
 * it into CommonAppConfig.basketballHWMode; the dialog stays open. Cancel only dismisses it.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

/**
 * 金灵、TCP
 */
public class HWModeDialog extends BaseDialog implements View.OnClickListener {

    private int hwType;
    private TextView tvTcp;
    private TextView tvNotUse;
    private TextView tvJinLing;
    private TextView tvTitle;
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        /**
         * The status is 0, 1 or 2, the same code that is then stored for the tapped option.
         */
        void onItemSelected(HWModeDialog popupWindow, View v, int status);
    }

    public HWModeDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
        // The stored mode defaults to 0; a stored 1 is rewritten to 0 both here and in
        // preferences, so a new dialog never opens with 1 selected.
        hwType = mPrefUtil.getValue("bs_hw_mode", 0);
        if (hwType == 1) {
            hwType = 0;
            mPrefUtil.setValue("bs_hw_mode", 0);
        }

    }


    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_b_hw_mode_config;
    }

    @Override
    protected void initView() {
        super.initView();

        // A click on the root view matches no branch in onClick, so it is consumed without any
        // effect.
        View rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title_status);
        tvTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvTitle);

        tvNotUse = findViewById(R.id.tv_no_use);
        MethodBean.setTextViewSize_32(tvNotUse);
        tvNotUse.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvNotUse.setOnClickListener(this);

        tvJinLing = findViewById(R.id.tv_hw_jinling);
        MethodBean.setTextViewSize_32(tvJinLing);
        tvJinLing.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvJinLing.setOnClickListener(this);

        tvTcp = findViewById(R.id.tv_hw_tcp);
        MethodBean.setTextViewSize_32(tvTcp);
        tvTcp.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvTcp.setOnClickListener(this);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any value other than 1 or 2 highlights the not used option, and the colors are only
        // refreshed when onStart runs again.
        if (hwType == 1) {
            tvJinLing.setTextColor(ContextCompat.getColor(getContext(), R.color.res_default_home_color));
            tvTcp.setTextColor(Color.WHITE);
            tvNotUse.setTextColor(Color.WHITE);
        } else if (hwType == 2) {
            tvTcp.setTextColor(ContextCompat.getColor(getContext(), R.color.res_default_home_color));
            tvJinLing.setTextColor(Color.WHITE);
            tvNotUse.setTextColor(Color.WHITE);
        } else {
            tvNotUse.setTextColor(ContextCompat.getColor(getContext(), R.color.res_default_home_color));
            tvJinLing.setTextColor(Color.WHITE);
            tvTcp.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each option follows the same order: update hwType, notify the listener, then persist and
        // publish the value, so a listener reading preferences still sees the old mode.
        if (id == R.id.tv_no_use) {
            hwType = 0;
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(this, v, 0);
            }
            mPrefUtil.setValue("bs_hw_mode", hwType);
            CommonAppConfig.basketballHWMode = hwType;

        } else if (id == R.id.tv_hw_jinling) {
            hwType = 1;
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(this, v, 1);
            }
            mPrefUtil.setValue("bs_hw_mode", hwType);
            CommonAppConfig.basketballHWMode = hwType;

        } else if (id == R.id.tv_hw_tcp) {
            hwType = 2;
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(this, v, 2);
            }
            mPrefUtil.setValue("bs_hw_mode", hwType);
            CommonAppConfig.basketballHWMode = hwType;

        } else if (id == R.id.tv_cancel) {
            dismiss();

        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
