/*
 * Binds a list of VideoRecordBean records to grid cells and tracks two kinds of state: one playing
 * item, held in selectedIndex, and an optional multi-selection that keeps checked positions in the
 * order they were clicked. A tap in multi-selection mode toggles that item and recomputes the
 * changes with DiffUtil; otherwise the tap moves the playing flag and reports the item to the
 * listener. A long press turns multi-selection on, but only when it is enabled. Partial rebinds
 * react to a Boolean payload, sent by the playing-flag notifications, and to Integer payloads 11
 * and 12; every other bind fills the whole cell.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.VideoRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频内容列表界面适配器
 */
public class RecordsGridAdapter extends AbsRecyclerViewAdapter<RecordsGridAdapter.ViewHolder> {

    /**
     * Optional; taps are only reported when a listener has been set.
     */
    private OnVideoItemClickListener listener;
    /**
     * -1 means nothing is playing. Every use checks it against the current item count, because the
     * list may have shrunk since it was set.
     */
    private int selectedIndex = -1;
    /**
     * Multi-selection behaviour needs both flags true. enableMultiSelection allows the feature and
     * multiSelectionMode says it is currently active.
     */
    private boolean enableMultiSelection = false;
    private boolean multiSelectionMode = false;
    /**
     * Only read during a full bind, and setShowDuration sends no notification, so cells already on
     * screen change only when they are next fully rebound.
     */
    private boolean showDuration = false;
    /**
     * Adapter positions in the order they were checked, and the badge number is index + 1. For
     * example, checking positions 4, 1 and 7 gives [4, 1, 7], so position 1 shows 2; unchecking 4
     * leaves [1, 7], and position 1 then shows 1. Only unchecking and setMultiSelectionMode(false)
     * remove entries.
     */
    private final List<Integer> checkedData = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_records_grid, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is created once per holder, so it reads the position at click time
                // to act on whichever item the recycled holder shows now. NO_POSITION means the
                // item is pending removal or its data is stale, and the tap is ignored.
                final int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (enableMultiSelection && multiSelectionMode) {
                    // Copies are taken before anything changes, so the diff callback gets the
                    // earlier list and the earlier checked order. The copied list still holds the
                    // same bean objects.
                    final List<VideoRecordBean> oldData = new ArrayList<>(mData);
                    final List<Integer> oldChecked = new ArrayList<>(checkedData);
                    if (mData.get(position).isChecked()) {
                        mData.get(position).setChecked(false);
                        if (checkedData.contains(position)) {
                            // The cast makes List.remove(Object) remove the value rather than the
                            // element at that index. With [4, 1, 7], removing (Integer) 1 leaves
                            // [4, 7], while remove(1) would have dropped 1's neighbour 7's
                            // predecessor at index 1, which is the value 1 here only by chance.
                            checkedData.remove((Integer) position);
                        }
                    } else {
                        mData.get(position).setChecked(true);
                        // Appending puts the newly checked item last, so its badge number equals
                        // the new list size.
                        checkedData.add(position);
                    }
                    // The diff runs synchronously on the click thread, and its results are
                    // dispatched to this adapter, which rebinds only the cells it reports.
                    DiffUtil.calculateDiff(new RecordsGridDiffCallback(
                            oldData, mData, oldChecked, checkedData, multiSelectionMode, false))
                            .dispatchUpdatesTo(RecordsGridAdapter.this);
                } else {
                    // 播放回放
                    if (selectedIndex != position) {
                        // The old item is cleared only if its index is still in range. The false
                        // payload sends that cell through the partial bind that only redraws the
                        // live tag.
                        if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
                            mData.get(selectedIndex).setPlaying(false);
                            notifyItemChanged(selectedIndex, false);
                        }
                        selectedIndex = position;
                        mData.get(selectedIndex).setPlaying(true);
                        // The true payload asks for the same tag-only partial bind on the newly
                        // playing cell.
                        notifyItemChanged(selectedIndex, true);
                    }
                    // Runs on every tap outside multi-selection, including a repeat tap on the
                    // item already playing; that tap skips the state change above but still
                    // notifies the listener.
                    if (listener != null) {
                        listener.onVideoItemClicked(mData.get(position), position);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press only enters multi-selection. Returning false in every other case
                // leaves the long click unconsumed; leaving the mode is done through
                // setMultiSelectionMode(false).
                if (enableMultiSelection && !multiSelectionMode) {
                    // 进入多选模式
                    multiSelectionMode = true;
                    // The same lists are passed as both old and new data, because only the mode
                    // flag has changed.
                    DiffUtil.calculateDiff(new RecordsGridDiffCallback(mData,
                            mData, checkedData, checkedData, multiSelectionMode, true))
                            .dispatchUpdatesTo(RecordsGridAdapter.this);
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // With no payload, or a null first payload, the bind falls back to the superclass's
        // handling.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first payload is read; any later payloads merged for the same position are not
        // examined.
        Object payload = payloads.get(0);
        if (payload instanceof Boolean) {
            // The Boolean's own value is ignored, and the tag follows the bean's current playing
            // flag.
            holder.setShowLiveTag(mData.get(position).isPlaying());
        } else if (payload instanceof Integer) {
            int state = (int) payload;
            // 11: 选中状态变化；12: 多选模式变化
            if (state == 11) {
                if (enableMultiSelection && multiSelectionMode) {
                    // indexOf returns -1 for an unchecked position, so the badge number becomes 0,
                    // which setSelectionSort shows as empty text.
                    int index = checkedData.indexOf(position);
                    holder.setSelectionSort(mData.get(position).isChecked(), index + 1);
                }
            } else if (state == 12) {
                boolean multiSelection = enableMultiSelection && multiSelectionMode;
                holder.setShowMultiSelection(multiSelection);
                // Leaving multi-selection clears the checked flag during the bind, which reaches
                // only the beans whose cells are rebound.
                if (!multiSelection) {
                    mData.get(position).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A full bind sets every view, including the multi-selection badge, so a recycled holder
        // keeps nothing from its previous item.
        holder.setCover(mData.get(position).getImageUrl());
        holder.setTitle(mData.get(position).getPlayName());
        holder.setShowLiveTag(mData.get(position).isPlaying());
        holder.setDuration(mData.get(position).getPlayTime());
        holder.setShowMultiSelection(enableMultiSelection && multiSelectionMode);
        holder.setShowDuration(showDuration);
        if (enableMultiSelection && multiSelectionMode) {
            int index = checkedData.indexOf(position);
            holder.setSelectionSort(mData.get(position).isChecked(), index + 1);
        }
    }

    @Override
    public void setNewData(List<VideoRecordBean> data) {
        // Moves the selection to the record with the same id in the new data so the live tag
        // survives a refresh; a record without an id keeps its position.
        if (data != null && selectedIndex >= 0 && selectedIndex < getItemCount()
                && mData.get(selectedIndex).getId() != null) {
            String playingId = mData.get(selectedIndex).getId();
            selectedIndex = -1;
            // A linear scan where the first record with a matching id wins. When nothing matches,
            // selectedIndex stays -1 and nothing is marked playing.
            for (int i = 0; i < data.size(); i++) {
                if (playingId.equals(data.get(i).getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // An index kept for a record without an id is reused only if it fits the new list.
        // Example: selectedIndex 3 with new data of size 5 marks data.get(3) as playing; with size
        // 2 nothing is marked, yet selectedIndex stays 3. A null list leaves selectedIndex
        // untouched and is passed to the superclass as is.
        if (data != null && selectedIndex >= 0 && selectedIndex < data.size()) {
            data.get(selectedIndex).setPlaying(true);
        }
        super.setNewData(data);
    }

    public void setMultiSelectionMode(boolean multiSelectionMode) {
        // Returns early when the mode is unchanged, so repeat calls send no notifications.
        if (this.multiSelectionMode == multiSelectionMode) return;
        this.multiSelectionMode = multiSelectionMode;
        // Turning the mode off unchecks every bean and empties the order, so the next session
        // starts its numbering at 1.
        if (!multiSelectionMode) {
            for (VideoRecordBean item : mData) {
                item.setChecked(false);
            }
            checkedData.clear();
        }
        // A range change with no payload makes every cell go through a full bind.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Returns the first record whose id equals the argument. A null argument never matches,
     * because equals(null) is false, so the result is null.
     */
    public VideoRecordBean findItemById(String id) {
        for (VideoRecordBean data : mData) {
            if (data.getId() != null && data.getId().equals(id)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Same matching as findItemById but through getItem; returns -1 when no record matches.
     */
    public int getSelectedIndexById(String id) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null && getItem(i).getId() != null) {
                if (getItem(i).getId().equals(id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void setSelectedItem(String id) {
        // An unknown id gives -1, which clears the playing item without selecting a new one.
        setSelectedIndex(getSelectedIndexById(id));
    }

    /**
     * Unlike a tap, this has no equality check and no listener call. Passing the current index
     * clears and then sets the same item, so its cell is notified twice.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
            mData.get(selectedIndex).setPlaying(false);
            notifyItemChanged(selectedIndex, false);
        }
        selectedIndex = index;
        if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
            mData.get(selectedIndex).setPlaying(true);
            notifyItemChanged(selectedIndex, true);
        }
    }

    /**
     * Out-of-range indexes are ignored. Only the bean changes; no cell is notified.
     */
    public void changePublicState(int index, boolean isPublic) {
        if (index >= 0 && index < mData.size()) {
            mData.get(index).setPublic(isPublic);
        }
    }

    public boolean isEnableMultiSelection() {
        return enableMultiSelection;
    }

    public boolean isMultiSelectionMode() {
        return multiSelectionMode;
    }

    public boolean isShowDuration() {
        return showDuration;
    }

    /**
     * Sends no notification and does not reset multiSelectionMode. While the feature is disabled,
     * clicks and binds treat the mode as off even though the flag itself stays set.
     */
    public void setEnableMultiSelection(boolean enableMultiSelection) {
        this.enableMultiSelection = enableMultiSelection;
    }

    public void setOnItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * All sizing and margin setup happens once per holder in the constructor; the setters below
     * only change content and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        StyleNumbers style = StyleNumbers.I();

        ImageView ivCover;
        LinearLayout llLive;
        TextView tvTitle;
        CheckedTextView tvSelectSort;
        TextView tvDuration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            MethodBean.setMargin(ivCover, -1, style.DP_120, 0,
                    0, 0, 0, true);
            // The cast requires res_bg_video_cover_gray to inflate as a GradientDrawable. Its
            // corners are rounded with the same DP_8 radius that setCover applies to the loaded
            // image.
            GradientDrawable cover = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.res_bg_video_cover_gray);
            if (cover != null) {
                cover.setBounds(0, 0, ivCover.getWidth(), ivCover.getHeight());
                cover.setCornerRadius(style.DP_8);
            }
            ivCover.setBackground(cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            MethodBean.setTextViewSize_26(tvTitle);
            MethodBean.setMargin(tvTitle, 0, -2, 0,
                    style.DP_8, 0, 0, true);
            llLive = itemView.findViewById(R.id.ll_live);
            MethodBean.setLayoutSize(llLive, style.DP_43, style.DP_18);
            ImageView ivLive = itemView.findViewById(R.id.iv_live);
            MethodBean.setLayoutSize(ivLive, style.DP_8, style.DP_8);
            // The animated live icon is loaded once per holder, and setShowLiveTag then only
            // toggles the visibility of its container.
            GlideApp.with(ivLive).asGif()
                    .load(R.drawable.icon_live).into(ivLive);
            TextView tvLive = itemView.findViewById(R.id.tv_live);
            MethodBean.setTextViewSize_20(tvLive);
            MethodBean.setMargin(tvLive, style.DP_4, 0, 0, 0);
            tvSelectSort = itemView.findViewById(R.id.tv_select_sort);
            MethodBean.setTextViewSize_24(tvSelectSort);
            MethodBean.setMargin(tvSelectSort, style.DP_18, style.DP_18,
                    style.DP_5, style.DP_5, 0, 0, true);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            MethodBean.setTextViewSize_24(tvDuration);
            tvDuration.setPadding(style.DP_6, style.DP_2, style.DP_6, style.DP_2);
            MethodBean.setMargin(tvDuration, 0, 0, style.DP_5, style.DP_5);
        }

        public void setCover(String imageUrl) {
            Drawable placeholder = ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.placeholder_logo);
            if (placeholder != null) {
                // The placeholder's bounds are set to DP_48 before Glide receives it. The loaded
                // image is centre-cropped with corners rounded by DP_8.
                placeholder.setBounds(0,0,style.DP_48,style.DP_48);
            }
            GlideApp.with(ivCover).load(imageUrl)
                    .centerCropRounded(style.DP_8)
                    .placeholder(placeholder)
                    .into(ivCover);
        }

        public void setShowLiveTag(boolean playing) {
            if (llLive != null) {
                llLive.setVisibility(playing ? View.VISIBLE : View.GONE);
            }
        }

        public void setTitle(String title) {
            // A null title is shown as empty text.
            tvTitle.setText(title == null ? "" : title);
        }

        public void setShowDuration(boolean show) {
            tvDuration.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setDuration(String duration) {
            // A null duration is shown as "00:00".
            if (duration == null) duration = "00:00";
            tvDuration.setText(duration);
        }

        public void setShowMultiSelection(boolean show) {
            tvSelectSort.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setSelectionSort(boolean checked, int sort) {
            // Any number of 0 or less shows empty text. For example, an unchecked position arrives
            // as 0 and leaves a blank badge, while the first checked position arrives as 1.
            tvSelectSort.setText(sort <= 0 ? "" : String.valueOf(sort));
            tvSelectSort.setChecked(checked);
        }
    }
}
