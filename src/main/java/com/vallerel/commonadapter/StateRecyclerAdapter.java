/*
 * Shows a list of PeriodBean items, each bound by a ViewHolder inflated from the common state list
 * layout. Data comes from the constructor or from setNewData, which copies the given items into
 * the held list and refreshes everything.
 */
package com.vallerel.commonadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.PeriodBean;

import com.vallerel.commoncallback.OnItemSelectedListener;
import com.vallerel.commonmodle.R;
import com.vallerel.commonvh.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StateRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<PeriodBean> mData;

    private final int currentSelected = 0;

    public StateRecyclerAdapter() {
        // The default constructor starts with an empty mutable list so that setNewData can clear
        // it and add to it.
        this(new ArrayList<PeriodBean>());
    }

    public StateRecyclerAdapter(List<PeriodBean> data) {
        // The caller's list is kept by reference, so a later setNewData clears and refills that
        // same list object.
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_state_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind gives the holder a new listener, and that listener's body is empty.
        holder.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String name, int viewId) {

            }
        });
        holder.initData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Null-safe because the list constructor accepts null.
        return mData == null ? 0 : mData.size();
    }

    public void setNewData(List<PeriodBean> data) {
        // A null list, which the constructor allows, is replaced before clearing.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener selectedListener) {
        this.onItemSelectedListener = selectedListener;
    }
}
