/*
 * Runs the abstract camera live-streaming screen for one match. A subclass supplies the layout,
 * the scoreboard view holder, the ScoreboardManager and the websocket setup, and this class wires
 * up the camera pusher, the settings and quality fragments, and the on-screen controls. onCreate
 * calls initData, initFragment, initPusher and initMainView in that order, because each step reads
 * state the one before it created. Starting a broadcast goes from the push button through
 * requestPushUrl when no URL is stored, or straight to startPush, which hands the URL to the
 * pusher and then starts a watermark refresh drawn from the scoreboard. Pusher events and network
 * callbacks feed a retry path that refreshes or re-requests the push URL and falls back to a retry
 * dialog, while finish and onDestroy close the room on the server, clear handler callbacks and
 * release bitmaps.
 */
package com.vallerel.livepusher.camerapush.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.CertifiUtils;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.toast.ToastUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.VallerelConstant;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.ScoreboardManager;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.model.CameraPush;
import com.vallerel.livepusher.camerapush.model.CameraPushImpl;
import com.vallerel.livepusher.ui.WebCoverManager;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.camerapush.ui.view.LogInfoWindow;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.AbsScoreboardViewHolder;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.GestureView;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;

import org.xutils.common.Callback;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 直播间推流
 * 视频推流 摄像头推流页面
 */

@Deprecated
public abstract class AbsLivePusherActivity extends BaseActivity implements PusherVideoQualityFragment.OnVideoQualityChangeListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, ScoreboardManager.UploadDataCallback {

    /**
     * WebView that renders the overlay cover inside the watermark area; initMainView configures it
     * with MyWebViewClient, and loadWaterMark loads it again from the refresh button.
     */
    protected WebView webCover;
    /**
     * 上传失败图标
     */
    protected boolean uploadFailed = false;
    /**
     * Icon that is visible only while uploadFailed is true; showFailedIcon applies the flag, and
     * initMainView hides the icon at start.
     */
    protected ImageView ivUploadFailed;

    /**
     * Counts taps on the show-log button; onClick takes the count modulo 3 to cycle through three
     * log display states.
     */
    private int mLogClickCount = 0;
    /**
     * 主线程 Handler
     */
    protected Handler h = new Handler(Looper.myLooper());
    /**
     * 运动类型
     */
    protected int sportType = 0;


    /**
     * Request code shared by startActivityForResult in launch and by the runtime permission
     * request in checkPublishPermission.
     */
    public static final int REQUEST_CODE = 1010;
    /**
     * Result extra keys; setResult in this class is empty, so any result that carries these keys
     * is written by an override.
     */
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_IS_RESET = "isReset";
    public static final String RESULT_MATCH_STATE = "matchState";
    public static final String RESULT_MATCH_PAUSETYPE = "matchPauseType";
    public static final String RESULT_UPDATE_MATCH_SCORE = "updateMatchScore";

    /**
     * UploadDataCallback hook from ScoreboardManager; it is empty here, so upload errors have no
     * effect unless a subclass overrides it.
     */
    @Override
    public void onError(final String responseString) {
    }

    /**
     * Second UploadDataCallback hook; like onError, it does nothing unless a subclass overrides
     * it.
     */
    @Override
    public void onRequestDone(final int requestType, final String data) {
    }


    //水印图片最大宽度
    protected int waterMarkW;
    //水印图片最大高度
    protected int waterMarkH;
    /**
     * 本地的记分板
     */
    protected ScoreboardManager scoreboardManager;
    /**
     * 记分板描画
     */
    protected AbsScoreboardViewHolder mScoreBoard;


    /**
     * 触发记分板远程
     *
     * @param view
     */
    protected abstract void onChangeScoreButtonClick(View view);

    /**
     * Called once from initMainView. The holder it returns draws the scoreboard bitmap that
     * becomes the stream watermark, and its methods are called right away, so it must not be null.
     */
    protected abstract AbsScoreboardViewHolder onCreateScoreboardViewHolder();

    /**
     * Called first in initData with the launch Intent. Every later step of onCreate reads the
     * manager this returns, so a null result would stop setup.
     */
    protected abstract ScoreboardManager getScoreBoardManager(Intent data);

    /**
     * Called in onCreate before the layout is set; finish removes the returned task from h and
     * then drops the reference.
     */
    protected abstract Runnable getLocalDataSaveRunnable();

    /**
     * Save task provided by the subclass; finish removes it from h and sets this field to null.
     */
    protected Runnable localDataSaveRunnable;
    /**
     * Intent extra key under which launch stores the MatchListDataBean.
     */
    protected static final String DATA_MATC_INFO = "matchData";
    /**
     * 推流地址
     */
    protected static final String DATA_PUSH_URL = "pushUrl";
    /**
     * 记分板设置数据
     */
    protected static final String DATA_PUSH_SETTING = "scoreboardManager.settings()";


    /**
     * 3 * 1000L is 3000 milliseconds.
     */
    protected static final long LOCAL_DATA_SAVE_DELAY = 3 * 1000L;

    /**
     * Inflated content view; it also posts the zoom repeat runnables and anchors popups opened by
     * showPop.
     */
    protected View rootView;

    /**
     * 直播的标题
     */
    protected TextView tvTitle;

    /**
     * test 视图
     */
    private View logView;
    /**
     * test
     */
    protected ScrollView scrollLog;
    /**
     * On-screen log text; setLogText appends to it and does nothing while it is still null, before
     * initLogView has run.
     */
    private TextView tvLogText;
    /**
     * logo 展示
     */
    protected LinearLayout llLogoContainer, llLogoContainerBR;
    /**
     * logo 展示
     */
    protected ImageView ivLogo;


    /**
     * 上传控制组件
     */
    private ImageButton btnUpload, btnRefresh;

    /**
     * 水印区域View，包含自定义水印
     */
    protected FrameLayout flWatermark;
    /**
     * Mute button icon, switched between the volume-off and volume-up drawables each time onClick
     * toggles isMute.
     */
    private ImageView btnMut;

    /**
     * Start button icon, set to the pause drawable on a successful push start and back to the
     * start drawable in onPushStop.
     */
    private ImageView mBtnStartPush;
    /**
     * Short-lived banner for network warnings; showNetBusyTips shows it and hides it after five
     * seconds.
     */
    private TextView mTextNetBusyTips;

    /**
     * 主播信号状态
     */
    private ImageView ivSignal;
    /**
     * 直播状态
     */
    private TextView tvSignal;
    /**
     * 视频质量弹出
     */
    private PusherVideoQualityFragment mPusherVideoQualityFragment;
    /**
     * 推流设置的 Fragment
     */
    private PusherSettingFragment mPusherSettingFragment;
    /**
     * 开始/停止推流按钮
     */
    private TextView tvPush;
    /**
     * Bottom control bar, sized to full width and DP_56 height in initMainView.
     */
    private LinearLayout mLinearBottomBar;
    /**
     * 可以放大缩小组件
     */
    private ProgressBar verticalSeekBar;
    /**
     * Zoom-in button; mZoomTouchListener handles both taps and long presses on it.
     */
    private ImageButton btnZoomUp;
    /**
     * Zoom-out button; it shares mZoomTouchListener with the zoom-in button.
     */
    private ImageButton btnZoomDown;
    /**
     * 当前的放大缩小比例
     */
    private int currentZoomValue = 0;
    /**
     * Upper bound used by changeZoomLevel. It is set in initZoomCameraControlView, with 100 used
     * when the camera reports zero or less, and it is replaced by the camera's reported maximum
     * when the pusher sends event 1007 or 1002.
     */
    private int maxZoomValue = 100;
    /**
     * 直播中的Web组件管理器
     */
    protected WebCoverManager webCoverManager;
    /**
     * 分享
     */
    protected ImageView btnShare;
    /**
     * Set by shareLiveRoom so that the onPause and onResume caused by the share dialog or the
     * target app do not pause the pusher; onResume clears it afterwards.
     */
    private boolean isShareOperation = false;
    /**
     * 退出对话框
     */
    private Dialog mExitDialog;
    /**
     * 网络问题对话框
     */
    private Dialog netErrorRetryDialog;
    /**
     * 日志窗口
     */
    protected LogInfoWindow mLogInfoWindow;
    /**
     * 开始推流的时间
     */
    protected String pushingStartTime;

