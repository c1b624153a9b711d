package com.vallerel.livepusher.camerapush.ui;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import org.xutils.common.Callback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment
        .OnSettingChangeListener,
        CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    private final List<NiceEventBean> niceTagList = new ArrayList<>();

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    AlertDialog playerDialog = null;


    private void getNiceEventList() {
        String result = "[{\"eName\":\"进球\"},{\"eName\":\"点球\"},{\"eName\":\"乌龙球\"},{\"eName\":\"黄牌\"}," +
                "{\"eName\":\"红牌\"},{\"eName\":\"点球射失\"},{\"eName\":\"界外球\"},{\"eName\":\"角球\"}," +
                "{\"eName\":\"任意球\"},{\"eName\":\"射正\"},{\"eName\":\"射偏\"},{\"eName\":\"射中门框\"}," +
                "{\"eName\":\"传球\"},{\"eName\":\"抢断\"},{\"eName\":\"扑救\"},{\"eName\":\"助攻\"}," +
                "{\"eName\":\"进球(带助攻)\"},{\"eName\":\"点球(带造点)\"},{\"eName\":\"乌龙(带助攻)\"}," +
                "{\"eName\":\"点球(自造点)\"}]";
        // If parsing yields null, the previous tag list is kept; otherwise it is fully replaced,
        // so repeated calls do not duplicate entries.
        List<NiceEventBean> list = JSON.parseArray(result, NiceEventBean.class);
        if (list != null) {
            niceTagList.clear();
            niceTagList.addAll(list);
        }
    }

    /**
     * 设置阵容
     */
    private void setZhengRong() {
        // 获取比赛的球员
        final List<PlayerPatingBean> firstList = new ArrayList<>();
        final List<PlayerPatingBean> tibuList = new ArrayList<>();
        List<PlayerPatingBean> teamA_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID());
        List<PlayerPatingBean> teamB_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID());
        // countA and countB are fields shared with the click handlers below. They are reset and
        // rebuilt from isStart every time the dialog is opened.
        countA = 0;
        countB = 0;
        for (PlayerPatingBean bean : teamA_player) {
            PlayerStateBean stateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean
                    .getPlayerID());
            // Card counts come from the separate player-state table when a row exists; otherwise
            // the bean keeps its own values.
            if (stateBean != null) {
                bean.setRedCard(stateBean.getRedCard());
                bean.setYellowCard(stateBean.getYellowCard());
            }
            // Selection starts as the stored starter flag; taps in the dialog then toggle it and
            // adjust the team's count by one.
            bean.setSelected(bean.isIsStart());
            if (bean.isSelected()) {
                countA++;
            }
            firstList.add(bean);
        }
        for (PlayerPatingBean bean : teamB_player) {
            PlayerStateBean stateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean
                    .getPlayerID());
            if (stateBean != null) {
                bean.setRedCard(stateBean.getRedCard());
                bean.setYellowCard(stateBean.getYellowCard());
            }
            bean.setSelected(bean.isIsStart());
            if (bean.isSelected()) {
                countB++;
            }
            tibuList.add(bean);
        }

        // The dialog object is reused across calls. While it is showing, a second call returns
        // before inflating new content, so an open selection is not replaced.
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        if (playerDialog.isShowing()) {
            return;
        } else {
            playerDialog.show();
        }
        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        View ll_title = view.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(ll_title, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(ll_title, 0, style_2.statusBarHeight, 0, 0);
        View ll_first = view.findViewById(R.id.ll_first);
        ll_first.setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        final TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tv_first);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), style_2.DP_9, 0, 0, 0);
        View ll_tibu = view.findViewById(R.id.ll_tibu);
        ll_tibu.setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        final TextView tv_tibu = (TextView) view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style_2.DP_150, style_2.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);
        RecyclerView rv_first = (RecyclerView) view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first, 0, style_2.DP_8, 0, 0);
        RecyclerView rv_tibu = (RecyclerView) view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu, 0, style_2.DP_8, 0, 0);
        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // selectTimeValue is held in seconds and converted to milliseconds for formatting, e.g. 90
        // becomes 90000.
        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        final TextView tv_time_des = (TextView) view.findViewById(R.id.tv_time_des);

        tv_first.setText(teamA.getTeamName() + "(" + countA + ")");
        tv_tibu.setText(teamB.getTeamName() + "(" + countB + ")");
        // The time row and the button dividers are hidden in this screen, so the time click
        // handler below is not reachable while ll_time stays gone.
        tv_time_des.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        view.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        view.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_time).setVisibility(View.GONE);

        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The last row gets a larger bottom gap (DP_50) than the others (DP_7). The lists
                // are captured by reference, so their size at layout time decides which row is
                // last.
                if (position == firstList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == tibuList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        // 排序
        sortPlayers(firstList);
        sortPlayers(tibuList);

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getPlayerListAdapter(mContext, firstList, false, false);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getPlayerListAdapter(mContext, tibuList, true, false);

        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerPatingBean bean = firstList.get(pos);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    countA--;
                } else {
                    bean.setSelected(true);
                    countA++;
                }
                firstAdapter.notifyItemChanged(pos);
                tv_first.setText(teamA.getTeamName() + "(" + countA + ")");
            }
        });

        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerPatingBean bean = tibuList.get(pos);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    countB--;
                } else {
                    bean.setSelected(true);
                    countB++;
                }
                tibuAdapter.notifyItemChanged(pos);
                tv_tibu.setText(teamB.getTeamName() + "(" + countB + ")");
            }
        });

        rv_first.setAdapter(firstAdapter);
        rv_tibu.setAdapter(tibuAdapter);

        ((View) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayerPatingBean> firstList2 = new ArrayList<>();
                List<PlayerPatingBean> tibu_list_2 = new ArrayList<>();
                // Counts selected starters per upper-cased position for one team. For example,
                // three "D" players give temp {D=3}. The second loop then numbers them 1, 2, 3,
                // each with total c = 3, when calling setFootPosition.
                HashMap<String, Integer> temp = new HashMap<>();
                for (PlayerPatingBean bean : firstList) {
                    if (bean.isSelected()) {
                        firstList2.add(bean);
                        String key = bean.getPosition().toUpperCase();
                        int count = 0;
                        if (temp.containsKey(key)) {
                            count = (int) temp.get(key);
                        }
                        count++;
                        temp.put(key, count);
                    }
                }
                int gNum = 0;
                int dNum = 0;
                int mNum = 0;
                int fNum = 0;
                for (PlayerPatingBean bean : firstList2) {
                    String key = bean.getPosition().toUpperCase();
                    int c = (int) temp.get(key);
                    if ("G".equals(key)) {
                        gNum++;
                        StringUtil.setFootPosition(bean, true, gNum, c);
                    } else if ("D".equals(key)) {
                        dNum++;
                        StringUtil.setFootPosition(bean, true, dNum, c);
                    } else if ("M".equals(key)) {
                        mNum++;
                        StringUtil.setFootPosition(bean, true, mNum, c);
                    } else if ("F".equals(key)) {
                        fNum++;
                        StringUtil.setFootPosition(bean, true, fNum, c);
                    } else {
                        StringUtil.setFootPosition(bean, true, 0, c);
                    }
                }

                // Counts are per team, so the map and the four indices are reset before processing
                // the second list.
                temp.clear();
                for (PlayerPatingBean bean : tibuList) {
                    if (bean.isSelected()) {
                        tibu_list_2.add(bean);
                        String key = bean.getPosition().toUpperCase();
                        int count = 0;
                        if (temp.containsKey(key)) {
                            count = (int) temp.get(key);
                        }
                        count++;
                        temp.put(key, count);
                    }
                }
                gNum = 0;
                dNum = 0;
                mNum = 0;
                fNum = 0;
                for (PlayerPatingBean bean : tibu_list_2) {
                    String key = bean.getPosition().toUpperCase();
                    int c = (int) temp.get(key);
                    if ("G".equals(key)) {
                        gNum++;
                        StringUtil.setFootPosition(bean, false, gNum, c);
                    } else if ("D".equals(key)) {
                        dNum++;
                        StringUtil.setFootPosition(bean, false, dNum, c);
                    } else if ("M".equals(key)) {
                        mNum++;
                        StringUtil.setFootPosition(bean, false, mNum, c);
                    } else if ("F".equals(key)) {
                        fNum++;
                        StringUtil.setFootPosition(bean, false, fNum, c);
                    } else {
                        StringUtil.setFootPosition(bean, false, 0, c);
                    }
                }
                // This check runs only after both position loops, so setFootPosition has already
                // been applied to the selected players even when the save is refused here. If you
                // move the check earlier, the position assignment is skipped on refusal.
                if (firstList2.isEmpty() || tibu_list_2.isEmpty()) {
                    showToast("选择首发球员!");
                    return;
                }

                final CenterLoadingDialog dialog1 = new CenterLoadingDialog(mContext);
                dialog1.setCancelable(false);
                dialog1.show();
                // The full lists are sent, not firstList2/tibu_list_2. The selected flag on each
                // bean carries the choice, and the positions just assigned travel with the
                // selected beans.
                NetworkFactory.matchLineUpSave(mContext, matchBean.getMatchID(), firstList, tibuList, new
                        RequestService
                                .ObjectCallBack<Object>() {

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        // Only a 200 code writes the lineup locally and closes the player dialog.
                        // Any other code leaves the dialog open with the user's selection intact,
                        // and just shows the server message.
                        if (result.getCode() == 200) {
                            for (PlayerPatingBean bean : firstList) {
                                // isStart is overwritten from the in-dialog selection only after
                                // the server accepted it. Before this point the stored lineup is
                                // unchanged.
                                bean.setIsStart(bean.isSelected());
                                bean.save();
                                PlayerStateBean playerStateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean
                                        .getTeamId(), bean.getPlayerID());
                                // A player without a state row gets one created here, keyed by
                                // match, team and player ID, so every listed player ends up with a
                                // state.
                                if (playerStateBean == null) {
                                    playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(bean.getMatchId());
                                    playerStateBean.setTeamId(bean.getTeamId());
                                    playerStateBean.setPlayerID(bean.getPlayerID());
                                }
                                // A play state of 1 marks a starter and 0 a non-starter, mirroring
                                // isStart just saved.
                                playerStateBean.setPlayState(bean.isIsStart() ? 1 : 0);
                                playerStateBean.save();
                            }
                            for (PlayerPatingBean bean : tibuList) {
                                bean.setIsStart(bean.isSelected());
                                bean.save();
                                PlayerStateBean playerStateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean
                                        .getTeamId(), bean.getPlayerID());
                                if (playerStateBean == null) {
                                    playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(bean.getMatchId());
                                    playerStateBean.setTeamId(bean.getTeamId());
                                    playerStateBean.setPlayerID(bean.getPlayerID());
                                }
                                playerStateBean.setPlayState(bean.isIsStart() ? 1 : 0);
                                playerStateBean.save();
                            }
                            playerDialog.dismiss();
                        }
                        dialog1.dismiss();
                        showToast(result.getMsg());
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        dialog1.dismiss();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
            }
        });

        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing via back cancels the dialog without saving. Selection flags changed on
                // the beans are not written to storage.
                playerDialog.cancel();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int value) {
                        selectTimeValue = value;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });
        playerDialog.setContentView(view);
    }

    /**
     * Returns true only when both teams have rosters in storage and at least one starter each.
     */
    private boolean checkPlayer() {
        List<PlayerPatingBean> teamA_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(),
                teamA.getTeamID());
        List<PlayerPatingBean> teamB_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(),
                teamB.getTeamID());
        // If either roster is missing, a fetch for both teams is started and false is returned;
        // the caller has to try again later.
        if (teamA_player == null || teamA_player.isEmpty() || teamB_player == null || teamB_player.isEmpty()) {
            showToast("正在获取阵容，请稍后");
            getMatchPlayers();
            return false;
        }
        int count = 0;
        for (PlayerPatingBean bean : teamA_player) {
            if (bean.isIsStart()) {
                count++;
            }
        }
        int countB = 0;
        for (PlayerPatingBean bean : teamB_player) {
            if (bean.isIsStart()) {
                countB++;
            }
        }
        // If either team has no starter, the lineup dialog is opened instead and false is
        // returned.
        if (count != 0 && countB != 0) {
            return true;
        }
        showToast("设置阵容");
        setZhengRong();
        return false;
    }

    int countA = 0;
    int countB = 0;

    /**
     * Index 0 and 1 request the two sides of the match separately.
     */
    private void getMatchPlayers() {
        getTeamPatingPlayers(matchBean, 0);
        getTeamPatingPlayers(matchBean, 1);
    }

    public interface TimeSelectCallback {
        void onSelect(int value);
    }

    /**
     * Seconds chosen in the time picker, shown via TimeFormater after multiplying by 1000.
     */
    private int selectTimeValue = 0;

}
