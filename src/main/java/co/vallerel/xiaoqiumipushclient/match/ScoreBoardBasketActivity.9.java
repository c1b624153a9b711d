package co.vallerel.xiaoqiumipushclient.match;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.Countable;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.SelectNumDialog;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;

    private TimerView timerView;

    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private CheckedTextView btnPauseHome;
    private CheckedTextView btnPauseAway;
    private CheckedTextView tvStopWatch;
    private CheckedTextView ctvPauseOfficial;
    private TextView eventText;
    private MatchListDataBean matchDataBean;
    private int teamAScore;
    private int teamBScore;

    /**
     * Maps the paused type onto the buttons: 2 checks the home pause, 3 the away pause, 1 the
     * official pause and 4 the stopwatch. In a home or away pause the other team's pause and the
     * stopwatch are disabled and dimmed to 0.6 alpha, while the official pause stays usable.
     */
    private void updateStatusTxt() {
        if (matchDataBean.isPaused()) {
            if (matchDataBean.getPausedType() == 2) {
                btnPauseAway.setEnabled(false);
                tvStopWatch.setEnabled(false);
                ctvPauseOfficial.setEnabled(true);
                tvStopWatch.setChecked(false);
                btnPauseHome.setChecked(true);
                btnPauseAway.setAlpha(0.6f);
                tvStopWatch.setAlpha(0.6f);
                ctvPauseOfficial.setAlpha(1f);
                setBtnPauseTxt(btnPauseHome, true);
                setBtnStopWatchTxt(false);
                saveBasketTechnicalStatistics();
            } else if (matchDataBean.getPausedType() == 3) {
                btnPauseHome.setEnabled(false);
                tvStopWatch.setEnabled(false);
                ctvPauseOfficial.setEnabled(true);
                btnPauseAway.setChecked(true);
                tvStopWatch.setChecked(false);
                btnPauseHome.setAlpha(0.6f);
                tvStopWatch.setAlpha(0.6f);
                ctvPauseOfficial.setAlpha(1f);
                setBtnPauseTxt(btnPauseAway, true);
                setBtnStopWatchTxt(false);
                saveBasketTechnicalStatistics();
            } else if (matchDataBean.getPausedType() == 1) {
                btnPauseHome.setChecked(false);
                btnPauseAway.setChecked(false);
                tvStopWatch.setChecked(false);
                ctvPauseOfficial.setChecked(true);
                setBtnPauseTxt(btnPauseHome, false);
                setBtnPauseTxt(btnPauseAway, false);
                setBtnPauseOfficialTxt(true);
                disablePauseStopBtn();
            } else if (matchDataBean.getPausedType() == 4) {
                setBtnStopWatchTxt(true);
                tvStopWatch.setChecked(true);
            }
        } else {
            resetPauseStopBtn();
        }
        // This runs on every call, paused or not, so the stored score always follows the latest
        // button state.
        saveBasketScore(matchDataBean.getStatus());
    }

    /**
     * Undoes a recorded event. Every counter that was added when the event was entered is reversed
     * with subtract = true, for the player and then for their team. The event is then deleted from
     * the local database, and the log line is rebuilt from the newest event still stored for the
     * current status.
     */
    private void rollbackData(EventBasketDataBean eventBasketDataBean) {
        // Nothing is reversed or deleted while no match is loaded.
        if (matchDataBean == null) return;
        TeamBasketDataBean teamBasketDataBean = null;
        boolean needAdjustTeamB = false;
        if (teamA != null && teamA.getTeamID() == eventBasketDataBean.getTeamID()) {
            teamBasketDataBean = teamA;
            int index = -1;
            for (PlayerBasketDataBean next : leftPlayers) {
                if (next == null) continue;
                if (next.getPlayerID() == eventBasketDataBean.getPlayerID()) {
                    countScoreAndShotNum(next, eventBasketDataBean.getActionType(), false, eventBasketDataBean.getStatus(), true);
                    countOtherNum(next, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);
                    index = 0;
                    break;
                }
            }
            leftPlayerAdapter.updateItem(index);
        }
        if (teamB != null && teamB.getTeamID() == eventBasketDataBean.getTeamID()) {
            teamBasketDataBean = teamB;
            needAdjustTeamB = true;
            int index = -1;
            for (PlayerBasketDataBean next : rightPlayers) {
                index++;
                if (next == null) continue;
                if (next.getPlayerID() == eventBasketDataBean.getPlayerID()) {
                    countScoreAndShotNum(next, eventBasketDataBean.getActionType(), false, eventBasketDataBean.getStatus(), true);
                    countOtherNum(next, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);
                    break;
                }
            }
            rightPlayerAdapter.updateItem(index);
        }
        // Team totals are reversed after the player's. needAdjustTeamB is true only when the event
        // belongs to team B, so the score change lands on the right side.
        countScoreAndShotNum(teamBasketDataBean, eventBasketDataBean.getActionType(), needAdjustTeamB, eventBasketDataBean.getStatus(), true);
        countOtherNum(teamBasketDataBean, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);

        DBUtil.deleteBasketballEvent(matchDataBean.getMatchID(), eventBasketDataBean.getEventId());
        // The log is cleared first, so it stays empty when no event remains or the player can no
        // longer be found.
        eventText.setText("");
        //取最新的一条显示
        EventBasketDataBean foot = DBUtil.getLatestBasketballEvent(matchDataBean.getMatchID(), matchDataBean.getStatus());
        if (foot != null) {
            boolean needRight = foot.getTeamID() == teamB.getTeamID();
            PlayerBasketDataBean findPlayer = findPlayerById(foot.getPlayerID(), needRight);
            if (findPlayer != null) {
                setLogTxt(findPlayer, needRight, foot.getActionType(), foot.getStatus(), foot.getTime());
            }
        }
        setScoreText(teamAScore, teamBScore);
        saveBasketTechnicalStatistics();
        saveBasketScore(matchDataBean.getStatus());
        showTeamFoul();
    }

    /**
     * A linear search of one side's list, skipping null entries. Returns null when no player has
     * the id.
     */
    private PlayerBasketDataBean findPlayerById(long playerId, boolean needRight) {
        if (needRight) {
            for (PlayerBasketDataBean next : rightPlayers) {
                if (next == null) continue;
                if (playerId == next.getPlayerID()) return next;
            }
        } else {
            for (PlayerBasketDataBean next : leftPlayers) {
                if (next == null) continue;
                if (playerId == next.getPlayerID()) return next;
            }
        }
        return null;
    }

    /**
     * Decides whether an event may still be undone. Statuses come in pairs (1-2, 3-4, 5-6), so an
     * event from the same pair is accepted. For example, with the match at status 4, events from
     * status 3 or 4 can be rolled back, but not events from status 2. A null event is never
     * accepted.
     */
    private boolean canRollbackData(EventBasketDataBean data) {
        if (data == null) {
            return false;
        }
        if (data.getStatus() == matchDataBean.getStatus()) return true;
        if (matchDataBean.getStatus() == 2) {
            return data.getStatus() == 1 || data.getStatus() == 2;
        } else if (matchDataBean.getStatus() == 4) {
            return data.getStatus() == 3 || data.getStatus() == 4;
        } else if (matchDataBean.getStatus() == 6) {
            return data.getStatus() == 5 || data.getStatus() == 6;
        }
        return false;
    }

    /**
     * Adjusts the non-scoring counters in either direction. Both rebound types also change the
     * overall rebound count, so the total stays equal to defensive plus offensive. Fouls are
     * passed the status so they are counted per period. Action types not listed here leave the
     * counters untouched.
     */
    private void countOtherNum(Countable teamBasketDataBean, int actionType, int status, boolean subtract) {
        switch (actionType) {
            case 12:
                //防守篮板
                if (subtract) teamBasketDataBean.reduceDefendRebound();
                else teamBasketDataBean.addDefendRebound();
                if (subtract) teamBasketDataBean.reduceRebound();
                else teamBasketDataBean.addRebound();
                break;
            case 11:
                //进攻篮板
                if (subtract) teamBasketDataBean.reduceAttackRebound();
                else teamBasketDataBean.addAttackRebound();
                if (subtract) teamBasketDataBean.reduceRebound();
                else teamBasketDataBean.addRebound();
                break;
            case 3:
                //助攻
                if (subtract) teamBasketDataBean.reduceAssist();
                else teamBasketDataBean.addAssist();
                break;
            case 5:
                //抢断
                if (subtract) teamBasketDataBean.reduceSteals();
                else teamBasketDataBean.addSteals();
                break;
            case 8:
                //失误
                if (subtract) teamBasketDataBean.reduceError();
                else teamBasketDataBean.addError();
                break;
            case 9:
                //盖帽
                if (subtract) teamBasketDataBean.reduceBlocks();
                else teamBasketDataBean.addBlocks();
                break;
            case 7:
                //犯规
                if (subtract) teamBasketDataBean.reduceFoul(status);
                else teamBasketDataBean.addFoul(status);
                break;
        }
    }

    /**
     * Ids below 100000 belong to locally created players. The result is one more than the highest
     * local id, starting from 1. For example, local ids 3 and 7 plus a server id of 120000 give 8.
     */
    private long getAvaliablePlayerId() {
        List<PlayerBasketDataBean> players = new ArrayList<>();
        players.addAll(leftPlayers);
        players.addAll(rightPlayers);
        long id = 1L;
        for (PlayerBasketDataBean playerBasketDataBean : players) {
            // Assumes neither list holds null entries, unlike the searches above.
            long playerID = playerBasketDataBean.getPlayerID();
            if (playerID < 100000L && playerID >= id) id = playerID + 1L;
        }
        return id;
    }


    /**
     * The dialog is kept in a field so the selection handler can dismiss it before passing the
     * number on. The callback may be null.
     */
    private void showNumSelect(int num, NumSelectCallback callBack) {
        dialog = new SelectNumDialog(mContext)
                .setSelectedNum(num).setNumSelectCallback(new com.vallerel.commondialog.NumSelectCallback() {

                    @Override
                    public void onNumSelected(int num) {
                        dialog.dismiss();
                        if (callBack != null) callBack.onSelect(num);
                    }

                });
        dialog.show();
    }

    public interface NumSelectCallback {
        void onSelect(int num);
    }

    /**
     * Players who are on court come first, then each group is ordered by ascending shirt number.
     */
    private void sortPlayers(List<PlayerBasketDataBean> listPlayerBasketDataBean) {
        Collections.sort(listPlayerBasketDataBean, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                if (o1.isPlaying() && !o2.isPlaying()) {
                    return -1;
                } else if (o2.isPlaying() && !o1.isPlaying()) {
                    return 1;
                }
                // Subtraction is used as the comparison, which is sound while shirt numbers stay
                // small.
                return o1.getShirtNoInt() - o2.getShirtNoInt();
            }
        });
    }

    private void sortPlayersWithShirtNo(List<PlayerBasketDataBean> listPlayerBasketDataBean) {
        Collections.sort(listPlayerBasketDataBean, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                return o1.getShirtNoInt() - o2.getShirtNoInt();
            }
        });
    }

    /**
     * 编辑球员信息
     */
    private void showEditPlayer(PlayerBasketDataBean player, boolean right) {
        View view = View.inflate(mContext, R.layout.res_pop_edit_player, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        // A top padding of 15 dp with no bottom padding, so the button row sits at the bottom edge
        // of the dialog.
        view.setPadding(style_2.DP_15, style_2.DP_15, style_2.DP_15, 0);
        final EditText name = (EditText) view.findViewById(R.id.et_name);
        final EditText num = (EditText) view.findViewById(R.id.et_number);
        name.setText(player.getPlayerName());
        num.setText("" + player.getShirtNo());

        List<String> listPosition = new ArrayList<String>();
        String[] arrayString = getResources().getStringArray(R.array.res_app_player_position);
        // Slot 0 is a prompt rather than a position, so every real position sits one index higher
        // than in the enum array.
        listPosition.add(0, "请选择球员位置");
        listPosition.addAll(Arrays.asList(arrayString));
        final Spinner spinner_position = (Spinner) view.findViewById(R.id.spinner_position);
        spinner_position.setPadding(0, style_2.DP_4, 0, style_2.DP_10);
        spinner_position.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_list_item_1,
                listPosition));
        String[] splitPos = getResources().getStringArray(R.array.res_basketball_player_position_enum);
        int indexOfPos = PlayerPos.getPlayerPosIndex(splitPos, player.getPosition());
        // Shifted by one to skip the prompt. A position that is not found (presumably -1) becomes
        // 0, so the prompt stays selected.
        indexOfPos++;
        if (indexOfPos >= 0) {
            spinner_position.setSelection(indexOfPos);
        }
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        final TextView ok = (TextView) view.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String playerName = name.getText().toString();
                final String playerNum = num.getText().toString();
                if (!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(playerNum)) {
                    if (spinner_position.getSelectedItemPosition() == 0) {
                        showToast("请选择球员位置");
                        return;
                    }
                    // An unparsable number falls back to 0 instead of aborting the edit.
                    int intNum = 0;
                    try {
                        intNum = Integer.parseInt(playerNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //未做修改
                    if (playerName.equals(player.getPlayerName()) && intNum == player.getShirtNoInt() && player.getPosition().equals(getResources().getStringArray(R.array.res_basketball_player_position_enum)[spinner_position.getSelectedItemPosition() - 1])) {
                        dialog.dismiss();
                        return;
                    }
                    final int finalIntNum = intNum;
                    //本地球员
                    if (player.getPlayerID() < 100000) {
                        player.setPlayerName(playerName);
                        player.setShirtNo(String.valueOf(finalIntNum));
                        dialog.dismiss();
                        if (popupWindow != null) popupWindow.dismiss();
                        setPlayerView(right);
                        return;
                    }
                    // The position is set on the bean before the request, so it stays changed even
                    // when the request fails.
                    player.setPosition((String) PlayerPos.Basketball.getEnumList().get(spinner_position.getSelectedItemPosition() - 1));
                    //调用接口
                    co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.editPlayer(mContext, player, String.valueOf(matchDataBean.getMatchID()), playerName, finalIntNum, new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onCancel(Callback.CancelledException e) {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> response) {
                            return false;
                        }

                        @Override
                        public void onWin(BaseBean<Object> objectBaseBean) {
                            // Name and number are applied only when the server reports success.
                            // The message is shown either way.
                            if (objectBaseBean.isSuccess()) {
                                player.setPlayerName(playerName);
                                player.setShirtNo(String.valueOf(finalIntNum));
                                dialog.dismiss();
                                if (popupWindow != null) popupWindow.dismiss();
                                setPlayerView(right);
                            }
                            showToast(objectBaseBean.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            showToast("修改失败: " + throwable.getMessage());
                        }

                        @Override
                        public void onDone() {

                        }
                    });

                } else {
                    showToast("请输入正确的姓名和号码");
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(style_2.DP_300, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a line such as "TeamName 23号 PlayerName action", or starts with 官方 for types 100 and
     * 103. The player part is left out when there is no player. Returns null when the action type
     * has no name, so callers must handle null.
     */
    private String getLivingText(boolean isTeamB, PlayerBasketDataBean player, int actionType) {
        TeamBasketDataBean team;
        if (isTeamB) team = teamB;
        else team = teamA;
        String s = "";
        // 这两类事件以官方名义显示
        if (actionType == 100 || actionType == 103) {
            s += "官方";
        } else s += team.getTeamName();
        s += " ";
        if (player != null) s += player.getShirtNo() + "号 " + player.getPlayerName() + " ";
        String actionName = MatchEvent.Basketball.getActionNameByType(actionType);
        if (TextUtils.isEmpty(actionName)) {
            return null;
        }
        s += actionName;
        return s;
    }

    /**
     * The score is sent as "home-away", for example "45-38", together with the current status. The
     * result of the request is ignored.
     */
    private void addLivingText(long playerId, int actionType, String livingText) {
        String score = teamAScore + "-" + teamBScore;
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.addBasketLivingText(mContext, matchDataBean.getMatchID(), playerId, actionType, livingText, score, matchDataBean.getStatus(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> response) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void requestGreatMomentCreation() {
        MatchListDataBean matchListDataBean = matchDataBean;
        if (matchListDataBean == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            return;
        }
        // Requests a clip that starts 15000 ms before now and ends now, tagged with the timer's
        // total time and a title built from the team names and the period.
        NetworkFactory.matchClipVideo(this, String.valueOf(matchListDataBean.getMatchID()), TimeUtils.getBJDateStrBefore(15000L), getNiceAfterTimeString(), String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), this.matchDataBean.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> response) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // Shown only on transport failure. A server refusal reaches onWin and is reported
                // through its message.
                showToast("精彩瞬间生成失败:" + throwable.getMessage());
            }

            @Override
            public void onDone() {

            }
        });
    }

    private String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    /**
     * The last format argument joins the period name with the elapsed time from the timer,
     * formatted as minutes and seconds.
     */
    private String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title,
                matchDataBean.getHomeTeamName(),
                matchDataBean.getAwayTeamName(),
                matchDataBean.getBasketStatusName() + TimeFormater.formatSToMS(timerView.getTotalTime())
        );
    }

    ColorSettingDialog colorSettingDialog;

    /**
     * The dialog is created once and reused. Each call resets the selected cloth and replaces the
     * callback, so only the most recent caller is notified.
     */
    private void showColorSettingPopView(int curClothType, ColorSettingDialog.ClothChangedCallback clothChangedCallback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(curClothType);
        colorSettingDialog.setClothChangedCallback(clothChangedCallback);
        colorSettingDialog.show();
    }

}
