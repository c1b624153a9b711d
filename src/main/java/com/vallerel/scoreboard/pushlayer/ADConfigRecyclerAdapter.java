/*
 * Backs a RecyclerView list of ADBean rows, and each row's checked flag lives in its bean. A row
 * click flips the bean's flag and refreshes that row with a Boolean payload so only the check mark
 * is rebound. It then tells the optional listener, passing 1 for checked or 0 for unchecked. The
 * owner fills the list through setNewData or addNewData and reads state through getCheckedItems,
 * getCheckCount and allChecked, while setAllChecked flips every bean and redraws the whole list.
 */
package com.vallerel.scoreboard.pushlayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonbean.ADBean;
import com.vallerel.commondialog.ADRecyclerAdapter;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class ADConfigRecyclerAdapter extends RecyclerView.Adapter<ADConfigViewHolder> {

    List<ADBean> mData = new ArrayList<>();

    ADRecyclerAdapter.OnOptionItemClickListener optionItemClickListener;

    @NonNull
    @Override
    public ADConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ADConfigViewHolder holder = new ADConfigViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.res_layer_item_ad_config, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder can be detached or its row pending removal, and NO_POSITION then
                // means there is nothing to toggle.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                boolean isMark = !mData.get(position).isChecked();
                mData.get(position).setChecked(isMark);
                notifyItemChanged(position, true);
                if (optionItemClickListener != null)
                    optionItemClickListener.onOptionItemClicked(getItem(position), isMark ? 1 : 0, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ADConfigViewHolder holder, int position) {
        holder.setItemTitle(mData.get(position).getAdvertisingName());
        holder.setChecked(mData.get(position).isChecked());
    }

    @Override
    public void onBindViewHolder(@NonNull ADConfigViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without a usable payload the base class falls back to the full two-argument bind. A
        // Boolean payload, as sent by the click handler, rebinds only the check state and leaves
        // the title alone.
        if (payloads.isEmpty() || payloads.get(0) == null)
            super.onBindViewHolder(holder, position, payloads);
        else {
            Object payload = payloads.get(0);
            if (payload instanceof Boolean)
                holder.setChecked(mData.get(position).isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null instead of throwing when the position is outside 0..size-1.
     */
    public ADBean getItem(int position) {
        if (position < 0 || position >= mData.size())
            return null;
        return mData.get(position);
    }

    public List<ADBean> getCheckedItems() {
        List<ADBean> res = new ArrayList<>();
        for (ADBean bean : mData) {
            if (bean.isChecked()) {
                res.add(bean);
            }
        }
        return res;
    }

    public void setAllChecked(boolean checked) {
        for (ADBean bean : mData) {
            bean.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public boolean allChecked() {
        // An empty list counts as all checked, since 0 >= 0.
        return getCheckCount() >= mData.size();
    }

    public int getCheckCount() {
        int res = 0;
        for (ADBean bean : mData) {
            if (bean.isChecked()) {
                res++;
            }
        }
        return res;
    }

    /**
     * Copies the given items into the adapter's own list. Null or empty input leaves the list
     * empty but still redraws it.
     */
    public void setNewData(List<ADBean> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addNewData(List<ADBean> data) {
        if (data != null && !data.isEmpty()) {
            // New rows go after the current last one, so with 3 rows and 2 added the notified
            // range starts at 3 and spans 2.
            int start = getItemCount();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<ADBean> getData() {
        return mData;
    }

    public void setOptionItemClickListener(ADRecyclerAdapter.OnOptionItemClickListener optionItemClickListener) {
        this.optionItemClickListener = optionItemClickListener;
    }

    public interface OnOptionItemClickListener {
        /**
         * 点击单个广告开关
         *
         * @param data   广告信息
         * @param select 1 为选中，0为取消选中
         */
        void onOptionItemClicked(ADBean data, int select, int position);
    }

}
