/*
 * Backs a RecyclerView list of layer configuration entries. Each row shows a checkable name, a
 * remove icon and an edit icon that is visible only for configurable entries. The adapter keeps
 * its own list of LayerConfigBean references, filled by setNewData, addOrUpdateConfig and
 * updateConfig, and it changes each bean's checked flag in place. Check changes are reported to a
 * single ConfigUpdateObserver with code 4 and removals with code 3, while separate listeners
 * receive row clicks and edit clicks. Partial refreshes use a Boolean payload for the check state
 * and the integer 2 for the name plus the check state.
 */
package com.vallerel.scoreboard.pushlayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class LayerConfigRecyclerAdapter extends RecyclerView.Adapter<LayerConfigRecyclerAdapter.ViewHolder> {
    /**
     * The adapter's own list: setNewData copies the element references into it, so later changes
     * to the caller's list do not affect the rows, but the beans are shared and their checked
     * flags are changed in place.
     */
    private final List<LayerConfigBean> mData = new ArrayList<>();
    /**
     * The single receiver of change codes; when it is null, changes are not reported.
     */
    private ConfigUpdateObserver observer;
    private OnEditButtonClickListener onEditButtonClickListener;
    private OnItemClickListener onItemClickedListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are attached once per holder rather than in bind, so each click looks up the
        // holder's current adapter position instead of a captured index, which would go stale
        // after inserts, removals and recycling.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_layer_conf_item, parent, false));
        holder.ctvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // NO_POSITION occurs while the holder is being removed or before a pending layout,
                // so the click is ignored then.
                if (index == RecyclerView.NO_POSITION) return;
                boolean newStatus = !mData.get(index).isChecked();
                mData.get(index).setChecked(newStatus);
                // The Boolean payload makes the partial bind refresh only the check mark instead
                // of doing a full rebind.
                notifyItemChanged(index, true);
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(LayerConfigRecyclerAdapter.this, mData.get(index), index);
                }
                if (observer != null) {
                    // Code 4 is used for every check-state change in this adapter.
                    observer.onConfigurationUpdate(mData.get(index), 4);
                }
            }
        });

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                LayerConfigBean configBean = mData.get(index);
                // The flag is cleared before removal so the bean handed to the observer, and
                // anyone else holding it, no longer reads as checked.
                configBean.setChecked(false);
                // For example, with 5 rows and index 1 removed, the list shrinks to 4 and the
                // range refresh below rebinds positions 1 to 3.
                mData.remove(index);
                // 调用notifyItemRemoved(pos)也仅仅是移除列表中pos位置的item项，所以在之后调用notifyItemRangeChanged(pos, len)方法来更新删除pos后列表的数据
                notifyItemRemoved(index);//删除动画

                // 1.调用notifyItemRemoved(pos)仅仅会移除列表中pos位置的item项
                // 2.调用notifyItemRangeChanged(pos, this.mData.size() - pos);来更新删除pos后列表的数据。这里第二个参数是this.mData.size()，此时的mData集合已经是我们删除了pos位置后的数据集合，从pos到集合末尾的数据更新一遍
                notifyItemRangeChanged(index, mData.size() - index);
                if (observer != null) {
                    // The observer receives the removed bean with code 3 after both the list and
                    // the view have been updated.
                    observer.onConfigurationUpdate(configBean, 3);
                }
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                LayerConfigBean configBean = mData.get(index);
                // setConfigurable hides the edit icon for non-configurable rows, and this check
                // also blocks the callback for them.
                if (configBean.configurable && onEditButtonClickListener != null) {
                    onEditButtonClickListener.onEditButtonClicked(LayerConfigRecyclerAdapter.this, mData.get(index), index);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LayerConfigRecyclerAdapter.ViewHolder holder, int position) {
        // A full bind sets all three parts of the row; partial binds never touch the edit icon's
        // visibility.
        holder.setName(mData.get(position).getConfigName());
        holder.setChecked(mData.get(position).isChecked());
        holder.setConfigurable(mData.get(position).isConfigurable());
    }

    @Override
    public void onBindViewHolder(@NonNull LayerConfigRecyclerAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload a full rebind is needed, and the base implementation routes it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first queued payload is inspected.
        Object payload = payloads.get(0);
        if (payload instanceof Boolean) {
            holder.setChecked(mData.get(position).isChecked());
        } else if (payload instanceof Integer) {
            // 2 is the payload sent by updateConfig; other Integer values leave the row as it is.
            if ((Integer) payload == 2) {
                // 指定数据更新
                holder.setChecked(mData.get(position).isChecked());
                holder.setName(mData.get(position).getConfigName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void unCheckAll() {
        setCheckAll(false);
    }

    public void checkAll() {
        setCheckAll(true);
    }

    /**
     * 更新数据
     */
    public void updateConfig(LayerConfigBean newConfig) {
        // Null or unknown configs are ignored; the match is found through LayerConfigBean.equals,
        // and the stored bean is updated in place rather than replaced.
        if (newConfig == null) return;
        int index = this.findItemIndex(newConfig);
        if (index < 0) return;
        this.mData.get(index).update(newConfig);
        this.notifyItemChanged(index, 2);
    }

    public boolean exist(LayerConfigBean config) {
        return findItemIndex(config) >= 0;
    }

    /**
     * A linear scan returns the first index whose bean equals the argument, or -1 when none does.
     */
    public int findItemIndex(LayerConfigBean config) {
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).equals(config)) {
                return i;
            }
        }
        return -1;
    }

    public void setNewData(List<LayerConfigBean> data) {
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        // The whole list is refreshed because the old and new contents are unrelated; a null list
        // leaves the adapter empty.
        this.notifyDataSetChanged();
    }

    /**
     * 添加单个配置项
     */
    public void addOrUpdateConfig(LayerConfigBean newConfig) {
        if (newConfig == null) return;
        // An existing entry is merged via updateConfig, which scans the list a second time.
        if (findItemIndex(newConfig) >= 0) {
            updateConfig(newConfig);
        } else {
            int index = getItemCount();
            // A new entry gets its position as its sort value; for example, with 3 rows the bean
            // gets sort 3 and is inserted at position 3.
            newConfig.setSort(index);
            mData.add(newConfig);
            this.notifyItemInserted(index);
        }
    }

    public LayerConfigBean getItem(int location) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (location < 0 || location >= mData.size()) {
            return null;
        }
        return mData.get(location);
    }

    /**
     * 取消指定bean数据的选中状态
     */
    public void uncheck(LayerConfigBean configBean) {
        if (configBean == null) return;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).equals(configBean)) {
                // Only the first matching row is unchecked, and the observer gets the argument
                // bean, which may be a different instance that only equals the stored one.
                mData.get(i).setChecked(false);
                notifyItemChanged(i, true);
                if (observer != null) {
                    observer.onConfigurationUpdate(configBean, 4);
                }
                return;
            }
        }
    }

    /**
     * 获取选中的数据个数
     *
     * @return 选中的个数
     */
    public int getCheckedCount() {
        int count = 0;
        for (LayerConfigBean bean : this.mData) {
            if (bean.isChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Every bean is reported with code 4 even if its flag already had the requested value. The
     * single range refresh carries no payload, so each row gets a full bind. An empty list reports
     * nothing.
     */
    private void setCheckAll(boolean checked) {
        for (LayerConfigBean bean : mData) {
            bean.setChecked(checked);
            if (observer != null) {
                observer.onConfigurationUpdate(bean, 4);
            }
        }
        notifyItemRangeChanged(0, mData.size());
    }

    public void setObserver(ConfigUpdateObserver observer) {
        this.observer = observer;
    }

    public void setOnEditButtonClickListener(OnEditButtonClickListener onEditButtonClickListener) {
        this.onEditButtonClickListener = onEditButtonClickListener;
    }

    public void setOnItemClickedListener(OnItemClickListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Receives the adapter, the bean and its position at click time, and is called only for
     * configurable rows.
     */
    public interface OnEditButtonClickListener {
        void onEditButtonClicked(LayerConfigRecyclerAdapter adapter, LayerConfigBean bean, int index);
    }

    /**
     * Called after the row's checked flag has already been toggled and redrawn, and before the
     * observer is told.
     */
    public interface OnItemClickListener {
        void onItemClicked(LayerConfigRecyclerAdapter adapter, LayerConfigBean configBean, int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Padding, margin and minimum height come from StyleNumbers dimensions applied in code,
         * not from layout values.
         */
        final StyleNumbers style = StyleNumbers.I();
        CheckedTextView ctvName;
        ImageView ivEdit;
        ImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            ctvName = itemView.findViewById(R.id.ctv_item);
            ctvName.setMinHeight(style.DP_42);
            MethodBean.setTextViewSize_24(ctvName);
            ctvName.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);
            MethodBean.setMargin(ctvName, 0, 0, style.DP_4, 0);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            ivRemove.setPadding(style.DP_16, 0, style.DP_16, style.DP_4);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivEdit.setPadding(style.DP_16, style.DP_4, style.DP_16, 0);
        }

        public void setName(String name) {
            // A null name shows as empty text.
            ctvName.setText(name == null ? "" : name);
        }

        public void setChecked(boolean check) {
            ctvName.setChecked(check);
        }

        public void setConfigurable(boolean configurable) {
            ivEdit.setVisibility(configurable ? View.VISIBLE : View.GONE);
        }
    }
}
