/*
 * Swipe-capable form of the record list adapter: it extends the swipe library's
 * RecyclerSwipeAdapter and keeps a VideoRecordBean list, with add, replace and remove methods that
 * update the list and send matching change notifications.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.utils.LogUtils;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.vallerel.commonbean.VideoRecordBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<VH> {
    protected List<VideoRecordBean> mData;

    public BaseSwipeRecyclerAdapter() {
        this(null);
    }

    /**
     * Keeps the passed list itself, so the caller sees every change made here; a null argument
     * gets a fresh empty list.
     */
    public BaseSwipeRecyclerAdapter(List<VideoRecordBean> mData) {
        this.mData = mData;
        if (mData == null) {
            this.mData = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setNewData(List<VideoRecordBean> newPagerData) {
        if (mData == null) {
            return;
        }
        mData.clear();
        if (newPagerData != null) {
            mData.addAll(newPagerData);
        }
        notifyDataSetChanged();
    }

    public void addData(List<VideoRecordBean> newPagerData) {
        if (mData == null || newPagerData == null) {
            LogUtils.w("");
        } else {
            // The count taken before addAll marks where new rows begin: 4 existing plus 3 added
            // notifies inserts at 4, count 3.
            int size = getItemCount();
            mData.addAll(newPagerData);
            notifyItemRangeInserted(size, newPagerData.size());
        }
    }

    public void addItem(VideoRecordBean newData) {
        if (mData == null || newData == null) {
            return;
        }
        mData.add(newData);
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Later rows move up one place, so their positions are refreshed: removing index 0 of 3
        // refreshes positions 0 and 1.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    protected VideoRecordBean getItem(int position) {
        if (position < 0 || mData == null || mData.isEmpty() || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<VideoRecordBean> getData() {
        return mData;
    }
}
