/*
 * Holds one ad row whose whole item view is cast to a CheckedTextView. The constructor applies the
 * text size, DP_54 minimum height, padding and zero margins once, and afterwards the setters
 * change only the text and check state.
 */
package com.vallerel.scoreboard.pushlayer;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

public class ADConfigViewHolder extends RecyclerView.ViewHolder {
    final StyleNumbers style = StyleNumbers.I();
    CheckedTextView ctvItem;

    public ADConfigViewHolder(@NonNull View itemView) {
        super(itemView);
        ctvItem = (CheckedTextView) itemView;
        MethodBean.setTextViewSize_24(ctvItem);
        ctvItem.setMinHeight(style.DP_54);
        ctvItem.setPadding(style.DP_6, style.DP_12, style.DP_6, style.DP_12);
        MethodBean.setMargin(ctvItem, 0, 0, 0, 0);
    }

    public void setItemTitle(String advertisingName) {
        // A null name is shown as empty text.
        ctvItem.setText(advertisingName == null ? "" : advertisingName);
    }

    public void setChecked(boolean checked) {
        ctvItem.setChecked(checked);
    }
}
