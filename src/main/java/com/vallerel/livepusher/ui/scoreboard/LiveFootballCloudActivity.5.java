package com.vallerel.livepusher.ui.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.DrawableBuilder;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.chatview.LiveChatView;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {
    public MatchListDataBean matchBean = new MatchListDataBean();
    public boolean enablePusher = false;

    private LiveVideoQuality curentQuality;

    private TextView tvPeriod;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private TextView tvQuality;
    private TextView tvOnlineUser;
    private LiveChatView liveChatView;

    private ChatBlockListDialog chatBlockListDialog;

    private VerticalSeekBar verticalSeekBar;
    private View zoomControlView;

    private LiveBottomBarViewHolder bottomBar;
    private XqmPusher mLivePusher;

    private int scoreA;

    private int scoreB;

    private boolean enableScoreOperate;

    private long HalfTime;
    private long overHalfTime;

    private boolean isSocketAvailable;

    private TimerView.TimerRunningListener timerRunningListener;

    private float currentZoomValue;
    private float maxZoomValue;

    private boolean isShareOperation;
    private boolean isPushingPaused;
    private long pushingPausedTime;

    private final int sportType;

    private View controlPanelView;
    private TextView btnKongqiuLeft;
    private LinearLayout llHomeButtons;
    private TextView btnKongqiuRight;
    private LinearLayout llAwayButtons;
    private TextView tvRingMatch;
    private View floatingView;
    private LiveRoomDetector liveRoomDetector;

    public void changeConstraint(ConstraintLayout constraintLayout, boolean alignCenter) {
        if (constraintLayout == null) {
            return;
        }
        int moreBtnId = R.id.ll_more_toggle;
        int pushBtnId = R.id.ll_push_toggle;
        int toolbarId = bottomBar.rootView().getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        if (alignCenter) {
            final Context context = getContext();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Each of the four bottom-bar items gets a quarter of the space left on one side of
            // the centre gap. For example, on a 1080 px wide screen, if DP_6 were 18 px and DP_5
            // were 15 px, then (1080 - 18) / 2 = 531, 531 - 15 = 516, and 516 / 4 = 129 px.
            int minWidth = (((width - (style_2.DP_6)) / 2) - (style_2.DP_5)) / 4;
            bottomBar.rootView().setPadding(1, 0, 1, 0);
            bottomBar.contentView().setMinimumWidth(minWidth);
            MethodBean.setMargin(bottomBar.contentView(),0,0,0,0);
            constraintSet.clear(moreBtnId, ConstraintSet.TOP);
            constraintSet.clear(moreBtnId, ConstraintSet.END);
            constraintSet.connect(moreBtnId, ConstraintSet.START, pushBtnId, ConstraintSet.START);
            constraintSet.connect(moreBtnId, ConstraintSet.BOTTOM, pushBtnId, ConstraintSet.TOP);
            constraintSet.setMargin(moreBtnId, ConstraintSet.START, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.TOP, 0);

            // In centred mode the toolbar is pushed down by DP_41 through a translation, not a
            // margin. The other branch resets the translation to 0, so both branches must keep
            // touching it.
            constraintSet.setTranslationY(toolbarId, style_2.DP_41);
            // This centres the toolbar between the parent edges, leaving one item width plus DP_2
            // free at each side for the buttons beside it.
            constraintSet.center(toolbarId,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, minWidth + style_2.DP_2,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, minWidth + style_2.DP_2, 0.5f);

            constraintSet.connect(pushBtnId, ConstraintSet.BOTTOM, R.id.layout_control, ConstraintSet.TOP);
            constraintSet.setMargin(pushBtnId, ConstraintSet.START, style_2.DP_16);
            constraintSet.setMargin(pushBtnId, ConstraintSet.BOTTOM, 0);
        } else {
            int margin = style_2.DP_84;
            // The content keeps a minimum width of the screen width minus both paddings and twice
            // DP_84. On a narrow screen this can go negative, which setMinimumWidth treats as no
            // minimum.
            int minWidth = getContext().getResources().getDisplayMetrics().widthPixels - margin * 2 - (style_2.DP_84 * 2);
            bottomBar.contentView().setMinimumWidth(minWidth);
            bottomBar.rootView().setPadding(margin, 0, margin, 0);
            constraintSet.clear(moreBtnId, ConstraintSet.START);
            constraintSet.connect(moreBtnId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(moreBtnId, ConstraintSet.BOTTOM, pushBtnId, ConstraintSet.BOTTOM);
            constraintSet.setMargin(moreBtnId, ConstraintSet.START, style_2.DP_16);
            constraintSet.setMargin(moreBtnId, ConstraintSet.END, style_2.DP_16);
            constraintSet.setMargin(moreBtnId, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.TOP, style_2.DP_8);

            // This undoes the constraints that centred mode set on the toolbar. Without it,
            // switching back would keep the old offset and side margins.
            constraintSet.clear(toolbarId, ConstraintSet.TOP);
            constraintSet.setTranslationY(toolbarId, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.TOP, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.START, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.END, 0);
            constraintSet.connect(toolbarId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(toolbarId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

            constraintSet.connect(pushBtnId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.setMargin(pushBtnId, ConstraintSet.START, style_2.DP_24);
            constraintSet.setMargin(pushBtnId, ConstraintSet.BOTTOM, 0);
        }

        Fade animator = new Fade();
        animator.setDuration(100);
        // Two delayed transitions are started on the same layout before applying. The constraint
        // change must come after them, or nothing is animated.
        TransitionManager.beginDelayedTransition(constraintLayout, animator);
        TransitionManager.beginDelayedTransition(constraintLayout);
        constraintSet.applyTo(constraintLayout);
    }

    private View rootView;
    private int originSystemUIVisiby;

    private int scoreboardMode;

    private TimerView timerView;

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the challenge id or the numeric match id, with the sport type
        // appended. The same id is passed to the block-list dialog, so both must be built the same
        // way.
        final String chatRoomId = (matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID())) + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.setMatchId(matchBean.getMatchID());
        liveChatView.setSportType(matchBean.getSportType());
        liveChatView.setLiveRoomId(liveRoomDetector.getLiveRoomID());
        liveChatView.changeSilenceButtonState(matchBean.isMuted());
        liveChatView.setVisibility(View.VISIBLE);
        liveChatView.joinChatRoom();
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });
        // Online count updates may arrive before the top bar is set up, so the view is
        // null-checked here.
        liveChatView.setOnChatOnlineCountUpdateListener(online -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(online));
            }
        });
    }

    private void showChatBlockList(String chatRoomId) {
        // Only one block-list dialog is kept at a time. An old one is dismissed before a new one
        // replaces the field, because the mute callback updates whatever dialog the field points
        // to.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!matchBean.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enablity) {
                // The loading state stays on until toggleSilenceState gets a success or failure
                // reply. Enabling chat means disabling mute, hence the negation.
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!enablity);
            }

        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(boolean enable) {
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, enable,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> o) {
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        liveChatView.setShowSilenceLoading(false);

                        // The local mute flag changes only on code 200. Any other code leaves the
                        // UI in its previous state and shows the server message.
                        if (o.getCode() == 200) {
                            matchBean.setMuted(enable);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(matchBean.isMuted());
                            }
                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!matchBean.isMuted());
                            }
                        } else {
                            showToast(o.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        showToast("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> object) {
                        return false;
                    }
                });
    }

    private void changeButtonColor(LinearLayout llButton, @ColorInt int pageSelectColor) {
        if (llButton == null) {
            return;
        }
        // Only grandchildren are styled: each direct child must be a ViewGroup holding the
        // TextView buttons. Hidden buttons keep their current look.
        for (int i = 0; i < llButton.getChildCount(); i++) {
            View view = llButton.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int j = 0; j < vg.getChildCount(); j++) {
                    View view1 = vg.getChildAt(j);
                    if (view1.getVisibility() == View.GONE || view1.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (view1 instanceof TextView) {
                        Object tagData = view1.getTag();
                        if (tagData != null) {
                            // 带 tag 的按钮使用固定的黑白配色

                            if (pageSelectColor == Color.WHITE) {
                                view1.setBackground(getButtonBackground(Color.parseColor("#999999")));
                                ((TextView) view1).setTextColor(Color.WHITE);
                            } else {
                                view1.setBackground(getButtonBackground(Color.WHITE));
                                ((TextView) view1).setTextColor(Color.BLACK);
                            }

                        } else {
                            view1.setBackground(getButtonBackground(pageSelectColor));
                            if (enablePusher) {
                                ((TextView) view1).setTextColor(Color.WHITE);
                            } else {
                                ((TextView) view1).setTextColor(isClothesWhite(pageSelectColor) ? 0xff000000 : 0xffffffff);
                            }
                        }
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int buttonBgColor) {
        int rippleColor;
        GradientDrawable colorBgDraw = new GradientDrawable();//创建drawable
        colorBgDraw.setShape(GradientDrawable.RECTANGLE);
        colorBgDraw.setColor(buttonBgColor);
        // The ripple is white only on a black background; every other colour gets a black ripple.
        rippleColor = (buttonBgColor == Color.BLACK) ? Color.WHITE : Color.BLACK;
        Drawable drawable = DrawableBuilder.Ripple.builder()
                .setFocused(rippleColor)
                .setPressed(rippleColor)
                .setActivated(rippleColor)
                .setColor(buttonBgColor)
                .setBackground(colorBgDraw)
                .build();


        int defaultBgColor = isClothesWhite(buttonBgColor) ? Color.GRAY :
                Color.parseColor("#e0e0e0");
        GradientDrawable defaultColorDraw = new GradientDrawable();//创建drawable
        defaultColorDraw.setShape(GradientDrawable.RECTANGLE);
        defaultColorDraw.setColor(defaultBgColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The selected state must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, defaultColorDraw);
        stateListDrawable.addState(new int[0], drawable);
        if (enablePusher) {
            // While pushing, buttons are drawn at alpha 66 of 255, about 26% opaque, so the camera
            // preview shows through.
            stateListDrawable.setAlpha(66);
        }
        return stateListDrawable;
    }

    private void initZoomView() {

        zoomControlView = findViewById(R.id.layout_zoom_control);
        if (enablePusher) {
            zoomControlView.setVisibility(View.VISIBLE);
        }
        // The zoom control is positioned only when pushing, since it is only made visible then.
        MethodBean.setMargin(zoomControlView, -2, 0, 0, 0, style_2.DP_30, style_2.DP_16, true);
        zoomControlView.setPadding(0, style_2.DP_12, 0, style_2.DP_12);
        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, style_2.DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is used directly as the zoom level. The gesture view is
                // updated too, so both controls show the same value.
                currentZoomValue = progress;
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
            }
        });
        verticalSeekBar.setProgress((int) currentZoomValue);
    }


    private GestureZoomView gsView;

    @Override
    protected void onStart() {
        super.onStart();
        if (shouldRunTimer()) {
            // The timer total is recalculated whenever the screen comes back, so time spent away
            // is counted.
            timerView.setTotalTime(getTimeCalculator().calculate(matchBean));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The system UI flags are read after layout via post, because reading them immediately in
        // onResume may not yet show the immersive flags.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                originSystemUIVisiby = rootView.getSystemUiVisibility();
            }
        });

        LogUtils.e("code=  App onResume()");
        // The websocket may have dropped while the app was in the background, so it reconnects
        // here.
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().reconnect();
        }
        if (enablePusher) {
            // The render rotation is set to its own current value to make the pusher apply it
            // again after resuming.
            mLivePusher.setRenderRotation(mLivePusher.getRenderRotation());
            bottomBar.setPushing(mLivePusher != null && mLivePusher.isPushing());

            mLivePusher.setMute(bottomBar.config().isAudioMute());
            // When the pause came from a share operation, pushing was never paused, so it is not
            // resumed here. The flag stays set until cleared elsewhere.
            if (!isShareOperation) {
                mLivePusher.resume();
                isShareOperation = false;
                isPushingPaused = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        if (enablePusher) {
            cancelWaterMarkRunnable();
            // A share operation keeps the stream running. Otherwise pushing is paused and the
            // pause start time is recorded on the monotonic clock.
            if (!isShareOperation) {
                mLivePusher.pause();
                isPushingPaused = true;
                pushingPausedTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is set again on every focus gain, because dialogs and system bars can
            // clear these flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void initView() {
        gsView = findViewById(R.id.gs_view);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(progress -> {
            currentZoomValue = progress;
            verticalSeekBar.setProgress((int) progress);
        });
        gsView.setOnClickListener(v -> {
            if (bottomBar == null) {
                return;
            }
            // Tapping the preview brings the bar back only when everything is hidden. The "more"
            // toggle then follows the bar's visibility.
            if (!bottomBar.config().isHideAll()) {
                return;
            }
            bottomBar.showAutoHide();
            findViewById(R.id.ll_more_toggle).setVisibility(bottomBar.rootView().getVisibility());
        });
        initTopBar();
        initScoreBar();
        initControlPanel();
        // The zoom controls and the bottom bar exist only when pushing. Without pushing, a
        // floating button is used instead, so bottomBar can be null.
        if (enablePusher) {
            initZoomView();
            gsView.setVisibility(View.VISIBLE);
        }
        if (enablePusher) {
            initBottomBar();
        } else {
            initFloatingButton();
        }
        initTeamInfo();
        initChatView();
        if (enableScoreOperate) {
            if (bottomBar != null) {
                bottomBar.setScoreMode(scoreboardMode == 0);
            }
        }
        applyScoreOperationEnable(enableScoreOperate);
    }

    private void setData() {
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // Match times are stored in minutes and kept here in seconds. If no half length is
            // given it falls back to 1800 s, which is 30 min, and the bean is updated to match.
            HalfTime = matchBean.getTimeValue() * 60L;
        }
        if (HalfTime == 0L) {
            HalfTime = 1800L;
            matchBean.setTime(String.valueOf(1800L / 60L));
        }
        if (!TextUtils.isEmpty(matchBean.getOverTime())) {
            overHalfTime = matchBean.getOverHalfTimeLong() * 60L;
        }
        // The extra-time half defaults to 300 s, which is 5 min, when it is missing, zero or
        // negative.
        if (overHalfTime <= 0L) {
            overHalfTime = 300L;
            matchBean.setOverTime(String.valueOf(300L / 60L));
        }
        setShowAddPlayerButton(TextUtils.isEmpty(matchBean.getCompetitionID()));
        if (enablePusher) {
            switchStandardOrPro(bottomBar.config().isProMode());
            maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
            // Some devices report no zoom support (0 or less); 100 is then used as the zoom range.
            if (maxZoomValue <= 0.0F) {
                maxZoomValue = 100.0F;
            }
            tvQuality.setText(curentQuality.qualityName);
        } else {
            controlPanelView.setVisibility(View.VISIBLE);
            MethodBean.setMargin(floatingView, 0, 0, 0, style_2.DP_84);
        }
        tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
        timerView.setTimerRunningListener(timerRunningListener);
        scoreA = matchBean.getHomeScoreAll();
        scoreB = matchBean.getAwayScoreAll();
        timerView.setTotalTime(getTimeCalculator().calculate(matchBean));
        if (shouldRunTimer()) {
            timerView.start();
        }
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
        // 处于这些状态但尚未记录加时时，补一次加时计数
        if ((matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9
                || matchBean.getStatus() == 11) && !matchBean.hasOvertime()) {
            // Statuses 7, 8, 9 and 11 count as being in overtime. The count is added only when
            // none is recorded yet, so calling this again does not add twice.
            matchBean.addOverTimeCount();
        }
        setTeamMsg();
        TeamColor.ColorProvider homeColor = TeamColor.ofHome(matchBean.getHomeClothesColor());
        TeamColor.ColorProvider awayColor = TeamColor.ofAway(matchBean.getAwayClothesColor());
        // The bean's colours are replaced by the provider's normalised values, so later reads get
        // a known colour.
        matchBean.setHomeClothesColor(homeColor.colorDef());
        matchBean.setAwayClothesColor(awayColor.colorDef());
        ivHomeCloth.setImageResource(homeColor.icon());
        ivAwayCloth.setImageResource(awayColor.icon());
        changeButtonColor(llHomeButtons, homeColor.color());
        changeButtonColor(llAwayButtons, awayColor.color());
        setShowErrorIcon(hasFailedCommand());
        showPenaltyScore();
        if (alertStartLive()) {
            showStartLiveAlert();
        }
        // The buttons named kongqiu follow the websocket state as read at this moment.
        isSocketAvailable = PushUtils.I().isWebSocketAlive();
        btnKongqiuLeft.setEnabled(isSocketAvailable);
        btnKongqiuRight.setEnabled(isSocketAvailable);
        if (!enablePusher) {
            tvRingMatch.setVisibility(matchBean.isChallengeMatch() ? View.VISIBLE : View.GONE);
        } else {
            bottomBar.update();
        }
        loadWaterMark(getMatchId());
    }
}
