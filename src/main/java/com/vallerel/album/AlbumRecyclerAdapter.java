/*
 * Shows a RecyclerView of albums with one fixed "new album" header cell before the album list,
 * drawn either as small rows or as big cards depending on the itemType chosen at construction.
 * getItemViewType returns 0 for the header and itemType for every other position, and
 * onCreateViewHolder switches on that value to build a SmallItemHolder, BigItemHolder or
 * HeaderHolder. onBindViewHolder fills only album cells, through the setters shared by ItemHolder.
 * Adapter positions are shifted by headerCount wherever data is read, so adapter position 1 is
 * mData index 0. Listener fields are read at click time, so listeners can be set after the views
 * are created.
 */
package com.vallerel.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of leading header cells. getItemCount adds it and getItem subtracts it, so 5 albums
     * give 6 adapter positions and position 1 maps to mData index 0.
     */
    private static final int headerCount = 1;
    /**
     * View type 0 is taken by the header in getItemViewType, so these values must stay non-zero
     * and differ from it.
     */
    public static final int ITEM_TYPE_SMALL = 2, ITEM_TYPE_BIG = 3;

    /**
     * The adapter owns this list. setNewData and addData copy the caller's elements into it rather
     * than keeping the caller's list.
     */
    private final List<AlbumInfoBean> mData;
    /**
     * Column width for the big layout, computed once from the screen width. For example, a 1080 px
     * screen with DP_32 at 96 px gives (1080 - 96) / 2 = 492 px per cell.
     */
    private final int itemMaxWidth;
    //列表类型，小列表和大列表。默认为大列表。
    private int itemType;

    public AlbumRecyclerAdapter() {
        // Defaults to the big card layout.
        this(ITEM_TYPE_BIG);
    }

    public AlbumRecyclerAdapter(int itemType) {
        this.itemType = itemType;
        mData = new ArrayList<>();
        // Reads CommonAppConfig.appContext, so that context must already be set when the adapter
        // is constructed.
        itemMaxWidth = (CommonAppConfig.appContext.getResources().getDisplayMetrics().widthPixels - StyleNumbers.I().DP_32) / 2;
    }

    /**
     * The header layout is chosen from the adapter's itemType, not from viewType, because the
     * header always arrives as type 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The small branch returns directly, so it never reaches the shared holder variable
            // below.
            case ITEM_TYPE_SMALL:
                //小列表style。
                SmallItemHolder smallHolder = new SmallItemHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.res_album_item_collections_small, parent, false));
                smallHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The position is read when the click happens, so it still matches
                            // after inserts or removals. If the holder is no longer attached,
                            // getAdapterPosition gives -1 and getItem returns null for it.
                            onItemClickListener.onItemClicked(AlbumRecyclerAdapter.this, getItem(smallHolder.getAdapterPosition()), smallHolder.getAdapterPosition());
                        }
                    }
                });
                return smallHolder;
            case ITEM_TYPE_BIG:
                //大列表style。
                BigItemHolder itemHolder = new BigItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_album_item_collections, parent, false));
                holder = itemHolder;
                // Big cards are fixed to one column's width, and the cover is made itemMaxWidth
                // tall, so each cover is a square as wide as the column.
                MethodBean.setLayoutSize(itemHolder.itemView, itemMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                MethodBean.setLayoutSize(itemHolder.ivCover, ViewGroup.LayoutParams.MATCH_PARENT, itemMaxWidth);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClicked(AlbumRecyclerAdapter.this, getItem(itemHolder.getAdapterPosition()), itemHolder.getAdapterPosition());
                        }
                    }
                });
                break;
            // This branch handles view type 0, the header.
            default:
                int layoutId;
                if (itemType == ITEM_TYPE_SMALL) {
                    layoutId = R.layout.res_album_item_header_small;
                } else {
                    layoutId = R.layout.res_album_item_header;
                }
                HeaderHolder headerHolder = new HeaderHolder(LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false), itemType);
                // llContent is only looked up by HeaderHolder in big mode, so this guard also
                // avoids resizing a null view. The square size makes the header match a big card.
                if (itemType == ITEM_TYPE_BIG) {
                    MethodBean.setLayoutSize(headerHolder.llContent, itemMaxWidth, itemMaxWidth);
                }
                headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHeaderClickListener != null) {
                            onHeaderClickListener.onHeaderClicked();
                        }
                    }
                });
                holder = headerHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind.
        if (getItemViewType(position) == 0) {
            return;
        }
        // The cast holds because every non-header view type builds a Small or Big holder, and both
        // extend ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.setState(getItem(position).getPublicType());
        itemHolder.setCover(getItem(position).getTitleImg());
        itemHolder.setName(getItem(position).getName());
        itemHolder.setCount(getItem(position).getAlbumItemCount());
    }

    @Override
    public int getItemCount() {
        // The header is counted even when there are no albums, so the list always shows at least
        // the header cell.
        return headerCount + mData.size();
    }

    /**
     * Replaces all albums and redraws everything. A null list simply empties the adapter.
     */
    public void setNewData(List<AlbumInfoBean> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<AlbumInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            // originCount already includes the header, so it is the adapter position of the first
            // new album. For example, 4 albums give a count of 5, and 3 added albums are inserted
            // at positions 5 to 7.
            int originCount = getItemCount();
            mData.addAll(list);
            notifyItemRangeInserted(originCount, list.size());
        }
    }

    /**
     * Converts an adapter position to a data index. The header, negative positions and positions
     * past the end all return null instead of throwing.
     */
    public AlbumInfoBean getItem(int position) {
        position = position - headerCount;
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * With false, the data is dropped silently. The RecyclerView keeps its old item count until
     * some notify call follows.
     */
    public void clearData(boolean notifyDataSetChanged) {
        mData.clear();
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return 0;
        } else {
            return itemType;
        }
    }

    private OnHeaderClickListener onHeaderClickListener;

    public OnHeaderClickListener getOnHeaderClickListener() {
        return onHeaderClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Common setter contract that lets onBindViewHolder fill small and big cells the same way.
     */
    static abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public abstract void setName(String str);

        public abstract void setCover(String str);

        public abstract void setCount(int count);

        public abstract void setState(int state);

    }

    //items实现
    static class BigItemHolder extends ItemHolder {

        ImageView ivCover;
        TextView tvName;
        TextView tvCount;
        TextView tvState;
        StyleNumbers style = StyleNumbers.I();

        /**
         * Text sizes and margins are applied in code on top of the inflated layout, scaled through
         * StyleNumbers.
         */
        public BigItemHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_28(tvName);
            MethodBean.setMargin(tvName, 0, style.DP_5, 0, 0);
            LinearLayout llBottom = itemView.findViewById(R.id.ll_bottom);
            MethodBean.setMargin(llBottom, 0, style.DP_4, 0, 0);
            tvCount = itemView.findViewById(R.id.tv_count);
            MethodBean.setTextViewSize_24(tvCount);
            tvState = itemView.findViewById(R.id.tv_state);
            MethodBean.setTextViewSize_24(tvState);
            MethodBean.setMargin(tvState, style.DP_8, 0, 0, 0);
        }

        @Override
        public void setCover(String cover) {
            // Shows the placeholder drawable until the cover URL loads, then crops the image into
            // rounded corners of DP_4.
            GlideApp.with(itemView).load(cover).placeholder(R.drawable.res_album_ic_cover_placeholder).
                    centerCropRounded(style.DP_4).into(ivCover);
        }

        @Override
        public void setName(String name) {
            tvName.setText(name == null ? "" : name);
        }

        @Override
        public void setCount(int count) {
            // Appends the unit 张 to the picture count, so 12 shows as 12张.
            tvCount.setText(count + "张");
        }

        @Override
        public void setState(int state) {
            // The visibility label comes from Album.PublicState for the album's public type value.
            tvState.setText(Album.PublicState.getName(state));
        }


    }

    //小列表实现
    static class SmallItemHolder extends ItemHolder {

        ImageView ivCover;
        StyleNumbers style = StyleNumbers.I();
        TextView tvCount;
        TextView tvName;
        TextView tvState;

        public SmallItemHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            // Small rows use a fixed DP_64 square cover instead of the column-derived size.
            MethodBean.setLayoutSize(ivCover, style.DP_64, style.DP_64);
            tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_30(tvName);
            MethodBean.setMargin(tvName, style.DP_13, 0, 0, 0);
            tvCount = itemView.findViewById(R.id.tv_count);
            MethodBean.setTextViewSize_22(tvCount);
            tvState = itemView.findViewById(R.id.tv_state);
            MethodBean.setTextViewSize_22(tvState);
            MethodBean.setMargin(tvState, style.DP_11, 0, 0, 0);
        }

        @Override
        public void setCover(String cover) {
            GlideApp.with(itemView).load(cover).placeholder(R.drawable.res_album_ic_cover_placeholder).
                    centerCropRounded(style.DP_4).into(ivCover);
        }

        @Override
        public void setName(String str) {
            tvName.setText(str == null ? "" : str);
        }

        @Override
        public void setCount(int count) {
            tvCount.setText(count + "张");
        }

        @Override
        public void setState(int state) {
            tvState.setText(Album.PublicState.getName(state));
        }
    }

    //去除列表头部布局点击响应后剩下的纯头部布局
    static class HeaderHolder extends RecyclerView.ViewHolder {

        LinearLayout llContent;
        StyleNumbers style = StyleNumbers.I();

        /**
         * Looks up and styles different child views for each mode. llContent is assigned only in
         * the big branch, so it stays null in small mode.
         */
        public HeaderHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == ITEM_TYPE_SMALL) {
                ImageView ivAdd = itemView.findViewById(R.id.iv_add);
                MethodBean.setMargin(ivAdd, style.DP_64, style.DP_64, 0, 0, 0, 0, true);
                TextView tvNewAlbum = itemView.findViewById(R.id.tv_new_album);
                MethodBean.setTextViewSize_30(tvNewAlbum);
                MethodBean.setMargin(tvNewAlbum, style.DP_13, 0, 0, 0);
            } else {
                llContent = itemView.findViewById(R.id.ll_content);
                ImageView ivAdd = itemView.findViewById(R.id.iv_add);
                MethodBean.setMargin(ivAdd, style.DP_34, style.DP_34, 0, 0, 0, 0, true);
                TextView tvNewAlbum = itemView.findViewById(R.id.tv_new_album);
                MethodBean.setTextViewSize_28(tvNewAlbum);
                MethodBean.setMargin(tvNewAlbum, 0, style.DP_8, 0, 0);
            }
        }
    }


    /**
     * Fired by any tap on the header cell.
     */
    public interface OnHeaderClickListener {
        void onHeaderClicked();
    }

    /**
     * album is whatever getItem returns for the clicked position, so it can be null if that
     * position is no longer valid.
     */
    public interface OnItemClickListener {
        void onItemClicked(AlbumRecyclerAdapter adapter, AlbumInfoBean album, int position);
    }
}
