/*
 * Shows one row per entry of FilterData.filters and tracks a single checked index, which starts at
 * 0. Each holder's click handler reads its current adapter position, moves the check, rebinds the
 * old and new rows and tells the listener. onBindViewHolder draws the check from checkedIndex.
 */
package com.vallerel.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonmodle.R;
import com.vallerel.filter.filter.FilterData;

/**
 * Horizontal strip of the filters in FilterData.filters (same order); one of them is checked, the
 * first ("原图") at the start. A tap checks the filter and reports its index.
 */
public class AlbumFilterItemAdapter extends RecyclerView.Adapter<FilterItemHolder> {
    private int checkedIndex = 0;
    private OnItemCheckChangedListener onItemCheckChangedListener;

    @NonNull
    @Override
    public FilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_album_item_filter, parent, false);
        // Created with index 0; the real index is set on every bind.
        FilterItemHolder holder = new FilterItemHolder(itemView, 0);
        itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Ignores taps on a row without a position (NO_POSITION) and taps on the row that is
            // already checked, so the listener only hears real changes.
            if (index == RecyclerView.NO_POSITION || index == checkedIndex) {
                return;
            }
            int old = checkedIndex;
            checkedIndex = index;
            // Both rows are rebound so the old one loses its check and the new one shows it;
            // moving from 0 to 3, for example, rebinds rows 0 and 3.
            notifyItemChanged(old);
            notifyItemChanged(index);
            if (onItemCheckChangedListener != null) {
                onItemCheckChangedListener.onItemCheckChanged(this, index);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemHolder holder, int position) {
        holder.setIndex(position);
        holder.tvName.setText(FilterData.filters.get(position).getName());
        holder.setImage(R.drawable.res_album_ic_filter);
        holder.setChecked(position == checkedIndex);
    }

    @Override
    public int getItemCount() {
        return FilterData.filters.size();
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setOnItemCheckChangedListener(OnItemCheckChangedListener onItemCheckChangedListener) {
        this.onItemCheckChangedListener = onItemCheckChangedListener;
    }

    public interface OnItemCheckChangedListener {
        void onItemCheckChanged(AlbumFilterItemAdapter adapter, int index);
    }
}
