/*
 * Runs the live video push screen for a round-based match while the operator keeps score on the
 * same screen. Two presenters do the work behind it: XqmNetPushPresenter controls the pusher,
 * preview, camera and quality, and MatchBadmintonPresenter owns the match data that getMatchData
 * returns. Both presenters call back into this activity through the LivePushView and RoundLiveView
 * methods, and those callbacks drive the dialogs and views. A WebCoverView renders the scoreboard
 * overlay as bitmaps, which are handed to the pusher as a watermark. The refresh of those bitmaps
 * runs only while pushing and is restarted after a delay. The bottom bar dispatches numeric item
 * ids to the camera, rotation, audio, score, point, quarter, statistics, share, layer and
 * other-platform dialogs.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch.badminton;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.meltavex.spotsview.SpotsView;
import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.USBCameraRemindDialog;
import com.vallerel.livepusher.ui.presenter.MatchBadmintonPresenter;
import com.vallerel.livepusher.ui.presenter.XqmNetPushPresenter;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.RoundLiveView;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.AudioSettingDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.presenter.LivePushView;
import com.vallerel.presenter.PushCallback;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.LiveBottomBarItemCreator;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.MySpotData;
import com.vallerel.scoreboard.RefreshRotateAnimator;
import com.vallerel.scoreboard.RoundMatchStateRollbackDetector;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.roundmatch.RoundMatchStateListProvider;
import com.vallerel.scoreboard.roundmatch.TeamInfoDialog;
import com.vallerel.scoreboard.roundmatch.badminton.BadmintonPopControlView;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.WatermarkUpdateRunner;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.OnScoreChangedListener;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebDialog;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;

import static co.vallerel.common.MethodBean.setMargin;
import static co.vallerel.common.MethodBean.setTextViewSize_24;
import static co.vallerel.common.MethodBean.setTextViewSize_26;
import static co.vallerel.common.MethodBean.setTextViewSize_28;
import static co.vallerel.common.MethodBean.setTextViewSize_30;
import static co.vallerel.common.MethodBean.setTextViewSize_50;

/**
 * The router path here is the same one launch builds, so both entry routes open this activity.
 * Every clickable view in the top bar and score bar sends its click to onClick, which matches on
 * the view id.
 */
