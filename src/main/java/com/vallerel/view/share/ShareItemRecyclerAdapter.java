/*
 * RecyclerView adapter that shows XqmShareType entries as icon-and-title rows inflated from
 * res_item_share. Taps are passed to OnItemClickListener with the tapped item and its position.
 * The backing list mData is changed here through setData, addData and changeBlockItem, and each of
 * them sends the matching notify call. getData hands out that same list object. One text color
 * applies to every row, and changing it rebinds all rows.
 */
package com.vallerel.view.share;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemRecyclerAdapter extends RecyclerView.Adapter<ShareItemRecyclerAdapter.ViewHolder> {

    /**
     * Never null after construction; a list given to the constructor is used as is, not copied, so
     * the caller and the adapter share it.
     */
    private List<XqmShareType> mData;
    private int itemTextColor;
    private OnItemClickListener onItemClickListener;

    public ShareItemRecyclerAdapter(){
        this(new ArrayList<>());
    }

    public ShareItemRecyclerAdapter(List<XqmShareType> mData) {
        this.mData = mData;
        if (mData == null){
            this.mData = new ArrayList<>();
        }
        // Default title color applied to every row in onBindViewHolder until setItemTextColor
        // replaces it.
        itemTextColor = Color.parseColor("#707070");
    }

    @Override
    public ShareItemRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareItemRecyclerAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.res_item_share,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(ShareItemRecyclerAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).title);
        // icon is a drawable resource id, resolved against the row's own context each time the row
        // is bound.
        holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), mData.get(position).icon));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPosition = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && clickedPosition != RecyclerView.NO_POSITION) {
                    // Reads the position at click time, not the bind-time position, so moved rows
                    // report their current item. A row with no bound position returns NO_POSITION
                    // and the click is ignored.
                    onItemClickListener.onItemClicked(mData.get(clickedPosition),clickedPosition);
                }
            }
        });
        holder.setTextColor(itemTextColor);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 设置item的颜色
     */
    public void setItemTextColor(int itemTextColor) {
        // Rebinds all rows only when the color actually differs; setting the same value twice
        // gives a single refresh.
        boolean isDataChanged = itemTextColor != this.itemTextColor;
        this.itemTextColor = itemTextColor;
        if (isDataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     *  设置数据
     */
    public void setData(List<XqmShareType> data){
        // Copies the input first because it may be mData itself, as returned by getData, and
        // clearing mData would then empty the source before addAll reads it; null or empty input
        // leaves the adapter empty.
        List<XqmShareType> newData = data == null ? null : new ArrayList<>(data);
        mData.clear();
        if (newData != null && !newData.isEmpty()) {
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     *  添加数据
     */
    public void addData(List<XqmShareType> data){
        if (data != null && !data.isEmpty()) {
            // Takes the size before adding so the insert notice starts at the first new row; for
            // example, 5 existing rows plus 2 new ones notify positions 5 and 6.
            int positionStart = getItemCount();
            mData.addAll(data);
            notifyItemRangeInserted(positionStart,data.size());
        }
    }

    /**
     * 是否要屏蔽视频分享icon替换，被屏蔽的视频更换为 取消屏蔽icon
     */
    public void changeBlockItem(XqmShareType replaceData){
        // Replaces only the first BLOCK or UNBLOCK entry with replaceData and refreshes just that
        // row; if the list has neither, nothing changes and nothing is notified.
        int index = 0;
        for (XqmShareType value : mData) {
            if (value == XqmShareType.BLOCK || value == XqmShareType.UNBLOCK) {
                mData.set(index, replaceData);
                notifyItemChanged(index);
                break;
            }
            index ++;
        }
    }

    /**
     * Returns the live backing list, so edits made through it need a notify call before the rows
     * show them.
     */
    public List<XqmShareType> getData(){
        return mData;
    }

    /**
     * Size, text size and margin from StyleNumbers are applied once when the holder is created, so
     * recycled rows keep them without work at bind time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final StyleNumbers style = StyleNumbers.I();
        private final ImageView ivIcon;
        private final TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            MethodBean.setLayoutSize(ivIcon,style.DP_50,style.DP_50);
            MethodBean.setTextViewSize_22(tvTitle);
            MethodBean.setMargin(tvTitle,0,style.DP_10,0,0);
        }

        public void setTextColor(int color){
            tvTitle.setTextColor(color);
        }

    }
    /**
     * Package-private interface, so listeners can only be written inside this package even though
     * the setter is public.
     */
    interface OnItemClickListener {

        void onItemClicked(XqmShareType item, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
