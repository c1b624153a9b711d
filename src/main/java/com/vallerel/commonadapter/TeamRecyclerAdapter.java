/*
 * Lists teams with a logo, name, area and an optional win/draw/loss record, and passes row clicks
 * on with the team and its adapter position. The nested ViewHolder sizes its views once in its
 * constructor from StyleNumbers values. On each bind the adapter fills the texts, then recomputes
 * the name's maximum width from whether the score view ended up visible. setNewData replaces the
 * contents, addData appends, and showScore decides whether setScore runs during binding.
 */
package com.vallerel.commonadapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.PlaceHolder;

import java.util.ArrayList;
import java.util.List;

public class TeamRecyclerAdapter extends RecyclerView.Adapter<TeamRecyclerAdapter.ViewHolder> {
    private List<MyTeamBean> mData;
    private boolean showScore = true;

    public TeamRecyclerAdapter(List<MyTeamBean> data) {
        this.mData = data;
        // A null argument becomes an empty list, so mData is never null and the other methods need
        // no null checks.
        if (mData == null) mData = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.res_item_my_manage_team, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.setTeamName(mData.get(position).getTeamName());
        // The sport type selects the placeholder shown while the logo loads.
        viewHolder.setTeamLogo(mData.get(position).getTeamLogo(), mData.get(position).getSportType());
        viewHolder.setLocation(mData.get(position).getAreaName());
        // When showScore is false, the score text and visibility are not touched during this bind.
        if (showScore) {
            viewHolder.setScore(mData.get(position).getWin(), mData.get(position).getFlat(), mData.get(position).getLose());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, and NO_POSITION is skipped, which
                // covers a row that was removed or not yet laid out.
                int pos = viewHolder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(
                            mData.get(pos), pos);
                }
            }
        });
        // Must run after setScore, because the width it picks depends on the score view's
        // visibility.
        viewHolder.updateNameWidth();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Dimension values are read from the shared StyleNumbers instance, once per holder.
         */
        StyleNumbers style = StyleNumbers.I();
        ImageView ivLogo;
        TextView tvName;
        TextView tvLocation;
        TextView tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fields are assigned inside the sizing calls; tvScore must be found before its
            // padding is set.
            MethodBean.setLayoutSize(ivLogo = findViewById(R.id.iv_logo), style.DP_44, style.DP_44);
            MethodBean.setMargin(findViewById(R.id.ll_name), style.DP_16, 0, 0, 0);
            MethodBean.setTextViewSize_22(tvScore = findViewById(R.id.tv_score));
            tvScore.setPadding(style.DP_7, 0, style.DP_7, 0);
            MethodBean.setMargin((tvName = findViewById(R.id.tv_name)), 0, 0, style.DP_8,0);
            MethodBean.setTextViewSize_32(tvName);
            // Starting max width is the screen width minus the logo size, margins and fixed
            // spacings; updateNameWidth overwrites it on every bind.
            tvName.setMaxWidth(StyleNumbers.WIDTH - StyleNumbers.I().DP_44 - StyleNumbers.I().DP_16 - StyleNumbers.I().DP_8 - style.DP_70 - style.DP_14 - style.DP_19);

            MethodBean.setTextViewSize_22(tvLocation = findViewById(R.id.tv_location));
            tvLocation.setCompoundDrawablePadding(style.DP_6);
            Drawable location = ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_location_blue);
            // getDrawable can return null, so bounds are set only when a drawable exists;
            // setCompoundDrawables draws only with explicit bounds.
            if (location != null) {
                location.setBounds(0, 0, style.DP_8, style.DP_11);
            }
            tvLocation.setCompoundDrawables(location, null, null, null);
        }

        void setTeamName(String name) {
            tvName.setText(name == null ? "" : name);
        }

        void updateNameWidth() {
            // With no visible score, the name may also take the DP_70 and DP_12 space; when the
            // score is visible, both are subtracted.
            int nameWidth = StyleNumbers.WIDTH - StyleNumbers.I().DP_44 - StyleNumbers.I().DP_16 - style.DP_14 - style.DP_19;
            int width = (tvScore.getVisibility() == View.VISIBLE) ?
                    StyleNumbers.WIDTH - StyleNumbers.I().DP_44 - StyleNumbers.I().DP_16 - StyleNumbers.I().DP_12 - style.DP_70 - style.DP_14 - style.DP_19
                    : nameWidth;
            tvName.setMaxWidth(width);
        }

        void setTeamLogo(String logo, int sport) {
            // The logo is loaded circle-cropped into ivLogo, with a placeholder chosen by sport
            // type.
            GlideApp.with(ivLogo)
                    .load(logo)
                    .circleCrop()
                    .placeholder(PlaceHolder.TeamLogo.get(sport))
                    .into(ivLogo);
        }

        void setLocation(String location) {
            tvLocation.setText(TextUtils.isEmpty(location) ? "" : location);
        }

        void setScore(int win, int flat, int lose) {
            // A 0/0/0 record hides the score entirely; for example, 3, 1, 2 shows "3胜1平2负".
            if (win > 0 || flat > 0 || lose > 0) {
                tvScore.setText(String.format("%d胜%d平%d负", win, flat, lose));
                tvScore.setVisibility(View.VISIBLE);
            } else {
                tvScore.setVisibility(View.GONE);
            }
        }

        <T extends View> T findViewById(int id) {
            // Generic helper, so the view type is inferred at each assignment without casts.
            return itemView.findViewById(id);
        }
    }

    public void setNewData(List<MyTeamBean> datas) {
        // Items are copied into the held list instead of adopting the caller's list.
        mData.clear();
        if (datas != null && !datas.isEmpty()) mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<MyTeamBean> datas) {
        if (datas != null && !datas.isEmpty()) {
            // The inserted range starts at the old size; for example, 10 existing teams plus 5 new
            // ones notifies rows 10–14.
            int size = getItemCount();
            mData.addAll(datas);
            notifyItemRangeInserted(size, datas.size());
        }
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public boolean isShowScore() {
        return this.showScore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setShowScore(boolean showScore) {
        // Applies only to rows bound after this call; no refresh is triggered here.
        this.showScore = showScore;
    }

    public interface OnItemClickListener {
        /** 当子项被点击时回调 */
        void onItemClicked(MyTeamBean team, int adapterPosition);
    }

    /**
     * Set by setOnItemClickListener; while it is null, row clicks do nothing.
     */
    private TeamRecyclerAdapter.OnItemClickListener onItemClickListener;
}
