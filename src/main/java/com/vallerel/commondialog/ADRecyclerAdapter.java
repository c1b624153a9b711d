/*
 * RecyclerView adapter for the ad rows. It keeps its own list of ADBean items, binds each row's
 * order number, name and type name, and reports taps on a row's show and hide buttons to one
 * listener with option 1 or 0. setNewData replaces the whole list, while addNewData appends and
 * notifies only the inserted range.
 */
package com.vallerel.commondialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonbean.ADBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.ADType;

import java.util.ArrayList;
import java.util.List;

public class ADRecyclerAdapter extends RecyclerView.Adapter<AdViewHolder> {

    static final int HEADER = 1;
    /**
     * Owned by the adapter. setNewData copies items into it, but getData returns this same list,
     * not a copy.
     */
    List<ADBean> mData = new ArrayList<>();

    public interface OnOptionItemClickListener {
        void onOptionItemClicked(ADBean item, int option, int position);
    }

    public ADRecyclerAdapter() {
    }

    /**
     * May be null, and taps on the buttons are then ignored.
     */
    OnOptionItemClickListener optionItemClickListener;

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.res_item_recycler_ad, viewGroup, false),
                false);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // The order column is 1-based, so position 0 shows "1".
        holder.tvOrder.setText(String.valueOf(position + 1));
        holder.tvName.setText(getItem(position).getAdvertisingName());
        holder.tvType.setText(ADType.getName(getItem(position).getAdvertisingType()));
        // The handlers read getAdapterPosition at tap time, not the bound position, so they act on
        // the row's current place. getItem returns null when that position is out of range, such
        // as NO_POSITION (-1).
        holder.tvVisible.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (optionItemClickListener != null) {
                    optionItemClickListener.onOptionItemClicked(getItem(holder.getAdapterPosition()),1, holder.getAdapterPosition());
                }
            }
        });
        holder.tvInvisible.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (optionItemClickListener != null) {
                    optionItemClickListener.onOptionItemClicked(getItem(holder.getAdapterPosition()),0, holder.getAdapterPosition());
                }
            }
        });

        // Layout is reapplied on every bind, so recycled rows get the item styling again.
        holder.updateLayout();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ADBean getItem(int position) {
        // Returns null rather than throwing for an out-of-range position.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<ADBean> data) {
        mData.clear();
        // A null or empty input simply leaves the list cleared.
        if (data != null && ! data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addNewData(List<ADBean> data) {
        if (data == null || data.isEmpty() ) {
            return;
        }
        // With 3 rows present and 2 added, this notifies an insert of 2 items starting at position
        // 3.
        int count = getItemCount();
        mData.addAll(data);
        notifyItemRangeInserted(count, data.size());
    }

    public List<ADBean> getData() {
        return mData;
    }

    public void setOptionItemClickListener(OnOptionItemClickListener optionItemClickListener) {
        this.optionItemClickListener = optionItemClickListener;
    }

}
