/*
 * Displays LiveSourceBean rows and keeps one selected row, holding its index in selectedItem and a
 * matching selected flag on each bean. Taps go through the click listener set in
 * onCreateViewHolder. It clears the previous row, selects or toggles the tapped row, reports the
 * resulting source id through AnchorSelectedCallback, and sends a Boolean payload so only the
 * check views rebind. setNewData replaces the list, and setSelected marks a row by source id from
 * outside; both trigger a full rebind.
 */
package com.vallerel.scoreboard.anchor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorListRecyclerAdapter extends RecyclerView.Adapter<AnchorListRecyclerAdapter.ViewHolder> {

    private final List<LiveSourceBean> mData = new ArrayList<>();
    /**
     * Index into mData of the selected row; -1 means none.
     */
    private int selectedItem = -1;
    private AnchorSelectedCallback anchorSelectedCallback;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A bind with no payload, or with a null first payload, falls through to the full bind.
        // Otherwise the first payload is the Boolean sent by the click listener, and only the two
        // check views are updated.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            boolean selected = (Boolean) payloads.get(0);
            holder.civChecked.setChecked(selected);
            holder.ctvBg.setChecked(selected);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_anchor_list, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is no longer bound to a row, so the tap is ignored.
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectedItem >= 0 && selectedItem < mData.size()) {
                    // Tapping the selected row again toggles it off and resets selectedItem to -1,
                    // so the callback receives null. For example, with row 2 selected, a tap on
                    // row 2 leaves no row selected.
                    if (selectedItem == absoluteAdapterPosition) {
                        mData.get(selectedItem).setSelected(!mData.get(selectedItem).isSelected());
                        notifyItemChanged(selectedItem, mData.get(selectedItem).isSelected());
                        selectedItem = -1;
                        if (anchorSelectedCallback != null) {
                            anchorSelectedCallback.onAnchorSelected(getSelectedLiveId());
                        }
                        return;
                    } else {
                        // A tap on a different row first clears the old one, then falls through to
                        // select the new row.
                        mData.get(selectedItem).setSelected(false);
                        notifyItemChanged(selectedItem, false);
                    }
                }
                // The index is set before the callback so getSelectedLiveId returns this row's id.
                mData.get(absoluteAdapterPosition).setSelected(true);
                selectedItem = absoluteAdapterPosition;
                if (anchorSelectedCallback != null) {
                    anchorSelectedCallback.onAnchorSelected(getSelectedLiveId());
                }
                notifyItemChanged(selectedItem, true);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveSourceBean bean = mData.get(position);
        // The cover photo is shown as a circular avatar with a placeholder while it loads. A null
        // name or description shows as empty text, and an empty tag hides its view.
        GlideApp.with(holder.itemView)
                .load(bean.getCoverPhoto())
                .circleCrop()
                .placeholder(R.drawable.res_ic_placeholder_anchor_avatar)
                .into(holder.ivAvatar);
        holder.tvName.setText(bean.getAuthorName() == null ? "" : bean.getAuthorName());
        if (TextUtils.isEmpty(bean.getTag())) {
            holder.tvTag.setVisibility(View.GONE);
        } else {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(bean.getTag());
        }
        holder.tvDescription.setText(bean.getSourceName() == null ? "" : bean.getSourceName());
        holder.civChecked.setChecked(bean.isSelected());
        holder.ctvBg.setChecked(holder.civChecked.isChecked());
        holder.tvAiIcon.setVisibility(bean.isAI() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<LiveSourceBean> list) {
        // Copies the given items into the list the adapter owns; null leaves it empty.
        // selectedItem is left as it was, and the dialog calls setSelected right after.
        this.mData.clear();
        if (list != null) {
            this.mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getSelectedLiveId() {
        // Returns null for no selection, an index out of range, or a null bean at that index.
        if (selectedItem >= 0 && selectedItem < mData.size()) {
            if (mData.get(selectedItem) == null) {
                return null;
            }
            return mData.get(selectedItem).getSourceId();
        }
        return null;
    }

    /**
     * Null or an id not in the list clears selectedItem and all bean flags.
     */
    public void setSelected(String sourceId) {
        // Clears every flag first, so at most one row stays marked afterwards.
        for (LiveSourceBean bean : this.mData) {
            if (bean != null) {
                bean.setSelected(false);
            }
        }
        if (sourceId == null) {
            this.selectedItem = -1;
            notifyDataSetChanged();
            return;
        }
        boolean found = false;
        int index = -1;
        // Only the first bean whose id equals sourceId is marked. Null beans are skipped but still
        // counted, so the index matches the row position. For example, with ids [a, null, c], "c"
        // gives index 2.
        for (LiveSourceBean bean : this.mData) {
            index++;
            if (bean == null) {
                continue;
            }
            bean.setSelected(false);
            if (sourceId.equals(bean.getSourceId())) {
                bean.setSelected(true);
                found = true;
                break;
            }
        }
        if (found) {
            this.selectedItem = index;
            notifyDataSetChanged();
        } else {
            this.selectedItem = -1;
            notifyDataSetChanged();
        }
    }

    public void setAnchorSelectedCallback(AnchorSelectedCallback anchorSelectedCallback) {
        this.anchorSelectedCallback = anchorSelectedCallback;
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sizes and margins are applied in code from StyleNumbers rather than from the layout.
         */
        StyleNumbers style = StyleNumbers.I();
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTag;
        TextView tvDescription;
        CheckedTextView civChecked;
        CheckedTextView ctvBg;
        TextView tvAiIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ctvBg = itemView.findViewById(R.id.ctv_bg);
            this.ivAvatar = itemView.findViewById(R.id.iv_avatar);
            MethodBean.setLayoutSize(this.ivAvatar, style.DP_47, style.DP_47);
            this.tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_28(this.tvName);
            MethodBean.setMargin(this.tvName, -2, -2, style.DP_13, 0, 0, 0, true);
            this.tvDescription = itemView.findViewById(R.id.tv_description);
            MethodBean.setTextViewSize_24(this.tvDescription);
            MethodBean.setMargin(this.tvDescription, 0, 0, style.DP_16, 0);
            this.tvTag = itemView.findViewById(R.id.tv_tag);
            MethodBean.setTextViewSize_20(this.tvTag);
            MethodBean.setMargin(this.tvTag, style.DP_6, 0, style.DP_16, 0);
            this.civChecked = itemView.findViewById(R.id.iv_checked);
            MethodBean.setLayoutSize(this.civChecked, style.DP_17, style.DP_17);
            this.tvAiIcon = itemView.findViewById(R.id.tv_ai_icon);
            MethodBean.setTextViewSize(this.tvAiIcon, 24.0F);
        }
    }
}
