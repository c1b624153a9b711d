/*
 * Runs the live scoreboard screen for one cloud-synced basketball match. It shows the score, the
 * clock, team fouls and timeouts, and a grid of players for each side, and it turns operator taps
 * into event commands that BasketballCommandManager posts. The match arrives through the intent
 * and is filled in from the local database and then from the server. After that, socket broadcasts
 * filtered by match ID overwrite the local score, status, team stats and rosters. Most operator
 * actions only post a command and wait for the push to update the screen. onCreate must build the
 * views before the receiver and the network callbacks touch them. getBaskTeamPlayerData always
 * ends by calling setData and then getTeamPlayers. finish unsubscribes from the pushes, saves the
 * match and hands it back to the caller.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.ConfigMatchRulesDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.basketball.EventControlDialog;
import com.vallerel.scoreboard.basketball.ExchangePlayerDialog;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.LiveChatView;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.DiffUtil;
import android.text.TextUtils;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.BeanPropertiesUtil;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballPushTextBean;
import com.vallerel.commoncallback.BasketballPlayerDiffCallback;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import java.util.Objects;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.utils.TimeUtils;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonadapter.MyItemLongClickListener;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import com.vallerel.view.RtlGridLayoutManager;
import org.xutils.common.Callback;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.TimeFormater;
import com.vallerel.commonbean.Countable;
import com.vallerel.commondialog.NumSelectCallback;
import com.vallerel.commondialog.SelectNumDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.scoreboard.PlayerShirtNoComparator;
import java.util.Collections;
import java.util.Comparator;
import co.vallerel.common.utils.LogUtils;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.commonadapter.AdapterMgr;
import androidx.annotation.NonNull;
import com.vallerel.commonbean.BasketballLineupParam;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.utils.BasketballLineupParamBuilder;
import com.vallerel.view.BSPopControlView;
import com.vallerel.view.OnScoreChangedListener;
import android.annotation.SuppressLint;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import com.vallerel.scoreboard.basketball.EventListener;
import java.util.Arrays;
import android.content.DialogInterface;
import com.vallerel.commonbean.TeamPlayersBean;

/**
 * Implements OnPostCallback so the command manager can report each posted or failed command, which
 * drives the upload-failed icon through failedPostCommand.
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    /**
     * Holds the same text as the literal extra key that launch writes and onCreate reads, so the
     * three must stay equal.
     */
    protected static final String DATA_MATC_INFO = "matchData";
    /**
     * Evaluates to 1010, the same request code that the one-argument launch passes.
     */
    public static final int REQUEST_CODE = 1000 + 10;
    /**
     * Has the same value as the 100000 threshold in showEditPlayer and getAvaliablePlayerId, below
     * which a player ID is treated as local-only.
     */
    public static final long playerServerID = 100000;
    /**
     * Each key holds the same text as a literal that setResult puts into the result intent.
     */
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_MATCH_PAUSETYPE = "matchPauseType";
    public static final String RESULT_MATCH_STATE = "matchState";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_IS_RESET = "isReset";
    private static final float PAUSE_BUTTON_DISABLE_ALPHA = 0.6f;
    /**
     * 1011 and 1012 are the request codes the add-player flow passes, and onActivityResult checks
     * the same numbers to reload the rosters.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1001 + 10;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1002 + 10;
    private final String TEXT_FINISH_MATCH = "比赛结束";
    //数据
    private final int sportType = 1;
    /**
     * Starts true, which selects the landscape branch in initView, initTopBar, initScoreBar,
     * initControlPenal and the sizing of every dialog built here.
     */
    protected boolean landscape = true;
    /**
     * 命令管理类
     */
    private BasketballCommandManager commandManager = null;
    /**
     * Rebuilt on every showMemberListDialog call; when it is dismissed while the socket is down,
     * the rosters are fetched again.
     */
    MemberListDialog memberListDialog;
    /**
     * The caller's match record, mutated in place by pushes, server fetches and operator actions,
     * saved to the database by uploadMatchInfo and finish, and returned in setResult. Most methods
     * read it without a null check, so onCreate's early return leaves a screen where those paths
     * are not safe to reach.
     */
    private MatchListDataBean matchData = null;
    //region 变量
    private int defQuarterTime = 600;
    /**
     * Immersive full-screen flags built in onCreate and reapplied to the root views of the
     * popEvent and popPlayerList popups, so those windows do not bring back the system bars.
     */
    private int uiOptions;
    /**
     * Running home and away totals. Score pushes, the server fetch and countScoreAndShotNum write
     * them, and the exit paths copy them into the teams and matchData.
     */
    private int scoreA = 0, scoreB = 0;
    private final int MAX_PLAYER = 5; //上场球员数量
    /**
     * Computed cell width per player in initControlPenal; no other code here reads it.
     */
    private int playerW = 0; //列表宽度
    //球员列表
    private int leftSwitchPos = -1, rightSwitchPos = -1, homePausedCount = 0, awayPausedCount = 0, leftSelectedCount = 0, rightSelectedCount = 0;
    /**
     * Number of players ticked as starters for home and away in the lineup dialog; the lineup
     * dialog's titles show these counts.
     */
    int countA = 0, countB = 0;

    //编辑模式
    private boolean isEditMode = false, isMatchReset = false, needUpdateShoufa = false, reUpload = false, failedUploadMatchInfo = false, failedPostCommand = false;
    //是否已经提醒过
    private boolean isLineupReminded = false, isMemberReminded = false;

    /**
     * Status choices for the quarter popup, rebuilt in setData from getPeriodList with type 1;
     * each entry pairs a display name with a status value.
     */
    private final List<PeriodBean> periodList = new ArrayList<>();
    /**
     * Home and away rosters behind the two grids. After each load the lists hold on-court players
     * first, then bench players, each ordered by shirt number, with a placeholder player at index
     * 0 (ID 1 for home, 2 for away).
     */
    private final ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>(), rightPlayers = new ArrayList<>();
    //使用中的弹框
    private Dialog dialog = null, exitDialog = null;
    private int selectPeriodPos;
    private int selectTimeValue;
    /**
     * Shared between the quarter popup and the player event popup; several flows dismiss it after
     * acting, whichever one it currently holds.
     */
    private PopupWindow popupWindow = null;
    private ColorSettingDialog colorSettingDialog = null;
    private BasketballEventPopView eventDialog = null;
    private PopupWindow playerDialog = null;
    private final SwitchPlayerTeamSelectDialog teamSelectDialog = null;
    private Dialog multiSelectPlayerDialog = null;
    private final PermissionQRCodeDialog qrcodeDialog = null;
    private EventControlDialog mCmdControlDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private ADManageDialog adManageDialog;
    private ExchangePlayerDialog exchangePlayerDialog;
    private AlertDialog lineupDialog = null;
    private ConfigMatchRulesDialog configMatchRulesDialog;
    private ScoreboardSettingDialog settingDialog;

    // 选择球队类型对话框
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    /**
     * Handles socket state and data pushes. Each data branch skips entries whose dataID differs
     * from this match's ID, so pushes for other matches on the same channel are ignored.
     * Registered in initBroadcast and unregistered in finish.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Objects.requireNonNull throws if an intent arrives with no action, so every
            // registered sender must set one.
            switch (Objects.requireNonNull(intent.getAction())) {
                // After a reconnect the four push channels are subscribed again and the link-off
                // badge is hidden. The server data is reloaded with firstLoad false, so a failed
                // fetch does not raise the exit dialog.
                case "socket_re_connect"://socket重新连接
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive()) {
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    }
                    getBaskTeamPlayerData(false);
                    break;
                // Only shows the badge and enables it; tapping it calls PushUtils.init, and a
                // later socket_re_connect broadcast hides it again.
                case "socket_offline"://socket已断开
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
                // Handles a score push. Status and time are applied before the colors and score so
                // that the clock, the pause labels and the foul reset for status 0 follow the
                // server before the totals are drawn.
                case "BtBScoreChangedOrigin":
                    if (intent.getSerializableExtra("BtBScoreChangedOrigin") instanceof BasketballPushDataBean) {
                        BasketballPushDataBean data = (BasketballPushDataBean) intent.getSerializableExtra("BtBScoreChangedOrigin");
                        // A return here leaves onReceive entirely, so a malformed push drops the
                        // whole batch rather than one entry.
                        if (data == null) return;
                        List<BasketballPushDataBean.PushDataBean> list = data.getData();
                        if (list == null || list.isEmpty()) return;
                        for (BasketballPushDataBean.PushDataBean bean : list) {
                            if (bean == null || matchData == null)
                                continue;
                            // The match ID is compared as a string because the push carries its
                            // dataID as text.
                            if (String.valueOf(matchData.getMatchID()).equals(bean.getDataID())) {
                                BasketballScoreData dataBean = bean.getData();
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
                // Handles a tech push. Team fouls and timeouts are applied first, then the rosters
                // are rebuilt from the player list; both use the same dataBean.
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
                // Handles a live-text push. A matching entry with no data clears the event line,
                // and a null message shows as empty text.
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
                // Handles a hardware scoreboard push. quarterTime arrives in milliseconds and is
                // stored in whole seconds: "480000" becomes 480. timePause then decides whether
                // the clock is paused or started.
                case "BBScoreboard"://比赛时间和暂停
                    ArrayList<BasketballAttackTimeParam> parcelableArrayList = intent.getParcelableArrayListExtra("BBScoreboard");
                    if (parcelableArrayList == null || parcelableArrayList.isEmpty())
                        return;
                    for (BasketballAttackTimeParam param : parcelableArrayList) {
                        // getMatchId dereferences matchData, so this branch needs onCreate to have
                        // found match data.
                        if (getMatchId().equals(param.getDataID())) {
                            if (param.getData() != null) {
                                BasketballAttackTimeParam.Data data = param.getData();
                                if (!TextUtils.isEmpty(data.getQuarterTime())) {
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
        void onReceiveScore(BasketballScoreData dataBean) {
            // Takes element 0 of each score array as the running total, for example aScore [56,
            // 12, 14] gives 56. It stores that value in matchData, scoreA or scoreB, and the team,
            // so the exit paths write back the same total. An empty or null array leaves that side
            // unchanged.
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
        void onReceiveStatusAndTime(BasketballScoreData dataBean) {
            // Passes false so a status that came from the server is stored without being uploaded
            // back.
            changeStatusInMatch(dataBean.getStatus(), false);
            matchData.setPausedType(dataBean.getPausedType());
            //正在暂停，停止计时，更新暂停文字
            if (dataBean.isPaused()) {
                // Pause types 1 and 2 log for team A and type 3 logs with isTeamB true, matching
                // the types set by the pause buttons; type 4, the clock stop, writes no log line.
                switch (dataBean.getPausedType()) {
                    case 1:
                        setLogTxt(null, false, 100);
                        break;
                    case 2:
                        setLogTxt(null, false, 101);
                        break;
                    case 3:
                        setLogTxt(null, true, 102);
                        break;
                }

                if (timerView.isRunning()) {
                    timerView.pause();
                }
                updateStatusTxt();
            } else {
                // When the push is not paused, the buttons are reset and pausedType is cleared
                // before updateStatusTxt. The clock then runs only if the status is one of the
                // playing statuses in isQuarterPlaying, and any open popup is dismissed so it does
                // not cover a running game.
                resetPauseStopBtn();
                matchData.setPausedType(0);
                updateStatusTxt();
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
            // Outside a playing quarter the clock is set to 0 whatever the push says. Inside one
            // it takes the pushed time parsed by StringUtil.toLong.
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
        void onReceiveClothColor(BasketballScoreData dataBean) {
            // Pushed colors go through TeamColor.checked, and the old values are kept so each grid
            // is redrawn only when its own team's color value actually changed.
            int oldHomeColor = matchData.getHomeClothesColor();
            int oldAwayColor = matchData.getAwayClothesColor();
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
            // Applies a team row only when both the team ID and the home flag agree, so a row with
            // the right ID but the wrong side is skipped. The timeout count is copied into
            // pauseCount, suspended and the local paused counter, so the label and the next
            // homePause or awayPause start from the server's number.
            List<TeamBasketDataBean> teamBasketDataBeans = new ArrayList<>();
            if (dataBean.getTeamStats() != null && !dataBean.getTeamStats().isEmpty()) {
                teamBasketDataBeans.addAll(dataBean.getTeamStats());
            }
            if (!teamBasketDataBeans.isEmpty()) {
                for (TeamBasketDataBean bean : teamBasketDataBeans) {
                    if (TextUtils.equals(bean.getTeamID(), teamA.getTeamID()) && bean.isHome()) {
                        teamA.copyPushValue(bean); // 使用该方法，防止覆盖掉球队本身信息
                        teamA.setQuarterFoul(bean.getQuarterFoul(), matchData.getStatus());
                        teamA.setPauseCount(bean.getTimeOut());
                        teamA.setSuspended(teamA.getPauseCount());
                        homePausedCount = teamA.getPauseCount();
                    } else if (TextUtils.equals(bean.getTeamID(), teamB.getTeamID()) && !bean.isHome()) {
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
            // Rebuilds both rosters from the push. The lists are cleared and refilled, so a push
            // with no player stats leaves only the two placeholders. The old contents are copied
            // first so DiffUtil can compare before and after and send item-level changes to each
            // adapter instead of a full refresh.
            List<BasketballPushTechDataBean.PlayerStatBean> playerList = new ArrayList<>();
            if (dataBean.getPlayerStats() != null && !dataBean.getPlayerStats().isEmpty()) {
                playerList.addAll(dataBean.getPlayerStats());
            }
            List<PlayerBasketDataBean> localPlayerA = new ArrayList<>();
            localPlayerA.addAll(leftPlayers);
            List<PlayerBasketDataBean> localPlayerB = new ArrayList<>();
            localPlayerB.addAll(rightPlayers);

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
            // The placeholders are inserted after sorting so they always sit at index 0. IDs 1 and
            // 2 stay below 3, which switchPlayer and exchangePlayer use to tell placeholders from
            // real players.
            PlayerBasketDataBean playerHome = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getHomeTeamID());
            playerHome.setPlayerID(1L);
            playerHome.setShirtNo("");
            playerHome.setIsEnterTheField(1);
            leftPlayers.add(0, playerHome);
            PlayerBasketDataBean playerAway = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getAwayTeamID());
            playerAway.setPlayerID(2L);
            playerAway.setShirtNo("");
            playerAway.setIsEnterTheField(1);
            rightPlayers.add(0, playerAway);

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
            // Copies the matching properties by reflection; if that fails the stack trace is
            // printed and the explicit setters below still fill the key fields. start true means
            // starter, so substitution is its negation. home true maps to teamA with homeOrAway 0,
            // and away to teamB with 1.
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
            player.setIsEnterTheField(bean.isEnterTheField() ? 1 : 0);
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
    private MyPlayerAdapter leftPlayerAdapter, rightPlayerAdapter;
    private EditScorePopDialog popControlView;
    private TextView ivLinkOff, tvStopWatch, tvPeriod, tvNiceTime, tvPaused, eventText;
    private RecyclerView rvLeft, rvRight;
    private TextView tvNameLeft, tvNameRight;
    private TextView tvHomeScore, tvAwayScore;
    private TimerView timerView;
    private ImageView ivHomeCloth, ivAwayCloth, ivUploadFailed;
    private ImageView btnUpload;
    private ObjectAnimator uploadAnimation;
    private ConstraintLayout clRoot;
    private LiveChatView liveChatView;
    private MatchStatusChecker statusChecker;
    private ShareMatchHelper shareMatchHelper;
    private LinearLayout llScore;
    private TextView tvTeamZantingLeft, tvTeamZantingRight, tvTeamFanguiLeft, tvTeamFanguiRight;
    TextView tvScoreSeparator;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    boolean hasCutout = false;
    private DividerItemDecoration dividerItemDecoration = null;

    /**
     * Starts the screen with request code 1010, the same value as REQUEST_CODE.
     */
    public static void launch(Activity from, MatchListDataBean match) {
        launch(from, match, 1010);
    }

    public static void launch(Activity from, MatchListDataBean match, int requestCode) {
        Intent intent = new Intent(from, ScoreboardBasketballCloudActivity.class);
        intent.putExtra("matchData", match);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up the screen in a fixed order: flags and layout, match rules from the database, the
     * command manager, then views, the receiver, the socket channels and team data. Last come the
     * status checker and the first server fetch. If the intent has no match, it returns right
     * after setContentView, leaving an empty screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_scoreboard_basketball_cloud);
        getWindow().getDecorView().setBackgroundColor(0xff000000);
        this.matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
        if (this.matchData == null) {
            return;
        }
        // Restores the scoring rule the user saved for this match, keyed by user ID, match ID and
        // sport; configMatchRules writes these records.
        LocalMatchRecordBean localMatchRecordBean = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, getMatchId(), matchData.getSportType());//从历史赛事规则获取统计项
        if (localMatchRecordBean != null) {
            matchData.setLocalMatchRules(localMatchRecordBean.getMatchRules());
        }
        commandManager = new BasketballCommandManager(this.mContext);
        commandManager.setPostCallback(this);
        // Reloads commands that failed earlier for this match, so they can be resent by the upload
        // button and count towards the failed icon.
        commandManager.loadFailedCommands(String.valueOf(matchData.getMatchID()));
        shareMatchHelper = new ShareMatchHelper();

        // Status 9 is what exitFinishMatch sets. Opening such a match puts the screen in edit
        // mode, which suppresses the roster reminders and lets resumeMatch clear a pause outside
        // the playing statuses.
        this.isEditMode = this.matchData.getStatus() == 9;

        initView();
        initBroadcast();
        initWebSocket();
        initTeamData();

        statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchData.getStatus());
        statusChecker.startCheck();
        getBaskTeamPlayerData(true);
    }

    /**
     * Detects a notch once the window is attached, because getRootWindowInsets needs an attached
     * view. The && binds tighter than ||, so the platform cutout check runs only on API 28 and
     * later, while ScreenUtil's check runs on every version.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null
                || ScreenUtil.checkNotchScreen(getContext());
    }

    /**
     * Unsubscribes from the pushes before saving, so no late push can change matchData after its
     * final clock value is written. setResult has to run before super.finish for the caller to
     * receive the result.
     */
    @Override
    public void finish() {
        BroadCastUtils.unRegist(this, this.mReceiver);
        PushUtils.I().releaseBasketballTech(getMatchId());
        PushUtils.I().releaseBasketballScore(getMatchId());
        PushUtils.I().releaseBasketballLiveText(getMatchId());
        PushUtils.I().releaseBasketballBLEScore(getMatchId());
        if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
            qrcodeDialog.dismiss();
        }
        this.matchData.setTimerTime(timerView.getTotalTime());
        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);
        setResult();
        super.finish();
    }

    /**
     * Stops the chat view and status checker and closes every dialog this screen owns before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {
        if (liveChatView != null) liveChatView.destroy();
        statusChecker.release();
        closeAllDialog();
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit without ending the match: sends the basketball broadcast, sets matchStatus to 1,
        // copies the clock and totals into matchData and the teams, and stops the clock. finish
        // then saves and returns them; nothing is uploaded here.
        if (R.id.btn_exit == id) {
            BroadCastUtils.sendBasketballAction(mContext);
            matchData.setMatchStatus(1);
            matchData.setTimerTime(timerView.getTotalTime());
            matchData.setHomeScoreAll(scoreA);
            matchData.setAwayScoreAll(scoreB);
            if (teamA != null) {
                teamA.setScore(scoreA);
            }
            if (teamB != null) {
                teamB.setScore(scoreB);
            }
            timerView.stop();
            finish();
        } else if (R.id.tv_exit == id) {//退出
            exitDialog.dismiss();
            BroadCastUtils.sendBasketballAction(mContext);
            matchData.setMatchStatus(1);
            matchData.setTimerTime(timerView.getTotalTime());
            matchData.setHomeScoreAll(scoreA);
            matchData.setAwayScoreAll(scoreB);
            if (teamA != null) {
                teamA.setScore(scoreA);
            }
            if (teamB != null) {
                teamB.setScore(scoreB);
            }
            timerView.stop();
            finish();
        } else if (v.getId() == R.id.tv_end) {
            if (matchData.isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                timerView.stop();
                exitFinishMatch();
            }
        } else if (R.id.iv_home_clothes == id) {//主预设服色点击
            setTeamColor(true);
        } else if (R.id.iv_away_clothes == id) {//客服色点击
            setTeamColor(false);
        } else if (R.id.tv_rollback == id) {//翻滚数据
            showEventDialog(true);
        } else if (R.id.mtv_home_name == id) {//主队名点击
            showEventDialog(true);
        } else if (R.id.mtv_away_name == id) {//客队名点击
            showEventDialog(false);
        } else if (R.id.iv_share == id) {//分享赛事数据栏
            shareMatchHelper.shareLiveRoom(this, matchData, 2);
        } else if (R.id.btn_upload == id) {//重新上传比赛数据
            if (this.uploadAnimation != null) uploadAnimation.cancel();
            this.uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
            this.uploadAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            this.uploadAnimation.setDuration(800);
            this.uploadAnimation.setRepeatCount(3);
            this.uploadAnimation.start();

            reUpload = true;
            commandManager.retryFailedCommand();
            uploadMatchInfo();
            getBaskTeamPlayerData(false);
        } else if (R.id.tv_exchange == id) {//换对位置
            showChooseTeamDialog((dialog, which) -> {
                exchangePlayer(which == 0);
                dialog.dismiss();
            });
        } else if (R.id.tv_setting == id) {//设置项目统计项的操作区
            toggleSettingPanel();
        } else if (R.id.tv_match_state == id) {//点击节切换或赛事开始时点击开始比赛
            if (matchData.getStatus() == 0) {
                showViewStart();
            } else if (matchData.isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                popQuarter();
            }
        } else if (R.id.timer_view == id) {//计时器
            if (CommonAppConfig.basketballHWMode != 0) return;
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(selectTimeValue -> {
                this.selectTimeValue = selectTimeValue;
                if (isQuarterPlaying(matchData.getStatus())) {
                    timerView.setTotalTime(this.selectTimeValue);
                    resetPlayerOnTime(leftPlayers);
                    resetPlayerOnTime(rightPlayers);
                    if (!matchData.isPaused()) timerView.start();
                } else {
                    timerView.pause();
                    timerView.setTotalTime(0);
                }
                matchData.setTimerTime(timerView.getTotalTime());
                uploadMatchInfo();
            });
        } else if (R.id.ll_score == id) {//周围的比分打来技术统计等操作面板
            showPopControlPanel();
        } else if (R.id.iv_link_off == id) {//网络不通时重新连接
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().init(this.mContext, this.myHandler);
        } else if (R.id.tv_config_ad == id) {//管理广告
            showADManageDialog();
        } else if (actionAvailable()) {
            if (R.id.tv_pause == id) {//暂停按钮
                // The pause button resumes only a pause of type 1 to 3. While the clock is merely
                // stopped (type 4) or nothing is paused, it opens the pause-type picker instead.
                if (matchData.isPaused() && matchData.getPausedType() != 4) {
                    matchData.setPausedType(0);
                    resumeMatch();
                    uploadMatchInfo();
                } else showPauseTypeSelect();
            } else if (R.id.tv_stop_watch == id) {//停止计时
                if (matchData.isPaused()) {
                    matchData.setPausedType(0);
                    resumeMatch();
                } else {
                    stopTime();
                }
                uploadMatchInfo();
            } else if (v.getId() == R.id.tv_nice_moment) {//美拍
                tvNiceTime.setEnabled(false);
                tvNiceTime.setClickable(false);
                tvNiceTime.setAlpha(0.5f);
                requestGreatMomentCreation();
            }
        } else {
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        }
    }

    /**
     * Codes 1011 and 1012 come back from the add-player screen; a successful add reloads the
     * server data and rosters without the exit prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1011 || requestCode == 1012)
                && resultCode == Activity.RESULT_OK) {
            getBaskTeamPlayerData(false);
        }
    }

    /**
     * Clears only the last-post failure; the icon can stay visible because showUploadFailedIcon
     * also checks the manager's pending failed commands and the match-info flag.
     */
    @Override
    public void onCommandPosted(EventBasketDataBean command, CommandResultBean resultBean) {
        failedPostCommand = false;
        showUploadFailedIcon();
    }

    /**
     * Looks a player up by ID in the left or right adapter; it returns null when the ID is not in
     * that grid.
     */
    private PlayerBasketDataBean getPlayerInList(long playerId, boolean isLeft) {
        if (isLeft) {
            return leftPlayerAdapter.getPlayer(playerId);
        } else {
            return rightPlayerAdapter.getPlayer(playerId);
        }
    }

    /**
     * Shows the failure message, prefixed with the literal meaning command submit failed, and
     * raises the failed icon until a later post succeeds.
     */
    @Override
    public void onFailed(int code, String msg) {
        this.showToast("命令提交失败：" + msg);
        this.failedPostCommand = true;
        showUploadFailedIcon();
    }

    /**
     * Each orientation assigns the shared views once: in landscape initTopBar finds the period and
     * foul labels and initCenterButtons the clock-stop and pause buttons, while in portrait
     * initStateBar and initBottomButtons find the period, foul and pause views and initTopBar
     * finds the clock-stop button. initTopBar and initScoreBar read matchData, so this must run
     * after onCreate has checked it.
     */
    private void initView() {
        this.clRoot = findViewById(R.id.cl_root);
        MethodBean.setMargin(this.clRoot, 0, 0, 0, 0);

        View vMask = findViewById(R.id.v_mask);
        MethodBean.setLayoutSize(vMask, 0, style.statusBarHeight);
        if (this.landscape) {
            MethodBean.setLayoutSize(findViewById(R.id.ll_status_score), LinearLayout.LayoutParams.WRAP_CONTENT, style.DP_101);
            initCenterButtons();
        } else {
            initStateBar();
            initBottomButtons();
        }

        initTopBar();
        initScoreBar();
        initControlPenal();
        initBottomBar();
        initChatView();
    }

    /**
     * Each add call registers one action that the receiver's switch handles; actions not added
     * here never reach it.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        BroadCastUtils.addBasketballScoreChangedOrigin(filter);
        BroadCastUtils.addBasketballTechOrigin(filter);
        BroadCastUtils.addSocketReconnect(filter);
        BroadCastUtils.addSocketOffline(filter);
        BroadCastUtils.addBasketballLiveText(filter);
        BroadCastUtils.addBasketballBLEScoreboard(filter);
        BroadCastUtils.regist(this, this.mReceiver, filter);
    }

    /**
     * Subscribes the four push channels for this match; finish releases the same four.
     */
    private void initWebSocket() {
        PushUtils.I().sendBasketballScore(getMatchId());
        PushUtils.I().sendBasketballTech(getMatchId());
        PushUtils.I().sendBasketballLiveText(getMatchId());
        PushUtils.I().sendBasketballBLEScore(getMatchId());
    }

    /**
     * Loads both teams from the database. A missing team is created from matchData with teamType 0
     * for home and 1 for away, upload status 1 and the current time.
     */
    private void initTeamData() {
        teamA = CommonDBUtil.getBasketTeam(getMatchId(), matchData.getHomeTeamID());
        teamB = CommonDBUtil.getBasketTeam(getMatchId(), matchData.getAwayTeamID());

        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchData.getMatchID()));
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setCompetitionID(matchData.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchData.getHomeTeamName());
            teamA.setmUploadStatus(1);


            String date = TimeUtils.getDate24();
            teamA.setCreateTime(date);
            teamA.setUpdateTime(date);
        }

        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());

            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);

            String date = TimeUtils.getDate24();
            teamB.setCreateTime(date);
            teamB.setUpdateTime(date);
        }

        // A stored team with competition ID 0 gets the match's ID and is saved; a save failure is
        // ignored, and saveTeamData below writes the team again.
        if (teamA.getCompetitionID() == 0) {
            teamA.setCompetitionID(matchData.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }
        }
        if (teamB.getCompetitionID() == 0) {
            teamB.setCompetitionID(matchData.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }

        // Uses the fallback hex colors when TeamColor has no text for the stored value, so later
        // Color.parseColor calls on the team color have a valid string.
        String colorHome = TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor());
        if (TextUtils.isEmpty(colorHome)) colorHome = "#FF0000";
        teamA.setClothesColor(colorHome);
        teamA.setColor(TeamColor.I().checked(matchData.getHomeClothesColor(), true));

        String colorAway = TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor());
        if (TextUtils.isEmpty(colorAway)) colorAway = "#3988F6";
        teamB.setClothesColor(colorAway);
        teamB.setColor(TeamColor.I().checked(matchData.getAwayClothesColor(), false));

        homePausedCount = teamA.getPauseCount();
        awayPausedCount = teamB.getPauseCount();

        saveTeamData();
    }

    private void saveTeamData() {
        CommonDBUtil.saveBasketballTeamDataSync(getMatchId(), teamA);
        CommonDBUtil.saveBasketballTeamDataSync(getMatchId(), teamB);

    }

    /**
     * Applies matchData to the screen after every server fetch, including one that returned an
     * error code. For example, a time string of "720" sets a 720-second quarter, while an empty or
     * non-digit string keeps the previous value.
     */
    private void setData() {
        homePausedCount = teamA.getPauseCount();
        awayPausedCount = teamB.getPauseCount();

        periodList.clear();
        periodList.addAll(getPeriodList(mContext, 1));
        if (!TextUtils.isEmpty(matchData.getTime()) && TextUtils.isDigitsOnly(matchData.getTime())) {
            defQuarterTime = Integer.parseInt(matchData.getTime());
        }
        if (defQuarterTime <= 0) defQuarterTime = 600;

        // The clock is loaded from the saved value but starts only in a playing status with no
        // pause, so a paused match reopens frozen.
        timerView.setTotalTime(matchData.getTimerTime());
        if (isQuarterPlaying(matchData.getStatus())) {
            if (!matchData.isPaused()) {
                timerView.start();
            }
        }
        updateStatusTxt();

        tvNameLeft.setText(matchData.getHomeTeamName());
        tvNameRight.setText(matchData.getAwayTeamName());

        // A color of 0 is replaced by the default values 2 for home and 4 for away before the team
        // colors and icons are derived from them.
        if (matchData.getHomeClothesColor() == 0) {
            matchData.setHomeClothesColor(2);
        }
        teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor()));
        teamA.setColor(matchData.getHomeClothesColor());

        if (matchData.getAwayClothesColor() == 0) {
            matchData.setAwayClothesColor(4);
        }
        teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor()));
        teamB.setColor(matchData.getAwayClothesColor());
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchData.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchData.getAwayClothesColor()));

        leftPlayerAdapter.notifyDataSetChanged();
        rightPlayerAdapter.notifyDataSetChanged();

        scoreA = this.matchData.getHomeScoreAll();
        scoreB = this.matchData.getAwayScoreAll();
        tvHomeScore.setText(String.valueOf(scoreA));
        tvAwayScore.setText(String.valueOf(scoreB));

        showTeamFoul();
        showTeamPaused();

        // Rewrites the event line for an active pause so a reopened screen shows why the match is
        // stopped; type 4 falls through with no line.
        if (this.matchData.isPaused()) {
            int type = this.matchData.getPausedType();
            // log the pause reason: 1 referee timeout, 2 home timeout, 3 away timeout
            switch (type) {
                case 1:
                    setLogTxt(null, false, 100);
                    break;
                case 2:
                    setLogTxt(null, false, 101);
                    break;
                case 3:
                    setLogTxt(null, true, 102);
            }
        }

        showUploadFailedIcon();
        if (settingDialog != null) settingDialog.updateMatchRules(matchData.getLocalMatchRules());
    }

    /**
     * Landscape uses larger icons and margins and binds the period and foul labels here, while
     * portrait binds the clock-stop button here and leaves those labels to initStateBar.
     */
    private void initTopBar() {
        int leftMargin = 0;
        int ivSize = style.DP_18;
        int btnExitLeftMargin1 = style.DP_5;
        int linkOffLeftMargin = style.DP_10;
        int btnExitLeftMargin2 = style.DP_5;
        if (landscape) {
            ivSize = style.DP_22;
            leftMargin = style.DP_10;
            linkOffLeftMargin = style.DP_20;
            btnExitLeftMargin1 = style.DP_16;
            btnExitLeftMargin2 = style.DP_16;
            LinearLayout llStatusTime = findViewById(R.id.ll_status_time);
            MethodBean.setLayoutSize(llStatusTime, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_37);
            llStatusTime.setMinimumWidth(style.DP_153);

            tvPeriod = findViewById(R.id.tv_match_state);
            tvPeriod.setCompoundDrawablePadding(style.DP_4);
            MethodBean.setTextViewSize_30(tvPeriod);
            tvPeriod.setText(matchData.getBasketStatusName());
            tvPeriod.setOnClickListener(this);

            tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
            MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
            tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
            MethodBean.setTextViewSize_26(tvTeamZantingLeft);
            tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
            MethodBean.setTextViewSize_26(tvTeamFanguiRight);
            tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
            MethodBean.setTextViewSize_26(tvTeamZantingRight);
        } else {
            tvStopWatch = findViewById(R.id.tv_stop_watch);
            tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
            tvStopWatch.setGravity(Gravity.CENTER);
            tvStopWatch.setCompoundDrawablePadding(style.DP_6);
            tvStopWatch.setPadding(style.DP_6, 0, style.DP_6, 0);
            tvStopWatch.setOnClickListener(this);
            Drawable dpauseWatch = ContextCompat.getDrawable(mContext, R.drawable.res_selector_stop_resume_watch);
            if (dpauseWatch != null)
                dpauseWatch.setBounds(0, 0, style.DP_15, style.DP_15);
            tvStopWatch.setCompoundDrawablesWithIntrinsicBounds(dpauseWatch, null, null, null);
        }

        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, style.DP_12, style.DP_12, 0, style.DP_2, style.DP_6, 0, true);

        TextView btnExit = findViewById(R.id.btn_exit);
        MethodBean.setMargin(btnExit, btnExitLeftMargin1, 0, 0, 0);
        btnExit.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
        btnExit.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable dexit = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (dexit != null)
            dexit.setBounds(0, 0, style.DP_15, style.DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(dexit, null, null, null);
        btnExit.setOnClickListener(this);

        ivLinkOff = findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(ivLinkOff);
        MethodBean.setMargin(ivLinkOff, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, linkOffLeftMargin, 0, 0, 0, true);
        Drawable dlinkOff = ContextCompat.getDrawable(mContext, R.drawable.res_ic_link_off_black);
        dlinkOff.setBounds(0, 0, ivSize, ivSize);
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(dlinkOff, null, null, null);
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(this);

        timerView = findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        if (!landscape)
            MethodBean.setTextViewSize_34(timerView.getTextView());
        timerView.setMode(1);
        MethodBean.setMargin(timerView, leftMargin, 0, 0, 0);
        timerView.setOnClickListener(this);
        // When the clock reports its end it is only paused; the status is not advanced.
        timerView.setEndCallBack(() -> {
            timerView.pause();
        });

        btnUpload = findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, style.DP_20, style.DP_20, 0, 0, style.DP_16, 0, true);
        btnUpload.setOnClickListener(this);

        ImageView ivShare = findViewById(R.id.iv_share);
        MethodBean.setMargin(ivShare, style.DP_20, style.DP_20, 0, 0, btnExitLeftMargin2, 0, true);
        ivShare.setOnClickListener(this);
    }

    /**
     * Shows the icon if the last post failed, the last match-info upload failed, or the manager
     * still holds failed commands.
     */
    private void showUploadFailedIcon() {
        boolean show = false;
        if (failedPostCommand || failedUploadMatchInfo || commandManager.hasFailedCommands())
            show = true;

        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Landscape removes the score padding and widens the name and color margins; portrait sizes
     * the status frame instead.
     */
    private void initScoreBar() {
        int paddingHorizontal1 = style.DP_8;
        int paddingHorizontal2 = style.DP_8;
        int marginHorizontal1 = style.DP_8;
        int marginHorizontal2 = style.DP_8;
        int marginHorizontal3 = style.DP_8;
        int marginHorizontal4 = style.DP_8;
        if (landscape) {
            paddingHorizontal1 = 0;
            paddingHorizontal2 = 0;
            marginHorizontal1 = style.DP_24;
            marginHorizontal2 = style.DP_24;
            marginHorizontal3 = style.DP_24;
            marginHorizontal4 = style.DP_24;
        } else {
            FrameLayout flStatus = findViewById(R.id.fl_status);
            MethodBean.setLayoutSize(flStatus, 0, style.DP_44);
        }

        llScore = findViewById(R.id.ll_score);
        llScore.setOnClickListener(this);
        llScore.setPadding(paddingHorizontal1, 0, paddingHorizontal2, 0);

        tvHomeScore = findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize(tvHomeScore, 32.0F);

        tvScoreSeparator = findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_44(tvScoreSeparator);
        tvScoreSeparator.setPadding(style.DP_4, style.DP_10, style.DP_4, style.DP_10);
        MethodBean.setTextViewSize(tvScoreSeparator, 32.0F);

        tvAwayScore = findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize(tvAwayScore, 32.0F);

        tvNameLeft = findViewById(R.id.mtv_home_name);
        MethodBean.setTextViewSize_32(tvNameLeft);
        tvNameLeft.setOnClickListener(this);
        MethodBean.setMargin(tvNameLeft, 0, 0, marginHorizontal1, 0);

        ivHomeCloth = findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, style.DP_27, style.DP_30, 0, 0, marginHorizontal2, 0, true);
        ivHomeCloth.setOnClickListener(this);

        ivAwayCloth = findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, style.DP_27, style.DP_30, marginHorizontal3, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        tvNameRight = findViewById(R.id.mtv_away_name);
        MethodBean.setTextViewSize_32(tvNameRight);
        tvNameRight.setOnClickListener(this);
        MethodBean.setMargin(tvNameRight, marginHorizontal4, 0, 0, 0);
    }

    /**
     * Portrait-only setup of the period label and the four foul and timeout labels.
     */
    private void initStateBar() {
        tvPeriod = findViewById(R.id.tv_match_state);
        MethodBean.setLayoutSize(tvPeriod, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_44);
        tvPeriod.setCompoundDrawablePadding(style.DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(matchData.getBasketStatusName());
        tvPeriod.setOnClickListener(this);

        tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
        MethodBean.setMargin(tvTeamFanguiLeft, style.DP_10, 0, style.DP_16, 0);
        tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
        MethodBean.setTextViewSize_26(tvTeamZantingLeft);
        MethodBean.setMargin(tvTeamZantingLeft, 0, 0, style.DP_10, 0);
        tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiRight);
        MethodBean.setMargin(tvTeamFanguiRight, style.DP_10, 0, 0, 0);
        tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
        MethodBean.setTextViewSize_26(tvTeamZantingRight);
        MethodBean.setMargin(tvTeamZantingRight, style.DP_10, 0, style.DP_16, 0);
    }

    /**
     * Landscape-only setup of the center column; the clock-stop button is hidden when a hardware
     * scoreboard mode is set.
     */
    private void initCenterButtons() {
        tvStopWatch = findViewById(R.id.tv_stop_watch);
        tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
        applyCenterButtonStyle(tvStopWatch, landscape);
        tvStopWatch.setGravity(Gravity.CENTER);


        tvPaused = findViewById(R.id.tv_pause);
        applyCenterButtonStyle(tvPaused, landscape);
        tvPaused.setGravity(Gravity.CENTER);

        applyCenterButtonStyle(findViewById(R.id.tv_exchange), landscape);

        applyCenterButtonStyle(findViewById(R.id.tv_setting), landscape);

        // 精彩一刻
        tvNiceTime = findViewById(R.id.tv_nice_moment);
        applyCenterButtonStyle(tvNiceTime, landscape);
        tvNiceTime.setPadding(style.DP_20, style.DP_4, style.DP_12, style.DP_4);
        tvNiceTime.setOnClickListener(this);
    }

    /**
     * Landscape stacks buttons full width with vertical gaps, and portrait gives them a fixed
     * height with side gaps. Every styled button gets this activity as its click listener, so its
     * ID must be handled in onClick.
     */
    private void applyCenterButtonStyle(TextView btnView, boolean landscape) {
        int width = 0;
        int height = 0;
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;

        if (landscape) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            topMargin = style.DP_4;
            bottomMargin = style.DP_4;
        } else {
            height = style.DP_32;
            leftMargin = style.DP_6;
            rightMargin = style.DP_6;
        }
        MethodBean.setMargin(btnView, width, height, leftMargin, topMargin, rightMargin, bottomMargin, true);
        btnView.setPadding(style.DP_12, style.DP_4, style.DP_12, style.DP_4);
        MethodBean.setTextViewSize_28(btnView);
        btnView.setOnClickListener(this);
    }

    /**
     * Sets up the two player grids, four columns per side in landscape and two in portrait.
     */
    private void initControlPenal() {
        rvLeft = (RecyclerView) findViewById(R.id.rv_left_players);
        rvRight = (RecyclerView) findViewById(R.id.rv_right_players);

        final int spanCount;

        //计算球员的item宽度
        if (landscape) {
            spanCount = 4;
            final int screenW = getResources().getDisplayMetrics().widthPixels;
            //每侧4个球员占满控制面板的宽度
            final int totalToSubW = style.DP_153 + style.DP_26;

            // Each side takes half the screen after removing the center column and gaps, split
            // into four cells. For example, a 2340 px screen less 358 px gives (2340 - 358) / 2 /
            // 4 = 247 px after integer division.
            playerW = (screenW - totalToSubW) / 2 / 4;
        } else {
            spanCount = 2;
            final int screenW = getResources().getDisplayMetrics().widthPixels;
            final int totalToSubW = style.DP_35;

            // Same split for two portrait columns: a 1080 px screen less 105 px gives 975 / 2 / 2
            // = 243 px.
            playerW = (screenW - totalToSubW) / 2 / 2;

            rvLeft.setPadding(style.DP_4, style.DP_4, 0, 0);
            rvRight.setPadding(0, style.DP_4, style.DP_4, 0);
        }

        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (landscape) {
                    outRect.left = style.DP_4;
                    outRect.top = style.DP_4;
                    outRect.right = style.DP_4;
                    outRect.bottom = style.DP_4;
                } else {
                    outRect.left = style.DP_2;
                    outRect.top = style.DP_2;
                    outRect.right = style.DP_2;
                    outRect.bottom = style.DP_2;
                }
            }
        });

        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (landscape) {
                    outRect.left = style.DP_4;
                    outRect.top = style.DP_4;
                    outRect.right = style.DP_4;
                    outRect.bottom = style.DP_4;
                } else {
                    outRect.left = style.DP_2;
                    outRect.top = style.DP_2;
                    outRect.right = style.DP_2;
                    outRect.bottom = style.DP_2;
                }
            }
        });

        MethodBean.setRvGridLayout(rvLeft, mContext, spanCount);

        final GridLayoutManager layoutManager;
        if (landscape) {
            layoutManager = new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        } else {
            // In portrait the away grid uses RtlGridLayoutManager, the mirrored counterpart of the
            // plain grid on the left.
            layoutManager = new RtlGridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        }
        rvRight.setLayoutManager(layoutManager);

        leftPlayerAdapter = getScoreBoardPlayerAdapter(mContext, leftPlayers, false);
        // Tapping the marked player unmarks them. Tapping another player while one is marked asks
        // switchPlayer to post a substitution between them and clears the mark. With no mark, the
        // tap opens that player's event dialog.
        leftPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (leftSwitchPos == position) {
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                    if (position != leftSwitchPos) {
                        //交换左侧两名球员的位置
                        switchPlayer(leftPlayers, position, leftSwitchPos, false);
                    }

                    leftSwitchPos = -1;
                    setPlayerView(false);
                } else {
                    showEventControlDialog(leftPlayers.get(position), false, position);
                }
            }
        });
        rvLeft.setAdapter(leftPlayerAdapter);

        // Long-press marks a player for swapping; marking another player first unmarks and redraws
        // the previous one, so at most one is marked per side.
        leftPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                if (leftSwitchPos == position) {
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                        int last = leftSwitchPos;
                        leftSwitchPos = -1;
                        leftPlayerAdapter.notifyItemChanged(last);
                    }
                    leftSwitchPos = position;
                    leftPlayerAdapter.notifyItemChanged(position);
                }

                return true;
            }
        });

        rightPlayerAdapter = getScoreBoardPlayerAdapter(mContext, rightPlayers, true);
        rvRight.setAdapter(rightPlayerAdapter);

        rightPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (rightSwitchPos == position) {
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                    if (position != rightSwitchPos) {
                        //交换右侧两名球员的位置
                        switchPlayer(rightPlayers, position, rightSwitchPos, true);
                    }

                    rightSwitchPos = -1;
                    setPlayerView(true);
                } else {
                    showEventControlDialog(rightPlayers.get(position), true, position);
                }
            }
        });
        rightPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                if (rightSwitchPos == position) {
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                        int last = rightSwitchPos;
                        rightSwitchPos = -1;
                        rightPlayerAdapter.notifyItemChanged(last);
                    }

                    rightSwitchPos = position;
                    rightPlayerAdapter.notifyItemChanged(position);
                }

                return true;
            }
        });
    }

    /**
     * Portrait-only styling of the bottom action row.
     */
    private void initBottomButtons() {
        final LinearLayout bottomOperation = (LinearLayout) findViewById(R.id.ll_bottom_operations);
        bottomOperation.setPadding(style.DP_6, style.DP_13, style.DP_6, style.DP_12);

        tvPaused = (TextView) findViewById(R.id.tv_pause);
        applyCenterButtonStyle(tvPaused, landscape);
        tvPaused.setGravity(Gravity.CENTER);

        final TextView tvExchange = (TextView) findViewById(R.id.tv_exchange);
        applyCenterButtonStyle(tvExchange, landscape);

        final TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
        applyCenterButtonStyle(tvSetting, landscape);

        tvNiceTime = (TextView) findViewById(R.id.tv_nice_moment);
        applyCenterButtonStyle(tvNiceTime, landscape);
        tvNiceTime.setPadding(style.DP_20, style.DP_4, style.DP_12, style.DP_4);
        tvNiceTime.setOnClickListener(this);
    }

    /**
     * Sets up the event line and the rollback button; the extra bottom padding is applied only
     * outside landscape.
     */
    private void initBottomBar() {
        final LinearLayout bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        if (!landscape) {
            //除了横屏，其他方式都增加下内边距
            bottomBar.setPadding(style.DP_12, 0, style.DP_12, style.DP_18);
        }

        eventText = (TextView) findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(eventText);
        MethodBean.setMargin(eventText, 0, style.DP_17, 0, 0, style.DP_16, 0, true);
        eventText.setCompoundDrawablePadding(style.DP_12);

        final Drawable eventIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_speaker_black);
        if (eventIcon != null) {
            eventIcon.setBounds(0, 0, style.DP_18, style.DP_17);
            eventText.setCompoundDrawables(eventIcon, null, null, null);
        }

        final TextView rollback = (TextView) findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(rollback);
        MethodBean.setMargin(rollback, -2, style.DP_28, 0, style.DP_2, 0, style.DP_2, true);
        rollback.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);
        final Drawable rollbackIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        if (rollbackIcon != null) {
            rollbackIcon.setBounds(0, 0, style.DP_21, style.DP_21);
            rollback.setCompoundDrawables(rollbackIcon, null, null, null);
        }
        rollback.setOnClickListener(this);
    }

    /**
     * The chat room ID is the match ID followed by the sport digit as text: match 123 gives
     * "1231". The mute button opens the block list for that room.
     */
    private void initChatView() {
        liveChatView = (LiveChatView) findViewById(R.id.lcv_msg);

        final int contentHeight = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        liveChatView.setChatContentSize(contentHeight);

        final String chatRoomId = "" + matchData.getMatchID() + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.changeSilenceButtonState(matchData.isMuted());
        liveChatView.joinChatRoom();

        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });

        liveChatView.setNewMatchCreatedListener(new NewMatchCreatedListener() {
            @Override
            public void onNewMatchCreated(String msgTxt, int matchType) {

            }
        });
    }

    /**
     * Rebuilds the block list dialog on each call. Flipping the chat switch shows a spinner and
     * sends the inverse value as the mute flag.
     */
    private void showChatBlockList(final String chatRoomId) {
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }

        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId, landscape);
        chatBlockListDialog.setEnableChat(!matchData.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enableChat) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!enableChat);
            }
        });
        chatBlockListDialog.show();
    }

    /**
     * Sends the mute request; only a code of 200 stores the new state and syncs the chat button
     * and dialog. Other codes and failures just clear the spinners and show a message.
     */
    private void toggleSilenceState(final boolean isSilence) {
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, isSilence,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        liveChatView.setShowSilenceLoading(false);

                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }

                        if (result.getCode() == 200) {
                            matchData.setMuted(isSilence);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(matchData.isMuted());
                            }

                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!matchData.isMuted());
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean b) {
                        liveChatView.setShowSilenceLoading(false);

                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }

                        showToast("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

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

    /**
     * Shows the status list unless a popup is already open. selectPeriodPos starts at the current
     * status's index; when no entry matches, it keeps its previous value.
     */
    private void popQuarter() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        for (int i = 0; i < periodList.size(); i++) {
            if (matchData.getStatus() == periodList.get(i).periodType) {
                selectPeriodPos = i;
                break;
            }
        }

        View popView = View.inflate(this, R.layout.res_pop_match_status, null);

        MethodBean.setLayoutSize((LinearLayout) popView.findViewById(R.id.ll_status_container), style.DP_234, -2);
        // The list is capped at the smaller of DP_240 and the screen height less DP_180, for
        // example min(720, 540) = 540 px on a 1080 px screen where those values are 720 px and 540
        // px.
        MethodBean.setLayoutSize((LinearLayout) popView.findViewById(R.id.ll_status_list), -1, Math.min(style.DP_240, getResources().getDisplayMetrics().heightPixels - style.DP_180));
        TextView txtStatusTitle = (TextView) popView.findViewById(R.id.tv_title_status);
        MethodBean.setTextViewSize_28(txtStatusTitle);
        txtStatusTitle.setPadding(0, style.DP_10, 0, style.DP_10);

        TextView txtCancel = (TextView) popView.findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(txtStatusTitle);
        txtStatusTitle.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(txtCancel, 0, style.DP_4, 0, 0);

        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (matchData.getStatus() == 0) {
            txtStatusTitle.setText("当前比赛未开始");
        } else {
            txtStatusTitle.setText("当前" + matchData.getBasketStatusName());
        }

        RecyclerView rcvQuarter = (RecyclerView) popView.findViewById(R.id.rv_quarter);

        // The divider is created once and reused across popups; its drawable color is set again on
        // every open.
        if (dividerItemDecoration == null) {
            dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        } else {
            rcvQuarter.removeItemDecoration(dividerItemDecoration);
        }
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setBounds(0, 0, popView.getWidth(), style.DP_0_5);
        colorDrawable.setColor(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(colorDrawable);

        rcvQuarter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcvQuarter.addItemDecoration(dividerItemDecoration);
        final BaseRecycleViewAdapter adapter = new BaseRecycleViewAdapter<PeriodBean>(this, R.layout.select_period_item, periodList) {

            @Override
            public void convert(BaseViewHolder holder, PeriodBean o) {
                TextView tv = (TextView) holder.getView(R.id.text);
                tv.setText(o.periodName);
                tv.setTextColor(Color.WHITE);
                MethodBean.setTextViewSize_32(tv);
                MethodBean.setLayoutSize(tv, -1, style.DP_48);
            }
        };

        rcvQuarter.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking the current status restores the clock's original total, a playing status
                // uses the default quarter length, and anything else uses 0.
                selectPeriodPos = position;
                final PeriodBean periodBean = periodList.get(selectPeriodPos);
                if (matchData.getStatus() == periodBean.periodType) {
                    selectTimeValue = (int) timerView.getOriginTotalTime();//恢复上次
                } else if (isQuarterPlaying(periodBean.periodType)) {
                    selectTimeValue = defQuarterTime;
                } else {
                    selectTimeValue = 0;
                }
                adapter.notifyDataSetChanged();

                // Going back to status 0 asks for confirmation first. Status 13 deletes local
                // data, uploads status 13 and closes the screen. Any other choice applies at once.
                if (periodBean.periodType == 0) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    dialog = new ReminderDialog(ScoreboardBasketballCloudActivity.this)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(periodBean.getPeriodType())))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    doChangeSelectedState(periodBean);
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (periodBean.periodType == 13) {//删除
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    dialog = new ReminderDialog(ScoreboardBasketballCloudActivity.this)
                            .setTitle("提示")
                            .setContent("是否删除当前比赛 ？")
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    CommonDBUtil.clearMatchData(matchData.getMatchID(), sportType);
                                    changeStatusInMatch(13);
                                    finish();
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    doChangeSelectedState(periodBean);
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView, -1, -1);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Applies a chosen status: stores it, records a start timestamp for statuses 1, 3, 5, 7 and
     * 10, and resets the clock. It then uploads, refreshes fouls and rechecks the status.
     */
    private void doChangeSelectedState(PeriodBean periodBean) {
        eventText.setText("");
        popupWindow.dismiss();

        int oldStatus = matchData.getStatus();
        boolean isStatusChanged = periodBean.periodType != oldStatus;
        matchData.setStatus(periodBean.periodType);
        tvPeriod.setText(periodBean.periodName);

        // The clock is reset only when the status actually changes. Re-picking the current status
        // keeps the running clock, so the time chosen for it in the list click is not used here.
        if (isStatusChanged) {
            switch (matchData.getStatus()) {
                case 1:
                    matchData.setSectionStartTime1(TimeUtils.getBJTimeStampS());
                    break;
                case 3:
                    matchData.setSectionStartTime2(TimeUtils.getBJTimeStampS());
                    break;
                case 5:
                    matchData.setSectionStartTime3(TimeUtils.getBJTimeStampS());
                    break;
                case 7:
                    matchData.setSectionStartTime4(TimeUtils.getBJTimeStampS());
                    break;
                case 10:
                    matchData.setSectionOverTime(TimeUtils.getBJTimeStampS());
                    break;
            }

            // A playing status loads the default quarter length and re-stamps on-court players so
            // playing time restarts with the quarter. A break status pauses the clock at 0.
            if (isQuarterPlaying(periodBean.periodType)) {
                selectTimeValue = defQuarterTime;
                resetPlayerOnTime(leftPlayers);
                resetPlayerOnTime(rightPlayers);
                if (!matchData.isPaused())
                    timerView.start();
            } else {
                selectTimeValue = 0;
                timerView.pause();
            }
            timerView.setTotalTime(selectTimeValue);
            matchData.setTimerTime(selectTimeValue);
        }

        // The kickoff flag logs event 103 when the first quarter is chosen; status 0 instead shows
        // the cloud tip text.
        if (needUpdateShoufa && periodBean.periodType == 1) {
            setLogTxt(null, false, 103);
        } else if (periodBean.periodType == 0) {
            eventText.setText(R.string.res_basketball_cloud_tips);
        }

        uploadMatchInfo();
        showTeamFoul();
        statusChecker.check(mContext, getMatchId(), sportType, matchData.getStatus());


        // The event line is rewritten last: a newly started playing status shows its name plus the
        // literal for start, and a break or end status shows its name. Status 9 uses the literal
        // match-over text.
        if (isQuarterPlaying(periodBean.periodType)) {
            if (oldStatus != matchData.getStatus()) {
                String text = periodBean.periodName + "开始";
                eventText.setText(text);
            }
        } else if (periodBean.periodType == 2 ||
                periodBean.periodType == 4 ||
                periodBean.periodType == 6 ||
                periodBean.periodType == 8 ||
                periodBean.periodType == 11 ||
                periodBean.periodType == 9) {
            String info = periodBean.periodName;
            if (periodBean.periodType == 9) {
                info = "比赛结束";
            }
            eventText.setText(info);
        }
        popupWindow.dismiss();
    }

    /**
     * Builds the player event popup. Although named isHomeTeam, the flag picks the right-hand
     * label and is passed as isRight to every listener, so true means team B.
     */
    private void popEvent(final PlayerBasketDataBean pdbd, final boolean isHomeTeam, final int playerPos) {
        View popView = View.inflate(mContext, R.layout.res_pop_lq_event, null);
        MethodBean.setMargin((LinearLayout) popView.findViewById(R.id.ll_top), 0, style.DP_60, 0, 0);
        popView.setSystemUiVisibility(uiOptions);
        final RelativeLayout rlPop = (RelativeLayout) popView.findViewById(R.id.rl_pop);
        rlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPop.setVisibility(View.GONE);
            }
        });

        TextView btnFanguiPt = (TextView) popView.findViewById(R.id.btn_fangui_pt);
        btnFanguiPt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Foul subtypes 7, 14, 15 and 18 post through the shared listener, then redraw the
                // grid chosen by the same flag, true selecting the right grid, before closing the
                // popup.
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 7) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        //犯规技术
        TextView btnFanguiJs = (TextView) popView.findViewById(R.id.btn_fangui_js);
        btnFanguiJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 14) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });

        //犯规违体
        TextView btnFanguiWt = (TextView) popView.findViewById(R.id.btn_fangui_wt);
        btnFanguiWt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 15) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        TextView btnFanguiDq = (TextView) popView.findViewById(R.id.btn_fangui_dq);
        btnFanguiDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 18) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        TextView btnSwitchPlayer = (TextView) popView.findViewById(R.id.btn_switch_player);
        // The label depends on whether the player is on court, and the button opens the list of
        // players in the opposite field state.
        btnSwitchPlayer.setText(pdbd.isPlaying() ? "换下" : "换上");
        TextView tvPlayer;
        if (isHomeTeam) {
            tvPlayer = (TextView) popView.findViewById(R.id.tv_right_player);
        } else {
            tvPlayer = (TextView) popView.findViewById(R.id.tv_left_player);
        }
        MethodBean.setTextViewSize_50(tvPlayer);
        tvPlayer.setPadding(style.DP_16, style.DP_25, style.DP_16, style.DP_16);
        tvPlayer.setText(pdbd.getShirtNo() + "号");
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MethodBean.setLayoutMargin(popView.findViewById(R.id.btn_editinfo), style.DP_20, 0, 0, 0);
        popView.findViewById(R.id.btn_editinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPlayer(pdbd, isHomeTeam);
            }
        });
        btnSwitchPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPlayerList(playerPos, pdbd.isPlaying(), isHomeTeam);
            }
        });

        // Under local rule 3 each shot button moves down one scoring tier. The three-point pair
        // posts events 2 and 30, and the two-point pair posts 16 and 17. Under other rules the
        // buttons post 1/31 and 2/30.
        int _3fEnable = matchData.getLocalMatchRules() == 3 ? 1 : 0;
        TextView btn_3fmz = (TextView) popView.findViewById(R.id.btn_3fmz);
        btn_3fmz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_liangfenmingzhong : R.string.res_sanfenmingzhong));
        btn_3fmz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 2 : 1));
        TextView btn3fbz = (TextView) popView.findViewById(R.id.btn_3fbz);
        btn3fbz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_liangfenbuzhong : R.string.res_sanfenbuzhong));
        btn3fbz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 30 : 31));

        TextView btn_2fmz = (TextView) popView.findViewById(R.id.btn_2fmz);
        btn_2fmz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_yifenmingzhong : R.string.res_liangfenmingzhong));
        btn_2fmz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 16 : 2));
        TextView btn_2fbz = (TextView) popView.findViewById(R.id.btn_2fbz);
        btn_2fbz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_yifenbuzhong : R.string.res_liangfenbuzhong));
        btn_2fbz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 17 : 30));

        popView.findViewById(R.id.btn_fqmz).setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, 4));
        popView.findViewById(R.id.btn_fqbz).setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, 32));
        popView.findViewById(R.id.btn_attack_rebound).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 11));
        popView.findViewById(R.id.btn_defend_rebound).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 12));
        popView.findViewById(R.id.btn_zhugong).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 3));

        // The foul button only reveals the foul subtype panel, and only after the match has
        // started.
        popView.findViewById(R.id.btn_fangui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionAvailable()) {
                    rlPop.setVisibility(View.VISIBLE);
                } else {
                    showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                }
            }
        });
        popView.findViewById(R.id.btn_qiangduan).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 5));
        popView.findViewById(R.id.btn_shiwu).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 8));
        popView.findViewById(R.id.btn_gaimao).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 9));


        popupWindow = new PopupWindow(popView, -1, -1);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Matches the team's hex text, ignoring case, against three light colors.
     */
    private boolean isClothesWhite(TeamBasketDataBean team) {
        String clothesColor = team.getClothesColor();
        boolean is = "#ffffff".equalsIgnoreCase(clothesColor)
                || "#D1D1D1".equalsIgnoreCase(clothesColor)
                || "#ECECEC".equalsIgnoreCase(clothesColor);
        return is;
    }

    /**
     * Matches a parsed color int against TeamColor values 1, 11, 14 and 5; exchangePlayer uses it
     * to pick the dark back icon on light backgrounds.
     */
    private boolean isClothesWhite(int color) {
        boolean is = color == TeamColor.I().getColorInt(1)
                || color == TeamColor.I().getColorInt(11)
                || color == TeamColor.I().getColorInt(14)
                || color == TeamColor.I().getColorInt(5);
        return is;
    }

    /**
     * 设置球队衣服的颜色
     */
    private void setTeamColor(boolean isTeamA) {
        // Nothing happens when the picked color text equals the current one. Otherwise the team,
        // matchData, icon and grid are updated and the match info is uploaded.
        showColorSettingPopView(isTeamA ? matchData.getHomeClothesColor() : matchData.getAwayClothesColor(), (customDialog, bean) -> {
            customDialog.dismiss();
            if (bean != null && !TextUtils.isEmpty(bean.getColorText())) {
                if (isTeamA) {
                    if (!bean.getColorText().equals(teamA.getClothesColor())) {
                        teamA.setClothesColor(bean.getColorText());
                        teamA.setColor(bean.getColorValue());
                        matchData.setHomeClothesColor(bean.getColorValue());
                        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(bean.getColorValue()));
                        leftPlayerAdapter.notifyDataSetChanged();
                        uploadMatchInfo();
                    }
                } else {
                    if (!bean.getColorText().equals(teamB.getClothesColor())) {
                        teamB.setClothesColor(bean.getColorText());
                        teamB.setColor(bean.getColorValue());
                        matchData.setAwayClothesColor(bean.getColorValue());
                        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(bean.getColorValue()));
                        rightPlayerAdapter.notifyDataSetChanged();
                        uploadMatchInfo();
                    }
                }
            }
        });
    }

    /**
     * Creates the color dialog once and replaces its selection and callback on every call.
     */
    private void showColorSettingPopView(int anchorColor, ColorSettingDialog.ClothChangedCallback clothChangedCallback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext, landscape);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(anchorColor);
        colorSettingDialog.setClothChangedCallback(clothChangedCallback);
        colorSettingDialog.show();
    }


    //时间选择框
    private void showTimeSelect(TimeSelectCallback timeSelectCallback) {
        (dialog = new SelectTimeDialog(mContext).setMaxTimeMinute(defQuarterTime / 60)
                .setSelectedTime(selectTimeValue)
                .setTimeSelectCallback(time -> {
                    // The picked time is stored in selectTimeValue before the callback runs, so
                    // callers see it both as the argument and in the field. The cap is
                    // defQuarterTime / 60 minutes, for example 600 gives 10.
                    selectTimeValue = time;
                    if (timeSelectCallback != null) {
                        timeSelectCallback.onSelect(time);
                    }
                })).show();
    }

    /**
     * 事件选择框
     */
    private void showEventDialog(boolean isHomeTeam) {
        // The event dialog is reused; type 1 shows the home side and 2 the away side.
        if (eventDialog == null) {
            eventDialog = new BasketballEventPopView(mContext, landscape);
        }
        eventDialog.setType(isHomeTeam ? 1 : 2)
                .setMatchData(matchData);
        eventDialog.show();
    }

    //号码选择框
    private void showNumSelect(int selectedNum, NumSelectCallback numSelectCallback) {
        (dialog = new SelectNumDialog(mContext).setSelectedNum(selectedNum)
                .setNumSelectCallback(num -> {
                    // The number picker closes itself before handing the chosen number to the
                    // caller.
                    dialog.dismiss();
                    if (numSelectCallback != null) {
                        numSelectCallback.onNumSelected(num);
                    }
                })).show();
    }


    /**
     * The match ID as text, the form used for database keys, push filtering and network
     * parameters.
     */
    private String getMatchId() {
        return String.valueOf(matchData.getMatchID());
    }

    private void changeStatusInMatch(int status) {
        changeStatusInMatch(status, true);
    }

    /**
     * Pass false to store a status from the server without uploading it back.
     */
    private void changeStatusInMatch(int status, boolean isUpload) {
        matchData.setStatus(status);
        if (isUpload) {
            uploadMatchInfo();
        }
    }

    /**
     * Stamps the current clock as the start point for on-court players, which getCurrentPlayTime
     * later subtracts from.
     */
    private void resetPlayerOnTime(List<PlayerBasketDataBean> players) {
        long ms = timerView.getTotalTime();
        for (PlayerBasketDataBean player : players) {
            if (player.isPlaying()) {
                player.setOnTime(ms);
            }
        }
    }


    /**
     * Uses the current clock and status to build the event line.
     */
    private void setLogTxt(PlayerBasketDataBean player, boolean isTeamB, int eventType) {
        long ms = timerView.getTotalTime();
        setLogTxt(player, isTeamB, eventType, matchData.getStatus(), ms);
    }

    /**
     * The line is the stage, time and team part, two spaces, then the shirt, name and action part.
     */
    private void setLogTxt(PlayerBasketDataBean player, boolean isTeamB, int eventType, int stageType, long ms) {
        eventText.setText(getEventText1(isTeamB, eventType, stageType, ms));
        eventText.append("  ");
        eventText.append(getEventText2(player, eventType));
    }

    /**
     * The clock value is in seconds and is scaled to milliseconds for formatting, so 510 is
     * formatted from 510000 ms. Events 100 and 103 show the literal for official in place of a
     * team name.
     */
    private String getEventText1(boolean isTeamB, int eventType, int stageType, long ms) {
        String timeStr = MatchState.Basketball.getStatusName(stageType) + " " + TimeFormater.formatMs(ms * 1000) + " ";
        TeamBasketDataBean teamObj = isTeamB ? teamB : teamA;
        String teamName = eventType == 100 || eventType == 103 ? "官方" : teamObj.getTeamName();
        timeStr += teamName;
        return timeStr;
    }

    /**
     * With a player the text reads shirt number, the literal for number, the name, then the action
     * name; with no player only the action name.
     */
    private String getEventText2(PlayerBasketDataBean playerData, int eventType) {
        String text = playerData != null ? (playerData.getShirtNo() + "号 " + playerData.getPlayerName()+ " ") : "";
        text += MatchEvent.Basketball.getActionNameByType(eventType);
        return text;
    }

    /**
     * Includes whichever of shirt number and name is present, so an empty shirt with name A gives
     * "A " plus the action name.
     */
    private String getEventText2(String shirtNo, String playerName, int eventType) {
        String text;
        if (TextUtils.isEmpty(shirtNo) && !TextUtils.isEmpty(playerName)) {
            text = playerName + " ";
        } else if (!TextUtils.isEmpty(shirtNo) && TextUtils.isEmpty(playerName)) {
            text = shirtNo + "号 ";
        } else if (!TextUtils.isEmpty(shirtNo) && !TextUtils.isEmpty(playerName)) {
            text = shirtNo + "号 " + playerName + " ";
        } else {
            text = "";
        }
        text += MatchEvent.Basketball.getActionNameByType(eventType);
        return text;
    }

    /**
     * Shows quarter fouls rather than the match total, so the labels restart whenever the teams'
     * quarter foul counts are reset.
     */
    private void showTeamFoul() {
        tvTeamFanguiLeft.setText(getTeamFoulText(teamA.getQuarterFoul()));
        tvTeamFanguiRight.setText(getTeamFoulText(teamB.getQuarterFoul()));
    }

    /**
     * Prints the foul literal followed by the count, for example 3 as "犯规 3".
     */
    private String getTeamFoulText(int quarterFoul) {
        return String.format("犯规 %d", quarterFoul);
    }

    private String getTeamPausedText(int count) {
        return String.format("暂停 %d", count);
    }

    private void showTeamPaused() {
        tvTeamZantingLeft.setText(getTeamPausedText(homePausedCount));
        tvTeamZantingRight.setText(getTeamPausedText(awayPausedCount));
    }

    private MyPlayerAdapter getScoreBoardPlayerAdapter(BaseActivity mContext, ArrayList<PlayerBasketDataBean> players, boolean isTeamA) {
        return getScoreBoardPlayerAdapter(mContext, players, isTeamA, true);
    }

    /**
     * Every grid uses the same item layout; isTeamA is passed on as the adapter's isRight flag.
     */
    private MyPlayerAdapter getScoreBoardPlayerAdapter(BaseActivity mContext, ArrayList<PlayerBasketDataBean> players, boolean isTeamA, boolean isAdd) {
        return new MyPlayerAdapter(mContext, R.layout.res_layout_basketball_player, players, isTeamA);
    }


    /**
     * Returns the difference between the player's on-time and the current clock, clamped to 0 to
     * 30, and then re-stamps the on-time. For example onTime 540 at clock 530 gives 10, at clock
     * 500 gives 30, and at clock 560 gives 0.
     */
    private long getCurrentPlayTime(PlayerBasketDataBean player) {
        long cmsTime = timerView.getTotalTime();
        long oldTime = player.getOnTime();
        long dms = oldTime - cmsTime;
        player.setOnTime(cmsTime);
        return Math.min(30, Math.max(0, dms));
    }

    /**
     * Pairs names and values by index from MatchState; the value array must be at least as long as
     * the name array. A null name array yields an empty list.
     */
    public static List<PeriodBean> getPeriodList(Context context, int type) {
        List<PeriodBean> periodList = new ArrayList<>();
        String[] stateNames = MatchState.getStateNameArray(context, type);
        int[] stateValues = MatchState.getStateValueArray(context, type);
        if (stateNames != null) {
            for (int i = 0; i < stateNames.length; i++) {
                PeriodBean periodBean = new PeriodBean();
                periodBean.periodName = stateNames[i];
                periodBean.periodType = stateValues[i];
                periodList.add(periodBean);
            }
        }
        return periodList;
    }

    /**
     * Re-sorts and redraws one grid. Before the match starts, the first five positions are marked
     * as starters and the rest as substitutes, placeholder included: with seven items, 0 to 4
     * start and 5 and 6 sit.
     */
    private void setPlayerView(boolean isTeamB) {
        if (isTeamB) {
            sortPlayers(rightPlayers);
            rightPlayerAdapter.notifyDataSetChanged();

            if (matchData.getStatus() == 0) {
                for (int i = 0; i < rightPlayers.size(); i++) {
                    PlayerBasketDataBean playerBasketDataBean = rightPlayers.get(i);
                    playerBasketDataBean.setSubstitution(i >= 5);
                }
            }

        } else {
            sortPlayers(leftPlayers);
            leftPlayerAdapter.notifyDataSetChanged();

            if (matchData.getStatus() == 0) {
                for (int i = 0; i < leftPlayers.size(); i++) {
                    PlayerBasketDataBean playerBasketDataBean = leftPlayers.get(i);
                    playerBasketDataBean.setSubstitution(i >= 5);
                }
            }

        }
    }


    /**
     * 排序（在场队员优先，再按号码排序）
     */
    private void sortPlayers(List<PlayerBasketDataBean> playerBasketDataBeans) {
        // On-court players come first; within each group PlayerShirtNoComparator decides the
        // order.
        Comparator comparator = new PlayerShirtNoComparator();
        Collections.sort(playerBasketDataBeans, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                if (o1.isPlaying() && !o2.isPlaying()) {
                    return -1;
                } else if (o2.isPlaying() && !o1.isPlaying()) {
                    return 1;
                } else {
                    return comparator.compare(o1, o2);
                }
            }
        });
    }


    /**
     * building 为当前队员的下标; moving 为要交换的队员的下标
     */
    private void switchPlayer(List<PlayerBasketDataBean> playerList, int building, int moving, boolean isTeamB) {
        // Reads both players if their indexes are in range. Two real players (IDs above 3) in the
        // same field state are not exchanged, since a substitution needs one on court and one off.
        PlayerBasketDataBean playerTo = playerList.size() > 0 && moving < playerList.size() ? playerList.get(moving) : null;
        PlayerBasketDataBean playerMoving = playerList.size() > 0 && building < playerList.size() ? playerList.get(building) : null;
        boolean isPlayerChange = true;
        if (playerTo != null && playerMoving != null) {
            boolean isMovingTo = playerMoving.getPlayerID() > 3 && playerTo.getPlayerID() > 3;
            if (playerTo.getIsEnterTheField() == playerMoving.getIsEnterTheField() && isMovingTo) {
                isPlayerChange = false;
            }
        }
        if (!isPlayerChange) {
            return;
        }

        // Only a command is posted here; the lists do not change until a tech push or a refetch
        // rebuilds them. The on-court player is recorded as leaving, so #5 on court and #12 on the
        // bench gives #5 out and #12 in.
        boolean isExchange = playerMoving != null;
        if (isExchange) {
            if (playerMoving.isPlaying()) {
                onExchangeEvent(playerMoving, playerTo, (int) timerView.getTotalTime(), isTeamB);
            } else {
                onExchangeEvent(playerTo, playerMoving, (int) timerView.getTotalTime(), isTeamB);
            }
        }
    }


    /**
     * Builds a type 13 event at the given clock time and saves it locally before posting, so a
     * failed post still has a stored copy. A substitute with ID 0 is sent with a null ID; a null
     * playerMoving leaves the main player fields empty.
     */
    private void onExchangeEvent(PlayerBasketDataBean playerMoving, PlayerBasketDataBean playerTo, int ms, boolean isTeamB) {
        // 13: 换人事件
        EventBasketDataBean eventBasket = createBasketballData(playerMoving, isTeamB, 13);
        eventBasket.setTime(ms);

        if (playerTo != null) {
            eventBasket.setSubPlayerID(playerTo.getPlayerID() == 0 ? null : String.valueOf(playerTo.getPlayerID()));
            eventBasket.setSubPlayerName(playerTo.getPlayerName());
            eventBasket.setSubShirtNo(playerTo.getShirtNo());
        }
        CommonDBUtil.saveOrUpdateBasketballCommand(eventBasket);

        commandManager.postCommand(eventBasket);
    }

