package com.vallerel.livepusher.camerapush.ui;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.CertifiUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.HomeAwayInfo;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonbean.UploadFootballLiveScoreBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.FootballPopControlView;
import com.vallerel.view.OnScoreChangedListener;
import com.yanzhenjie.permission.AndPermission;
import org.xutils.common.Callback;
import java.net.URI;
import java.net.URISyntaxException;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener
        , PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    //主客队信息
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();

    //比赛信息
    private MatchListDataBean matchBean = new MatchListDataBean();

    private boolean isMute = false;//是否禁麦

    private CheckedImageView btnMut;

    private ImageView ivStartStopIcon;

    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;

    private TextView tvShootIn;

    private TimerView timerView;


    private PushSettingBean pushSettingBean;

    //直播推流
    private CameraPush mLivePusher;//直播器

    //Fragment部分
    private PusherVideoQualityFragment mPusherVideoQualityFragment;


    private final Runnable updateWaterMarkRunnable;

    //**************事件相关*****************
    private FootballPopControlView popControlView;
    private EventFootBallBean eventFootBallBean;

    private Dialog dialog;

    private Dialog startLiveAlertDialog;

    private Dialog stopPushFailedDialog;


    private final View.OnClickListener mStandardBoardClickListener;

    private void setStandardScoreboardListener() {
        //设置点击之后切换球员
        ViewGroup llFirstLine = (ViewGroup) findViewById(R.id.ll_line1);
        setChildViewClickListener(llFirstLine);
        ViewGroup llSecondLine = (ViewGroup) findViewById(R.id.ll_line2);
        setChildViewClickListener(llSecondLine);
    }

    private void setChildViewClickListener(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(mStandardBoardClickListener);
            }
        }
    }

    /**
     * 提交比分信息
     *
     * @param status 比赛状态
     */
    public void uploadData(int status) {
        // The upload callback sees the match status as it is on arrival, not the status passed in
        // here. If the status changes while the request is in flight, the finish check uses the
        // newer value.
        NetworkFactory.saveFootScore(mContext, new Gson().toJson(getSaveScoreParam(status)),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        // A non-200 reply shows its message only when the message is non-empty.
                        // The method then carries on to the status check either way.
                        if (bean.getCode() != 200 && !TextUtils.isEmpty(bean.getMsg())) {
                            showToast(bean.getMsg());
                        }
                        // Only status 13 closes the screen after an upload succeeds; the outer
                        // check against 4 never changes that result, since 13 is not 4. The screen
                        // stays open even when the server returns a non-200 code.
                        if (matchBean.getStatus() != 4) {
                            if (matchBean.getStatus() == 13) {
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }

    /**
     * 计算当前时节已进行的秒数
     */
    private long computeSectionTime(int status) {
        long sectionTime = 0;
        // Statuses 1 and 2 both count from the first-half start, 3 from the second half, and 8 and
        // 9 from the two overtime periods. Any other status gives 0.
        switch (status) {
            case 1:
            case 2:
                // A start time of zero or less means that period has not begun. In that case the
                // result stays 0 rather than the full current timestamp.
                if (matchBean.getFirstHalfStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getFirstHalfStartTime();
                }
                break;
            case 3:
                if (matchBean.getSecondHalfStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getSecondHalfStartTime();
                }
                break;
            case 8:
                if (matchBean.getOverFirstStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getOverFirstStartTime();
                }
                break;
            case 9:
                if (matchBean.getOverSecondStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getOverSecondStartTime();
                }
                break;
        }
        // The start times and the current time are in milliseconds, so the gap is divided by 1000
        // to give whole seconds. For example, a gap of 125,400 ms gives 125.
        return sectionTime / 1000;
    }

    /**
     * Team A fills the home (H) side and team B the away (A) side. Swapping them would swap the
     * scores and colours sent to the server.
     */
    private UploadFootballLiveScoreBean getSaveScoreParam() {
        UploadFootballLiveScoreBean uploadFootballLiveScoreBean = new UploadFootballLiveScoreBean();
        uploadFootballLiveScoreBean.setStatus(matchBean.getStatus());
        uploadFootballLiveScoreBean.setMatchID(matchBean.getMatchID());

        //半场比分
        ScoreBean halfScore = new ScoreBean();
        halfScore.setH(teamA.getFirstHalfScore());
        halfScore.setA(teamB.getFirstHalfScore());
        uploadFootballLiveScoreBean.setScoreHalf(halfScore);

        //全场比分
        ScoreBean allScore = new ScoreBean();
        // The full-time score is the first half plus the second half, so 1+2 for the home side
        // uploads 3.
        allScore.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore());
        allScore.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore());
        uploadFootballLiveScoreBean.setScore(allScore);

        //有加时分数
        if (matchBean.hasOvertime()) {
            ScoreBean scoreAll = new ScoreBean();
            scoreAll.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore() + teamA.getOverTimeScore());
            scoreAll.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore() + teamB.getOverTimeScore());
            uploadFootballLiveScoreBean.setScoreAll(scoreAll);
        }

        //填充颜色
        HomeAwayInfo colorInfo = new HomeAwayInfo();
        colorInfo.setH(teamA.getClothesColor());
        colorInfo.setA(teamB.getClothesColor());
        uploadFootballLiveScoreBean.setColour(colorInfo);
        return uploadFootballLiveScoreBean;
    }

    /****************************************比赛开始*************************/

    /**
     * 检测是否存在推流地址
     */
    private void checkAndStartPush() {
        // With no push URL, a new one is requested first. A URL is cleared every time pushing
        // stops or the quality changes, so each new session asks for a fresh address.
        if (TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            requestPushUrl();
        } else {
            startPush();
        }
    }

    public void savePushSetting() {
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private void togglePush() {
        // Stopping resets the button to the start icon and halts the running animation. Starting
        // goes through the permission check instead of pushing directly.
        if (mLivePusher.isPushing()) {
            stopPush();
            pushSettingBean.setPushUrl(null);
            ivStartStopIcon.setImageDrawable(startIcon);
            if (stopIcon.isRunning()) {
                stopIcon.stop();
            }
        } else {
            checkPushPermissions(true);
        }
    }

    /**************************************麦克风静音**************************/
    private void handleMicrophoneButtonClick() {
        // Without the audio permission, the mute toggle is forced on and permission is requested
        // again. The pusher and the button always end up in the same state.
        if (AndPermission.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            isMute = !isMute;
        } else {
            isMute = true;
            checkPushPermissions(false);
        }
        mLivePusher.setMute(isMute);
        btnMut.setChecked(isMute);
    }


    private void stopPush() {
        showLoadingDialog("正在停止直播推流，请稍候...");
        // Watermark updates are removed before the pusher stops, so no scheduled refresh runs
        // against a stopped stream.
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        mLivePusher.stopPush();

        // The URL is cleared before the server answers. A retry from the failure dialog therefore
        // stops again without reusing the old address.
        pushSettingBean.setPushUrl(null);

        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext,
                String.valueOf(matchBean.getMatchID()), null, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoadingDialog();
                        setLogText(bean.getMsg());
                        // A non-200 reply counts as a failed close and offers a retry. A network
                        // failure uses a separate dialog.
                        if (bean.getCode() != 200) {
                            showStopPushFailedDialog();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        hideLoadingDialog();
                        setLogText(throwable.getMessage());
                        showCloseLiveFailedDialog();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {
                        // The loading dialog is also hidden in onWin and onFailed. Hiding it again
                        // here covers every path that finishes the request.
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }

    void showStopPushFailedDialog() {
        // Any earlier failure dialog is dismissed first, so repeated failures never stack dialogs.
        // Nothing new is shown once the activity is finishing.
        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        stopPushFailedDialog = new ReminderDialog(LiveFootballActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(getResources().getString(R.string.livepusher_close_live_failed_msg))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        stopPush();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        stopPushFailedDialog.show();
    }

    /**
     * 切换清晰度
     *
     * @param prePosition 上一个清晰度
     * @param type        当前清晰度
     */
    private void switchQuality(final int prePosition, final int type) {
        // To change quality, the live room is closed on the server first. Only after a 200 reply
        // is the local push stopped, the quality applied and a new push URL requested.
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext,
                String.valueOf(matchBean.getMatchID()), null, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        if (bean.getCode() == 200) {
                            mLivePusher.stopPush();
                            if (mLivePusher != null) {
                                mLivePusher.setQuality(false, type);
                            }
                            pushSettingBean.setPushUrl(null);
                            requestPushUrl();
                        } else {
                            showToast("清晰度切换失败");
                            // On failure, the quality list is set back to the previous index so
                            // the selection matches the quality still being pushed.
                            mPusherVideoQualityFragment.setQualityIndex(prePosition);
                        }
                    }


                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        showToast("清晰度切换失败");
                        mPusherVideoQualityFragment.setQualityIndex(prePosition);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }


    /**
     * WebView客户端
     */
    final class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }


        //如果不需要其他对点击链接事件的处理返回true，否则返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same WebView. The parsed URI is discarded,
            // so a malformed link is only logged and still loaded.
            if (url.startsWith("http")) {
                try {
                    URI uri = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                view.loadUrl(url);
                return false;
            } else if (url.startsWith("pptv")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("weixin://") || url.startsWith("taobao://")
                    || url.startsWith("alipays://")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                } catch (Exception e) {
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * 这个方法在网页开始加载的时候调用
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        /**
         * 这个方法在网页加载完毕的时候调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * 这个方法用于处理网页接收失败
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors are left to CertifiUtils, which gets the handler and the current page
            // URL. The default handler is never called here.
            CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
        }
    }


    /**
     * 展示事件控制面板
     */
    private void showPopControlPanel() {
        // The panel is created once and reused, but the team colours and the listener are set
        // again on every show, so they follow the current match.
        if (popControlView == null) {
            popControlView = new FootballPopControlView(mContext);
        }
        popControlView.setHomeColor(TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        popControlView.setAwayColor(TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));

        popControlView.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int value, boolean homeTeam) {
                // The panel closes on any choice. A value of 0 means no change, so nothing is
                // recorded or uploaded.
                popControlView.dismiss();
                if (value == 0) {
                    return;
                }
                TeamFootBallBean team = homeTeam ? teamA : teamB;
                // Status 11 passes 3 to the event score and every other status passes 2. A
                // negative value is taken as removing a goal.
                changeEventScore(team, homeTeam, matchBean.getStatus() == 11 ? 3 : 2, value < 0);
                computeScore(homeTeam, value < 0);
                showScore();//记分
                // Only a positive value creates a goal event, raises the team's shot count and
                // sends the event. A removal just updates and uploads the score.
                if (value > 0) {//进球
                    EventFootBallBean event = getEventFootBallBean(homeTeam);
                    eventFootBallBean = event;
                    event.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    event.setType(0);
                    // The event time is the timer's total elapsed time, cast to int.
                    event.setTime((int) timerView.getTotalTime());
                    event.setPlayerName("暂无");
                    // The team type is 0 for the home team and 1 for the away team.
                    event.setTeamType(homeTeam ? 0 : 1);
                    if (homeTeam) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    saveEventLocal(homeTeam, event);
                    addEvent2Server(event);
                }
                // The score is uploaded and the watermark refreshed after every nonzero change,
                // whether it adds or removes a goal.
                uploadData(matchBean.getStatus());
                showScore();
                updateWaterMark();
            }
        });
        new XPopup.Builder(mContext)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .offsetX(-style_2.DP_131)
                .atView(tvShootIn)
                .asCustom(popControlView)
                .show();
    }


    /**
     * 自动设置首发阵容后重新获取球员
     */
    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, String.valueOf(matchBean.getMatchID()),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        // The players are fetched again whether or not the automatic lineup
                        // succeeds, so the list loads even when the request fails.
                        getMatchPlayers();
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        getMatchPlayers();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }
                });
    }


    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean homePlayerBean, PlayerPatingBean awayPlayerBean, int patingId);
    }

    public interface TimeSelectCallback {
        void onSelect(int second);
    }

    public interface TimeRangeSelectCallback {
        void onSelect(int patingId, int min, int sec);
    }

    private void showStartLiveAlert() {
        // While the dialog is already showing, a second call returns early, so repeated prompts
        // never stack.
        if (startLiveAlertDialog != null && startLiveAlertDialog.isShowing()) {
            return;
        }
        startLiveAlertDialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        checkPushPermissions(true);
                    }
                });
        startLiveAlertDialog.show();
    }

    private boolean alertStartLive() {
        // These are the in-play statuses. The prompt to start a live stream appears only for one
        // of them, and only while the pusher exists and is not yet pushing.
        boolean isShow = matchBean.getStatus() == 1
                || matchBean.getStatus() == 2
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 11
                || matchBean.getStatus() == 16;
        isShow = isShow && (mLivePusher != null && !mLivePusher.isPushing());

        return isShow;
    }

    @Override
    public void onSendMessage(String msg) {

    }

    @Override
    public void onHomeOrientationChange(boolean isLandscape) {

    }

    @Override
    public void onHardwareAcceleration(boolean isEnable) {

    }

    @Override
    public void onAudioQualityChange(int position, int bitrate) {

    }
}
