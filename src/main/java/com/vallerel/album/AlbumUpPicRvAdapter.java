/*
 * Shows the pictures the user has picked, followed by one trailing "add photo" footer cell, each
 * cell given a fixed height from the caller. Every cell uses the same layout and ViewHolder.
 * onBindViewHolder switches a holder between picture mode and footer mode, because the footer is
 * always the position equal to mData.size(). Tapping a picture's X removes that picture, and
 * tapping the footer notifies OnAddButtonClickListener. getImages hands back the backing list
 * itself, not a copy.
 */
package com.vallerel.album;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumUpPicRvAdapter extends RecyclerView.Adapter<AlbumUpPicRvAdapter.ViewHolder> {

    /**
     * View type of the footer. Picture cells use type 0, and FOOTER_COUNT is the one extra cell
     * added to the count.
     */
    private static final int FOOTER = 1;
    private static final int FOOTER_COUNT = 1;
    private final List<AlbumPictureBean> mData = new ArrayList<>();
    /**
     * Height applied to every cell, pictures and footer alike.
     */
    private final int itemMaxHeight;
    private static final StyleNumbers style = StyleNumbers.I();

    public AlbumUpPicRvAdapter(int itemMaxHeight) {
        this.itemMaxHeight = itemMaxHeight;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits right after the last picture. With 3 pictures, positions 0 to 2
        // are pictures and position 3 is the footer.
        return position == mData.size() ? FOOTER : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.res_album_item_selected_pictures, parent, false));
        MethodBean.setLayoutSize(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, itemMaxHeight);
        // removeItem's range check ignores the footer position and the -1 returned for a detached
        // holder, so taps there remove nothing.
        holder.ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the footer reacts to a whole-cell tap. Taps on a picture cell are ignored
                // here.
                if (getItemViewType(holder.getAdapterPosition()) == FOOTER) {
                    if (onAddButtonClickListener != null) {
                        onAddButtonClickListener.onAddButtonClicked();
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A holder can be recycled between picture and footer positions. So showAsItem and
        // showAsFooter must each reset the margins, backgrounds, visibility and image the other
        // one sets.
        if (getItemViewType(position) == FOOTER) {
            holder.showAsFooter();
        } else {
            holder.showAsItem(getItem(position).getLocalPath());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + FOOTER_COUNT;
    }

    /**
     * There is no header here, so adapter positions map straight to list indexes. The footer
     * position returns null.
     */
    public AlbumPictureBean getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // The rebinding range starts at the removed index and covers every later cell. For
        // example, removing index 1 from 5 pictures leaves 4, and cells 1 to 4 are rebound: the
        // shifted pictures plus the footer.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size());
    }

    public void addItem(List<AlbumPictureBean> list) {
        // A null list is ignored. An empty list reaches notifyItemRangeInserted with a count of
        // zero.
        if (list == null) {
            return;
        }
        int count = mData.size();
        mData.addAll(list);
        // New pictures are inserted at the old footer position, which pushes the footer to the
        // end.
        notifyItemRangeInserted(count, list.size());
    }

    public void clearData(boolean notifyDataSetChanged) {
        mData.clear();
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list. Changes made through it are not reported to the
     * RecyclerView.
     */
    public List<AlbumPictureBean> getImages() {
        return mData;
    }

    private OnAddButtonClickListener onAddButtonClickListener;

    public void setOnAddButtonClickListener(OnAddButtonClickListener onAddButtonClickListener) {
        this.onAddButtonClickListener = onAddButtonClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivX;
        TextView tvAddPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivX = itemView.findViewById(R.id.iv_x);
            MethodBean.setLayoutSize(ivX, style.DP_32, style.DP_32);
            ivX.setPadding(style.DP_8, style.DP_8, style.DP_8, style.DP_8);
            tvAddPhoto = itemView.findViewById(R.id.tv_add_photo);
            MethodBean.setTextViewSize_24(tvAddPhoto);
            MethodBean.setMargin(tvAddPhoto, 0, style.DP_6, 0, 0);
        }

        public void showAsItem(String imagePath) {
            // Zero margins let the picture fill the cell, undoing the inset set by showAsFooter.
            MethodBean.setMargin(ivImg, 0, 0, 0, 0, 0, 0, true);
            itemView.setBackground(null);
            ivImg.setBackground(null);
            tvAddPhoto.setVisibility(View.GONE);
            ivX.setVisibility(View.VISIBLE);
            // imagePath is a local file path. The placeholder shows until it loads.
            GlideApp.with(itemView).load(imagePath).placeholder(R.drawable.res_album_ic_cover_placeholder).
                    centerCrop().into(ivImg);
        }

        public void showAsFooter() {
            // Insets the add icon inside the grey footer box.
            MethodBean.setMargin(ivImg, style.DP_32, style.DP_32, 0, 0, 0, style.DP_24, true);
            itemView.setBackgroundColor(Color.parseColor("#ECEEF0"));
            // Sets the icon directly. A later showAsItem replaces it through Glide.
            ivImg.setImageResource(R.drawable.res_album_ic_add_photo_alpha);
            tvAddPhoto.setVisibility(View.VISIBLE);
            ivX.setVisibility(View.GONE);
        }
    }

    public interface OnAddButtonClickListener {
        void onAddButtonClicked();
    }
}
