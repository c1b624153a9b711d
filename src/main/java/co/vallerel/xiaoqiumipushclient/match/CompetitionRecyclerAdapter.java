/*
 * Holds its own list of CompetitionInfoBean rows and binds each one to the item_competition layout
 * through ViewHolder. Callers replace, append or clear the rows with setNewData, addData and
 * clearData, while updateItemState changes a season's state inside the beans and redraws the rows
 * it touched. When binding, a missing competition or season gives blank text, the UNKNOWN state
 * and the placeholder logo. Taps go to whichever listener is set when the tap happens, and carry
 * the bean and position captured when the row was bound.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.constants.CompetitionState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.utils.CompetitionStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's competitions: logo, name, season state, sport and dates, and the team and
 * player counts of the current season. A row tap and its "more" button report through the
 * listeners.
 */
public class CompetitionRecyclerAdapter extends RecyclerView.Adapter<CompetitionRecyclerAdapter.ViewHolder> {

    /**
     * Entries are copied in by setNewData and addData, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<CompetitionInfoBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CompetitionInfoBean bean = mData.get(position);
        // Captured for the two click lambdas below, which report the position the row had at this
        // bind.
        final int finalPosition = position;
        Context context = holder.itemView.getContext();
        CompetitionInfoBean.Competition competition = bean.getCompetition();
        CompetitionInfoBean.Season season = bean.getSeason();

        holder.tvName.setText(competition == null ? "" : competition.getName());
        String sport = competition == null ? "" : MatchType.getTypeName(competition.getSportType());
        String dates = season == null ? "" : joinDates(season.getStartDate(), season.getEndDate());
        // The sport name and the dates are joined by two spaces; when there are no dates only the
        // sport name shows, with no trailing spaces.
        holder.tvInfo.setText(dates.isEmpty() ? sport : sport + "  " + dates);
        if (season != null) {
            // The team and player counts are formatted through string resources and joined by two
            // spaces; without a season the text is cleared, so a recycled row does not keep
            // another competition's counts.
            holder.tvCount.setText(context.getString(R.string.res_comp_teams_num, season.getTeamCount())
                    + "  " + context.getString(R.string.res_comp_player_num, season.getPlayerCount()));
        } else {
            holder.tvCount.setText("");
        }
        // A missing season maps to UNKNOWN, so the state label still gets a text, an icon and a
        // background.
        setState(holder, season == null ? CompetitionState.UNKNOWN : season.getState());
        // Loading into the recycled ImageView replaces that view's earlier request; the
        // placeholder shows until the logo is ready.
        GlideApp.with(holder.ivLogo)
                .load(season == null ? null : season.getCompetitionLogo())
                .placeholder(R.drawable.res_default_competition_logo)
                .into(holder.ivLogo);

        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(this, bean, finalPosition);
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            if (onMoreButtonClickListener != null) {
                onMoreButtonClickListener.onMoreButtonClicked(this, v, bean, finalPosition);
            }
        });
    }

    /**
     * Examples: ("a", "b") gives "a ~ b", ("", "b") gives "b", ("a", null) gives "a", and (null,
     * null) gives "".
     */
    private static String joinDates(String start, String end) {
        if (start == null || start.isEmpty()) {
            return end == null ? "" : end;
        }
        return end == null || end.isEmpty() ? start : start + " ~ " + end;
    }

    /**
     * setCompoundDrawables draws the icon at the bounds it already has, so getStateIcon must
     * return the icon with its bounds set or it will not appear.
     */
    private static void setState(ViewHolder holder, int state) {
        holder.tvState.setText(CompetitionState.getCurrentStatusName(state));
        holder.tvState.setCompoundDrawables(CompetitionStateUtil.getStateIcon(holder.itemView.getContext(), state), null, null, null);
        holder.tvState.setBackground(CompetitionStateUtil.getStateBackground(state));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<CompetitionInfoBean> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CompetitionInfoBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The old size is the first new index; with 10 rows and 5 added, positions 10 to 14 are
        // reported as inserted.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * With notify false the RecyclerView is not told that the rows are gone, so the caller is left
     * to notify, for example through setNewData.
     */
    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Shows a new season state on the rows of that competition. */
    public void updateItemState(String compId, int state) {
        // The loop does not stop at the first match, so every row of that competition is updated;
        // a null compId matches no row, and rows without a season or competition are skipped.
        for (int i = 0; i < mData.size(); i++) {
            CompetitionInfoBean bean = mData.get(i);
            if (bean.getSeason() != null && bean.getCompetition() != null
                    && compId != null && compId.equals(bean.getCompetition().getCompetitionID())) {
                // The state is written into the bean itself, so anyone holding the same bean sees
                // the change.
                bean.getSeason().setState(state);
                notifyItemChanged(i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(CompetitionRecyclerAdapter adapter, CompetitionInfoBean bean, int position);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonClicked(CompetitionRecyclerAdapter adapter, View view, CompetitionInfoBean bean, int position);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivLogo;
        final TextView tvName;
        final TextView tvState;
        final TextView tvInfo;
        final TextView tvCount;
        final View ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvState = itemView.findViewById(R.id.tv_state);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvCount = itemView.findViewById(R.id.tv_count);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }
}
