/*
 * Shows one period's name in a list row, in blue when the PeriodBean is selected and in a fixed
 * gray otherwise. A tap on the row is reported as the period's name and type to an
 * OnItemSelectedListener.
 */
package com.vallerel.commonvh;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.PeriodBean;

import com.vallerel.commoncallback.OnItemSelectedListener;
import com.vallerel.commonmodle.R;

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private PeriodBean mData;
    private final TextView tvItem;
    private OnItemSelectedListener onItemSelectedListener;

    public ViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        tvItem = itemView.findViewById(R.id.tv_item);
        MethodBean.setTextViewSize_36(tvItem);
        StyleNumbers style = StyleNumbers.I();
        tvItem.setPadding(style.DP_10,style.DP_10,style.DP_10,style.DP_10);
    }

    public void initData(PeriodBean data) {
        // A null bean is stored but leaves the text and color from the previous binding on this
        // recycled row, and taps are then ignored.
        mData = data;
        if (mData != null) {
            tvItem.setText(mData.getPeriodName());
            // Selection is read only at bind time, so a change to isSelected shows only after the
            // row is bound again.
            tvItem.setTextColor(mData.isSelected() ? Color.BLUE : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onClick(View view) {
        if (this.onItemSelectedListener != null && mData != null) {
            // Reports the bound period's name and type when initData has supplied one.
            this.onItemSelectedListener.onItemSelected(mData.getPeriodName(), mData.getPeriodType());
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