//------------------------------------------------------------

    /**
     * @param playerMoving 当前事件所属的运动员
     * @param isTeamB      是否为客队（右侧）的事件
     * @param actionTag    事件类型
     */
    private EventBasketDataBean createBasketballData(PlayerBasketDataBean playerMoving, boolean isTeamB, int actionTag) {
        // The event ID is the current time in milliseconds. The team comes from the right flag,
        // upload status starts at 0, and the event time is the clock at creation; the command type
        // is derived from the event type by CommandConverter.
        EventBasketDataBean eventBasket = new EventBasketDataBean();
        eventBasket.setRight(isTeamB);
        eventBasket.setEventId(System.currentTimeMillis());
        eventBasket.setMatchId(matchData.getMatchID());
        eventBasket.setActionTitle(MatchEvent.Basketball.getActionNameByType(actionTag));
        eventBasket.setActionType(actionTag);
        int commandType = CommandConverter.basketballEventToCommand(actionTag);
        eventBasket.setCommandType(commandType);
        TeamBasketDataBean teamData = isTeamB ? teamB : teamA;
        teamData.setUpdateTime(TimeUtils.getDate24());
        eventBasket.setHomeOrAway(teamData.getTeamType());
        eventBasket.setTeamName(teamData.getTeamName());
        eventBasket.setTeamID(teamData.getTeamID());

        eventBasket.setmUploadStatus(0);
        String date24 = TimeUtils.getDate24();
        eventBasket.setCreateTime(date24);
        eventBasket.setUpdateTime(date24);
        eventBasket.setStatus(matchData.getStatus());

        if (playerMoving != null) {
            eventBasket.setPlayerID(playerMoving.getPlayerID());
            eventBasket.setPlayerName(playerMoving.getPlayerName());
            eventBasket.setShirtNo(playerMoving.getShirtNo());
        }

        eventBasket.setTime(timerView.getTotalTime());
        return eventBasket;
    }

    /**
     * Null checks let this run before the score views exist.
     */
    private void setScoreText(int scoreA, int scoreB) {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
    }