@Route(path = "/vallerel/livepusher/liveBadmintonCloud")
public class LiveBadmintonActivity extends BaseActivity implements View.OnClickListener,
        PushVideoSettingDialog.OnVideoQualityChangeListener, LivePushView, RoundLiveView {

    /**
     * The score bar and zoom control are two of the four overlays that doViewAnimator fades out
     * when the bottom bar hides all controls; the other two are the top bar and the chat view.
     */
    private View scoreBarView, zoomControlView;
    /**
     * The pinch-zoom view and verticalSeekBar mirror each other's progress. A gesture sets the
     * seek bar, and the seek bar listener then pushes the zoom to the presenter.
     */
    private GestureZoomView gsView;
    private ImageView btnUpload;
    /**
     * The signal icon starts hidden and is shown only between onPushStart and onPushStop;
     * tvNetSpeed copies its visibility each time.
     */
    private ImageView ivSignal;
    private LiveChatView liveChatView;
    private XqmWebDialog webDialog;
    private TextView tvHomeScore, tvAwayScore;
    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    private PushVideoSettingDialog pushVideoSettingDialog;
    private VerticalSeekBar verticalSeekBar;
    private PushLayerConfigDialog layerConfigDialog;
    private TextView tvNameLeft, tvNameRight, tvLeftWinCount, tvRightWinCount, tvOnlineUser;
    private TextView ivLinkOff, tvPeriod, tvQuality;
    /**
     * This banner shows the network-busy tip. showNetTips fills and shows it; hideNetTips hides it
     * one second later.
     */
    private TextView tvNetSpeed, mTextNetBusyTips;
    private WebCoverView webCoverView;
    private VideoRotationDialog rotationDialog;
    private ImageView ivHomeCloth, ivAwayCloth, ivHomeMatchPoint, ivHomeRoundPoint,
            ivAwayMatchPoint, ivAwayRoundPoint, ivRefresh, ivRefreshFailed, ivUploadFailed;

    private AudioSettingDialog audioSettingDialog;
    private SelectTeamTypeDialog selectTeamTypeDialog;

    private EditScorePopDialog scoreControlDialog;
    /**
     * Holds the bottom bar's config, which other code queries for the hide-all, mute and
     * high-refresh flags. It stays null until initBottomOptionBar runs, which is why several
     * callers check it for null.
     */
    private LiveBottomBarViewHolder bottomBar;
    private View rootView, topBar;
    private CameraSelectionDialog cameraSelectionDialog;
    private MatchStateListDialog matchStateListDialog;
    private RoundMatchStateListProvider stateListProvider;

    private ColorSettingDialog colorSettingDialog;
    private ChatBlockListDialog chatBlockListDialog;

    private LinearLayout llAwayIndicator, llHomeIndicator;
    private ImageView ivExpand;
    /**
     * Created lazily on the first cover load and reused; ivRefresh stays disabled while it spins.
     */
    private RefreshRotateAnimator refreshAnimator;
    private ShareMatchHelper shareMatchHelper;

    /**
     * launch sends the match under the extra key "matchBean" and the push URL under "pushUrl".
     * After onCreate, most code reads the match through getMatchData, which returns the
     * presenter's copy. A few places still read this field directly: the presenter constructors,
     * the bottom bar item provider, the score dialog colours and the other-platform task.
     */
    public MatchListDataBean matchData;
    public String pushUrl;
    private ObjectAnimator uploadAnimation;
    /**
     * A single spot model is bound to both rows in initScoreBar, through getHomeSpots and
     * getAwaySpots. updateSpotsView clears and refills it, then notifies once.
     */
    private final MySpotData mSpotData;
    /**
     * Built on the first showPoorNetDialog call. Its buttons and text are fixed by whether the
     * push was running at that moment.
     */
    private Dialog poorNetworkDialog = null;

    private ReminderDialog singleDialog = null;
    /**
     * Zoom starts at 0.1 and togglePush returns it to 0.1 on stop. The int cast used for the seek
     * bar turns that into progress 0.
     */
    private float currentZoomValue = 0.1f;
    private float maxZoomValue = 0f;

    /**
     * watermarkLoadFailed records the result of the last cover load; showRefreshFailedIcon turns
     * it into the visibility of the small failed icon next to refresh.
     */
    private boolean watermarkLoadFailed, isMatchReset;
    private XqmNetPushPresenter mLivePresenter;
    private MatchBadmintonPresenter mMatchPresenter;
    /**
     * The permission request finishes asynchronously. This field carries the caller's wish to
     * start pushing into the grant callback, so it must be assigned before the request starts.
     */
    private boolean startPushOnCheckPermissions = false;
    /**
     * Set after the poor-network dialog is first shown. Nothing in this class clears it, so the
     * dialog appears at most once per activity instance.
     */
    private boolean hasPoorNetDialogShown = false;
    /**
     * The full live flow checks and requests camera and microphone together. The USB camera path
     * checks both but requests only the camera.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    private ClearMatchPresenter clearMatchPresenter;

    /**
     * Handed to the live presenter in initPresenters. When a push starts, it copies the new live
     * id into the chat view and the match presenter, then syncs the mute and pushing state on the
     * bottom bar.
     */
    private PushCallback pushCallback = new PushCallback() {
        @Override
        public void onPushStart() {
            liveChatView.setLiveRoomId(mLivePresenter.getLiveID());
            mMatchPresenter.setLiveID(mLivePresenter.getLiveID());
            bottomBar.audioMute(mLivePresenter.isPushMute());
            bottomBar.setPushing(true);
            // Restarts the watermark refresh, which updateWaterMark delays by one second and
            // re-checks before it starts.
            updateWaterMark();
            ivSignal.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
        }

        @Override
        public void onPushResumed() {
            // Waits 300 ms before asking updateWaterMark to restart the watermark. updateWaterMark
            // adds its own 1000 ms, so the refresh resumes about 1300 ms after the push does, and
            // only if pushing is still true.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webCoverView != null && mLivePresenter.isPushing()) {
                        updateWaterMark();
                    }
                }
            }, 300);
            // The pushing flag is read back from the presenter instead of assumed, so the bar
            // stays off if the push ended before resuming.
            if (bottomBar != null) {
                bottomBar.setPushing(mLivePresenter != null && mLivePresenter.isPushing());
            }
        }

        // While paused, the cover runner stops so no bitmaps are sent to a pusher that is not
        // sending.
        @Override
        public void onPushPaused() {
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }
        }

        // Reverses onPushStart: the runner stops, the bar shows not pushing, the signal and speed
        // views hide, and the statistics dialog, if it was ever opened, drops its numbers.
        @Override
        public void onPushStop() {
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }
            bottomBar.setPushing(false);
            ivSignal.setVisibility(View.GONE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            if (livePusherStatisticsDialog != null) {
                livePusherStatisticsDialog.reset();
            }
        }
    };

    /**
     * The caller receives the match back through onActivityResult with this requestCode, because
     * finish calls setResult before closing.
     */
    public static void launch(Activity activity, MatchListDataBean bean, String url, int requestCode) {
        ARouter.getInstance()
                .build("/vallerel/livepusher/liveBadmintonCloud")
                .withSerializable("matchBean", bean)
                .withString("pushUrl", url)
                .navigation(activity, requestCode);
    }

    /**
     * The spot model starts with a count of 0. initScoreBar later sets it to one empty spot before
     * the first bind.
     */
    public LiveBadmintonActivity() {
        mSpotData = new MySpotData(0);
    }

    /**
     * Marks ints that should hold a ShowPointType constant. It carries no list of values, so the
     * compiler accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface ShowPoint {
    }

    /**
     * MATCH selects the match-point icons and QUARTER the round-point icons. showPointIcon leaves
     * every icon untouched for UNKNOWN or any other value.
     */
    public static class ShowPointType {
        public static final int UNKNOWN = 0;
        public static final int MATCH = 1;
        public static final int QUARTER = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the null check below, which depends on the extras filling
        // matchData.
        ARouter.getInstance().inject(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_badminton);
        rootView = findViewById(R.id.rootView);

        keepScreenLongLight(true);//保持常亮

        // With no match data the screen cannot be built, so it shows a toast and closes. finish
        // and setResult both check for null presenters, so at this point no result is set and no
        // live room is closed.
        if (matchData == null) {
            showToast("出错了！比赛数据为空，请刷新列表后重试。");
            finish();
            return;
        }

        shareMatchHelper = new ShareMatchHelper();

        // Order matters here. The presenters must exist before initView, because initTopBar reads
        // the current quality and initWebCover reads the pushing state. Views must exist before
        // updateUI fills them. The pusher is initialised on rootView before the overlays are
        // configured.
        initPushDialogs();
        initPresenters();
        mLivePresenter.initPusher((ViewGroup) rootView);
        mLivePresenter.getFuncFeeOrderAndExpireInfo();
        initView();
        // Fills the views with the match as it came in, before the server load returns fresher
        // data.
        updateUI(getMatchData());
        mMatchPresenter.loadMatchInfo();
        // Passing false opens the camera preview only; pushing starts later from the start-live
        // alert or the push button.
        checkPushPermissions(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can return after a dialog or the system bars take it. The immersive sticky flags
        // are re-applied each time so the navigation bar stays hidden.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sending watermark bitmaps while the screen is in the background; onPushResumed or
        // updateWaterMark restarts them.
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    /**
     * While pushing, closing is left to closeLiveRoomAndExit and the activity stays open.
     * showExitCloseLiveFailed handles the failure case. When not pushing, the result is set first
     * so the caller gets the latest match state.
     */
    @Override
    public void finish() {
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
        if (mLivePresenter != null && mLivePresenter.isPushing()) {
            mLivePresenter.closeLiveRoomAndExit();
        } else {
            setResult();
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webDialog != null) {
            webDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (liveChatView != null) {
            liveChatView.destroy();
        }
        if (thirdLiveStateDialog != null) {
            thirdLiveStateDialog.dismiss();
        }

        super.onDestroy();

        this.pushCallback = null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id. Some branches accept both a view id and its ViewStub
        // id, because the inflated view may carry either.
        final int id = v.getId();
        if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_match_state) {
            popQuarter();
        } else if (id == R.id.iv_expand) {
            // Toggles the score bar and swaps the arrow icon to point the way it will move next.
            if (scoreBarView.getVisibility() == View.VISIBLE) {
                scoreBarView.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
            } else {
                scoreBarView.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
            }
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        } else if (id == R.id.tv_home_score || id == R.id.tv_away_score || id == R.id.tv_separator) {

            WebConfig config = new WebConfig.Builder()
                    .navLock(true)
                    .pushClientPreview(true)
                    .assistantNotChat(true)
                    .showToolBar(false)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get().getH5MatchDetailUrl(getMatchData().getMatchID(), getMatchData().getSportType()))
                    .build();

            if (webDialog != null) {
                webDialog.dismiss();
            }
            webDialog = new XqmWebDialog(mContext, true)
                    .setWebConfig(config)
                    .setForceLoad(true);
            webDialog.show();
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            // Reloads the overlay page and spins the icon for 1.5 s as feedback.
            loadWebCover();
            ivRefresh.animate()
                    .rotationBy(360f)
                    .rotationBy(360f)
                    .setDuration(1500)
                    .start();
        } else if (id == R.id.iv_home_clothes) {
            // Team 1 is the home side and team 2 the away side, as in changeTeamClothColor.
            changeTeamClothColor(1);
        } else if (id == R.id.iv_away_clothes) {
            changeTeamClothColor(2);
        } else if (id == R.id.btn_upload) {
            // Blinks the upload button between alpha 1 and 0.4, 800 ms per pass. With repeat count
            // 3 in reverse mode it runs 4 passes (3.2 s) and ends back at alpha 1. Any earlier
            // blink is cancelled so two animators never fight over alpha.
            if (uploadAnimation != null) {
                uploadAnimation.cancel();
            }
            uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
            uploadAnimation.setRepeatMode(ValueAnimator.REVERSE);
            uploadAnimation.setDuration(800);
            uploadAnimation.setRepeatCount(3);
            uploadAnimation.start();

            // Resends commands that failed, then posts the match info with its current status.
            mMatchPresenter.retryFailedCommand();
            mMatchPresenter.updateMatchInfo(getMatchData().getStatus());
        }
    }

    /**
     * After the interface default runs, the cover runner also stops, so no new watermark bitmaps
     * are produced.
     */
    @Override
    public void pauseWatermark() {
        LivePushView.super.pauseWatermark();
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    @Override
    public void onVideoQualityChanged(LiveVideoQuality newQuality, int fps, int bitrate, float exposure) {
        // The dialog closes before the switch, so the new fps, bitrate, quality and exposure go to
        // the presenter together.
        pushVideoSettingDialog.dismiss();
        mLivePresenter.switchQuality(fps, bitrate, newQuality, exposure);
    }

    @Override
    public void updateNetSpeed(SpannableStringBuilder spanned, int signalIconResource) {
        tvNetSpeed.setText(spanned);
        ivSignal.setImageResource(signalIconResource);
    }

    @Override
    public void updateBatteryInfo(SpannableStringBuilder spanned) {
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateTemperature(spanned);
        }
    }

    /**
     * The presenter reports the settings now in effect. They are copied into the quality label and
     * the settings dialog. If the dialog is missing it is rebuilt with the same listeners as
     * initPushDialogs; if it exists, any open copy is closed first.
     */
    @Override
    public void updatePushSetting(int fps, int bitrate, LiveVideoQuality quality, float exposure) {
        if (tvQuality != null) {
            tvQuality.setText(quality.qualityName);
        }
        if (pushVideoSettingDialog == null) {
            pushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            pushVideoSettingDialog.setOnVideoQualityChangeListener(this);
            pushVideoSettingDialog.setOnBrightnessUpdateListener(new PushVideoSettingDialog.OnBrightnessUpdateListener() {
                @Override
                public void onBrightNessUpdated(float exposure) {
                    if (mLivePresenter != null) {
                        mLivePresenter.setPushVideoBrightness(exposure);
                    }
                }
            });
        } else {
            pushVideoSettingDialog.dismiss();
        }
        pushVideoSettingDialog.setFps(fps);
        pushVideoSettingDialog.setBitrate(bitrate);
        pushVideoSettingDialog.setQuality(quality);
        pushVideoSettingDialog.setExposure(exposure);
    }

    @Override
    public void setZoomView(float currentZoomValue, float maxZoomValue) {
        this.maxZoomValue = maxZoomValue;
        this.currentZoomValue = currentZoomValue;
        verticalSeekBar.setMax((int) this.maxZoomValue);
        verticalSeekBar.setProgress((int) this.currentZoomValue);
        gsView.setMax(this.maxZoomValue);
        gsView.setProgress(this.currentZoomValue);
    }

    @Override
    public void showErrorDialog(String string) {
        singleDialog().setTitle(getResources().getString(R.string.res_oops))
                .setContent(string)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener((dialog) -> {
                    dialog.dismiss();
                    mLivePresenter.stopPush();
                }).show();
    }

    @Override
    public void showCameraOpenFailedDialog() {
        singleDialog().cancelable(false).outsideCancelable(false)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        mLivePresenter.restartPreview();
                    }
                })
                .show();
    }

    @Override
    public void showLiveConflictRemindDialog() {
        ReminderDialog dialog = ReminderDialog.of(mContext)
                .setTitle("提示").setContent("您的设备正在其他地方直播")
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        UserDataManager.getInstance().clearUserData();
                        CommonAppConfig.clearUserInfo();
                        Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LiveBadmintonActivity.this.finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showRetryDialog(String msg) {
        OnPositiveClickListener listener = dialog -> {
            dialog.dismiss();
            mLivePresenter.retryPush();
        };
        showRetryDialog(getResources().getString(R.string.res_oops), msg, listener, null);
    }

    @Override
    public void showPoorNetDialog(int netLevel) {
        if (hasPoorNetDialogShown || hideAll) {
            return;
        }
        if (poorNetworkDialog == null) {
            if (mLivePresenter.isPushing()) {
                poorNetworkDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_poor_network_state))
                        .setContent(getResources().getString(R.string.res_poor_net_remind))
                        .setShowNegativeButton(false)
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                LiveVideoQuality recommend = mLivePresenter.getRecommendQuality(netLevel);
                final String qualityString = recommend.qualityName;
                poorNetworkDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_poor_network_state))
                        .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityString))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // Only the quality changes. The dialog's current fps, bitrate and
                                // brightness go through onVideoQualityChanged unchanged, which
                                // also dismisses the settings dialog.
                                pushVideoSettingDialog.setQuality(recommend);
                                onVideoQualityChanged(recommend, pushVideoSettingDialog.getFps(),
                                        pushVideoSettingDialog.getBitrate(), pushVideoSettingDialog.getBrightness());
                            }
                        });
            }
        }
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    @Override
    public void showPushUrlFailedDialog(String string) {
        showRetryDialog(
                getResources().getString(R.string.livepusher_failed_open_live), string,
                dialog -> {
                    dialog.dismiss();
                    mLivePresenter.checkAndStartPush();
                },
                dialog -> {
                    dialog.dismiss();
                    mLivePresenter.startPushPreview();
                }
        );
    }

    @Override
    public void showExitCloseLiveFailed(String string) {
        singleDialog()
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(string)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    mLivePresenter.closeLiveRoomAndExit();
                })
                .setShowNeutralButton(true).setNeutralButtonText("直接退出")
                .setOnNeutralClickListener(dialog -> {
                    dialog.dismiss();
                    finish();
                }).show();
    }

    @Override
    public void showNetTips(String tips, int color, long delayMillis) {
        if (mTextNetBusyTips.isShown()) {
            return;
        }
        mTextNetBusyTips.setBackgroundColor(color);
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        if (delayMillis > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetTips();
                }
            }, delayMillis);
        }
    }

    @Override
    public void showStartPushReminder(String userNickName, String liveTitle) {
        // A non-empty title is wrapped in quotes with surrounding spaces before it goes into the
        // format string; an empty one is passed as is.
        if (!TextUtils.isEmpty(liveTitle)) {
            liveTitle = " “" + liveTitle + "” ";
        }
        singleDialog()
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, userNickName, liveTitle))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        mLivePresenter.actionStartPush();
                    }
                })
                .show();
    }

    @Override
    public void showStopPushFailedDialog(String message) {
        showRetryDialog(getResources().getString(R.string.livepusher_close_live_failed), message, dialog -> {
            dialog.dismiss();
            mLivePresenter.stopPush();
        }, null);
    }

    @Override
    public void showUSBDetachedReminder(String message) {
        singleDialog().setTitle("USB摄像机已拔出")
                .setContent(message)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }

    @Override
    public void hideNetTips() {
        if (mTextNetBusyTips != null) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    @Override
    public void hidePoorNetDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    @Override
    public void updateStatistics(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        // The statistics dialog only gets numbers after it has been opened once, because it is
        // created lazily.
        LivePushView.super.updateStatistics(statistics);
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateStatistics(statistics);
        }
    }

    @Override
    public void hideBatteryInfo() {
        //do nothing
    }

    @Override
    public String getLiveTitle() {
        if (mMatchPresenter.matchData() == null) return "";
        return String.format("%s VS %s",
                mMatchPresenter.matchData().getHomeTeamName() == null ? "" : mMatchPresenter.matchData().getHomeTeamName(),
                mMatchPresenter.matchData().getAwayTeamName() == null ? "" : mMatchPresenter.matchData().getAwayTeamName());
    }

    @Override
    public void showWSLinkOff(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;
        if (ivLinkOff != null) {
            ivLinkOff.setEnabled(show);
            ivLinkOff.setText(R.string.livepusher_lose_connection);
            ivLinkOff.setVisibility(visibility);
        }
    }

    @Override
    public void showFailedUploadIcon(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(visibility);
        }
    }

    @Override
    public void showPointIcon(@ShowPoint int type, int team) {
        ImageView ivPointIcon = null;
        if (type == ShowPointType.MATCH) {
            ivHomeMatchPoint.setVisibility(View.GONE);
            ivAwayMatchPoint.setVisibility(View.GONE);
            if (team == 1) {
                ivPointIcon = ivHomeMatchPoint;
            } else if (team == 2) {
                ivPointIcon = ivAwayMatchPoint;
            }
        } else if (type == ShowPointType.QUARTER) {
            ivHomeRoundPoint.setVisibility(View.GONE);
            ivAwayRoundPoint.setVisibility(View.GONE);
            if (team == 1) {
                ivPointIcon = ivHomeRoundPoint;
            } else if (team == 2) {
                ivPointIcon = ivAwayRoundPoint;
            }
        }

        if (ivPointIcon != null) {
            ivPointIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckStartLiveAlert() {
        if (bottomBar != null && bottomBar.config().isHideAll()) {
            return;
        }
        int status = mMatchPresenter.matchData().getStatus();
        if (mLivePresenter.isPushing() || (status != 1 && status != 3)) {
            return;
        }

        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        checkPushPermissions(true);
                    }
                }).show();
    }

    @Override
    public void setWaterMarkCurrentTime(long serverTimeMills) {
        if (webCoverView != null) {
            webCoverView.setCurrentTime(serverTimeMills);
        }
    }

    @Override
    public void updateUI(MatchListDataBean data) {
        tvNameLeft.setText(data.getHomeTeamName());
        tvNameRight.setText(data.getAwayTeamName());
        TeamColor.ColorProvider homeTeamClothes = TeamColor.ofHome(data.getHomeClothesColor());
        TeamColor.ColorProvider awayTeamCLothes = TeamColor.ofAway(data.getAwayClothesColor());
        data.setHomeClothesColor(homeTeamClothes.colorDef());
        data.setAwayClothesColor(awayTeamCLothes.colorDef());
        ivHomeCloth.setImageResource(homeTeamClothes.icon());
        ivAwayCloth.setImageResource(awayTeamCLothes.icon());
        // Large numbers are the current round's points; the smaller counts are rounds won in the
        // match.
        tvHomeScore.setText(String.valueOf(data.getQuarterHomeScore()));
        tvAwayScore.setText(String.valueOf(data.getQuarterAwayScore()));
        tvLeftWinCount.setText(String.valueOf(data.getHomeScoreAll()));
        tvRightWinCount.setText(String.valueOf(data.getAwayScoreAll()));

        if (tvPeriod != null) {
            tvPeriod.setText(MatchState.RoundedMatch.getName(data.getStatus(), data.getQuarter()));
        }

        // The point icons follow the presenter's view of which team holds round or match point, so
        // they refresh along with the scores.
        showPointIcon(ShowPointType.QUARTER, mMatchPresenter.getPointTeam(ShowPointType.QUARTER));
        showPointIcon(ShowPointType.MATCH, mMatchPresenter.getPointTeam(ShowPointType.MATCH));
        updateSpotsView(data.getQuarterScores());
    }

    @Override
    public void updateSpotsView(List<TMatchQuarterScoreModel> quarters) {
        mSpotData.clear();
        if (getMatchData().getQuarterScores() == null || getMatchData().getQuarterScores().isEmpty()) {
            if (getMatchData().getStatus() == 1
                    || getMatchData().getStatus() == 3) {
                mSpotData.setCount(1);
                llHomeIndicator.setVisibility(View.VISIBLE);
                llAwayIndicator.setVisibility(View.VISIBLE);
            } else {
                llHomeIndicator.setVisibility(View.GONE);
                llAwayIndicator.setVisibility(View.GONE);
            }
        } else {
            llHomeIndicator.setVisibility(View.VISIBLE);
            llAwayIndicator.setVisibility(View.VISIBLE);
            // Sorts the given list in place by ascending quarter ID. For example, quarters 2 and 1
            // (quarter 1 won by away, quarter 2 with winner "0") become spots 2 then 0.
            Collections.sort(quarters, (o1, o2) -> {
                if (o1 == null && o2 == null) return 0;
                if (o1 == null) return 1;
                if (o2 == null) return 0;
                return o1.getQuarterID() - o2.getQuarterID();
            });
            for (TMatchQuarterScoreModel quarter : quarters) {
                // A winner ID that is empty or the literal "0" counts as no winner.
                if (!StringUtil.isEmpty(quarter.getWinOutTeamID()) && !StringUtil.equaled("0", quarter.getWinOutTeamID())) {
                    int wo = 0;
                    if (StringUtil.equaled(quarter.getWinOutTeamID(), getMatchData().getHomeTeamID())) {
                        wo = 1;
                    } else if (StringUtil.equaled(quarter.getWinOutTeamID(), getMatchData().getAwayTeamID())) {
                        wo = 2;
                    }
                    mSpotData.addSpot(wo);
                } else {
                    mSpotData.addSpot(0);
                }
            }
        }
        // Views are notified once after all spots are added, not after each spot.
        mSpotData.notifyDataUpdate();
    }

    private void initPresenters() {
        // The live presenter gets the match id, the live program id (null when there is no
        // program), the program, and the sport type. It gets the push callback and registers its
        // broadcast receiver against this activity. The match presenter gets the same match bean.
        PushSettingBean setting = (PushSettingBean) getIntent().getSerializableExtra("pushSettings");
        mLivePresenter = new XqmNetPushPresenter(this, this, matchData.getMatchID(),
                matchData, matchData.getLiveProgram() == null ? null : matchData.getLiveProgram().getId(),
                matchData.getLiveProgram(), matchData.getSportType(), mContext);
        mLivePresenter.setPushCallback(pushCallback);
        mLivePresenter.registerBroadcastReceiver(this);
        mMatchPresenter = new MatchBadmintonPresenter(this, this, matchData);
    }

    private void initView() {
        // verticalSeekBar is assigned later, in initZoomView. The gesture listener only uses it
        // when a gesture fires, after all init steps have finished.
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);
        gsView = findViewById(R.id.gs_view);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(progress -> {
            currentZoomValue = progress;
            verticalSeekBar.setProgress((int) progress);
        });

        gsView.setOnClickListener(v -> {
            // Tapping the preview while every control is hidden asks the bottom bar to show them
            // again with auto-hide.
            if (bottomBar != null && bottomBar.config().isHideAll()) {
                bottomBar.showAutoHide();
            }
        });

        initTopBar();
        initScoreBar();
        initWebCover();
        initBottomOptionBar();
        initZoomView();
        initChatView();
    }

    private void initTopBar() {
        // The top padding includes the status bar height, so the controls sit below the status bar
        // when the layout extends under it.
        topBar = findViewById(R.id.layout_top_bar);
        topBar.setBackgroundColor(Color.parseColor("#88141414"));

        topBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);

        TextView btnExit = topBar.findViewById(R.id.btn_exit);
        btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnExit.setCompoundDrawablePadding(DP_6);
        setTextViewSize_28(btnExit);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, DP_15, DP_15);
        }
        btnExit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btnExit.setOnClickListener(this);

        // Each ViewStub is inflated once. The returned view replaces the stub and is kept in a
        // field; the stub variable is then reused for the next stub.
        ViewStub stub = topBar.findViewById(R.id.stub_quality);
        tvQuality = (TextView) stub.inflate();
        setMargin(tvQuality, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28, DP_12, 0, 0, 0, true);
        setTextViewSize_30(tvQuality);
        stub.setPadding(DP_11, DP_4, DP_11, DP_4);
        tvQuality.setOnClickListener(this);
        // Needs mLivePresenter, which is why initPresenters runs before initView.
        tvQuality.setText(mLivePresenter.getCurrentQuality().qualityName);

        stub = topBar.findViewById(R.id.stub_signal);
        ivSignal = (ImageView) stub.inflate();
        ivSignal.setVisibility(View.GONE);
        setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);

        stub = topBar.findViewById(R.id.stub_speed);
        tvNetSpeed = (TextView) stub.inflate();
        tvNetSpeed.setVisibility(View.GONE);
        setTextViewSize_28(tvNetSpeed);
        setMargin(tvNetSpeed, DP_34, 0, 0, 0);

        stub = topBar.findViewById(R.id.stub_refresh);
        LinearLayout llRefresh = (LinearLayout) stub.inflate();
        setMargin(llRefresh, LayoutParams.WRAP_CONTENT, DP_20, 0, 0, DP_20, 0, true);

        // The failed icon shares an id with the one in the top bar, so it is found inside the
        // refresh layout to get the right view.
        ivRefreshFailed = llRefresh.findViewById(R.id.iv_upload_failed);
        setMargin(ivRefreshFailed, DP_14, DP_14, 0, 0, DP_6, 0, true);
        ivRefreshFailed.setVisibility(View.GONE);

        ivRefresh = llRefresh.findViewById(R.id.iv_refresh);
        setMargin(ivRefresh, DP_20, DP_20, 0, 0, 0, 0, true);
        // The click is set on the whole refresh layout. onClick accepts the stub id for this case
        // as well as the icon's own id.
        llRefresh.setOnClickListener(this);

        tvPeriod = topBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        setTextViewSize_30(tvPeriod);
        // This first text comes from the basketball status name. updateUI replaces it with the
        // round-match name as soon as it runs.
        tvPeriod.setText(getMatchData().getBasketStatusName());
        tvPeriod.setOnClickListener(this);

        // Round matches here have no running clock, so the shared timer view is hidden.
        TimerView timerView = topBar.findViewById(R.id.timer_view);
        timerView.setVisibility(View.GONE);

        ivLinkOff = topBar.findViewById(R.id.iv_link_off);
        setTextViewSize_24(ivLinkOff);
        Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        if (drawable2 != null) {
            drawable2.setBounds(0, 0, DP_12, DP_12);
        }
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(this);

        ivUploadFailed = topBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_2, 0, true);
        btnUpload = topBar.findViewById(R.id.btn_upload);
        setMargin(btnUpload, DP_20, DP_20, 0, 0,
                DP_16 + DP_20 + DP_16, 0, true);
        btnUpload.setOnClickListener(this);

        ivExpand = topBar.findViewById(R.id.iv_expand);
        ivExpand.setVisibility(View.VISIBLE);
        ivExpand.setOnClickListener(this);

        tvOnlineUser = topBar.findViewById(R.id.tv_online_user);
        setMargin(tvOnlineUser, 0, 0, DP_16, 0);
        setTextViewSize_30(tvOnlineUser);
        tvOnlineUser.setCompoundDrawablePadding(DP_4);
        Drawable onlineUserIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
        onlineUserIcon.setBounds(0, 0, DP_18, DP_14);
        tvOnlineUser.setCompoundDrawables(onlineUserIcon, null, null, null);
        tvOnlineUser.setVisibility(View.VISIBLE);
    }

    private void initScoreBar() {
        // The two team panels inflate the same layout and are then mirrored. The home panel aligns
        // its content to the end with point icons on the start side, and the away panel does the
        // reverse.
        ViewStub stub = findViewById(R.id.stub_score_bar);
        stub.setLayoutResource(R.layout.res_layout_scoreboard_badminton_scorebar);
        scoreBarView = stub.inflate();
        scoreBarView.setBackgroundColor(Color.parseColor("#91141414"));
        scoreBarView.setPadding(DP_10, DP_11, DP_10, DP_11);
        tvHomeScore = scoreBarView.findViewById(R.id.tv_home_score);
        setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(this);
        TextView tvSeparator = scoreBarView.findViewById(R.id.tv_separator);
        setTextViewSize_50(tvSeparator);
        tvSeparator.setPadding(DP_8, 0, DP_8, 0);
        tvSeparator.setOnClickListener(this);
        tvAwayScore = scoreBarView.findViewById(R.id.tv_away_score);
        setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(this);

        ivHomeCloth = scoreBarView.findViewById(R.id.iv_home_clothes);
        setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = scoreBarView.findViewById(R.id.iv_away_clothes);
        setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        stub = findViewById(R.id.stub_team_info_left);
        stub.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View homeTeamInfo = stub.inflate();
        setMargin(homeTeamInfo, 0, LayoutParams.WRAP_CONTENT,
                DP_12, 0, DP_12, 0, true);
        LinearLayout llContent = homeTeamInfo.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) llContent.getLayoutParams();
        if (flp != null) {
            flp.leftMargin = DP_56;
            flp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }

        //添加赛点图标
        LinearLayout llPointIcon = homeTeamInfo.findViewById(R.id.ll_point_icon);
        // The point icon row is pinned to the outer edge of the home panel. Match point is added
        // before round point, so the match icon sits outermost, matching the away side's reversed
        // order.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        llPointIcon.setLayoutParams(lp);
        llPointIcon.setGravity(Gravity.CENTER);
        ivHomeMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivHomeRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        llPointIcon.addView(ivHomeMatchPoint);
        llPointIcon.addView(ivHomeRoundPoint);
        setMargin(ivHomeMatchPoint, 0, 0, DP_12, 0);

        llContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvNameLeft = homeTeamInfo.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams llpname = (LinearLayout.LayoutParams) tvNameLeft.getLayoutParams();
        llpname.gravity = Gravity.END;
        tvNameLeft.setLayoutParams(llpname);
        setTextViewSize_30(tvNameLeft);

        llHomeIndicator = homeTeamInfo.findViewById(R.id.ll_indicator);
        // Moving the first child to the end mirrors the home indicator row, so the spots sit next
        // to the centre, opposite the away row.
        View bar = llHomeIndicator.getChildAt(0);
        llHomeIndicator.removeViewAt(0);
        llHomeIndicator.addView(bar); //把第一个子视图移到最后
        llHomeIndicator.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        SpotsView svSpotView = homeTeamInfo.findViewById(R.id.sv_indicator);
        setMargin(svSpotView, 0, 0, DP_12, 0);
        svSpotView.setSpacing(DP_9);
        svSpotView.setSpotSize(DP_9);
        svSpotView.setSpotStrokeSize(DP_0_5);
        // The home spots use gravity RIGHT and the away spots gravity LEFT, so the two rows fill from
        // opposite ends.
        svSpotView.setGravity(SpotsView.Gravity.RIGHT);

        tvLeftWinCount = homeTeamInfo.findViewById(R.id.tv_win_count);
        setTextViewSize_26(tvLeftWinCount);
        //右侧
        stub = findViewById(R.id.stub_team_info_right);
        stub.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View awayTeamInfo = stub.inflate();
        setMargin(awayTeamInfo, 0, LayoutParams.WRAP_CONTENT,
                DP_12, 0, DP_12, 0, true);

        //添加赛点图标
        LinearLayout llAwayPointIcon = awayTeamInfo.findViewById(R.id.ll_point_icon);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        llAwayPointIcon.setLayoutParams(lp);
        llAwayPointIcon.setGravity(Gravity.CENTER_VERTICAL);
        ivAwayMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivAwayRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        llAwayPointIcon.addView(ivAwayRoundPoint);  //两行代码一定要这样写（先局点，后赛点）
        llAwayPointIcon.addView(ivAwayMatchPoint);
        setMargin(ivAwayMatchPoint, DP_12, 0, 0, 0);

        LinearLayout llAwayContent = awayTeamInfo.findViewById(R.id.ll_content);
        flp = (FrameLayout.LayoutParams) llAwayContent.getLayoutParams();
        if (flp != null) {
            flp.rightMargin = DP_56;
            flp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        llAwayContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tvNameRight = awayTeamInfo.findViewById(R.id.tv_team_name);
        llpname = (LinearLayout.LayoutParams) tvNameRight.getLayoutParams();
        llpname.gravity = Gravity.START;
        tvNameRight.setLayoutParams(llpname);
        setTextViewSize_30(tvNameRight);

        llAwayIndicator = awayTeamInfo.findViewById(R.id.ll_indicator);
        llAwayIndicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        SpotsView svAwaySpotView = awayTeamInfo.findViewById(R.id.sv_indicator);
        setMargin(svAwaySpotView, DP_12, 0, 0, 0);
        svAwaySpotView.setSpacing(DP_9);
        svAwaySpotView.setSpotSize(DP_9);
        svAwaySpotView.setSpotStrokeSize(DP_0_5);
        svAwaySpotView.setGravity(SpotsView.Gravity.LEFT);

        tvRightWinCount = awayTeamInfo.findViewById(R.id.tv_win_count);
        setTextViewSize_26(tvRightWinCount);

        // Starts with one empty spot per row so the indicators have content before match data
        // arrives. Both views are bound to the same model, which updateSpotsView refills later.
        mSpotData.clear();
        mSpotData.setCount(1);
        svSpotView.bindData(mSpotData.getHomeSpots());
        svAwaySpotView.bindData(mSpotData.getAwaySpots());
    }

    private ImageView getPointIcon(int res) {
        // Builds an 18 dp icon that starts hidden; showPointIcon alone decides when it appears.
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new ViewGroup.MarginLayoutParams(DP_18, DP_18));
        iv.setImageResource(res);
        iv.setVisibility(View.GONE);
        return iv;
    }

    private void startRefreshAnimator() {
        // The button is disabled while the spinner runs, so a second tap cannot start another load
        // until cancelRefreshAnimator enables it again.
        ivRefresh.setEnabled(false);
        if (refreshAnimator == null) {
            refreshAnimator = new RefreshRotateAnimator(ivRefresh, this);
        }
        refreshAnimator.start();
    }

    private void cancelRefreshAnimator() {
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        ivRefresh.setEnabled(true);
    }

    private void initWebCover() {
        // bottomBar is still null here, because initBottomOptionBar runs after this. The starting
        // delay is therefore getRate(false). Bottom bar item 19 and a camera switch later apply
        // the bar's high-refresh setting.
        webCoverView = findViewById(R.id.web_cover);
        webCoverView.setVisibility(View.VISIBLE);
        webCoverView
                .setWebCoverID(getMatchData().getMatchID())
                .setSportType(getMatchData().getSportType())
                .setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar != null && bottomBar.config().isHighRefreshMode()));
        // Each bitmap the runner renders becomes the pusher's watermark.
        webCoverView.setWebCoverUpdateCallback(new WatermarkUpdateRunner.OnTaskExecutingListener() {
            @Override
            public void onTaskExecuted(Bitmap bitmap) {
                mLivePresenter.setWaterMark(bitmap);
            }
        });
        webCoverView.setWebCoverLoadingListener(new WebCoverView.WebCoverLoadingListener() {
            @Override
            public void onWebCoverLoadStart() {
                // Each load start or end drives the spinner. A failure also shows the reminder
                // dialog and the failed icon; a success clears the icon.
                startRefreshAnimator();
            }

            @Override
            public void onWebCoverLoaded() {
                cancelRefreshAnimator();
                watermarkLoadFailed = false;
                showRefreshFailedIcon();
            }

            @Override
            public void onWebCoverLoadFailed(WebView mWebCover, Throwable ex) {
                cancelRefreshAnimator();
                showWebCoverRemind();
                watermarkLoadFailed = true;
                showRefreshFailedIcon();
            }
        });

        // The first load runs during setup. The runner is started only if a push is already
        // active; otherwise onPushStart starts it through updateWaterMark.
        loadWebCover();

        if (mLivePresenter.isPushing()) {
            webCoverView.startWebCoverRunner();
        }
    }

    private void initBottomOptionBar() {
        ViewStub stub = findViewById(R.id.stub_bottom_control);
        // The bar starts from the presenter's mute and pushing state, with the nice-time option
        // turned off.
        LiveBottomBarViewHolder.Config config = new LiveBottomBarViewHolder.Config();
        config.setAudioMute(mLivePresenter.isPushMute());
        config.setEnableNiceTime(false);
        config.setPushing(mLivePresenter.isPushing());
        bottomBar = new LiveBottomBarViewHolder(stub, config, mContext);

        // Items come from the shared round-match set for this sport type.
        bottomBar.setItemProvider((itemGroupId, config1) -> LiveBottomBarItemCreator.createForRoundMatch(itemGroupId, matchData.getSportType()));
        // The push button toggles using the presenter's pushing state, not the flag the bar passes
        // in.
        bottomBar.setOnPushButtonClickListener(isPusherRunning -> {
            togglePush();
        });
        bottomBar.setOnButtonVisibilityChangeListener(new LiveBottomBarViewHolder.OnButtonVisibilityChangListener() {
            // The UI flags are captured when the listener is created, so showing the controls
            // again restores them.
            final int originUIVisibility = rootView.getSystemUiVisibility();

            @Override
            public void onButtonVisibilityChanged(boolean hideAll) {
                // Hiding all fades the four overlays and switches to full immersive flags; showing
                // them fades back in and restores the saved flags.
                doViewAnimator(zoomControlView, hideAll);
                doViewAnimator(topBar, hideAll);
                doViewAnimator(liveChatView, hideAll);
                doViewAnimator(scoreBarView, hideAll);
                //隐藏StatusBar
                rootView.setSystemUiVisibility(hideAll
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : originUIVisibility);
            }
        });
        bottomBar.setOnOptionItemClickListener((view, itemId) -> {
            // Each case maps a bottom bar item id to its action. Ids with no case are ignored.
            switch (itemId) {
                case 7:
                    showCameraSelectionDialog();
                    break;
                case 8:
                    showVideoRotationDialog();
                    break;
                case 9:
                    intentClearMatch();
                    break;
                case 10:
                    showAudioSettingDialog();
                    break;
                case 1:
                    // Opens the score popup anchored to the tapped item with triangle direction 3,
                    // which takes the non-1 layout branch in showScoreControlDialog.
                    showScoreControlDialog(view, 3);
                    break;
                case 21:
                    // Match point, round point and next round all need the presenter to report the
                    // action as available; otherwise a toast explains why nothing happened.
                    if (checkActionAvailable())
                        setMatchPoint();
                    break;
                case 22:
                    if (checkActionAvailable())
                        setRoundPoint();
                    break;
                case 24:
                    if (checkActionAvailable()) {
                        // With 3 total rounds and the current round at 3, the toast is shown. At
                        // round 2 the dialog opens in mode 0.
                        if (getMatchData().getQuarter() >= getMatchData().getTotalQuarter()) {
                            showToast("当前局已是最后一局");
                        } else {
                            showChangeQuarterView(0);
                        }
                    }
                    break;
                case 18:
                    // The bar has already flipped its mute flag, so the pusher is set to match it.
                    mLivePresenter.setPushMute(bottomBar.config().isAudioMute());
                    break;
                case 19:
                    if (webCoverView != null) {
                        // The high-refresh toggle only changes the runner's delay; a running
                        // runner is not restarted.
                        webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                    }
                    break;
                case 12:
                    showLivePushStatisticsDialog();
                    break;
                case 4:
                    shareMatchHelper.shareLiveRoom(mContext, mMatchPresenter.matchData(), true, 10);
                    break;
                case 3:
                    showLayerControlDialog();
                    break;
                case 114:
                    showThirdLiveStateDialog();
                    break;
                case 115:
                    showOtherPlatformDialog();
                    break;
                case 116:
                    showMultiPlatformPushDialog();
                    break;
            }

        });
    }

    private void doViewAnimator(View v, boolean hideAll) {
        // Fades over 150 ms. When hiding, the view becomes GONE at the end; when showing, it
        // becomes VISIBLE at the start so the fade-in can be seen. A new listener replaces any
        // earlier one on the same view animator.
        if (v == null) return;

        v.animate()
                .alpha(hideAll ? 0f : 1f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (hideAll) v.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!hideAll) v.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    private void initZoomView() {
        // The zoom control starts visible; switchCamera and switchToUSBCamera later show it only
        // for the built-in cameras.
        zoomControlView = findViewById(R.id.layout_zoom_control);
        setMargin(zoomControlView, 0, 0, DP_28, 0);
        zoomControlView.setVisibility(View.VISIBLE);

        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);
        setMargin(verticalSeekBar, DP_10, LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, true);
        zoomControlView.setPadding(0, DP_12, 0, DP_12);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // SeekBar reports programmatic changes too. So setZoomView, togglePush and the gesture
            // view's listener all send the zoom to the pusher through this callback, not just user
            // drags.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentZoomValue = progress;
                mLivePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final progress is sent again, so the pusher ends on the exact
                // value.
                currentZoomValue = seekBar.getProgress();
                mLivePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }
        });
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the challenge match id (for challenge matches) or the match id,
        // followed by the sport type. For example, "123" and 5 give "1235".
        String roomId = (getMatchData().isChallengeMatch() ? getMatchData().getChallengeMatchID() : getMatchData().getMatchID())
                + getMatchData().getSportType();
        liveChatView.setChatRoomId(roomId);
        liveChatView.setType(0);
        liveChatView.setMatchId(mMatchPresenter.matchData().getMatchID());
        liveChatView.setSportType(mMatchPresenter.matchData().getSportType());
        liveChatView.setLiveRoomId(mMatchPresenter.getLiveID());
        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
        // The silence button opens the block list for this room.
        liveChatView.setOnSilenceClickListener(() -> {
            showChatBlockList(roomId);
        });
        liveChatView.setOnChatOnlineCountUpdateListener(onlineCount -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(onlineCount));
            }
        });
        // Joins only after the room id, match and live ids, and listeners are set.
        liveChatView.joinChatRoom();
    }

    private void checkPushPermissions(boolean startPush) {
        // If both permissions are already granted, the preview starts at once and, when asked, the
        // push starts. Otherwise a request is made with an explanation dialog. After a full grant,
        // and 100 ms later, the preview restarts and the push starts if requested. A partial grant
        // does nothing here. A denial restarts the preview.
        startPushOnCheckPermissions = startPush;

        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            mLivePresenter.startPushPreview();
            if (startPushOnCheckPermissions) {
                mLivePresenter.checkAndStartPush();
            }
            return;
        }

        CharSequence permissionDesc = PermissionDescriptionConverter.convert(
                "视频直播功能", Arrays.asList(requiredPermissions),
                "来实现视频画面和音频数据的采集");

        XXPermissions.with(this)
                .permission(requiredPermissions)
                .interceptor(new XXPermissionInterceptor(permissionDesc))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        myHandler.postDelayed(() -> {
                            mLivePresenter.restartPreview();
                            if (startPushOnCheckPermissions) {
                                mLivePresenter.checkAndStartPush();
                            }
                        }, 100);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        myHandler.postDelayed(() -> mLivePresenter.restartPreview(), 100);
                    }
                });
    }

    private void loadWebCover() {
        // The current pushing state is passed so the cover view can decide how to handle the
        // loaded page.
        if (webCoverView != null) {
            webCoverView.loadWebCoverView(mLivePresenter.isPushing());
        }
    }

    private void initPushDialogs() {
        // Built before the presenters, because the presenter may call updatePushSetting and the
        // poor-network dialog reads fps, bitrate and brightness from this dialog.
        pushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
        pushVideoSettingDialog.setOnVideoQualityChangeListener(this);
        pushVideoSettingDialog.setOnBrightnessUpdateListener(new PushVideoSettingDialog.OnBrightnessUpdateListener() {
            @Override
            public void onBrightNessUpdated(float exposure) {
                if (mLivePresenter != null) {
                    mLivePresenter.setPushVideoBrightness(exposure);
                }
            }
        });
    }

    private void showWebCoverRemind() {
        // The reminder is built once and reused. The second finishing check covers the activity
        // closing between building and showing. Retry reloads the cover; the negative button
        // closes the dialog and shows a tip toast.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (webCoverReminder == null) {
            webCoverReminder = ReminderDialog.of(mContext)
                    .setTitle(getString(R.string.res_live_template_load_failed))
                    .setContent(getString(R.string.res_live_template_load_failed_msg))
                    .setPositiveButtonText(getString(R.string.res_retry))
                    .setOnNegativeClickListener(dialog -> {
                        dialog.dismiss();
                        ToastUtils.show(getString(R.string.res_live_template_load_tips));
                    })
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        loadWebCover();
                    });
        }
        if (!webCoverReminder.isShowing()) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            webCoverReminder.show();
        }
    }

    private void showRefreshFailedIcon() {
        // Turns the last load result into the failed icon's visibility; it runs after both success
        // and failure.
        final int v = watermarkLoadFailed ? View.VISIBLE : View.GONE;
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(v);
        }
    }

    /**
     * Built on the first cover load failure and reused afterwards.
     */
    private ReminderDialog webCoverReminder = null;

    private void showChatBlockList(String liveRoomId) {
        // A new block list dialog is built on each open. Enabling chat in it sends toMuted false,
        // and disabling sends true, with a loading state shown until the request finishes.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), liveRoomId);
        chatBlockListDialog.setEnableChat(!getMatchData().isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean toEnabled) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!toEnabled);
            }
        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(final boolean toMuted) {
        // Both success and failure clear the loading states. Only a result code of 200 stores the
        // new muted flag and updates the chat button and dialog from it. Any other code shows the
        // server message, and a failure shows the exception message.
        NetworkFactory.matchMute(mContext, getMatchData().getMatchID(), getMatchData().getSportType(),
                toMuted, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        liveChatView.setShowSilenceLoading(false);
                        if (result.getCode() == 200) {
                            getMatchData().setMuted(toMuted);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(getMatchData().isMuted());
                            }
                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!getMatchData().isMuted());
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isGetObjectFromCache) {
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        liveChatView.setShowSilenceLoading(false);
                        showToast("操作失败：" + ex.getMessage());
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

    protected void togglePusherQualityDialog() {
        // Restores the preview sizes before toggling, so the dialog always opens from the same
        // state.
        pushVideoSettingDialog.restoreAllPreviewSize();
        if (!pushVideoSettingDialog.isShowing()) {
            pushVideoSettingDialog.show();
        } else {
            pushVideoSettingDialog.dismiss();
        }
    }

    private void showRetryDialog(String title, String msg,
                                 OnPositiveClickListener onPositive, OnNegativeClickListener onNegative) {
        singleDialog().cancelable(false).outsideCancelable(false)
                .setTitle(title)
                .setPositiveButtonText(getResources().getString(R.string.res_retry))
                .setContent(msg).setShowNegativeButton(true)
                .setOnPositiveClickListener(onPositive)
                .setShowNegativeButton(true)
                .setOnNegativeClickListener(onNegative)
                .show();
    }

    private ReminderDialog singleDialog() {
        // Any showing instance is closed before a new one is made, so at most one dialog from this
        // helper is on screen. Callers override the default title as needed.
        if (singleDialog != null && singleDialog.isShowing()) {
            singleDialog.dismiss();
        }

        return singleDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind));
    }

    private void popQuarter() {
        // The state list covers one entry per quarter score, at least 1. For example, no scores
        // give 1 and three scores give 3. The state and quarter are refreshed on every open
        // because the match changes between opens.
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(mContext);
            matchStateListDialog.setStateRollbackDetector(new RoundMatchStateRollbackDetector());
        }
        int quarter = getMatchData().getQuarterScores() == null ? 0 : getMatchData().getQuarterScores().size();
        if (quarter <= 0) {
            quarter = 1;
        }
        if (stateListProvider == null) {
            stateListProvider = new RoundMatchStateListProvider(getMatchData().getStatus(), quarter);
        } else {
            stateListProvider.setMatchState(getMatchData().getStatus());
            stateListProvider.setTotalQuarter(quarter);
        }

        matchStateListDialog
                .setStateListProvider(stateListProvider)
                .setCurrentState(getMatchData().getStatus())
                .setCurrentQuarter(getMatchData().getQuarter())
                .setPeriodChangListener(period -> {
                    // Picking the round already in play, or the status already set, is ignored and
                    // the dialog stays open. Any other choice is applied and closes the dialog.
                    if (period.getQuarter() > 0) {
                        if (MatchState.RoundedMatch.isMatchPlaying(getMatchData().getStatus())
                                && getMatchData().getQuarter() == period.getQuarter()) {
                            return;
                        }
                    } else {
                        if (getMatchData().getStatus() == period.getPeriodType()) {
                            return;
                        }
                    }
                    doChangeSelectedState(period);
                    matchStateListDialog.dismiss();
                });

        if (!matchStateListDialog.isShowing()) {
            matchStateListDialog.show();
        }
    }

    private void doChangeSelectedState(PeriodBean periodBean) {
        // Entries with no quarter and period type 2 go to the end-match flow. Type 3 goes to
        // match-point selection. A positive quarter changes the round behind a loading dialog.
        // Type 0 asks for confirmation first. Any other type is sent straight to the presenter.
        if (periodBean.getQuarter() <= 0 && periodBean.getPeriodType() == 2) {
            showEndMatchDialog();
            return;
        } else if (periodBean.getQuarter() <= 0 && periodBean.getPeriodType() == 3) {
            setMatchPoint();
            return;
        }
        if (periodBean.getQuarter() > 0) {
            showLoadingDialog();
            mMatchPresenter.changeQuarter(periodBean.getQuarter());
        } else if (periodBean.getPeriodType() == 0) {
            ReminderDialog.of(this)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                            MatchState.Basketball.getStatusName(periodBean.getPeriodType(), getMatchData().getQuarter())))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            mMatchPresenter.updateMatchInfo(periodBean.getPeriodType());
                        }
                    }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            mMatchPresenter.updateMatchInfo(periodBean.getPeriodType());
        }
    }

    private void showEndMatchDialog() {
        // Compares rounds won. Mode 100 is used when the gap equals winOutCount, or when the sides
        // are level on the final round; every other case uses mode 1. For example, with
        // winOutCount 2, a 2-0 score gives 100, 1-0 gives 1, and 1-1 in round 3 of 3 gives 100.
        int scoreDif = Math.abs(getMatchData().getHomeScoreAll() - getMatchData().getAwayScoreAll());
        if (scoreDif == getMatchData().getWinOutCount()) {
            showChangeQuarterView(100);
        } else if (scoreDif == 0) {
            if (getMatchData().getTotalQuarter() - getMatchData().getQuarter() == 0) {
                showChangeQuarterView(100);
            } else {
                showChangeQuarterView(1);
            }
        } else {
            showChangeQuarterView(1);
        }
    }

    protected boolean checkActionAvailable() {
        // Shows the toast only when the action is unavailable, so callers can just test the return
        // value.
        boolean avail = mMatchPresenter.actionAvailable();
        if (!avail) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }
        return avail;
    }

    private void showCameraSelectionDialog() {
        // The dialog is reused, but its callback is set again on each open. The chosen type is
        // logged, applied, and the dialog closed.
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
        }
        cameraSelectionDialog.setCameraTypeSelectedCallback((dialog, type) -> {
            LogUtils.i("CameraType", type.name() + "");
            switchCamera(type);
            dialog.dismiss();
        });
        if (!cameraSelectionDialog.isShowing()) {
            cameraSelectionDialog.show();
        }
    }

    private void switchCamera(CameraType type) {
        // Picking the current type does nothing. Switching to USB during a push with no USB camera
        // connected needs confirmation: continuing stops the push first, and cancelling puts the
        // dialog back on the old type. Other types show the zoom control only for built-in
        // cameras, reapply the refresh rate and switch directly.
        final CameraType oldType = mLivePresenter.getCameraType();
        if (oldType != type) {
            if (type == CameraType.USB) {
                if (mLivePresenter.isPushing() && !mLivePresenter.isUSBCameraConnected()) {
                    singleDialog()
                            .setContent(getResources().getString(R.string.res_switch_usb_on_living))
                            .setPositiveButtonText(getResources().getString(R.string.res_continue))
                            .setOnPositiveClickListener(dialog -> {
                                dialog.dismiss();
                                mLivePresenter.stopPush();
                                checkUseUVCCamera();
                            }).setOnNegativeClickListener(dialog -> {
                                dialog.dismiss();
                                if (cameraSelectionDialog != null) {
                                    cameraSelectionDialog.setCameraType(oldType);
                                }
                            }).show();
                    return;
                } else {
                    checkUseUVCCamera();
                }
            } else {
                if (zoomControlView != null) {
                    zoomControlView.setVisibility((type == CameraType.INNER || type == CameraType.INNER_FRONT || type == CameraType.INNER_BACK)
                            ? View.VISIBLE : View.GONE);
                }
                webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                mLivePresenter.switchCamera(type);
            }
            // If still pushing after the switch, the watermark refresh restarts after its
            // one-second delay.
            if (mLivePresenter.isPushing()) {
                updateWaterMark();
            }
        }
    }

    private void checkUseUVCCamera() {
        // A stored preference skips the USB reminder. Otherwise the reminder's callback continues
        // to openUSBCamera.
        if (mShareUtil.getValue("conf_usb_camera_tips", false)) {
            openUSBCamera();
        } else {
            new USBCameraRemindDialog(mContext)
                    .callback(new USBCameraRemindDialog.Callback() {
                        @Override
                        public void onCallback() {
                            openUSBCamera();
                        }
                    }).show();
        }
    }

    private void openUSBCamera() {
        // Switches at once if both live permissions are granted; otherwise only the camera is
        // requested. A denial moves the selection dialog back to the built-in camera.
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            switchToUSBCamera();
            return;
        }

        CharSequence permissionDesc = PermissionDescriptionConverter.convert(
                "使用 USB 外接摄像设备", PermissionNameConvert.getPermissionName(mContext, Manifest.permission.CAMERA),
                "来采集外接设备的视频画面");
        XXPermissions.with(mContext)
                .permission(Manifest.permission.CAMERA)
                .interceptor(new XXPermissionInterceptor(permissionDesc))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        switchToUSBCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (cameraSelectionDialog != null) {
                            cameraSelectionDialog.setCameraType(CameraType.INNER);
                        }
                    }
                });
    }

    private void switchToUSBCamera() {
        // Zoom is only offered for built-in cameras, so it is hidden before switching to USB.
        if (zoomControlView != null) {
            zoomControlView.setVisibility(View.GONE);
        }
        mLivePresenter.switchCamera(CameraType.USB);
    }

    private void updateWaterMark() {
        // 延迟 1 秒后在推流中时重新启动水印刷新
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()
                        && webCoverView != null && mLivePresenter.isPushing()) {
                    webCoverView.startWebCoverRunner();
                }
            }
        }, 1000);
    }

    private void showVideoRotationDialog() {
        // The apply listener is set once when the dialog is created. The current preview rotation,
        // push rotation and camera type are loaded on every open so it always starts from live
        // values.
        if (rotationDialog == null) {
            rotationDialog = new VideoRotationDialog(mContext);
            rotationDialog.setOnSettingApplyListener((dialog, setting) -> {
                mLivePresenter.setRenderRotation(setting.getRenderRotation());
                mLivePresenter.setPushRotation(setting.getPushRotation());
                mLivePresenter.setCustomPushRotation(setting.getCustomPushRotation());
            });
        }
        rotationDialog.setPreviewRotation(mLivePresenter.getRenderRotation());
        rotationDialog.setPushRotation(mLivePresenter.getPushRotation());
        rotationDialog.setCameraType(mLivePresenter.getCameraType());
        rotationDialog.show();
    }

    private void intentClearMatch() {
        // After confirmation, the clear presenter is created on first use. Its completion reloads
        // the match info behind a loading dialog.
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    clearMatchPresenter.clearMatch(getMatchData(), () -> {
                        showLoadingDialog();
                        mMatchPresenter.loadMatchInfo();
                    });
                }).show();
    }

    private void changeTeamClothColor(int team) {
        // The dialog opens preselected on the team's normalised colour; team 0 returns without
        // opening it. A pick with no colour text, or the same colour, changes nothing. A new
        // colour updates the stored colour and icon and posts the match info with the current
        // status.
        if (team == 0) {
            return;
        }
        showColorSettingDialog(team == 1 ? TeamColor.ofHome(getMatchData().getHomeClothesColor()).colorDef()
                : team == 2 ? TeamColor.ofAway(getMatchData().getAwayClothesColor()).colorDef() : 0, (dialog, bean) -> {
            dialog.dismiss();
            if (bean == null || TextUtils.isEmpty(bean.getColorText())) {
                return;
            }

            if (team == 1) {
                if (getMatchData().getHomeClothesColor() != bean.getColorValue()) {
                    getMatchData().setHomeClothesColor(bean.getColorValue());
                    ivHomeCloth.setImageResource(TeamColor.ofHome(bean.getColorValue()).icon());
                    mMatchPresenter.updateMatchInfo(getMatchData().getStatus());
                }
            } else if (team == 2) {
                if (getMatchData().getAwayClothesColor() != bean.getColorValue()) {
                    getMatchData().setAwayClothesColor(bean.getColorValue());
                    ivAwayCloth.setImageResource(TeamColor.ofAway(bean.getColorValue()).icon());
                    mMatchPresenter.updateMatchInfo(getMatchData().getStatus());
                }
            }
        });
    }

    private void showColorSettingDialog(int selected, ColorSettingDialog.ClothChangedCallback callback) {
        // The dialog is reused, but the preselection and callback are replaced on each open.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(selected);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    private void showScoreControlDialog(View anchorView, int triangleDirection) {
        // A new popup is built on each call, after closing any open one. Direction 1 uses a
        // triangle offset of -1 and 40 dp top padding; any other direction uses a 131 dp offset
        // and 21 dp padding. Team colours come from the resolved clothes colours.
        if (scoreControlDialog != null && scoreControlDialog.isShowing()) {
            scoreControlDialog.dismiss();
        }

        scoreControlDialog = new BadmintonPopControlView(mContext);
        scoreControlDialog.setTriangleDirection(triangleDirection);
        if (triangleDirection == 1) {
            scoreControlDialog.setTriangleOffsetX(-1);
            scoreControlDialog.setContentPadding(DP_19, DP_40, DP_19, 0);
        } else {
            scoreControlDialog.setTriangleOffsetX(DP_131);
            scoreControlDialog.setContentPadding(DP_19, DP_21, DP_19, 0);
        }
        scoreControlDialog.setHomeColor(TeamColor.ofHome(matchData.getHomeClothesColor()).color());
        scoreControlDialog.setAwayColor(TeamColor.ofAway(matchData.getAwayClothesColor()).color());
        scoreControlDialog.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int addScoreCount, final boolean isHomeTeam) {
                // The popup closes even when the match is not available. A positive count posts a
                // score command for that team, a negative count removes that team's last command,
                // and zero does nothing.
                scoreControlDialog.dismiss();
                if (!checkActionAvailable()) return;

                int _team = isHomeTeam ? 1 : 2;
                if (addScoreCount > 0) { //加分
                    mMatchPresenter.postScoreCommand(addScoreCount, _team);
                } else if (addScoreCount < 0) { //减分
                    mMatchPresenter.removeLastCommand(_team);
                }
            }
        });

        scoreControlDialog.showAt(anchorView);
    }

    // 图层管理
    private void showLayerControlDialog() {
        // Created once with the match as it is at that moment and reused afterwards.
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, mMatchPresenter.matchData(), true);
        }
        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    private void togglePush() {
        // Stopping also resets zoom to 0.1, which is progress 0 on the seek bar, and marks the bar
        // as not pushing at once. Starting goes through the permission check with a request to
        // push.
        if (mLivePresenter.isPushing()) {
            mLivePresenter.stopPush();
            currentZoomValue = 0.1f;
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setProgress(currentZoomValue);
            bottomBar.setPushing(false);
        } else {
            checkPushPermissions(true);
        }
    }

    private void showTeamTypeSelect(String title, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        // A new team selector replaces any open one. It shows both teams with their current
        // clothes colours, and the listener passed in decides what a pick does.
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(getMatchData().getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(getMatchData().getAwayClothesColor());
        selectTeamTypeDialog.show(getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
    }

    /**
     * 设置赛点
     */
    private void setMatchPoint() {
        // The chosen team type goes to the presenter as match point, and the selector closes.
        showTeamTypeSelect("选择赛点球队", (dialog, type) -> {
            mMatchPresenter.setMatchPoint(type);
            dialog.dismiss();
        });
    }

    /**
     * 设置局点
     */
    private void setRoundPoint() {
        // Same flow as setMatchPoint, but the choice is stored as round point.
        showTeamTypeSelect("选择局点球队", (dialog, type) -> {
            mMatchPresenter.setQuarterPoint(type);
            dialog.dismiss();
        });
    }

    // 进入下一局或结束比赛
    private void showChangeQuarterView(int clickType) {
        // The dialog shows a snapshot of the presenter's match. Action 0 moves to the given
        // quarter with the current status. Actions 1 and 100 call nextQuarter with status 2; for
        // 100 the dialog's quarter value is passed in the team slot. Any other action shows a
        // toast. The dialog closes in every case.
        MatchListDataBean bean = mMatchPresenter.matchData();

        TeamInfoDialog changeQuarterDialog = new TeamInfoDialog(mContext);
        changeQuarterDialog.setHomeLogo(bean.getHomeTeamPhoto())
                .setAwayLogo(bean.getAwayTeamPhoto())
                .setHomeName(bean.getHomeTeamName())
                .setAwayName(bean.getAwayTeamName())
                .setHomeRoundScore(bean.getQuarterHomeScore())
                .setAwayRoundScore(bean.getQuarterAwayScore())
                .setHomeMatchScore(bean.getHomeScoreAll())
                .setAwayMatchScore(bean.getAwayScoreAll())
                .setWinOutCount(bean.getWinOutCount())
                .setType(clickType)
                .setSpotType(bean.getSportType())
                .setOnButtonClickListener((dialog, quarter, winTeam, actionType) -> {
                    if (actionType == 0) {
                        int nextQuarter = quarter;
                        mMatchPresenter.nextQuarter(nextQuarter, actionType, bean.getStatus());
                    } else if (actionType == 1 || actionType == 100) {
                        winTeam = (actionType == 100) ? quarter : winTeam;
                        mMatchPresenter.nextQuarter(winTeam, actionType, 2);
                    } else {
                        showToast("暂不支持的操作类型");
                    }

                    dialog.dismiss();
                });
        changeQuarterDialog.show();
    }

    private void setResult() {
        // Returns the status, an isRemove flag that is true unless the status is still un-open,
        // and the presenter's match bean. Nothing is set if the presenter or its match is missing.
        if (mMatchPresenter != null && mMatchPresenter.matchData() != null) {
            Intent intent = new Intent();
            intent.putExtra("matchState", getMatchData().getStatus());
            intent.putExtra("isRemove", !MatchState.RoundedMatch.belongToUnOpen(getMatchData().getStatus()));
            intent.putExtra("matchBean", mMatchPresenter.matchData());
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Every read goes through the match presenter, so its copy is the one the screen shows and
     * edits.
     */
    private MatchListDataBean getMatchData() {
        return mMatchPresenter.matchData();
    }

    private void showAudioSettingDialog() {
        // The listener is set once when the dialog is created; picking a quality applies it and
        // closes the dialog.
        if (audioSettingDialog == null) {
            audioSettingDialog = new AudioSettingDialog(mContext);
            audioSettingDialog.setListener((dialog, quality) -> {
                mLivePresenter.setAudioQuality(quality);
                dialog.dismiss();
            });
        }
        if (!audioSettingDialog.isShowing()) {
            audioSettingDialog.show();
        }
    }

    private void showLivePushStatisticsDialog() {
        // Created on first open. Until then, statistics, temperature and reset calls skip it
        // because it is null.
        if (livePusherStatisticsDialog == null) {
            livePusherStatisticsDialog = new LivePusherStatisticsDialog(mContext);
        }
        livePusherStatisticsDialog.show();
    }

    /**
     * 第三方直播弹窗
     */
    private LiveStreamStateDialog thirdLiveStateDialog;

    /**
     * 其他平台直播弹窗
     */
    private PushToOtherPlatformDialog otherPlatformDialog;
    /**
     * Holds the last state the third-party live dialog reported. It is 0 until then, and the
     * multi-platform dialog maps it.
     */
    private int douyinLiveState = 0;

    /**
     * 第三方直播弹窗。点击打开
     */
    private void showThirdLiveStateDialog() {
        // The dialog is reused, but its listener is set again on each open. Each reported state is
        // stored and passed to the bottom bar.
        if (thirdLiveStateDialog == null) {
            thirdLiveStateDialog = new LiveStreamStateDialog(mContext, mLivePresenter);
        }
        thirdLiveStateDialog.setOnThirdLiveStateListener(state -> {
            douyinLiveState = state;
            Log.e("更新了","状态更新了"+state);
            if (bottomBar != null) {
                bottomBar.setDouyinState(state);
            }
        });
        thirdLiveStateDialog.show();
    }

    /**
     * 其他平台直播
     */
    private OtherPlatformLive otherPlatformLive = OtherPlatformLive.getInstance();

    /**
     * 其他平台直播推流状态回调
     */
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener = new PushToOtherPlatformDialog.OnPushStateChangeListener() {
        @Override
        public void onPushStart(String pushViewUuid, String streamUrl) {
            // A task is created only while the main push runs. Its stream URL and push stream id
            // come from the shared data model, together with this match id, sport type and the
            // current live id.
            if (mLivePresenter.isPushing()) {
                otherPlatformLive.createTask(
                        ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getOtherPlatformStreamUrl(),
                        ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getPushStreamID(),
                        matchData.getMatchID(),
                        null,
                        2,
                        mLivePresenter.getLiveID(),
                        matchData.getSportType()
                );
                Log.e("这是被点击了", "创建推流任务完");
            } else {
                showToast("比赛尚未开始直播，暂不能执行此操作");
            }
        }

        @Override
        public void onPushStop() {
            // Stops the task using the id from the shared data model.
            otherPlatformLive.stopPush(((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getTaskId());
        }
    };

    /**
     * 其他平台直播弹窗。点击打开
     */
    private void showOtherPlatformDialog() {
        // Built once; the shared push-state listener is attached on every open.
        if (otherPlatformDialog == null) {
            otherPlatformDialog = new PushToOtherPlatformDialog(mContext);
        }
        otherPlatformDialog.setOnPushStateChangeListener(onPushStateChangeListener);
        otherPlatformDialog.show();
    }


    /**
     * Built the first time the presenter allows multi-platform push, then reused.
     */
    private MultiPlatformPushDialog multiPlatformPushDialog;

    /**
     * 校验是否可以多平台推流的回调
     */
    CheckIsCanMultiPlatformPushListener checkIsCanMultiPlatformPushListener = new CheckIsCanMultiPlatformPushListener() {
        @Override
        public void callback(Boolean canMultiPlatformPush, String message, Boolean needConfirm) {
            // Nothing opens when the presenter refuses. On success, platform 1 gets the mapped
            // third-party state and platform 2 gets the other-platform status, but only when that
            // data model has data.
            if (canMultiPlatformPush) {
                if (multiPlatformPushDialog == null) {
                    multiPlatformPushDialog = new MultiPlatformPushDialog(mContext);
                }
                int douyinStatus = 0;
                // The stored state maps 1 to 2 and 2 to 3; any other value, including the starting
                // 0, maps to 0.
                switch (douyinLiveState) {
                    case 1:
                        douyinStatus = 2;
                        break;
                    case 2:
                        douyinStatus = 3;
                        break;
                }
                multiPlatformPushDialog.updatePushState(1, douyinStatus);
                /**
                 * 设置其他平台状态
                 */
                if (otherPlatformLive != null && otherPlatformLive.getDataModel() != null && otherPlatformLive.getDataModel().getData() != null) {
                    multiPlatformPushDialog.updatePushState(2, ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getStatus());
                }
                multiPlatformPushDialog.setOnPlatformSelectedListener(onPlatformSelectedListener);
                multiPlatformPushDialog.show();
            }
        }
    };

    /**
     * 多平台直播弹窗。点击打开
     */
    private void showMultiPlatformPushDialog() {
        // The dialog is not opened here; it opens only from the presenter's callback once it
        // confirms.
        if (mLivePresenter != null) {
            mLivePresenter.checkIsCanMultiPlatform(checkIsCanMultiPlatformPushListener);
        }

    }


    /**
     * 多平台直播弹窗的回调，点击具体的item
     */
    private MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener = new MultiPlatformPushDialog.OnPlatformSelectedListener() {
        @Override
        public void onPlatformSelected(int platform) {
            // Platform 1 opens the third-party live dialog and platform 2 the other-platform
            // dialog; any other value is ignored.
            switch (platform) {
                case 1:
                    showThirdLiveStateDialog();
                    break;
                case 2:
                    showOtherPlatformDialog();
                    break;
            }
        }
    };
}
