package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.BeanPropertiesUtil;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballPushTextBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commoncallback.BasketballPlayerDiffCallback;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 篮球网络推流
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    private final String TEXT_FINISH_MATCH = "比赛结束";
    //数据
    private final int sportType = 1;
    protected boolean landscape = true;
    private BasketballCommandManager commandManager = null;
    private MatchListDataBean matchData = null;
    private int defQuarterTime = 600;
    private int scoreA = 0, scoreB = 0;
    private final int MAX_PLAYER = 5; //上场球员数量
    private TeamBasketDataBean teamA, teamB; //比赛主队和客队
    //top scoreboard
    private TextView tvHomeScore, tvAwayScore, eventText, tvPeriod;
    private TimerView timerView;
    private MatchStatusChecker statusChecker;
    //主客队球衣
    private ImageView ivHomeCloth, ivAwayCloth;
    //主客场球员
    private MyPlayerAdapter leftPlayerAdapter, rightPlayerAdapter;
    private int playerW = 0; //列表宽度
    //球员列表
    private int leftSwitchPos = -1, rightSwitchPos = -1, homePausedCount = 0, awayPausedCount = 0, leftSelectedCount = 0, rightSelectedCount = 0;
    //连接状态文本
    private TextView ivLinkOff;
    int countA = 0, countB = 0;
    //编辑模式
    private boolean isEditMode = false, isMatchReset = false, needUpdateShoufa = false, reUpload = false, failedUploadMatchInfo = false, failedPostCommand = false;
    //是否已经提醒过
    private boolean isLineupReminded = false, isMemberReminded = false;
    //比赛时间
    private final List<PeriodBean> periodList = new ArrayList<>();
    private final ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>(), rightPlayers = new ArrayList<>();
    //使用中的弹框
    private Dialog dialog = null, exitDialog = null;
    private PopupWindow popupWindow = null;
    private ColorSettingDialog colorSettingDialog = null;
    private BasketballEventPopView eventDialog = null;
    private PopupWindow playerDialog = null;
    private final SwitchPlayerTeamSelectDialog teamSelectDialog = null;
    private Dialog multiSelectPlayerDialog = null;
    private final PermissionQRCodeDialog qrcodeDialog = null;
    private AlertDialog lineupDialog = null;
    // 选择球队类型对话框
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // An intent with no action makes requireNonNull throw here rather than fall through
            // the switch.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "socket_re_connect"://socket重新连接
                    // After a reconnect the socket is set up again, the offline banner is hidden
                    // and the team and player data is fetched again, so state missed while offline
                    // is reloaded.
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    // The connected toast only appears if the socket reports alive right after
                    // initWebSocket.
                    if (PushUtils.I().isWebSocketAlive()) {
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    }
                    getBaskTeamPlayerData(false);
                    break;
                case "socket_offline"://socket已断开
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
                case "BtBScoreChangedOrigin":
                    // The instanceof check also rejects a missing extra. Pushes for other matches
                    // are filtered by comparing the match ID, as a string, with each entry's data
                    // ID.
                    if (intent.getSerializableExtra("BtBScoreChangedOrigin") instanceof BasketballPushDataBean) {
                        BasketballPushDataBean data = (BasketballPushDataBean) intent.getSerializableExtra("BtBScoreChangedOrigin");
                        if (data == null) return;
                        List<BasketballPushDataBean.PushDataBean> list = data.getData();
                        if (list == null || list.isEmpty()) return;
                        for (BasketballPushDataBean.PushDataBean bean : list) {
                            if (bean == null || matchData == null)
                                continue;
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballPushDataBean.DataBean dataBean = bean.getData();
                                if (dataBean == null) continue;
                                //比赛状态时间
                                onReceiveStatusAndTime(dataBean);

                                //服装颜色
                                onReceiveClothColor(dataBean);

                                //比分
                                onReceiveScore(dataBean);
                            }
                        }
                    }
                    break;
                case "BtBTechOrigin": //队员上下场和显示
                    if (intent.getSerializableExtra("BtBTechOrigin") instanceof BasketballPushTechDataBean) {
                        BasketballPushTechDataBean data = (BasketballPushTechDataBean) intent.getSerializableExtra("BtBTechOrigin");
                        if (data == null) return;
                        List<BasketballPushTechDataBean.PushDataBean> list = data.getData();
                        if (list == null || list.isEmpty()) return;
                        for (BasketballPushTechDataBean.PushDataBean bean : list) {
                            if (bean == null || matchData == null)
                                continue;
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballPushTechDataBean.DataBean dataBean = bean.getData();
                                if (dataBean == null) continue;

                                // 队伍的犯规和暂停
                                onReceiveTeamStates(dataBean);

                                // 球员数据，主客队同时更新
                                onReceivePlayerStats(dataBean);
                            }
                        }
                    }
                    break;
                case "BtBLiveText": //文字直播
                    if (intent.getSerializableExtra("BtBLiveText") instanceof BasketballPushTextBean) {
                        BasketballPushTextBean data = (BasketballPushTextBean) intent.getSerializableExtra("BtBLiveText");
                        if (data == null) return;
                        List<BasketballPushTextBean.PushDataBean> list = data.getData();
                        if (list == null || list.isEmpty()) return;
                        for (BasketballPushTextBean.PushDataBean bean : list) {
                            if (bean == null || matchData == null)
                                continue;
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballPushTextBean.DataBean dataBean = bean.getData();
                                if (eventText != null) {
                                    // A matching entry with no data or no message clears the live
                                    // text rather than leaving the previous line.
                                    if (dataBean == null) {
                                        eventText.setText("");
                                    } else {
                                        eventText.setText(dataBean.getMsg() != null ? dataBean.getMsg() : "");
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "BBScoreboard"://比赛时间和暂停
                    ArrayList<BasketballAttackTimeParam> parcelableArrayList = intent.getParcelableArrayListExtra("BBScoreboard");
                    if (parcelableArrayList == null || parcelableArrayList.isEmpty())
                        return;
                    for (BasketballAttackTimeParam param : parcelableArrayList) {
                        // Unlike the other branches, this one does not skip null entries or a null
                        // matchData. It relies on getMatchId and matchData being available
                        // whenever this broadcast arrives.
                        if (getMatchId().equals(param.getDataID())) {
                            if (param.getData() != null) {
                                BasketballAttackTimeParam.Data data = param.getData();
                                if (!TextUtils.isEmpty(data.getQuarterTime())) {
                                    // The quarter time arrives in milliseconds and is kept in
                                    // seconds, so "600000" becomes 600. The string must parse as a
                                    // long, or Long.parseLong throws inside the receiver.
                                    matchData.setTimerTime((Long.parseLong(data.getQuarterTime()) / 1000L));
                                    timerView.setTotalTime(matchData.getTimerTime());
                                    if (data.getTimePause()) {
                                        timerView.pause();
                                    } else {
                                        timerView.start();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * 获取socket传递的比分数据
         *
         * @param dataBean 数据
         */
        void onReceiveScore(BasketballPushDataBean.DataBean dataBean) {
            // Only the first element of each score array is used, as the all-match total. A null
            // or empty array keeps the previous score, and both labels are still refreshed.
            if (dataBean.getaScore() != null && dataBean.getaScore().length > 0) {
                int homeAll = dataBean.getaScore()[0];
                matchData.setHomeScoreAll(homeAll);
                scoreA = homeAll;
                teamA.setScore(scoreA);
            }
            if (dataBean.getbScore() != null && dataBean.getbScore().length > 0) {
                int awayAll = dataBean.getbScore()[0];
                matchData.setAwayScoreAll(awayAll);
                scoreB = awayAll;
                teamB.setScore(scoreB);
            }
            //显示主客队得分
            tvHomeScore.setText(String.valueOf(scoreA));
            tvAwayScore.setText(String.valueOf(scoreB));
        }

        /**
         * 获取比赛状态数据
         *
         * @param dataBean 数据
         */
        void onReceiveStatusAndTime(BasketballPushDataBean.DataBean dataBean) {
            changeStatusInMatch(dataBean.getStatus(), false);
            // The paused type is stored before the branch, then reset to 0 when the push says play
            // is not paused. This keeps a stale pause reason from surviving a resume.
            matchData.setPausedType(dataBean.getPausedType());
            //正在暂停，停止计时，更新暂停文字
            if (dataBean.isPaused()) {
                // Pause types 1 to 3 map to log codes 100 to 102. Any other paused type still
                // stops the timer but writes no log text.
                switch (dataBean.getPausedType()) {
                    case 1:
                        setLogTxt(null, false, 100);
                        break;
                    case 2:
                        setLogTxt(null, false, 101);
                        break;
                    case 3:
                        setLogTxt(null, false, 102);
                        break;
                }

                if (timerView.isRunning()) {
                    timerView.pause();
                }
                updateStatusTxt();
            } else {
                resetPauseStopBtn();
                matchData.setPausedType(0);
                updateStatusTxt();
                // When play is not paused, the clock runs only in a playing quarter and is paused
                // during breaks. Closing the popup here keeps any open popup window from covering
                // a quarter in progress.
                if (isQuarterPlaying(dataBean.getStatus())) { //非休息状态，比赛中
                    if (!timerView.isRunning()) {
                        timerView.start();
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    timerView.pause();
                }
            }

            //比赛未开始时清空主客队犯规
            if (matchData.getStatus() == 0) {
                teamA.setFoul(0);
                teamB.setFoul(0);
                teamA.setQuarterFoul(0);
                teamB.setQuarterFoul(0);
                matchData.setCoatModified(false);
            }
            // The timer total is only taken from the push while a quarter is being played. In
            // every other state it is set to 0, so a break or a finished match shows no running
            // clock.
            timerView.setTotalTime(isQuarterPlaying(matchData.getStatus()) ? StringUtil.toLong(dataBean.getTime()) : 0);

            //设置犯规
            showTeamFoul();

            tvPeriod.setText(MatchState.Basketball.getStatusName(matchData.getStatus()));
            statusChecker.updateMatchStatus(matchData.getStatus());
        }

        /**
         * 设置服装颜色
         *
         * @param dataBean 数据
         */
        void onReceiveClothColor(BasketballPushDataBean.DataBean dataBean) {
            int oldHomeColor = matchData.getHomeClothesColor();
            int oldAwayColor = matchData.getAwayClothesColor();
            // The colours are passed through the team colour check with the home or away flag
            // before they are stored, and every later read uses the stored value. The player lists
            // are redrawn only when a side's colour really changed, because the rows show the
            // shirt colour.
            int homeClothesColor = TeamColor.I().checked(dataBean.getHomeColor(), true);
            matchData.setHomeClothesColor(homeClothesColor);
            int awayClothesColor = TeamColor.I().checked(dataBean.getAwayColor(), false);
            matchData.setAwayClothesColor(awayClothesColor);
            teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor()));
            teamA.setColor(matchData.getHomeClothesColor());
            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchData.getHomeClothesColor()));

            teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor()));
            teamB.setColor(matchData.getAwayClothesColor());
            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchData.getAwayClothesColor()));

            //刷新上场球员颜色
            if (leftPlayerAdapter != null && oldHomeColor != matchData.getHomeClothesColor()) {
                leftPlayerAdapter.notifyDataSetChanged();
            }
            if (rightPlayerAdapter != null && oldAwayColor != matchData.getAwayClothesColor()) {
                rightPlayerAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 队伍数据
         *
         * @param dataBean 数据
         */
        void onReceiveTeamStates(BasketballPushTechDataBean.DataBean dataBean) {
            List<TeamBasketDataBean> teamBasketDataBeans = new ArrayList<>();
            if (dataBean.getTeamStats() != null && !dataBean.getTeamStats().isEmpty()) {
                teamBasketDataBeans.addAll(dataBean.getTeamStats());
            }
            if (!teamBasketDataBeans.isEmpty()) {
                for (TeamBasketDataBean bean : teamBasketDataBeans) {
                    if (bean.getTeamID() == teamA.getTeamID() && bean.isHome()) {
                        // Only fields from the push are copied, so the team's own identity and
                        // name stay in place. A stat is applied only when both the team ID and the
                        // home flag match the side, and any other entry is ignored.
                        teamA.copyPushValue(bean); // 使用该方法，防止覆盖掉球队本身信息
                        teamA.setQuarterFoul(bean.getQuarterFoul(), matchData.getStatus());
                        teamA.setPauseCount(bean.getTimeOut());
                        // The timeout count from the push drives both the pause count and the
                        // suspended value, and it is mirrored into homePausedCount for the pause
                        // display.
                        teamA.setSuspended(teamA.getPauseCount());
                        homePausedCount = teamA.getPauseCount();
                    } else if (bean.getTeamID() == teamB.getTeamID() && !bean.isHome()) {
                        teamB.copyPushValue(bean); // 使用该方法，防止覆盖掉球队本身信息
                        teamB.setQuarterFoul(bean.getQuarterFoul(), matchData.getStatus());
                        teamB.setPauseCount(bean.getTimeOut());
                        teamB.setSuspended(teamB.getPauseCount());
                        awayPausedCount = teamB.getPauseCount();
                    }
                }
            }
            showTeamFoul();
            showTeamPaused();
        }

        /**
         * 全场数据，主客队更新
         *
         * @param dataBean 数据
         */
        void onReceivePlayerStats(BasketballPushTechDataBean.DataBean dataBean) {
            List<BasketballPushTechDataBean.PlayerStatBean> playerList = new ArrayList<>();
            if (dataBean.getPlayerStats() != null && !dataBean.getPlayerStats().isEmpty()) {
                playerList.addAll(dataBean.getPlayerStats());
            }
            List<PlayerBasketDataBean> localPlayerA = new ArrayList<>();
            localPlayerA.addAll(leftPlayers);
            List<PlayerBasketDataBean> localPlayerB = new ArrayList<>();
            localPlayerB.addAll(rightPlayers);

            // The push carries the full player list for both teams, so both local lists are
            // replaced outright. An empty or missing playerStats leaves only the two placeholders.
            leftPlayers.clear();
            rightPlayers.clear();
            for (BasketballPushTechDataBean.PlayerStatBean bean : playerList) {
                if (bean == null) continue;
                if (bean.getHome()) {//主客队
                    leftPlayers.add(createAndSavePlayer(bean));
                } else {
                    rightPlayers.add(createAndSavePlayer(bean));
                }
            }
            sortPlayers(leftPlayers);
            sortPlayers(rightPlayers);
            PlayerBasketDataBean playerHome = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getHomeTeamID());
            playerHome.setPlayerID(1L);
            playerHome.setShirtNo("");
            playerHome.setIsEnterTheField(1);
            // Each list is rebuilt on every push with a placeholder player at index 0, with player
            // IDs 1 for home and 2 for away and an empty shirt number. It is inserted after
            // sorting so it always stays first.
            leftPlayers.add(0, playerHome);
            PlayerBasketDataBean playerAway = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getAwayTeamID());
            playerAway.setPlayerID(2L);
            playerAway.setShirtNo("");
            playerAway.setIsEnterTheField(1);
            rightPlayers.add(0, playerAway);

            // The old lists are copied before leftPlayers and rightPlayers are cleared, so
            // DiffUtil compares the previous rows with the rebuilt ones and the adapters get
            // item-level updates instead of a full refresh.
            DiffUtil.DiffResult localDiff = DiffUtil.calculateDiff(new BasketballPlayerDiffCallback(localPlayerA, leftPlayers));
            localDiff.dispatchUpdatesTo(leftPlayerAdapter);
            DiffUtil.DiffResult visitorDiff = DiffUtil.calculateDiff(new BasketballPlayerDiffCallback(localPlayerB, rightPlayers));
            visitorDiff.dispatchUpdatesTo(rightPlayerAdapter);
        }

        /**
         * 创建球员信息
         *
         * @param bean 信息
         * @return 球员对象
         */
        private PlayerBasketDataBean createAndSavePlayer(BasketballPushTechDataBean.PlayerStatBean bean) {
            // Shared properties are copied first, and a copy failure is only logged, so the
            // explicit fields set below still apply. The team ID, team name and side come from the
            // local teams, with home as 0 and away as 1.
            PlayerBasketDataBean player = new PlayerBasketDataBean();
            try {
                BeanPropertiesUtil.copyProperties(bean, player);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setPosition(bean.getPositionText());
            player.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(player.getPosition()));
            player.setShirtNo(bean.getPlayerNo());
            player.setMatchId(matchData.getMatchID());
            // The entered-the-field flag is stored as 1 or 0.
            player.setIsEnterTheField(bean.isEnterTheField() ? 1 : 0);
            // A starter has start set to true, so substitution is the inverse of it.
            player.setSubstitution(!bean.getStart()); //start为true，说明首发。
            //判断主客队
            if (bean.getHome()) {
                player.setTeamID(teamA.getTeamID());
                player.setTeamName(teamA.getTeamName());
                player.setHomeOrAway(0);
            } else {
                player.setHomeOrAway(1);
                player.setTeamID(teamB.getTeamID());
                player.setTeamName(teamB.getTeamName());
            }
            return player;
        }
    };
    boolean hasCutout = false;
    private DividerItemDecoration dividerItemDecoration = null;
}
