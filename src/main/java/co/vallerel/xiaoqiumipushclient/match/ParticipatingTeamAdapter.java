/*
 * Holds the teams taking part in a match and shows each one as a row with a name and a remove
 * button. Every change to the list, and every change to the home or away team id, re-sorts the
 * list with the comparator so the home team comes first and the away team second. These two rows
 * hide their remove button and show a grey name. Tapping remove drops the row and tells the
 * registered listener.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.MyTeamBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParticipatingTeamAdapter extends RecyclerView.Adapter<ParticipatingTeamAdapter.ParticipatingTeamItemHolder> {


    /**
     * Backing list, sorted by the comparator after every change made through this adapter.
     */
    private final List<MyTeamBean> mData;
    /**
     * Ids that mark the two key teams; a null id matches no team, because equals(null) is false.
     */
    private String homeTeamId;
    private String awayTeamId;
    private OnItemRemoveClickListener onItemRemoveClickListener;
    /**
     * Puts the home team before the away team and both before other teams. Any other pair returns
     * 0, and because Collections.sort is stable those rows keep their order. With home "H" and
     * away "A", the list [X, A, H] sorts to [H, A, X].
     */
    private final Comparator<MyTeamBean> comparator = new Comparator<MyTeamBean>() {
        @Override
        public int compare(MyTeamBean o1, MyTeamBean o2) {
            // A null team id counts as neither the home nor the away team.
            if (o1.getTeamId() == null || o2.getTeamId() == null) {
                // A row is a key row when its id equals either stored id. Key rows sort ahead, so
                // a team with a null id falls behind both key teams.
                boolean o1Key = o1.getTeamId() != null && (o1.getTeamId().equals(homeTeamId) || o1.getTeamId().equals(awayTeamId));
                boolean o2Key = o2.getTeamId() != null && (o2.getTeamId().equals(homeTeamId) || o2.getTeamId().equals(awayTeamId));
                return o1Key == o2Key ? 0 : (o1Key ? -1 : 1);
            }
            // Both ids are non-null here. Home versus away is decided first, then key versus
            // non-key.
            if (o1.getTeamId().equals(homeTeamId) && o2.getTeamId().equals(awayTeamId)) {
                return -1;
            } else if (o1.getTeamId().equals(awayTeamId) && o2.getTeamId().equals(homeTeamId)) {
                return 1;
            } else {
                if (((o1.getTeamId().equals(homeTeamId) || o1.getTeamId().equals(awayTeamId))
                        && !(o2.getTeamId().equals(homeTeamId) || o2.getTeamId().equals(awayTeamId)))) {
                    return -1;
                } else if ((!(o1.getTeamId().equals(homeTeamId) || o1.getTeamId().equals(awayTeamId))
                        && (o2.getTeamId().equals(homeTeamId) || o2.getTeamId().equals(awayTeamId)))) {
                    return 1;
                }
            }

            return 0;
        }
    };

    public ParticipatingTeamAdapter() {
        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public ParticipatingTeamItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ParticipatingTeamItemHolder holder = new ParticipatingTeamItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_participating_team, parent, false));
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the row's position at tap time, not when the holder was
                // created. removeItem ignores -1 (no position).
                removeItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipatingTeamItemHolder holder, int position) {
        holder.setTeamName(mData.get(position).getTeamName());
        // Remove is offered only for teams that are neither home nor away; a team with a null id
        // can always be removed.
        holder.setEnableRemove(!(mData.get(position).getTeamId() != null && (mData.get(position).getTeamId().equals(homeTeamId) || mData.get(position).getTeamId().equals(awayTeamId))));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list with the given items; null or empty input leaves it empty. The list is
     * sorted before the full refresh so rows bind in order.
     */
    public void setNewData(List<MyTeamBean> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        Collections.sort(mData, comparator);
        notifyDataSetChanged();
    }

    /**
     * Adds a team unless it is null or already present, then re-sorts and reports the insert at
     * its sorted place.
     */
    public void addItem(MyTeamBean entity) {
        if (entity == null) {
            return;
        }
        // Duplicates are matched by id, or by name when the id is null or empty.
        if (find(entity) >= 0) {
            return;
        }
        mData.add(entity);
        Collections.sort(mData, comparator);
        // The position is looked up after sorting, because the new team may land before existing
        // rows, for example at 0 when it is the home team.
        int position = find(entity);
        notifyItemInserted(position);
        // Rebinds the inserted row and every row below it: with 4 rows and the insert at 1, this
        // covers rows 1 to 3.
        int rangeCount = mData.size() - position;
        if (rangeCount > 0) {
            notifyItemRangeChanged(position, rangeCount);
        }
    }

    /**
     * Sorts again so the new home team moves to the top, and rebinds every row, because the
     * order and the remove buttons may have changed.
     */
    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
        Collections.sort(mData, comparator);
        notifyItemRangeChanged(0, mData.size());
    }

    /**
     * Works like setHomeTeamId but for the away team, which sorts right after the home team.
     */
    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
        Collections.sort(mData, comparator);
        notifyItemRangeChanged(0, mData.size());
    }

    /**
     * Returns the first index that matches the team, by id when it has a non-empty one and
     * otherwise by name; returns -1 for null or no match.
     */
    private int find(MyTeamBean entity) {
        if (entity == null) {
            return -1;
        }
        if (!TextUtils.isEmpty(entity.getTeamId())) {
            return find(entity.getTeamId());
        } else {
            return findByName(entity.getTeamName());
        }
    }

    private int find(String teamId) {
        int position = -1;
        if (teamId == null) {
            return position;
        }
        // position starts at -1 and steps once per element, so on a match it holds that element's
        // index.
        for (MyTeamBean myTeamBean : mData) {
            position++;
            if (teamId.equals(myTeamBean.getTeamId())) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Same scan as find(String), but it compares names; a null name never matches.
     */
    private int findByName(String teamName) {
        int position = -1;
        if (teamName == null) {
            return position;
        }
        for (MyTeamBean myTeamBean : mData) {
            position++;
            if (teamName.equals(myTeamBean.getTeamName())) {
                return position;
            }
        }
        return -1;
    }

    /**
     * The bounds check drops stale positions such as -1. Rows after the removed one are rebound,
     * then the listener gets the removed team and the index it had.
     */
    private void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            notifyItemRemoved(position);
            MyTeamBean removed = mData.remove(position);
            int rangeCount = mData.size() - position;
            if (rangeCount > 0) {
                notifyItemRangeChanged(position, mData.size() - position);
            }
            if (onItemRemoveClickListener != null) {
                onItemRemoveClickListener.onItemRemoveClicked(removed, position);
            }
        }
    }

    /**
     * Returns the backing list itself, so edits made through it skip sorting and change
     * notifications.
     */
    public List<MyTeamBean> getData() {
        return mData;
    }

    public void setOnItemRemoveClickListener(OnItemRemoveClickListener onItemRemoveClickListener) {
        this.onItemRemoveClickListener = onItemRemoveClickListener;
    }

    /**
     * Row view holder; sizes and margins come from the shared StyleNumbers instance and are
     * applied once, when the row is created.
     */
    static class ParticipatingTeamItemHolder extends RecyclerView.ViewHolder {
        StyleNumbers style;
        private final TextView tvName;
        private final ImageView ivRemove;

        public ParticipatingTeamItemHolder(View itemView) {
            super(itemView);

            style = StyleNumbers.I();

            MethodBean.setLayoutSize(itemView, -1, style.DP_46);

            tvName = itemView.findViewById(R.id.tv_name);
            ivRemove = itemView.findViewById(R.id.iv_remove);

            MethodBean.setTextViewSize_28(tvName);

            MethodBean.setMargin(tvName, 0, 0, style.DP_16, 0);

            MethodBean.setMargin(ivRemove, style.DP_46, -1, 0, 0, 0, 0, true);
            ivRemove.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_16);
        }

        /**
         * Hides the remove icon for key teams and greys their name; each view is checked for null
         * before use.
         */
        public void setEnableRemove(boolean enableRemove) {
            if (ivRemove == null) {
                return;
            }
            ivRemove.setVisibility(enableRemove ? View.VISIBLE : View.GONE);
            if (tvName != null) {
                tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), enableRemove ? R.color.xiaoqiumires_color_292929 : R.color.common_color_7f7f7f));
            }
        }

        /**
         * Shows an empty string for a null name, so a reused row never keeps the previous team's
         * name.
         */
        public void setTeamName(String teamName) {
            if (tvName == null) {
                return;
            }
            tvName.setText(teamName == null ? "" : teamName);
        }
    }

    /**
     * Receives the removed team and the position it had; it is called after the adapter has
     * already dropped the row.
     */
    public interface OnItemRemoveClickListener {
        void onItemRemoveClicked(MyTeamBean teamBean, int position);
    }
}
