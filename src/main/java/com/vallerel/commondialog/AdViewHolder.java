/*
 * Holds one row of the ad table, used both for the dialog's header row (isHeader true) and for the
 * list rows. The constructor sets the row to full width and DP_34 height and looks up the column
 * views; the show and hide buttons and their container are looked up only for non-header rows.
 * updateLayout must then be called to apply column sizes, text sizes and colours, and to choose
 * between the operation label and the button group.
 */
package com.vallerel.commondialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies the dimension constants used for sizes, margins and padding.
     */
    final StyleNumbers style = StyleNumbers.I();
    final boolean isHeader;
    final TextView tvOrder;
    final TextView tvName;
    final TextView tvType;
    final TextView tvOperation;

    /**
     * These three stay null in a header row; updateLayout touches tvVisible and tvInvisible only
     * in the non-header branch.
     */
    LinearLayout llOperation;
    TextView tvVisible;
    TextView tvInvisible;

    public AdViewHolder(@NonNull View itemView, boolean isHeader) {
        super(itemView);
        MethodBean.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_34);
        this.isHeader = isHeader;
        this.tvOrder = itemView.findViewById(R.id.tv_order);
        this.tvName = itemView.findViewById(R.id.tv_name);
        this.tvType = itemView.findViewById(R.id.tv_type);
        this.tvOperation = itemView.findViewById(R.id.tv_operations);
        if (! isHeader) {
            this.llOperation = itemView.findViewById(R.id.ll_operations);
            this.tvVisible = itemView.findViewById(R.id.tv_visible);
            this.tvInvisible = itemView.findViewById(R.id.tv_invisible);
        }
    }

    /**
     * Header rows use size-24 text in res_color_e1e1e1, show the operation label and hide the
     * button group. Item rows use size-26 white text, hide the label and show the buttons.
     */
    public void updateLayout() {
        MethodBean.setMargin(tvOperation, 0, 0, style.DP_10, 0);

        MethodBean.setLayoutSize(tvOrder, style.DP_50, ViewGroup.LayoutParams.MATCH_PARENT);

        // This is the default; the header branch replaces it below.
        MethodBean.setMargin(tvName, 0, 0, style.DP_10, 0);

        if (isHeader) {
            MethodBean.setTextViewSize_24(this.tvOrder);
            MethodBean.setTextViewSize_24(this.tvName);
            MethodBean.setTextViewSize_24(this.tvType);
            MethodBean.setTextViewSize_24(this.tvOperation);
            this.tvOperation.setVisibility(View.VISIBLE);
            if (this.llOperation != null) {
                this.llOperation.setVisibility(View.GONE);
            }
            this.tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_e1e1e1));
            this.tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_e1e1e1));
            this.tvType.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_e1e1e1));
            this.tvOperation.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_e1e1e1));
            // Replaces the DP_10 margin set above with DP_8 for the header.
            MethodBean.setMargin(tvName, 0, 0, style.DP_8, 0);

        } else {
            MethodBean.setTextViewSize_26(this.tvOrder);
            MethodBean.setTextViewSize_26(this.tvName);
            MethodBean.setTextViewSize_26(this.tvType);
            MethodBean.setTextViewSize_26(this.tvOperation);
            this.tvOperation.setVisibility(View.GONE);

            if (this.llOperation != null) {
                this.llOperation.setVisibility(View.VISIBLE);
            }
            this.tvName.setTextColor(Color.WHITE);
            this.tvName.setTextColor(Color.WHITE);
            this.tvType.setTextColor(Color.WHITE);
            this.tvOperation.setTextColor(Color.WHITE);

            // Each button wraps its text, fills the row height, gets a DP_10 margin, and has DP_4
            // padding on its left and right.
            MethodBean.setMargin(tvVisible, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_10, 0, 0, 0, true);
            tvVisible.setPadding(style.DP_4, 0, style.DP_4, 0);

            MethodBean.setMargin(tvInvisible, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, style.DP_10, 0, true);
            tvInvisible.setPadding(style.DP_4, 0, style.DP_4, 0);

            // Puts the DP_10 margin back for item rows.
            MethodBean.setMargin(tvName, 0, 0, style.DP_10, 0);
        }
    }
}
