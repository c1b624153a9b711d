package com.vallerel.livepusher.camerapush.ui;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xutils.common.Callback;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.FootScoreBean;
import com.vallerel.commonbean.FootTechStatBean;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.ScoreboardInfo;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback,
        PusherVideoQualityFragment.OnVideoQualityChangeListener {

    private int scoreA;
    private int scoreB;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    private CameraPush mLivePusher;

    private long waterMarkUpdaetDelay;
    private final Runnable updateWaterMarkRunnable;

    private PushSettingBean pushSettingBean;

    private final int sportType;

    private TextView mTextNetBusyTips;
    private PusherVideoQualityFragment mPusherVideoQualityFragment;

    private Dialog dialog;
    private Dialog reminderDialog;

    private long pushingPausedTime = -1;
    private boolean isRefreshingPushUrl = false;

    private View logView;
    private TextView tvLiveStatus, tvLogText;
    protected ScrollView scrollLog;

    /**
     * Reuses a push URL already held in the settings instead of asking the server again; the retry
     * button and every failure path clear it to null first, so only a URL that has not been
     * rejected is reused.
     */
    protected void requestPushUrl() {
        if (!TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            LivePushUrlBean data = new LivePushUrlBean();
            data.setPushUrl(pushSettingBean.getPushUrl());
            data.setPullUrl(pushSettingBean.getPullUrl());
            onRequestPushUrlSucceed(data);
            return;
        }
        setLogText("正在请求推流地址...");
        showLoadingDialog();
        // When the quality fragment reports a height of 0, String.valueOf(null) sends the literal
        // text "null" as the resolution argument rather than "0".
        com.vallerel.livepusher.camerapush.net.NetworkFactory.getLivePushUrl(this, getLiveTitle(), null, getMatchId(), null, matchBean.getSportType(),
                String.valueOf(mPusherVideoQualityFragment.getQualityHeight() == 0 ? null : mPusherVideoQualityFragment.getQualityHeight()),
                new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> response) {
                        // The flag is cleared on any server reply, whether the code is 200 or not,
                        // but it is left unchanged when the request fails or is cancelled.
                        isRefreshingPushUrl = false;
                        setLogText(response.getMsg());
                        // Success needs both code 200 and a body; a 200 reply whose push URL is
                        // empty is still saved into the settings and then shown as the failure
                        // dialog.
                        if (response.getCode() == 200 && response.getData() != null) {
                            pushSettingBean.setPushUrl(response.getData().getPushUrl());
                            pushSettingBean.setPullUrl(response.getData().getPullUrl());
                            if (TextUtils.isEmpty(response.getData().getPushUrl())) {
                                showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                            } else {
                                onRequestPushUrlSucceed(response.getData());
                            }
                        } else {
                            // Clearing the URL makes the next requestPushUrl call go to the server
                            // instead of taking the shortcut above.
                            pushSettingBean.setPushUrl(null);
                            setLogText("推流地址获取失败： " + response.getMsg());
                            showPushUrlFailedDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        // The loading dialog is hidden here and again in onDone; hiding twice must
                        // therefore be harmless.
                        pushSettingBean.setPushUrl(null);
                        setLogText(throwable.getMessage());
                        hideLoadingDialog();
                        showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> baseBean) {
                        return false;
                    }
                });
    }

    private void showPushUrlFailedDialog(String message) {
        // The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
        // retry or cancel; retry clears the URL and starts a fresh request.
        reminderDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(message)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        pushSettingBean.setPushUrl(null);
                        requestPushUrl();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
        ;
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    protected void onRequestPushUrlSucceed(LivePushUrlBean data) {
        startPush();
    }

    /**
     * The pushing flag is written to the local database synchronously, before the pusher restarts,
     * so the stored setting already reads "pushing" while the restart is still queued.
     */
    protected void startPush() {
        pushSettingBean.setIsStartPushing(1);
        CommonDBUtil.saveMatchPushSettingSync(getMatchId(), pushSettingBean);
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // stopPush runs before setURL so that a session already running is torn down
                // before the new address is applied; the null check skips the restart when no
                // pusher exists.
                if (mLivePusher != null) {
                    mLivePusher.stopPush();
                    mLivePusher.setURL(pushSettingBean.getPushUrl());
                    mLivePusher.startPush();
                }
                // This runnable is posted only once, so removing itself is only a guard against a
                // duplicate queued copy.
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        });
        // The first watermark update waits one second after the restart is posted, so it runs
        // after the pusher restart on the same handler.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateWaterMark();
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    private void updateWaterMark() {
        updateWaterMark(false);
    }

    /**
     * Removing the pending runnable before posting again keeps at most one watermark update
     * queued. The force flag is not read here; both overloads behave the same and always use a
     * 1000 ms delay.
     */
    private void updateWaterMark(boolean force) {
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        LogUtils.e("updateWaterMark=========");

        waterMarkUpdaetDelay = 1000;

        myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
    }

    private void showNetBusyTips(String tips) {
        // While a tip is on screen, new tips are dropped rather than queued, so each tip stays
        // visible for the full 5 seconds.
        if (mTextNetBusyTips.isShown()) {
            return;
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        mTextNetBusyTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextNetBusyTips.setVisibility(View.GONE);
                mTextNetBusyTips.removeCallbacks(this);
            }
        }, 5000);
    }


    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }

    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }

    /**
     * When the pause is long enough this stops the push, asks the server to close the room, and
     * resets the pause time to -1 so the close runs only once per pause. The reset happens right
     * away and does not wait for the server's answer.
     */
    private void closeLiveRoomOnLongPausingTime() {
        if (longTimePaused()) {

            setLogText("直播页面长时间处于后台（直播暂停超过5分钟），停止推流，关闭直播间。");
            if (mLivePusher != null) {
                mLivePusher.stopPush();
            }

            com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID()), null,
                    new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> response) {
                            setLogText("直播页面长时间处于后台（直播暂停超过5分钟），直播间关闭结果msg: " + response.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            setLogText(throwable.getMessage());
                            showCloseLiveFailedDialog();
                        }

                        @Override
                        public void onCancel(Callback.CancelledException e) {

                        }

                        @Override
                        public void onDone() {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> baseBean) {
                            return false;
                        }
                    });
            pushingPausedTime = -1;
        }
    }

    /**
     * A negative pause time means the push is not paused. The limit is 300000 ms, which is 5 × 60
     * × 1000, matching the five minutes in the log message.
     */
    private boolean longTimePaused() {
        if (pushingPausedTime < 0) {
            return false;
        }

        // paused for 5 minutes or longer
        return System.currentTimeMillis() - pushingPausedTime >= 300000L;
    }

    private void syncData() {
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new RequestService.ObjectCallBack<ScoreboardInfo>() {
            @Override
            public void onWin(BaseBean<ScoreboardInfo> response) {

                if (response != null && response.getData() != null) {

                    ScoreboardInfo scoreboardInfo = response.getData();

                    FootScoreBean scoreInfoBean = scoreboardInfo.getScoreInfoBean();

                    if (scoreInfoBean != null) {
                        // A change of status is passed to changeStatusInMatch together with the
                        // elapsed time, so the match clock can be adjusted; an unchanged status
                        // skips that call.
                        if (scoreInfoBean.getStatus() != matchBean.getStatus()) {
                            changeStatusInMatch(scoreInfoBean.getStatus(), scoreInfoBean.getTimeElapsed());
                        }

                        // The total score is preferred when the server sends it; otherwise the
                        // regular-time score is used. The team scores below always come from the
                        // regular score, and the half-time score and colours are read without null
                        // checks.
                        if (scoreInfoBean.getScoreAll() != null) {
                            scoreA = scoreInfoBean.getScoreAll().getH();
                            scoreB = scoreInfoBean.getScoreAll().getA();
                        } else {
                            scoreA = scoreInfoBean.getScore().getH();
                            scoreB = scoreInfoBean.getScore().getA();
                        }

                        matchBean.setHomeScoreAll(scoreA);
                        matchBean.setAwayScoreAll(scoreB);

                        teamA.setFirstHalfScore(scoreInfoBean.getScoreHalf().getH());
                        teamB.setFirstHalfScore(scoreInfoBean.getScoreHalf().getA());

                        teamA.setScore(scoreInfoBean.getScore().getH());
                        teamB.setScore(scoreInfoBean.getScore().getA());

                        teamA.setClothesColor(scoreInfoBean.getColour().getH());
                        teamB.setClothesColor(scoreInfoBean.getColour().getA());

                    }

                    // Technical stats are applied even when the score block is missing, and both
                    // paths end in showScore.
                    syncAllTechData(scoreboardInfo);

                    showScore();

                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<ScoreboardInfo> response) {
                return false;
            }
        });
    }

    private void syncAllTechData(ScoreboardInfo scoreboardInfo) {
        if (scoreboardInfo.getStatBean() != null
                && scoreboardInfo.getStatBean().getDataList() != null
                ) {

            FootTechStatBean statBean = scoreboardInfo.getStatBean();

            teamA.setBallControlTime(statBean.getHomeCtrlTime());
            teamB.setBallControlTime(statBean.getAwayCtrlTime());

            // A team type of 0 means home (team A); any other value is counted as away. Stat codes
            // not listed in the switch are ignored.
            for (FootTechStatBean.FootTechnology technology : statBean.getDataList()) {
                boolean isHome = technology.getTeamType() == 0;
                int statValue = technology.getStatValue();

                switch (technology.getStat()) {
                    case 3:
                        if (isHome) {
                            teamA.setYellowCard(statValue);
                        } else {
                            teamB.setYellowCard(statValue);
                        }
                        break;
                    case 5:
                        if (isHome) {
                            teamA.setTwoYellowRed(statValue);
                        } else {
                            teamB.setTwoYellowRed(statValue);
                        }
                        break;
                    case 4:
                        if (isHome) {
                            teamA.setRedCard(statValue);
                        } else {
                            teamB.setRedCard(statValue);
                        }
                        break;
                    // Code 0 writes over the score that was already set from scoreInfoBean, so
                    // when both are sent the stat list wins.
                    case 0:
                        if (isHome) {
                            teamA.setScore(statValue);
                        } else {
                            teamB.setScore(statValue);
                        }
                        break;
                    case 20:
                        if (isHome) {
                            teamA.setAttack(statValue);
                        } else {
                            teamB.setAttack(statValue);
                        }
                        break;
                    case 21:
                        if (isHome) {
                            teamA.setDangerousOffense(statValue);
                        } else {
                            teamB.setDangerousOffense(statValue);
                        }
                        break;
                    case 18:
                        if (isHome) {
                            teamA.setShooting(statValue);
                        } else {
                            teamB.setShooting(statValue);
                        }
                        break;
                    case 19:
                        if (isHome) {
                            teamA.setShepian(statValue);
                        } else {
                            teamB.setShepian(statValue);
                        }
                        break;
                    case 22:
                        if (isHome) {
                            teamA.setBallControlRate(statValue);
                        } else {
                            teamB.setBallControlRate(statValue);
                        }
                        break;
                    case 104:
                        if (isHome) {
                            teamA.setBallControl(statValue);
                        } else {
                            teamB.setBallControl(statValue);
                        }
                        break;
                    case 8:
                        if (isHome) {
                            teamA.setPenaltyMissed(statValue);
                        } else {
                            teamB.setPenaltyMissed(statValue);
                        }
                        break;
                    case 2:
                        if (isHome) {
                            teamA.setOwn(statValue);
                        } else {
                            teamB.setOwn(statValue);
                        }
                        break;
                    case 32:
                        if (isHome) {
                            teamA.setFoul(statValue);
                        } else {
                            teamB.setFoul(statValue);
                        }
                        break;
                    case 1:
                        if (isHome) {
                            teamA.setNormalPenalty(statValue);
                        } else {
                            teamB.setNormalPenalty(statValue);
                        }
                        break;
                    case 10:
                        if (isHome) {
                            teamA.setCornerKick(statValue);
                        } else {
                            teamB.setCornerKick(statValue);
                        }
                        break;

                }
            }

        }
        showScore();
    }

    /**
     * Both sport types use the same rule: actions are allowed only once the match status is no
     * longer 0. A null matchBean also blocks the action and shows the toast.
     */
    protected boolean actionAvailable() {
        boolean statusMatched = false;
        if (matchBean != null) {
            if (sportType == 0) {
                statusMatched = matchBean.getStatus() == 0 ? false : true;
            } else if (sportType == 1) {
                statusMatched = matchBean.getStatus() == 0 ? false : true;
            }
        }

        if (!statusMatched) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }

        return statusMatched;
    }

    /**
     * Returns true only when the colour is non-null and differs from the match's stored colour for
     * that side. The colour is saved to the team and to the push settings even when the result is
     * false or the colour is null.
     */
    public boolean setTeamColor(String color, boolean isAway) {
        boolean falg = true;
        if (isAway) {
            falg = color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            teamB.setClothesColor(color);
            pushSettingBean.setAwayClothesColor(color);
        } else {
            falg = color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            teamA.setClothesColor(color);
            pushSettingBean.setHomeClothesColor(color);
        }

        return falg;
    }

    public String getTeamColorStr(boolean isAway) {
        // Default colour values are 4 for away and 2 for home; they are used only when the team
        // has no colour set, either null or empty.
        int defaultLocalSaveColor = isAway ? 4 : 2;

        String defaultCurrentColor = TeamColor.I().getColorTextByValue(defaultLocalSaveColor);

        String colorStr = null;
        if (isAway) {
            colorStr = teamB.getClothesColor();
        } else {
            colorStr = teamA.getClothesColor();
        }

        if (!TextUtils.isEmpty(colorStr)) {
            return colorStr;
        } else {
            return defaultCurrentColor;
        }
    }

    private void initLogView() {
        findViewById(R.id.livepusher_btn_log).setVisibility(CommonAppConfig.showPushLogView ? View.VISIBLE : View.GONE);

        logView = findViewById(R.id.v_test);

        scrollLog = (ScrollView) logView.findViewById(R.id.scroll_log);

        LinearLayout  ll_container = (LinearLayout) logView.findViewById(R.id.ll_container);
        ll_container.setPadding(0, DP_16, 0, 0);
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLogView();
            }
        });
        // A long press on the log panel copies the current push URL to the clipboard, and it is
        // visible only when the log button is enabled in the config.
        ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ShareUtil.copyToClipboard(mContext, pushSettingBean.getPushUrl());
                showToast("当前推流地址已复制到剪贴板");
                return true;
            }
        });

        MethodBean.setMargin(logView, -1, -1, 0, 0, 0, 0, true);

        tvLogText = (TextView) logView.findViewById(R.id.tv_log_msg);
        tvLogText.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setTextViewSize_28(tvLogText);
        MethodBean.setMargin(tvLiveStatus = (TextView) findViewById(R.id.tv_live_status), DP_10, DP_56, DP_10, 0);
        MethodBean.setTextViewSize_28(tvLiveStatus);

    }

    private void toggleLogView() {
        if (logView == null) {
            return;
        }

        if (logView.getVisibility() == View.VISIBLE) {
            logView.setVisibility(View.GONE);
        } else {
            logView.setVisibility(View.VISIBLE);
            // When the panel is opened it scrolls to the end, so the newest appended line is what
            // shows.
            scrollLog.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Log lines are dropped until initLogView has found the text view; each entry is stamped with
     * the time and followed by a blank line.
     */
    private void setLogText(String logText) {
        if (tvLogText != null) {
            tvLogText.append(String.format("[%s] %s\n\n", TimeUtils.getDate(), logText));
        }
    }

}
