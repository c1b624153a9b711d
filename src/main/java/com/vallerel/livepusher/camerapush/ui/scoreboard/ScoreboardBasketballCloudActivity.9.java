package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.TimerView;

import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.PlayerShirtNoComparator;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scoreboard screen for a basketball match. Team A is the left side and team B the right. It also
 * receives BasketballCommandManager post callbacks.
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    private TeamBasketDataBean teamA;

    private TeamBasketDataBean teamB;

    protected boolean landscape;

    private TimerView timerView;
    private ScoreboardSettingDialog settingDialog;

    private MatchListDataBean matchData;

    private final int sportType;

    private int leftSelectedCount;

    private int rightSelectedCount;

    private final ArrayList<PlayerBasketDataBean> leftPlayers;

    private final ArrayList<PlayerBasketDataBean> rightPlayers;

//////////////////////////////////////////////////////////////////////////////// player exchange
    private Dialog multiSelectPlayerDialog;

    private int selectTimeValue;

    /**
     * 换人
     */
    private void exchangePlayer(boolean isLeft) {
        // The selection counters restart at zero each time the substitution dialog opens, because
        // both lists are rebuilt from scratch below.
        leftSelectedCount = 0;
        rightSelectedCount = 0;

        // The substitution time is stored once, when the dialog opens. It is only used for the
        // time label. Each event sent on confirm reads the timer again.
        selectTimeValue = determineExchangeTime();

        List<PlayerBasketDataBean> firstList = new ArrayList<>();
        List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        // Team A is shown for the left side and team B for the right. This mapping is used for the
        // team ID, the source list and the background colour.
        long teamId = isLeft ? teamA.getTeamID() : teamB.getTeamID();

        List<PlayerBasketDataBean> tempList = new ArrayList<>();
        tempList.addAll(isLeft ? leftPlayers : rightPlayers);

        for (PlayerBasketDataBean bean : tempList) {
            // Players with an ID below 3 are left out here. Each list instead gets its own ID 1
            // placeholder, added after sorting.
            if(bean.getPlayerID() < 3) continue;

            // Players currently playing go to the on-field list. Everyone else goes to the bench
            // list.
            if (bean.isPlaying()) {
                // Both lists hold copy() results, so the selection flags and field flags set later
                // are set on these entries.
                firstList.add(bean.copy());
            } else {
                tibuList.add(bean.copy());
            }
        }
        // Sorting comes before the placeholder is inserted, so the placeholder always stays at
        // index 0 whatever its shirt number.
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);

        // This is the on-field placeholder, with ID 1 and the enter-field flag set to 1.
        PlayerBasketDataBean firstPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamId);
        firstPlayer.setPlayerID(1);
        firstPlayer.setIsEnterTheField(1);
        firstList.add(0, firstPlayer);

        // This is the bench placeholder, with ID 1 and the enter-field flag set to 0.
        PlayerBasketDataBean tibuPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamId);
        tibuPlayer.setPlayerID(1);
        tibuPlayer.setIsEnterTheField(0);
        tibuList.add(0, tibuPlayer);

        // The dialog is created only when none is showing. The content view is replaced at the end
        // in both branches.
        if (multiSelectPlayerDialog != null && multiSelectPlayerDialog.isShowing()) {
            multiSelectPlayerDialog.dismiss();
        } else {
            multiSelectPlayerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            multiSelectPlayerDialog.setCancelable(true);
            multiSelectPlayerDialog.show();
        }

        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        view.setPadding(0, style.statusBarHeight, 0, 0);

        // parseColor throws IllegalArgumentException if the team's clothes colour string is not a
        // colour it can parse.
        int teamColorValue = Color.parseColor(isLeft ? teamA.getClothesColor() : teamB.getClothesColor());
        view.setBackgroundColor(teamColorValue);

        View llHead = view.findViewById(R.id.ll_title);
        llHead.setBackground(null);
        MethodBean.setLayoutSize(llHead, 0, style.DP_38);
        MethodBean.setLayoutMargin(llHead, 0, 0, 0, 0);
        view.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        MethodBean.setTextViewSize_30(view.findViewById(R.id.tv_first));

        ImageView ivBackBtn = view.findViewById(R.id.iv_back);
        // A black back arrow is used on white clothes and a white one otherwise, so the arrow
        // stays visible on the team colour.
        ivBackBtn.setImageResource(isClothesWhite(teamColorValue) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        view.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        // In landscape the two lists sit side by side, so the bench gets a left margin. In
        // portrait they are stacked, so it gets a top margin.
        if (landscape) {
            MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        } else {
            MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), 0, style.DP_9, 0, 0);
        }
        MethodBean.setTextViewSize_30(view.findViewById(R.id.tv_tibu));

        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style.DP_300, style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);

        //上场球员
        RecyclerView rvLeft = (RecyclerView) view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvLeft, 0, style.DP_8, 0, 0);

        //替补球员
        RecyclerView rvRight = (RecyclerView) view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvRight, 0, style.DP_8, 0, 0);

        rvLeft.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvRight.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        // selectTimeValue is in seconds and formatMs takes milliseconds. For example, 754 s
        // becomes 754000 ms.
        tvTime.setText(TimeFormater.formatMs(1000 * selectTimeValue));

        TextView tvTimeDes = (TextView) view.findViewById(R.id.tv_time_des);
        tvTimeDes.setText("换人时间:");


        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The list size is captured when the dialog opens. Only the final row gets the
                // DP_50 gap, and every other row gets DP_7.
                if (parent.getChildAdapterPosition(view) == firstList.size() - 1) { // 最后一项底部留出固定高度
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuList.size() - 1) { // 最后一项底部留出固定高度
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        BaseRecycleViewAdapter rcAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(
                mContext,
                firstList,
                false,
                true
        );

        BaseRecycleViewAdapter rcAdapter2 = AdapterMgr.getBasketPlayerLineupListAdapter(
                mContext,
                tibuList,
                true,
                true
        );

        rcAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = firstList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    // The count is clamped so it never goes below zero.
                    leftSelectedCount = Math.max(0, --leftSelectedCount);
                } else {
                    player.setSelected(true);
                    leftSelectedCount++;
                }

                rcAdapter.notifyItemChanged(position);
            }
        });

        rcAdapter2.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = tibuList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    rightSelectedCount = Math.max(0, --rightSelectedCount);
                } else {
                    player.setSelected(true);
                    rightSelectedCount++;
                }

                rcAdapter2.notifyItemChanged(position);
            }
        });

        rvLeft.setAdapter(rcAdapter);
        rvRight.setAdapter(rcAdapter2);

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoadingDialog();

                int totalCount = 0;

                List<PlayerBasketDataBean> leftList = new ArrayList<>();
                List<PlayerBasketDataBean> rightList = new ArrayList<>();

                ArrayList<PlayerBasketDataBean> currentTeamPlayers = isLeft ? leftPlayers : rightPlayers;
                for (PlayerBasketDataBean playerA : firstList) {

                    if (playerA.isSelected()) {
                        totalCount++;

                        // Only IDs at or above getMinKnownId change their field flag. Selected
                        // on-field players are marked as leaving the court.
                        if(playerA.getPlayerID() >= PlayerBasketDataBean.getMinKnownId()) {
                            playerA.setIsEnterTheField(0);
                        }
                        leftList.add(playerA);
                    }
                }

                for (PlayerBasketDataBean playerB : tibuList) {
                    if (playerB.isSelected()) {
                        totalCount++;

                        // Selected bench players with a known ID are marked as entering the court.
                        if(playerB.getPlayerID() >= PlayerBasketDataBean.getMinKnownId()) {
                            playerB.setIsEnterTheField(1);
                        }
                        rightList.add(playerB);
                    }
                }

                // Selected players are paired by position: the i-th one leaving with the i-th one
                // entering. The loop runs for the longer list, and the missing side is passed as
                // null. For example, 2 leaving and 1 entering gives two events, and the second has
                // playerB null. A selected placeholder (ID below 3) is also passed as null.
                // Selecting only placeholders still sends one event per selection, with both
                // players null.
                if (totalCount > 0) {
                    int size = Math.max(leftList.size(), rightList.size());
                    for (int i = 0; i < size; i++) {
                        PlayerBasketDataBean playerA = i < leftList.size() && leftList.get(i).getPlayerID() >= 3 ? leftList.get(i) : null;
                        PlayerBasketDataBean playerB = i < rightList.size() && rightList.get(i).getPlayerID() >= 3 ? rightList.get(i) : null;
                        // The timer is read for every event, not taken from selectTimeValue.
                        int timestamp = (int) timerView.getTotalTime();

                        onExchangeEvent(playerA, playerB, timestamp, !isLeft);
                    }
                }

                // The team's player data is reloaded after the dialog closes, so the screen shows
                // the new on-field state.
                hideLoadingDialog();
                multiSelectPlayerDialog.dismiss();
                getBaskTeamPlayerData(false);
            }
        });

        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiSelectPlayerDialog.dismiss();
            }
        });
        multiSelectPlayerDialog.setContentView(view);
    }

    /**
     * The order comes from PlayerShirtNoComparator. The list is sorted in place.
     */
    private void sortPlayersWithShirtNo(List<PlayerBasketDataBean> players) {
        Collections.sort(players, new PlayerShirtNoComparator());
    }

