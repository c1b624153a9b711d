/*
 * Shows a full-screen dialog with one player list per team of a match, where the user marks who
 * takes part and then saves that lineup to the server. The constructor copies the match data into
 * fields. initView wires both RecyclerViews and their empty-state views, then starts one roster
 * request per team. Each response fills homeList or awayList in place, and the adapters render
 * those lists directly. Item taps, the per-team select-all boxes and the initial conversion keep
 * countA and countB in step with the selected flags, and the confirm button posts every selected
 * player as a football or basketball lineup.
 */
package com.vallerel.scoreboard;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.constants.MatchType;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BasketballLineupParam;
import com.vallerel.commonbean.FootballLineupParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MemberListBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamPlayerBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.BasketballLineupParamBuilder;
import com.vallerel.utils.FootballLineupParamBuilder;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;

/**
 * @Description:球员名单选择列表
 */
public class MemberListDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Compared with MatchType.FOOTBALL and MatchType.BASKETBALL to choose the default limit, the
     * adapter style and the upload request; it stays 0 when no match item is given.
     */
    private int sportType;
    private String homeTeamId;
    private String awayTeamId;
    /**
     * Backing lists handed to the adapters when they are created; they are cleared and refilled in
     * place and never replaced, so the adapters always see these same instances.
     */
    private List<PlayerPatingBean> homeList;
    private List<PlayerPatingBean> awayList;
    private RecyclerView.ItemDecoration myItemDecoration;
    private BaseRecycleViewAdapter homeAdapter;
    private BaseRecycleViewAdapter awayAdapter;
    private CommonEmptyView emptyHome;
    private CommonEmptyView emptyAway;
    private TextView tvAway;
    private TextView tvHome;
    private TextView tvAwayCount;
    private TextView tvHomeCount;
    private TextView tvOk;
    // 参赛人数
    private int countA = 0;
    /**
     * Selected-player count for the away list, paired with countA for the home list; both feed the
     * count labels and decide the checked state of the select-all boxes.
     */
    private int countB = 0;
    private String matchId;
    private CheckBox cbToggleSelectHome;
    private CheckBox cbToggleSelectAway;
    // 一队可以上场的人数
    private int maxSelectCount = 0;
    private String homeName;
    private String awayName;
    /**
     * True when both team ids are equal; then both lists load the same roster, and
     * convertToPlayerPating splits the preselection by each player's home-or-away flag.
     */
    private boolean isSameTeam = false;
    private boolean landscape = true;
    /**
     * Set from the sport type and passed to the adapter factory for both lists.
     */
    private boolean isBasketMembers = false;

    /**
     * Created lazily by showLoading and reused across uploads; dismiss() also closes it.
     */
    private CenterLoadingDialog loadingDialog;
    private String competitionId;
    private String seasonId;


    public MemberListDialog(@NonNull Context context, MatchListDataBean item) {
        this(context, item, true);
    }


    /**
     * With a null item, every id and name stays null and sportType stays 0, so no default limit is
     * applied below.
     */
    public MemberListDialog(@NonNull Context context, MatchListDataBean item, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        homeList = new ArrayList<>();
        awayList = new ArrayList<>();
        this.landscape = landscape;

        if (item != null) {
            matchId = String.valueOf(item.getMatchID());
            homeName = item.getHomeTeamName();
            awayName = item.getAwayTeamName();
            sportType = item.getSportType();
            maxSelectCount = item.getMatchRulesInt();
            homeTeamId = item.getHomeTeamID();
            awayTeamId = item.getAwayTeamID();
            competitionId = String.valueOf(item.getCompetitionID());
            seasonId = item.getSeasonID();
            isSameTeam = TextUtils.equals(item.getHomeTeamID(), item.getAwayTeamID());
            isBasketMembers = sportType == MatchType.BASKETBALL;
        }
        // A zero rule count falls back to 8 for football and 5 for basketball, and any other sport
        // keeps 0. Example: a basketball match whose getMatchRulesInt() returns 0 ends with
        // maxSelectCount 5.
        if (maxSelectCount == 0) {
            if (sportType == MatchType.FOOTBALL) {
                maxSelectCount = 8;
            } else if (sportType == MatchType.BASKETBALL) {
                maxSelectCount = 5;
            }
        }
    }


    @Override
    public int getLayoutResource() {
        // The landscape flag from the constructor picks the layout variant, and initView looks up
        // the same view ids in either one.
        return landscape ? R.layout.res_dialog_member_list : R.layout.res_dialog_member_list_port;
    }


    @Override
    protected void initView() {
        super.initView();
        //状态页
        emptyHome = findViewById(R.id.empty_home);
        ((DefaultEmptyViewProvider) emptyHome.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {
            }
        });
        ((DefaultEmptyViewProvider) emptyHome.getViewProvider()).setRetryButtonClickListener(view -> {
            loadHomeTeamPlayers();
        });

        emptyAway = findViewById(R.id.empty_away);
        ((DefaultEmptyViewProvider) emptyAway.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {
            }
        });
        ((DefaultEmptyViewProvider) emptyAway.getViewProvider()).setRetryButtonClickListener(view -> {
            loadAwayTeamPlayers();
        });

        // Both lists start in empty state 2 until loadHomeTeamPlayers and loadAwayTeamPlayers
        // switch them to state 1 at the end of this method.
        emptyHome.show(2);
        emptyAway.show(2);


        FrameLayout llTitle = findViewById(R.id.ll_title);
        // The title bar height includes the status bar height, and the top padding equals that
        // height, so the bar's content starts below the status bar.
        MethodBean.setMargin(llTitle, MATCH_PARENT, style.DP_40 + style.statusBarHeight, 0, 0, 0, 0, true);
        llTitle.setPadding(0, style.statusBarHeight, 0, 0);

        ImageView ivBack = findViewById(R.id.iv_back);
        MethodBean.setLayoutSize(ivBack, style.DP_38, MATCH_PARENT);
        ivBack.setPadding(style.DP_16, 0, style.DP_16, 0);
        ivBack.setOnClickListener(this);
        // One decoration instance is shared by both lists. It adds DP_10 below every row and DP_56
        // below the last row, which leaves extra space under the final entry.
        myItemDecoration = new RecyclerView.ItemDecoration() {
            final int verticalPadding = style.DP_10;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row is found by comparing the child's adapter position with itemCount -
                // 1; without an adapter, the normal spacing is used.
                if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = style.DP_56;
                } else {
                    outRect.bottom = verticalPadding;
                }
            }
        };
        // 主队
        LinearLayout llHome = findViewById(R.id.ll_first);
        cbToggleSelectHome = findViewById(R.id.cb_toggle_select_home);
        cbToggleSelectHome.setPadding(style.DP_8, 0, 0, 0);
        cbToggleSelectHome.setOnClickListener(this);
        tvHome = findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvHome);
        tvHomeCount = findViewById(R.id.tv_home_select_count);
        MethodBean.setTextViewSize_30(tvHomeCount);
        MethodBean.setMargin(tvHomeCount, style.DP_2, 0, style.DP_16, 0);
        RecyclerView rvHome = findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvHome, 0, style.DP_8, 0, 0);
        rvHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Removing the decoration before adding it keeps it from being attached twice if initView
        // runs again on the same view.
        rvHome.removeItemDecoration(myItemDecoration);
        rvHome.addItemDecoration(myItemDecoration);
        // An existing adapter is kept, so the list it is bound to stays the same homeList
        // instance that is cleared and refilled on each load.
        if (homeAdapter == null) {
            homeAdapter = AdapterMgr.getPlayerListAdapter(getContext(), homeList, false, false, isBasketMembers);
        }

        homeAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int itemType) {
                // itemType is used here as the row position in homeList.
                PlayerPatingBean pating = homeList.get(itemType);
                // A tap flips the player's flag and moves countA by one, and the count is clamped
                // at 0 so it never goes negative.
                if (pating.isSelected()) {
                    pating.setSelected(false);
                    countA--;
                    countA = Math.max(0, countA);
                    // Falling below the list size unchecks select-all and reaching it checks it,
                    // so the box reflects whether every row is selected. Example: with 4 players
                    // and 3 selected, tapping the fourth makes countA 4, which equals
                    // homeList.size(), so the box is checked and its label switches.
                    if (countA < homeList.size() && cbToggleSelectHome.isChecked()) {
                        cbToggleSelectHome.setChecked(false);
                        toggleCheckedText(cbToggleSelectHome, false);
                    }
                } else {
                    pating.setSelected(true);
                    countA++;
                    if (countA >= homeList.size() && !cbToggleSelectHome.isChecked()) {
                        cbToggleSelectHome.setChecked(true);
                        toggleCheckedText(cbToggleSelectHome, true);
                    }
                }
                // Notifies only the tapped row, passing the new flag as the change payload.
                homeAdapter.notifyItemChanged(itemType, pating.isSelected());

                setShownTeamName(tvHome, homeName);
                setShownSelectedCount(tvHomeCount, countA);
            }
        });
        rvHome.setAdapter(homeAdapter);
        View vDivider = findViewById(R.id.v_divider);
        LinearLayout llAway = findViewById(R.id.ll_tibu);
        cbToggleSelectAway = findViewById(R.id.cb_toggle_select_away);
        cbToggleSelectAway.setPadding(style.DP_8, 0, 0, 0);
        cbToggleSelectAway.setOnClickListener(this);
        tvAway = findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvAway);
        tvAwayCount = findViewById(R.id.tv_away_select_count);
        MethodBean.setTextViewSize_30(tvAwayCount);
        MethodBean.setMargin(tvAwayCount, style.DP_2, 0, style.DP_16, 0);
        // 客队
        RecyclerView rvAway = findViewById(R.id.rv_tibu);
        rvAway.removeItemDecoration(myItemDecoration);
        rvAway.addItemDecoration(myItemDecoration);
        MethodBean.setLayoutMargin(rvAway, 0, style.DP_8, 0, 0);
        rvAway.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (awayAdapter == null) {
            awayAdapter = AdapterMgr.getPlayerListAdapter(getContext(), awayList, true, false, isBasketMembers);
        }

        awayAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int itemType) {
                // itemType is the row position in awayList; the logic mirrors the home list but
                // uses countB.
                PlayerPatingBean pating = awayList.get(itemType);
                // Same flow as the home list: flip the flag, move countB and clamp it at 0, then
                // sync the away select-all box with the list size.
                if (pating.isSelected()) {
                    pating.setSelected(false);
                    countB--;
                    countB = Math.max(0, countB);
                    if (countB < awayList.size() && cbToggleSelectAway.isChecked()) {
                        cbToggleSelectAway.setChecked(false);
                        toggleCheckedText(cbToggleSelectAway, false);
                    }
                } else {
                    pating.setSelected(true);
                    countB++;
                    if (countB >= awayList.size() && !cbToggleSelectAway.isChecked()) {
                        cbToggleSelectAway.setChecked(true);
                        toggleCheckedText(cbToggleSelectAway, true);
                    }
                }
                awayAdapter.notifyItemChanged(itemType, pating.isSelected());
                setShownTeamName(tvAway, awayName);
                setShownSelectedCount(tvAwayCount, countB);
            }
        });
        rvAway.setAdapter(awayAdapter);
        tvOk = findViewById(R.id.btn_ok);
        MethodBean.setTextViewSize_28(tvOk);
        MethodBean.setMargin(tvOk, style.DP_100, style.DP_44, 0, 0, 0, style.DP_16, true);
        tvOk.setOnClickListener(this);
        llHome.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        llAway.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        // In landscape the divider is a 10dp-wide strip at full height; in portrait it is full
        // width and 10dp tall. The title margins are the same in both.
        if (landscape) {
            MethodBean.setMargin(tvHome, 0, 0, 0, 0);
            MethodBean.setMargin(tvAway, 0, 0, 0, 0);
            MethodBean.setLayoutSize(vDivider, style.DP_10, MATCH_PARENT);
        } else {
            MethodBean.setMargin(tvHome, 0, 0, 0, 0);
            MethodBean.setMargin(tvAway, 0, 0, 0, 0);
            MethodBean.setLayoutSize(vDivider, MATCH_PARENT, style.DP_10);
        }
        // Both roster requests start only after the adapters exist, because their callbacks fill
        // the lists and notify those adapters.
        loadHomeTeamPlayers();
        loadAwayTeamPlayers();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes both team names and counts from the fields each time the dialog starts.
        setShownTeamName(tvHome, homeName);
        setShownSelectedCount(tvHomeCount, countA);
        setShownTeamName(tvAway, awayName);
        setShownSelectedCount(tvAwayCount, countB);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The confirm button stays disabled until an upload callback re-enables it, which
            // blocks repeated save requests while one is running.
            tvOk.setEnabled(false);
            tvOk.setClickable(false);
            if (sportType == MatchType.FOOTBALL) {
                uploadFootballData();
            } else if (sportType == MatchType.BASKETBALL) {
                uploadBasketballData();
            }
        } else if (id == R.id.cb_toggle_select_home) {
            // A CheckBox has already toggled its checked state when onClick runs, so isChecked()
            // is the state the user just chose.
            togglePlayerSelection(true, cbToggleSelectHome.isChecked());
        } else if (id == R.id.cb_toggle_select_away) {
            togglePlayerSelection(false, cbToggleSelectAway.isChecked());
        }
    }

    @Override
    public void dismiss() {
        // Closes the loading spinner first so it does not stay on screen after this dialog goes
        // away, for example after a successful upload.
        hideLoading();
        super.dismiss();
    }

    private void loadHomeTeamPlayers() {
        String teamId = String.valueOf(homeTeamId);
        // Puts the home empty view into state 1 while the request runs; the callback hides it and
        // may then show another state.
        emptyHome.show(1);
        loadTeamPlayer(teamId, true);
    }

    private void loadAwayTeamPlayers() {
        String teamId = String.valueOf(awayTeamId);
        emptyAway.show(1);
        loadTeamPlayer(teamId, false);
    }

    /**
     * 获取球队球员列表
     */
    private void loadTeamPlayer(String teamId, boolean isHome) {

        // Sends one request per team; isHome picks which list, empty view and counter the callback
        // updates.
        NetworkFactory.teamPlayers(getContext(), teamId, sportType, matchId, competitionId, seasonId, new RequestService.ListCallBack<MemberListBean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onWin(BaseListBean<MemberListBean> result) {
                hideEmptyView(isHome);
                // Only code 200 replaces the list. The list is cleared, then refilled from the
                // first element's group data when that exists, so a success with no data leaves an
                // empty list and empty state 2.
                if (result.getCode() == 200) {
                    if (isHome) {
                        homeList.clear();
                    } else {
                        awayList.clear();
                    }
                    if (result.getData() != null && !result.getData().isEmpty() && result.getData().get(0) != null && result.getData().get(0).getGroupData() != null) {
                        handleData(result.getData().get(0).getGroupData(), isHome);
                    }
                    setShowEmpty(isHome, 2);

                } else {
                    ToastUtils.show(result.getMsg());
                    // On any other code the server message is toasted, and state 4 is used when
                    // the network is up or 3 when it is not; the current list is kept.
                    setShowEmpty(isHome, NetworkUtil.isNetworkAvailable(getContext()) ? 4 : 3);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed request uses the same state choice as an error code and also shows the
                // exception message.
                hideEmptyView(isHome);
                setShowEmpty(isHome, NetworkUtil.isNetworkAvailable(getContext()) ? 4 : 3);
                ToastUtils.show("球员列表获取失败： " + ex.getMessage());
            }

            private void hideEmptyView(boolean isHome) {
                if (isHome) {
                    if (emptyHome != null) {
                        emptyHome.hide();
                    }
                } else {
                    if (emptyAway != null) {
                        emptyAway.hide();
                    }
                }
            }

            private void setShowEmpty(boolean isHome, int state) {
                if (isHome) {
                    // The empty state is shown only when the list has no rows, so a failed reload
                    // does not cover players that are already displayed.
                    if (homeList.isEmpty() && emptyHome != null) {
                        emptyHome.show(state);
                    }
                } else {
                    if (awayList.isEmpty() && emptyAway != null) {
                        emptyAway.show(state);
                    }
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseListBean<MemberListBean> result) {
                return false;
            }


            @Override
            public void onDone() {

            }

        });
    }

    /**
     * Builds a new bean for each roster entry, copies its details and stats, and marks it selected
     * when the player is in the lineup. Each selected bean adds one to countA or countB, depending
     * on isHome.
     */
    private List<PlayerPatingBean> convertToPlayerPating(List<TeamPlayerBean> data, boolean isHome) {
        List<PlayerPatingBean> result = new ArrayList<>();
        for (TeamPlayerBean item : data) {
            PlayerPatingBean pating = new PlayerPatingBean();
            pating.setPlayerID(String.valueOf(item.getPlayerID()));
            pating.setPlayerName(item.getPlayerName());
            pating.setPhoto(item.getPhoto());
            pating.setPosition(item.getPosition());
            pating.setScore(item.getScore());
            pating.setShirtNo(item.getShirtNo());
            pating.setTotal(item.getTotal());
            pating.setTotalBoards(item.getTotalBoards());
            pating.setAssisted(item.getAssisted());
            pating.setGoalNum(item.getGoalNum());
            pating.setIsStart(item.isStart());
            // A getHomeOrAway value of 1 marks the away side, and the raw value is also stored as
            // the team type.
            pating.setAway(item.getHomeOrAway() == 1);
            pating.setTeamType(item.getHomeOrAway());
            if (isSameTeam) {
                // When a team plays itself, both lists hold the same players, so a lineup player
                // is preselected only in the list that matches his side. Example: inLineUp true
                // with homeOrAway 1 is selected in the away list and left unselected in the home
                // list.
                boolean isSelect = item.isInLineUp() && ((item.getHomeOrAway() == 0 && isHome) || (item.getHomeOrAway() == 1 && !isHome));
                pating.setSelected(isSelect);
            } else {
                pating.setSelected(item.isInLineUp());
            }
            if (pating.isSelected()) {
                if (isHome) {
                    countA++;
                } else {
                    countB++;
                }
            }
            result.add(pating);
        }
        // The list is sorted after the counts are taken; the counts do not depend on the order.
        sortPlayers(result);
        return result;
    }


    private void handleData(List<TeamPlayerBean> data, boolean isHome) {
        if (isHome) {
            homeList.addAll(convertToPlayerPating(data, isHome));
            homeAdapter.notifyDataSetChanged();
            setShownTeamName(tvHome, homeName);
            setShownSelectedCount(tvHomeCount, countA);
            // The countA > 0 check keeps an empty roster from checking select-all, because 0 would
            // otherwise equal the size of an empty list.
            if (countA == homeList.size() && countA > 0) {
                cbToggleSelectHome.setChecked(true);
                toggleCheckedText(cbToggleSelectHome, true);
            }
        } else {
            awayList.addAll(convertToPlayerPating(data, isHome));
            awayAdapter.notifyDataSetChanged();
            setShownTeamName(tvAway, awayName);
            setShownSelectedCount(tvAwayCount, countB);
            if (countB == awayList.size() && countB > 0) {
                cbToggleSelectAway.setChecked(true);
                toggleCheckedText(cbToggleSelectAway, true);
            }
        }
    }

    private void uploadFootballData() {
        // The spinner appears before the selection is gathered; onWin and onFailed both hide it.
        showLoading();
        List<PlayerPatingBean> allSelected = getAllSelected();
        FootballLineupParam param = FootballLineupParamBuilder.build(matchId, allSelected);
        param.setNewVersion(true);
        NetworkFactory.matchLineUpSave(getContext(), param, new RequestService.ObjectCallBack<Object>() {

            @Override
            public void onWin(BaseBean<Object> result) {
                if (tvOk != null) {
                    tvOk.setEnabled(true);
                    tvOk.setClickable(true);
                }
                // Only code 200 closes the dialog. Any other code keeps it open and shows the
                // server message, with the button already re-enabled so the user can try again.
                if (result.getCode() == 200) {
                    dismiss();
                } else {
                    ToastUtils.show(result.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                ToastUtils.show("操作失败: " + ex.getMessage());
                if (tvOk != null) {
                    tvOk.setEnabled(true);
                    tvOk.setClickable(true);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }


            @Override
            public void onDone() {

            }
        });
    }

    private void uploadBasketballData() {
        // Same flow as the football upload, with the selection turned into a basketball player
        // list.
        showLoading();
        List<PlayerPatingBean> allSelected = getAllSelected();
        BasketballLineupParam param = new BasketballLineupParam();
        param.setMatchID(matchId);
        param.setData(BasketballLineupParamBuilder.buildPlayersList(allSelected));

        // The basketball lineup is sent as the param's toString() text, whereas the football
        // request passes the param object itself.
        NetworkFactory.setBasketballLineup(getContext(), param.toString(), new RequestService.ObjectCallBack<Object>() {

            @Override
            public void onWin(BaseBean<Object> result) {
                if (tvOk != null) {
                    tvOk.setEnabled(true);
                    tvOk.setClickable(true);
                }
                if (result.getCode() == 200) {
                    dismiss();
                } else {
                    ToastUtils.show(result.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("操作失败: " + ex.getMessage());
                hideLoading();
                if (tvOk != null) {
                    tvOk.setEnabled(true);
                    tvOk.setClickable(true);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }


    @NonNull
    private List<PlayerPatingBean> getAllSelected() {
        // Collects home players first, then away players, and changes each chosen bean: it is
        // marked in game, given team type 0 or 1 by its list, and an empty team id is filled from
        // homeTeamId or awayTeamId. Unselected players are not touched.
        List<PlayerPatingBean> allSelected = new ArrayList<>();
        for (PlayerPatingBean player : homeList) {
            if (player.isSelected()) {
                player.setInGame(true);
                //球员列表类型 0 为主队 1 为客队
                player.setTeamType(0);
                if (TextUtils.isEmpty(player.getTeamId())) {
                    player.setTeamId(homeTeamId);
                }
                allSelected.add(player);
            }
        }
        for (PlayerPatingBean player : awayList) {
            if (player.isSelected()) {
                player.setInGame(true);
                //球员列表类型 0 为主队 1 为客队
                player.setTeamType(1);
                if (TextUtils.isEmpty(player.getTeamId())) {
                    player.setTeamId(awayTeamId);
                }
                allSelected.add(player);
            }
        }
        return allSelected;
    }

    /**
     * Checking adds the players not yet selected to the current count, while unchecking clears
     * every flag and sets the count to 0. Example: 5 home players with 2 selected; checking gives
     * newCount 2 + 3 = 5 and the label reads (5).
     */
    private void togglePlayerSelection(boolean isHome, boolean isChecked) {
        if (isHome) {
            int newCount = setSelectAllItems(homeList, countA, isChecked);
            countA = isChecked ? newCount : 0;
            setShownTeamName(tvHome, homeName);
            setShownSelectedCount(tvHomeCount, countA);
            toggleCheckedText(cbToggleSelectHome, isChecked);
            // A non-zero count notifies the rows from 0 to count - 1, and a zero count redraws the
            // whole list.
            if (countA > 0) {
                homeAdapter.notifyItemRangeChanged(0, countA);
            } else {
                homeAdapter.notifyDataSetChanged();
            }
        } else {
            int newCount = setSelectAllItems(awayList, countB, isChecked);
            countB = isChecked ? newCount : 0;
            setShownTeamName(tvAway, awayName);
            setShownSelectedCount(tvAwayCount, countB);
            toggleCheckedText(cbToggleSelectAway, isChecked);
            if (countB > 0) {
                awayAdapter.notifyItemRangeChanged(0, countB);
            } else {
                awayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * startCount is used only when checking. Items that are already selected are skipped so they
     * are not counted twice, and unchecking starts from 0 and clears every item.
     */
    private int setSelectAllItems(List<PlayerPatingBean> list, int startCount, boolean isChecked) {
        int newCount = isChecked ? startCount : 0;
        for (PlayerPatingBean item : list) {
            if (isChecked) {
                if (item.isSelected() == isChecked) {
                    continue;
                }
                item.setSelected(true);
                newCount++;
            } else {
                item.setSelected(false);
            }
        }
        return newCount;
    }

    private void toggleCheckedText(CheckBox checkBox, boolean isChecked) {
        // Sets the label that matches the new checked state; every place that changes the box
        // calls this so the text and state stay in step.
        checkBox.setText(isChecked ? "取消全选" : "全选");
    }


    private void showLoading() {
        // Can be cancelled by the back key or a touch outside; it is created once and reused.
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        // A spinner that is already showing is dismissed before show() is called again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void setShownTeamName(TextView teamNameView, String teamName) {
        // Both label helpers return without change when the view is null, so they can be called
        // whether or not the view fields have been set.
        if (teamNameView == null) {
            return;
        }
        teamNameView.setText(teamName);
    }

    @SuppressLint("DefaultLocale")
    private void setShownSelectedCount(TextView countView, int playerCount) {
        if (countView == null) {
            return;
        }
        // Shows the count in parentheses, so 3 is shown as (3).
        countView.setText(String.format("(%d)", playerCount));
    }

    private void sortPlayers(List<PlayerPatingBean> list) {
        PlayerShirtNoComparator sortComparator = new PlayerShirtNoComparator();
        Collections.sort(list, new Comparator<PlayerPatingBean>() {
            // 到场球员排在前面，其余按球衣号排序
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                boolean result1 = o1.isIsPresent();
                boolean result2 = o2.isIsPresent();
                // Returns -1 when only the first player is present, so that player sorts earlier.
                // When both or neither are present, PlayerShirtNoComparator decides, and the list
                // is sorted in place.
                if (result1 && !result2) {
                    return -1;
                } else if (!result1 && result2) {
                    return 1;
                }

                return sortComparator.compare(o1, o2);
            }
        });
    }

}
