/*
 * Keeps the rounds in a list that setNewData replaces and updateRoundInfo edits in place, always
 * at the last entry. Each row's text is rebuilt on bind from its bean, so a changed score or
 * result shows once notifyItemChanged or setNewData runs.
 */
package com.vallerel.scoreboard.ringmatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounds of a ring match, one row each: round number, "home score - score away", and the result
 * (the winner's name, a draw, or "进行中" while the round is not finished).
 */
public class RingMatchRecyclerAdapter extends RecyclerView.Adapter<RingMatchRecyclerAdapter.ViewHolder> {

    private final List<MatchListDataBean> mData = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_ring_match_round, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatchListDataBean bean = mData.get(position);
        // The round number comes from the row position, not from the bean, so the list must be in
        // round order. Example: position 0 shows 第1轮.
        holder.tvRound.setText("第" + (position + 1) + "轮");
        // Null team names become empty strings, so the score line and the result never contain
        // "null".
        String home = bean.getHomeTeamName() == null ? "" : bean.getHomeTeamName();
        String away = bean.getAwayTeamName() == null ? "" : bean.getAwayTeamName();
        // Example: home A scoring 2 against away B scoring 1 shows "A  2 - 1  B".
        holder.tvScore.setText(home + "  " + bean.getHomeScoreAll() + " - " + bean.getAwayScoreAll() + "  " + away);
        String result;
        // Match status 0 means the round has not been finished (see RingMatchDialog).
        if (bean.getMatchStatus() == 0) {
            result = "进行中";
        } else if (bean.getHomeScoreAll() > bean.getAwayScoreAll()) {
            result = home + "胜";
        } else if (bean.getHomeScoreAll() < bean.getAwayScoreAll()) {
            result = away + "胜";
        } else {
            result = "平局";
        }
        holder.tvResult.setText(result);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<MatchListDataBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    /**
     * The latest round, or null when there is none.
     */
    public MatchListDataBean getLast() {
        return mData.isEmpty() ? null : mData.get(mData.size() - 1);
    }

    /**
     * Writes the teams chosen in the editor into the latest round.
     */
    public void updateRoundInfo(String homeId, String homeName, String awayId, String awayName) {
        MatchListDataBean last = getLast();
        // With no rounds there is nothing to update.
        if (last == null) {
            return;
        }
        last.setHomeTeamID(homeId);
        last.setHomeTeamName(homeName);
        last.setAwayTeamID(awayId);
        last.setAwayTeamName(awayName);
        // Only the last row is redrawn, because only that bean changed.
        notifyItemChanged(mData.size() - 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRound;
        final TextView tvScore;
        final TextView tvResult;

        ViewHolder(View itemView) {
            super(itemView);
            tvRound = itemView.findViewById(R.id.tv_round);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvResult = itemView.findViewById(R.id.tv_result);
            MethodBean.setTextViewSize_22(tvRound);
            MethodBean.setTextViewSize_22(tvScore);
            MethodBean.setTextViewSize_22(tvResult);
        }
    }
}
