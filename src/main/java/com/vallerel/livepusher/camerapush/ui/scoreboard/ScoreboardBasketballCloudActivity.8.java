package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.basketball.EventControlDialog;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener,
        BasketballCommandManager.OnPostCallback {

    private TextView tvPaused, tvStopWatch;

    private PopupWindow playerDialog;
    private EventControlDialog mCmdControlDialog;
    //球队
    private TeamBasketDataBean teamA, teamB;
    private int scoreA, scoreB;
    //比赛数据
    private MatchListDataBean matchData;
    private boolean failedUploadMatchInfo;
    
    private final int sportType;
    private TimerView timerView;
    private PopupWindow popupWindow;
    private final ArrayList<PlayerBasketDataBean> leftPlayers, rightPlayers;
    private int uiOptions;
    private int defQuarterTime;

    private void popPlayerList(int playerPosition, boolean isOnPlayer, boolean isRight) {
        View view = View.inflate(mContext, R.layout.res_pop_lq_players, null);
        // The popup view gets the activity's system UI flags, so the system bars do not reappear
        // while it is shown.
        view.setSystemUiVisibility(uiOptions);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerDialog != null) {
                    playerDialog.dismiss();
                    playerDialog = null;
                }
            }
        });
        final TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        tvTips.setPadding(0, DP_10, 0, DP_6);
        MethodBean.setMargin(tvTips, 0, DP_24 + DP_70 + DP_12, 0, 0);
        tvTips.setText(String.format("请选择换%s的球员", isOnPlayer ? "上场" : "下场"));
        final RecyclerView rvPlayers = (RecyclerView) view.findViewById(R.id.rv_players);
        final BaseRecycleViewAdapter adapter;
        final ArrayList<PlayerBasketDataBean> players;
        final ArrayList<PlayerBasketDataBean> rightTeamPlayers = isRight ? rightPlayers : leftPlayers;
        final TeamBasketDataBean teamDataBean = isRight ? teamB : teamA;
        // The flag is inverted: choosing a player to bring on lists those off the court, and
        // choosing one to take off lists those on it.
        players = getPopPlayerListByType(rightTeamPlayers, !isOnPlayer);
        // When nobody qualifies, a placeholder player with ID 1, marked as on the field, is added
        // so the grid is never empty; the zero-column check below therefore cannot trigger after
        // this.
        if (players.isEmpty()) {
            PlayerBasketDataBean playerBasketDataBean = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamDataBean.getTeamID());
            playerBasketDataBean.setPlayerID(1L);
            playerBasketDataBean.setIsEnterTheField(1);
            players.add(playerBasketDataBean);
        }
        // The grid is at most five columns wide, so seven players give five columns and two rows,
        // and three players give three columns.
        int numColumns = players.size();
        if (numColumns > 5) {
            numColumns = 5;
        }
        if (numColumns == 0) {
            showToast("没有可换球员");
            return;
        }
        rvPlayers.setLayoutManager(new GridLayoutManager(this, numColumns, GridLayoutManager.VERTICAL, false));
        rvPlayers.setAdapter(adapter = getScoreBoardPlayerAdapter(mContext, players, isRight, false));
        adapter.setOnItemClickListener((itemView, position) -> {
            if (isRight) {
                // The index is looked up by player ID in the full team list, not taken from the
                // filtered list, because switchPlayer works on the full list. If no ID matches,
                // the result equals the list size.
                int rightPlayerPosition = getPlayerPosition(rightTeamPlayers, players.get(position));
                switchPlayer(rightTeamPlayers, playerPosition, rightPlayerPosition, true);
                setPlayerView(true);
            } else {
                // The left branch searches the same list as the right one, because
                // rightTeamPlayers already holds the left team's players when isRight is false.
                int leftPlayerPosition = getPlayerPosition(rightTeamPlayers, players.get(position));
                switchPlayer(rightTeamPlayers, playerPosition, leftPlayerPosition, false);
                setPlayerView(false);
            }
            // Every open layer is closed after a swap: the player list, the popup window and the
            // event control dialog.
            if (playerDialog != null) {
                playerDialog.dismiss();
                playerDialog = null;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (mCmdControlDialog != null) {
                mCmdControlDialog.dismiss();
            }
        });
        final PopupWindow pw;
        // The popup covers the whole window and keeps a reference in playerDialog, so a tap on its
        // background or a pick from the list can dismiss it.
        playerDialog = pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36000000")));
        pw.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Returns only the players whose on-court state equals the flag, in list order. The result is
     * a new list and the input is left unchanged.
     */
    private ArrayList<PlayerBasketDataBean> getPopPlayerListByType(ArrayList<PlayerBasketDataBean> playerList, boolean isShowPlayersAtCourt) {
        final ArrayList<PlayerBasketDataBean> result = new ArrayList<>();
        for (PlayerBasketDataBean player : playerList) {
            if (player.isPlaying() == isShowPlayersAtCourt) {
                result.add(player);
            }
        }
        return result;
    }

    /**
     * Returns the index of the first player with the same ID, or players.size() when none matches.
     * Callers must not treat that value as a valid index.
     */
    private int getPlayerPosition(List<PlayerBasketDataBean> players, PlayerBasketDataBean player) {
        int pos = 0;
        for (PlayerBasketDataBean p : players) {
            // IDs are compared with ==, so this is correct only while getPlayerID returns a
            // primitive.
            if (p.getPlayerID() == player.getPlayerID()) {
                break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * 检查当前是否处于暂停或者暂停计时状态并做相应处理
     */
    private void updateStatusTxt() {
        // Pause types 1, 2 and 3 are official, home and away pauses. They disable the stopwatch
        // button and dim it to 60%. Type 4 only changes the stopwatch label to its paused text.
        // Any other type leaves the buttons as they are.
        if (matchData.isPaused()) {
            //处于暂停状态
            switch (matchData.getPausedType()) {
                case 3:
                    tvStopWatch.setEnabled(false);
                    tvStopWatch.setAlpha(0.6f);
                    setBtnPauseTxt(tvPaused, getResources().getString(R.string.res_away_paused));
                    setBtnStopWatchTxt(false);
                    break;
                case 2:
                    tvStopWatch.setEnabled(false);
                    tvStopWatch.setAlpha(0.6f);
                    setBtnPauseTxt(tvPaused, getResources().getString(R.string.res_home_paused));
                    setBtnStopWatchTxt(false);
                    break;
                case 1:
                    tvStopWatch.setEnabled(false);
                    tvStopWatch.setAlpha(0.6f);
                    setBtnPauseTxt(tvPaused, getResources().getString(R.string.res_offical_paused));
                    setBtnStopWatchTxt(false);
                    break;
                case 4:
                    setBtnStopWatchTxt(true);
                    break;
            }
        } else {
            resetPauseStopBtn();
        }
    }

    private void setBtnPauseTxt(final TextView tvPaused, String pausedTxt) {
        if (tvPaused == null) {
            return;
        }
        if (pausedTxt == null) {
            pausedTxt = "";
        }
        tvPaused.setText(pausedTxt);
    }

    private void setBtnStopWatchTxt(boolean isPaused) {
        tvStopWatch.setText(isPaused ? R.string.res_timer_paused : R.string.res_pause_timer);
    }

    /**
     * Restores both buttons to enabled, full opacity and their default labels. This is used
     * whenever the match is not paused.
     */
    private void resetPauseStopBtn() {
        tvStopWatch.setEnabled(true);
        tvPaused.setEnabled(true);
        tvStopWatch.setAlpha(1f);
        setBtnPauseTxt(tvPaused, getResources().getString(R.string.res_pause));
        setBtnStopWatchTxt(false);
    }

    private void uploadMatchInfo() {
        uploadMatchInfo(false);
    }

    /**
     * When finish is true, a loading dialog is shown and the activity closes only after the server
     * returns code 200. On failure the activity stays open so the user can retry.
     */
    private void uploadMatchInfo(final boolean finish) {
        if (finish) {
            showLoadingDialog(getResources().getString(R.string.res_wait_ending_the_game));
        }
        final SaveBasketballMatchParam param = new SaveBasketballMatchParam();
        param.setMatchId(getMatchId());
        param.setPaused(matchData.isPaused());
        param.setPausedType(matchData.getPausedType());
        param.setStatus(matchData.getStatus());
        param.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        param.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        param.setTime(String.valueOf(timerView.getTotalTime()));

        // The timer value is saved to the local database before the request is sent, so local
        // state stays current even if the upload fails.
        matchData.setTimerTime(timerView.getTotalTime());
        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);

        NetworkFactory.saveBasketballMatchInfo(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                hideLoadingDialog();
                // A reply that arrives but reports no success still counts as a failed upload and
                // shows the failure icon.
                failedUploadMatchInfo = !data.isSuccess();
                showUploadFailedIcon();
                showToast(data.getMsg());
                if (data.getCode() == 200 && finish) {
                    finish();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                hideLoadingDialog();
                if (finish) {
                    showToast("操作失败：" + e.getMessage());
                } else {
                    showToast("比赛信息修改失败：" + e.getMessage());
                }
                failedUploadMatchInfo = true;
                showUploadFailedIcon();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> data) {
                return false;
            }
        });
    }

    /**
     * Loads match and team data from the server and writes it into local state and the database.
     * After a reply, setData and getTeamPlayers always run, even when the reply has an error code.
     */
    private void getBaskTeamPlayerData(final boolean firstLoad) {
        NetworkFactory.getBaskTeamPlayerData(mContext, matchData.getMatchID(), new RequestService.ObjectCallBack<BaskMatchDataBean>() {
            @Override
            public void onWin(BaseBean<BaskMatchDataBean> data) {
                if (data.getCode() == 200 && data.getData() != null) {
                    final BaskMatchDataBean baskMatchDataBean = data.getData();
                    final BaskMatchDataBean.MatchInfoBean matchInfo = baskMatchDataBean.getMatchInfo();
                    if (matchInfo != null) {
                        matchData.setStatus(matchInfo.getStatusX());
                        matchData.setTimerTime(matchInfo.getTime());
                        matchData.setMatchStatus(matchData.getStatus());
                        if (matchInfo.isPaused()) {
                            matchData.setPausedType(matchInfo.getPausedType());
                        } else {
                            // A match that is not paused always gets pause type 0, so
                            // updateStatusTxt finds no pause.
                            matchData.setPausedType(0);
                        }
                        // A missing period score leaves the earlier value in place instead of
                        // setting it to zero.
                        if (matchInfo.getScoreOne() != null) {
                            teamA.setFirstPeriodScore(matchInfo.getScoreOne().getH());
                            teamB.setFirstPeriodScore(matchInfo.getScoreOne().getA());
                        }
                        if (matchInfo.getScoreTwo() != null) {
                            teamA.setSecondPeriodScore(matchInfo.getScoreTwo().getH());
                            teamB.setSecondPeriodScore(matchInfo.getScoreTwo().getA());
                        }
                        if (matchInfo.getScoreThree() != null) {
                            teamA.setThirdPeriodScore(matchInfo.getScoreThree().getH());
                            teamB.setThirdPeriodScore(matchInfo.getScoreThree().getA());
                        }
                        if (matchInfo.getScoreFour() != null) {
                            teamA.setFourPeriodScore(matchInfo.getScoreFour().getH());
                            teamB.setFourPeriodScore(matchInfo.getScoreFour().getA());
                        }
                        if (matchInfo.getScoreOT() != null) {
                            teamA.setOverTimeScore(matchInfo.getScoreOT().getH());
                            teamB.setOverTimeScore(matchInfo.getScoreOT().getA());
                        }
                        if (matchInfo.getScoreAll() != null) {
                            scoreA = matchInfo.getScoreAll().getH();
                            scoreB = matchInfo.getScoreAll().getA();
                            teamA.setScore(scoreA);
                            teamB.setScore(scoreB);
                            matchData.setHomeScoreAll(scoreA);
                            matchData.setAwayScoreAll(scoreB);
                        }
                        // Umpire and court are read without a null check, so a match info that
                        // lacks either one throws here.
                        matchData.setStaffUmpireId(matchInfo.getStaffUmpire().getId());
                        matchData.setStaffUmpireName(matchInfo.getStaffUmpire().getName());
                        matchData.setCourtId(matchInfo.getCourt().getId());
                        matchData.setCourtName(matchInfo.getCourt().getName());
                        matchData.setHomeClothesColor(matchInfo.getHomeClothesColor());
                        matchData.setAwayClothesColor(matchInfo.getAwayClothesColor());
                        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);
                    }
                    if (baskMatchDataBean.getHome() != null) {
                        if (baskMatchDataBean.getHome().getTeamStatList() != null) {
                            // The team objects are replaced by the server copies, so the period
                            // scores set above on the old objects are lost unless the server
                            // copies carry them too.
                            teamA = baskMatchDataBean.getHome().getTeamStatList();
                            teamA.setTeamType(0);
                            teamA.setTeamLogo(baskMatchDataBean.getHome().getTeamLogo());
                            teamA.setMatchId(getMatchId());
                            teamA.setPauseCount(baskMatchDataBean.getHome().getTeamStatList().getSuspended());
                            // Timeouts are set equal to the server's suspended count.
                            teamA.setTimeOut(teamA.getPauseCount());
                            teamA.setFoul(baskMatchDataBean.getHome().getTeamStatList().getFoul());
                            teamA.setQuarterFoul(baskMatchDataBean.getHome().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                        }
                    }
                    if (baskMatchDataBean.getAway() != null) {
                        if (baskMatchDataBean.getAway().getTeamStatList() != null) {
                            teamB = baskMatchDataBean.getAway().getTeamStatList();
                            teamB.setTeamType(1);
                            teamB.setTeamLogo(baskMatchDataBean.getAway().getTeamLogo());
                            teamB.setMatchId(getMatchId());
                            teamB.setPauseCount(baskMatchDataBean.getAway().getTeamStatList().getSuspended());
                            teamB.setTimeOut(teamB.getPauseCount());
                            teamB.setFoul(baskMatchDataBean.getAway().getTeamStatList().getFoul());
                            teamB.setQuarterFoul(baskMatchDataBean.getAway().getTeamStatList().getQuarterFoul(), matchData.getStatus());
                        }
                    }
                    // Both teams are saved even when the server sent no team data. In that case
                    // the existing local objects are saved again.
                    CommonDBUtil.saveBasketballTeamData(teamA);
                    CommonDBUtil.saveBasketballTeamData(teamB);

                } else {
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        showToast(data.getMsg());
                    }
                }
                setData();
                getTeamPlayers(matchData);
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                LogUtils.e(e.getMessage());
                // After the first load, or while the activity is closing, a failed request falls
                // back to loading players with the current local match data. Only on the first
                // load does a dialog appear that ends the activity.
                if (isFinishing() || !firstLoad) {
                    getTeamPlayers(matchData);
                    return;
                }
                new ReminderDialog(mContext)
                        .setTitle("温馨提示")
                        .setContent("获取比赛信息失败: " + e.getMessage())
                        .setPositiveButtonText(getString(android.R.string.ok))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(final Dialog dialog) {
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<BaskMatchDataBean> data) {
                return false;
            }
        });
    }

    /**
     * Returns the time used for a player exchange. It is an int cast of the timer's total time, so
     * a value beyond the int range would wrap.
     */
    private int determineExchangeTime() {
        final int exchangeTime;
        // statuses 2, 4, 6 and 8 use the default quarter time, all others the timer's total time
        switch (matchData.getStatus()) {
            case 2:
            case 4:
            case 6:
            case 8:
                exchangeTime = defQuarterTime;
                break;
            default:
                exchangeTime = (int) timerView.getTotalTime();
                break;
        }
        return exchangeTime;
    }
}
