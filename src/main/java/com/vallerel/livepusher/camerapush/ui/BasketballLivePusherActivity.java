/*
 * Runs a camera live-push screen for one basketball match on top of AbsLivePusherActivity. Score,
 * period status, pause state, fouls, team colours and a countdown timer are kept in a
 * BasketballScoreboardManager and copied onto a scoreboard overlay drawn on the video. That state
 * is changed from three places: local taps (pause buttons, score control board, period pickers,
 * colour dialog), a network fetch of team and period data at start-up, and broadcasts carrying
 * pushed score and technical-stat updates. Once the push URL arrives, a handler runnable saves
 * match, team and push-setting data every three seconds. finish() stops the timer, releases the
 * push subscriptions and saves synchronously unless the match was cleared, while the upload
 * callbacks onRequestDone and onError decide when the screen closes after an end-of-match upload.
 */
package com.vallerel.livepusher.camerapush.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballScoreboardManager;
import com.vallerel.commonbean.Common;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.MatchListDataBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.ScoreboardManager;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ColorSettingDlg;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.OnScoreChangedListener;
import com.vallerel.livepusher.camerapush.ui.viewholder.AbsScoreboardViewHolder;
import com.vallerel.livepusher.camerapush.ui.viewholder.BasketballControlBoardHolder;
import com.vallerel.livepusher.camerapush.ui.viewholder.BasketballScoreboardVH;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Basketball LivePusher
 */
@Deprecated
public class BasketballLivePusherActivity extends AbsLivePusherActivity {

    /**
     * Wraps the control-board layout inflated from a ViewStub in initMainView; it is null before
     * that call, which is why onBackPressed checks it before use.
     */
    private BasketballControlBoardHolder mControlViewHolder;
    /**
     * Typed handle on the manager built in getScoreBoardManager; basketball-only calls such as
     * team data, fouls and timer control go through it, while other calls use the base class's
     * scoreboardManager field.
     */
    private BasketballScoreboardManager mScoreManager;

    /**
     * Shows the push-quality label; filled from the saved settings in initMainView and rewritten
     * by onQualityChange.
     */
    private TextView tvQuality;
    /**
     * Each pause button toggles its own pause type: home sends 2, away sends 3, official sends 1,
     * and updatePauseButtonText uses the same numbers to decide which buttons to grey out.
     */
    private TextView tvHomePause;
    private TextView tvAwayPause;
    private TextView tvOfficalPause;

    /**
     * Set to true only after the user confirms clearing the match; finish then skips the
     * synchronous saves, and setResult reports isReset instead of isRemove.
     */
    private boolean isMatchReset = false;

    /**
     * Sets the inherited sport type in the constructor, so the value is already in place before
     * any lifecycle callback of the base activity runs.
     */
    public BasketballLivePusherActivity() {
        sportType = 1;
    }

    /**
     * Builds the basketball manager from the serializable "matchData" extra, keeps it in
     * mScoreManager for typed access, and hands it to the base class, which drives the generic
     * scoreboard logic with it.
     */
    @Override
    protected ScoreboardManager getScoreBoardManager(Intent intent) {
        mScoreManager = new BasketballScoreboardManager(this);
        mScoreManager.setMatchData((MatchListDataBean) intent.getSerializableExtra("matchData"));
        return mScoreManager;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.livepusher_activity_live_pusher;
    }

