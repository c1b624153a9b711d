package com.vallerel.livepusher.camerapush.ui;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.AndPermission;
import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    private TimerView timerView;
    private TextView tvPeriod, tvStandardPro, btnShoufa,
            btnKongqiuLeft, btnKongqiuRight, tvStartStopPush;
    private TextView tvQuality;
    private TextView btnRevoke, tvShootIn;
    private CheckedImageView btnMut;
    private TextView jiaoQiuLeft, jiaoQiuRight;
    private View controlPanelView, floatingView;
    private LinearLayout llHomeButtons, llAwayButtons, llStartStopPush;
    private VerticalSeekBar verticalSeekBar;
    private ImageView ivStartStopIcon;
    private ImageView ivHomeCloth, ivAwayCloth;
    boolean isProMode = false;
    private long HalfTime = 30 * 60;//默认半场时长（秒）
    /**
     * Three control rows plus a 4dp gap. This depends on controlButtonHeight and DP_4 from
     * BaseActivity being set before field initialization.
     */
    private final int controlPenalHeight = controlButtonHeight * 3 + DP_4;
    private int sideButtonMargin = DP_18;
    private int floatingBottomMargin = DP_30;
    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();
    private final List<String> coatColors = new ArrayList<>();
    private final List<Integer> coatDrawables = new ArrayList<>();
    private final List<PeriodBean> periodList = new ArrayList<>();

    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double currentTime) {
            // Flips on every timer tick, so the mark toggles on and off once per tick.
            isMarkShown = !isMarkShown;
        }
    };
    private int scoreA, scoreB;

    private CameraPush mLivePusher;
    private float currentZoomValue = 0.0f;
    private float maxZoomValue = 100.0f;

    private PushSettingBean pushSettingBean;
    private boolean isContinue;

    //直播间是否为分享操作出现的onPause()
    private boolean isShareOperation = false;
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1;
    //麦克风mute标志位
    private boolean isMute = false;

    private void initControlPanel() {
        controlPanelView = findViewById(R.id.layout_control);
        MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);

        jiaoQiuLeft = (TextView) controlPanelView.findViewById(R.id.btn_jiaoqiu_left);
        jiaoQiuLeft.setOnClickListener(this);
        jiaoQiuRight = (TextView) controlPanelView.findViewById(R.id.btn_jiaoqiu_right);
        jiaoQiuRight.setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_defen_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_attack_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_shemen_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_fangui_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_kongqiu_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_defen_right).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_attack_right).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_shemen_right).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_fangui_right).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_kongqiu_right).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_huanren_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_huanren_right).setOnClickListener(this);
        btnKongqiuLeft = (TextView) controlPanelView.findViewById(R.id.btn_kongqiu_left);
        btnKongqiuRight = (TextView) controlPanelView.findViewById(R.id.btn_kongqiu_right);
        llHomeButtons = (LinearLayout) controlPanelView.findViewById(R.id.ll_home_buttons);
        llAwayButtons = (LinearLayout) controlPanelView.findViewById(R.id.ll_away_buttons);
    }

    private void initSideButton() {
        btnShoufa = (TextView) findViewById(R.id.tv_lineup);//首发按钮
        btnShoufa.setCompoundDrawablePadding(DP_8);
        btnShoufa.setPadding(DP_8, DP_5, DP_8, DP_5);
        MethodBean.setMargin(btnShoufa, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setTextViewSize_26(btnShoufa);
        Drawable lineDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lineup);
        if (lineDrawable != null) {
            lineDrawable.setBounds(0, 0, DP_14, DP_18);
            btnShoufa.setCompoundDrawables(lineDrawable, null, null, null);
        }
        btnShoufa.setOnClickListener(this);
        tvStandardPro = (TextView) findViewById(R.id.tv_standard_pro);//专业模式切换按钮
        tvStandardPro.setCompoundDrawablePadding(DP_8);
        tvStandardPro.setPadding(DP_8, DP_5, DP_8, DP_5);
        MethodBean.setMargin(tvStandardPro, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setTextViewSize_26(tvStandardPro);
        Drawable proDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lens_white);
        // The guard tests lineDrawable, not proDrawable, so a null proDrawable with a non-null
        // lineDrawable reaches setBounds and throws.
        if (lineDrawable != null) {
            proDrawable.setBounds(0, 0, DP_18, DP_18);
            tvStandardPro.setCompoundDrawables(proDrawable, null, null, null);
        }
        tvStandardPro.setOnClickListener(this);

        startIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_play);
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.res_ic_start_live);

        llStartStopPush = (LinearLayout) findViewById(R.id.ll_start_stop_push);//开始停止推流按钮
        MethodBean.setMargin(llStartStopPush, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        llStartStopPush.setPadding(DP_8, DP_5, DP_8, DP_5);
        ivStartStopIcon = (ImageView) findViewById(R.id.iv_start_stop_icon);
        MethodBean.setLayoutSize(ivStartStopIcon, DP_18, DP_18);
        ivStartStopIcon.setImageDrawable(startIcon);
        tvStartStopPush = (TextView) findViewById(R.id.tv_start_stop_push);
        MethodBean.setMargin(tvStartStopPush, DP_8, 0, 0, 0);
        MethodBean.setTextViewSize_26(tvStartStopPush);
        llStartStopPush.setVisibility(View.VISIBLE);
        llStartStopPush.setOnClickListener(this);
        initZoomView();
    }

    private void initFloatingButton() {
        floatingView = findViewById(R.id.layout_floating);
        MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);

        btnRevoke = (TextView) floatingView.findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(btnRevoke);
        MethodBean.setMargin(btnRevoke, DP_54, DP_54, 0, 0, DP_34, 0, true);
        btnRevoke.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        drawable.setBounds(0, 0, DP_23, DP_23);
        btnRevoke.setCompoundDrawables(null, drawable, null, null);
        btnRevoke.setOnClickListener(this);
        btnRevoke.setVisibility(isProMode ? View.VISIBLE : View.GONE);

        tvShootIn = (TextView) floatingView.findViewById(R.id.tv_gain_score);
        tvShootIn.setText("进球");
        MethodBean.setTextViewSize_28(tvShootIn);
        MethodBean.setMargin(tvShootIn, DP_54, DP_54, 0, 0, DP_34, 0, true);
        tvShootIn.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.res_ic_football_shootin);
        drawable2.setBounds(0, 0, DP_23, DP_23);
        tvShootIn.setCompoundDrawables(null, drawable2, null, null);
        tvShootIn.setOnClickListener(this);
        tvShootIn.setVisibility(isProMode ? View.GONE : View.VISIBLE);

        TextView tvGreatTime = (TextView) floatingView.findViewById(R.id.tv_great_time);
        MethodBean.setTextViewSize_28(tvGreatTime);
        MethodBean.setMargin(tvGreatTime, DP_54, DP_54, DP_34, 0, 0, 0, true);
        tvGreatTime.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable drawable3 = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        drawable3.setBounds(0, 0, DP_17, DP_18);
        tvGreatTime.setCompoundDrawables(null, drawable3, null, null);
        tvGreatTime.setOnClickListener(this);
    }

    private void changeButtonColor(LinearLayout linearLayout, int color) {
        if (linearLayout == null) {
            return;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View subChild = ((ViewGroup) child).getChildAt(j);
                    // Hidden buttons keep their old colors, so a button made visible later will
                    // not show the current team color until this runs again.
                    if (subChild.getVisibility() == View.GONE || subChild.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (subChild instanceof TextView
                            && subChild.getTag() != null) {
                        // A color of -1 (0xffffffff, opaque white) gives tagged buttons a grey
                        // background with white text, and any other color gives them white with
                        // black text. Untagged buttons take the team color itself.
                        if (-1 == color) {
                            subChild.setBackground(getButtonBackground(Color.parseColor("#999999")));
                            ((TextView) subChild).setTextColor(0xffffffff);
                        } else {
                            subChild.setBackground(getButtonBackground(0xffffffff));
                            ((TextView) subChild).setTextColor(0xff000000);
                        }
                    } else if (subChild instanceof TextView) {
                        subChild.setBackground(getButtonBackground(color));
                        ((TextView) subChild).setTextColor(isClothesWhite(color) ? 0xff000000 : 0xffffffff);
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        // An alpha of 66 out of 255 gives about 26% opacity, so every button background here is
        // translucent over the preview.
        shape.setAlpha(66);
        return shape;
    }

    private void changeKongqiuButtonColor(View view, boolean isWhiteColor) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            // The background alpha goes up to 160 when the color is white, so a white button still
            // stands out against a light picture.
            drawable.setAlpha(isWhiteColor ? 160 : 66);
        }
    }

    private void addTeamPlayers(List<PlayerPatingBean> playerList) {
        List<PlayerStateBean> playerStateBeans = new ArrayList<>();
        for (PlayerPatingBean playerPatingBean : playerList) {
            // Only players with no stored state for this match and team get a row, so calling this
            // twice does not create duplicates.
            if (null == CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(),
                    playerPatingBean.getTeamId(), playerPatingBean.getPlayerID())) {
                PlayerStateBean playerState = new PlayerStateBean();
                playerState.setMatchId(playerPatingBean.getMatchId());
                playerState.setTeamId(playerPatingBean.getTeamId());
                playerState.setPlayerID(playerPatingBean.getPlayerID());
                // Starters are stored with play state 1 and all other players with 0.
                playerState.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                playerStateBeans.add(playerState);
            }
        }
        // The save is asynchronous, so the rows may not be readable right after this returns.
        LitePal.saveAllAsync(playerStateBeans).listen(null);
    }

    private void initZoomView() {
        View zoomLayout = findViewById(R.id.layout_zoom_control);
        MethodBean.setMargin(zoomLayout, -2, 0, 0, 0, DP_30, 0, true);
        zoomLayout.setPadding(0, DP_12, 0, DP_12);
        verticalSeekBar = (VerticalSeekBar) zoomLayout.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The zoom is forwarded while dragging and once more on release, so the camera
                // ends on the final progress even if a change event was missed.
                currentZoomValue = progress;
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }
        });
        // Runs after the listener is attached. A change in progress triggers onProgressChanged,
        // which pushes the stored zoom to the pusher if it exists.
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("code=  App onResume()");
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().init(mContext, myHandler);
        }
        if (AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            // mLivePusher is dereferenced without a null check here and below, so it must be
            // created before the first onResume.
            if (!mLivePusher.isPreviewStarted()) {
                //重新onResume时不会重新开启预览，会出现一片黑，必须要重新startPreview
                mLivePusher.startPreview();
            }
        }
        btnMut.setChecked(isMute);
        mLivePusher.setMute(isMute);
        // The label falls back to "start push" when there is no pusher, but the setMute call just
        // above has already dereferenced it.
        tvStartStopPush.setText(mLivePusher == null || !mLivePusher.isPushing() ? mContext.getResources().getString(R.string.livepusher_start_push) : "停止直播");

        // A pause caused by sharing leaves the stream running, so resume and the long-pause check
        // run only after a normal pause.
        if (!isShareOperation) {
            mLivePusher.resume();
            isShareOperation = false;
            isPushingPaused = false;
            closeLiveRoomOnLongPausingTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        // pushingPausedTime is stamped only for a normal pause, and closeLiveRoomOnLongPausingTime
        // reads it on the next resume.
        if (!isShareOperation) {
            mLivePusher.pause();
            isPushingPaused = true;
            pushingPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 隐藏导航栏，保持沉浸式全屏
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The order matters: setData reads views that the earlier init calls look up, such as
     * tvPeriod, timerView, llHomeButtons and controlPanelView.
     */
    private void initView() {
        initTopBar();
        initScoreBar();
        initControlPanel();
        initSideButton();
        initFloatingButton();
        initTeamInfo();
        setData();
    }

    private void setData() {
        PeriodBean firstHalf = new PeriodBean();
        firstHalf.periodName = "上半场";
        firstHalf.periodType = 1;
        PeriodBean secondHalf = new PeriodBean();
        secondHalf.periodName = "下半场";
        secondHalf.periodType = 3;
        PeriodBean overTime = new PeriodBean();
        overTime.periodName = "加时";
        overTime.periodType = 7;

        // This list runs in the same order as coatDrawables below, so index i in one matches index
        // i in the other.
        coatColors.add("#d4237a");
        coatColors.add("#1296db");
        coatColors.add("#dd782d");
        coatColors.add("#d44f3e");
        coatColors.add("#2aa515");
        coatColors.add("#644e8d");
        coatColors.add("#f6c844");
        coatColors.add("#7dc3e0");
        coatColors.add("#f9f28b");
        coatColors.add("#ff0000");

        coatDrawables.add(R.mipmap.coat_color_d4237a);
        coatDrawables.add(R.mipmap.coat_color_1296db);
        coatDrawables.add(R.mipmap.coat_color_dd782d);
        coatDrawables.add(R.mipmap.coat_color_d44f3e);
        coatDrawables.add(R.mipmap.coat_color_2aa515);
        coatDrawables.add(R.mipmap.coat_color_644e8d);
        coatDrawables.add(R.mipmap.coat_color_f6c844);
        coatDrawables.add(R.mipmap.coat_color_7dc3e0);
        coatDrawables.add(R.mipmap.coat_color_f9f28b);
        coatDrawables.add(R.mipmap.coat_color_ff0000);

        isContinue = matchBean.getStatus() != 0;
        setShowAddPlayerButton(matchBean.getCompetitionID() <= 0);
        switchStandardOrPro(isProMode);
        // Periods are appended, not replaced, so a second call to setData would duplicate them.
        // The same holds for coatColors and coatDrawables.
        periodList.addAll(CommonUtil.getPeriodList(mContext, 0));
        tvPeriod.setText(matchBean.getFootStatusName());
        timerView.setTimerRunningListener(timerRunningListener);
        scoreA = matchBean.getHomeScoreAll();
        scoreB = matchBean.getAwayScoreAll();
        // The sync runnable is first posted 5 seconds after the data is set.
        myHandler.postDelayed(localDataSyncRunnable, 5000);
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // getTimeValue is taken as minutes: a value of 45 gives 2700 seconds. The 30-minute
            // default stays only when getTime() is empty or null.
            HalfTime = matchBean.getTimeValue() * 60;
        }
        // Status 3 with an elapsed time below one half length resets the clock to exactly one half
        // length (30*60 = 1800 s by default), so the second half starts counting from the end of
        // the first.
        if (matchBean.getStatus() == 3 && matchBean.getTimerTime() < HalfTime) {
            timerView.setTotalTime(HalfTime);
            matchBean.setTimerTime(timerView.getTotalTime());
        } else {
            // Status 0 always starts the clock at zero, whatever timer time the bean carries.
            timerView.setTotalTime(matchBean.getStatus() == 0 ? 0 : matchBean.getTimerTime());
        }
        if (shouldRunTimer()) {
            timerView.start();
        }
        // Status 20 is replaced by getLastStatus() before the overtime check below, so that check
        // sees the restored status and not 20.
        if (matchBean.getStatus() == 20) {
            matchBean.setStatus(matchBean.getLastStatus());
            tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
        }
        // Overtime is counted at most once here, because hasOvertime() stops a second increment
        // when setData runs again for the same bean.
        if ((matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 11) && !matchBean.hasOvertime()) {
            matchBean.addOverTimeCount();
        }
        setTeamMsg();

        tvQuality.setText(pushSettingBean.getQualityName());
        maxZoomValue = mLivePusher.getMaxZoom();
        // A zero or negative maximum from the pusher falls back to 100, the same value as the
        // field's initial value.
        if (maxZoomValue <= 0) {
            maxZoomValue = 100;
        }
        // Color.parseColor throws IllegalArgumentException on a null or malformed clothes color,
        // so both team colors must be valid before this point.
        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor(), 2));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor(), 4));
        controlPanelView.setVisibility(isProMode ? View.VISIBLE : View.GONE);
    }
}
