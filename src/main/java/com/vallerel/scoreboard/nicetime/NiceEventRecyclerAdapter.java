/*
 * Lists highlight events as centered text rows built in code, white when unselected and in the
 * theme color when selected. The selection is kept in two places: each bean's selected flag and
 * the adapter's selectedPos. setNewData rebuilds selectedPos from the incoming flags, the click
 * handler keeps both in step, and getCurrentSelected reads the bean at selectedPos.
 */
package com.vallerel.scoreboard.nicetime;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlight events to pick from; at most one is selected, tapping it again clears it.
 */
public class NiceEventRecyclerAdapter extends RecyclerView.Adapter<NiceEventRecyclerAdapter.ViewHolder> {

    private final List<NiceEventBean> mData = new ArrayList<>();
    /**
     * Index of the selected row, or -1 when none; the click handler sets it together with the
     * bean's flag.
     */
    private int selectedPos = -1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        StyleNumbers style = StyleNumbers.I();
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.DP_36));
        tv.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_26(tv);
        ViewHolder holder = new ViewHolder(tv);
        // The listener is set once per holder and reads the holder's position at tap time, so a
        // recycled row acts on the bean it is currently bound to.
        tv.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // A negative position means the holder is no longer bound to an item, so the tap is
            // ignored.
            if (pos < 0 || pos >= mData.size()) return;
            int old = selectedPos;
            // Tapping the selected row again clears it. Example: selectedPos 2, tap row 2: the
            // flag is cleared, selectedPos becomes -1 and row 2 is redrawn white.
            if (old == pos) {
                mData.get(pos).setSelected(false);
                selectedPos = -1;
            } else {
                // The old row is cleared and redrawn first so only one row shows the theme color;
                // the bounds check also covers old being -1.
                if (old >= 0 && old < mData.size()) {
                    mData.get(old).setSelected(false);
                    notifyItemChanged(old);
                }
                mData.get(pos).setSelected(true);
                selectedPos = pos;
            }
            notifyItemChanged(pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NiceEventBean bean = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(bean.getName());
        tv.setTextColor(bean.isSelected()
                ? ContextCompat.getColor(tv.getContext(), R.color.res_colorTheme) : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<NiceEventBean> data) {
        mData.clear();
        selectedPos = -1;
        if (data != null) {
            mData.addAll(data);
            // When several incoming beans are flagged, the loop leaves selectedPos on the last of
            // them.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelected()) {
                    selectedPos = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selected event, or null when none is selected.
     */
    public NiceEventBean getCurrentSelected() {
        return selectedPos >= 0 && selectedPos < mData.size() ? mData.get(selectedPos) : null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
