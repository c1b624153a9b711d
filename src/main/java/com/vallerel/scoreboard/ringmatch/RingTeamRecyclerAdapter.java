/*
 * Backs a RecyclerView that lists teams under sticky group headers. Whole lists come in through
 * setNewData or are appended with addData; both sort mData with the comparator and redraw every
 * row, while clearData empties it with an optional redraw. getHeaderId returns a row's group type,
 * so adjacent rows of one type share a header, and onBindHeaderViewHolder turns that type into a
 * label and decides whether a divider shows. Row clicks pass through get() to the registered
 * OnItemClickListener.
 */
package com.vallerel.scoreboard.ringmatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.LogUtils;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.PlaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Team list with sticky group headers; ring match teams (group type 3) are sorted first.
 */
public class RingTeamRecyclerAdapter extends RecyclerView.Adapter<RingTeamRecyclerAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RingTeamRecyclerAdapter.HeaderViewHolder> {

    /**
     * Receives the clicked team and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClicked(RingTeamBean bean, int seq);
    }

    /**
     * Moves group type 3 ahead of every other type and treats all other pairs as equal. Because
     * Collections.sort is stable, types [1,3,2,3] become [3,3,1,2], with the 1 and 2 rows kept in
     * their incoming order.
     */
    private final Comparator<RingTeamBean> comparator = new Comparator<RingTeamBean>() {
        @Override public int compare(RingTeamBean o1, RingTeamBean o2) {
            if(o1 == null || o2 == null){ return 2; }
            if(o1.getGroupType() == 3 && o2.getGroupType() != 3){
                return -1;
            }

            if(o1.getGroupType() != 3 && o2.getGroupType() == 3){
                return 1;
            }

            return 0;
        }
    };

    /**
     * The only list the adapter reads from; it is sorted again on every setNewData and addData.
     */
    private final List<RingTeamBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_ring_match_team_list, parent, false));
        // The position is read at click time instead of being captured here, because the holder is
        // reused for different rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(onItemClickListener != null){
                    // If the row is no longer laid out, getAdapterPosition gives -1 and get()
                    // returns null, so the listener can receive a null bean with seq -1.
                    onItemClickListener.onItemClicked(get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder drawable is chosen by the team's sport type and shows until Glide has
        // loaded the logo URL.
        holder.setLogo(mData.get(position).getLogo(), PlaceHolder.TeamLogo.get(mData.get(position).getSportType()));
        holder.setName(mData.get(position).getName());
    }

    @Override
    public long getHeaderId(int position) {
        LogUtils.e("HEADER:" + position + " ----------------------------");
        // Adjacent rows with equal group type share one sticky header. Since only type 3 is sorted
        // forward, two separate runs of another type, such as [1,2,1], each get their own header.
        return mData.get(position).getGroupType();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_dialog_choose_ring_team_list_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Group types other than 1 to 4 leave the header label empty.
        String groupName = "";
        int groupId = mData.get(position).getGroupType();
        switch (groupId){
            case 1:
                groupName = "我的球队";
                break;
            case 2:
                groupName = "赛事球队";
                break;
            case 3:
                groupName = "擂台赛球队";
                break;
            case 4:
                groupName = "全网搜索结果";
                break;
        }

        holder.tvGroupName.setText(groupName);
        // The divider shows only when the previous row belongs to a different group, and it never
        // shows above the first row.
        if(position > 0) {
            int previousGroupId = mData.get(position - 1).getGroupType();
            holder.divider.setVisibility(groupId != previousGroupId ? View.VISIBLE : View.GONE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list simply empties the adapter; otherwise the elements are copied into mData, and
     * the passed list itself is not kept.
     */
    public void setNewData(List<RingTeamBean> teams) {
        mData.clear();
        if(teams != null) mData.addAll(teams);
        Collections.sort(mData, comparator);
        notifyDataSetChanged();
    }

    /**
     * With needRefresh false the RecyclerView is not told, so it keeps showing the old rows until
     * the adapter is next notified.
     */
    public void clearData(boolean needRefresh) {
        this.mData.clear();
        if(needRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * After sorting, the new rows may not end up at the end of the list, so every row is redrawn.
     */
    public void addData(List<RingTeamBean> teams) {
        // Null or empty input returns without touching the list or redrawing anything.
        if(teams != null && !teams.isEmpty()) {
            this.mData.addAll(teams);
            Collections.sort(mData, comparator);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions, including -1, return null instead of throwing.
     */
    public RingTeamBean get(int postion) {
        if (postion >= 0 && postion < getItemCount()) {
            return mData.get(postion);
        } else {
            return null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        StyleNumbers style;

        public ViewHolder(View itemView) {
            super(itemView);
            style = StyleNumbers.I();
            MethodBean.setMargin(itemView, style.DP_16, style.DP_9, style.DP_16, style.DP_9);

            ivLogo = itemView.findViewById(R.id.iv_logo);
            MethodBean.setLayoutSize(ivLogo, style.DP_34, style.DP_34);

            tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_28(tvName);
            MethodBean.setMargin(tvName, style.DP_8, 0, 0, 0);
        }

        public void setLogo(String logoUrl, int placeHolder) {
            GlideApp.with(itemView.getContext()).load(logoUrl).placeholder(placeHolder).into(ivLogo);
        }

        public void setName(String name) {
            tvName.setText(name == null ? "" : name);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupName;
        View divider;
        final StyleNumbers style = StyleNumbers.I();

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_26(tvGroupName);
            MethodBean.setMargin(tvGroupName, style.DP_16, style.DP_6, style.DP_16, style.DP_6);

            divider = itemView.findViewById(R.id.v_divider);
            MethodBean.setLayoutSize(divider, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_7);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
