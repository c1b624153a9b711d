/*
 * RecyclerView adapter listing the team colour swatches from TeamColor.allLiveTeamColor, where
 * each LiveTeamColorBean holds its own selection flag. A tap leaves the tapped row as the one
 * selected row and redraws at most two rows. setSelected marks rows by colour value from code, and
 * getSelected returns the first selected bean for the caller to read.
 */
package com.vallerel.scoreboard.participate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;

import java.util.ArrayList;
import java.util.List;

public  class TeamColorAdapter extends RecyclerView.Adapter<TeamColorAdapter.ViewHolder> {

    /**
     * Filled once in the constructor and never replaced, so positions map to the same colours
     * throughout.
     */
    private final List<LiveTeamColorBean> mData = new ArrayList<>();

    public TeamColorAdapter() {
        mData.addAll(getColorList());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_clothes_color_horizontal, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and a holder with NO_POSITION is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Every bean is cleared and the last previously selected index is remembered, so
                // only that row and the tapped row are redrawn; tapping the selected row clears it
                // and selects it again.
                int oldChecked = -1;
                int i = 0;
                for (LiveTeamColorBean bean : mData) {
                    if (bean.isSelected()) {
                        oldChecked = i;
                    }
                    bean.setSelected(false);
                    ++i;
                }

                if (oldChecked >= 0) {
                    notifyItemChanged(oldChecked);
                }

                mData.get(pos).setSelected(true);
                notifyItemChanged(pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ivClothes.setImageResource(mData.get(position).getClothRes());
        holder.tvCheckable.setChecked(mData.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the first selected bean, or null when none is selected.
     */
    public LiveTeamColorBean getSelected() {
        for (LiveTeamColorBean bean : mData) {
            if (bean.isSelected()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Marks each bean whose colour value equals color as selected without clearing other beans,
     * redraws the last match and returns its index, or -1 when no bean matches.
     */
    public int setSelected(int color){
        int selectedPosition = -1;
        int i = 0;
        for (LiveTeamColorBean bean : mData) {
            if(bean.getColorValue() == color){
                bean.setSelected(bean.getColorValue() == color);
                selectedPosition = i;
            }
            ++i;
        }
        if(selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        return selectedPosition;
    }

    private List<LiveTeamColorBean> getColorList() {
        return TeamColor.allLiveTeamColor();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView ivClothes;
        private final CheckedTextView tvCheckable;

        private final StyleNumbers style = StyleNumbers.I();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each row is fixed at 30 by 30 dp, with a 3 dp margin on every side of the swatch
            // image.
            MethodBean.setLayoutSize(itemView, style.DP_30, style.DP_30);
            ivClothes = itemView.findViewById(R.id.iv_cloth_color);
            MethodBean.setMargin(ivClothes, style.DP_3, style.DP_3, style.DP_3, style.DP_3);
            tvCheckable = itemView.findViewById(R.id.tv_checkable);
        }
    }

}
