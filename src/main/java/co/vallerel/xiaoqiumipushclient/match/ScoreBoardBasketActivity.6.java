package co.vallerel.xiaoqiumipushclient.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    private int uiOptions;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;

    private PopupWindow popupWindow;
    private PopupWindow playerDialog;

    private MatchListDataBean matchDataBean;
    private Dialog dialog;

    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();

    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;


    /**
     * Dismisses a dialog that is still open when the activity is destroyed, so it does not outlive
     * its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the pop-up menu for recording an action of the given player.
     */
    private void popEvent(final PlayerBasketDataBean playerDataBean, final boolean isTeamB, final int playerIndex) {
        View eventView = View.inflate(mContext, R.layout.pop_lq_event, null);

        LinearLayout layout = (LinearLayout) eventView.findViewById(R.id.ll_top);
        MethodBean.setMargin(layout, 0, style_2.DP_60, 0, 0);
        // Uses the same system-UI flags as the activity, so the system bars do not show while the
        // popup is open.
        eventView.setSystemUiVisibility(uiOptions);


        TextView tv;
        //进攻篮板
        eventView.findViewById(R.id.btn_attack_rebound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                // Playing time is added before the player is saved, so the stored record includes
                // the time up to this action.
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                // Each action is counted twice: once on the player and once on that player's team,
                // with the same code and match status. The two counts must be kept in step.
                countOtherNum(playerDataBean, 11, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.lanban);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 11);
                if (isTeamB) {
                    countOtherNum(teamB, 11, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 11, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                // The event is saved only after the player and team counters are updated, so the
                // stored event follows the new totals.
                eventDataBean.save();
                // Technical statistics are written only when match type is 0. Other match types
                // still save the event and the log line.
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                // Rebounds and the other tracked actions also save the basket score for the
                // current status. The assist handler does not, because an assist changes no score.
                saveBasketScore(matchDataBean.getStatus());
                setLogTxt(playerDataBean, isTeamB, 11);
                popupWindow.dismiss();
            }
        });
        //防守篮板
        eventView.findViewById(R.id.btn_defend_rebound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 12, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.lanban);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 12);
                if (isTeamB) {
                    countOtherNum(teamB, 12, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else
                {
                    countOtherNum(teamA, 12, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                saveBasketScore(matchDataBean.getStatus());
                setLogTxt(playerDataBean, isTeamB, 12);
                popupWindow.dismiss();
            }
        });
        TextView switchTv = (TextView) eventView.findViewById(R.id.btn_switch_player);
        switchTv.setText(playerDataBean.isPlaying() ? "换下" : "换上");
        // Players with ID 1 or 2 cannot be substituted or edited, so both the switch button and
        // the edit button are hidden for them.
        switchTv.setVisibility(playerDataBean.getPlayerID() == 1 || playerDataBean.getPlayerID() == 2 ? View.GONE : View.VISIBLE);

        if (isTeamB) {
            tv = (TextView) eventView.findViewById(R.id.tv_right_player);
        } else {
            tv = (TextView) eventView.findViewById(R.id.tv_left_player);
        }
        MethodBean.setTextViewSize_50(tv);
        tv.setPadding(style_2.DP_16, style_2.DP_25, style_2.DP_16, style_2.DP_16);
        tv.setText(playerDataBean.getShirtNo() + "号");

        // A tap on the dimmed area outside the buttons closes the menu without recording anything.
        eventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv = (TextView) eventView.findViewById(R.id.btn_editinfo);
        tv.setVisibility(playerDataBean.getPlayerID() == 1 || playerDataBean.getPlayerID() == 2 ? View.GONE : View.VISIBLE);

        MethodBean.setLayoutMargin(tv, style_2.DP_20, 0, 0, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPlayer(playerDataBean, isTeamB);
            }
        });

        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPlayerList(playerIndex, playerDataBean.isPlaying(), isTeamB);
            }
        });

        eventView.findViewById(R.id.btn_zhugong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setAssists(playerDataBean.getAssists() + 1);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.zhugong);
                // Assists are written straight through the setters instead of countOtherNum, so
                // they do not depend on match status.
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 3);
                if (isTeamB) {
                    teamB.setAssists(teamB.getAssists() + 1);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    teamA.setAssists(teamA.getAssists() + 1);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 3);
                popupWindow.dismiss();
            }
        });

        // Each shot button passes a fixed code: 1, 2 and 4 for made threes, twos and free throws,
        // and 31, 30 and 32 for the matching misses.
        eventView.findViewById(R.id.btn_3fmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 1));

        eventView.findViewById(R.id.btn_3fbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 31));

        eventView.findViewById(R.id.btn_2fmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 2));

        eventView.findViewById(R.id.btn_2fbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 30));

        eventView.findViewById(R.id.btn_fqmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 4));

        eventView.findViewById(R.id.btn_fqbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 32));

        eventView.findViewById(R.id.btn_fangui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The foul handler counts code 7 before updatePlayingTime and refreshes the team's
                // player adapter right away. That lets the player grid show the new foul count
                // before the event is saved.
                if (!actionAvailable()) return;
                countOtherNum(playerDataBean, 7, matchDataBean.getStatus(), false);

                if (isTeamB) {
                    if (rightPlayerAdapter != null) {
                        rightPlayerAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (leftPlayerAdapter != null) {
                        leftPlayerAdapter.notifyDataSetChanged();
                    }
                }
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                updatePlayingTime(playerDataBean);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 7);

                if (isTeamB) {
                    teamB.setUpdateTime(TimeUtils.getDate24());
                    countOtherNum(teamB, 7, matchDataBean.getStatus(), false);
                } else {
                    teamA.setUpdateTime(TimeUtils.getDate24());
                    countOtherNum(teamA, 7, matchDataBean.getStatus(), false);
                }

                // Runs after the team's foul count is raised, so the team-foul display includes
                // this foul.
                showTeamFoul();
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 7);
                popupWindow.dismiss();
            }
        });

        eventView.findViewById(R.id.btn_qiangduan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                countOtherNum(playerDataBean, 5, matchDataBean.getStatus(), false);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                updatePlayingTime(playerDataBean);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.qiangduan);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 5);
                if (isTeamB) {
                    countOtherNum(teamB, 5, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 5, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 5);
                popupWindow.dismiss();
            }
        });


        eventView.findViewById(R.id.btn_shiwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 8, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 8);
                if (isTeamB) {
                    countOtherNum(teamB, 8, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else
                {
                    countOtherNum(teamA, 8, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 8);
                popupWindow.dismiss();
            }
        });

        eventView.findViewById(R.id.btn_gaimao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 9, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.gaimao);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 9);
                if (isTeamB) {
                    countOtherNum(teamB, 9, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 9, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 9);
                popupWindow.dismiss();
            }
        });


        // The menu fills the whole window, and that outer area catches the closing tap. A
        // background drawable is set so the PopupWindow responds to touches outside it.
        popupWindow = new PopupWindow(eventView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());


        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    /**
     * Returns a new list holding the players whose isPlaying equals the flag, in their original
     * order. The source list is not changed.
     */
    private ArrayList<PlayerBasketDataBean> getPopPlayerListByType(ArrayList<PlayerBasketDataBean> list, boolean isPlaying) {
        ArrayList<PlayerBasketDataBean> datas = new ArrayList<>();
        for (PlayerBasketDataBean bean : list) {
            if (bean.isPlaying() == isPlaying) {
                datas.add(bean);
            }
        }
        return datas;
    }

    /**
     * Opens the substitution picker for the player at index in the team's full list. isPlaying is
     * that player's current state, and the picker lists only players in the opposite state.
     */
    private void popPlayerList(final int index, boolean isPlaying, final boolean isTeamB) {
        View view = View.inflate(mContext, R.layout.pop_lq_players, null);
        view.setSystemUiVisibility(uiOptions);
        // A tap outside the grid closes the picker and clears the reference, so a later check sees
        // no open picker.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerDialog != null) {
                    playerDialog.dismiss();
                    playerDialog = null;
                }
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_tips);
        textView.setPadding(0, style_2.DP_10, 0, style_2.DP_6);
        MethodBean.setMargin(textView, 0, style_2.DP_24 + style_2.DP_70 + style_2.DP_12, 0, 0);
        textView.setText(String.format("请选择换%s的球员", isPlaying ? "上场" : "下场"));

        RecyclerView playerRecyclerView = (RecyclerView) view.findViewById(R.id.rv_players);
        ArrayList<PlayerBasketDataBean> lists = isTeamB ? rightPlayers : leftPlayers;
        // When the tapped player is on court, the list offers only benched players, and the
        // reverse, so any swap exchanges one playing and one non-playing player.
        final ArrayList<PlayerBasketDataBean> players = getPopPlayerListByType(lists, !isPlaying);
        //5个球员一横排
        int columnCount = Math.min(5, players.size());
        if (columnCount == 0) {
            showToast("没有可换球员");
            return;
        }
        playerRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount, GridLayoutManager.VERTICAL, false));
        BaseRecycleViewAdapter<PlayerBasketDataBean> adapter = getScoreBoardPlayerAdapter(mContext, players, isTeamB, false);
        playerRecyclerView.setAdapter(adapter);
        // Maps the tapped entry back to its index in the full team list, since "players" holds
        // only the filtered bench or court subset and its positions differ from the full list's.
        adapter.setOnItemClickListener((v, position) -> {
            if (isTeamB) {
                int from = getPlayerPosition(rightPlayers, players.get(position));
                // The chosen player and the player at index swap places in the team list, and then
                // that side's player views are redrawn.
                int to = index;
                switchPlayer(rightPlayers, to, from, true);
                setPlayerView(true);
            } else {
                int from = getPlayerPosition(leftPlayers, players.get(position));
                int to = index;
                switchPlayer(leftPlayers, to, from, false);
                setPlayerView(false);
            }
            if (playerDialog != null) {
                playerDialog.dismiss();
                playerDialog = null;
            }
            // Closes the action menu too, because the substitution was started from it and the
            // player it shows has changed.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        playerDialog = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 0x36 alpha gives a light translucent dim behind the picker.
        playerDialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36000000")));
        playerDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Returns the index of the first player with the same player ID. If no player matches, the
     * result equals players.size(), so callers must pass a player taken from this same list.
     */
    private int getPlayerPosition(List<PlayerBasketDataBean> players, PlayerBasketDataBean player) {
        int position = 0;
        for (PlayerBasketDataBean playerBean : players) {
            if (playerBean.getPlayerID() == player.getPlayerID()) break;
            position++;
        }
        return position;
    }

    /**
     * Adds the current stint, from getCurrentPlayTime, to the stored playing time, but only while
     * the player is on court. A benched player's total is left unchanged.
     */
    private void updatePlayingTime(PlayerBasketDataBean playerBean) {
        if (playerBean.isPlaying()) {
            playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
        }
    }
}