    /**
     * Creates the on-video scoreboard, attaches it to the watermark container and pins it
     * bottom-centre with wrap-content size and a 30 dp bottom margin, so it sits in the watermark
     * layer over the camera preview.
     */
    @Override
    protected AbsScoreboardViewHolder onCreateScoreboardViewHolder() {
        BasketballScoreboardVH vh = new BasketballScoreboardVH(this);
        // A tap on the left logo (isRight false) opens the colour dialog for the home side and a
        // tap on the right logo opens it for the away side, because setTeamColor takes an isHome
        // flag.
        vh.setLogoClickListener(new BasketballScoreboardVH.OnLogoClickListener() {
            @Override
            public void onLogoClicked(View view, boolean isRight) {
                setTeamColor(!isRight);
            }
        });
        vh.attachToParent(flWatermark);
        // The cast expects the FrameLayout.LayoutParams that attachToParent gives the item view;
        // any other params type would throw a ClassCastException here.
        final FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) vh.getItemView().getLayoutParams());
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.bottomMargin = style.DP_30;
        return vh;
    }

    /**
     * After the base setup, copies id, name, clothes colour and score of each team into the push
     * settings, so the settings used by the colour dialog and by saving start from the team data.
     */
    @Override
    protected void initData() {
        super.initData();
        // Each side is copied only when that team object exists; a missing team leaves its
        // settings fields unchanged.
        if (mScoreManager.getTeamA() != null) {
            mScoreManager.settings().setHomeId(String.valueOf(mScoreManager.getTeamA().getTeamID()));
            mScoreManager.settings().setHomeName(mScoreManager.getTeamA().getTeamName());
            mScoreManager.settings().setHomeClothesColor(mScoreManager.getTeamA().getClothesColor());
            mScoreManager.settings().setHomeScore(mScoreManager.getTeamA().getScore());
        }
        if (mScoreManager.getTeamB() != null) {
            mScoreManager.settings().setAwayId(String.valueOf(mScoreManager.getTeamB().getTeamID()));
            mScoreManager.settings().setAwayName(mScoreManager.getTeamB().getTeamName());
            mScoreManager.settings().setAwayClothesColor(mScoreManager.getTeamB().getClothesColor());
            mScoreManager.settings().setAwayScore(mScoreManager.getTeamB().getScore());
        }
    }

    /**
     * Repaints the whole scoreboard overlay and the pause buttons from the manager's current
     * state. It calls getTeamName and getQuarterFoul on both teams, so both must be non-null. It
     * runs once from initMainView and again after the match data fetch succeeds, and it shows the
     * per-quarter foul counts.
     */
    private void initUIShownData() {
        updatePauseButtonText(scoreboardManager.getMatchData().getPausedType());
        mScoreBoard.setTeamName(mScoreManager.getTeamA().getTeamName(), false);
        mScoreBoard.setTeamName(mScoreManager.getTeamB().getTeamName(), true);
        mScoreBoard.setScore(scoreboardManager.getLeftScore(), scoreboardManager.getRightScore());
        // While paused, the status area shows the pause text for the stored pause type instead of
        // the period name, so viewers see why the clock has stopped.
        if (mScoreManager.isPaused()) {
            mScoreBoard.setStatus(Common.getPauseText(mScoreManager.getMatchData().getPausedType()));
        } else {
            mScoreBoard.setStatus(MatchState.Basketball.getStatusName(scoreboardManager.getStatusInMatch()));
        }
        mScoreBoard.setPauseStatus(scoreboardManager.isPaused());
        mScoreBoard.setCompetitionName(scoreboardManager.getMatchData().getCompetitionName());
        //Coat color maybe be modified~
        if (mScoreManager.getMatchData().isCoatModified()) {
            if (mScoreManager.getMatchData().getHomeClothesColor() > 0) {
                mScoreBoard.setTeamColorForce(TeamColor.I().getColorTextByValue(mScoreManager.getMatchData().getHomeClothesColor()), false);
            } else {
                mScoreBoard.setTeamColorForce(mScoreManager.getTeamColorStr(false), false);
            }
            if (mScoreManager.getMatchData().getAwayClothesColor() > 0) {
                mScoreBoard.setTeamColorForce(TeamColor.I().getColorTextByValue(mScoreManager.getMatchData().getAwayClothesColor()), true);
            } else {
                mScoreBoard.setTeamColorForce(mScoreManager.getTeamColorStr(true), true);
            }
        } else {
            ((BasketballScoreboardVH) mScoreBoard).setTeamLogo(mScoreManager.getMatchData().getHomeTeamPhoto(), mScoreManager.getTeamColorStr(false), false);
            ((BasketballScoreboardVH) mScoreBoard).setTeamLogo(mScoreManager.getMatchData().getAwayTeamPhoto(), mScoreManager.getTeamColorStr(true), true);
        }
        mScoreBoard.setPauseStatus(mScoreManager.isPaused());
        ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamA().getQuarterFoul(), true);
        ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamB().getQuarterFoul(), false);
    }

    /**
     * Finishes building the main screen after the base class. It restores the timer, wires the
     * pause buttons, draws the scoreboard, inflates the control board and starts the live-data
     * subscriptions. The pause buttons are assigned before initUIShownData because
     * updatePauseButtonText inside it writes to them.
     */
    @Override
    protected void initMainView() {
        super.initMainView();
        // initTimer must run before any start call. The countdown resumes from the saved timer
        // time only when the match has left status 0 and is not paused; otherwise it stays
        // stopped.
        mScoreManager.initTimer();
        if (mScoreManager.getStatusInMatch() != 0 && !mScoreManager.getMatchData().isPaused()) {
            mScoreManager.startTimer(mScoreManager.getMatchData().getTimerTime());
        }
        // Every tick stores the remaining time on the match data, so the periodic save, finish and
        // setResult all see the current clock value.
        mScoreManager.setTimerRunningListener(new TimerView.TimerRunningListener() {
            @Override
            public void onTimerRunning(double time) {
                mScoreManager.getMatchData().setTimerTime((long) time);
                // The cast binds before the multiplication, so a tick of 125.7 seconds is logged
                // as 125 × 1000 = 125000 ms.
                LogUtils.e("计时：" + TimeFormater.formatMs((long) time * 1000));
            }
        });
        tvQuality = findViewById(R.id.tv_quality);
        MethodBean.setTextViewSize_28(tvQuality);
        tvQuality.setText(mScoreManager.settings().getQualityName());
        tvHomePause = findViewById(R.id.tv_home_pause);
        MethodBean.setTextViewSize_28(tvHomePause);
        tvHomePause.setMinWidth(style.DP_68);
        tvHomePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // togglePauseStatusChanged flips the manager's pause state for type 2 and returns
                // the new state, which goes straight to the scoreboard; updatePauseButtonText then
                // reads isPaused to relabel the buttons.
                mScoreBoard.setPauseStatus(mScoreManager.togglePauseStatusChanged(2));
                updatePauseButtonText(2);
            }
        });
        tvAwayPause = findViewById(R.id.tv_away_pause);
        MethodBean.setTextViewSize_28(tvAwayPause);
        tvAwayPause.setMinWidth(style.DP_68);
        tvAwayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScoreBoard.setPauseStatus(mScoreManager.togglePauseStatusChanged(3));
                updatePauseButtonText(3);
            }
        });
        tvOfficalPause = findViewById(R.id.tv_offical_pause);
        MethodBean.setMargin(tvOfficalPause, style.DP_16, 0, style.DP_16, 0);
        MethodBean.setTextViewSize_28(tvOfficalPause);
        tvOfficalPause.setMinWidth(style.DP_68);
        tvOfficalPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScoreBoard.setPauseStatus(mScoreManager.togglePauseStatusChanged(1));
                updatePauseButtonText(1);
            }
        });

        // Draws the initial board only after every pause button exists, because it calls
        // updatePauseButtonText.
        initUIShownData();
        addTopLeftLogo(R.drawable.livepusher_push_logo);
        // The extra bottom-right logo is added only when the competition ID, compared as a string,
        // equals this one fixed value.
        if ("400000018".equals(String.valueOf(mScoreManager.getMatchData().getCompetitionID()))) {
            addBottomRightLogo(R.drawable.livepusher_live_push_logo3, style.DP_114);
        }
        // A ViewStub can be inflated only once, so this method has to run only once per activity
        // instance.
        final ViewStub stubControl = findViewById(R.id.stub_basketball_control);
        mControlViewHolder = new BasketballControlBoardHolder(stubControl.inflate());
        // The control board starts hidden and is shown or hidden by onChangeScoreButtonClick and
        // onBackPressed.
        mControlViewHolder.hideView();
        // A score change on the control board goes to the manager first, and the board then shows
        // the manager's totals rather than the raw change, so both stay in step; the null checks
        // skip the update if either object is missing.
        mControlViewHolder.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int change, boolean isA) {
                if (mScoreManager != null) {
                    mScoreManager.changeScore(change, isA);
                    if (mScoreBoard != null) {
                        mScoreBoard.setScore(mScoreManager.getLeftScore(), mScoreManager.getRightScore());
                    }
                }
            }
        });
        // Subscribes to pushed score and technical data for this match. The receiver registered
        // next gets those updates as broadcasts, and finish both unregisters it and releases the
        // two subscriptions.
        initWebSocket();
        IntentFilter filter = new IntentFilter();
        BroadCastUtils.addBasketballScoreChanged(filter);
        BroadCastUtils.addBasketballTech(filter);
        BroadCastUtils.regist(this, receiver, filter);
        // The team and period fetch starts last, so its success handler can repaint views that
        // already exist.
        getBaskTeamPlayerData();
    }

    /**
     * Relabels the three pause buttons for the given pause type from the manager's isPaused state.
     * While one pause is active, the other two buttons are disabled and the active one shows the
     * continue label. After it ends, all three are enabled again with their pause labels. Any type
     * other than 1, 2 or 3 resets all three.
     */
    protected void updatePauseButtonText(int pauseType) {
        switch (pauseType) {
            // Example: an away pause (type 3) being active disables the home and official buttons
            // and turns the away button into the continue label.
            case 3:
                if (scoreboardManager.isPaused()) {
                    setEnableBtnClick(tvHomePause, false);
                    setEnableBtnClick(tvOfficalPause, false);
                    tvAwayPause.setText(getResources().getString(R.string.livepusher_continued));
                } else {
                    setEnableBtnClick(tvHomePause, true);
                    setEnableBtnClick(tvOfficalPause, true);
                    tvAwayPause.setText(getResources().getString(R.string.livepusher_paused_away));
                }
                break;
            case 2:
                if (scoreboardManager.isPaused()) {
                    setEnableBtnClick(tvAwayPause, false);
                    setEnableBtnClick(tvOfficalPause, false);
                    tvHomePause.setText(getResources().getString(R.string.livepusher_continued));
                } else {
                    setEnableBtnClick(tvAwayPause, true);
                    setEnableBtnClick(tvOfficalPause, true);
                    tvHomePause.setText(getResources().getString(R.string.livepusher_paused));
                }
                // For type 2 the home button's final text comes from this line: the continue label
                // while paused, the home-pause label otherwise.
                tvHomePause.setText(scoreboardManager.isPaused() ? getResources().getString(R.string.livepusher_continued) : getResources().getString(R.string.livepusher_paused_home));
                break;
            case 1:
                if (scoreboardManager.isPaused()) {
                    setEnableBtnClick(tvHomePause, false);
                    setEnableBtnClick(tvAwayPause, false);
                    tvOfficalPause.setText(getResources().getString(R.string.livepusher_continued));
                } else {
                    setEnableBtnClick(tvHomePause, true);
                    setEnableBtnClick(tvAwayPause, true);
                    tvOfficalPause.setText(getResources().getString(R.string.livepusher_paused_offical));
                }
                break;
            // Pause type 0 or any unknown value resets all three buttons to enabled with their
            // default labels, as at start-up with no stored pause.
            default:
                setEnableBtnClick(tvHomePause, true);
                setEnableBtnClick(tvAwayPause, true);
                setEnableBtnClick(tvOfficalPause, true);
                tvHomePause.setText(getResources().getString(R.string.livepusher_paused_home));
                tvAwayPause.setText(getResources().getString(R.string.livepusher_paused_away));
                tvOfficalPause.setText(getResources().getString(R.string.livepusher_paused_offical));
                break;
        }
    }

    /**
     * Enables or disables a view and dims it to half opacity while disabled; a null view is
     * ignored.
     */
    private void setEnableBtnClick(View v, boolean enable) {
        if (v == null) {
            return;
        }
        v.setEnabled(enable);
        v.setAlpha(enable ? 1.f : 0.5f);
    }

    /**
     * Configures a WebView for JavaScript, file access and pinch zoom, then picks a default zoom
     * from the screen density. When a setting is applied more than once, the last call decides the
     * value.
     */
    public void webViewSetting(Activity ac, WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);//设置WebView属性,运行执行js脚本
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        ws.setUseWideViewPort(true);//将图片调整到适合webview的大小
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDisplayZoomControls(false);//不显示webview缩放按钮
        // 设置WebView属性
        ws.setJavaScriptEnabled(true); // 设置支持javascript脚本
        ws.setAllowFileAccess(true); // 可以读取assets目录下的文件
        ws.setBuiltInZoomControls(true); // 设置显示缩放按钮
        ws.setSupportZoom(true); // 支持缩放
        //======载入自适应webview的界面
        ws.setLoadWithOverviewMode(true);
        //=======根据不同屏幕分辨率，去设置：ZoomDensity为自动缩放比例
        //像分辨率低的可以设置FAR这样可以看的清楚些
        DisplayMetrics metrics = new DisplayMetrics();
        // densityDpi of 240 maps to FAR, 160 to MEDIUM, 120 to CLOSE, and XHIGH and TV to FAR; any
        // other density gets MEDIUM.
        ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        //设置图片适应手机屏幕大小
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The layout algorithm in effect is NARROW_COLUMNS, because this call comes after the
        // earlier SINGLE_COLUMN setting.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
    }


    /**
     * Shows the current period name in the title bar and turns the title into the entry point for
     * period changes.
     */
    @Override
    protected void initStateList() {
        super.initStateList();
        tvTitle.setText(MatchState.Basketball.getStatusName(mScoreManager.getStatusInMatch()));
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the manager reports that operations are disabled.
                if (!mScoreManager.isEnableOperation()) {
                    return;
                }
                // In status 11 the title offers only ending the match: a yes/no dialog, where yes
                // goes to exitFinishMatch. The period picker is not shown in this status.
                if (mScoreManager.getStatusInMatch() == 11) {
                    dialog = new ReminderDialog(BasketballLivePusherActivity.this)
                            .setTitle("结束比赛")
                            .setContent("是否结束比赛？")
                            .setPositiveButtonText("是")
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    exitFinishMatch();
                                }
                            })
                            .setNegativeButtonText("否")
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }
                // In every other status the tap opens the period list popup.
                showSelectPeriod();
            }
        });
    }

    /**
     * The change-score button toggles the control board between shown and hidden.
     */
    @Override
    protected void onChangeScoreButtonClick(View v) {
        if (mControlViewHolder.isShown()) {
            mControlViewHolder.hideView();
        } else {
            mControlViewHolder.showView();
        }
    }

    /**
     * Fills the great-moment title with home name, away name and the period name followed by the
     * remaining timer seconds formatted by formatSToMS.
     */
    @Override
    protected String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title, mScoreManager.getMatchData().getHomeTeamName(), mScoreManager.getMatchData().getAwayTeamName(), MatchState.Basketball.getStatusName(scoreboardManager.getStatusInMatch()) + TimeFormater.formatSToMS(mScoreManager.timerTime()));
    }

    /**
     * Back first closes an open control board; only when it is hidden or not yet created does the
     * normal back handling run.
     */
    @Override
    public void onBackPressed() {
        if (mControlViewHolder != null && mControlViewHolder.isShown()) {
            mControlViewHolder.hideView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the quality code to a fixed label after the base class handles the change: 3, 7, 2 and
     * 1 each have their own text.
     */
    @Override
    public void onQualityChange(int changeType, int quality) {
        super.onQualityChange(changeType, quality);
        switch (quality) {
            case 3:
                tvQuality.setText("超清");
                break;
            case 7:
                tvQuality.setText("1080P");
                break;
            case 2:
                tvQuality.setText("高清");
                break;
            case 1:
                tvQuality.setText("标清");
                break;
            // Any other quality code shows the fallback label.
            default:
                tvQuality.setText("自适应");
                break;
        }
    }

    /**
     * Once the push URL is known, local saving is scheduled before pushing starts.
     */
    @Override
    public void onRequestPushUrlSucceed(LivePushUrlBean urlBean) {
        super.onRequestPushUrlSucceed(urlBean);
        startLocalSyncRunner();//可以开始同步数据到本地了
        startPush();
    }


    /**
     * Restarts the save loop whenever the base class signals that local syncing should begin.
     */
    @Override
    protected void onStartLocalDataSync() {
        super.onStartLocalDataSync();
        startLocalSyncRunner();
    }

    /**
     * Removing pending callbacks first keeps at most one save loop queued from this method. While
     * the status is 0, nothing is scheduled and no periodic saving happens.
     */
    private void startLocalSyncRunner() {
        h.removeCallbacks(localDataSaveRunnable);
        if (mScoreManager.getStatusInMatch() != 0) {
            h.postDelayed(localDataSaveRunnable, 3000);
        }
    }

    /**
     * Builds the periodic save task: it stores the current timer value on the match data, saves
     * match, team and push-setting data, and re-posts itself three seconds later.
     */
    @Override
    protected Runnable getLocalDataSaveRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Removing itself before re-posting keeps one instance queued, even if the
                // runnable was also started elsewhere.
                h.removeCallbacks(this);
                // The timer is copied into the match data before saving, so the stored match
                // carries the current countdown value.
                mScoreManager.getMatchData().setTimerTime(mScoreManager.timerTime());
                mScoreManager.saveMatchData();
                mScoreManager.saveTeamData();
                mScoreManager.savePushSetting();
                h.postDelayed(this, 3000);
            }
        };
    }

    /**
     * Builds the result returned to the caller; nothing is set if there is no match data.
     */
    @Override
    protected void setResult() {
        if (mScoreManager.getMatchData() != null) {
            // needRemove is true for stored status 13, 15, 9 or 17 and tells the caller to drop
            // the match from its list.
            boolean needRemove = mScoreManager.getMatchData().getStatus() == 13
                    || mScoreManager.getMatchData().getStatus() == 13
                    || mScoreManager.getMatchData().getStatus() == 15
                    || mScoreManager.getMatchData().getStatus() == 9
                    || mScoreManager.getMatchData().getStatus() == 17;
            Intent intent = new Intent();
            // A paused match reports -200 as its state and adds the pause type separately;
            // otherwise the stored status is sent.
            if (mScoreManager.getMatchData().isPaused()) {
                intent.putExtra("matchState", -200);
                intent.putExtra("matchPauseType", mScoreManager.getMatchData().getPausedType());
            } else {
                intent.putExtra("matchState", mScoreManager.getMatchData().getStatus());
            }
            // isReset and isRemove are mutually exclusive: a cleared match only reports isReset.
            if (isMatchReset) {//清除比赛操作
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", needRemove);
            }
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Ends the match. The current timer is stored first. Match type 0 uploads status 9, and the
     * screen then closes from onRequestDone or onError once the status in match is 9. Other match
     * types broadcast the basketball action, save locally and close at once.
     */
    @Override
    protected void exitFinishMatch() {
        mScoreManager.getMatchData().setTimerTime(mScoreManager.timerTime());
        if (mScoreManager.getMatchData().getMatchType() == 0) {
            scoreboardManager.uploadData(9);
        } else {
            BroadCastUtils.sendBasketballAction(mContext);
            mScoreManager.saveMatchData();
            finish();
        }
    }

    /**
     * Shutdown order: stop the timer, stop the receiver, release both push subscriptions, then
     * save everything synchronously so the data is stored before the activity goes away.
     */
    @Override
    public void finish() {
        mScoreManager.stopTimer();
        BroadCastUtils.unRegist(this, receiver);
        PushUtils.I().releaseBasketballTech(scoreboardManager.getMatchId());
        PushUtils.I().releaseBasketballScore(scoreboardManager.getMatchId());
        // After a confirmed clear, the stored data has already been wiped, so none of the four
        // saves runs here.
        if (!isMatchReset) {
            LivePusherDBUtil.I().saveMatchDataSync(mScoreManager.getMatchData());
            LivePusherDBUtil.I().saveBasketballTeamDataSync(mScoreManager.getMatchId(), mScoreManager.getTeamA());
            LivePusherDBUtil.I().saveBasketballTeamDataSync(mScoreManager.getMatchId(), mScoreManager.getTeamB());
            LivePusherDBUtil.I().saveMatchPushSettingSync(mScoreManager.getMatchId(), mScoreManager.settings());
        }
        super.finish();
    }

    /**
     * Opens or closes the period list popup. It does nothing when no period list is available, and
     * a second tap while the popup is showing just dismisses it.
     */
    private void showSelectPeriod() {
        if (mScoreManager == null || mScoreManager.getPeriodList() == null || mScoreManager.getPeriodList().isEmpty()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // A full-screen frame wraps the list so that a tap anywhere outside the list closes the
        // popup.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = View.inflate(BasketballLivePusherActivity.this, R.layout.select_period, frameLayout);
        view.setTranslationX(-style.DP_20);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        final FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) ll_root.getLayoutParams());
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // The list is centred horizontally and starts below the status bar plus 48 dp, so it opens
        // under the title bar.
        lp.topMargin = style.statusBarHeight + style.DP_48;

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MethodBean.setViewWidthAndHeightLinearLayout(recyclerView, style.DP_120, 0);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(BasketballLivePusherActivity.this, R.layout.select_period_item, mScoreManager.getPeriodList()) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean periodBean) {
                TextView textView = holder.getView(R.id.text);
                textView.setText(periodBean.periodName);
                // Period types 0 and 13 (clear and delete) are drawn in red so they stand out from
                // ordinary periods.
                boolean isEndMatch = (periodBean.periodType == 0 || periodBean.periodType == 13);
                textView.setTextColor(ContextCompat.getColor(mContext, isEndMatch ? R.color.common_color_fe0000 : R.color.black));
                MethodBean.setTextViewSize_30(textView);
                MethodBean.setLayoutSize(textView, 0, style.DP_35);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                if (mScoreManager.getStatusInMatch() == 0) {
                    new ReminderDialog(mContext)
                            .setTitle(getResources().getString(R.string.livepusher_change_match_status))
                            .setContent(getResources().getString(R.string.livepusher_change_status_to, scoreboardManager.getPeriodByIndex(position).periodName))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    changedSelectedStatus(adapter, position);
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    changedSelectedStatus(adapter, position);
                }
                // The popup closes at once; the confirmation dialog is separate and stays open on
                // its own.
                popupWindow.dismiss();
            }
        });
        showPop(frameLayout);
    }

    /**
     * Sends the chosen period to the right path. Type 0 wipes stored data after confirmation and
     * closes with isMatchReset set. Type 13 asks for confirmation, then applies the status. Any
     * other type is applied immediately.
     */
    private void changedSelectedStatus(final BaseRecycleViewAdapter<PeriodBean> adapter, final int position) {
        final int selectedStatus = mScoreManager.getPeriodByIndex(position).periodType;
        if (selectedStatus == 0) {//清除比赛
            new ReminderDialog(this)
                    .setTitle(getResources().getString(R.string.livepusher_clean_match_data))
                    .setContent(getResources().getString(R.string.livepusher_confirm_clean_match))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            isMatchReset = true;
                            LivePusherDBUtil.I().clearBasketballMatchData(mScoreManager.getMatchId());
                            finish();
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (selectedStatus == 13) {//删除比赛
            // Type 13 still goes through doChangeSelectedState after confirmation, so the status
            // change and timer handling are the same as for other periods.
            new ReminderDialog(this)
                    .setTitle(getResources().getString(R.string.livepusher_change_match_status))
                    .setContent(getResources().getString(R.string.livepusher_change_status_to, MatchState.Basketball.getStatusName(selectedStatus)))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            doChangeSelectedState(adapter, position, selectedStatus);
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            doChangeSelectedState(adapter, position, selectedStatus);
        }

    }

    /**
     * Applies a chosen period. It sets the countdown (600 s for a playing period, 0 otherwise),
     * changes the status, saves team data, updates the title and board, and recalculates fouls for
     * the new status.
     */
    private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, final int position, final int selectedStatus) {
        // Compared before changeStatusInMatch, because afterwards the two values would always be
        // equal.
        boolean statusChanged = selectedStatus != mScoreManager.getStatusInMatch();
        // Not pushing only produces a reminder toast; the period change still goes ahead.
        if (!mLivePusher.isPushing()) {
            showToast("您还未开始直播，请手动点击左侧的 \"开始直播\"按钮开始直播。");
        }
        // For periods 1, 3, 5, 7 and 10 the countdown resets to the default quarter length and
        // runs unless the match is paused. Example: choosing period 3 sets 600 seconds.
        if (isQuarterPlaying(selectedStatus)) {
            selectTimeValue = defQuarterTime;
            mScoreManager.setTimerTotalTime(selectTimeValue);
            if (!mScoreManager.getMatchData().isPaused()) {
                mScoreManager.startTimer();
            }
        } else {
            selectTimeValue = 0;
            // Non-playing periods stop the clock before zeroing its total, so no further tick is
            // reported.
            mScoreManager.pauseTimer();
            mScoreManager.setTimerTotalTime(0);
        }
        mScoreManager.getMatchData().setTimerTime(selectTimeValue);
        mScoreManager.changeStatusInMatch(selectedStatus);
        mScoreManager.saveTeamData();
        tvTitle.setText(mScoreManager.getPeriodByIndex(position).periodName);
        mScoreBoard.setStatus(tvTitle.getText().toString());
        popupWindow.dismiss();
        // Tells the adapter that items 0 to position are removed. For example, position 2 reports
        // three items starting at index 0.
        adapter.notifyItemRangeRemoved(0, position + 1);
        // Each team's foul count is reset to the value getCurrentFoul gives for the new status.
        // The board is repainted only if the status really changed.
        mScoreManager.getTeamA().setFoul(mScoreManager.getTeamA().getCurrentFoul(mScoreManager.getStatusInMatch()));
        mScoreManager.getTeamB().setFoul(mScoreManager.getTeamB().getCurrentFoul(mScoreManager.getStatusInMatch()));
        if (statusChanged) {
            ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamA().getFoul(), true);
            ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamB().getFoul(), false);
        }
    }

    /**
     * Shows a full-screen popup for picking the next period and its countdown. It highlights the
     * current period, lets the user edit the time through the wheel picker, and applies the choice
     * on confirm. It does nothing if a popup is already showing.
     */
    private void popQuarter(boolean isAutoSelectDef) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Preselects the list row whose period type equals the current status; with no match, the
        // previous selectPeriodPos is kept.
        for (int i = 0; i < mScoreManager.getPeriodList().size(); i++) {
            if (mScoreManager.getStatusInMatch() == mScoreManager.getPeriodList().get(i).periodType) {
                selectPeriodPos = i;
                break;
            }
        }
        // The remaining time is truncated to whole seconds for the picker; the popup shows it
        // after multiplying by 1000, since formatMs takes milliseconds.
        selectTimeValue = (int) mScoreManager.timerTime();
        View v = View.inflate(this, R.layout.pop_lq_next_quarter, null);
        TextView tvCurrentQuarter = v.findViewById(R.id.tvCurrentQuarter);
        final TextView etTime = v.findViewById(R.id.etTime);
        MethodBean.setTextViewSize_36(etTime);
        etTime.setPadding(style.DP_8, style.DP_8, style.DP_8, style.DP_8);
        TextView tvCancel = v.findViewById(R.id.tvCancel);
        TextView tvSure = v.findViewById(R.id.tvSure);
        if (isAutoSelectDef) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel picker writes the chosen total seconds back into selectTimeValue and
                // the time field.
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int totalSecond) {
                        selectTimeValue = totalSecond;
                        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });
        v.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        MethodBean.setTextViewSize_32(tvSure);
        MethodBean.setTextViewSize_32(tvCancel);
        MethodBean.setTextViewSize_32(tvCurrentQuarter);
        MethodBean.setLayoutSize(v.findViewById(R.id.ll_content), style.DP_280, 0);
        MethodBean.setLayoutSize(tvSure, style.DP_100, style.DP_50);
        MethodBean.setLayoutSize(tvCancel, style.DP_100, style.DP_50);

        if (mScoreManager.getStatusInMatch() == 0) {
            tvCurrentQuarter.setText("当前比赛未开始");
        } else {
            tvCurrentQuarter.setText("当前" + mScoreManager.getMatchData().getBasketStatusName());
        }
        RecyclerView rv_quarter = v.findViewById(R.id.rv_quarter);
        rv_quarter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MethodBean.setLayoutSize(rv_quarter, style.DP_120, 0);
        rv_quarter.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Same row look as the period list, plus a blue background on the row at selectPeriodPos.
        final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(BasketballLivePusherActivity.this, R.layout.select_period_item, mScoreManager.getPeriodList()) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean periodBean) {
                TextView textView = holder.getView(R.id.text);
                textView.setText(periodBean.periodName);
                boolean isEndMatch = (periodBean.periodType == 0 || periodBean.periodType == 13);
                textView.setTextColor(ContextCompat.getColor(mContext, isEndMatch ? R.color.common_color_fe0000 : R.color.black));
                MethodBean.setTextViewSize_30(textView);
                MethodBean.setLayoutSize(textView, 0, style.DP_35);
                textView.setBackgroundColor(ContextCompat.getColor(mContext, selectPeriodPos == holder.getAdapterPosition() ? R.color.common_color_4687D7 : R.color.white));
            }
        };
        rv_quarter.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Choosing a row resets the proposed time: the current period keeps the running
                // clock, another playing period gets 600 s, and any other period gets 0.
                selectPeriodPos = position;
                PeriodBean mPeriodBean = mScoreManager.getPeriodList().get(selectPeriodPos);
                if (mScoreManager.getStatusInMatch() == mPeriodBean.periodType) {
                    selectTimeValue = (int) mScoreManager.timerTime();
                } else if (mScoreManager.isQuarterPlaying(mPeriodBean.periodType)) {
                    selectTimeValue = defQuarterTime;
                } else {
                    selectTimeValue = 0;
                }
                etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                // A full refresh is needed so that both the old and the new highlighted rows are
                // redrawn.
                adapter.notifyDataSetChanged();
            }
        });
        mScoreManager.getStatusInMatch();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm reads the highlighted row, so the values last set by row taps or the
                // time picker are used.
                final PeriodBean mPeriodBean = mScoreManager.getPeriodList().get(selectPeriodPos);
                // A playing period needs a non-zero countdown; with 0 seconds, the confirm is
                // refused with a toast.
                if (mScoreManager.isQuarterPlaying(mPeriodBean.periodType) && selectTimeValue == 0) {
                    showToast("请选择此节次比赛倒计时");
                    return;
                }
                // Type 0 wipes the stored match and closes with isMatchReset set, so finish saves
                // nothing.
                if (mPeriodBean.periodType == 0) {//清除比赛
                    new ReminderDialog(BasketballLivePusherActivity.this)
                            .setTitle("提示")
                            .setContent(getString(R.string.res_clear_match))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    isMatchReset = true;
                                    LivePusherDBUtil.I().clearBasketballMatchData(mScoreManager.getMatchId());
                                    finish();
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if (mPeriodBean.periodType == 13) {//删除比赛
                    // Type 13 wipes stored data and sets the status, but isMatchReset stays false,
                    // so finish still runs its synchronous saves.
                    new ReminderDialog(BasketballLivePusherActivity.this)
                            .setTitle("提示")
                            .setContent("是否删除当前比赛 ？")
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    LivePusherDBUtil.I().clearBasketballMatchData(mScoreManager.getMatchId());
                                    mScoreManager.changeStatusInMatch(13);
                                    finish();
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    // Ordinary periods change the status first and then either start the countdown
                    // from the chosen seconds (unless paused) or stop it at zero.
                    tvTitle.setText(mPeriodBean.periodName);
                    popupWindow.dismiss();
                    mScoreManager.changeStatusInMatch(mPeriodBean.periodType);
                    if (mScoreManager.isQuarterPlaying(mPeriodBean.periodType)) {
                        mScoreManager.setTimerTotalTime(selectTimeValue);
                        if (!mScoreManager.getMatchData().isPaused()) {
                            mScoreManager.startTimer();
                        }
                    } else {
                        mScoreManager.pauseTimer();
                        mScoreManager.setTimerTotalTime(0);
                    }
                    mScoreBoard.setStatus(MatchState.Basketball.getStatusName(mPeriodBean.periodType));
                }
            }
        });
        // Width and height of -1 are MATCH_PARENT, so the popup covers the window and its root
        // view catches outside taps.
        popupWindow = new PopupWindow(v, -1, -1);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Index into the period list for the row highlighted in popQuarter.
     */
    private int selectPeriodPos;
    /**
     * Seconds proposed or chosen for the countdown; shared between the period pickers and the time
     * wheel.
     */
    private int selectTimeValue;
    /**
     * Default length of a playing period, 10 × 60 = 600 seconds.
     */
    private int defQuarterTime = 10 * 60;

    /**
     * Holds whichever dialog was shown last, either the end-match confirmation or the time picker;
     * the picker's buttons dismiss through this field.
     */
    private Dialog dialog;

    /**
     * Shows a minute/second wheel dialog starting from selectTimeValue and passes the chosen total
     * seconds to the callback.
     */
    private void showTimeSelect(final TimeSelectCallback callback) {
        // The wheel labels are built once and reused; they are rebuilt only if a list is empty.
        if (minuteItems.isEmpty() || secondItems.isEmpty()) {
            minuteItems.clear();
            secondItems.clear();
            int max = 100;
            // The loop yields 100 zero-padded minute labels, "00" to "99", and 60 second labels,
            // "00" to "59".
            for (int i = 0; i < max; i++) {
                if (i < 10) {
                    minuteItems.add("0" + i);
                    secondItems.add("0" + i);
                } else {
                    minuteItems.add(i + "");
                    if (i < 60) {
                        secondItems.add(i + "");
                    }
                }
            }
        }
        View view = View.inflate(this, R.layout.pop_time_select, null);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_time), style.DP_120, 0);
        final WheelView wheel_minute = view.findViewById(R.id.wheel_minute);
        final WheelView wheel_second = view.findViewById(R.id.wheel_second);
        wheel_minute.setCyclic(true);
        wheel_minute.setItemsVisibleCount(5);
        wheel_minute.setAdapter(new ArrayWheelAdapter(minuteItems));
        // The label index equals its value, so 600 seconds opens at minute index 10 and second
        // index 0.
        wheel_minute.setCurrentItem(selectTimeValue / 60);
        //赛事倒计时
        wheel_second.setCyclic(true);
        wheel_second.setItemsVisibleCount(5);
        wheel_second.setAdapter(new ArrayWheelAdapter(secondItems));
        wheel_second.setCurrentItem(selectTimeValue % 60);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    // The labels are parsed back to numbers: "10" and "00" give 10 × 60 + 0 = 600.
                    String minute = minuteItems.get(wheel_minute.getCurrentItem());
                    String second = secondItems.get(wheel_second.getCurrentItem());
                    try {
                        selectTimeValue = Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    callback.onSelect(selectTimeValue);
                }
            }
        });
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        // The window size can only be set after show(), since the dialog window is laid out then;
        // width is 300 dp and -2 is WRAP_CONTENT height.
        dialog.getWindow().setLayout(style.DP_300, -2);
    }

    /**
     * Zero-padded labels for the minute and second wheels, filled lazily by showTimeSelect.
     */
    List<String> minuteItems = new ArrayList<>();

    List<String> secondItems = new ArrayList<>();

    /**
     * Opens the colour dialog on the push settings for one side. When it closes, both teams take
     * their colours from the settings and the coat flag is set. The chosen colour value is stored
     * on the match data for that side only, and both sides of the board are repainted.
     */
    private void setTeamColor(final boolean isHome) {
        ColorSettingDlg dlg = new ColorSettingDlg();
        dlg.setSize(style.DP_200, StyleNumbers.WIDTH - style.statusBarHeight - style.DP_38);
        dlg.setPushSettingBean(mScoreManager.settings(),
                new ColorSettingDlg.Dismiss() {
                    @Override
                    public void onDisMiss(LiveTeamColorBean liveTeamColorBean) {
                        mScoreManager.getTeamA().setClothesColor(mScoreManager.settings().getHomeClothesColor());
                        mScoreManager.getTeamB().setClothesColor(mScoreManager.settings().getAwayClothesColor());
                        // Setting the coat flag makes initUIShownData use forced colours instead
                        // of tinted team photos on later repaints.
                        mScoreManager.getMatchData().setCoatModified(true);
                        if (isHome) {
                            mScoreManager.getMatchData().setHomeClothesColor(liveTeamColorBean.getColorValue());
                        } else {
                            mScoreManager.getMatchData().setAwayClothesColor(liveTeamColorBean.getColorValue());
                        }
                        ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(mScoreManager.getTeamColorStr(false), false);
                        ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(mScoreManager.getTeamColorStr(true), true);
                        mScoreManager.saveTeamData();
                        mScoreManager.savePushSetting();
                        // Saves before redrawing the watermark, so stored data and the visible
                        // overlay show the same colours.
                        updateWaterMark();
                    }
                }, isHome);
        dlg.show(getSupportFragmentManager(), "ColorSettingDlg");
    }


    /**
     * Handles the server reply to an upload. The response text is shown only after a manual
     * re-upload or when the code is not 200. The failure flag and icon follow the code. Status 9
     * records the final totals and closes the screen, and status 13 closes it without further
     * changes.
     */
    @Override
    public void onRequestDone(int code, String responseString) {
        super.onRequestDone(code, responseString);
        if (reUploadData || code != 200) {
            if (!TextUtils.isEmpty(responseString)) {
                showToast(responseString);
            }
        }
        // Any code other than 200 marks the upload as failed, so showFailedIcon below can show it.
        uploadFailed = !(code == 200);
        // Cleared after every reply, so the next automatic upload shows a message again only on
        // failure.
        reUploadData = false;

        // Status 9 marks match status 2, copies both totals and status 9 into the match data and
        // saves before closing, so the stored match holds the final result.
        if (mScoreManager.getStatusInMatch() == 9) {
            mScoreManager.getMatchData().setMatchStatus(2);
            mScoreManager.getMatchData().setHomeScoreAll(mScoreManager.getLeftScore());
            mScoreManager.getMatchData().setAwayScoreAll(mScoreManager.getRightScore());
            mScoreManager.getMatchData().setStatus(9);
            mScoreManager.saveMatchData();
            finish();
        } else if (mScoreManager.getStatusInMatch() == 13) {
            finish();
        }
        showFailedIcon();
    }

    /**
     * On a network error, the upload is marked failed. With status 9 the match is still closed
     * locally the same way as on success, and the basketball action broadcast is also sent.
     */
    @Override
    public void onError(String msg) {
        super.onError(msg);
        uploadFailed = true;
        if (mScoreManager.getStatusInMatch() == 9) {
            BroadCastUtils.sendBasketballAction(this);
            mScoreManager.getMatchData().setMatchStatus(2);
            mScoreManager.getMatchData().setHomeScoreAll(mScoreManager.getLeftScore());
            mScoreManager.getMatchData().setAwayScoreAll(mScoreManager.getRightScore());
            mScoreManager.getMatchData().setStatus(9);
            mScoreManager.saveMatchData();
            finish();
        }
        showFailedIcon();
    }


    /**
     * Starts the pushed score and technical-data feeds for this match; it runs again when the
     * receiver gets "socket_re_connect".
     */
    @Override
    protected void initWebSocket() {//初始化,开启接收WebSocket数据
        PushUtils.I().sendBasketballScore(scoreboardManager.getMatchId());
        PushUtils.I().sendBasketballTech(scoreboardManager.getMatchId());
    }

    /**
     * True only between a manual upload tap and the next server reply; it makes onRequestDone show
     * the reply text.
     */
    private boolean reUploadData = false;

    /**
     * A manual upload re-sends the current status after the base class handles the tap.
     */
    @Override
    protected void onUploadClicked() {
        super.onUploadClicked();
        reUploadData = true;
        mScoreManager.uploadData(mScoreManager.getStatusInMatch());
    }

    /**
     * Period types in which the clock runs: 1, 3, 5, 7 and 10. The period changes and pushed
     * updates in this class use this check, while popQuarter uses the manager's own
     * isQuarterPlaying.
     */
    private boolean isQuarterPlaying(int curPeriod) {
        return false ||
                curPeriod == 1 ||
                curPeriod == 3 ||
                curPeriod == 5 ||
                curPeriod == 7 ||
                curPeriod == 10;
    }

    /**
     * Fetches team stats, period scores and match info once at start and writes them into the
     * manager. On success it saves and repaints the title and board; on failure it shows a dialog
     * whose only button closes the screen.
     */
    private void getBaskTeamPlayerData() {//获取篮球比分数据
        NetworkFactory.getBaskTeamPlayerData(mContext, mScoreManager.getMatchData().getMatchID(), new RequestService.ObjectCallBack<BaskMatchDataBean>() {
            @Override
            public boolean onObjectCache(BaseBean<BaskMatchDataBean> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<BaskMatchDataBean> bean) {
                // Only a code-200 reply with data is applied; anything else is ignored.
                if (bean.getCode() == 200 && bean.getData() != null) {
                    BaskMatchDataBean dataBean = bean.getData();
                    // Each side is updated only if its stat list is present; home becomes team
                    // type 0 and away team type 1, each with its logo.
                    if (dataBean.getHome() != null && dataBean.getHome().getTeamStatList() != null) {
                        mScoreManager.getTeamA().updateData(dataBean.getHome().getTeamStatList());
                        mScoreManager.getTeamA().setTeamType(0);
                        mScoreManager.getTeamA().setTeamLogo(dataBean.getHome().getTeamLogo());
                    }
                    if (dataBean.getAway() != null && dataBean.getAway().getTeamStatList() != null) {
                        mScoreManager.getTeamB().updateData(dataBean.getAway().getTeamStatList());
                        mScoreManager.getTeamB().setTeamType(1);
                        mScoreManager.getTeamB().setTeamLogo(dataBean.getAway().getTeamLogo());
                    }
                    mScoreManager.saveTeamDataAsync();
                    BaskMatchDataBean.MatchInfoBean matchInfo = dataBean.getMatchInfo();
                    if (matchInfo != null) {
                        // The server status replaces the stored status, and the title below is
                        // refreshed from the manager.
                        mScoreManager.getMatchData().setStatus(matchInfo.getStatusX());
                        // Each period score pair is split by side, H to team A (home) and A to
                        // team B (away), and is skipped when that period has no score.
                        if (matchInfo.getScoreOne() != null) {
                            mScoreManager.getTeamA().setFirstPeriodScore(matchInfo.getScoreOne().getH());
                            mScoreManager.getTeamB().setFirstPeriodScore(matchInfo.getScoreOne().getA());
                        }
                        if (matchInfo.getScoreTwo() != null) {
                            mScoreManager.getTeamA().setSecondPeriodScore(matchInfo.getScoreTwo().getH());
                            mScoreManager.getTeamB().setSecondPeriodScore(matchInfo.getScoreTwo().getA());
                        }
                        if (matchInfo.getScoreThree() != null) {
                            mScoreManager.getTeamA().setThirdPeriodScore(matchInfo.getScoreThree().getH());
                            mScoreManager.getTeamB().setThirdPeriodScore(matchInfo.getScoreThree().getA());
                        }
                        if (matchInfo.getScoreFour() != null) {
                            mScoreManager.getTeamA().setFourPeriodScore(matchInfo.getScoreFour().getH());
                            mScoreManager.getTeamB().setFourPeriodScore(matchInfo.getScoreFour().getA());
                        }
                        if (matchInfo.getScoreOT() != null) {
                            mScoreManager.getTeamA().setOverTimeScore(matchInfo.getScoreOT().getH());
                            mScoreManager.getTeamB().setOverTimeScore(matchInfo.getScoreOT().getA());
                        }
                        // The overall totals are written to the manager, to both teams and to the
                        // match data, so the board and every save agree.
                        if (matchInfo.getScoreAll() != null) {
                            mScoreManager.setLeftScore(matchInfo.getScoreAll().getH());
                            mScoreManager.setRightScore(matchInfo.getScoreAll().getA());
                            mScoreManager.getTeamA().setScore(mScoreManager.getLeftScore());
                            mScoreManager.getTeamB().setScore(mScoreManager.getRightScore());
                            mScoreManager.getMatchData().setHomeScoreAll(mScoreManager.getLeftScore());
                            mScoreManager.getMatchData().setAwayScoreAll(mScoreManager.getRightScore());
                        }
                        mScoreManager.getMatchData().updateUmpireAndCourt(matchInfo);
                        mScoreManager.saveMatchData();

                    }
                    if (tvTitle != null) {
                        tvTitle.setText(MatchState.Basketball.getStatusName(mScoreManager.getStatusInMatch()));
                    }
                    // Repaints the board with the fetched data once everything has been applied.
                    initUIShownData();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex.getMessage());
                // The failure dialog is skipped while the activity is already finishing.
                if (!isFinishing()) {
                    new ReminderDialog(mContext)
                            .setTitle("提示")
                            .setContent("获取比赛信息失败！")
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    finish();
                                }
                            }).setShowNegativeButton(false)
                            .show();
                }
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Handles the broadcasts registered in initMainView: reconnect, pushed score and status, and
     * pushed team technical stats.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) {
                return;
            }
            // An intent without an action throws a NullPointerException from requireNonNull.
            switch (Objects.requireNonNull(data.getAction())) {
                case "socket_re_connect":
                    initWebSocket();
                    break;
                case "BtBScoreChanged":
                    // The instanceof check also rejects a null extra before the cast.
                    if (data.getSerializableExtra("BtBScoreChanged") instanceof BasketballScoreData) {
                        BasketballScoreData item = (BasketballScoreData) data.getSerializableExtra("BtBScoreChanged");
                        if (item == null) {
                            return;
                        }
                        // The pushed time is used as the countdown total only when it is all
                        // digits. "480" gives 480, while an empty string or "4:80" gives 0.
                        mScoreManager.setTimerTotalTime(TextUtils.isEmpty(item.getTime()) || !TextUtils.isDigitsOnly(item.getTime()) ? 0 : Long.parseLong(item.getTime()));
                        // This start or pause is provisional: the pause flag handled further down
                        // starts or pauses the timer again and decides the final state.
                        if (isQuarterPlaying(item.getStatus()) && !mScoreManager.isTimerRunning()) {//控制开始暂停计时
                            mScoreManager.startTimer();
                        } else {
                            mScoreManager.pauseTimer();
                        }
                        // The false argument passes a flag to changeStatusInMatch that the local
                        // picker calls never pass.
                        mScoreManager.changeStatusInMatch(item.getStatus(), false);
                        // colorChanged is true if either side's clothes colour was changed by the
                        // pushed values.
                        boolean colorChanged = mScoreManager.setTeamColor(item.getHomeClothesColor(), false);
                        colorChanged |= mScoreManager.setTeamColor(item.getAwayClothesColor(), true);
                        // The first element of each score array is taken as that side's overall
                        // total and written to the match data, the manager and the team.
                        if (item.getaScore() != null && item.getaScore().length > 0) {
                            int homeScoreAll = item.getaScore()[0];
                            mScoreManager.getMatchData().setHomeScoreAll(homeScoreAll);
                            mScoreManager.setLeftScore(homeScoreAll);
                            mScoreManager.getTeamA().setScore(mScoreManager.getLeftScore());
                        }
                        if (item.getbScore() != null && item.getbScore().length > 0) {
                            int awayScoreAll = item.getbScore()[0];
                            mScoreManager.getMatchData().setAwayScoreAll(awayScoreAll);
                            mScoreManager.setRightScore(awayScoreAll);
                            mScoreManager.getTeamB().setScore(mScoreManager.getRightScore());
                        }
                        mScoreBoard.setScore(mScoreManager.getLeftScore(), mScoreManager.getRightScore());
                        // The pause type is stored even when not paused, so setResult and later
                        // repaints read the pushed value.
                        mScoreManager.getMatchData().setPausedType(item.getPausedType());
                        if (item.isPaused()) {//暂停
                            mScoreBoard.setStatus(Common.getPauseText(item.getPausedType()));
                            mScoreManager.pauseTimer();
                        } else {
                            mScoreBoard.setStatus(MatchState.Basketball.getStatusName(mScoreManager.getStatusInMatch()));
                            mScoreManager.startTimer();
                        }

                        // A pushed status of 0 resets all foul counts, clears the coat flag and
                        // shows zero fouls on the board.
                        if (mScoreManager.getStatusInMatch() == 0) {
                            mScoreManager.getTeamA().setFoul(0);
                            mScoreManager.getTeamB().setFoul(0);
                            mScoreManager.getTeamA().setQuarterFoul(0);
                            mScoreManager.getTeamB().setQuarterFoul(0);
                            mScoreManager.getMatchData().setCoatModified(false);
                            ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamA().getFoul(), true);
                            ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamB().getFoul(), false);
                        }
                        tvTitle.setText(MatchState.Basketball.getStatusName(mScoreManager.getStatusInMatch()));
                        // Only positive colour values are stored; zero or below leaves the saved
                        // clothes colours as they were.
                        if (item.getHomeColor() > 0) {
                            mScoreManager.getMatchData().setHomeClothesColor(item.getHomeColor());
                        }
                        if (item.getAwayColor() > 0) {
                            mScoreManager.getMatchData().setAwayClothesColor(item.getAwayColor());
                        }
                        // Colours are forced onto the board only when a side changed, using the
                        // pushed value when positive and the manager's colour otherwise.
                        if (colorChanged) {
                            mScoreManager.getMatchData().setCoatModified(true);
                            if (item.getHomeColor() > 0) {
                                ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(TeamColor.I().getColorTextByValue(item.getHomeColor()), false);
                            } else {
                                ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(mScoreManager.getTeamColorStr(false), false);
                            }
                            if (item.getAwayColor() > 0) {
                                ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(TeamColor.I().getColorTextByValue(item.getAwayColor()), true);
                            } else {
                                ((BasketballScoreboardVH) mScoreBoard).setTeamColorForce(mScoreManager.getTeamColorStr(true), true);
                            }
                        }
                        // Match data is saved synchronously and team data asynchronously, so each
                        // pushed update is stored.
                        mScoreManager.saveMatchData();
                        mScoreManager.saveTeamDataAsync();
                    }
                    break;
                case "BtBTech":
                    if (data.getSerializableExtra("BtBTech") instanceof BasketballPushTechDataBean.DataBean) {
                        BasketballPushTechDataBean.DataBean item = (BasketballPushTechDataBean.DataBean) data.getSerializableExtra("BtBTech");
                        // Team stats are applied only if the list is non-empty; the first entry
                        // updates team A.
                        if (item != null && item.getTeamStats() != null && !item.getTeamStats().isEmpty()) {
                            TeamBasketDataBean bean = item.getTeamStats().get(0);
                            if (bean != null) {//这个bean是主队
                                bean.setQuarterFoul(bean.getQuarterFoul());
                                mScoreManager.getTeamA().updateData(bean);
                            }
                            // The away entry, the board's foul display and the team save are
                            // handled only when at least two entries arrived.
                            if (item.getTeamStats().size() > 1) {
                                TeamBasketDataBean awayBean = item.getTeamStats().get(1);
                                if (awayBean != null) {//这个awayBean是客队
                                    awayBean.setQuarterFoul(awayBean.getQuarterFoul());
                                    mScoreManager.getTeamB().updateData(awayBean);
                                }
                                ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamA().getQuarterFoul(), true);
                                ((BasketballScoreboardVH) mScoreBoard).setFoul(mScoreManager.getTeamB().getQuarterFoul(), false);
                                mScoreManager.saveTeamDataAsync();
                            }
                        }
                    }
                    break;
            }
        }
    };

}