    /**
     * Created in initPusher. Most handlers call it without a null check, so they depend on
     * onCreate having finished.
     */
    protected CameraPush mLivePusher;
    /**
     * 视频暂停状态
     */
    private boolean isPushingPaused = false;
    /**
     * Wall-clock time in milliseconds of the last onPause that paused the pusher; -1 means no
     * pause is being timed, and longTimePaused then returns false.
     */
    private long pushingPausedTime = -1;
    /**
     * 推流状态弹窗
     */
    protected Dialog reminderDialog;
    /**
     * 重新刷新推流地址标记
     */
    private boolean isReRefresh = false;
    /**
     * 当前是否 静音状态
     */
    private boolean isMute = false;
    /**
     * Logcat tag used for pusher events and network status lines.
     */
    private static final String TAG = "LivePusherActivity";
    /**
     * Floor for the long-press zoom-out repeat; changeZoomLevel also never goes below 1.
     */
    private static final int MIN_ZOOM_LEVEL = 1;
    /**
     * Tag passed with the fragment manager when the quality panel is toggled.
     */
    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";
    /**
     * Smoothed audio-cache value from onNetStatus. Zero counts as no history, so the next sample
     * is taken as it is.
     */
    private int mNetSpeed;
    /**
     * 上一次设置的水印 Bitmap，替换后释放
     */
    private Bitmap oldBitmap;
    /**
     * 水印定时更新任务
     */
    private final Runnable updateWaterMarkRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run draws the current scoreboard into a new bitmap. The pusher is switched to
            // the new bitmap before the old one is recycled, so the old bitmap is freed only after
            // it has been replaced.
            Bitmap mBitmap = mScoreBoard.createBitmap();
            // Checked before the swap; a bitmap that was already recycled elsewhere, such as in
            // onDestroy, is skipped.
            boolean flag = oldBitmap != null && !oldBitmap.isRecycled();
            mLivePusher.setWatermark(mBitmap);
            if (flag) {
                try {
                    oldBitmap.recycle();
                } catch (Exception e) {

                }
            }
            // Kept so that the next run or onDestroy can recycle it.
            oldBitmap = mBitmap;
            //推流中每秒刷新一次
            if (h != null) {
                // Removing first leaves at most one pending copy in the queue. The task re-posts
                // itself every 1000 ms only while the pusher reports pushing, so the loop ends by
                // itself once pushing stops, and it ends after finish has set h to null.
                h.removeCallbacks(updateWaterMarkRunnable);
                if (mLivePusher != null && mLivePusher.isPushing()) {
                    h.postDelayed(updateWaterMarkRunnable, 1000);
                }
            }
        }
    };

    /**
     * Opens the pusher screen for a match. Sport type 0 hands off to LiveFootballActivity.launch,
     * and sport type 1 starts BasketballLivePusherActivity for a result under REQUEST_CODE, with
     * the match bean and the push URL as extras.
     */
    public static void launch(Activity context, MatchListDataBean matchListDataBean, String pushUrl) {

        Class clz = null;

        if (matchListDataBean.getSportType() == 0) {
            LiveFootballActivity.launch(context, pushUrl, matchListDataBean);
        } else {
            if (matchListDataBean.getSportType() == 1) {
                clz = BasketballLivePusherActivity.class;
            }

            Intent intent = new Intent(context, clz);
            intent.putExtra(DATA_MATC_INFO, matchListDataBean);
            intent.putExtra(DATA_PUSH_URL, pushUrl);
            context.startActivityForResult(intent, REQUEST_CODE);
        }

    }

    /**
     * 刷新画面的水印
     */
    protected void updateWaterMark() {
        // Schedules the first watermark refresh 300 ms ahead and replaces any pending one. Nothing
        // is scheduled while the pusher is not pushing, or after finish has set h to null.
        if (h != null && mLivePusher.isPushing()) {
            h.removeCallbacks(updateWaterMarkRunnable);
            h.postDelayed(updateWaterMarkRunnable, 300);
        }
    }

    protected boolean actionAvailable() {
        // True only when a scoreboard manager exists, the sport type is 0 or 1, and the in-match
        // status is not 0. For example, status 0 before the start gives false and shows the toast,
        // and any other sport type also gives false.
        boolean can = scoreboardManager != null && (sportType == 0 ? scoreboardManager.getStatusInMatch() != 0 : sportType == 1 && scoreboardManager.getStatusInMatch() != 0);
        if (!can) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }
        return can;
    }

    /**
     * Builds the settings fragment, the quality fragment and the log window, each once. It reads
     * scoreboardManager.settings(), so initData must have run first, and initPusher reads these
     * fragments right after.
     */
    private void initFragment() {
        if (mPusherSettingFragment == null) {

            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }
        if (mPusherVideoQualityFragment == null) {
            mPusherVideoQualityFragment = new PusherVideoQualityFragment();
            mPusherVideoQualityFragment.loadConfig(this);
            // Copies the stored video quality into the quality panel before the panel is first
            // shown.
            if (scoreboardManager.settings() != null) {
                mPusherVideoQualityFragment.setQualityIndex(scoreboardManager.settings().getVideoQuality());
            }
            mPusherVideoQualityFragment.setOnVideoQualityChangeListener(this);
        }
        /**
         * 日志窗口
         */
        if (mLogInfoWindow == null) {
            mLogInfoWindow = new LogInfoWindow(this);
        }
    }

    /**
     * 分享直播间
     */
    private void shareLiveRoom() {
        // Set before the dialog opens, so the pause that sharing causes leaves the pusher running.
        isShareOperation = true;
        String liveUrl = VallerelConstant.getLiveShareUrl(scoreboardManager.getMatchId(), sportType);
        String title = scoreboardManager.getMatchData().getCompetitionName();
        String content = (scoreboardManager.getMatchData().getHomeTeamName() + " - " + scoreboardManager.getMatchData().getAwayTeamName());
        // The share is built without an image.
        String imgUrl = null;

        // The same live share URL, built from the match id and sport type, fills the url, titleUrl
        // and siteUrl fields, and the text reads "home - away".
        Platform.ShareParams params = ShareParamBuilder.create().title(title).url(liveUrl).titleUrl(liveUrl).siteUrl(liveUrl).text(content).imageUrl(imgUrl).build();
        BottomShareDialog dialog = new BottomShareDialog();
        dialog.setShareType(0);
        dialog.setShareParams(params);
        dialog.show(getSupportFragmentManager(), "BottomShareDialog");

    }

    /**
     * End time of a highlight clip. Subclasses may override it; by default it is the current time
     * string from TimeUtils.
     */
    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    /**
     * Title sent with the highlight clip request; each subclass supplies its own.
     */
    protected abstract String getNiceMomentTitle();

    /**
     * Asks for confirmation before a highlight is requested; only the positive button leads to the
     * network call.
     */
    private void buildGreatMoment() {
        new ReminderDialog(this).setTitle("精彩瞬间").setContent(this.getString(R.string.livepusher_make_nice_moment)).setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(final Dialog dialog) {
                dialog.dismiss();
                requestGreatMomentCreation();
            }
        }).setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(final Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 请求精彩时刻
     */
    private void requestGreatMomentCreation() {
        // Requests a clip that starts 15 seconds before now and ends at getNiceAfterTimeString,
        // along with the match timer value, title and sport type. Success shows the server
        // message, failure shows a fixed toast, and the loading dialog is hidden on both paths.
        com.vallerel.commonnet.NetworkFactory.matchClipVideo(this, scoreboardManager.getMatchId(), TimeUtils.getBJDateStrBefore(15 * 1000L), getNiceAfterTimeString(), String.valueOf(scoreboardManager.timerTime()), getNiceMomentTitle(), scoreboardManager.getMatchData().getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                showToast(bean.getMsg());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                hideLoadingDialog();
                showToast("精彩瞬间生成失败，请稍后再试");
            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }

        });

    }

    /**
     * Shows a dialog that cannot be cancelled by back or by an outside touch; its only button
     * closes it, and the activity stays open.
     */
    private void onCameraOpenFailed() {
        Dialog dialog = new ReminderDialog(this).setTitle(getResources().getString(R.string.livepusher_net_req_failed)).setContent(getResources().getString(R.string.livepusher_camera_failed_remind)).setPositiveButtonText(getResources().getString(R.string.livepusher_close)).setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(final Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stops refresh requests from overlapping; onWin, onFailed and onDone each reset it.
     */
    private boolean isRefreshingPushUrl = false;

    /**
     * 刷新PUSHurl
     */
    private void refreshPushUrl() {
        // A refresh that is already running absorbs further calls, such as repeated 3004 or 3005
        // events.
        if (isRefreshingPushUrl) {
            return;
        }
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        //刷新推流地址
        NetworkFactory.refreshPush(mContext, false, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(final BaseBean<LivePushUrlBean> bean) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流地址结果：" + bean.getMsg());
                hideLoadingDialog();
                // Any code other than 200 is a failure. Code 401 stops the stream, clears the
                // stored URL and requests a new one, because requestPushUrl only asks the server
                // when the stored URL is empty; every other code opens the retry dialog.
                if (bean.getCode() != 200) {
                    if (bean.getCode() == 401) {
                        if (mLivePusher != null) {
                            //先停止推流
                            mLivePusher.stopPush();
                        }
                        setLogText("刷新推流地址不成功，重新请求推流地址");
                        //重新请求推流地址
                        scoreboardManager.settings().setPushUrl(null);
                        requestPushUrl();
                        return;
                    }
                    onNetError();
                    return;
                }
                // A code of 200 with no data or an empty URL is treated as a network error.
                if (bean.getData() == null || TextUtils.isEmpty(bean.getData().getPushUrl())) {
                    //推流地址空了
                    onNetError();
                    return;
                }
                //刷新websocket的地址
                initWebSocket();
                //刷新推流地址
                scoreboardManager.settings().setPushUrl(bean.getData().getPushUrl());
                //重新开始推流
                startPush();

            }

            @Override
            public boolean onObjectCache(final BaseBean<LivePushUrlBean> result) {
                return false;
            }

            @Override
            public void onCancel(final Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(final Throwable e, final boolean isOnCallback) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + e.getMessage());
                // On a first failure, a loading dialog is shown and one retry runs after 1000 ms
                // through refreshPushUrlRunnable, which sets isReRefresh. A failure after that
                // clears the stored URL and opens the retry dialog.
                if (!isReRefresh) {
                    showLoadingDialog("网络状况不佳，请稍候");
                    //没重试过
                    mScoreBoard.getParent().postDelayed(refreshPushUrlRunnable, 1000);
                    return;
                }
                scoreboardManager.settings().setPushUrl(null);
                setLogText("重试刷新推流地址失败");
                hideLoadingDialog();
                onNetError();
            }

            @Override
            public void onDone() {
                isRefreshingPushUrl = false;
            }
        });
    }

    /**
     * 重试刷新推流地址
     */
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks this attempt as the retry, so another failure in refreshPushUrl gives up
            // instead of scheduling again.
            isReRefresh = true;
            refreshPushUrl();
        }
    };


    /**
     * GestureView
     */
    protected GestureView mGestureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is showing, so the device does not sleep during
        // a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);
        // Inflated by hand rather than by id, so rootView can be kept and used later for posting
        // and for popups.
        rootView = LayoutInflater.from(AbsLivePusherActivity.this).inflate(getLayoutRes(), null);
        //记录本地数据
        localDataSaveRunnable = getLocalDataSaveRunnable();
        //创建核心
        webCoverManager = new WebCoverManager();

        setContentView(rootView);
        // Requests any missing runtime permissions; setup continues without waiting for the
        // answer.
        checkPublishPermission();

        /**
         * 切换到当前数据库
         */
        LivePusherDBUtil.switchToCurrentDB();


        // The order matters: initData creates scoreboardManager, initFragment reads its settings,
        // initPusher reads the fragments, and initMainView reads the pusher's zoom range.
        initData();
        initFragment();
        initPusher();
        initMainView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("code=  App onResume()");
        // Resume is skipped when returning from a share, because onPause skipped the pause too.
        // The long-pause check runs right after resuming, so five minutes or more in the
        // background closes the room.
        if (!isShareOperation) {
            mLivePusher.resume();
            isPushingPaused = false;
            closeLiveRoomOnLongPausingTime();
        }
        isShareOperation = false;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change, so the system bars stay hidden after dialogs or other
        // windows have taken focus.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        // Records when the pause began so that longTimePaused can measure time in the background;
        // sharing is excluded.
        if (!isShareOperation) {
            mLivePusher.pause();
            isPushingPaused = true;
            pushingPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void finish() {
        // Preview is stopped before the room is closed, and closing the room asks the server,
        // which stops the pusher once the request completes.
        if (mLivePusher != null) {
            mLivePusher.stopPreview();
        }
        LogUtils.e("code=  App finish()");
        if (mLivePusher != null && mLivePusher.isPushing()) {
            closeLiveRoom(true);
        }
        //停止计时器：
        scoreboardManager.stopTimer();
        // Pending callbacks, including the save task and the watermark loop, are cleared. h is
        // then set to null, which makes the runnables and updateWaterMark stop posting.
        if (h != null) {
            h.removeCallbacks(localDataSaveRunnable);
            h.removeCallbacksAndMessages(null);
            localDataSaveRunnable = null;
            h = null;
        }
        if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing()) {
            netErrorRetryDialog.dismiss();
        }

        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        //隐藏提示
        hideLoadingDialog();

        /**
         * 切换回默认数据库
         */
        LivePusherDBUtil.backToDefault();

        // Gives subclasses a chance to set the result before super.finish delivers it.
        setResult();

        super.finish();
    }

    /**
     * Empty by default; override it to return data through the RESULT_ keys.
     */
    protected void setResult() {

    }

    @Override
    public void onDestroy() {
        // Preview is stopped only if it started; the scoreboard holder and the pusher are then
        // released, and the last watermark bitmap is recycled.
        if (mLivePusher != null) {
            if (mLivePusher.isPreviewStarted()) {
                mLivePusher.stopPreview();
            }
        }
        LogUtils.e("code=  App onDestroy()");
        if (mScoreBoard != null) {
            mScoreBoard.release();
        }
        mLivePusher.destroy();
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            try {
                oldBitmap.recycle();
            } catch (Exception e) {

            }
        }


        super.onDestroy();
    }

    /**
     * 同步中心
     */
    protected void onStartLocalDataSync() {

    }

    /**
     * 方向改变的事后操作
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards rotation changes so the pusher can adapt its output orientation.
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时，进行旋转适配
        mLivePusher.setRotationForActivity();
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost item first: the popup, then the retry dialog, then the exit
        // dialog, which is opened again if hidden. Back leaves the page directly, after switching
        // back to the default database, only when the exit dialog has never been created.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing()) {
            netErrorRetryDialog.dismiss();
            return;
        }
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            } else {
                showExitDialog();
            }
            return;
        }

        /**
         * 切换回默认数据库
         */
        LivePusherDBUtil.backToDefault();
        super.onBackPressed();
    }

    /**
     * Single click handler for the whole screen, dispatched by view id; the upload and refresh
     * buttons are bound to it in initMainView.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.livepusher_ibtn_back) {
            showExitDialog();
        } else if (id == R.id.livepusher_ibtn_show_log) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
            // Cycles through three states: 0 shows the log window with the pusher log off, 1 turns
            // the pusher log on, and 2 turns it off. For example, the fourth tap (count 3) is case
            // 0 again.
            switch (mLogClickCount % 3) {
                case 0:
                    //展示日志窗口
                    mLogInfoWindow.show(v);
                    mLivePusher.showLog(false);
                    break;
                case 1:
                    //显示推流器日志
                    mLivePusher.showLog(true);
                    break;
                case 2:
                    //隐藏推流器日志
                    mLivePusher.showLog(false);
                    break;
                default:
                    break;
            }
            mLogClickCount++;

        } else if (id == R.id.livepusher_ibtn_qrcode) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
        } else if (id == R.id.tv_push || id == R.id.livepusher_btn_start) {
            //点击：开始或者推流的 按钮
            tvPush.setEnabled(false);
            // The button stays disabled until onPushStart succeeds, onPushStop runs, or the
            // failure dialog's negative button is pressed. Stopping closes the room, clears the
            // stored URL so the next start asks for a fresh one, and stops the stream.
            if (mLivePusher.isPushing()) {
                closeLiveRoom(true);
                scoreboardManager.settings().setPushUrl(null);
                mLivePusher.stopPush();
            } else {
                showLoadingDialog("正在开启直播，请稍候...");
                String url = scoreboardManager.settings().getPushUrl();
                // With no stored URL the server is asked first; otherwise pushing starts at once
                // and the local sync hook runs.
                if (TextUtils.isEmpty(url)) {
                    //请求一次推流地址
                    requestPushUrl();
                } else {
                    startPush();
                    onStartLocalDataSync();
                }
            }
        } else if (id == R.id.livepusher_btn_mute) {
            // Local mute toggle, separate from the mute flag held by the settings fragment.
            isMute = !isMute;
            mLivePusher.setMute(isMute);
            btnMut.setImageResource(isMute ? R.drawable.livepusher_ic_round_volume_off_24 : R.drawable.livepusher_ic_round_volume_up_24);
        } else if (id == R.id.livepusher_btn_switch_camera) {
            // The tag records which camera icon is shown. A missing tag, or true, becomes false
            // with the back-camera icon, and false becomes true with the front-camera icon.
            if (v.getTag() != null && !(boolean) v.getTag()) {
                v.setTag(true);
                v.setBackgroundResource(R.drawable.livepusher_camera_front);
            } else {
                v.setTag(false);
                v.setBackgroundResource(R.drawable.livepusher_camera_back_btn);
            }
            mLivePusher.switchCamera();
        } else if (id == R.id.livepusher_btn_beauty) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
        } else if (id == R.id.livepusher_btn_bgm) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
        } else if (id == R.id.livepusher_btn_video_quality) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
            togglePusherQualityDialog();
        } else if (id == R.id.livepusher_btn_setting || id == R.id.tv_quality) {
            if (mLogInfoWindow.isShowing()) {
                mLogInfoWindow.dismiss();
            }
            togglePusherQualityDialog();
        } else if (id == R.id.livepusher_p_r) {

        } else if (id == R.id.livepusher_btn_share) {
            shareLiveRoom();


        } else if (id == R.id.tv_score) {
            // Score changes and highlights are both gated by actionAvailable, so they do nothing
            // before the match has started.
            if (actionAvailable()) {
                onChangeScoreButtonClick(v);
            }
        } else if (id == R.id.tv_great_moment) {
            if (actionAvailable()) {
                buildGreatMoment();
            }
        } else if (id == R.id.livepusher_btn_log) {
            toggleLogView();
        } else if (id == R.id.btn_upload) {
            onUploadClicked();
        } else if (id == R.id.btn_refresh) {
            onRefreshClicked();
        }
    }

    /**
     * 上传数据
     */

    protected void onUploadClicked() {

    }

    /**
     * 重新刷新
     */
    protected void onRefreshClicked() {
        // Spins the refresh button and reloads the web cover, which switches back to the default
        // database as loadWaterMark does.
        btnRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
        loadWaterMark();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(overrideConfiguration);
        // Logs each override configuration after the base class has applied it.
        LogUtils.e("jflsajfdsfjdskfjdsjfdsfjasd;");
    }


    @Override
    public void onPushEvent(int e, Bundle data) {
        // Every event is written to logcat, the log window and the on-screen log before it is
        // matched; the codes are handled as their log messages describe.
        String event = data.getString("EVT_MSG");
        Log.d(TAG, getString(R.string.livepusher_receive_event) + e + ", " + event);
        mLogInfoWindow.setLogText(null, data, e);
        setLogText("e:" + e + "  data=" + data);
        LogUtils.e("e:" + e + "  data=" + data);
        // Camera failure opens the blocking dialog and returns without checking any other code.
        if (e == -1301) {
            LogUtils.e("code=" + e + ", 摄像头打开失败");
            setLogText("code=" + e + ", 摄像头打开失败");
            onCameraOpenFailed();
            return;
        }
        if (e == -1302) {
            LogUtils.e("code=" + e + ",麦克风打开失败");
            setLogText("code=" + e + ",麦克风打开失败");
            ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
        } else if (e == 1102) {
            LogUtils.e("code=" + e + ", 网络断连，已启动重连流程");
            setLogText("code=" + e + ", 网络断连，已启动重连流程");
        } else if (e == 3001) {
            LogUtils.e("code=" + e + ", DNS 解析失败，启动重试流程");
            setLogText("code=" + e + ", DNS 解析失败，启动重试流程");
        } else if (e == 3003) {
            LogUtils.e("code=" + e + ", 服务器握手失败，启动重试流程");
            setLogText("code=" + e + ", 服务器握手失败，启动重试流程");
        } else if (e == 3005) {
            LogUtils.e("code=" + e + ", RTMP 读/写失败，将会断开连接");
            setLogText("code=" + e + ", RTMP 读/写失败，将会断开连接");

            // A disconnect after five minutes or more paused in the background closes the room.
            // Otherwise the stream is paused and a fresh push URL is requested, and a successful
            // refresh starts pushing again.
            if (isPushingPaused && longTimePaused()) {
                closeLiveRoomOnLongPausingTime();
            } else {
                mLivePusher.pause();
                refreshPushUrl();
            }
        } else if (e == 3002) {
            LogUtils.e("code=" + e + ", 服务器连接失败，启动重试流程");
            setLogText("code=" + e + ", 服务器连接失败，启动重试流程");
            showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry));
        } else if (e == -1307 || e == -1313) {
            LogUtils.e("code=" + e + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            setLogText("code=" + e + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            hideLoadingDialog();
            onNetError();
        } else if (e == 3004) {
            LogUtils.e("code=" + e + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            setLogText("code=" + e + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            // A disconnect by the server leads to a push URL refresh, which restarts pushing with
            // the new URL.
            refreshPushUrl();
        } else if (e == 1103) {
            LogUtils.e("code=" + e + ",不支持硬件解码");
            setLogText("code=" + e + ",不支持硬件解码");
        } else if (e == 1007) {
            // Reads the camera's maximum zoom and applies the current level again, so the seek bar
            // range matches the camera that is now open.
            int maxZoom = mLivePusher.getTXLivePusher().getMaxZoom();
            maxZoomValue = maxZoom;
            verticalSeekBar.setMax(maxZoom);
            verticalSeekBar.setProgress(currentZoomValue);
            mLivePusher.getTXLivePusher().setZoom(currentZoomValue);
        } else if (e == 1002) {
            LogUtils.e("code=" + e + ", 开始推流");
            setLogText("code=" + e + ", 开始推流");
            hideLoadingDialog();
            int maxZoom = mLivePusher.getTXLivePusher().getMaxZoom();
            maxZoomValue = maxZoom;
            verticalSeekBar.setMax(maxZoom);
            verticalSeekBar.setProgress(currentZoomValue);
            // The start time is recorded only once per page, so a later reconnect keeps the first
            // value.
            if (TextUtils.isEmpty(pushingStartTime)) {
                pushingStartTime = TimeUtils.getBJDateStr();
            }
        } else if (e == 1101) {
            LogUtils.e("code=" + e + ", 网络繁忙/连接状况不佳");
            setLogText("code=" + e + ", 网络繁忙/连接状况不佳");
            showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
        }
    }

    @Override
    public void onActivityRotationObserverChange(boolean isChange) {
        // Hides the orientation option in settings while system auto-rotate is on, and shows it
        // when rotation is locked.
        if (isActivityCanRotation(this)) {
            mPusherSettingFragment.hideOrientationItem();
        } else {
            mPusherSettingFragment.showOrientationItem();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") + ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") + ", SPD:" + status.getInt("NET_SPEED") + "Kbps" + ", FPS:" + status.getInt("VIDEO_FPS") + ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" + ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
        mLogInfoWindow.setLogText(status, null, 0);
        int fps = status.getInt("VIDEO_FPS");
        // t is the number of frames in one GOP; for example, 20 fps with a 2 s GOP gives 40.
        int gops = status.getInt("VIDEO_GOP") * fps;
        int que = status.getInt("AUDIO_CACHE");
        int t = gops;
        // Exponential smoothing that gives the new sample a weight of 1/4: a previous value of 8
        // and a new sample of 4 give 1 + 6 = 7.
        if (mNetSpeed == 0) {
            mNetSpeed = que;
        } else {
            mNetSpeed = (int) (que * 1.0f / 4 + mNetSpeed * 3.0f / 4);
        }
        Log.i(TAG, "que:" + que + ",mQueDenoising:" + mNetSpeed);
        // Fewer queued items mean a better signal. Below 3 selects the full-strength icon, and
        // each further fifth of t steps one icon down; with t = 40, a value of 7 is above 3 and at
        // most 8, so speed4 is shown.
        if (mNetSpeed >= 0 && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (mNetSpeed > 3 && mNetSpeed <= t * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (mNetSpeed > t * 0.2 && mNetSpeed <= t * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (mNetSpeed > t * 0.4 && mNetSpeed <= t * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (mNetSpeed > t * 0.6 && mNetSpeed <= t * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > t * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }
    }

    @Override
    public void onPrivateModeChange(boolean isOn) {
        // This and the following settings callbacks pass each change from PusherSettingFragment
        // straight to the pusher.
        mLivePusher.setPrivateMode(isOn);
    }

    @Override
    public void onMuteChange(boolean isMute) {
        mLivePusher.setMute(isMute);
    }

    @Override
    public void onHomeOrientationChange(boolean isLandscape) {
        mLivePusher.setHomeOrientation(isLandscape);
    }

    @Override
    public void onMirrorChange(boolean isMirror) {
        mLivePusher.setMirror(isMirror);
    }

    @Override
    public void onFlashLightChange(boolean isOn) {
        mLivePusher.turnOnFlashLight(isOn);
    }

    @Override
    public void onWatermarkChange(boolean isOn) {
        mLivePusher.setWatermark(isOn);
    }


    @Override
    public void onPureAudioPushChange(boolean isOn) {
        mLivePusher.enablePureAudioPush(isOn);
    }


    @Override
    public void onHardwareAcceleration(boolean enable) {
        mLivePusher.setHardwareAcceleration(enable);
    }

    @Override
    public void onTouchFocusChange(boolean isOn) {
        // When pushing is already under way, a toast taken from a string resource is shown after
        // the setting is applied.
        mLivePusher.setTouchFocus(isOn);
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, this.getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEnableZoomChange(boolean isOn) {
        mLivePusher.setEnableZoom(isOn);
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, this.getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            // The image arrives later through onSnapshot.
            mLivePusher.snapshot();
        }

    }

    @Override
    public void onSendMessage(String message) {
        if (mLivePusher != null) {
            mLivePusher.sendMessage(message);
        }
    }


    @Override
    public void onAdjustBitrateChange(boolean isOn) {
        // Passes the current quality type along so the pusher can apply adaptive bitrate for that
        // quality.
        mLivePusher.setAdjustBitrate(isOn, mPusherVideoQualityFragment.getQualityType());
    }

    @Override
    public void onQualityChange(int prePosition, int position) {
        boolean isAdjust;
        int quality;
        // Positions 2, 3 and 7 map to stored quality indices 0, 1 and 2 with adaptive bitrate off.
        // Any other position stores index 0 and keeps the settings fragment's adaptive-bitrate
        // choice.
        switch (position) {
            case 2:
                quality = 0;
                isAdjust = false;
                break;
            case 3:
                quality = 1;
                isAdjust = false;
                break;
            case 7:
                quality = 2;
                isAdjust = false;
                break;
            default:
                quality = 0;
                isAdjust = mPusherSettingFragment.isAdjustBitrate();
                break;
        }
        // Stored in the settings so that the next screen restores this quality in initFragment.
        scoreboardManager.settings().setVideoQuality(PusherVideoQualityFragment.qualityOfIndex(quality));
        mPusherSettingFragment.setAdjustBitrate(isAdjust);
        // While pushing, the change goes through the server by closing the room and opening it
        // again; otherwise the pusher is just reconfigured.
        if (mLivePusher.isPushing()) {
            switchQuality(prePosition, position);
        } else {
            mLivePusher.setQuality(false, position);
        }
    }

    @Override
    public void onEnableAudioEarMonitoringChange(boolean isOn) {
        mLivePusher.enableAudioEarMonitoring(isOn);
    }

    @Override
    public void onAudioQualityChange(int channel, int sampleRate) {
        mLivePusher.setAudioQuality(channel, sampleRate);
    }

    @Override
    public void onPushStart(int errCode) {
        Log.d(TAG, "onPusherStart: code -> " + errCode);
        // Codes -2 and -5 are handled here as their string resources name them, and -5 also opens
        // the retry dialog; other non-zero codes change no UI.
        if (errCode != 0) {
            switch (errCode) {
                case -2://推流地址不合法
                    setLogText(getString(R.string.livepusher_url_illegal));
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
                    mLogInfoWindow.setLogText(null, bundle, 998);
                    break;

                case -5:
                    setLogText(getString(R.string.livepusher_license_check_fail));
                    onNetError();
                    break;

                default:
                    break;
            }

        } else {
            // On success the push button is re-enabled as a stop button, and the signal icon and
            // the live-state label switch on.
            mBtnStartPush.setImageResource(R.drawable.livepusher_pause);
            tvPush.setText("停止直播");
            tvPush.setEnabled(true);
            setLogText("推流成功");
            ivSignal.setVisibility(View.VISIBLE);
            changePushStateText(true);
        }
        // Every result other than -2 also writes event 999 to the log window.
        if (errCode != -2) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
            mLogInfoWindow.setLogText(null, bundle, 999);
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    @Override
    public void onPushStop() {
        // Restores the idle UI: private mode in settings is reset, the push button that onClick
        // disabled is enabled again, the log window is cleared and the signal icon is hidden.
        setLogText("推流停止");

        if (mPusherSettingFragment != null) {
            //关闭隐私模式
            mPusherSettingFragment.closePrivateModel();
        }
        mBtnStartPush.setImageResource(R.drawable.livepusher_start);
        tvPush.setText(R.string.livepusher_start_push);
        tvPush.setEnabled(true);

        mLogInfoWindow.clear();
        ivSignal.setVisibility(View.GONE);
        changePushStateText(false);

    }


    @Override
    public void onSnapshot(File file) {
        // Sharing happens only while pushing and only for a non-empty file; every other case shows
        // a failure toast.
        if (mLivePusher.isPushing()) {
            if (file != null && file.exists() && file.length() > 0) {
                Toast.makeText(this, getString(R.string.livepusher_screenshot_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The authority is used by FileProvider on Android N and later; older releases use
                // a plain file Uri.
                Uri imageUri = getUri(this, "com.tencent.liteav.demo", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, getString(R.string.livepusher_share_pic)));
            } else {
                Toast.makeText(this, getString(R.string.livepusher_screenshot_fail), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.livepusher_screenshot_fail_push), Toast.LENGTH_SHORT).show();
        }
    }

    protected void initData() {
        // Fills the manager from the launch Intent: the serialized push settings and the push URL
        // extras, followed by init and period setup.
        final Intent intent = getIntent();
        scoreboardManager = getScoreBoardManager(intent);
        scoreboardManager.setUploadDataCallback(this);
        //设置推流设置和推流地址
        scoreboardManager.setPushSettingBean((PushSettingBean) intent.getSerializableExtra(DATA_PUSH_SETTING));
        scoreboardManager.settings().setPushUrl(intent.getStringExtra(DATA_PUSH_URL));
        scoreboardManager.init();
        scoreboardManager.initPeriods(this);
        // The sport type and match id are copied into the settings only when match data exists.
        if (scoreboardManager.getMatchData() != null) {
            scoreboardManager.settings().setSportType(scoreboardManager.getMatchData().getSportType());
            scoreboardManager.settings().setMatchId(String.valueOf(scoreboardManager.getMatchId()));
        }


        // Operation is always enabled here, so initMainView shows the score button and the title.
        scoreboardManager.setEnableOperation(true);
    }

    protected void initPusher() {
        TXCloudVideoView videoView = findViewById(R.id.livepusher_tx_cloud_view);
        // Takes its initial settings from the fragments built by initFragment. Zoom, landscape
        // home orientation and hardware acceleration are switched on no matter what is saved.
        mLivePusher = new CameraPushImpl(this, videoView);
        mLivePusher.setMute(mPusherSettingFragment.isMute());
        mLivePusher.setMirror(mPusherSettingFragment.isMirror());
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(mPusherSettingFragment.isTouchFocus());
        mLivePusher.setEnableZoom(true);
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        mLivePusher.setQuality(mPusherSettingFragment.isAdjustBitrate(), mPusherVideoQualityFragment.getQualityType());
        mLivePusher.setAudioQuality(mPusherSettingFragment.getAudioChannels(), mPusherSettingFragment.getAudioSampleRate());
        mLivePusher.setHomeOrientation(true);
        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());
        mLivePusher.setHardwareAcceleration(true);
        // The callback is registered before preview starts, so early events such as camera failure
        // reach this activity.
        mLivePusher.setOnLivePusherCallback(this);
        mLivePusher.startPreview();
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * Green "直播中" while pushing and red "未直播" otherwise, shown on the live-state label.
     */
    private void changePushStateText(boolean isPushing) {
        int color;
        String text;
        if (isPushing) {
            color = Color.parseColor("#33DA33");
            text = "直播中";
        } else {
            color = Color.parseColor("#FF3333");
            text = "未直播";
        }
        tvSignal.setText(text);
        tvSignal.setTextColor(color);
    }

    /**
     * 刷新水印
     */
    protected void loadWaterMark() {
        // The cover reads the signed-in user, kept in the default database; the pusher's own
        // data switches back through LivePusherDBUtil.I() when it is next read or saved.
        LivePusherDBUtil.backToDefault();
        webCoverManager.load(webCover, sportType, scoreboardManager.getMatchId());
    }

    protected void calWaterMarkSize() {
        // The height comes from WebCoverManager for the screen height, and the width follows from
        // the cover ratio, rounded down to whole pixels.
        waterMarkH = webCoverManager.computeHeight(getResources().getDisplayMetrics().heightPixels);
        waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * waterMarkH);
    }


    protected abstract int getLayoutRes();


    /**
     * Finds and sizes every control. It relies on the scoreboard manager and the pusher created
     * earlier in onCreate, and it creates mScoreBoard, which the watermark loop and the refresh
     * retry need.
     */
    protected void initMainView() {
        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, style.DP_14, style.DP_14, style.DP_10, 0, 0, 0, true);
        // Sizes are computed before the watermark frame gets its layout params below.
        calWaterMarkSize();

        //Test
        initLogView();
        //SingInfo
        ivSignal = findViewById(R.id.iv_signal);
        MethodBean.setMargin(ivSignal, style.DP_18, style.DP_18, 0, 0, style.DP_8, 0, true);

        tvSignal = findViewById(R.id.tv_live_state);
        MethodBean.setTextViewSize_28(tvSignal);

        btnUpload = findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(AbsLivePusherActivity.this::onClick);


        btnRefresh = findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(AbsLivePusherActivity.this::onClick);

        btnMut = findViewById(R.id.livepusher_btn_mute);

        flWatermark = findViewById(R.id.fl_water_mark);
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);

        webCover = findViewById(R.id.web_cover);
        // The client is set before the first load, so navigation and SSL errors from the cover go
        // through MyWebViewClient.
        webCoverManager.config(webCover, new MyWebViewClient());
        loadWaterMark();


        llLogoContainer = findViewById(R.id.ll_logo_container);
        ivLogo = findViewById(R.id.iv_logo);
        MethodBean.setMargin(llLogoContainer, -2, style.DP_40, style.DP_12, style.DP_10, 0, 0, true);

        llLogoContainerBR = findViewById(R.id.ll_logo_container_br);
        // -2 is WRAP_CONTENT, so the bottom-right logo row grows with the logos added to it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llLogoContainerBR.getLayoutParams();
        layoutParams.height = style.DP_48;
        layoutParams.width = -2;
        layoutParams.rightMargin = style.DP_12;
        layoutParams.bottomMargin = style.DP_18;
        llLogoContainerBR.setLayoutParams(layoutParams);

        TextView tvGreatMoment = findViewById(R.id.tv_great_moment);
        MethodBean.setTextViewSize_32(tvGreatMoment);
        tvGreatMoment.setPadding(style.DP_6, 0, style.DP_6, 0);


        TextView tvScore = findViewById(R.id.tv_score);
        //设置本开关来控制 操作是否可操作
        tvScore.setVisibility(scoreboardManager.isEnableOperation() ? View.VISIBLE : View.GONE);

        MethodBean.setTextViewSize_32(tvScore);
        tvScore.setPadding(style.DP_6, 0, style.DP_6, 0);
        ((ImageButton) findViewById(R.id.livepusher_ibtn_show_log)).setVisibility(View.GONE);


        btnShare = findViewById(R.id.livepusher_btn_share);
        //顶部悬浮布局
        RelativeLayout layout = findViewById(R.id.rl_top_bar);
        // The top bar height includes the status bar height, and the same amount is added as top
        // padding so the content sits below the bar.
        MethodBean.setLayoutSize(layout, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_48 + style.statusBarHeight);
        layout.setPadding(0, style.statusBarHeight, StyleNumbers.I().DP_12, 0);
        mBtnStartPush = findViewById(R.id.livepusher_btn_start);
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);
        mLinearBottomBar = findViewById(R.id.livepusher_ll_bottom_bar);
        MethodBean.setLayoutSize(mLinearBottomBar, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_56);
        tvPush = findViewById(R.id.tv_push);
        MethodBean.setMargin(tvPush, -2, style.DP_36, 0, style.DP_10, 0, 0, true);
        MethodBean.setTextViewSize_28(tvPush);


        //记分板的持有者
        mScoreBoard = onCreateScoreboardViewHolder();
        mScoreBoard.setOnViewUpdateListener(new AbsScoreboardViewHolder.OnViewUpdateListener() {
            @Override
            public void onViewUpdate() {
            }
        });
        // Shows the stored score, status, pause state and competition name before the first
        // watermark is drawn.
        if (scoreboardManager != null) {
            // 显示记分板数据
            mScoreBoard.setScore(scoreboardManager.getLeftScore(), scoreboardManager.getRightScore());
            // 显示当前状态
            mScoreBoard.setStatus(MatchState.Basketball.getStatusName(scoreboardManager.getStatusInMatch()));

            //暂停状态与否
            mScoreBoard.setPauseStatus(scoreboardManager.isPaused());
            mScoreBoard.setCompetitionName(scoreboardManager.getMatchData().getCompetitionName());
        }

        initStateList();
        // Loading dialog used by showLoadingDialog and hideLoadingDialog throughout this class.
        mLoadingDialog = new CenterLoadingDialog(this);

        // Placed last because it asks the pusher for its maximum zoom.
        initZoomCameraControlView();

    }
    /**
     * Uses RelativeLayout params, so the watermark frame's parent is a RelativeLayout.
     */
    private void setWaterMarkLayoutSize(int w, int h) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        flWatermark.setLayoutParams(layoutParams);
    }
    protected void initZoomCameraControlView() {

        verticalSeekBar = findViewById(R.id.vsb_zoom);

        btnZoomUp = findViewById(R.id.iv_zoom_up);
        MethodBean.setLayoutSize(btnZoomUp, style.DP_36, style.DP_36);
        btnZoomUp.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        btnZoomUp.setOnTouchListener(mZoomTouchListener);

        btnZoomDown = findViewById(R.id.iv_zoom_down);
        MethodBean.setLayoutSize(btnZoomDown, style.DP_36, style.DP_36);
        btnZoomDown.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        btnZoomDown.setOnTouchListener(mZoomTouchListener);


        // Missing LayoutParams are created through setMargin first, because the next line casts
        // them and changes the gravity.
        if (verticalSeekBar.getLayoutParams() == null) {
            MethodBean.setMargin(verticalSeekBar, style.DP_10, -2, 0, 0, style.DP_10, 0, true);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verticalSeekBar.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        final int maxZoom = mLivePusher.getTXLivePusher().getMaxZoom();
        // A camera that reports no zoom range falls back to 100 until events 1007 or 1002 supply
        // the real value.
        maxZoomValue = maxZoom <= 0 ? 100 : maxZoom;
    }

    /**
     * Press-and-hold zoom: touch down schedules a repeating runnable after 500 ms, and lifting
     * cancels it. A lift within 500 ms counts as a tap that moves one level. Returning true keeps
     * the rest of the gesture coming to this listener.
     */
    private final View.OnTouchListener mZoomTouchListener = new View.OnTouchListener() {
        private static final int lonePressDelay = 500;
        long downTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isZoomUp = v.getId() == R.id.iv_zoom_up;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isZoomUp) {
                        btnZoomUp.setPressed(true);
                    } else {
                        btnZoomDown.setPressed(true);
                    }
                    rootView.removeCallbacks(zoomUpRunnable);
                    rootView.removeCallbacks(zoomDownRunnable);
                    //从开始计时
                    downTime = System.currentTimeMillis();
                    rootView.postDelayed(isZoomUp ? zoomUpRunnable : zoomDownRunnable, lonePressDelay);
                    break;
                case MotionEvent.ACTION_UP:
                    if (isZoomUp) {
                        btnZoomUp.setPressed(false);
                    } else {
                        btnZoomDown.setPressed(false);
                    }
                    rootView.removeCallbacks(zoomUpRunnable);
                    rootView.removeCallbacks(zoomDownRunnable);
                    //短按只调整一级
                    if (System.currentTimeMillis() - downTime <= lonePressDelay) {
                        changeZoomLevel(isZoomUp);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * 长按连续放大
     */
    private final Runnable zoomUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (rootView == null) {
                return;
            }
            changeZoomLevel(true);
            // Repeats every 16 ms until the seek bar reaches the camera's maximum zoom.
            if (verticalSeekBar.getProgress() < mLivePusher.getTXLivePusher().getMaxZoom()) {
                rootView.postDelayed(zoomUpRunnable, 16);
            }
        }
    };
    /**
     * 长按连续缩小
     */
    private final Runnable zoomDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (rootView == null) {
                return;
            }
            changeZoomLevel(false);
            // Repeats every 16 ms until the seek bar is down to MIN_ZOOM_LEVEL.
            if (verticalSeekBar.getProgress() > MIN_ZOOM_LEVEL) {
                rootView.postDelayed(zoomDownRunnable, 16);
            }
        }
    };
    /**
     * Also called after a successful push URL refresh and from the retry dialog, so it must cope
     * with being called more than once.
     */
    protected abstract void initWebSocket();

    protected void initStateList() {
        tvTitle = findViewById(R.id.livepusher_title_textview);
        // The title shows only when operation is enabled and starts with the not-yet-started text.
        tvTitle.setVisibility(scoreboardManager.isEnableOperation() ? View.VISIBLE : View.GONE);
        MethodBean.setTextViewSize_36(tvTitle);
        tvTitle.setText("未开赛");
    }
    /**
     * 后台暂停过久时关闭直播间
     */
    private void closeLiveRoomOnLongPausingTime() {
        // The pause time is reset after closing, so the close runs once for each long pause.
        if (longTimePaused()) {
            setLogText("直播页面长时间处于后台（直播暂停超过5分钟），停止推流，关闭直播间。");
            closeLiveRoom(true);
            pushingPausedTime = -1;
        }
    }

    private boolean longTimePaused() {
        // -1 means no pause is being timed.
        if (pushingPausedTime < 0) {
            return false;
        }
        // 5 * 60 * 1000 = 300000 ms; for example, a pause at time T checked at T + 300000 gives
        // true.
        return System.currentTimeMillis() - pushingPausedTime >= 5 * 60 * 1000L;
    }

    /**
     * 默认的退出
     */
    protected void exitFinishMatch(){

    }
    /**
     * 关闭直播间并停止推流
     */
    protected void closeLiveRoom(boolean showLoading) {
        // Asks the server to close the room. The pusher is stopped when the request completes or
        // is cancelled, not right away, and a failure only logs the message.
        setLogText("正在关闭直播间...");
        if (showLoading) {
            showLoadingDialog("");
        }
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(final BaseBean<Object> bean) {
                hideLoadingDialog();
                setLogText(bean.getMsg());

            }

            @Override
            public boolean onObjectCache(final BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onCancel(final Callback.CancelledException cex) {
                mLivePusher.stopPush();
            }

            @Override
            public void onFailed(final Throwable e, final boolean isOnCallback) {
                setLogText(e.getMessage());
            }

            @Override
            public void onDone() {
                hideLoadingDialog();
                mLivePusher.stopPush();
            }
        });
    }

    private void showNetBusyTips(String tips) {
        // Ignored while a tip is already visible, so repeated events do not stack hide timers;
        // each tip hides itself after 5000 ms.
        if (mTextNetBusyTips.isShown()) {
            return;
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        mTextNetBusyTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextNetBusyTips.setVisibility(View.GONE);
            }
        }, 5000);
    }

    private boolean checkPublishPermission() {
        // On Android M and later, collects whichever of the storage, camera, audio and phone-state
        // permissions are missing and asks for them in one request. Returns false when a request
        // was made, and true when nothing was missing or on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissions = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    private Uri getUri(Context context, String authority, File file) {
        // Android N and later need a content Uri from FileProvider under the given authority to
        // share a file; older releases take a file Uri.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, authority, file) : Uri.fromFile(file);
    }

    /**
     * The last popup opened by showPop; onBackPressed dismisses it before anything else.
     */
    protected PopupWindow popupWindow;


    /**
     * Opens the content as a full-screen popup at the top of rootView, with immersive flags on the
     * content so the system bars stay hidden while it shows.
     */
    protected void showPop(View content, int offsetX, int offsetY) {

        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(rootView, Gravity.TOP, offsetX, offsetY);
    }

    protected void showPop(View content) {
        showPop(content, 0, 0);
    }

    protected void togglePusherQualityDialog() {
        // Does nothing before initFragment has created the quality fragment.
        if (mPusherVideoQualityFragment != null) {
            mPusherVideoQualityFragment.toggle(getSupportFragmentManager(), PUSHER_VIDEO_QUALITY_FRAGMENT);
        }
    }


    private boolean isActivityCanRotation(Context context) {
        // Reads the system auto-rotate setting; 0, which is also the default when the setting is
        // missing, means rotation is locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    /**
     * Formats the status bundle into padded columns, with labels such as CPU, RES, SPD, GOP, QUE
     * and DRP, for a text display.
     */
    private String getStatus(Bundle status) {
        int width = status.getInt("VIDEO_WIDTH");
        int height = status.getInt("VIDEO_HEIGHT");
        int fps = status.getInt("VIDEO_FPS");
        int gop = status.getInt("VIDEO_GOP");
        int realBitrate = status.getInt("VIDEO_BITRATE");
        int jitter = status.getInt("NET_JITTER");
        int speed = status.getInt("NET_SPEED");
        int videoCache = status.getInt("VIDEO_CACHE");
        int audioBitrate = status.getInt("AUDIO_BITRATE");
        int audioCache = status.getInt("AUDIO_CACHE");
        int audioDrop = status.getInt("AUDIO_DROP");
        int videoDrop = status.getInt("VIDEO_DROP");
        String ip = status.getString("SERVER_IP");
        String cpu = status.getString("CPU_USAGE");
        String audioInfo = status.getString("AUDIO_PLAY_INFO");
        return String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s %-12s\n%-14s %-14s", "CPU:" + cpu, "RES:" + width + "*" + height, "SPD:" + speed + "Kbps", "JIT:" + jitter, "FPS:" + fps, "GOP:" + gop + "s", "ARA:" + audioBitrate + "Kbps", "QUE:" + audioCache + "|" + videoCache, "DRP:" + audioDrop + "|" + videoDrop, "VRA:" + realBitrate + "Kbps", "SVR:" + ip, "AUDIO:" + audioInfo);
    }

    private void changeZoomLevel(boolean isZoomUp) {
        // Steps one level and clamps to the range 1 to maxZoomValue. For example, from 0 a step
        // down gives max(1, -1) = 1, and at 100 with a maximum of 100 a step up stays at 100.
        int targetZoom = isZoomUp ? Math.min(maxZoomValue, currentZoomValue + 1) : Math.max(1, currentZoomValue - 1);
        verticalSeekBar.setProgress(targetZoom);
        currentZoomValue = targetZoom;
        // The seek bar and the field always change, but the camera is told only after preview has
        // started.
        if (mLivePusher != null && mLivePusher.getTXLivePusher() != null && mLivePusher.isPreviewStarted()) {
            mLivePusher.getTXLivePusher().setZoom(currentZoomValue);
        }
    }

    protected ImageView createLogoView(int badgeResId, int w) {
        // The logo image takes the given width and the full height of its container.
        final ImageView logoView = new ImageView(mContext);
        logoView.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT));
        logoView.setImageResource(badgeResId);
        return logoView;
    }

    protected void addTopLeftLogo(int badgeResId) {
        // Top-left logos use a fixed width of DP_120.
        llLogoContainer.addView(createLogoView(badgeResId, style.DP_120));
    }

    protected void addBottomRightLogo(int badgeResId, int w) {
        llLogoContainerBR.addView(createLogoView(badgeResId, w));
    }

    protected void addBottomRightLogo(int badgeResId) {
        // Bottom-right logos use a default width of DP_140 unless a width is passed.
        llLogoContainerBR.addView(createLogoView(badgeResId, style.DP_140));
    }



    protected void showFailedIcon() {
        // Does nothing before initMainView has found the icon.
        if (ivUploadFailed == null) {
            return;
        }
        ivUploadFailed.setVisibility(uploadFailed ? View.VISIBLE : View.GONE);
    }
    /**
     * 初始化日志展示窗口
     */
    private void initLogView() {
        // The log button's visibility follows CommonAppConfig.showPushLogView. A tap on the log
        // panel hides it, and a long press copies the current push URL to the clipboard.
        boolean showLogView = CommonAppConfig.showPushLogView;
        ((ImageView) findViewById(R.id.livepusher_btn_log)).setVisibility(showLogView ? View.VISIBLE : View.GONE);


        logView = findViewById(R.id.v_test);

        scrollLog = logView.findViewById(R.id.scroll_log);


        LinearLayout llContainer = logView.findViewById(R.id.ll_container);
        llContainer.setPadding(0, style.DP_56, 0, 0);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLogView();
            }
        });
        llContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ShareUtil.copyToClipboard(mContext, scoreboardManager.settings().getPushUrl());
                showToast("当前推流地址已复制到剪贴板");
                return true;
            }
        });
        MethodBean.setMargin(logView, -1, -1, 0, 0, 0, 0, true);
        tvLogText = logView.findViewById(R.id.tv_log_msg);
        tvLogText.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvLogText);
    }

    private void toggleLogView() {
        if (logView == null) {
            return;
        }
        // Scrolls to the end when opening, so the newest entries are in view.
        if (logView.getVisibility() == View.VISIBLE) {
            logView.setVisibility(View.GONE);
        } else {
            logView.setVisibility(View.VISIBLE);
            scrollLog.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void setLogText(String message) {
        if (tvLogText != null) {
            // Each entry is written as "[time] message" followed by a blank line.
            tvLogText.append(String.format("[%s] %s\n\n", TimeUtils.getDate(), message));
        }
    }

    private void switchQuality(int prePosition, final int position) {
        // Changes quality during a stream by closing the room on the server. On code 200 the
        // stream stops, the pusher takes the new position, and a new URL is requested with the
        // stored one cleared. Any other code, or a failure, shows a toast and puts the quality
        // panel back to prePosition.
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(final BaseBean<Object> bean) {
                if (bean.getCode() == 200) {
                    //先停止推流
                    mLivePusher.stopPush();
                    if (mLivePusher != null) {
                        mLivePusher.setQuality(false, position);
                    }
                    //清空推流地址后重新请求
                    scoreboardManager.settings().setPushUrl(null);
                    requestPushUrl();
                } else {
                    AbsLivePusherActivity.this.showToast("清晰度切换失败");
                    mPusherVideoQualityFragment.setQualityType(prePosition);
                }

            }

            @Override
            public boolean onObjectCache(final BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onCancel(final Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(final Throwable e, final boolean isOnCallback) {
                AbsLivePusherActivity.this.showToast("清晰度切换失败");


                //切换失败回滚旧配置！
                mPusherVideoQualityFragment.setQualityType(prePosition);


            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Maps a push setting to a quality position: 0 gives 2, 1 gives 3, and anything else gives 1.
     */
    private int getQualityByPushSetting(int setting) {
        int quality = 1;
        if (setting == 0) {
            quality = 2;
        } else if (setting == 1) {
            quality = 3;
        }
        return quality;
    }


    protected void requestPushUrl() {
        //判断是否存在推流地址，已经有了就不需要再次请求了！
        if (!TextUtils.isEmpty(scoreboardManager.settings().getPushUrl())) {
            LivePushUrlBean livePushUrlBean = new LivePushUrlBean();
            livePushUrlBean.setPushUrl(scoreboardManager.settings().getPushUrl());
            livePushUrlBean.setPullUrl(scoreboardManager.settings().getPullUrl());

            onRequestPushUrlSucceed(livePushUrlBean);
            return;
        }
        setLogText("正在请求推流地址...");
        showLoadingDialog();
        // The request carries the "home VS away" title, the match id, the sport type and the
        // quality height from the quality panel.
        NetworkFactory.getLivePushUrl(this, getLiveTitle(), null, scoreboardManager.getMatchId(), null, scoreboardManager.getMatchData().getSportType(), String.valueOf(mPusherVideoQualityFragment.getQualityHeight() == 0 ? null : mPusherVideoQualityFragment.getQualityHeight()), null, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(final BaseBean<LivePushUrlBean> bean) {
                setLogText(bean.getMsg());
                // A code other than 200, or missing data, clears the URL and opens the failure
                // dialog with the server message.
                if (bean.getCode() != 200 || bean.getData() == null) {
                    scoreboardManager.settings().setPushUrl(null);
                    showPushUrlFailedDialog(bean.getMsg());
                    return;
                }
                scoreboardManager.settings().setPushUrl(bean.getData().getPushUrl());
                scoreboardManager.settings().setPullUrl(bean.getData().getPullUrl());
                // A code of 200 with an empty push URL still stores that value and then shows the
                // failure dialog.
                if (TextUtils.isEmpty(bean.getData().getPushUrl())) {
                    showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));

                } else {
                    onRequestPushUrlSucceed(bean.getData());
                }
            }

            @Override
            public boolean onObjectCache(final BaseBean<LivePushUrlBean> result) {
                return false;
            }

            @Override
            public void onCancel(final Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(final Throwable e, final boolean isOnCallback) {
                scoreboardManager.settings().setPushUrl(null);
                setLogText(e.getMessage());
                hideLoadingDialog();
                showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 刷新地址成功
     */
    protected void onRequestPushUrlSucceed(LivePushUrlBean livePushUrlBean) {

    }
    /**
     * For example, home "A" with no away name gives "A VS ", and no match data gives an empty
     * string.
     */
    private String getLiveTitle() {
        return scoreboardManager.getMatchData() != null ? String.format("%s VS %s", scoreboardManager.getMatchData().getHomeTeamName() == null ? "" : scoreboardManager.getMatchData().getHomeTeamName(), scoreboardManager.getMatchData().getAwayTeamName() == null ? "" : scoreboardManager.getMatchData().getAwayTeamName()) : "";
    }


    protected void startPush() {
        // Marks pushing as started and saves the settings synchronously to the pusher database
        // before the stream starts.
        scoreboardManager.settings().setIsStartPushing(1);
        LivePusherDBUtil.I().saveMatchPushSettingSync(scoreboardManager.getMatchId(), scoreboardManager.settings());
        // Posted to the UI queue: any current stream is stopped, the stored URL is set and pushing
        // starts. One second later the watermark loop is started, and updateWaterMark schedules it
        // only if the pusher reports pushing at that moment.
        flWatermark.post(new Runnable() {
            @Override
            public void run() {
                mLivePusher.stopPush();
                mLivePusher.setURL(scoreboardManager.settings().getPushUrl());
                mLivePusher.startPush();
            }
        });
        flWatermark.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateWaterMark();
            }
        }, 1000);
    }

    private void showPushUrlFailedDialog(String message) {
        // Kept in reminderDialog so finish can dismiss it. Retry clears the URL to force a server
        // request, and the negative button re-enables the push button that onClick left disabled.
        reminderDialog = new ReminderDialog(this).setTitle(getResources().getString(R.string.livepusher_failed_open_live)).setContent(message).setPositiveButtonText(getResources().getString(R.string.livepusher_retry)).setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(final Dialog dialog) {
                dialog.dismiss();
                //重试！
                scoreboardManager.settings().setPushUrl(null);
                requestPushUrl();
            }
        }).setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(final Dialog dialog) {
                dialog.dismiss();
                tvPush.setEnabled(true);
            }
        });
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }


    private void showExitDialog() {

        // Built once and reused. Confirming clears the push URL and copies the timer time into the
        // match data before finish runs.
        if (mExitDialog == null) {
            mExitDialog = new ReminderDialog(this).setTitle("退出视频直播")
                    .setContent("退出当前页面后，视频直播将停止")
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            scoreboardManager.settings().setPushUrl(null);
                            //保存计时器时间
                            scoreboardManager.getMatchData().setTimerTime(scoreboardManager.timerTime());
                            finish();
                        }
                    });
        }
        mExitDialog.show();

    }

    /**
     * Handles navigation inside the web cover: http and https links load in the same view, the
     * three listed app schemes are consumed so the view does not try to load them, and other links
     * get the default handling.
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                try {
                    URI x = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                view.loadUrl(url);
                return false;
            } else if (url.startsWith("pptv")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("weixin://") || url.startsWith("taobao://") || url.startsWith("alipays://")) {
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

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // SSL errors are passed to CertifiUtils together with the page URL, which decides
            // whether the load goes on.
            CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
        }
    }

    /**
     * Stops pushing and shows one reusable retry dialog. Retry clears the URL, refreshes the push
     * URL and then sets up the websocket again; the negative button only closes the dialog.
     */
    private void onNetError() {
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(this).setTitle(getResources().getString(R.string.livepusher_net_req_failed)).setContent(getResources().getString(R.string.livepusher_net_req_check)).setPositiveButtonText(getResources().getString(R.string.livepusher_retry)).setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(final Dialog dialog) {
                    dialog.dismiss();
                    scoreboardManager.settings().setPushUrl(null);

                    refreshPushUrl();
                    initWebSocket();
                }
            }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(final Dialog dialog) {
                    dialog.dismiss();
                }
            });
            netErrorRetryDialog.setCanceledOnTouchOutside(false);
            netErrorRetryDialog.setCancelable(false);
        }
        netErrorRetryDialog.show();
    }


}
