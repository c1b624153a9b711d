/*
 * Builds an editable list of player entries followed by one footer row. The footer's buttons
 * either append a blank entry or hand the whole list to the confirm listener. The constructor
 * seeds one blank PlayerParamBean, and nothing in this adapter removes entries, so at least one
 * editor row appears above the footer. Each editor row is bound with its bean and the sportType
 * fixed at construction.
 */
package com.vallerel.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonbean.PlayerParamBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonvh.PlayerEditorViewHolder;
import com.vallerel.commonvh.PlayerFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/** 球员编辑列表适配器，末尾为底部操作布局 */
public class CreatePlayerRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = 1;
    private final List<PlayerParamBean> mDataList = new ArrayList<>();

    private final Context mContext;
    private final int sportType;

    private OnConfirmClickListener onConfirmClickListener;

    public CreatePlayerRecyclerAdapter(Context context, int sportType) {
        this.mContext = context;
        this.sportType = sportType;
        // Seeded with one blank entry so the form shows an editor row on first display.
        mDataList.add(new PlayerParamBean());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_FOOTER gets the footer layout; every other view type gets a player editor row.
        if (viewType == TYPE_FOOTER) {
            return new PlayerFooterViewHolder(
                    mContext,
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.res_item_add_player_footer, parent, false),
                    parent);
        }
        return new PlayerEditorViewHolder(
                mContext,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_add_team_player, parent, false),
                parent);
    }

    /** 最后一条为底部操作布局 */
    @Override
    public int getItemViewType(int position) {return (position < mDataList.size()) ? 0 : TYPE_FOOTER;}

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // 底部操作布局，确定、添加
            ((PlayerFooterViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_add_one) {
                        // 除底部操作布局之外，尾部插入一个新子项
                        int position = getItemCount() - 1;
                        mDataList.add(position, new PlayerParamBean());
                        notifyItemRangeInserted(position, 1);
                    } else if (v.getId() == R.id.tv_ok && onConfirmClickListener != null) {
                        // 确定
                        onConfirmClickListener.onConfirmClicked(mDataList);
                    }
                }
            });
        } else {
            // 球员信息编辑项
            ((PlayerEditorViewHolder) holder).initData(mDataList.get(position), sportType);
        }
    }

    /** 记得末尾加上底部操作区域项 */
    @Override
    public int getItemCount() {
        // One extra row for the footer; because the constructor adds a bean, the count is at least
        // 2.
        return mDataList.size() + 1;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        // Read only when the confirm button is clicked, so it can be set after binding.
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        /** 当底部确定按钮被点击时回调 */
        void onConfirmClicked(List<PlayerParamBean> data);
    }
}
