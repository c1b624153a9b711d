package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballControlTimePushBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballPushEventBean;
import com.vallerel.commonbean.FootballPushLineupBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.Setting;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class LiveFootballCloudActivity extends BaseActivity implements
        View.OnClickListener, PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private FootballCommandManager commandManager;
    private boolean needUpdateMatchList = false;
    private final boolean isMatchReset = false;
    private boolean isPushUnOpenedState = false;
    private boolean enableScoreOperate = false;
    private TimerView timerView;
    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double value) {
            isMarkShown = !isMarkShown;
        }
    };
    private long HalfTime = 30 * 60;//default 30 * 60
    private long overHalfTime = 5 * 60;//default 5 * 60
    private final List<PlayerPatingBean> allPlayers = new ArrayList<>();
    private TextView ivLinkOff;
    private boolean isSocketAvailable = false;
    private CheckQualityRunnable checkQualityRunnable = null;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The action is passed to Objects.requireNonNull, so a broadcast with no action throws
            // NullPointerException here and does not fall through to the default.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "FBScoreChanged"://修改比分
                    // The instanceof check also rejects a missing extra, since null is never an
                    // instance; the null check that follows is then only a second guard.
                    if (!(intent.getSerializableExtra("FBScoreChanged") instanceof FootballPushDataBean.Data)) {
                        break;
                    }
                    FootballPushDataBean.Data pushData = (FootballPushDataBean.Data) intent.getSerializableExtra("FBScoreChanged");
                    if (pushData == null) {
                        break;
                    }
                    // Order matters: state and time go first so that onReceiveColor and
                    // onReceiveScore read the status just pushed, such as status 0 for colours and
                    // status 11 for shoot-out points.
                    onReceiveStateAndTime(pushData);
                    onReceiveColor(pushData);
                    onReceiveScore(pushData);
                    break;
                case "FbBTech"://技术统计推送
                    if (!(intent.getSerializableExtra("FbBTech") instanceof FootballPushTechDataBean.TechStateData)) {
                        break;
                    }
                    FootballPushTechDataBean.TechStateData techStateData = (FootballPushTechDataBean.TechStateData) intent.getSerializableExtra("FbBTech");
                    onReceiveGlobalState(techStateData.getFbMatchStats());
                    break;
                case "FbEvent"://事件推送
                    if (!(intent.getSerializableExtra("FbEvent") instanceof FootballPushEventBean.Data)) {
                        break;
                    }
                    FootballPushEventBean.Data eventData = (FootballPushEventBean.Data) intent.getSerializableExtra("FbEvent");
                    // Every stored event of this match is deleted before the pushed list is saved.
                    // Each push is treated as the full event list, so an empty or mistyped push
                    // leaves the match with no stored events.
                    CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                    if (eventData != null) {
                        onReceiveEvent(eventData.getFbEventDatas());
                    }
                    break;
                case "FbLineup"://阵容消息
                    if (!(intent.getSerializableExtra("FbLineup") instanceof FootballPushLineupBean)) {
                        break;
                    }
                    FootballPushLineupBean lineupBean = (FootballPushLineupBean) intent.getSerializableExtra("FbLineup");
                    onReceiveLineupData(lineupBean);
                    break;
                case "FbBallControlTime"://控球时间
                    if (!intent.hasExtra("FbBallControlTime")) {
                        break;
                    }
                    Serializable serializableExtra = intent.getSerializableExtra("FbBallControlTime");
                    if (!(serializableExtra instanceof FootballControlTimePushBean)) {
                        break;
                    }
                    FootballControlTimePushBean pushBean = (FootballControlTimePushBean) serializableExtra;
                    onReceiveControlTime(pushBean);
                    break;
                case "socket_re_connect":
                    // The socket is marked available before initWebSocket runs, so code reached
                    // from initWebSocket already sees the connection as usable.
                    isSocketAvailable = true;
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive()) {
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    }
                    // The toast and the link-off view update still run on a finishing activity.
                    // Only the three network reloads are skipped, so no requests go out for a
                    // screen that is closing.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    getMatchPlayers();
                    getMatchInfo();
                    getGlobalStateData();
                    break;

                // The link-off view stays enabled while shown, so the user can tap it to
                // reconnect, as the toast says.
                case "socket_offline":
                    isSocketAvailable = false;
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        private void onReceiveStateAndTime(FootballPushDataBean.Data pushData) {

            // This comparison must be made before setStatus overwrites the old value, or the
            // start-live alert could never fire. pushData.getStatus() is unboxed, so a push
            // without a status throws here.
            boolean isStatusChanged = matchBean.getStatus() != pushData.getStatus().intValue();
            matchBean.setStatus(pushData.getStatus());
            statusChecker.updateMatchStatus(matchBean.getStatus());
            if (isStatusChanged && alertStartLive()) {
                showStartLiveAlert();
            }

            // The section time is computed from the pushed status, before the status is copied
            // into matchBean below.
            long sectionTime = computeTimerTime(pushData.gettStartTime(), pushData.getStatus());
            // The count grows on every push whose status is 7, 8, 9 or 11, not only when the
            // status first changes. Repeated pushes in one of these states keep raising it.
            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 ||
                    matchBean.getStatus() == 9 || matchBean.getStatus() == 11) {
                matchBean.addOverTimeCount();
            }

            // For these statuses the timer value from the push is not applied. The timer only
            // starts, pauses or hides according to shouldRunTimer and shouldShowTimer.
            boolean isPause = matchBean.getStatus() == 2 ||
                    matchBean.getStatus() == 4 ||
                    matchBean.getStatus() == 14 ||
                    matchBean.getStatus() == 13 ||
                    matchBean.getStatus() == 15 ||
                    matchBean.getStatus() == 6 ||
                    matchBean.getStatus() == 18 ||
                    matchBean.getStatus() == 5 ||
                    matchBean.getStatus() == 19;

            if (isPause) {
                changeStatusInMatch(matchBean.getStatus());
                if (timerView != null) {
                    if (shouldRunTimer()) {
                        timerView.start();
                    } else {
                        timerView.pause();
                    }
                    timerView.setVisibility(shouldShowTimer() ? View.VISIBLE : View.GONE);
                }
            } else {
                changeStatusInMatchWithTime(matchBean.getStatus(), String.valueOf(sectionTime));
            }

            // The section start is recorded for every status, paused or not. The int cast
            // truncates sectionTime, which is only safe while it stays within int range.
            long startTimeStamp = getTStartTimeStamp(pushData.gettStartTime());
            setSectionStartTime(startTimeStamp, (int) sectionTime);
        }

        private void onReceiveColor(FootballPushDataBean.Data pushData) {
            // Before kick-off (status 0) the pushed numeric colours are replaced by the colours
            // already set locally, so the local choice wins over the server's numbers. A
            // digit-only colour string in the push still takes priority below.
            if (matchBean.getStatus() == 0) {
                pushData.setHomeColor(matchBean.getHomeClothesColor());
                pushData.setAwayColor(matchBean.getAwayClothesColor());
            }
            int homeColor = 0;
            // A digit-only colour string takes priority over the numeric colour field.
            // isDigitsOnly accepts long digit runs, and parseInt throws NumberFormatException on
            // values above the int range.
            if (!TextUtils.isEmpty(pushData.getHomeTeamColour()) && TextUtils.isDigitsOnly(pushData.getHomeTeamColour())) {
                homeColor = Integer.parseInt(pushData.getHomeTeamColour());
            } else if (pushData.getHomeColor() > 0) {
                homeColor = pushData.getHomeColor();
            }
            int awayColor = 0;
            if (!TextUtils.isEmpty(pushData.getAwayTeamColour()) && TextUtils.isDigitsOnly(pushData.getAwayTeamColour())) {
                awayColor = Integer.parseInt(pushData.getAwayTeamColour());
            } else if (pushData.getAwayColor() > 0) {
                awayColor = pushData.getAwayColor();
            }
            // Zero or negative colours fall back to the defaults, 2 for home and 4 for away, so
            // both teams always end up with a colour value above zero.
            if (homeColor <= 0) {
                homeColor = 2;
            }
            if (awayColor <= 0) {
                awayColor = 4;
            }
            matchBean.setHomeClothesColor(homeColor);
            matchBean.setAwayClothesColor(awayColor);
            if (teamA != null) {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            }
            if (teamB != null) {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            }
            if (ivHomeCloth != null) {
                ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
            }
            if (ivAwayCloth != null) {
                ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
            }
            changeButtonColor(llHomeButtons, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            changeButtonColor(llAwayButtons, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));

        }

        private void onReceiveScore(FootballPushDataBean.Data pushData) {
            //取 scoreAll 与 score 两个字段中较大的值作为当前比分
            int scoreA = 0;
            if (pushData.getScoreAll() != null && !pushData.getScoreAll().isEmpty() && pushData.getScoreAll().get(0) != null) {
                scoreA = pushData.getScoreAll().get(0);
            }
            if (pushData.getScore() != null && pushData.getScore().size() > 0 && pushData.getScore().get(0) != null) {
                scoreA = Math.max(scoreA, pushData.getScore().get(0));
            }
            LiveFootballCloudActivity.this.scoreA = scoreA;

            int scoreB = 0;
            // Only isEmpty is checked before get(1), so a one-element scoreAll throws
            // IndexOutOfBoundsException here.
            if (pushData.getScoreAll() != null && !pushData.getScoreAll().isEmpty() && pushData.getScoreAll().get(1) != null) {
                scoreB = pushData.getScoreAll().get(1);
            }
            if (pushData.getScore() != null && pushData.getScore().size() > 1 && pushData.getScore().get(1) != null) {
                scoreB = Math.max(scoreB, pushData.getScore().get(1));
            }
            LiveFootballCloudActivity.this.scoreB = scoreB;

            // Shoot-out points are taken only while the status is 11. In any other status the
            // penalties keep their last value, and showPenaltyScore still runs.
            if (matchBean.getStatus() == 11) {
                if (pushData.getScorePoint() != null && !pushData.getScorePoint().isEmpty()) {
                    if (pushData.getScorePoint().size() > 0 && pushData.getScorePoint().get(0) != null) {
                        teamA.setPenalty(pushData.getScorePoint().get(0));
                    }
                    if (pushData.getScorePoint().size() > 1 && pushData.getScorePoint().get(1) != null) {
                        teamB.setPenalty(pushData.getScorePoint().get(1));
                    }
                }
            }
            showPenaltyScore();
            // The same result is written both to matchBean and to the team beans, so both views of
            // the score agree before showScore redraws.
            matchBean.setHomeScoreAll(scoreA);
            teamA.setScore(scoreA);
            matchBean.setAwayScoreAll(scoreB);
            teamB.setScore(scoreB);
            showScore();
        }

        private void onReceiveGlobalState(List<FootballPushTechDataBean.FbMatchStats> fbMatchStats) {
            if (fbMatchStats == null || fbMatchStats.isEmpty()) {
                return;
            }
            //技术统计消息
            for (FootballPushTechDataBean.FbMatchStats stats : fbMatchStats) {
                if (stats == null) {
                    continue;
                }
                int key = -1;
                // A key that is missing or not all digits becomes -1 and matches no case. Keys 6,
                // 12 to 17 and other unlisted values are also ignored.
                if (!TextUtils.isEmpty(stats.getKey()) && TextUtils.isDigitsOnly(stats.getKey())) {
                    key = Integer.parseInt(stats.getKey());
                }
                switch (key) {
                    case 0:// 比分总分
                        // Key 0 overwrites the team scores set by the score push, but not
                        // matchBean's scoreAll or the scoreA and scoreB fields, and showScore is
                        // not called.
                        teamA.setScore(stats.getHome());
                        teamB.setScore(stats.getAway());
                        break;
                    case 1:
                        teamA.setNormalPenalty(stats.getHome());
                        teamB.setNormalPenalty(stats.getAway());
                        break;
                    case 2://乌龙球
                        teamA.setOwn(stats.getHome());
                        teamB.setOwn(stats.getAway());
                        break;
                    case 3://黄牌
                        teamA.setYellowCard(stats.getHome());
                        teamB.setYellowCard(stats.getAway());
                        break;
                    case 4://红牌
                        teamA.setRedCard(stats.getHome());
                        teamB.setRedCard(stats.getAway());
                        break;
                    case 5://两黄转一红
                        teamA.setTwoYellowRed(stats.getHome());
                        teamB.setTwoYellowRed(stats.getAway());
                        break;
                    case 7://点球大战
                        teamA.setPenalty(stats.getHome());
                        teamB.setPenalty(stats.getAway());
                        break;
                    case 8://点球失败
                        teamA.setPenaltyMissed(stats.getHome());
                        teamB.setPenaltyMissed(stats.getAway());
                        break;
                    case 9://出界
                        teamA.setOutsideBall(stats.getHome());
                        teamB.setOutsideBall(stats.getAway());
                        break;
                    case 10://角球
                        teamA.setCornerKick(stats.getHome());
                        teamB.setCornerKick(stats.getAway());
                        break;
                    case 11://Free kick
                        teamA.setFreeKick(stats.getHome());
                        teamB.setFreeKick(stats.getAway());
                        break;
                    case 18://Shooting
                        teamA.setShooting(stats.getHome());
                        teamB.setShooting(stats.getAway());
                        break;
                    case 19://Shepian
                        teamA.setShepian(stats.getHome());
                        teamB.setShepian(stats.getAway());
                        break;
                    case 20://Attack
                        teamA.setAttack(stats.getHome());
                        teamB.setAttack(stats.getAway());
                        break;
                    case 21://Dangerous_Offense
                        teamA.setDangerousOffense(stats.getHome());
                        teamB.setDangerousOffense(stats.getAway());
                        break;
                    case 22://CONTROL_RATE
                        teamA.setBallControlRate(stats.getHome());
                        teamB.setBallControlRate(stats.getAway());
                        break;
                    case 38://控球时间
                        teamA.setBallControlTime(stats.getHome());
                        teamB.setBallControlTime(stats.getAway());
                        break;
                    case 110://犯规
                        teamA.setFoul(stats.getHome());
                        teamB.setFoul(stats.getAway());
                        break;
                    case 106://控球
                        teamA.setBallControl(stats.getHome());
                        teamB.setBallControl(stats.getAway());
                        break;
                }
            }
        }

        private void onReceiveEvent(List<FootballPushEventBean.FbEventData> formData) {
            if (formData == null || formData.isEmpty()) {
                return;
            }
            String secondTitle = "";
            int secondSort = -1;
            int secondType = -1; // 根据type确定东道主还是作客
            for (FootballPushEventBean.FbEventData fbEventData : formData) {

                // 更新事件状态栏的内容
                if (fbEventData.getSort() > secondSort) {
                    secondTitle = fbEventData.getTypeName();
                    secondSort = fbEventData.getSort();
                    secondType = fbEventData.getTeamType();
                }

                EventFootBallBean bean = new EventFootBallBean();
                bean.setId(fbEventData.getId());
                bean.setMatchID(matchBean.getMatchID());
                bean.setSort(fbEventData.getSort());
                bean.setTypeName(fbEventData.getTypeName());
                bean.setPlayerID(fbEventData.getPlayerIdLong());
                bean.setPlayerName(fbEventData.getPlayerName());
                bean.setSubPlayerId(fbEventData.getSubPlayerIdLong());
                bean.setSubPlayerName(fbEventData.getSubPlayerName());
                bean.setScore(fbEventData.getScore());
                bean.setTime(fbEventData.getTimeInt());
                bean.setType(fbEventData.getType());
                bean.setStatus(fbEventData.getStatus());
                // Events from a push are stored as already uploaded (status 1).
                bean.setmUploadStatus(1);
                bean.setStatusName(MatchState.Football.getStatusName(bean.getStatus()));
                bean.setTeamType(fbEventData.getTeamType());
                // A team type other than 0 or 1 leaves the team ID and name unset on the stored
                // event.
                if (fbEventData.getTeamType() == 0) {
                    bean.setTeamId(matchBean.getHomeTeamID());
                    bean.setTeamName(matchBean.getHomeTeamName());
                } else if (fbEventData.getTeamType() == 1) {
                    bean.setTeamId(matchBean.getAwayTeamID());
                    bean.setTeamName(matchBean.getAwayTeamName());
                }
                CommonDBUtil.saveFootballEvent(bean);

            }


            // The status text and the max event order change only when the pushed maximum is above
            // what commandManager already knows. A push of older or already-seen events leaves
            // both as they are.
            if (secondSort > commandManager.maxSort()) {
                if (!TextUtils.isEmpty(secondTitle)) {
                    if (secondType == 0) {
                        updateStatusText(true, secondTitle);
                    } else if (secondType == 1) {
                        updateStatusText(false, secondTitle);

                    }
                }
                matchBean.setMaxEventOrder(secondSort);
            }
            // Card counts are rebuilt from the events just saved, after the maximum sort has been
            // recorded.
            recountPlayerStateCard();
            if (formData != null && !formData.isEmpty()) {
                FootballPushEventBean.FbEventData lastEvent = formData.get(formData.size() - 1);
                // Only the list's last element is checked, not the event with the highest sort, so
                // the player list is reloaded when that element has type 13.
                if (lastEvent != null && lastEvent.getType() == 13) { // 最后一条事件类型为13时，重新拉取球员列表
                    getMatchPlayers();
                }
            }
        }

        private void onReceiveLineupData(FootballPushLineupBean lineupBean) {
            // An empty or missing lineup push returns before allPlayers is cleared, so the current
            // players stay. A non-empty push that matches no entry for this match empties the
            // list.
            if (lineupBean.getData() != null && lineupBean.getData().size() > 0) {
                List<PlayerPatingBean> cachedPlayers = new ArrayList<>();
                // Deep copies are taken before the clear, so per-player state can be carried over
                // into the rebuilt list by matching ID and team type.
                for (PlayerPatingBean player : allPlayers) {
                    cachedPlayers.add(player.deepCopy());
                }
                allPlayers.clear();
                for (FootballPushLineupBean.PushData pushData : lineupBean.getData()) {
                    if (pushData == null || pushData.getDataID() == null) {
                        continue;
                    }
                    FootballPushLineupBean.PushLineupData lineup = pushData.getData();
                    if (lineup == null) {
                        continue;
                    }
                    if (lineup.getMatchID() != null && lineup.getMatchID().equals(String.valueOf(matchBean.getMatchID()))
                            && lineup.getLineUps() != null && !lineup.getLineUps().isEmpty()) {
                        for (FootballPushLineupBean.LineUps lineUps : lineup.getLineUps()) {
                            if (lineUps == null || lineUps.getPlayerID() == null) { // ID为空的过滤
                                continue;
                            }
                            long teamId = 0;
                            if (lineUps.getTeamType() == 0) {
                                teamId = matchBean.getHomeTeamID();
                            } else if (lineUps.getTeamType() == 1) {
                                teamId = matchBean.getAwayTeamID();
                            }
                            PlayerPatingBean newPlayer = makeNewPlayer(lineUps);
                            newPlayer.setTeamId(teamId);
                            newPlayer.setMatchId(matchBean.getMatchID());
                            newPlayer.setSportType(sportType);

                            PlayerPatingBean oldPlayer = null;
                            for (PlayerPatingBean player : cachedPlayers) {
                                // A returning player keeps the old object with its state, and only
                                // the lineup fields are overwritten. A new ID and team-type pair
                                // is added fresh.
                                if (player.getPlayerID() == newPlayer.getPlayerID() &&
                                        player.getTeamType() == newPlayer.getTeamType()) {
                                    oldPlayer = player;
                                    break;
                                }
                            }
                            if (oldPlayer != null) {
                                oldPlayer.setTeamId(teamId);
                                oldPlayer.setIsStart(newPlayer.isIsStart());
                                oldPlayer.setPlayerName(newPlayer.getPlayerName());
                                oldPlayer.setTeamType(newPlayer.getTeamType());
                                oldPlayer.setShirtNo(newPlayer.getShirtNo());
                                oldPlayer.setPosition(newPlayer.getPosition());
                                oldPlayer.setPositionName(PlayerPos.Football.getPositionName(newPlayer.getPosition()));
                                oldPlayer.setPosX(newPlayer.getPosX());
                                oldPlayer.setPosY(newPlayer.getPosY());
                                oldPlayer.setMatchId(newPlayer.getMatchId());
                                oldPlayer.setSportType(newPlayer.getSportType());
                                oldPlayer.setIsPresent(newPlayer.isIsPresent());
                                oldPlayer.setEnterTheField(newPlayer.isIsPresent());
                                allPlayers.add(oldPlayer);
                            } else {
                                allPlayers.add(newPlayer);
                            }

                            // The lookup uses the new player's IDs, which match the old player's,
                            // so the stored play state is refreshed or created in both cases.
                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(newPlayer.getMatchId(), newPlayer.getTeamId(), newPlayer.getPlayerID());
                            if (playerState == null) {
                                playerState = new PlayerStateBean();
                                playerState.setMatchId(newPlayer.getMatchId());
                                playerState.setTeamId(newPlayer.getTeamId());
                                playerState.setPlayerID(newPlayer.getPlayerID());
                            }
                            playerState.setPlayState(newPlayer.isIsPresent() ? 1 : 0);
                            CommonDBUtil.saveOrUpdatePlayerState(playerState);
                        }
                    }
                }
            }
        }

        private PlayerPatingBean makeNewPlayer(FootballPushLineupBean.LineUps players) {
            PlayerPatingBean temPlayer = new PlayerPatingBean();
            updatePlayerInfo(temPlayer, players);
            return temPlayer;
        }

        // 根据消息内容，更新球员信息
        private void updatePlayerInfo(PlayerPatingBean temPlayer, FootballPushLineupBean.LineUps lineUps) {
            // An ID that is empty or not all digits leaves the player ID at its default. parseInt
            // throws when a digit string is above the int range.
            if (!TextUtils.isEmpty(lineUps.getPlayerID()) && TextUtils.isDigitsOnly(lineUps.getPlayerID())) {
                temPlayer.setPlayerID(Integer.parseInt(lineUps.getPlayerID()));
            }
            temPlayer.setIsStart(lineUps.isIsStart());
            temPlayer.setPlayerName(lineUps.getPlayerName());
            temPlayer.setTeamType(lineUps.getTeamType());
            temPlayer.setShirtNo(lineUps.getShirtNo());
            temPlayer.setPosition(lineUps.getPosition());
            temPlayer.setPositionName(PlayerPos.Football.getPositionName(lineUps.getPosition()));
            temPlayer.setPosX(lineUps.getPosX());
            temPlayer.setPosY(lineUps.getPosY());
            temPlayer.setIsPresent(lineUps.isPresent());
            temPlayer.setEnterTheField(lineUps.isPresent());
        }

        private void onReceiveControlTime(FootballControlTimePushBean pushBean) {
            if (pushBean.getData() == null || pushBean.getData().isEmpty()) {
                return;
            }
            for (FootballControlTimePushBean.PushData pushData : pushBean.getData()) {
                // getMatchId() is the receiver of equals, so a push with a null data ID is skipped
                // instead of throwing.
                if (pushData == null || !getMatchId().equals(pushData.getDataID())) { // 非本场比赛的数据不处理
                    continue;
                }
                FootballControlTimePushBean.Data data = pushData.getData();
                if (data == null) {
                    continue;
                }
                // Control times from the push are applied first, for every team type, before the
                // button states below are changed.
                teamA.setBallControlTime(data.getHomeControlTime());
                teamB.setBallControlTime(data.getAwayControlTime());
                switch (data.getTeamType()) {
                    // Team type 1 hands control to home and type 2 to away. If the other side held
                    // the ball, it gets one loss and its button is cleared, so at most one side is
                    // shown as in control.
                    case 1:
                        // The control start is taken from the timer's total time, so timerView
                        // must already exist when a control-time push arrives.
                        kongqiuTimeA = timerView.getTotalTime();
                        btnKongqiuLeft.setActivated(true);
                        changeKongqiuButtonColor(btnKongqiuLeft, true);
                        isKongqiuLeft = true;
                        teamA.setBallControl(teamA.getBallControl() + 1);
                        if (isKongqiuRight) {
                            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuRight.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuRight, false);
                            isKongqiuRight = false;
                        }
                        updateStatusText(true, getResources().getString(R.string.res_ball_controlling));
                        break;
                    case 2:
                        kongqiuTimeB = timerView.getTotalTime();
                        btnKongqiuRight.setActivated(true);
                        changeKongqiuButtonColor(btnKongqiuRight, true);
                        isKongqiuRight = true;
                        teamB.setBallControl(teamB.getBallControl() + 1);
                        if (isKongqiuLeft) {
                            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuLeft.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuLeft, false);
                            isKongqiuLeft = false;
                        }
                        updateStatusText(false, getResources().getString(R.string.res_ball_controlling));
                        break;
                    // Type 3 and any unknown value end control for both sides and enable both
                    // buttons again.
                    case 3:
                    default:
                        if (isKongqiuLeft) {
                            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuLeft.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuLeft, false);
                            isKongqiuLeft = false;
                        }
                        if (isKongqiuRight) {
                            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuRight.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuRight, false);
                            isKongqiuRight = false;
                        }
                        btnKongqiuLeft.setEnabled(true);
                        btnKongqiuRight.setEnabled(true);
                        break;
                }
            }
        }
    };
    private ImageView ivHomeCloth, ivAwayCloth;
    private LinearLayout llHomeButtons, llAwayButtons;
    boolean firstLoad = true;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private boolean isKongqiuLeft, isKongqiuRight;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();


    private MatchStatusChecker statusChecker;
    private boolean isBallControlling = false;
    private MatchListDataBean matchBean = new MatchListDataBean();
    private int scoreA, scoreB;
    private boolean enablePusher = false;
    private TextView btnKongqiuLeft, btnKongqiuRight;
    private boolean isMarkShown = false;
    private final List<PeriodBean> periodList = new ArrayList<>();
    private CameraPush mLivePusher;
    private DividerItemDecoration dividerItemDecoration = null;
    int selectFirst = -1, selectPlayer2 = -1, selectTibu = -1, selectEvent = -1, selectTeam = 0;
    String eventTitle = "";
    AlertDialog playerDialog = null;
    private boolean startPushOnCheckPermissions = false;
    private Dialog dialog;
    private FrameLayout flWatermark;

    private final int controlButtonHeight = DP_40, controlPenalHeight = (DP_40 * 3 + DP_4),
            controlPopPenalHeight = (DP_40 * 4 + DP_5), floatingBottomMargin = DP_30;

    private int selectTimeValue = 0;
    private int selectTimeValueLeft = 0;
    private int selectTimeValueRight = 0;
    private float currentZoomValue = 0.1F;
    private float maxZoomValue = 0.0F;
    private boolean isShareOperation = false;
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1L;
    private final int sportType = 0;
    private Bitmap oldBitmap = null;
    private long waterMarkUpdaetDelay = 1000L;
    private boolean isAnimation = false;
    private int waterMarkAnimDuration = 0;

    // 推流中定时把水印布局截图设置为推流水印，动画期间按 waterMarkUpdaetDelay 累计时长
    private final Runnable updateWaterMarkRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("updateWaterMarkRunnable");
            if (mLivePusher != null && mLivePusher.isPushing()) {
                if (!isPushingPaused) {
                    Bitmap viewBitmap = ViewUtil.getViewBitMap(flWatermark);
                    boolean recycleOld;
                    if (oldBitmap == null) {
                        oldBitmap = viewBitmap;
                        recycleOld = false;
                    } else {
                        recycleOld = true;
                    }
                    mLivePusher.setWatermark(viewBitmap);
                    if (recycleOld) {
                        oldBitmap.recycle();
                    }
                    oldBitmap = viewBitmap;
                    LogUtils.e("updateWaterMarkRunnable \u5904\u7406\u6c34\u5370\u56fe\u7247");
                }
                // Pending posts are removed before posting again, so only one run stays queued
                // however often this is triggered.
                if (myHandler != null) {
                    myHandler.removeCallbacks(LiveFootballCloudActivity.this.updateWaterMarkRunnable);
                    // While an animation runs, each pass adds the current delay to the elapsed
                    // time. Once that passes 8000 ms the delay returns to 1000 ms and the
                    // animation flag clears. With a 1000 ms delay, that takes nine passes.
                    if (isAnimation) {
                        if (waterMarkAnimDuration > 8000) {
                            LogUtils.e("\u66f4\u65b0\u6c34\u5370: \u52a8\u753b\u7ed3\u675f");
                            waterMarkUpdaetDelay = 1000L;
                            waterMarkAnimDuration = 0;
                            isAnimation = false;
                        } else {
                            LogUtils.e("\u66f4\u65b0\u6c34\u5370: \u52a8\u753b\u8fdb\u884c\u4e2d +"
                                    + waterMarkAnimDuration + "  delay:" + waterMarkUpdaetDelay);
                            waterMarkAnimDuration += waterMarkUpdaetDelay;
                        }
                    }
                    LogUtils.e("\u66f4\u65b0\u6c34\u5370\uff0c\u65f6\u95f4\u95f4\u9694\uff1a" + waterMarkUpdaetDelay);
                    myHandler.postDelayed(LiveFootballCloudActivity.this.updateWaterMarkRunnable, waterMarkUpdaetDelay);
                }
                // The loop ends by itself once pushing stops, because nothing posts it again when
                // mLivePusher is null or not pushing.
                return;
            }
            LogUtils.e("updateWaterMarkRunnable \u6ca1\u6709\u5728\u63a8\u6d41\uff0c\u9000\u51fa\u6c34\u5370\u66f4\u65b0");
        }
    };

    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // isReRefresh is set before refreshPushUrl, so the refresh can tell it came from this
            // delayed task.
            isReRefresh = true;
            refreshPushUrl();
            myHandler.removeCallbacks(this);
        }
    };

    private final String[] requiredPermissions = new String[]{
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
    };


    /**
     * The preview is started even when permissions are denied. Always-denied permissions send the
     * user to settings, and on return the check runs again with the saved start flag.
     */
    private final Action<List<String>> onDeniedAction = permissions -> {
        intentStartPreview();
        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
            getPermissionDialog()
                    .setContent(getResources().getString(R.string.res_live_push_need_permissions_go_setting, TextUtils.join("、", Permission.transformText(mContext, permissions))))
                    .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            AndPermission.with(mContext)
                                    .runtime()
                                    .setting()
                                    .onComeback(new Setting.Action() {
                                        @Override
                                        public void onAction() {
                                            checkPushPermissions(startPushOnCheckPermissions);
                                            // The flag is cleared after it has been passed on, so
                                            // a later return from settings does not start pushing
                                            // again.
                                            startPushOnCheckPermissions = false;
                                        }
                                    })
                                    .start();
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            showToast(String.format("应用缺少 %s 权限", TextUtils.join("、", Permission.transformText(mContext, permissions))));
        }
    };
    private final Rationale<List<String>> rationale = (context, permissions, executor) -> getPermissionDialog()
            .setContent(getResources().getString(R.string.res_live_push_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
            .setPositiveButtonText(getResources().getString(R.string.res_continue))
            .setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    // The request goes on only after the user agrees to the rationale. Cancelling
                    // reports the permissions as denied.
                    executor.execute();
                }
            })
            .setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    executor.cancel();
                }
            })
            .show();

    private boolean isReRefresh = false;

    private int mLogClickCount = 0;

    private final boolean isMute = false;
    private boolean isRefreshingPushUrl = false;

    Random rd = new Random();
    private String controlRateId = null;
    private String controlTimeId = null;
    private Dialog poorNetworkDialog = null;
    private long startPushTimeStamp = 0L;
    private boolean hasPoorNetDialogShown = false;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private boolean autoStartLive = false;

}
