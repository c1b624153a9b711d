/*
 * ViewHolder for one entry in a horizontal filter list, made of a name label, a filter thumbnail
 * and a check mark. The constructor looks up and sizes the views through StyleNumbers and
 * MethodBean and starts with the check mark hidden. setChecked switches both the label color and
 * the check mark visibility together. The holder also carries an index that the caller sets at
 * construction and can replace through setIndex when the holder is rebound.
 */
package com.vallerel.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class FilterItemHolder extends RecyclerView.ViewHolder {
    private final StyleNumbers style = StyleNumbers.I();
    /**
     * Position this holder represents; it is only stored here, and the adapter decides its
     * meaning.
     */
    private int index;
    TextView tvName;
    ImageView ivFilter, ivChecked;

    public FilterItemHolder(View itemView, int index) {
        super(itemView);
        this.index = index;
        tvName = findViewById(R.id.tv_name);
        MethodBean.setTextViewSize_28(tvName);
        ivFilter = findViewById(R.id.iv_filter);
        MethodBean.setMargin(ivFilter, style.DP_68, style.DP_68, 0, style.DP_8, 0, 0, true);
        ivChecked = findViewById(R.id.iv_checked);
        MethodBean.setMargin(ivChecked, style.DP_14, style.DP_14, style.DP_4, 0, 0, style.DP_4, true);
        ivChecked.setVisibility(View.GONE);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.common_color_333333));
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_666666));
            ivChecked.setVisibility(View.GONE);
        }
    }

    public void setImage(int imageRes) {
        ivFilter.setImageResource(imageRes);
    }

    /**
     * Generic lookup inside itemView, so callers get the view already typed as the field's type.
     */
    private <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