//---------------------------------------------------


    /**
     * 检测当前动作是否生效
     */
    protected boolean actionAvailable() {
        // Both sport branches allow actions at any status except 0.
        boolean available = false;
        if (sportType == 0) {
            available = matchData.getStatus() != 0;
        } else if (sportType == 1) {
            available = matchData.getStatus() != 0;
        }
        return available;
    }


    /**
     * Adds the clamped elapsed time to on-court players only; each call also re-stamps the start
     * point.
     */
    private void updatePlayingTime(PlayerBasketDataBean player) {
        if (player.isPlaying()) {
            //非替补
            long cmsTime = getCurrentPlayTime(player);
            long playTime = player.getPlayingTime() + cmsTime;
            player.setPlayingTime(playTime);
        }
    }

    /**
     * For team B, event 1 calls countThreePoints, which adds 3 to the score and bumps the made and
     * attempted counts. Event 30 scores 0 but still counts an attempt. Reverse negates the amount,
     * and totals are floored at 0. Free throws count separately and are excluded from field-goal
     * attempts.
     */
    private void countScoreAndShotNum(Countable countable, int actionTag, boolean isTeamB, int status, boolean isReverse) {
        // 1/31: 三分命中/不中; 2/30: 两分命中/不中; 4/32: 罚球命中/不中
        boolean isNeedCount = actionTag == 1 ||
                actionTag == 31 ||
                actionTag == 2 ||
                actionTag == 30 ||
                actionTag == 4 ||
                actionTag == 32;
        if (!isNeedCount) {
            return;
        }

        // Only 4, 2 and 1 are scoring events; 31, 30 and 32 count as misses.
        boolean isScored = actionTag == 4
                || actionTag == 2
                || actionTag == 1;

        if (countable != null) {
            int addScore;
            switch (actionTag) {
                case 1:
                case 31:
                    addScore = countThreePoints(countable, isScored, isReverse);
                    break;
                case 2:
                    addScore = 2;
                    break;
                case 4:
                case 32:
                    addScore = countFreeThrows(countable, isScored, isReverse);
                    break;
                default:
                    addScore = 0;
            }
            // 罚球不计入投篮
            if (actionTag != 4 && actionTag != 32) {
                if (isScored) {
                    if (isReverse) {
                        countable.reduceShotsNum();
                    } else {
                        countable.addShotsNum();
                    }
                }
                if (isReverse) {
                    countable.reduceShots();
                } else {
                    countable.addShots();
                }
            }
            if (isReverse) {
                addScore *= -1;
            }
            countable.addScore(addScore);
            // Only a team object moves the running totals and the quarter score; a player object
            // just updates its own counters.
            if (countable instanceof TeamBasketDataBean) {
                if (isTeamB) {
                    scoreB = Math.max(0, scoreB + addScore);
                    addTeamQuarterScore(teamB, addScore, status);
                } else {
                    scoreA = Math.max(0, scoreA + addScore);
                    addTeamQuarterScore(teamA, addScore, status);
                }
            }
        }
    }

    /**
     * A made free throw adds one make and returns 1; an attempt is counted either way. Reverse
     * subtracts instead.
     */
    private int countFreeThrows(Countable countable, boolean isScored, boolean isReverse) {
        int addFreeScore = 0;
        if (isScored) {
            if (isReverse) {
                countable.reduceFreeThrowNum();
            } else {
                countable.addFreeThrowNum();
            }
            addFreeScore = 1;
        }
        if (isReverse) {
            countable.reduceFreeThrow();
        } else {
            countable.addFreeThrow();
        }
        return addFreeScore;
    }

    /**
     * A made three adds one make and returns 3; an attempt is counted either way. Reverse
     * subtracts instead.
     */
    private int countThreePoints(Countable countable, boolean isScored, boolean isReverse) {
        int addThreeScore = 0;
        if (isScored) {
            if (isReverse) {
                countable.reduceThreeShotsNum();
            } else {
                countable.addThreeShotsNum();
            }
            addThreeScore = 3;
        }
        if (isReverse) {
            countable.reduceThreeShots();
        } else {
            countable.addThreeShots();
        }
        return addThreeScore;
    }

    /**
     * Pairs statuses 1-2, 3-4, 5-6 and 7-8 with quarters one to four and 10-11 with overtime, and
     * floors each at 0. Other statuses change nothing.
     */
    private void addTeamQuarterScore(TeamBasketDataBean teamBasket, int addScore, int status) {
        switch (status) {
            case 1:
            case 2:
                teamBasket.setFirstPeriodScore(Math.max(0, teamBasket.getFirstPeriodScore() + addScore));
                break;
            case 3:
            case 4:
                teamBasket.setSecondPeriodScore(Math.max(0, teamBasket.getSecondPeriodScore() + addScore));
                break;
            case 5:
            case 6:
                teamBasket.setThirdPeriodScore(Math.max(0, teamBasket.getThirdPeriodScore() + addScore));
                break;
            case 7:
            case 8:
                teamBasket.setFourPeriodScore(Math.max(0, teamBasket.getFourPeriodScore() + addScore));
                break;
            case 10:
            case 11:
                teamBasket.setOverTimeScore(Math.max(0, teamBasket.getOverTimeScore() + addScore));
                break;
            default:
        }
    }


