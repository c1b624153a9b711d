/*
 * Lets the user pick the starting players for both sides of a match and saves the choice to the
 * server. The constructor takes the full player list and the match. initView splits the list by
 * team type into copied home and away lists, sorts them and binds each to a RecyclerView; a tap
 * toggles a player's selected flag and updates that side's count in the header. The OK button runs
 * saveData, which writes the selection into isStart on the copies and posts the lineup. On a 200
 * reply it copies isStart back onto the original beans and stores each player's play state
 * locally; the back row just dismisses.
 */
package com.vallerel.scoreboard.football;

import android.content.Context;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.FootballLineupParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.FootballLineupParamBuilder;
import com.vallerel.utils.PlayerPosUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Full-screen dialog for choosing the starting players of both teams. The home team is listed
 * under tvHome/homeList and the away team under tvAway/awayList. The counts countA/countB always
 * equal the number of selected entries in each list.
 */
public class LineupSettingDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Holds copies made by deepCopy of the players with team type 0; loadData fills it and taps
     * edit its items in place.
     */
    private List<PlayerPatingBean> homeList = new ArrayList<>();
    /**
     * Same as homeList, for players with team type 1.
     */
    private List<PlayerPatingBean> awayList = new ArrayList<>();
    private TextView tvHome;
    private TextView tvAway;
    /**
     * Built once with homeList as its data, so changes to homeList items appear after
     * notifyItemChanged.
     */
    private BaseRecycleViewAdapter homeAdapter;
    private BaseRecycleViewAdapter awayAdapter;

    /**
     * Only used to fill tvTime, which initView hides.
     */
    private long selectTimeValue;
    private String homeTeamName;
    private String awayTeamName;
    private MatchListDataBean matchBean;
    /**
     * Starts at 0 and is reset by loadData; after that, each tap in the item listeners moves it by
     * one.
     */
    private int countA = 0;
    private int countB = 0;
    /**
     * Caller-owned list; after a successful save its entries are matched to the copies by team id,
     * team type and player id, and only their isStart is changed here.
     */
    private List<PlayerPatingBean> allPlayers;

    /**
     * Team names come straight from matchBean here, without the null-to-empty replacement that the
     * name setters apply; a null matchBean throws NullPointerException.
     */
    public LineupSettingDialog(Context context, List<PlayerPatingBean> allPlayers, MatchListDataBean matchBean) {
        super(context, R.style.ResDialogFullscreen);
        this.allPlayers = allPlayers;
        this.matchBean = matchBean;
        this.homeTeamName = matchBean.getHomeTeamName();
        this.awayTeamName = matchBean.getAwayTeamName();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_football_lineup_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        View llTitle = findViewById(R.id.ll_title);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        MethodBean.setLayoutSize(llTitle, 0, style.DP_38);
        // A top margin equal to the status bar height keeps the title row below the status bar in
        // this full-screen style.
        MethodBean.setLayoutMargin(llTitle, 0, style.statusBarHeight, 0, 0);
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        View llHome = findViewById(R.id.ll_first);
        llHome.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        tvHome = findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvHome);
        MethodBean.setLayoutMargin(findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        tvAway = findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvAway);
        MethodBean.setLayoutSize(findViewById(R.id.ll_btn), style.DP_150, style.DP_44);
        MethodBean.setLayoutMargin(findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);


        // 第1只 队
        RecyclerView rvHome = findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvHome, 0, style.DP_8, 0, 0);
        RecyclerView rvAway= findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvAway, 0, style.DP_8, 0, 0);

        rvHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvAway.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        TextView tvTime = findViewById(R.id.tv_time);
        // selectTimeValue is multiplied by 1000 before formatting, but this view and the other
        // time and line widgets are hidden just below, so none of it is visible.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tvTimeDes = findViewById(R.id.tv_time_des);
        tvTimeDes.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        findViewById(R.id.btn_line1).setVisibility(View.GONE);
        findViewById(R.id.btn_line2).setVisibility(View.GONE);
        findViewById(R.id.ll_time).setVisibility(View.GONE);
        // Must run before the header text and adapters below, since it fills homeList and awayList
        // and sets countA and countB; the header then reads e.g. "Home(11)" when 11 home players
        // had isStart set.
        loadData();
        tvHome.setText(homeTeamName + "(" + countA +")");
        tvAway.setText(awayTeamName + "(" + countB +")");

        // Adapters are only created when absent, so a repeated initView reuses them with the same
        // list objects.
        if (homeAdapter == null) {
            homeAdapter = AdapterMgr.getPlayerListAdapter(getContext(), homeList, false, false);
        }
        if (awayAdapter == null) {
            awayAdapter = AdapterMgr.getPlayerListAdapter(getContext(), awayList, true, false);
        }

        homeAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap flips the selected flag and moves the count the same way, so the first tap
                // on an unselected player turns "Home(10)" into "Home(11)" and a second tap turns
                // it back.
                PlayerPatingBean bean = homeList.get(position);
                if (bean.isSelected()) {
                   bean.setSelected(false);
                   countA--;
                }else {
                    bean.setSelected(true);
                    countA++;
                }

                // Only the tapped row is rebound, which refreshes how it shows selection.
                homeAdapter.notifyItemChanged(position);
                tvHome.setText(homeTeamName + "(" + countA +")");
            }
        });

        awayAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Mirrors the home listener for awayList, countB and tvAway.
                PlayerPatingBean bean = awayList.get(position);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    countB--;
                }else {
                    bean.setSelected(true);
                    countB++;
                }

                awayAdapter.notifyItemChanged(position);
                tvAway.setText(awayTeamName + "(" + countB +")");
            }
        });

        rvHome.setAdapter(homeAdapter);
        rvAway.setAdapter(awayAdapter);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view id do nothing.
        int id =view.getId();
        if (id == R.id.btn_ok) {
            saveData();
        } else {
             if (id == R.id.ll_back) {
                dismiss();
            }
        }
    }

    public long getSelectTimeValue() {
        return selectTimeValue;
    }

    /**
     * Returns this so setters can be chained; the value only matters if it is set before initView,
     * since it is read there.
     */
    public LineupSettingDialog setSelectTimeValue(long selectTimeValue) {
        this.selectTimeValue = selectTimeValue;
        return this;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    /**
     * A null name is stored as "", so the header shows e.g. "(3)" rather than "null(3)"; the new
     * name shows wherever the header is next written.
     */
    public LineupSettingDialog setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
        if (homeTeamName == null) {
            this.homeTeamName = "";
        }
        return this;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    /**
     * Same null handling as for the home name.
     */
    public LineupSettingDialog setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
        if (awayTeamName == null) {
            this.awayTeamName = "";
        }
        return this;
    }

    public MatchListDataBean getMatchBean() {
        return matchBean;
    }

    /**
     * Replaces the match that saveData uses for the match id and team ids; the team names are not
     * refreshed from it.
     */
    public LineupSettingDialog setMatchBean(MatchListDataBean matchBean) {
        this.matchBean = matchBean;
        return this;
    }

    // 获取 球队
    public void loadData() {
        // Counts are reset here and then rebuilt from each copy's isStart flag.
        countA = 0;
        countB = 0;
        // Players with any team type other than 0 or 1 go into neither list.
        for (PlayerPatingBean bean : allPlayers) {
            if (bean.getTeamType() == 0) {
                // Edits go to the copy, and allPlayers is only written to after a successful save.
                PlayerPatingBean newBean = bean.deepCopy();
                // Stored state is looked up by match, team, player id and team type, passed as
                // strings. When found, its red and yellow cards replace the copied values;
                // otherwise the copy keeps its own.
                PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(newBean.getMatchId()), String.valueOf(newBean.getTeamId()), String.valueOf(newBean.getPlayerID()), newBean.getTeamType());
                if (state != null) {
                    newBean.setRedCard(state.getRedCard());
                    newBean.setYellowCard(state.getYellowCard());
                }
                // Initial selection equals the saved isStart flag, and countA counts those
                // players.
                newBean.setSelected(newBean.isIsStart());
                if (newBean.isSelected()) {
                    countA++;
                }
                homeList.add(newBean);
            } else if (bean.getTeamType() == 1) {
                PlayerPatingBean newBean = bean.deepCopy();
                PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(newBean.getMatchId()), String.valueOf(newBean.getTeamId()), String.valueOf(newBean.getPlayerID()), newBean.getTeamType());
                if (state != null) {
                    newBean.setRedCard(state.getRedCard());
                    newBean.setYellowCard(state.getYellowCard());
                }
                newBean.setSelected(newBean.isIsStart());
                if (newBean.isSelected()) {
                    countB++;
                }
                awayList.add(newBean);
            }
        }

        // Sorting happens once both lists are complete, so the adapters created later in initView
        // see the sorted order.
        sortPlayers(homeList);
        sortPlayers(awayList);
    }

    // 排序
    private void sortPlayers(List<PlayerPatingBean> players) {
        // Present players sort ahead of absent ones and the shirt-number comparator decides within
        // each group, so a present #10 comes before an absent #2, while two present players follow
        // shirt-number order.
        Comparator<? super PlayerPatingBean> sortComparator = new PlayerShirtNoComparator();
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                if (o1.isIsPresent() && !o2.isIsPresent()) {
                    return -1;
                } else if (!o1.isIsPresent() && o2.isIsPresent()) {
                    return 1;
                }
                return sortComparator.compare(o1, o2);
            }
        });
    }

    // 配置阵容
    private void configLineup() {
        ArrayList<PlayerPatingBean> homeCopy = new ArrayList(homeList);
        ArrayList<PlayerPatingBean> awayCopy = new ArrayList(awayList);
        boolean result = PlayerPosUtil.determinePlayerPos(homeCopy, true)
                & PlayerPosUtil.determinePlayerPos(awayCopy, false);
        if (!result) {
            ToastUtils.show("选择首发球员!");
            return;
        }

        CenterLoadingDialog progressDialog = new CenterLoadingDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();
        NetworkFactory.matchLineUpSave(getContext(), matchBean.getMatchID(), homeCopy, awayCopy, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                if (result.getCode() == 200) {
                    updateLocalData(homeCopy, homeList);
                    updateLocalData(awayCopy, awayList);
                    dismiss();
                }
                progressDialog.dismiss();
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
                ToastUtils.show(ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }
        });
    }

    // 更新本地数据
    private void updateLocalData(List<PlayerPatingBean> beanlList,List<PlayerPatingBean> list) {
        for (int i = 0;i < list.size();i++){
            PlayerPatingBean inBean = beanlList.get(i);
            PlayerPatingBean b = list.get(i);
            b.setIsStart(inBean.isSelected());
            b.setIsPresent(inBean.isSelected());
            b.save();
            PlayerStateBean state = CommonDBUtil.getPlayerState(b.getMatchId(), b.getTeamId(), b.getPlayerID());
            if (state == null) {
                state = new PlayerStateBean();
                state.setMatchId(b.getMatchId());
                state.setTeamId(b.getTeamId());
                state.setPlayerID(b.getPlayerID());
            }
            state.setPlayState(b.isIsPresent() ? 1 : 0);
            CommonDBUtil.saveOrUpdatePlayerState(state);
        }
    }

    private void saveData() {
        ArrayList<PlayerPatingBean> homeStarters = new ArrayList();
        ArrayList<PlayerPatingBean> awayStarters = new ArrayList();
        HashMap<String, Integer> positions = new HashMap<>();
        // Every home copy gets isStart equal to its selected flag, unselected ones included,
        // because the whole homeList is sent below, not just homeStarters.
        for (PlayerPatingBean player : homeList) {
            player.setIsStart(player.isSelected());
            if (player.isSelected()) {
                // 主队和客队一样 重置teamType
                if (TextUtils.equals(matchBean.getHomeTeamID(), matchBean.getAwayTeamID())) {
                    player.setTeamType(0);
                }
                homeStarters.add(player);
                // 统计pos
                String pos = player.getPosition().toUpperCase();
                int countPos = 0;
                if (positions.containsKey(pos)) {
                    countPos = positions.get(pos);
                }
                positions.put(pos, countPos + 1);
            }
        }
        positions.clear();
        for (PlayerPatingBean player : awayList) {
            player.setIsStart(player.isSelected());
            if (player.isSelected()) {
                // 主队和客队一样 重置teamType
                if (TextUtils.equals(matchBean.getHomeTeamID(), matchBean.getAwayTeamID())) {
                    player.setTeamType(1);
                }
                awayStarters.add(player);
                // 统计pos
                String pos = player.getPosition().toUpperCase();
                int countPos = 0;
                if (positions.containsKey(pos)) {
                    countPos = positions.get(pos);
                }
                positions.put(pos, countPos + 1);
            }
        }
        // The save goes ahead if at least one side has a starter; when both sides are empty a
        // toast is shown and nothing is sent.
        boolean result = !homeStarters.isEmpty() || !awayStarters.isEmpty();
        if (!result) {
            ToastUtils.show("请选择首发球员!");
            return;
        }
        // Not cancellable, so the user cannot back out while the request runs; onWin and onFailed
        // both dismiss it.
        CenterLoadingDialog progressDialog = new CenterLoadingDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 新版本参数
        FootballLineupParam fParam = FootballLineupParamBuilder.build(String.valueOf(matchBean.getMatchID()), homeList, awayList);
        fParam.setNewVersion(true);
        NetworkFactory.matchLineUpSave(getContext(), fParam, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                // Only a 200 code writes back and closes this dialog; any reply shows its message,
                // and the loading dialog closes either way.
                if (result.getCode() == 200) {
                    // 在主队中找到后不再查找客队
                    players:
                    for (PlayerPatingBean item: allPlayers) {
                        for (PlayerPatingBean p:homeList) {
                            if (TextUtils.equals(item.getTeamId(), p.getTeamId()) && item.getTeamType() == p.getTeamType()
                                    && String.valueOf(item.getPlayerID()).equals(String.valueOf(p.getPlayerID()))){
                                // Only isStart goes back to the original; card values set on the
                                // copy stay on the copy.
                                item.setIsStart(p.isSelected());
                                PlayerStateBean state = CommonDBUtil.getPlayerState(p.getMatchId(), p.getTeamId(), p.getPlayerID());
                                if (state == null) {
                                    state = new PlayerStateBean();
                                    state.setMatchId(p.getMatchId());
                                    state.setTeamId(p.getTeamId());
                                    state.setPlayerID(p.getPlayerID());
                                }
                                // Play state is 1 for a present player and 0 otherwise, taken from
                                // the copy's isPresent, which this dialog does not change; a new
                                // state row is built when none exists for that match, team and
                                // player.
                                state.setPlayState(p.isIsPresent() ? 1 : 0);
                                CommonDBUtil.saveOrUpdatePlayerState(state);
                                continue players;
                            }

                        }
                        // Same write-back for away copies; break leaves the inner loop after the
                        // first match.
                        for (PlayerPatingBean p:awayList) {
                            if (TextUtils.equals(item.getTeamId(), p.getTeamId()) && item.getTeamType() == p.getTeamType()
                                    && String.valueOf(item.getPlayerID()).equals(String.valueOf(p.getPlayerID()))){
                                item.setIsStart(p.isSelected());
                                PlayerStateBean state = CommonDBUtil.getPlayerState(p.getMatchId(), p.getTeamId(), p.getPlayerID());
                                if (state == null) {
                                    state = new PlayerStateBean();
                                    state.setMatchId(p.getMatchId());
                                    state.setTeamId(p.getTeamId());
                                    state.setPlayerID(p.getPlayerID());
                                }
                                state.setPlayState(p.isIsPresent() ? 1 : 0);
                                CommonDBUtil.saveOrUpdatePlayerState(state);
                                break;
                            }

                        }
                    }
                    // Runs after every original player has been updated, before the loading dialog
                    // is closed.
                    dismiss();
                }
                progressDialog.dismiss();
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // On failure this dialog stays open with its selections intact, so the user can
                // press OK again.
                progressDialog.dismiss();
                ToastUtils.show(ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }
        });

    }
}
