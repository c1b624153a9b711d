/*
 * Shows a bottom-sheet dialog where the user picks a team, for the home or the away side, from a
 * paged list loaded from the network. Callers set it up with setHome, setSportType and
 * setOnItemClickListener, then call show. From show until dismissal the fragment is registered on
 * EventBus, so a TeamListUpdateEvent reloads the list. Data goes from NetworkFactory.getMyTeamList
 * through initData into MyTeamListAdapter. The adapter is created on the first successful response
 * and kept in a field, so showing the same instance again reuses the rows already loaded.
 * Pull-to-refresh and load-more both call initData and share the page counter, and item taps go to
 * the caller's listener.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.AbsDialogFragment;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.event.TeamListUpdateEvent;
import co.vallerel.xiaoqiumipushclient.match.CreateTeamActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.activity.AddPlayersActivity;
import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class MyTeamListDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    private RecyclerView rvTeamList;
    private MyTeamListAdapter mAdapter;
    /**
     * Next page to request: reset to 1 by a refresh and incremented only after a successful
     * response.
     */
    private int page = 1;
    private MyTeamListAdapter.OnItemClickListener onItemClickListener;
    private MyTeamBean selectedTeam;
    private SmartRefreshLayout refreshLayout;
    private boolean isHome;
    private int sportType;
    /**
     * Set by setSportType when the sport type changes and consumed by the show listener; initData
     * clears it so a load already started is not repeated when the dialog appears.
     */
    private boolean autoRefresh = false;

    @Override
    protected void setWindowAttributes(Window window) {
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = StyleNumbers.WIDTH;
        // Height is two thirds of StyleNumbers.HEIGHT, rounded up: a HEIGHT of 1920 gives 1286.4,
        // stored as 1287.
        layoutParams.height = (int) Math.ceil(StyleNumbers.HEIGHT * 0.67f);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_team_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every show, so a sport type changed between shows of the same instance triggers
        // a fresh load; the flag is reset at once so later shows reuse the list.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (autoRefresh && refreshLayout != null) {
                    if (mAdapter != null) {
                        // clearData does not notify the adapter, so the explicit
                        // notifyDataSetChanged is what empties the visible rows before the reload
                        // starts.
                        mAdapter.clearData();
                        mAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.autoRefresh();
                    autoRefresh = false;
                }
            }
        });
        ImageView ivX = findViewById(R.id.iv_x);
        MethodBean.setLayoutSize(ivX, style.DP_48, style.DP_48);
        ivX.setPadding(style.DP_14, style.DP_14, style.DP_14, style.DP_14);
        ivX.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        // isHome is read only here, so setHome must be called before the view is built for the
        // title to match.
        tvTitle.setText(isHome ? "选择主队" : "选择客队");
        MethodBean.setTextViewSize_36(tvTitle);
        TextView tvAddTeam = findViewById(R.id.tv_add_team);
        MethodBean.setTextViewSize_32(tvAddTeam);
        tvAddTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens team creation for the current sport type.
                CreateTeamActivity.launch(getContext(), sportType);
            }
        });
        tvAddTeam.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        rvTeamList = findViewById(R.id.rv_team);
        rvTeamList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTeamList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets DP_8 above and below, so two neighbouring rows are separated by
                // twice DP_8.
                outRect.top = style.DP_8;
                outRect.bottom = style.DP_8;
                outRect.left = style.DP_16;
                outRect.right = style.DP_16;
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        // With auto load-more off, the next page is requested only by an explicit pull-up, not
        // merely by scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With no adapter yet, autoRefresh fires onRefresh and so the first load; otherwise the
        // adapter kept from an earlier show is attached to the new RecyclerView.
        if (mAdapter == null) {
            refreshLayout.autoRefresh();
        } else {
            rvTeamList.setAdapter(mAdapter);
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated show
        // calls on one instance from failing; onDismiss undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener.
        if (v.getId() == R.id.iv_x) {
            this.dismiss();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        initData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamListUpdateEvent(TeamListUpdateEvent event) {
        initData(true);
    }

    /**
     * Returns this for chaining. The listener is handed to the adapter only when the adapter is
     * created, so it must be set before the first successful load.
     */
    public MyTeamListDialogFragment setOnItemClickListener(MyTeamListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    private void initData(final boolean isRefresh) {
        // Clearing the flag here stops the show listener from starting a second load for the same
        // request.
        autoRefresh = false;
        if (isRefresh) {
            page = 1;
        }
        // The page number is sent as is and is advanced only after a successful response, so a
        // load more asks for the page after the last one fetched.
        NetworkFactory.getMyTeamList(getContext(), 0, page, sportType, new RequestService.ListCallBack<MyTeamBean>() {
            @Override
            public void onWin(BaseListBean<MyTeamBean> baseListBean) {
                // On a non-200 or null response the spinners are finished and the list is kept.
                if (baseListBean == null || baseListBean.getCode() != 200) {
                    if (baseListBean != null) {
                        LogUtils.e(baseListBean.getMsg());
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    return;
                }
                // Created here rather than in onActivityCreated, so the list stays without an
                // adapter until data arrives.
                if (mAdapter == null) {
                    mAdapter = new MyTeamListAdapter();
                    mAdapter.setOnItemClickListener(onItemClickListener);
                    rvTeamList.setAdapter(mAdapter);
                }
                if (isRefresh) {
                    // An empty first page turns off load-more, since there is nothing after it to
                    // fetch.
                    if (baseListBean.getData().isEmpty()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    mAdapter.setNewData(baseListBean.getData());
                } else {
                    mAdapter.addData(baseListBean.getData());
                }
                // After a refresh page goes from 1 to 2; the next load-more asks for page 2 and,
                // on success, moves it to 3.
                page++;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // A failure also finishes the refresh or load-more indicator.
                LogUtils.e(throwable.getMessage());
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> baseListBean) {
                return false;
            }
        });
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * Returns this so the caller can chain setters before show.
     */
    public MyTeamListDialogFragment setSportType(int sportType) {
        // A changed sport type makes the list reload the next time the dialog shows
        autoRefresh = sportType != this.sportType;
        this.sportType = sportType;
        return this;
    }

    /**
     * Owns its own row list: incoming lists are copied into mData, and clicks report the team
     * object together with its current position.
     */
    public static class MyTeamListAdapter extends RecyclerView.Adapter<TeamListViewHolder> {
        private List<MyTeamBean> mData;
        private OnItemClickListener onItemClickListener;

        public MyTeamListAdapter() {
            mData = new ArrayList<>();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public TeamListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TeamListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final TeamListViewHolder teamListViewHolder, int i) {
            teamListViewHolder.initData(mData.get(i));
            teamListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time rather than taken from the bound
                        // index, because rows can shift after binding; NO_POSITION means the
                        // holder is no longer part of the list.
                        int adapterPosition = teamListViewHolder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(mData.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * A null or empty list simply clears the rows, and a full notify follows because every
         * position may have changed.
         */
        public void setNewData(List<MyTeamBean> teamList) {
            mData.clear();
            if (teamList != null && !teamList.isEmpty()) {
                mData.addAll(teamList);
            }
            notifyDataSetChanged();
        }

        public void addData(List<MyTeamBean> teamList) {
            if (teamList == null || teamList.isEmpty()) {
                return;
            }
            // The old size is the start of the inserted range: with 10 rows and 5 new teams,
            // positions 10 to 14 are reported as inserted.
            int itemCount = getItemCount();
            mData.addAll(teamList);
            notifyItemRangeInserted(itemCount, teamList.size());
        }

        /**
         * Does not notify; the caller must call notifyDataSetChanged before the RecyclerView lays
         * out again.
         */
        public void clearData() {
            mData.clear();
        }

        public interface OnItemClickListener {
            void onItemClick(MyTeamBean myTeamBean, int pos);
        }
    }

    /**
     * Sizes and margins are set once per holder in the constructor, while initData rebinds text,
     * logo and click handler for each team.
     */
    private static class TeamListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sizes are read from StyleNumbers.I() here, while the fragment uses style.
         */
        private final StyleNumbers style = StyleNumbers.I();
        private TextView tvTeamName;
        private ImageView ivTeamLogo;
        private TextView tvAddMembers;

        public TeamListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTeamName = itemView.findViewById(R.id.tv_team_name);
            MethodBean.setTextViewSize_30(tvTeamName);
            MethodBean.setMargin(tvTeamName, style.DP_15, 0, 0, 0);
            ivTeamLogo = itemView.findViewById(R.id.iv_team_logo);
            MethodBean.setLayoutSize(ivTeamLogo, style.DP_44, style.DP_44);
            tvAddMembers = itemView.findViewById(R.id.tv_add_members);
            MethodBean.setTextViewSize_24(tvAddMembers);
        }

        public void initData(final MyTeamBean data) {
            // A missing team name is shown as empty text instead of leaving the previous row's
            // text in a recycled view.
            tvTeamName.setText(data.getTeamName() == null ? "" : data.getTeamName());
            // The logo is cropped to a circle, and the same placeholder covers both the loading
            // state and a failed load.
            GlideApp.with(itemView).load(data.getTeamLogo()).circleCrop().placeholder(R.drawable.placeholder_logo).error(R.drawable.placeholder_logo).into(ivTeamLogo);
            tvAddMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler is replaced on every bind, so it always uses the team id
                    // of the row currently shown.
                    AddPlayersActivity.launch(itemView.getContext(), data.getTeamId(), 1);
                }
            });
        }
    }
}
