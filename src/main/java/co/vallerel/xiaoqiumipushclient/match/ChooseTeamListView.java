/*
 * Shows one sport type's teams in a list inside a BaseView. The constructor wires a RecyclerView
 * adapter to the shared teams list. initData fetches the teams and replaces that list. A tap
 * reports the tapped team together with this page's sport type through the listener. Nothing is
 * shown until initData's request succeeds, and an empty result shows tvEmpty instead.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * One page of ChooseTeamDialog: the user's teams of one sport type (/MyTeams); tapping a team
 * reports its id, name and the page's sport type.
 */
public class ChooseTeamListView extends BaseView {

    /**
     * Fixed per page; used for the request and returned with every click.
     */
    private final int sportType;
    /**
     * The adapter reads this list directly. It is only replaced inside onWin, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<MyTeamBean> teams = new ArrayList<>();
    private OnItemClickedListener onItemClickedListener;
    private RecyclerView.Adapter<TeamHolder> adapter;
    private TextView tvEmpty;

    public ChooseTeamListView(Activity context, int sportType) {
        super(context);
        this.sportType = sportType;
        RecyclerView rvTeams = rootView.findViewById(R.id.rv_teams);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        rvTeams.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<TeamHolder>() {
            @Override
            public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TeamHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_team, parent, false));
            }

            @Override
            public void onBindViewHolder(TeamHolder holder, int position) {
                // The team is captured at bind time, so a click reports the team shown in that
                // row.
                MyTeamBean team = teams.get(position);
                holder.tvName.setText(team.getTeamName());
                holder.tvArea.setText(team.getAreaName());
                // The listener is read when the row is clicked, not when it is bound, so one set
                // after binding still takes effect.
                holder.itemView.setOnClickListener(v -> {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(team.getTeamId(), team.getTeamName(), ChooseTeamListView.this.sportType);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return teams.size();
            }
        };
        rvTeams.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_choose_team_list;
    }

    @Override
    public void initData() {
        super.initData();
        // (teamType, page, sportType), as the other callers of getMyTeamList pass them.
        NetworkFactory.getMyTeamList(mContext, 0, 1, sportType, new RequestService.ListCallBack<MyTeamBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<MyTeamBean> result) {
                // Cleared before checking the result, so a non-200 reply leaves an empty list and
                // shows tvEmpty. For example, code 500 shows its msg as a toast and the empty
                // view.
                teams.clear();
                // Only code 200 with data fills the list. A null result shows no toast but still
                // ends empty.
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    teams.addAll(result.getData());
                } else if (result != null) {
                    showToast(result.getMsg());
                }
                // The whole list is replaced, so every row is rebound.
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the list and the empty view as they were, so teams from
                // an earlier load stay visible.
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public interface OnItemClickedListener {
        /**
         * sportType is the page's own type, which lets one listener serve the pages of several
         * sports.
         */
        void onItemClicked(String teamId, String teamName, int sportType);
    }

    /**
     * Looks the row's two text views up once, when the holder is created, so binding a row does no
     * view lookups.
     */
    static class TeamHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvArea;

        TeamHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvArea = itemView.findViewById(R.id.tv_area);
        }
    }
}
