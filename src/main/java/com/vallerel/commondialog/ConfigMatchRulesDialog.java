/*
 * Shows a fullscreen, cancellable dialog with four rule choices numbered 1, 3, 4 and 5, colours
 * the currently checked rule in the theme colour and reports taps to a listener. The checked
 * number comes from the constructor or show(int) and is applied in onStart, so the highlight
 * matches the value set before each show. A tap on a rule's text or on its row reports that rule's
 * number without dismissing and without moving the highlight. The cancel button and the root view
 * dismiss the dialog, and all check-mark views start hidden.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

public class ConfigMatchRulesDialog extends BaseDialog implements View.OnClickListener {


    private TextView tv1V1;
    private TextView tv3V3;
    private TextView tv4V4;
    private TextView tv5V5;

    private View vCheck1, vCheck3, vCheck4, vCheck5;

    /**
     * Rule number highlighted by onStart: 1, 3 and 4 highlight their own row, and any other value,
     * including 5 or 0, falls to the last branch and highlights rule 5.
     */
    private int checkedRules;

    /**
     * May be null, in which case rule taps do nothing at all and only cancel or root taps have an
     * effect.
     */
    private OnCheckChangedListener mOnCheckChangedListener;

    public ConfigMatchRulesDialog(Context context,int checkedRules) {
        super(context, R.style.ResDialogFullscreen);
        this.checkedRules = checkedRules;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // Each rule answers to both its text view and its row container, so two ids map to one
        // number, and the listener gets the rule number itself (3, 5, 4 or 1), not a position.
        if(view.getId()==R.id.tv_rules_3||view.getId()==R.id.ll_3){
            if(null!=mOnCheckChangedListener)mOnCheckChangedListener.onRuleCheckChanged(3);
        }else if(view.getId()==R.id.tv_rules_5||view.getId()==R.id.ll_5){
            if(null!=mOnCheckChangedListener)mOnCheckChangedListener.onRuleCheckChanged(5);
        }else if(view.getId()==R.id.tv_rules_4||view.getId()==R.id.ll_4){
            if(null!=mOnCheckChangedListener)mOnCheckChangedListener.onRuleCheckChanged(4);
        }else if(view.getId()==R.id.tv_rules_1||view.getId()==R.id.ll_1){
            if(null!=mOnCheckChangedListener)mOnCheckChangedListener.onRuleCheckChanged(1);
        }else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }else if(view.getId()==R.id.rootView){
            dismiss();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_basketball_rules;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.rootView).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title_status);
        tvTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvTitle);

        tv1V1 = findViewById(R.id.tv_rules_1);
        MethodBean.setTextViewSize_32(tv1V1);
        tv1V1.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setMargin(tv1V1, 0, 0, 0, 0);
        tv1V1.setOnClickListener(this);

        tv3V3 = findViewById(R.id.tv_rules_3);
        MethodBean.setTextViewSize_32(tv3V3);
        tv3V3.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setMargin(tv3V3, 0, 0, 0, 0);
        tv3V3.setOnClickListener(this);

        tv4V4 = findViewById(R.id.tv_rules_4);
        MethodBean.setTextViewSize_32(tv4V4);
        tv4V4.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setMargin(tv4V4, 0, 0, 0, 0);
        tv4V4.setOnClickListener(this);

        tv5V5 = findViewById(R.id.tv_rules_5);
        MethodBean.setTextViewSize_32(tv5V5);
        tv5V5.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setMargin(tv5V5, 0, 0, 0, 0);
        tv5V5.setOnClickListener(this);


        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.ll_3).setOnClickListener(this);
        findViewById(R.id.ll_4).setOnClickListener(this);
        findViewById(R.id.ll_5).setOnClickListener(this);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);
        tvCancel.setOnClickListener(this);

        // Every check mark is set GONE here, once per dialog instance, and onStart changes only
        // text colours, so the checked state is shown by colour alone.
        vCheck1 = findViewById(R.id.v_check_1);
        vCheck1.setVisibility(View.GONE);
        MethodBean.setMargin(vCheck1, style.DP_24, style.DP_24, 0, 0, style.DP_16, 0, true);
        vCheck3 = findViewById(R.id.v_check_3);
        vCheck3.setVisibility(View.GONE);
        MethodBean.setMargin(vCheck3, style.DP_24, style.DP_24, 0, 0, style.DP_16, 0, true);
        vCheck4 = findViewById(R.id.v_check_4);
        vCheck4.setVisibility(View.GONE);
        MethodBean.setMargin(vCheck4, style.DP_24, style.DP_24, 0, 0, style.DP_16, 0, true);
        vCheck5 = findViewById(R.id.v_check_5);
        vCheck5.setVisibility(View.GONE);
        MethodBean.setMargin(vCheck5, style.DP_24, style.DP_24, 0, 0, style.DP_16, 0, true);
    }

    /**
     * Colours are applied here rather than in onCreate because Dialog.onCreate runs once per
     * instance, while onStart runs on each show, so a new value passed to show(int) recolours the
     * rows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(checkedRules==1){
            tv1V1.setTextColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
            tv3V3.setTextColor(Color.WHITE);
            tv4V4.setTextColor(Color.WHITE);
            tv5V5.setTextColor(Color.WHITE);
        }else if(checkedRules==3){
            tv1V1.setTextColor(Color.WHITE);
            tv3V3.setTextColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
            tv4V4.setTextColor(Color.WHITE);
            tv5V5.setTextColor(Color.WHITE);
        } else if (checkedRules == 4) {
            tv1V1.setTextColor(Color.WHITE);
            tv3V3.setTextColor(Color.WHITE);
            tv4V4.setTextColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
            tv5V5.setTextColor(Color.WHITE);
        } else {
            tv1V1.setTextColor(Color.WHITE);
            tv3V3.setTextColor(Color.WHITE);
            tv4V4.setTextColor(Color.WHITE);
            tv5V5.setTextColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        }
    }

    /**
     * Stores the number before calling show() so that onStart reads it, for example show(4) makes
     * rule 4 the themed row and the other three white.
     */
    public void show(int checkedRules){
        this.checkedRules = checkedRules;
        show();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        mOnCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {

        /**
         * The dialog never updates checkedRules from a tap, so the caller must pass the new number
         * to show(int) for the highlight to move.
         */
        void onRuleCheckChanged(int rules);
    }
}
