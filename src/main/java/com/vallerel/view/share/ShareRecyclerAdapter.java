/*
 * RecyclerView adapter that shows ShareBean entries as icon-and-title rows inflated from
 * res_item_share. Each entry brings its own label and ready-made drawable. Taps reach
 * OnItemClickListener with the item and its position. The adapter keeps one backing list, which
 * setData and addData change and then send matching notify calls, and it uses one title color for
 * all rows.
 */
package com.vallerel.view.share;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ViewHolder> {

    /**
     * Never null after construction; a list given to the constructor is used as is and stays
     * shared with the caller.
     */
    private List<ShareBean> mData;
    private int itemTextColor;
    private OnItemClickListener onItemClickListener;

    public ShareRecyclerAdapter(){
        this(new ArrayList<>());
    }

    public ShareRecyclerAdapter(List<ShareBean> mData) {
        this.mData = mData;
        if (mData == null){
            this.mData = new ArrayList<>();
        }
        itemTextColor = Color.parseColor("#707070");
    }

    @Override
    public ShareRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareRecyclerAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.res_item_share,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(ShareRecyclerAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getName());
        // The bean already holds a Drawable, so no resource lookup happens while binding.
        holder.ivIcon.setImageDrawable(mData.get(position).getPic());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // Reads the position at click time; a holder with no adapter position returns
                    // NO_POSITION and the click is ignored.
                    onItemClickListener.onItemClicked(mData.get(adapterPosition),adapterPosition);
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
        // A full rebind happens only when the color actually changes.
        boolean isDataChanged = itemTextColor != this.itemTextColor;
        this.itemTextColor = itemTextColor;
        if (isDataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     *  设置数据
     */
    public void setData(List<ShareBean> data){
        // Copies only when data is mData itself, such as a list from getData, since clear would
        // otherwise empty the source before addAll reads it; null or empty input leaves the
        // adapter empty.
        if (data == mData) data = new ArrayList<>(data);
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     *  添加数据
     */
    public void addData(List<ShareBean> data){
        if (data != null && !data.isEmpty()) {
            // The start index is the size before adding; for example, 4 existing rows plus 3 new
            // ones notify positions 4 to 6.
            int positionStart = getItemCount();
            mData.addAll(data);
            notifyItemRangeInserted(positionStart,data.size());
        }
    }

    /**
     * Returns the live list, so edits made through it need a notify call before they show.
     */
    public List<ShareBean> getData(){
        return mData;
    }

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
     * Package-private, so listeners can only be implemented inside this package.
     */
    interface OnItemClickListener {

        void onItemClicked(ShareBean item, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