//////////////////////////////////////////////////////////////////////////////// other dialogs


    private void toggleSettingPanel() {
        // The settings dialog and its listeners are built once and reused on later toggles.
        if (settingDialog == null) {
            settingDialog = new ScoreboardSettingDialog(mContext, sportType, landscape);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);

            settingDialog.setOnADControlListener(new ScoreboardSettingDialog.OnADControlListener() {
                @Override
                public void onADControlClicked(ScoreboardSettingDialog dialog) {
                    showADManageDialog();
                }
            });
            settingDialog.setOnPresentPlayerListener(new ScoreboardSettingDialog.OnPresentPlayerListener() {
                @Override
                public void onPresentPlayerClicked(ScoreboardSettingDialog dialog) {
                    showMemberListDialog();
                }
            });

            settingDialog.setOnAddPlayerListener(new ScoreboardSettingDialog.OnAddPlayerListener() {
                @Override
                public void onAddPlayerClicked(ScoreboardSettingDialog dialog) {
                    showChooseTeamDialog((d, index) -> {
                        d.dismiss();

                        // Index 0 maps to team A with request code 1011, and index 1 maps to team
                        // B with 1012. Any other index leaves teamId at 0, which shows the error
                        // toast.
                        long teamId = 0;
                        int reqCode = 0;
                        if (index == 0) {
                            teamId = teamA.getTeamID();
                            reqCode = 1011;
                        } else if (index == 1) {
                            teamId = teamB.getTeamID();
                            reqCode = 1012;
                        }

                        if(teamId > 0) {
                            // The new player gets the next free local ID, computed from both
                            // teams' current lists.
                            AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 1, matchData.getMatchID(), teamId, String.valueOf(matchData.getCompetitionID()), landscape, reqCode);
                        } else {
                            showToast("球队信息有误，无法添加球员");
                        }
                    });
                }
            });

            settingDialog.setOnLineupListener(new ScoreboardSettingDialog.OnLineupListener() {
                @Override
                public void onLineupClicked(ScoreboardSettingDialog dialog) {
                    setLineup();
                }
            });

            settingDialog.setOnMatchRulesListener(new ScoreboardSettingDialog.OnMatchRulesListener() {
                @Override
                public void onMatchRulesClicked(ScoreboardSettingDialog dialog) {
                    configMatchRules();
                }
            });
        }

        // The match rules are pushed on every toggle, so a reused dialog shows the current rules.
        settingDialog.updateMatchRules(matchData.getLocalMatchRules());

        // The same call hides the dialog if it is showing and opens it otherwise.
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    /**
     * This returns one more than the largest player ID below 100000 across both teams, and never
     * less than 1. For example, IDs 5, 12 and 100003 give 13. Empty lists give 1.
     */
    private long getAvaliablePlayerId() {
        List<PlayerBasketDataBean> tempList = new ArrayList<>();
        tempList.addAll(leftPlayers);
        tempList.addAll(rightPlayers);

        // 下一个未占用的本地球员ID（只看小于100000的ID）
        long existMaxId = 1;
        for (PlayerBasketDataBean player : tempList) {
            long playerId = player.getPlayerID();
            if(playerId < 100000L && playerId >= existMaxId) {
                existMaxId = playerId + 1;
            }
        }

        return existMaxId;
    }

}
