package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 推流模式
 *
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private TimerView timerView;

    private int scoreA, scoreB;
    
    private Dialog dialog;

    private boolean enableScoreOperate;

    private long HalfTime, overHalfTime;

    private final List<PlayerPatingBean> allPlayers;
    private MatchListDataBean matchBean;
    private TeamFootBallBean teamA, teamB;


    private int selectTimeValue;


    public interface ChangePlayerSelectionCallback {
        void onSelect(List<PlayerPatingBean> mainA, List<PlayerPatingBean> mainB, int time);
    }


    public interface TimeSelectCallback {
        void onSelect(int time);
    }


    int selectFirst, selectTibu;

    AlertDialog playerDialog;


    /**
     * 换人
     */
    private void switchPlayer(boolean isTeamA, ChangePlayerSelectionCallback callback) {
        if (matchBean.getStatus() == 4
                || matchBean.getStatus() == 0
                || matchBean.getStatus() == 6
                || matchBean.getStatus() == 19
                || matchBean.getStatus() == 13
                || matchBean.getStatus() == 14
                || matchBean.getStatus() == 5
        ) {
            showToast("比赛尚未进行，不能执行换人操作");
            return;
        }

        if(matchBean.getStatus() == 2){
            // Half-time break: the substitution time defaults to one minute past the first half's
            // length, e.g. HalfTime 2700 gives 2760 seconds.
            selectTimeValue = (int) (HalfTime + 60);
        }else {
            selectTimeValue = (int) timerView.getTotalTime();
        }

        final List<PlayerPatingBean> listFirst = new ArrayList<>();
        final List<PlayerPatingBean> listTibu = new ArrayList<>();
        long teamId;
        int teamType;
        if (isTeamA) {
            teamId = teamA.getTeamID();
            teamType = 0;
        } else {
            teamId = teamB.getTeamID();
            teamType = 1;
        }

        for (PlayerPatingBean player : allPlayers) {
            if (teamId == player.getTeamId()
                    && teamType == player.getTeamType()) {
                // The stored per-match state takes priority over the bean's own present flag. When
                // a state row exists, cards are copied from it and the player counts as on the
                // pitch only when playState is 1.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(
                        String.valueOf(player.getMatchId()),
                        String.valueOf(player.getTeamId()),
                        String.valueOf(player.getPlayerID()),
                        player.getTeamType());

                boolean isMain = player.isIsPresent();

                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                    isMain = (stateBean.getPlayState() == 1);
                }

                // Selection flags from an earlier opening of this dialog are cleared, so the
                // confirm button only collects this round's picks.
                player.setSelected(false);

                if (isMain) {
                    listFirst.add(player);
                } else {
                    listTibu.add(player);
                }
            }
        }

        sortPlayers(listFirst);
        sortPlayers(listTibu);

        // An unknown-player placeholder is put at index 0 of both lists, so a substitution can be
        // recorded without naming a real player. After this the lists are never empty.
        listFirst.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        listTibu.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));

        // This branch can never run because of the placeholder added above; the dialog always
        // opens.
        if (listFirst.isEmpty()) {
            callback.onSelect(null, null, selectTimeValue);
            return;
        }

        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }

        // The dialog object is reused across calls, so a second tap while it is already showing is
        // ignored rather than rebuilding its content.
        if (playerDialog.isShowing())
            return;

        playerDialog.show();
        selectFirst = -1;
        selectTibu = -1;


        final View view = View.inflate(mContext, R.layout.res_pop_team_player, null);

        view.setPadding(0, style_2.statusBarHeight, 0, 0);

        // The team clothes colour must be a string that Color.parseColor accepts, or the call
        // throws before the dialog content is set.
        final int teamColorAndroid = Color.parseColor((isTeamA ? teamA : teamB).getClothesColor());

        view.setBackgroundColor(teamColorAndroid);

        final View llTitle = view.findViewById(R.id.ll_title);

        llTitle.setBackground(null);


        MethodBean.setLayoutSize(llTitle, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(llTitle, 0, 0, 0, 0);

        final View llFirst = view.findViewById(R.id.ll_first);

        llFirst.setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);


        MethodBean.setTextViewSize_30((TextView) view.findViewById(R.id.tv_first));

        ((ImageView) view.findViewById(R.id.iv_back)).setImageResource(isClothesWhite(teamColorAndroid) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        final View llTibu = view.findViewById(R.id.ll_tibu);

        MethodBean.setLayoutMargin(llTibu, style_2.DP_9, 0, 0, 0);

        llTibu.setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);

        MethodBean.setTextViewSize_30((TextView) view.findViewById(R.id.tv_tibu));


        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style_2.DP_300, style_2.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);


        final RecyclerView rvFirst = (RecyclerView) view.findViewById(R.id.rv_first);

        MethodBean.setLayoutMargin(rvFirst, 0, style_2.DP_8, 0, 0);

        final RecyclerView rvTibu = (RecyclerView) view.findViewById(R.id.rv_tibu);

        MethodBean.setLayoutMargin(rvTibu, 0, style_2.DP_8, 0, 0);


        rvFirst.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));


        final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

        // selectTimeValue is in seconds and formatMs takes milliseconds, hence the factor of 1000.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));

        ((TextView) view.findViewById(R.id.tv_time_des)).setText("换人时间:");

        // 球员留一些空间
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last item gets a 50dp bottom gap so it can scroll clear of the confirm
                // button area. Other items get 7dp.
                if (parent.getChildAdapterPosition(view) == listFirst.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == listTibu.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        final BaseRecycleViewAdapter adapterFirst = AdapterMgr.getPlayerListAdapter(mContext, listFirst, false, true);
        final BaseRecycleViewAdapter adapterTibu = AdapterMgr.getPlayerListAdapter(mContext, listTibu, true, true);

        adapterFirst.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerBean = listFirst.get(position);

                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                } else {
                    playerBean.setSelected(true);
                    // selectFirst only records the last position selected and is not cleared on
                    // deselect. The confirm button reads the selected flags instead.
                    selectFirst = position;
                }
                adapterFirst.notifyItemChanged(position);
            }
        });

        adapterTibu.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean selectedBean = listTibu.get(position);

                // Bench players with a red card or more than one yellow card cannot be picked to
                // come on.
                if (selectedBean.getRedCard() > 0
                        || selectedBean.getYellowCard() > 1) {
                    return;
                }

                selectedBean.setSelected(!selectedBean.isSelected());


                adapterTibu.notifyItemChanged(position);

            }
        });

        rvFirst.setAdapter(adapterFirst);
        rvTibu.setAdapter(adapterTibu);

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    List<PlayerPatingBean> selectedMainAList = new ArrayList<>();
                    for (PlayerPatingBean player : listFirst) {
                        if (player.isSelected()) {
                            // Players going off are marked not present and players coming on are
                            // marked present. Only real players, with an ID above 0, are stored,
                            // so the placeholder is never written.
                            player.setIsPresent(false);
                            // 点击换人按钮之后，球员的状态变为暂无

                            if (player.getPlayerID() > 0) {
                                CommonDBUtil.saveOrUpdatePlayer(player);
                            }

                            selectedMainAList.add(player);
                        }
                    }

                    List<PlayerPatingBean> selecteMainBList = new ArrayList<>();
                    for (PlayerPatingBean player : listTibu) {
                        if (player.isSelected()) {
                            player.setIsPresent(true);
                            // 点击换人按钮之后，球员的状态变为在场

                            if (player.getPlayerID() > 0) {
                                CommonDBUtil.saveOrUpdatePlayer(player);
                            }

                            selecteMainBList.add(player);
                        }
                    }

                    callback.onSelect(selectedMainAList, selecteMainBList, selectTimeValue);
                }
                // The dialog is dismissed even when there is no callback, so confirming still
                // closes it.
                playerDialog.dismiss();
            }
        });

        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.cancel();
            }
        });

        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 弹出时间选择窗口

                showTimeSelect(new TimeSelectCallback() {

                    @Override
                    public void onSelect(int time) {
                        selectTimeValue = time;

                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));

                        // This records that the user chose the time by hand rather than using the
                        // clock value.
                        isGameTimeChanged = true;

                    }
                });
            }
        });


        playerDialog.setContentView(view);

    }

    private void showTimeSelect(final TimeSelectCallback callback) {

        // With a countdown clock the picker starts at minute 0. Otherwise it starts at the minute
        // the current period began, e.g. minute 45 in the second half when HalfTime is 2700.
        int min = matchBean.isMatchTimeDown() ? 0 : getMinTimeMinuteByStatus(matchBean.getStatus());
        // Statuses 7, 8 and 9 are the extra-time periods, which use overHalfTime as their length.
        // Every other status uses HalfTime. The value is converted from seconds to minutes.
        int max = (int) ((matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9) ? overHalfTime : HalfTime) / 60;

        // The selected time is passed as seconds relative to the start of the period, e.g. 3000 s
        // with min 45 gives 300.
        int selectTime = selectTimeValue - min * 60;

        dialog = new SelectTimeDialog(mContext)
                .setMinTimeMinute(min)
                .setMaxTimeMinute(max + min)
                .setSelectedTime(selectTime)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {

                        // The picker's value is stored as it arrives, before the caller's
                        // callback, so both the dialog label and later reads see the same time.
                        selectTimeValue = time;

                        if (callback != null) {
                            callback.onSelect(selectTimeValue);
                        }
                    }
                });
        dialog.show();

    }

    private int getMinTimeMinuteByStatus(int status) {
        int HalfTimeMinute = (int) (HalfTime / 60);
        int overHalfTimeMinute = (int) (overHalfTime / 60);

        if (status == 3) {
            // 下半场
            return HalfTimeMinute;
        } else if (status == 7
                || status == 8) {
            // Statuses 7 and 8 begin after two full halves, e.g. 45 * 2 = 90 minutes.
            return HalfTimeMinute * 2;
        } else if (status == 9) {
            // Status 9 comes after both halves plus one extra-time period, e.g. 90 + 15 = 105
            // minutes.
            return HalfTimeMinute * 2 + overHalfTimeMinute;
        } else {
            return 0;
        }
    }

    private boolean isGameTimeChanged = false;

    private void setTimerTotalTime(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
        }
    }

    private void changeTimerStatus(int status, String clockTime) {
        // A clock string made only of digits is taken as the exact elapsed seconds and overrides
        // the per-status start values. Null or non-numeric text falls back to those values.
        boolean isTimeText = clockTime != null && TextUtils.isDigitsOnly(clockTime);
        if (isTimeText) {
            setTimerTotalTime(Long.parseLong(clockTime));
        } else if (matchBean.isMatchTimeDown()) {
            setCountdownTimerTime(status);
        } else {
            setNormalTimerTime(status);
        }

        if (shouldRunTimer()) {
            timerView.start();
        } else {
            timerView.pause();
        }

        // The timer is shown only when the status allows it and score editing is enabled.
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
    }

    private void setCountdownTimerTime(int status) {
        // In countdown mode each period starts from its full length. Statuses not listed here keep
        // whatever time the timer already had.
        if (status == 1 || status == 3) {
            setTimerTotalTime(HalfTime);
        } else if (status == 8 || status == 9) {
            setTimerTotalTime(overHalfTime);
        }
    }

    private void setNormalTimerTime(int status) {
        switch (status) {
            case 1:
                // Counting up, each period starts at the total length of the periods before it,
                // e.g. status 9 with 2700 and 900 starts at 6300 seconds.
                setTimerTotalTime(0);
                break;
            case 3:
                setTimerTotalTime(HalfTime);
                break;
            case 8:
                setTimerTotalTime(HalfTime * 2);
                break;
            case 9:
                setTimerTotalTime(HalfTime * 2 + overHalfTime);
                break;
            default:
        }
    }

    private void restorePlayerState(EventFootBallBean event) {
        if (event == null) return;

        PlayerStateBean state = CommonDBUtil.Football.Player.state(
                String.valueOf(event.getMatchID()),
                String.valueOf(event.getTeamId()),
                String.valueOf(event.getPlayerID()),
                event.getTeamType());

        // Each case reverses the state change caused by the event type. A substitution puts the
        // player who went off back on the pitch and takes the substitute off again.
        switch (event.getType()) {
            case 13: { //换人
                PlayerStateBean subState = CommonDBUtil.Football.Player.state(
                        String.valueOf(event.getMatchID()),
                        String.valueOf(event.getTeamId()),
                        String.valueOf(event.getSubPlayerId()),
                        event.getTeamType());
                // The substitution is reversed only when both players have a stored state, so one
                // player is never changed without the other.
                if (state != null && subState != null) {
                    state.setPlayState(0);
                    CommonDBUtil.saveOrUpdatePlayerState(state);

                    subState.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(subState);
                }
                break;
            }
            case 5: { //两黄变一红
                if (state != null) {
                    // Removing a second-yellow dismissal takes away one yellow and one red
                    // together and returns the player to the pitch.
                    state.setYellowCard(state.getYellowCard() - 1);
                    // 黄牌减一，红牌同时减一
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
            case 3: { //黄牌
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
            case 4: { //直接红牌，出去了
                if (state != null) {
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
        }
    }

    private void saveScoreInfo(boolean saveMatch) {
        if (matchBean != null) {
            saveControlBall();
            if (saveMatch) {
                saveMatchInfo();
            }
        }
    }

    @Deprecated
    private void saveScoreInfo(int status, boolean setStatus, int timerStatus, boolean setTimerStatus) {
        if (matchBean != null) {
            saveControlBall();

            setScoreInfo(status, setStatus, timerStatus, setTimerStatus);

            // The match is only written when the timer status was also set.
            if (setTimerStatus) {
                saveMatchInfo();
            }
        }
    }

    private void saveTeamLocalScore() {
        // 更新球队比分
        if (teamA != null)
            teamA.saveOrUpdateAsync("teamID=? and matchId=?", teamA.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        if (teamB != null)
            teamB.saveOrUpdateAsync("teamID=? and matchId=?", teamB.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
    }

    private void setScoreInfo(int status, boolean setStatus, int timerStatus, boolean setTimerStatus) {
        // The timer's current value is saved together with the score, so reloading restores both
        // the clock and the totals.
        long timeValue = timerView.getTotalTime();

        if (setStatus) {
            matchBean.setMatchStatus(status);
        }
        if (setTimerStatus) {
            matchBean.setStatus(timerStatus);
        }
        matchBean.setTimerTime(timeValue);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        // 更新球队比分
        saveTeamLocalScore();
    }

    /**
     * 计算比分
     *
     * @param isTeamA 计算哪一队
     */
    private void computeScore(boolean isTeamA) {
        computeScore(isTeamA, false);
    }

    private void computeScore(boolean isTeamA, boolean isSub) {
        // With isSub true, the same period bucket goes down by one, so a goal can be undone.
        int addValue = isSub ? -1 : 1;

        // The goal goes into a period bucket chosen by match status: 0 to 2 count as the first
        // half, 3 and 4 as the second half, and 7 to 9 as extra time. Any other status changes no
        // bucket.
        if (matchBean.getStatus() == 0
                || matchBean.getStatus() == 1
                || matchBean.getStatus() == 2) {
            if (isTeamA) {
                teamA.setFirstHalfScore(teamA.getFirstHalfScore() + addValue);
            } else {
                teamB.setFirstHalfScore(teamB.getFirstHalfScore() + addValue);
            }
        } else if (matchBean.getStatus() == 3
                || matchBean.getStatus() == 4) {
            if (isTeamA) {
                teamA.setSecondHalfScore(teamA.getSecondHalfScore() + addValue);
            } else {
                teamB.setSecondHalfScore(teamB.getSecondHalfScore() + addValue);
            }
        } else if (matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9) {
            if (isTeamA) {
                teamA.setOverTimeScore(teamA.getOverTimeScore() + addValue);
            } else {
                teamB.setOverTimeScore(teamB.getOverTimeScore() + addValue);
            }
        }


    }
}