//--------------------------------------


    private void countOtherNum(Countable teamOrPlayer, int actionType, int numValue, boolean isReverse) {
        // Rebound events 11 and 12 update both the specific count and the total. Event 7 adds or
        // removes numValue fouls; unlisted events are ignored.
        switch (actionType) {
            case 3: {
                if (isReverse) {
                    teamOrPlayer.reduceAssist();
                } else {
                    teamOrPlayer.addAssist();
                }
                break;
            }
            case 5: {
                if (isReverse) {
                    teamOrPlayer.reduceSteals();
                } else {
                    teamOrPlayer.addSteals();
                }
                break;
            }
            case 11: {
                if (isReverse) {
                    teamOrPlayer.reduceAttackRebound();
                    teamOrPlayer.reduceRebound();
                } else {
                    teamOrPlayer.addAttackRebound();
                    teamOrPlayer.addRebound();
                }
                break;
            }
            case 12: {
                if (isReverse) {
                    teamOrPlayer.reduceDefendRebound();
                    teamOrPlayer.reduceRebound();
                } else {
                    teamOrPlayer.addDefendRebound();
                    teamOrPlayer.addRebound();
                }
                break;
            }
            case 9: {
                if (isReverse) {
                    teamOrPlayer.reduceBlocks();
                } else {
                    teamOrPlayer.addBlocks();
                }
                break;
            }
            case 8: {
                if (isReverse) {
                    teamOrPlayer.reduceError();
                } else {
                    teamOrPlayer.addError();
                }
                break;
            }
            case 7: {
                if (isReverse) {
                    teamOrPlayer.reduceFoul(numValue);
                } else {
                    teamOrPlayer.addFoul(numValue);
                }
                break;
            }
            default:
        }
    }

    /**
     * Lists players in the opposite field state from the one being swapped, or the placeholder
     * when there are none, in at most five columns. A pick is mapped back to its roster index by
     * ID before switchPlayer posts the exchange.
     */
    private void popPlayerList(int playerPosition, boolean isOnPlayer, boolean isRight) {
        View view = View.inflate(mContext, R.layout.res_pop_lq_players, null);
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
        players = getPopPlayerListByType(rightTeamPlayers, !isOnPlayer);
        if (players.isEmpty()) {
            PlayerBasketDataBean playerBasketDataBean = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamDataBean.getTeamID());
            playerBasketDataBean.setPlayerID(1L);
            playerBasketDataBean.setIsEnterTheField(1);
            players.add(playerBasketDataBean);
        }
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
                int rightPlayerPosition = getPlayerPosition(rightTeamPlayers, players.get(position));
                switchPlayer(rightTeamPlayers, playerPosition, rightPlayerPosition, true);
                setPlayerView(true);
            } else {
                int leftPlayerPosition = getPlayerPosition(rightTeamPlayers, players.get(position));
                switchPlayer(rightTeamPlayers, playerPosition, leftPlayerPosition, false);
                setPlayerView(false);
            }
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
        playerDialog = pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36000000")));
        pw.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Keeps players whose on-court state equals the flag, in roster order.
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
     * Returns the index of the first matching ID, or players.size() when none match; switchPlayer
     * then reads that index as out of range and gets null.
     */
    private int getPlayerPosition(List<PlayerBasketDataBean> players, PlayerBasketDataBean player) {
        int pos = 0;
        for (PlayerBasketDataBean p : players) {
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
        // Pause types 1 to 3 disable and dim the clock-stop button and label the pause button with
        // the pausing side. Type 4 only relabels the clock-stop button.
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

    /**
     * Null-safe because the pause button may not be bound; a null label becomes empty text.
     */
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
     * Restores the buttons to the not-paused state used whenever no pause is active.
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
     * Saves matchData locally before the request, so the clock and status survive a failed upload.
     * With finish true, a loading dialog shows and the screen closes only when the server answers
     * with code 200. Otherwise the failure flag drives the icon.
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
        // The clock is sent in seconds as text, the same unit the BBScoreboard branch stores.
        param.setTime(String.valueOf(timerView.getTotalTime()));

        matchData.setTimerTime(timerView.getTotalTime());
        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);

        NetworkFactory.saveBasketballMatchInfo(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                hideLoadingDialog();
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
     * Fetches the match state and team stats. On success, status, clock, pause type, quarter and
     * total scores and colors are copied into matchData and saved. Then setData and getTeamPlayers
     * always run, even for an error code.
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
                            matchData.setPausedType(0);
                        }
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
                        matchData.updateUmpireAndCourt(matchInfo);
                        matchData.setHomeClothesColor(matchInfo.getHomeClothesColor());
                        matchData.setAwayClothesColor(matchInfo.getAwayClothesColor());
                        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);
                    }
                    if (baskMatchDataBean.getHome() != null) {
                        if (baskMatchDataBean.getHome().getTeamStatList() != null) {
                            // The team objects are replaced wholesale by the server's stats, and
                            // the local fields the server does not carry (type, logo, match ID)
                            // are set again. Timeouts come from suspended.
                            teamA = baskMatchDataBean.getHome().getTeamStatList();
                            teamA.setTeamType(0);
                            teamA.setTeamLogo(baskMatchDataBean.getHome().getTeamLogo());
                            teamA.setMatchId(getMatchId());
                            teamA.setPauseCount(baskMatchDataBean.getHome().getTeamStatList().getSuspended());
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
                // A failed first load offers only a dialog that closes the screen. Later failures,
                // or one while finishing, just reload the rosters.
                LogUtils.e(e.getMessage());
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

    private int determineExchangeTime() {
        final int exchangeTime;
        // statuses 2, 4, 6 and 8 use the default quarter time, all others the timer's total time
        switch (matchData.getStatus()) {
            case 2:
            case 4:
            case 6:
            case 8:
                // The value is in seconds; exchangePlayer multiplies it by 1000 to format the
                // shown time, so 600 shows ten minutes.
                exchangeTime = defQuarterTime;
                break;
            default:
                exchangeTime = (int) timerView.getTotalTime();
                break;
        }
        return exchangeTime;
    }

    /**
     * 换人
     */
    private void exchangePlayer(boolean isLeft) {
        // Copies the roster into on-court and bench lists, skipping IDs below 3, and sorts each by
        // shirt number. Each list then gets a placeholder with ID 1 in front. The copies mean
        // ticking players never changes the live rosters.
        leftSelectedCount = 0;
        rightSelectedCount = 0;

        selectTimeValue = determineExchangeTime();

        List<PlayerBasketDataBean> firstList = new ArrayList<>();
        List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        long teamId = isLeft ? teamA.getTeamID() : teamB.getTeamID();

        List<PlayerBasketDataBean> tempList = new ArrayList<>();
        tempList.addAll(isLeft ? leftPlayers : rightPlayers);

        for (PlayerBasketDataBean bean : tempList) {
            if(bean.getPlayerID() < 3) continue;

            if (bean.isPlaying()) {
                firstList.add(bean.copy());
            } else {
                tibuList.add(bean.copy());
            }
        }
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);

        PlayerBasketDataBean firstPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamId);
        firstPlayer.setPlayerID(1);
        firstPlayer.setIsEnterTheField(1);
        firstList.add(0, firstPlayer);

        PlayerBasketDataBean tibuPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), teamId);
        tibuPlayer.setPlayerID(1);
        tibuPlayer.setIsEnterTheField(0);
        tibuList.add(0, tibuPlayer);

        // If the dialog is already up it is dismissed, and the new view is then placed into it.
        if (multiSelectPlayerDialog != null && multiSelectPlayerDialog.isShowing()) {
            multiSelectPlayerDialog.dismiss();
        } else {
            multiSelectPlayerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            multiSelectPlayerDialog.setCancelable(true);
            multiSelectPlayerDialog.show();
        }

        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        view.setPadding(0, style.statusBarHeight, 0, 0);

        // The dialog background is the team's shirt color, which Color.parseColor requires to be
        // valid hex text.
        int teamColorValue = Color.parseColor(isLeft ? teamA.getClothesColor() : teamB.getClothesColor());
        view.setBackgroundColor(teamColorValue);

        View llHead = view.findViewById(R.id.ll_title);
        llHead.setBackground(null);
        MethodBean.setLayoutSize(llHead, 0, style.DP_38);
        MethodBean.setLayoutMargin(llHead, 0, 0, 0, 0);
        view.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        MethodBean.setTextViewSize_30(view.findViewById(R.id.tv_first));

        ImageView ivBackBtn = view.findViewById(R.id.iv_back);
        ivBackBtn.setImageResource(isClothesWhite(teamColorValue) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        view.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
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
        tvTime.setText(TimeFormater.formatMs(1000 * selectTimeValue));

        TextView tvTimeDes = (TextView) view.findViewById(R.id.tv_time_des);
        tvTimeDes.setText("换人时间:");


        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last item gets a larger bottom gap so it can scroll clear of the buttons.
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

        // Ticking toggles selection and keeps the count, which is floored at 0 on untick.
        rcAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = firstList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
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

        // Ticked on-court players are set off and ticked bench players on, but only IDs at or
        // above getMinKnownId. The i-th ticks of each list are then paired: on-court [#4, #9] with
        // bench [#12] posts #4 for #12 and #9 for nobody. Placeholders become null, and the
        // rosters are refetched afterwards.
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

                        if(playerA.getPlayerID() >= PlayerBasketDataBean.getMinKnownId()) {
                            playerA.setIsEnterTheField(0);
                        }
                        leftList.add(playerA);
                    }
                }

                for (PlayerBasketDataBean playerB : tibuList) {
                    if (playerB.isSelected()) {
                        totalCount++;

                        if(playerB.getPlayerID() >= PlayerBasketDataBean.getMinKnownId()) {
                            playerB.setIsEnterTheField(1);
                        }
                        rightList.add(playerB);
                    }
                }

                if (totalCount > 0) {
                    int size = Math.max(leftList.size(), rightList.size());
                    for (int i = 0; i < size; i++) {
                        PlayerBasketDataBean playerA = i < leftList.size() && leftList.get(i).getPlayerID() >= 3 ? leftList.get(i) : null;
                        PlayerBasketDataBean playerB = i < rightList.size() && rightList.get(i).getPlayerID() >= 3 ? rightList.get(i) : null;
                        int timestamp = (int) timerView.getTotalTime();

                        // The side flag is inverted because onExchangeEvent takes isTeamB.
                        onExchangeEvent(playerA, playerB, timestamp, !isLeft);
                    }
                }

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

    private void sortPlayersWithShirtNo(List<PlayerBasketDataBean> players) {
        Collections.sort(players, new PlayerShirtNoComparator());
    }

