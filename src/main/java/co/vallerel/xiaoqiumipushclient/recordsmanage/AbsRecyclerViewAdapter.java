/*
 * Base RecyclerView adapter over a list of VideoRecordBean that makes the list changes and fires
 * the matching fine-grained notifications, leaving view holder creation and binding to subclasses.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.VideoRecordBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IDataInsert {
    protected List<VideoRecordBean> mData;

    public AbsRecyclerViewAdapter() {
        this(null);
    }

    /**
     * The given list is kept by reference, not copied, so later edits here also change the
     * caller's list; null is replaced by an empty ArrayList.
     */
    public AbsRecyclerViewAdapter(List<VideoRecordBean> mData) {
        this.mData = mData;
        if (mData == null) {
            this.mData = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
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

    @Override
    public void addData(List<VideoRecordBean> newPagerData) {
        if (mData == null || newPagerData == null) {
            LogUtils.w("");
        } else {
            // Size before appending is where inserts start: with 3 rows, adding 2 notifies the
            // range starting at 3 with count 2.
            int size = getItemCount();
            mData.addAll(newPagerData);
            notifyItemRangeInserted(size, newPagerData.size());
        }
    }

    @Override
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
        // Rows after the removed one shift up and must rebind: removing position 1 of 5 leaves 4
        // items and refreshes positions 1 to 3.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    protected VideoRecordBean getItem(int position) {
        // Returns null rather than throwing for any position outside the list.
        if (position < 0 || mData == null || mData.isEmpty() || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<VideoRecordBean> getData() {
        return mData;
    }
}
