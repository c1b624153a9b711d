/*
 * Shows album pictures in a grid and runs a selection mode in which cells carry a check mark. A
 * long press enters that mode and checks the pressed item. After that, taps post the Integer
 * payload 1, which the partial onBindViewHolder turns into a toggle of the item's flag. String
 * payloads ("editMode", "checkAll", "cancelAll") refresh only the check mark and leave the image
 * alone. checkCount is a running tally shared by the long press, the partial bind, setCheckAllItem
 * and removeItems, and each of these reports it to the OnItemCheckChangedListener. submit appends
 * or replaces data and lets DiffUtil dispatch the changes.
 */
package com.vallerel.album;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.GlideRequest;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.CheckedImageView;

import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicRecyclerAdapter extends RecyclerView.Adapter<AlbumPicRecyclerAdapter.ViewHolder> {

    /**
     * Backing list owned by the adapter; submit, removeItems and clearData replace or mutate it in
     * place.
     */
    private final List<AlbumPictureBean> mData;
    final StyleNumbers style = StyleNumbers.I();

    private boolean editMode = false;
    /**
     * Kept in step with the checked flags on the beans by every path that changes them, rather
     * than recounted.
     */
    private int checkCount = 0;
    private final int itemMaxWidth;

    private OnEditModeChangedListener onEditModeChangedListener;
    private OnItemCheckChangedListener onItemCheckChangedListener;
    private OnImageItemClickListener onImageItemClickListener;

    public AlbumPicRecyclerAdapter(int spanCount) {
        // Screen width minus spanCount + 1 gaps of style.DP_2, split evenly with integer division;
        // e.g. 1080 px, spanCount 3 and a DP_2 of 6 px give (1080 - 24) / 3 = 352.
        itemMaxWidth = (CommonAppConfig.appContext.getResources().getDisplayMetrics().widthPixels - (spanCount + 1) * style.DP_2) / spanCount;
        mData = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_picture_list, parent, false));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Acts only outside edit mode; inside it the long press returns false and is not
                // consumed.
                if (!editMode) {
                    editMode = true;
                    AlbumPictureBean item = getItem(holder.getAdapterPosition());
                    item.setChecked(true);
                    checkCount++;
                    if (onItemCheckChangedListener != null) {
                        onItemCheckChangedListener.onItemCheckChanged(checkCount, false);
                    }
                    // Uses a payload over the whole range so every bound cell shows its check mark
                    // without reloading its image.
                    notifyItemRangeChanged(0, getItemCount(), "editMode");
                    if (onEditModeChangedListener != null) {
                        onEditModeChangedListener.onEditModeChanged(editMode);
                    }
                    return true;
                }
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Does not toggle here; the partial onBindViewHolder flips the flag when it
                    // receives payload 1.
                    notifyItemChanged(holder.getAdapterPosition(), 1);
                } else if (onImageItemClickListener != null) {
                    onImageItemClickListener.onImageItemClicked(holder.ivImage,
                            getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        // Applies itemMaxWidth to each new cell through MethodBean.setLayoutSize, together with
        // -1.
        MethodBean.setLayoutSize(holder.itemView, -1, itemMaxWidth);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // No payload, or a null first one, falls back to a full bind; only the first payload is
        // read.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        Object payload = payloads.get(0);
        if (payload instanceof Integer) {
            int status = (int) payload;
            if (status == 1) {//选中状态改变
                // Example: with 4 of 5 checked, tapping the unchecked item gives checked = true
                // and checkCount 5, so the listener gets (5, true).
                boolean checked = !getItem(position).isChecked();
                checkCount += checked ? 1 : -1;
                getItem(position).setChecked(checked);
                holder.setChecked(checked);
                if (onItemCheckChangedListener != null) {
                    onItemCheckChangedListener.onItemCheckChanged(checkCount, checkCount == getItemCount());
                }
            }
        } else if (payload instanceof String) {
            String tag = (String) payload;
            if ("editMode".equals(tag)) {
                holder.setShowCheck(editMode);
                holder.setChecked(getItem(position).isChecked());
            } else if ("checkAll".equals(tag) || "cancelAll".equals(tag)) {
                holder.setChecked(getItem(position).isChecked());
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Clears flags left over from an earlier edit mode, so recycled or rebound cells show
        // unchecked.
        if (!editMode) {
            getItem(position).setChecked(false);
        }
        // Prefers the thumbnail URL; without it the full URL is loaded, with a 0.2 thumbnail
        // request.
        boolean isThumbUrl = getItem(position).getUrlThumbnail() != null;
        holder.setImageUrl(isThumbUrl ? getItem(position).getUrlThumbnail() : getItem(position).getUrl(), isThumbUrl);
        holder.setShowCheck(editMode);
        holder.setChecked(getItem(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode unchecks everything and reports 0. isAllChecked is then true only for
        // an empty list, where 0 equals the size.
        if (!editMode) {
            setCheckAllItem(false);
            if (onItemCheckChangedListener != null) {
                onItemCheckChangedListener.onItemCheckChanged(0, checkCount == getItemCount());
            }
        }
        // Full rebind, so the full onBindViewHolder hides or shows check marks and resets the
        // flags.
        notifyDataSetChanged();
        if (onEditModeChangedListener != null) {
            onEditModeChangedListener.onEditModeChanged(this.editMode);
        }
    }

    public AlbumPictureBean getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void clearData(boolean isNotifyDataSetChanged) {
        mData.clear();
        // When false, the caller must notify the RecyclerView before it next lays out.
        if (isNotifyDataSetChanged) notifyDataSetChanged();
    }

    public void submit(List<AlbumPictureBean> newItems, boolean removed) {
        // A null list clears the data only when removed is true; otherwise nothing changes.
        if (newItems == null) {
            if (removed) {
                mData.clear();
                notifyDataSetChanged();
            }
            return;
        }
        // Snapshot taken before mutation, because DiffUtil compares this old content against the
        // updated mData.
        List<AlbumPictureBean> oldItems = new ArrayList<>(mData);
        // removed replaces the whole list; otherwise newItems are appended after the existing
        // ones.
        if (removed) {
            mData.clear();
        }
        mData.addAll(newItems);

        // Passing true asks DiffUtil to detect moved items as well.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AlbumPicListDiffCallback(oldItems, mData), true);
        diffResult.dispatchUpdatesTo(AlbumPicRecyclerAdapter.this);
    }

    public void endEditMode() {
        setEditMode(false);
    }

    public void setCheckAll(boolean isCheck) {
        // Sets every flag and checkCount to the size or 0, then rebinds everything fully.
        setCheckAllItem(isCheck);
        notifyDataSetChanged();
        if (onItemCheckChangedListener != null) {
            onItemCheckChangedListener.onItemCheckChanged(checkCount, isCheck);
        }
    }

    /**
     * Collects full URLs, never thumbnails, in list order.
     */
    public List<String> getCheckedItemUrl() {
        List<String> urls = new ArrayList<>();
        for (AlbumPictureBean item : mData) {
            if (item.isChecked()) {
                urls.add(item.getUrl());
            }
        }
        return urls;
    }

    public List<String> getCheckedItemId() {
        List<String> idList = new ArrayList<>();
        for (AlbumPictureBean item : mData) {
            if (item.isChecked()) {
                idList.add(item.getId());
            }
        }
        return idList;
    }

    public void removeItems(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // Builds the surviving items and decrements checkCount once per matched item. Example:
        // checkCount 3 and two matched ids leave 1.
        List<AlbumPictureBean> newList = new ArrayList<>();
        outFor:
        for (AlbumPictureBean item : mData) {
            for (String id : ids) {
                if (id.equals(item.getId())) {
                    checkCount--;
                    continue outFor;
                }
            }
            newList.add(item);
        }
        // Clamped so the count never goes below zero after the decrements.
        checkCount = Math.max(0, checkCount);
        if (onItemCheckChangedListener != null) {
            onItemCheckChangedListener.onItemCheckChanged(checkCount, checkCount == getItemCount());
        }
        // removed = true replaces mData with the survivors and diffs against the old list.
        submit(newList, true);
    }

    private void setCheckAllItem(boolean isCheckAll) {
        for (AlbumPictureBean item : mData) {
            item.setChecked(isCheckAll);
        }
        // After this the tally equals either the full size or zero.
        checkCount = isCheckAll ? getItemCount() : 0;
    }

    public List<AlbumPictureBean> getData() {
        // Returns the live list, so changes made through it are not announced to the RecyclerView.
        return mData;
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setOnEditModeChangedListener(OnEditModeChangedListener onEditModeChangedListener) {
        this.onEditModeChangedListener = onEditModeChangedListener;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    public void setOnItemCheckChangedListener(OnItemCheckChangedListener onItemCheckChangedListener) {
        this.onItemCheckChangedListener = onItemCheckChangedListener;
    }

    public interface OnEditModeChangedListener {
        void onEditModeChanged(boolean editMode);
    }

    public interface OnItemCheckChangedListener {
        /**
         * checkedCount is the running tally; isAllChecked says whether it reached the item count.
         */
        void onItemCheckChanged(int checkedCount, boolean isAllChecked);
    }

    public interface OnImageItemClickListener {
        /**
         * imageView is the cell's ImageView and position the adapter position when tapped.
         */
        void onImageItemClicked(View imageView, AlbumPictureBean item, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        /**
         * Check mark shown only in edit mode; its state mirrors the bean's checked flag.
         */
        CheckedImageView civCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_img);
            civCheck = itemView.findViewById(R.id.civ_check);
            // Sizes and offsets the check mark once per holder, using style.DP_22 and style.DP_7.
            MethodBean.setMargin(civCheck, style.DP_22, style.DP_22, 0, style.DP_7, style.DP_7, 0, true);
        }

        public void setImageUrl(String url, boolean isThumbUrl) {
            // Center-cropped, with a placeholder shown until the image loads.
            GlideRequest<Drawable> builder = GlideApp.with(itemView).load(url)
                    .placeholder(R.drawable.res_album_ic_cover_placeholder).centerCrop();
            if (!isThumbUrl) {
                builder.thumbnail(0.2f);
            }
            builder.into(ivImage);
        }

        public void setShowCheck(boolean showCheck) {
            if (showCheck) {
                civCheck.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden check mark takes no space.
                civCheck.setVisibility(View.GONE);
            }
        }

        public void setChecked(boolean checked) {
            civCheck.setChecked(checked);
        }
    }
}