//////////////////////////////////////////////////////////////////////////////// other dialogs


    private void toggleSettingPanel() {
        // The settings dialog and its listeners are built once; later calls refresh its rules and
        // toggle its visibility.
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
                    // Team index 0 adds to home with code 1011 and index 1 to away with 1012; a
                    // team ID of 0 refuses the add.
                    showChooseTeamDialog((d, index) -> {
                        d.dismiss();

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

        settingDialog.updateMatchRules(matchData.getLocalMatchRules());

        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    /**
     * Returns one more than the largest local ID below 100000 across both rosters, starting at 1:
     * IDs [1, 2, 5, 100123] give 6.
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

    /**
     * Opens the starter picker. Despite their names, firstList holds home copies and tibuList away
     * copies, with IDs at or above getMinKnownId, each pre-ticked when the player is not a
     * substitute.
     */
    private void setLineup(){
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        countA = 0;
        countB = 0;
        for (PlayerBasketDataBean p:  leftPlayers) {
            PlayerBasketDataBean  copy = p.copy();
            if(copy.getPlayerID()<PlayerBasketDataBean.getMinKnownId()){
                continue;
            }
            copy.setSelected(!copy.isSubstitution());
            if(copy.isSelected()) {
                countA++;
            }
            firstList.add(copy);
        }

        for (PlayerBasketDataBean p:  rightPlayers) {
            PlayerBasketDataBean  copy = p.copy();
            if(copy.getPlayerID()<PlayerBasketDataBean.getMinKnownId()){
                continue;
            }
            copy.setSelected(!copy.isSubstitution());
            if(copy.isSelected()) {
                countB++;
            }
            tibuList.add(copy);
        }
        if(lineupDialog==null) {
            lineupDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            lineupDialog.setCancelable(true);
        }
        // Returns if already showing, before the view is rebuilt, so a second tap does not replace
        // the open content.
        if(lineupDialog.isShowing()){
            return;
        }
        lineupDialog.show();
        View view =  View.inflate(mContext, R.layout.res_pop_team_player,null);
        View ll_title = view.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(ll_title,0,style.DP_38);
        MethodBean.setLayoutMargin(ll_title,0, style.statusBarHeight,0,0);
        view.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7,style.DP_20, style.DP_15);
        TextView tv_first = view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tv_first);
        LinearLayout ll_tibu = view.findViewById(R.id.ll_tibu);
        if(landscape) {
            MethodBean.setLayoutMargin(ll_tibu, style.DP_9, 0, 0, 0);
        }else{
            MethodBean.setLayoutMargin(ll_tibu, 0, style.DP_9, 0, 0);
        }
        ll_tibu.setPadding(style.DP_20, style.DP_7,style.DP_20, style.DP_15);
        TextView tv_tibu = view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn),style.DP_150,style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn),0,0,0,style.DP_15);

        RecyclerView rv_first = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first,0,style.DP_8,0,0);
        RecyclerView rv_tibu = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu,0,style.DP_8,0,0);
        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        TextView tv_time = view.findViewById(R.id.tv_time);//已选时长
        tv_time.setText(TimeFormater.formatMs(selectTimeValue*1000));
        TextView tv_time_des = view.findViewById(R.id.tv_time_des);
        tv_first.setText(teamA.getTeamName()+"("+countA+")");
        tv_tibu.setText(teamB.getTeamName()+"("+countB+")");
        // The time row is hidden, so its click handler below is not reachable from this layout.
        tv_time_des.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        view.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        view.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_time).setVisibility(View.GONE);
        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
              int position = parent.getChildAdapterPosition(view);
            if(position==firstList.size()-1){
                outRect.bottom = style.DP_50;
            }else{
                outRect.bottom = style.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
              int position = parent.getChildAdapterPosition(view);
              if(position==tibuList.size()-1){
                  outRect.bottom = style.DP_50;
              }else{
                  outRect.bottom = style.DP_7;
              }
            }
        });
        sortPlayers(firstList);
        sortPlayers(tibuList);
        final BaseRecycleViewAdapter rlb_first = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList,  false,false);
        final BaseRecycleViewAdapter rlb_tibu = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList,  true,false);
        // Each tick updates that team's starter count in its title.
        rlb_first.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean c = firstList.get(pos);
                if(c.isSelected()) {
                    c.setSelected(false);
                    countA--;
                }else{
                    c.setSelected(true);
                    countA++;
                }
                rlb_first.notifyItemChanged(pos);
                tv_first.setText(teamA.getTeamName()+"("+countA+")");
            }
        });
        rlb_tibu.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean c = tibuList.get(pos);
                if(c.isSelected()) {
                    c.setSelected(false);
                    countB--;
                }else{
                    c.setSelected(true);
                    countB++;
                }
                rlb_tibu.notifyItemChanged(pos);
                tv_tibu.setText(teamB.getTeamName()+"("+countB+")");
            }
        });
        rv_first.setAdapter(rlb_first);
        rv_tibu.setAdapter(rlb_tibu);


        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configLineup(firstList,tibuList);
                lineupDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineupDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int minute) {
                        selectTimeValue = minute;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue*1000));
                        uploadMatchInfo();
                    }
                });
            }
        });
        lineupDialog.setContentView(view);
    }



    /**
     * Marks ticked players as starters and sends both teams in one lineup request.
     */
    void  configLineup(List<PlayerBasketDataBean> firstList,List<PlayerBasketDataBean> tibuList){
        List<PlayerBasketDataBean> ins = new ArrayList<>();
        for(PlayerBasketDataBean f:firstList) {
            f.setStart(f.isSelected());
            ins.add(f);
        }

        for(PlayerBasketDataBean t:tibuList) {
            t.setStart(t.isSelected());
            ins.add(t);
        }
        setLineUp(BasketballLineupParamBuilder.buildPlayers(ins));
    }

    /**自动设置阵容*/
    private void autoSetLineup(List<PlayerPatingBean> homePlayers , List<PlayerPatingBean> awayPlayers){
        // Runs after every roster load, reposting the server's own starter flags with ID 0 entries
        // removed.
        List<PlayerPatingBean> playerPatingBeans = new ArrayList<>();
        if(homePlayers!=null&&!homePlayers.isEmpty()){
            for (PlayerPatingBean p:homePlayers){
                if(p.getPlayerID()==0){
                    continue;
                }
                playerPatingBeans.add(p);
            }
        }
        if(awayPlayers!=null&&!awayPlayers.isEmpty()){
            for (PlayerPatingBean p:awayPlayers){
                if(p.getPlayerID()==0){
                    continue;
                }
                playerPatingBeans.add(p);
            }
        }
        setLineUp(BasketballLineupParamBuilder.buildPlayersList(playerPatingBeans));
    }

    /**设置阵容*/
    private void setLineUp(List<BasketballLineupParam.DataDTO> playerPatingBeans){
        // Sends the lineup as param.toString(); the server's message is shown and the loading
        // dialog hidden on either outcome.
        showLoadingDialog();
        BasketballLineupParam param = new BasketballLineupParam();
        param.setMatchID(getMatchId());
        param.setData(playerPatingBeans);
        NetworkFactory.setBasketballLineup(mContext, param.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
                hideLoadingDialog();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("设置阵容失败："+throwable.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**显示暂停类型选择*/
    private void showPauseTypeSelect() {
        // Type 1 pauses the clock with the official log line, while types 2 and 3 also add a
        // timeout to home or away. Each choice is uploaded.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_paused_type), true, (dialog, type) -> {
            dialog.dismiss();
            switch (type) {
                case 1:
                    timerView.pause();
                    matchData.setPausedType(1);
                    updateStatusTxt();
                    setLogTxt(null,false,100);
                    uploadMatchInfo();
                    break;
                case 2:
                    //主队暂停
                    homePause();
                    uploadMatchInfo();
                    break;
                case 3:
                    //客队暂停
                    awayPause();
                    uploadMatchInfo();
                    break;
                default:
                    break;
            }
        });
    }


    /**显示开球方选择*/
    private void showViewStart() {
        // The chosen side is not stored; picking any side only arms the kickoff log line and opens
        // the status list.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball), false, (dialog, type) -> {
            dialog.dismiss();
            needUpdateShoufa = true;
            popQuarter();
        });
    }

    /**显示队伍类型选择*/
    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener typeSelectedListener){
        // Reuses the team picker with the team-choice title and without the pause-only options.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, typeSelectedListener);
    }

    /**显示队伍类型选择窗口*/
    private void showTeamTypeSelect(String title,boolean choosePausedMode,SelectTeamTypeDialog.OnTypeSelectedListener typeSelectedListener) {
        // Each call builds a new dialog, closing any open one, with the teams' colors and names.
        if(selectTeamTypeDialog!=null&&selectTeamTypeDialog.isShowing()){
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(choosePausedMode);
        selectTeamTypeDialog.setOnTypeSelectedListener(typeSelectedListener);
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    /**主队暂停*/
    private void homePause() {
        // Increments before storing, so a count of 2 becomes 3, then pauses the clock with type 2
        // and logs event 101 for team A.
        teamA.setPauseCount(++homePausedCount);
        showTeamPaused();
        matchData.setPausedType(2);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null,false,101);
    }

    /**客队暂停*/
    private void awayPause() {
        // The same as homePause for the away side, with type 3 and event 102 logged for team B.
        teamB.setPauseCount(++awayPausedCount);
        showTeamPaused();
        matchData.setPausedType(3);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null,true,102);
    }


    /**暂停计时*/
    private void stopTime() {
        // Pauses the clock with type 4, which relabels the clock-stop button and leaves the pause
        // button usable.
        timerView.pause();
        matchData.setPausedType(4);
        updateStatusTxt();
    }

    /**重新开赛*/
    private void resumeMatch() {
        // In a playing status, resuming clears the pause, logs event 104 and restarts the clock.
        // Break statuses change nothing. Other statuses clear the pause only in edit mode.
        switch (matchData.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                //比赛已进行，直接开启计时即可
                tvPeriod.setText(MatchState.Basketball.getStatusName(matchData.getStatus()));
                matchData.setPausedType(0);
                setLogTxt(null,false,104);
                timerView.start();
                updateStatusTxt();
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            default:
                if(isEditMode) {
                    matchData.setPausedType(0);
                    updateStatusTxt();
                }
                break;
        }
    }


    /**设置返回结果*/
    private void setResult( ) {
        // Marks the match as removable from the caller's list for statuses 13, 15, 9 and 17, and
        // returns the status and the whole match.
        if (matchData != null) {
            boolean isRemove = matchData.getStatus() == 13
                    ||matchData.getStatus() == 13
                    ||matchData.getStatus() == 15
                    ||matchData.getStatus() == 9
                    ||matchData.getStatus() == 17;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchData.getStatus());
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchData);
            setResult(RESULT_OK, intent);
        }
    }

    /**显示控制面板*/
    private void showPopControlPanel() {
        // A new panel is built each time. Scores 1, 2 and 3 post events 4, 2 and 1 with no player
        // for the picked side, a negative score opens the event dialog, and 0 does nothing.
        popControlView = new BSPopControlView(mContext, landscape);
        popControlView.setTriangleDirection(1);
        popControlView.setTriangleOffsetX(-1);
        popControlView.setContentPadding(style.DP_19, style.DP_40, style.DP_19, 0);
        popControlView.setHomeColor(TeamColor.I().getColorInt(matchData.getHomeClothesColor()));
        popControlView.setAwayColor(TeamColor.I().getColorInt(matchData.getAwayClothesColor()));
        popControlView.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int score, boolean isHome) {
                if (!actionAvailable()) {
                    showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                    return;
                }
                popControlView.dismiss();
                if (score > 0) {
                    int eventType = -1;
                    switch (score) {
                        case 1:
                            eventType = 4;
                            break;
                        case 2:
                            eventType = 2;
                            break;
                        case 3:
                            eventType = 1;
                            break;
                        default:
                            break;
                    }
                    EventBasketDataBean commandBean = createBasketballData(null, !isHome, eventType);
                    if (!isHome) {
                        teamB.setUpdateTime(TimeUtils.getDate24());
                    } else {
                        teamA.setUpdateTime(TimeUtils.getDate24());
                    }
                    CommonDBUtil.saveOrUpdateBasketballCommand(commandBean);
                    commandManager.postCommand(commandBean);
                } else if (score < 0) {
                    showEventDialog(isHome);
                }
            }
        });
        popControlView.showAt(tvScoreSeparator);
    }

    /**
     * Requests a clip from 15 seconds before now until now, titled with the teams, status and
     * clock. The button is re-enabled on success, failure and completion.
     */
    private void requestGreatMomentCreation() {
        if (matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            tvNiceTime.setEnabled(true);
            tvNiceTime.setClickable(true);
            tvNiceTime.setAlpha(1);
            return;
        }
        NetworkFactory.matchClipVideo(this, getMatchId(), TimeUtils.getBJDateStrBefore(15 * 1000), getNiceAfterTimeString(),
                String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), matchData.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("精彩瞬间生成失败，请稍后再试");
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }
        });
    }


    /**
     * 北京时间日期字符串
     */
    private String getNiceAfterTimeString() {
        // The clip end time, the current time as a date string from TimeUtils.
        return TimeUtils.getBJDateStr();
    }

    /**
     * Fills the title with both team names and the status name followed by the clock in minutes
     * and seconds.
     */
    @SuppressLint("StringFormatMatches")
    private String getNiceMomentTitle() {
        return getResources()
                .getString(R.string.common_great_moment_title, matchData.getHomeTeamName(), matchData.getAwayTeamName(),
                        matchData.getBasketStatusName() + TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    /**
     * 显示修改球员的对话框
     */
    private void showEditPlayer(PlayerBasketDataBean player, boolean right) {
        // The spinner has a prompt at index 0, so the stored position's index is shifted by one:
        // index 2 selects item 3, and a lookup of -1 selects the prompt. A non-numeric shirt
        // number becomes 0.
        View view = View.inflate(mContext, R.layout.res_pop_edit_player, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        view.setPadding(DP_15, DP_15, DP_15, 0);
        final EditText etName = view.findViewById(R.id.et_name);
        final EditText etNumber = view.findViewById(R.id.et_number);
        etName.setText(player.getPlayerName());
        etNumber.setText(player.getShirtNo() + "");


        List<String> list = new ArrayList<>();
        list.add(0, "请选择球员位置");
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.res_app_player_position)));
        final Spinner spinner = view.findViewById(com.vallerel.commonmodle.R.id.spinner_position);
        spinner.setPadding(0, DP_4, 0, DP_10);
        spinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, list));
        int selection = PlayerPos.getPlayerPosIndex(getResources().getStringArray(R.array.res_basketball_player_position_enum), player.getPosition());
        selection = selection + 1;//第0位是提示 请选择 占一位 此处序列+1
        if (selection >= 0) {
            spinner.setSelection(selection);
        }

        final TextView btnCancel = view.findViewById(R.id.btn_cancel);
        final TextView btnOk = view.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = etName.getText().toString();
                final String number = etNumber.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    showToast("请输入正确的姓名和号码");
                    return;
                }
                int sNumber = 0;
                try {
                    sNumber = Integer.parseInt(number);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                final int shirtNo = sNumber;
                boolean noChanged = true;
                if (!(name.equals(player.getPlayerName()) && shirtNo == player.getShirtNoInt())) {
                    noChanged = false;
                }
                String position = spinner.getSelectedItemPosition() > 0 ? getResources().getStringArray(R.array.res_basketball_player_position_enum)[spinner.getSelectedItemPosition() - 1] : "";
                boolean isPosNoChange = false;
                // The position counts as unchanged when it equals the picked value, or when none
                // is stored and the prompt is still selected.
                if ((player.getPosition() != null && player.getPosition().equals(position)) || (player.getPosition() == null && spinner.getSelectedItemPosition() == 0)) {
                    isPosNoChange = true;
                }
                if (noChanged && isPosNoChange) {
                    dialog.dismiss();
                } else {
                    // IDs below 100000 are edited only on the device. Higher IDs are sent to the
                    // server and applied only on success; in that path the position is set even if
                    // the server then fails.
                    if (player.getPlayerID() < 100000) {
                        //ID<100000 为本地临时ID，只在本地修改
                        player.setPlayerName(name);
                        player.setShirtNo(String.valueOf(shirtNo));
                        dialog.dismiss();
                        if (popupWindow != null) popupWindow.dismiss();
                        setPlayerView(right);
                    } else {//服务端ID，提交修改
                        int position2 = spinner.getSelectedItemPosition() - 1;
                        if (position2 >= 0) {
                            player.setPosition((String) PlayerPos.Basketball.getEnumList().get(position2));
                        }
                        NetworkFactory.editPlayer(mContext, player, name, shirtNo, matchData.getCompetitionID() == 0 ? null : String.valueOf(matchData.getCompetitionID()), new RequestService.ObjectCallBack<Object>() {
                            @Override
                            public void onWin(BaseBean<Object> response) {
                                if (response.isSuccess()) {
                                    player.setPlayerName(name);
                                    player.setShirtNo(String.valueOf(shirtNo));
                                    dialog.dismiss();
                                    if (popupWindow != null) popupWindow.dismiss();
                                    setPlayerView(right);
                                }
                                showToast(response.getMsg());
                            }

                            @Override
                            public void onFailed(Throwable t, boolean isOnCallback) {
                                showToast("修改失败: " + t.getMessage());
                            }

                            @Override
                            public boolean onObjectCache(BaseBean<Object> result) {
                                return false;
                            }

                            @Override
                            public void onCancel(org.xutils.common.Callback.CancelledException ce) {

                            }

                            @Override
                            public void onDone() {

                            }
                        });
                    }
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(DP_300, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Skips when the screen is closing; it marks the lineup reminder as shown so getTeamPlayers
     * does not raise it again.
     */
    private void showLineUpRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_config_lineup))
                .setContent(getResources().getString(R.string.res_not_config_lineup))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    setLineup();
                });
        dialog.show();
        isLineupReminded = true;
    }

    /**
     * Skips when the screen is closing; it marks the member reminder as shown, and accepting opens
     * the member list.
     */
    private void showMemberRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_config_present_players))
                .setContent(getResources().getString(R.string.res_not_config_member))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    showMemberListDialog();
                });
        dialog.show();
        isMemberReminded = true;
    }


    /**
     * Dismisses every dialog and popup field that may still be open, before the activity is
     * destroyed.
     */
    private void closeAllDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (colorSettingDialog != null) {
            colorSettingDialog.dismiss();
        }
        if( eventDialog != null){
            eventDialog.dismiss();
        }
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        if (multiSelectPlayerDialog != null) {
            multiSelectPlayerDialog.dismiss();
        }
        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
        }
        if (lineupDialog != null) {
            lineupDialog.dismiss();
        }
        if (selectTeamTypeDialog != null) {
            selectTeamTypeDialog.dismiss();
        }
        if (configMatchRulesDialog != null) {
            if (configMatchRulesDialog.isShowing()) {
                configMatchRulesDialog.dismiss();
            }
        }
        if (mCmdControlDialog != null){
            mCmdControlDialog.dismiss();
        }
        if (exchangePlayerDialog != null){
            exchangePlayerDialog.dismiss();
        }
        if (adManageDialog != null) {
            adManageDialog.dismiss();
        }
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
        if (memberListDialog != null) {
            memberListDialog.dismiss();
        }
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
    }

    /**
     * Status 9 is uploaded with finish true, so the screen closes only after the server answers
     * with code 200.
     */
    private void exitFinishMatch() {
        matchData.setStatus(9);
        uploadMatchInfo(true);
    }

    /**
     * Returns false for status 0 and for 9, 11, 12, 13, 14, 15 and 16, and true for all others.
     */
    private boolean checkCanSwitchPlayer() {
        return !(matchData.getStatus() == 0
                || matchData.getStatus() == 9
                || matchData.getStatus() == 11
                || matchData.getStatus() == 12
                || matchData.getStatus() == 13
                || matchData.getStatus() == 15
                || matchData.getStatus() == 16
                || matchData.getStatus() == 14);
    }

    /**
     * The rules dialog is built once. A changed rule is stored in matchData and in a type 2 record
     * for this user and match, which onCreate reads back, and the settings dialog is updated.
     */
    private void configMatchRules() {
        if (configMatchRulesDialog == null) {
            this.configMatchRulesDialog = new ConfigMatchRulesDialog(getContext(), matchData.getLocalMatchRules());
            this.configMatchRulesDialog.setOnCheckChangedListener(new ConfigMatchRulesDialog.OnCheckChangedListener() {
                @Override
                public void onRuleCheckChanged(int checkedRules) {
                    if (checkedRules != matchData.getLocalMatchRules()) {
                        matchData.setLocalMatchRules(checkedRules);
                        //记入数据库
                        LocalMatchRecordBean matchRecordBean = new LocalMatchRecordBean();
                        matchRecordBean.setType(2);
                        matchRecordBean.setMatchRules(checkedRules);
                        matchRecordBean.setMatchId(getMatchId());
                        matchRecordBean.setSportType(1);// 1是篮球
                        matchRecordBean.setUserId(CommonAppConfig.userId);
                        CommonDBUtil.saveUpdateMatchRulesConfig(matchRecordBean);

                        if(settingDialog != null){
                            settingDialog.updateMatchRules(checkedRules);
                        }
                    }
                    configMatchRulesDialog.dismiss();
                }
            });
        }
        if (!configMatchRulesDialog.isShowing()) {
            configMatchRulesDialog.show(matchData.getLocalMatchRules());
        }
    }

    /**
     * The dialog is reused, and its player, rules and listeners are replaced on every open. The
     * dialog's command codes are turned into event types by CommandConverter before posting.
     */
    private void showEventControlDialog(PlayerBasketDataBean playerBasketDataBean, boolean right, int playerIndex){
        if (mCmdControlDialog == null) {
            mCmdControlDialog = new EventControlDialog(mContext, landscape);
        }
        if(mCmdControlDialog.isShowing()){
            mCmdControlDialog.dismiss();
        }

        mCmdControlDialog.setPlayerDataBean(playerBasketDataBean)
                .setMatchRules(matchData.getLocalMatchRules())
                .setRight(right);
        mCmdControlDialog.setOnScoreButtonClickListener(new EventListener.OnScoreButtonClickListener() {
            @Override
            public void onScoreButtonClicked(View v, int pointAdd) {
                ShootClickListener shootClickListener
                        = new ShootClickListener(playerBasketDataBean, right, CommandConverter.basketballCommandToEvent(pointAdd));
                shootClickListener.onClick(v);
            }
        });

        mCmdControlDialog.setOnNScoreButtonClickListener(new EventListener.OnNScoreButtonClickListener() {
            @Override
            public void onNScoreButtonClicked(View v, int event) {
                OtherEventButtonClickListener otherEventButtonClickListener
                        = new OtherEventButtonClickListener(playerBasketDataBean, right, CommandConverter.basketballCommandToEvent(event)) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        //判断左右  刷新球员列表
                        if (right) {
                            if (rightPlayerAdapter != null) {
                                rightPlayerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (leftPlayerAdapter != null) {
                                leftPlayerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
                otherEventButtonClickListener.onClick(v);
            }
        });

        mCmdControlDialog.setEditButtonClickListener(new EventListener.EditButtonClickListener() {
            @Override
            public void onEditButtonClicked(View editButton) {
                mCmdControlDialog.dismiss();
                showEditPlayer(playerBasketDataBean, right);
            }
        });
        mCmdControlDialog.setExchangeButtonClickListener(new EventListener.ExchangeButtonClickListener() {
            @Override
            public void onExchangeButtonClicked(View exchangeButton) {
                // Offers players in the opposite field state, or the placeholder when none, then
                // maps the pick back to its roster index by ID.
                ArrayList<PlayerBasketDataBean> playerBasketDataList = getPopPlayerListByType(right ? rightPlayers : leftPlayers, !playerBasketDataBean.isPlaying());
                if (playerBasketDataList.isEmpty()) {
                    PlayerBasketDataBean holderPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), (right ? teamB : teamA).getTeamID());
                    holderPlayer.setPlayerID(1L);
                    holderPlayer.setIsEnterTheField(1);

                    playerBasketDataList.add(holderPlayer);
                }
                int max = Math.min(5, playerBasketDataList.size());
                if (max == 0) {
                    showToast("没有可换球员");
                    return;
                }
                if (exchangePlayerDialog != null && exchangePlayerDialog.isShowing()) {
                    exchangePlayerDialog.dismiss();
                }
                exchangePlayerDialog = new ExchangePlayerDialog(mContext)
                        .setTeamA(teamA)
                        .setTeamB(teamB)
                        .setEnterTheField(playerBasketDataBean.isPlaying())
                        .setRight(right)
                        .setPlayerList(playerBasketDataList)
                        .setItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                exchangePlayerDialog.dismiss();
                                if (right) {
                                    int pos = getPlayerPosition(rightPlayers, playerBasketDataList.get(position));
                                    switchPlayer(rightPlayers, playerIndex, pos, true);
                                    setPlayerView(true);
                                } else {
                                    int pos = getPlayerPosition(leftPlayers, playerBasketDataList.get(position));
                                    switchPlayer(leftPlayers, playerIndex, pos, false);
                                    setPlayerView(false);
                                }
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
                            }
                        });
                exchangePlayerDialog.show();
            }
        });

        mCmdControlDialog.show();
    }

    /**
     * Builds the ad dialog once and gives it the current match each time.
     */
    private void showADManageDialog() {
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, matchData, landscape);
        }
        adManageDialog.setDataBean(matchData);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }


    // 设置弹窗
    private void showMemberListDialog() {
        // Rebuilds the member dialog. On dismiss the rosters are reloaded only when no socket is
        // alive, since a live socket pushes the changes.
        if (null != this.memberListDialog && this.memberListDialog.isShowing()) {
            this.memberListDialog.dismiss();
        }
        this.memberListDialog = new MemberListDialog(this.getContext(), matchData, this.landscape);
        this.memberListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 如果 WebSocket 存在，则无需主动同步数据
                if (PushUtils.I().isWebSocketAlive()) {
                    return;
                }
                ScoreboardBasketballCloudActivity.this.getTeamPlayers(ScoreboardBasketballCloudActivity.this.matchData);
            }
        });
        this.memberListDialog.show();
    }

    /**
     * Rebuilds both rosters from the playing and non-playing lists, skipping ID 0 and splitting by
     * team type 0 and 1. It then sorts, adds the placeholders and reposts the lineup.
     */
    private void getTeamPlayers(MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), match.getMatchID(), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> baseBean) {
                if (baseBean.getCode() == 200) {
                    leftPlayers.clear();
                    rightPlayers.clear();
                    // The member reminder is needed when there is no data, or when both lists are
                    // empty. The lineup reminder follows when there is no playing list. Edit mode
                    // shows neither.
                    boolean isNeedPatingRemind = baseBean.getData() == null;
                    boolean isNoPlaying = true;
                    if (baseBean.getData() != null) {
                        boolean isPlaying = baseBean.getData().getNoPating() == null || baseBean.getData().getNoPating().isEmpty();
                        if (baseBean.getData().getPating() == null || baseBean.getData().getPating().isEmpty()) {
                            isNoPlaying = true;
                        } else {
                            isNoPlaying = false;
                        }
                        isNeedPatingRemind = isPlaying && isNoPlaying;

                        if (baseBean.getData().getPating() != null) {
                            for (PlayerPatingBean item : baseBean.getData().getPating()) {
                                if (item.getPlayerID() == 0) {
                                    continue;
                                }
                                item.setMatchId(match.getMatchID());
                                if (item.getTeamType() == 0) {
                                    item.setTeamId(match.getHomeTeamID());
                                    leftPlayers.add(createBasketballPlayer(item));
                                } else if (item.getTeamType() == 1) {
                                    item.setTeamId(match.getAwayTeamID());
                                    rightPlayers.add(createBasketballPlayer(item));
                                }
                            }
                        }
                        if (baseBean.getData().getNoPating() != null) {
                            for (PlayerPatingBean item : baseBean.getData().getNoPating()) {
                                if (item.getPlayerID() == 0) {
                                    continue;
                                }
                                item.setMatchId(match.getMatchID());
                                if (item.getTeamType() == 0) {
                                    item.setTeamId(match.getHomeTeamID());
                                    leftPlayers.add(createBasketballPlayer(item));
                                } else if (item.getTeamType() == 1) {
                                    item.setTeamId(match.getAwayTeamID());
                                    rightPlayers.add(createBasketballPlayer(item));
                                }
                            }
                        }
                    }

                    sortPlayers(leftPlayers);
                    sortPlayers(rightPlayers);
                    // 假球员
                    PlayerBasketDataBean leftTeam = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getHomeTeamID());
                    leftTeam.setPlayerID(1L);
                    leftTeam.setShirtNo("");
                    leftTeam.setIsEnterTheField(1);
                    leftPlayers.add(0, leftTeam);
                    // 右边球队
                    PlayerBasketDataBean rightTeam = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getAwayTeamID());
                    rightTeam.setPlayerID(2L);
                    rightTeam.setShirtNo("");
                    rightTeam.setIsEnterTheField(1);
                    rightPlayers.add(0, rightTeam);

                    if (null != leftPlayerAdapter) {
                        leftPlayerAdapter.notifyDataSetChanged();
                    }
                    if (null != rightPlayerAdapter) {
                        rightPlayerAdapter.notifyDataSetChanged();
                    }
                    if (baseBean.getData() != null) {
                        autoSetLineup(baseBean.getData().getPating(), baseBean.getData().getNoPating());
                    }

                    if (!isEditMode) {
                        if (isNeedPatingRemind && !isMemberReminded) {
                            showMemberRemindDialog();
                        } else if (isNoPlaying && !isLineupReminded) {
                            showLineUpRemindDialog();
                        }
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> baseBean) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            // Maps a server roster entry into a grid player; isStart sets both the start flag and
            // its negation as substitution.
            PlayerBasketDataBean createBasketballPlayer(PlayerPatingBean player) {
                PlayerBasketDataBean basketball = new PlayerBasketDataBean();
                basketball.setPlayerID(player.getPlayerID());
                basketball.setMatchId(player.getMatchId());
                basketball.setTeamID(player.getTeamId());
                basketball.setHomeOrAway(player.getTeamType());
                basketball.setPlayerName(player.getPlayerName());
                basketball.setStart(player.isIsStart());
                basketball.setSubstitution(!player.isIsStart());
                basketball.setPhoto(player.getPhoto());
                basketball.setPosition(player.getPosition());
                basketball.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(player.getPosition()));
                basketball.setShirtNo(player.getShirtNo());
                basketball.setFoul(player.getFoul());
                basketball.setFouls(player.getFouls());
                // 在场
                basketball.setIsEnterTheField(player.isEnterTheField() ? 1 : 0);
                return basketball;
            }
        });
    }

    // 判断是否处于某节比赛进行中
    private boolean isQuarterPlaying(int pid) {
        // Statuses 1, 3, 5, 7 and 10 run the clock. The same set gets section start times and
        // resumes the clock in resumeMatch.
        return pid == 1
                || pid == 3
                || pid == 5
                || pid == 7
                || pid == 10;
    }

    // 判断是白色,用于判断该颜色是否需要带边框
    private boolean isWhiteColor(int color) {
        // Color values 1, 11 and 14 get a dark border on the shirt badge and black digits.
        return color == 1 || color == 11 || color == 14;
    }

    // 其他事件按钮的点击
    private class OtherEventButtonClickListener implements View.OnClickListener {
        /**
         * Posts a non-shooting event for one player and writes its log line. actionLimited
         * defaults to true, which blocks the event before the match starts.
         */
        PlayerBasketDataBean playerDataBean;
        boolean isRight;
        boolean actionLimited;
        int eventType;

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight, int eventType) {
            this(playerDataBean, isRight, eventType, true);
        }

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight, int eventType, boolean actionLimited) {
            this.playerDataBean = playerDataBean;
            this.isRight = isRight;
            this.actionLimited = actionLimited;
            this.eventType = eventType;
        }

        @Override
        public void onClick(View view) {
            if (actionLimited && !actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            playerDataBean.setUpdateTime(TimeUtils.getDate24());
            EventBasketDataBean dataBean = createBasketballData(playerDataBean, isRight, eventType);
            if (isRight) {
                teamB.setUpdateTime(TimeUtils.getDate24());
            } else {
                teamA.setUpdateTime(TimeUtils.getDate24());
            }
            CommonDBUtil.saveOrUpdateBasketballCommand(dataBean);
            setLogTxt(playerDataBean, isRight, eventType);
            commandManager.postCommand(dataBean);
            if (null != mCmdControlDialog) {
                mCmdControlDialog.dismiss();
            }
        }
    }

    // 投篮按钮的点击
    private class ShootClickListener implements View.OnClickListener {
        /**
         * Posts a shooting event without a log line or local score change; the score comes back
         * through the push. It is refused when no player is set or the match has not started.
         */
        private final PlayerBasketDataBean playerDataBean;
        private final boolean right;
        private final int eventType;

        public ShootClickListener(PlayerBasketDataBean playerDataBean, boolean right, int eventType) {
            this.playerDataBean = playerDataBean;
            this.right = right;
            this.eventType = eventType;
        }

        @Override
        public void onClick(View view) {
            if (null != playerDataBean && actionAvailable()) {
                EventBasketDataBean dataBean = createBasketballData(playerDataBean, right, eventType);
                if (right) {
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                CommonDBUtil.saveOrUpdateBasketballCommand(dataBean);
                commandManager.postCommand(dataBean);
                if (null != mCmdControlDialog) {
                    mCmdControlDialog.dismiss();
                }
                return;
            }
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        }
    }

	// 球员数据适配器
    private class MyPlayerAdapter extends BaseRecycleViewAdapter<PlayerBasketDataBean> {
        /**
         * Draws one grid: on-court players get a light background, the swap icon marks the
         * position held by the side's switch field, and the shirt badge uses the team's shirt
         * color.
         */
        private final boolean isRight;//区分是否是球队B

        public MyPlayerAdapter(Context context, int layoutId, List<PlayerBasketDataBean> dataList, boolean isRight) {
            super(context, layoutId, dataList);
            this.isRight = isRight;
        }

        @Override
        public void convert(BaseViewHolder holder, PlayerBasketDataBean memberBean) {
            // 根布局
            RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.rootView);
            // 在场和不在场的设置
            if (memberBean.isPlaying()) {
                rootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.res_color_f8f8f8));
            } else {
                rootView.setBackgroundColor(Color.parseColor("#0A000000"));
            }
            // 犯规数
            TextView tvBreakRules = (TextView) holder.getView(R.id.tv_break_rules);
            MethodBean.setTextViewSize_22(tvBreakRules);
            tvBreakRules.setPadding(style.DP_4, style.DP_1, 0, 0);
            tvBreakRules.setVisibility(View.VISIBLE);
            tvBreakRules.setText(String.valueOf(memberBean.getFouls()));
            // 球衣号
            TextView tvNo = (TextView) holder.getView(R.id.tv_no);
            MethodBean.setLayoutSize(tvNo, style.DP_27, style.DP_27);
            MethodBean.setLayoutMargin(tvNo, 0, style.DP_5, 0, style.DP_1);
            MethodBean.setTextViewSize_34(tvNo);
            // 球员名
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            MethodBean.setTextViewSize_26(tvName);
            tvName.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_4);
            ImageView ivSwitch = (ImageView) holder.getView(R.id.ivSwitch);
            MethodBean.setMargin(ivSwitch, 0, 0, style.DP_4, 0);
            if (TextUtils.isEmpty(memberBean.getShirtNo())) {
                tvNo.setText("-");
            } else {
                tvNo.setText("" + memberBean.getShirtNo());
            }
            tvName.setText(memberBean.getPlayerName());
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.res_color_666666));
            MethodBean.setTextViewSize_28(tvName);
            if (isRight) {
                if (rightSwitchPos == holder.getAdapterPosition()) {
                    ivSwitch.setVisibility(View.VISIBLE);
                } else {
                    ivSwitch.setVisibility(View.GONE);
                }
                MethodBean.setLayoutMargin(rootView, style.DP_1, 0, 0, style.DP_1);
                String defaultColor = "#3988F6";
                if (null == teamB) {
                    tvNo.setBackground(StringUtil.getOvalDrawable("#3988F6", 0, "#3988F6"));
                } else {
                    String colorText = TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor());
                    String color = !TextUtils.isEmpty(colorText) ? colorText : defaultColor;
                    tvNo.setBackground(StringUtil.getOvalDrawable(color, isWhiteColor(matchData.getAwayClothesColor()) ? 1 : 0, "#3e3e3e"));
                }
                if (isWhiteColor(teamB.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            } else {
                if (leftSwitchPos == holder.getAdapterPosition()) {
                    ivSwitch.setVisibility(View.VISIBLE);
                } else {
                    ivSwitch.setVisibility(View.GONE);
                }
                MethodBean.setLayoutMargin(rootView, 0, 0, style.DP_1, style.DP_1);
                String defaultColor = "#FF0000";
                if (null == teamA) {
                    tvNo.setBackground(StringUtil.getOvalDrawable("#FF0000", 0, "#FF0000"));
                } else {
                    String colorText = TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor());
                    String color = !TextUtils.isEmpty(colorText) ? colorText : defaultColor;
                    tvNo.setBackground(StringUtil.getOvalDrawable(color, isWhiteColor(matchData.getHomeClothesColor()) ? 1 : 0, "#3e3e3e"));
                }
                if (isWhiteColor(teamA.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            }
        }

        /**
         * Linear search by ID that skips null entries; it returns null when the list is empty or
         * the ID is absent.
         */
        public PlayerBasketDataBean getPlayer(long playerId) {
            if (mDataList != null && !mDataList.isEmpty()) {
                for (PlayerBasketDataBean player : mDataList) {
                    if (player == null || player.getPlayerID() != playerId) {
                        continue;
                    }
                    return player;
                }
            }
            return null;
        }
    }

}
