/*
 * Binds video record beans to grid rows and runs a multi-selection mode over them. Each row's
 * check box writes its state back into the bean and adjusts checkedCount. setNewData, addData,
 * addItem and removeItem keep that count in step with the checked beans. Check box toggles and
 * leaving selection mode report the running total to ItemCheckChangeListener. Public/private
 * changes and lock loading are sent as notifyItemChanged payloads and handled by the
 * three-argument onBindViewHolder. Lock and remove listeners are copied from the adapter into each
 * ViewHolder on bind, and the holder dispatches them by view id.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.VideoRecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordsRecyclerAdapter extends AbsRecyclerViewAdapter<RecordsRecyclerAdapter.ViewHolder> {
    private MyItemClickListener onItemClickListener;
    private MyItemClickListener onRemoveClickedListener;
    private OnLockButtonClickListener onLockClickedListener;

    private ItemCheckChangeListener itemCheckChangeListener;

    /**
     * Compared with MatchType.ACTIVITY at bind time. Activity rows show the play time string as
     * given and never show a check box.
     */
    private final int sportType;

    private boolean selectionMode = false;
    /**
     * Running count of checked beans. A toggle clamps it so it never drops below zero.
     */
    private int checkedCount = 0;
    /**
     * Payload sent by setShowLockLoading. Its negative value means hide the lock spinner.
     */
    private static final int SHOW_LOCK_LOADING = 8090;

    public RecordsRecyclerAdapter(int sportType) {
        super();
        this.sportType = sportType;
    }

    public RecordsRecyclerAdapter(List<VideoRecordBean> videoList, int sportType) {
        super(videoList);
        this.sportType = sportType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_records, parent, false));

        // Tapping the box only flips it; the change listener below does the bookkeeping.
        mViewHolder.civCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.civCheck.toggle();
            }
        });

        mViewHolder.civCheck.setOnCheckChangedListener(new CheckedImageView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // The position is read at event time because the holder may have been rebound to
                // another bean. A holder without a position, or a flag that already matches the
                // bean, changes nothing and reports nothing.
                int position = mViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION
                        || mData.get(position).isChecked() == isChecked) {
                    return;
                }
                mData.get(position)
                        .setChecked(isChecked);

                // The count follows the box's new state: checking adds one and unchecking removes
                // one.
                checkedCount += mViewHolder.civCheck.isChecked()? 1 : -1;
                checkedCount = Math.max(0, checkedCount);
                if (itemCheckChangeListener != null) {
                    itemCheckChangeListener.onItemCheckChanged(checkedCount);
                }
            }
        });

        mViewHolder.vClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored while selecting, so they never reach the item click
                // listener.
                if (selectionMode)
                    return;

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, mViewHolder.getAdapterPosition());
                }
            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setCover(mData.get(position).getImageUrl());
        holder.setTitle(mData.get(position).getPlayName());

        if (sportType == MatchType.ACTIVITY) {
            // Activity rows take the play time string as is, with null shown as "00:00".
            holder.setVideoTimeStr(mData.get(position).getPlayTime());
            holder.setShowCheckable(false);
        } else {
            // Other rows treat play time as seconds and show the check box only in selection mode.
            holder.setVideoTime(mData.get(position).getPlayTime());
            holder.setShowCheckable(selectionMode);
        }
        // Set on every bind because holders are reused; this also fires the check listener, which
        // ignores a flag that does not change.
        holder.civCheck.setChecked(mData.get(position).isChecked());

        holder.setDate(mData.get(position).getAddDate());
        holder.setPublic(mData.get(position).isPublic());

        holder.setOnLockButtonClickListener(onLockClickedListener);
        holder.setOnRemoveClickedListener(onRemoveClickedListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list, as from notifyItemRangeChanged without a payload, means a full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. A Boolean comes from changePublicState; it redraws
            // the lock from the bean and hides the spinner. An Integer comes from
            // setShowLockLoading.
            Object payload = payloads.get(0);
            if (payload instanceof Boolean) {
                holder.setPublic(mData.get(position).isPublic());
                holder.showChangePublicLoading(false);
            } else if (payload instanceof Integer) {
                // Any other integer leaves the holder as it is.
                switch ((int) payload) {
                    case SHOW_LOCK_LOADING:
                        holder.showChangePublicLoading(true);
                        break;
                    case -SHOW_LOCK_LOADING:
                        holder.showChangePublicLoading(false);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void setNewData(List<VideoRecordBean> videoList) {
        super.setNewData(videoList);
        // Recounted from mData after the base class replaces it, so checks already set in the new
        // beans are counted.
        checkedCount = 0;
        for (VideoRecordBean video : mData) {
            if (video.isChecked()) {
                checkedCount++;
            }
        }
    }

    @Override
    public void addData(List<VideoRecordBean> videoList) {
        super.addData(videoList);
        // Only the added beans are counted, on top of the existing total. A null list adds
        // nothing.
        if (videoList != null) {
            for (VideoRecordBean video : videoList) {
                if (video.isChecked()) {
                    checkedCount++;
                }
            }
        }
    }

    @Override
    public void addItem(VideoRecordBean videoBean) {
        super.addItem(videoBean);
        if (videoBean != null && videoBean.isChecked()) {
            checkedCount++;
        }
    }

    @Override
    public void removeItem(int position) {
        // The bean is read before the base class removes it, since it is gone afterwards. An
        // out-of-range position leaves the count alone.
        if (position >=0 && position < mData.size()
                && mData.get(position).isChecked()) {
            checkedCount--;
        }
        super.removeItem(position);
    }

    /**
     * Builds a new list on each call, in data order, from the beans' own checked flags rather than
     * from checkedCount.
     */
    public List<VideoRecordBean> getAllCheckedVideos() {
        List<VideoRecordBean> checkedVideoList = new ArrayList<>();
        for (VideoRecordBean videoData : mData) {
            if (videoData.isChecked()) {
                checkedVideoList.add(videoData);
            }
        }
        return checkedVideoList;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection clears every check and shown-checker flag, resets the count and
        // reports zero. Entering only marks each bean to show its checker; existing checks stay as
        // they are.
        if (!this.selectionMode) {
            for (VideoRecordBean record : mData) {
                record.setChecked(false);
                record.setShowChecker(false);
            }
            checkedCount = 0;
            if (itemCheckChangeListener != null) {
                itemCheckChangeListener.onItemCheckChanged(0);
            }
        } else {
            for (VideoRecordBean record : mData) {
                record.setShowChecker(true);
            }
        }
        // Notifying without a payload forces a full bind of every row. That bind applies
        // setShowCheckable and the cleared check boxes.
        notifyItemRangeChanged(0, mData.size());
    }

    public void changePublicState(int position, boolean isPublic) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mData.size())
            return;
        mData.get(position).setPublic(isPublic);
        // The Boolean payload selects the partial bind that redraws the lock state.
        notifyItemChanged(position, isPublic);
    }

    public void changePublicState(String videoId, boolean isPublic) {
        if (mData == null || mData.isEmpty() || TextUtils.isEmpty(videoId))
            return;
        // Scans for the first bean with this id. If none matches, position ends at mData.size(),
        // which the int overload rejects, so nothing changes. For example, with three beans and no
        // match, position is 3.
        int position = 0;
        for (VideoRecordBean frontVideo : mData) {
            if (frontVideo != null && videoId.equals(frontVideo.getId())) {
                break;
            }
            position++;
        }

        changePublicState(position, isPublic);
    }

    public void setShowLockLoading(int position, boolean show) {
        // Sends SHOW_LOCK_LOADING to show the spinner or its negative to hide it, without touching
        // the bean.
        notifyItemChanged(position, show? SHOW_LOCK_LOADING : -SHOW_LOCK_LOADING);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setItemCheckChangeListener(ItemCheckChangeListener itemCheckChangeListener) {
        this.itemCheckChangeListener = itemCheckChangeListener;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLockButtonClick(OnLockButtonClickListener listener) {
        onLockClickedListener = listener;
    }

    public void setOnRemoveClickedListener(MyItemClickListener listener) {
        onRemoveClickedListener = listener;
    }

    /**
     * Holds one row's views and sizes them from StyleNumbers dimensions at creation. Lock and
     * remove taps are forwarded to the listeners set on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout flContent;

        StyleNumbers style;
        TextView vClickable;

        ImageView ivCover;
        ImageView ivLayer;

        TextView tvTitle;
        TextView tvVideoTime;
        TextView tvDate;

        CheckedImageView civCheck;

        ProgressBar pbLock;
        ImageView ivLock;
        ImageView ivRemove;
        MyItemClickListener onRemoveClickedListener;
        OnLockButtonClickListener onLockClickedListener;

        public ViewHolder(View itemView) {
            super(itemView);

            style = StyleNumbers.I();

            flContent = itemView.findViewById(R.id.fl_content);
            // Every new holder starts with its content unshifted and the clickable overlay and
            // lock spinner hidden. setShowCheckable and showChangePublicLoading change these
            // later.
            flContent.setTranslationX(0f);

            vClickable = itemView.findViewById(R.id.v_clickable);
            vClickable.setVisibility(View.GONE);
            vClickable.setClickable(true);
            vClickable.setEnabled(true);

            ivCover = itemView.findViewById(R.id.iv_cover);
            MethodBean.setMargin(ivCover,
                    style.DP_153, style.DP_102, style.DP_8,
                    style.DP_12, 0, style.DP_12,
                    true);

            ivLayer = itemView.findViewById(R.id.iv_private_layer);

            tvTitle = itemView.findViewById(R.id.tv_title);
            MethodBean.setTextViewSize_32(tvTitle);
            MethodBean.setMargin(tvTitle, 0,0,
                    style.DP_9,0,
                    style.DP_8, 0,
                    true);

            tvVideoTime = itemView.findViewById(R.id.tv_video_time);
            MethodBean.setTextViewSize_20(tvVideoTime);
            MethodBean.setMargin(tvVideoTime,0,0,style.DP_6,style.DP_6);
            tvVideoTime.setPadding(style.DP_4,0,style.DP_4,0);

            tvDate  = itemView.findViewById(R.id.tv_date);
            MethodBean.setTextViewSize_22(tvDate);

            FrameLayout flSwitchLock = itemView.findViewById(R.id.switcher_lock);
            flSwitchLock.setPadding(style.DP_9, style.DP_9,style.DP_9, style.DP_9);
            MethodBean.setLayoutSize(flSwitchLock, style.DP_32, 0);

            pbLock = itemView.findViewById(R.id.pb_lock);
            pbLock.setVisibility(View.GONE);

            ivLock  = itemView.findViewById(R.id.iv_lock);
            ivLock.setOnClickListener(this);

            ivRemove = itemView.findViewById(R.id.iv_remove);
            MethodBean.setMargin(ivRemove,
                    style.DP_32, style.DP_32, 0,
                    0,0, style.DP_3,
                    true);
            ivRemove.setPadding(style.DP_10,style.DP_10,style.DP_10,style.DP_10);
            ivRemove.setOnClickListener(this);

            civCheck = itemView.findViewById(R.id.civ_check);

            ConstraintLayout clContent = itemView.findViewById(R.id.cl_content);
            MethodBean.setMargin(clContent, style.DP_12,0,style.DP_12,0);
        }

        @Override
        public void onClick(View v) {
            // Both taps report getAdapterPosition at tap time, so the listener gets the row's
            // current position rather than the one it was bound at.
            int viewId = v.getId();
            if (viewId == R.id.iv_lock) {
                if (onLockClickedListener != null) {
                    onLockClickedListener.onLockButtonClick(getAdapterPosition());
                }
            } else if (viewId == R.id.iv_remove) {
                if (onRemoveClickedListener != null) {
                    onRemoveClickedListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        public void setCover(String coverUrl) {
            // Glide loads the cover center-cropped with corners rounded by DP_4, showing the
            // placeholder until the image arrives.
            GlideApp.with(ivCover)
                    .load(coverUrl)
                    .centerCropRounded(style.DP_4)
                    .placeholder(R.drawable.res_img_placeholder)
                    .into(ivCover);
        }

        public void setTitle(String title) {
            tvTitle.setText(title == null? "" : title);
        }

        public void setVideoTime(String videoTime) {
            String videoTimeStr = videoTime;
            // Only a non-empty, all-digit string is parsed, as seconds. For example, "125" becomes
            // 125000 ms for TimeUtils.formatHMs. Anything else shows "00:00".
            if (!TextUtils.isEmpty(videoTimeStr) && TextUtils.isDigitsOnly(videoTime)) {
                videoTimeStr = TimeUtils.formatHMs(Long.parseLong(videoTime) * 1000L);
            } else {
                videoTimeStr = "00:00";
            }
            setVideoTimeStr(videoTimeStr);
        }

        public void setVideoTimeStr(String videoTime) {
            String videoTimeStr = videoTime;
            if (videoTime == null) {
                videoTimeStr = "00:00";
            }
            tvVideoTime.setText(videoTimeStr);
        }

        public void setDate(String date) {
            tvDate.setText(date == null? "" : date);
        }

        public void setPublic(final boolean isPublic) {
            // A private record gets the unavailable icon and a visible covering layer over the
            // cover.
            ivLock.setImageResource(isPublic? R.drawable.res_ic_available : R.drawable.res_ic_unavailable);
            ivLayer.setVisibility(isPublic? View.GONE : View.VISIBLE);
        }

        public void showChangePublicLoading(boolean show) {
            pbLock.setVisibility(show? View.VISIBLE : View.GONE);
        }

        public void setShowCheckable(boolean show) {
            // While selecting, this shifts the content right by DP_42 to make room for the check
            // box and shows the overlay view. Otherwise both are reset.
            int distance = show? style.DP_42 : 0;
            flContent.setTranslationX(distance);
            vClickable.setVisibility(show? View.VISIBLE : View.GONE);
        }

        public void setOnLockButtonClickListener(OnLockButtonClickListener listener) {
            onLockClickedListener = listener;
        }

        public void setOnRemoveClickedListener(MyItemClickListener listener) {
            onRemoveClickedListener = listener;
        }
    }

}
