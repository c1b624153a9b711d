/*
 * Shows the footer's two buttons, tv_add_one and tv_ok, sized and spaced from the style values.
 * Both clicks go to one listener set from outside, which tells them apart by the clicked View.
 */
package com.vallerel.commonvh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonmodle.R;

/**
 * 底部
 */
public class PlayerFooterViewHolder extends BaseViewHolder implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    public PlayerFooterViewHolder(Context context, View itemView, ViewGroup parent) {
        super(context, itemView, parent);
        TextView tvAddOne = itemView.findViewById(R.id.tv_add_one);
        MethodBean.setTextViewSize_30(tvAddOne);
        MethodBean.setMargin(tvAddOne,0,style.DP_43,0,0);
        tvAddOne.setOnClickListener(this);
        TextView tvOk = itemView.findViewById(R.id.tv_ok);
        MethodBean.setTextViewSize_28(tvOk);
        MethodBean.setMargin(tvOk,style.DP_150,style.DP_43,0,
                style.DP_30,0,style.DP_16,true);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setOnClickListener is called are dropped. The listener
        // receives the tapped view, so it can switch on that view's id.
        if (this.onClickListener != null){
            this.onClickListener.onClick(view);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
