package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.FootballMatchStateListProvider;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.SaveGlobalStateParam;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.FootballStateRollbackDetector;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.event.EventListDialog;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.player.SelectFootballEventPlayerDialog;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener
{
    private FootballCommandManager commandManager;
    private Dialog dialog;
    private EventListDialog eventDialog;
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private XqmPusher mLivePusher;
    private PopupWindow popupWindow;
    private MatchStatusChecker statusChecker;
    private TimerView timerView;
    private TextView tvPeriod;
    private WebCoverView webCoverView;
    public MatchListDataBean matchBean = new MatchListDataBean();
    public boolean enablePusher = false;
    private boolean matchInfoUploaded = true; // 比赛信息是否已上传成功

    private boolean isStatusChanged;
    private boolean isGameTimeChanged;
    private boolean isPushUnOpenedState;
    private final List<PlayerPatingBean> allPlayers;

    private boolean isBallControlling;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private TimerView.TimerRunningListener timerRunningListener;

    private final int sportType;
    private String controlRateId;
    private String controlTimeId;

    @Override
    protected boolean onActivityClicked() {
        // A tap outside first closes an open popup and consumes the click.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }

    private String getPlayerShirtNo(String playerId) {
        String shirtNumber = "";
        // No early exit: if an id appears more than once, the last matching player's shirt number
        // wins. An unknown id gives "".
        for (PlayerPatingBean bean : allPlayers) {
            if (StringUtil.equaled(playerId, bean.getPlayerID())) {
                shirtNumber = bean.getShirtNo();
            }
        }
        return shirtNumber;
    }

    // 倒计时时计时器数值递减，故按方向计算控球时长
    private long computeBallControlTime(long currentTime, long startTime) {
        if (matchBean.isMatchTimeDown()) {
            return startTime - currentTime;
        }
        return currentTime - startTime;
    }

    private void saveControlBall() {
        // The left and right sides map to team A or team B depending on home location: with home
        // location 0, left is team A and right is team B; otherwise the mapping is swapped. The
        // elapsed time since the possession start stamp is added to the matching team.
        if (isKongqiuLeft) {
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                // The start stamp kongqiuTimeA or kongqiuTimeB is a timer reading, not wall time,
                // so the gap is measured on the same clock as timerView.getTotalTime().
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
                // Both teams are read here although only the branch team was null-checked, so
                // teamA and teamB must both be set whenever a possession flag is on.
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    // Rates are whole percents by integer division, and the other team gets the
                    // remainder so the pair always sums to 100. Example: times 30000 and 45000
                    // give 30000*100/75000 = 40 and 60. When both times are zero the old rates are
                    // kept.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / totalTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else if (teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / totalTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            }
        }
        if (isKongqiuRight) {
            if (matchBean.getHomeLocation() == 0 && teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / totalTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            } else if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / totalTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

    public void uploadBallControlTime(int status) {
        NetworkFactory.saveFootBallControlTime(mContext, getMatchId(), status,
                String.valueOf(teamA.getBallControlTime()), String.valueOf(teamB.getBallControlTime()),
                new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                // The controlling flag is cleared on both a server reply and a network failure, so
                // a failed upload never leaves it stuck on.
                isBallControlling = false;
                if (objectBaseBean.getCode() != 200) {
                    showToast(objectBaseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                isBallControlling = false;
                showToast("操作失败" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> cacheData) {
                return false;
            }
        });
    }

    /**
     * Builds four statistic rows, rate and time for team type 0 (team A) and team type 1 (team B).
     * Stat codes 22 and 38 are kept as they stand.
     */
    private String getGlobalStateParam() {
        SaveGlobalStateParam param = new SaveGlobalStateParam();
        param.setMatchID(getMatchId());
        List<FootballGlobalStateBean> addList = new ArrayList<FootballGlobalStateBean>();
        List<FootballGlobalStateBean> updateList = new ArrayList<FootballGlobalStateBean>();

        FootballGlobalStateBean bean1= new FootballGlobalStateBean();
        bean1.setStat(22);
        bean1.setStatName(getResources().getString(R.string.res_control_ball_rate));
        bean1.setTeamType(0);
        bean1.setStatValue(String.valueOf(teamA.getBallControlRate()));
        // One record id is shared by the rate rows of both teams, and another by the time rows. An
        // empty id sends the row in the add list; a present id sends it in the update list.
        bean1.setId(controlRateId);
        if (TextUtils.isEmpty(bean1.getId())) {
            addList.add(bean1);
        } else {
            updateList.add(bean1);
        }

        FootballGlobalStateBean bean2= new FootballGlobalStateBean();
        bean2.setStat(38);
        bean2.setStatName(getResources().getString(R.string.res_control_ball_time));
        bean2.setTeamType(0);
        bean2.setStatValue(String.valueOf(teamA.getBallControlTime()));
        bean2.setId(controlTimeId);
        if (TextUtils.isEmpty(bean2.getId())) {
            addList.add(bean2);
        } else {
            updateList.add(bean2);
        }

        FootballGlobalStateBean bean3 = new FootballGlobalStateBean();
        bean3.setStat(22);
        bean3.setStatName(getResources().getString(R.string.res_control_ball_rate));
        bean3.setTeamType(1);
        bean3.setStatValue(String.valueOf(teamB.getBallControlRate()));
        bean3.setId(controlRateId);
        if (TextUtils.isEmpty(bean3.getId())) {
            addList.add(bean3);
        } else {
            updateList.add(bean3);
        }

        FootballGlobalStateBean bean4 = new FootballGlobalStateBean();
        bean4.setStat(38);
        bean4.setStatName(getResources().getString(R.string.res_control_ball_time));
        bean4.setTeamType(1);
        bean4.setStatValue(String.valueOf(teamB.getBallControlTime()));
        bean4.setId(controlTimeId);
        if (TextUtils.isEmpty(bean4.getId())) {
            addList.add(bean4);
        } else {
            updateList.add(bean4);
        }
        param.setAdddataList(addList);
        param.setUpdatedataList(updateList);

        return new Gson().toJson(param);

    }

    private void postCommand(final EventFootBallBean bean) {
        bean.setCommandType(CommandConverter.footballEventTypeToCommand(bean.getType()));
        // The post callback is replaced on every call. Results of an earlier command that is still
        // in flight reach the newest callback.
        commandManager.setPostCallback(new FootballCommandManager.OnPostCallback() {
            @Override
            public void onCommandPosted(EventFootBallBean bean, CommandResultBean result) {
                // The error icon stays on while any command has failed or the match info has not
                // been uploaded, so both conditions are checked after every post.
                boolean showError = hasFailedCommand() || !matchInfoUploaded;
                setShowErrorIcon(showError);
                // Only a command the server accepted, shown by a non-empty command id, leads to
                // the nice-event prompt.
                if (!TextUtils.isEmpty(result.getCommandID())) {
                    askNiceEvent(bean);
                }
            }

            @Override
            public void onFailed(int commandType, String error) {
                showToast(error);
                boolean showError = hasFailedCommand() || !matchInfoUploaded;
                setShowErrorIcon(showError);
            }
        });
        commandManager.postCommand(bean);
        checkAndShowStartLiveAlert();
    }

    private long getAvaliablePlayerId() {
        List<PlayerPatingBean> players = new ArrayList<>();
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));

        // Picks one more than the largest numeric player id below 100000 across both teams,
        // starting from 1. Example: ids 3, 7 and 100005 give 8.
        long avaliableId = 1;
        for (PlayerPatingBean p : players) {
            long id = StringUtil.toLong(p.getPlayerID());
            if (id < 100000L && id >= avaliableId) {
                avaliableId = id + 1;
            }
        }
        return avaliableId;
    }

    private MatchStateListDialog matchStateListDialog;
    private void showMatchStateListDialog() {
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(mContext, true);
            matchStateListDialog.setStateRollbackDetector(new FootballStateRollbackDetector());
            matchStateListDialog.setStateListProvider(new FootballMatchStateListProvider());
            matchStateListDialog.setPeriodChangListener(periodBean -> {
                int status = periodBean.getPeriodType();
                // Moving to status 19 or 0 asks for confirmation first. Every other status applies
                // at once, and status 2 also cancels any running possession.
                if (status == 19 || status == 0) {
                    ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                                MatchState.Football.getStatusName(status)))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                doChangeSelectedState(periodBean);
                            }
                        }).setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                } else {
                    doChangeSelectedState(periodBean);
                    if (status == 2) {
                        stateCancelKongqiu();
                    }
                    checkAndShowStartLiveAlert();
                }

            });
        }

        String title = matchBean.getStatus() == 0 ?
                "当前比赛未开始" : "当前" + MatchState.Football.getStatusName(matchBean.getStatus());
        matchStateListDialog.setTitle(title);
        matchStateListDialog.setCurrentState(matchBean.getStatus());
        matchStateListDialog.show();
    }

    private void doChangeSelectedState(PeriodBean bean) {
        int status = bean.getPeriodType();
        // isStatusChanged must be computed before matchBean.setStatus, or it would always be
        // false.
        isStatusChanged = matchBean.getStatus() != status;
        // Match start is detected only as a real change away from status 0 while push has not yet
        // been opened. It loads global state, players and match info once, because
        // isPushUnOpenedState is cleared here.
        final boolean startGame = matchBean.getStatus() == 0 && isStatusChanged && isPushUnOpenedState;
        matchBean.setStatus(status);
        if (startGame) {
            isPushUnOpenedState = false;
            getGlobalStateData();
            getMatchPlayers();
            getMatchInfo();
        }
        if (isStatusChanged) {
            // The section start is recorded after the new status is set, so setSectionStartTime
            // stores it under the section being entered.
            setSectionStartTime(XqmTimeUtil.getNetTimeMillis(),
                    (int) timerView.getTotalTime());
        }
        tvPeriod.setText(bean.periodName);
        changeTimerStatus(matchBean.getStatus(), null);

        // Statuses 7, 8, 9 and 11 each add one to the overtime count every time they are selected,
        // including reselection.
        if (status == 7 ||
                status == 8 ||
                status == 9 ||
                status == 11) {
            matchBean.addOverTimeCount();
        }
        if (matchBean.getMatchType() == 0) {
            saveScoreInfo(matchBean.getStatus(), true);
        }
        showPenaltyScore();
        // The checker is created lazily on the first user state change and then receives every
        // later change.
        if (statusChecker == null) {
            startMatchStateChecker();
        }
        statusChecker.checkByUserAction(mContext, getMatchId(), sportType, matchBean.getStatus());
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    private void checkAndShowStartLiveAlert() {
        if (enablePusher && alertStartLive()) {
            showStartLiveAlert();
        }
    }

    /**
     * Only statuses 1, 3, 8 and 9 store a start time. For the overtime sections 8 and 9 the timer
     * reading is stored as well. Other statuses leave the stored times unchanged.
     */
    private void setSectionStartTime(long startTime, int timerTime) {
        int status = matchBean.getStatus();
        switch (status) {
            case 1:
                matchBean.setFirstHalfStartTime(startTime);
                break;
            case 3:
                matchBean.setSecondHalfStartTime(startTime);
                break;
            case 8:
                matchBean.setOverFirstTimerTime(timerTime);
                matchBean.setOverFirstStartTime(startTime);
                break;
            case 9:
                matchBean.setOverSecondTimerTime(timerTime);
                matchBean.setOverSecondStartTime(startTime);
                break;
        }
    }

    /**
     * 获取该状态对应阶段的开始时间，其他状态返回当前时间
     * @param status
     * @return
     */
    private long getSectionStartTime(int status) {
        switch (status) {
            case 1:
                return matchBean.getFirstHalfStartTime();
            case 3:
                return matchBean.getSecondHalfStartTime();
            case 8:
                return matchBean.getOverFirstStartTime();
            case 9:
                return matchBean.getOverSecondStartTime();
        }
        return XqmTimeUtil.getNetTimeMillis();
    }

    private void changeStatusInMatchWithTime(int currentStatus, String packedTime) {
        changeStatusInMatch(currentStatus);
        changeTimerStatus(matchBean.getStatus(), packedTime);
    }

    public void changeStatusInMatch(int currentStatus) {
        matchBean.setStatus(currentStatus);
        tvPeriod.setText(MatchState.Football.getStatusName(currentStatus));
    }

    private void saveMatchInfo() {
        saveMatchInfo(matchBean.getStatus());
    }

    private void saveMatchInfo(final int matchStatus) {
        // Only match type 0 with both teams loaded is uploaded. Otherwise just the watermark time
        // is refreshed.
        if (matchBean == null || teamA == null || teamB == null || matchBean.getMatchType() != 0) {
            setWaterMarkCurrentTime();
            return;
        }
        String param = getSaveScoreJsonParam(matchStatus);
        NetworkFactory.updateMatchInfo(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> cacheData) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                setWaterMarkCurrentTime();
                if (objectBaseBean.getCode() == 200) {
                    matchInfoUploaded = true;
                    setShowErrorIcon(hasFailedCommand());
                    // Match end (status 19) closes the page only after the server accepts the
                    // upload with code 200.
                    if (matchStatus == 19) {
                        // 比赛结束后退出页面
                        finish();
                    }
                } else {
                    matchInfoUploaded = false;
                    setShowErrorIcon(true);
                }
                showToast(objectBaseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast(e.getMessage());
                matchInfoUploaded = false;
                setShowErrorIcon(true);
                setWaterMarkCurrentTime();
            }

            @Override
            public void onDone() {
                if (matchBean != null) {
                    // onDone refreshes the score display after both success and failure; -100 is
                    // passed as the status argument.
                    setScoreInfo(-100, false);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }
        });
    }

    private void setWaterMarkCurrentTime() {
        if (webCoverView != null) {
            webCoverView.setCurrentTime(XqmTimeUtil.getNetTimeMillis());
        }
    }

    private String getSaveScoreJsonParam(int matchStatus) {
        MatchInfoParam param = getSaveScoreParam(matchStatus);
        return param != null ? param.toString(LyBaseBean.NoDBFieldsFilter.get()) : null;
    }

    private MatchInfoParam getSaveScoreParam(int matchStatus) {
        MatchInfoParam param = new MatchInfoParam();
        param.setMatchId(getMatchId());
        param.setMatchStatus(matchStatus);
        long packedTime;
        // Status 2 reuses the first-half start time, so the half-time upload still reports the
        // first-half kickoff.
        switch (matchStatus) {
            case 1:
            case 2:
                packedTime = matchBean.getFirstHalfStartTime();
                break;
            case 3:
                packedTime = matchBean.getSecondHalfStartTime();
                break;
            case 8:
                packedTime = matchBean.getOverFirstStartTime();
                break;
            case 9:
                packedTime = matchBean.getOverSecondStartTime();
                break;
            default:
                packedTime = 0L;
                break;
        }
        // A zero packedTime means no start was recorded, or that the status has no section.
        if (packedTime == 0) {
            packedTime = XqmTimeUtil.getNetTimeMillis(); // 未记录开球时间时使用当前时间
        }

        LogUtils.i("XqmTime", "开球时间:" + packedTime);
        param.setTeeTime(XqmTimeUtil.format(packedTime));
        param.setHomeClothesColor(TeamColor.ofHome(matchBean.getHomeClothesColor()).colorDefString());
        param.setAwayClothesColor(TeamColor.ofAway(matchBean.getAwayClothesColor()).colorDefString());
        param.setScoreData(getUploadScoreData(null));
        // Building the parameter resets both change flags, even if the upload later fails.
        isStatusChanged = false;
        isGameTimeChanged = false;
        return param;
    }

    @Override
    public void finish() {
        if (enablePusher) {
            webCoverView.stopWebCoverRunner();
            if(mLivePusher != null && mLivePusher.isPreviewStarted()) {
                mLivePusher.stopPreview();
            }
            savePushSetting();
        }
        timerRunningListener = null;
        // The current status is saved as the last status before the record is written, so
        // reopening the page can restore it.
        if (matchBean != null) {
            matchBean.setLastStatus(matchBean.getStatus());
            matchBean.saveOrUpdate("matchID=?", "" + matchBean.getMatchID());
        }
        setResult();
        if (timerView != null) {
            if (timerView.isRunning()) {
                timerView.stop();
            }
            // The final timer reading is set after saveOrUpdate has run, so this assignment stays
            // in memory and is not part of that write.
            matchBean.setTimerTime(timerView.getTotalTime());
        }
        // While a stream is live, exit goes through closeLiveRoomAndExit instead of finishing
        // directly.
        if (enablePusher && mLivePusher != null && mLivePusher.isPushing()) {
            closeLiveRoomAndExit();
        } else {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Player and event dialogs are dismissed on rotation so they are not left laid out for the
        // old orientation.
        if (footballEventPlayerDialog != null) {
            footballEventPlayerDialog.dismiss();
        }
        if (eventDialog != null) {
            eventDialog.dismiss();
        }
    }
}
