/*
 * Builds and drives a bottom option bar for a live scoring screen. It inflates one layout, either
 * in place of a ViewStub or without a parent, and registers this holder as the click listener for
 * each option view. Clicks are turned into callbacks on four listener interfaces, and
 * ButtonClickListener receives an int code for each button. Callers configure the bar through
 * chained setters, each of which stores a flag and updates the matching view's icon, text or
 * visibility. A "more" button switches between a collapsed and an expanded set of options with a
 * short AutoTransition. When the context is a LifecycleOwner, an observer pauses and resumes the
 * animated live icon and releases references when the host is destroyed.
 */
package com.vallerel.scoreboard.roundmatch.badminton;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class LiveBMTOptionButtonHolder implements View.OnClickListener {
    /**
     * Shared StyleNumbers instance whose DP_* fields give every icon bound, margin, padding and
     * layout size used below.
     */
    private static final StyleNumbers style = StyleNumbers.I();
    private LinearLayout contentView;
    private TextView tvNiceTime, tvMoreOption, tvRingMatch;
    private CheckedTextView tvHighRefreshMode;
    private TextView tvTogglePush, tvAudioControl;
    private ImageView ivTogglePush;
    private View mView;
    private boolean enableScoreOperate;
    private OnLiveButtonClickListener liveButtonClickListener;
    private OnAudioControlClickListener audioControlClickListener;
    private OnRefreshModeChangeListener onRefreshModeChangeListener;
    private ButtonClickListener buttonClickListener;
    /**
     * Drawable id drawn on top of the score button. It defaults to badminton, is used by initView,
     * and is replaced by setScoreButtonIcon, which also redraws the button.
     */
    private int scoreButtonIcon = R.drawable.res_ic_badminton_white;
    /**
     * expanded records whether the extra options are shown. The other flags keep the last values
     * passed to their setters so later view updates can reread them; for example,
     * setShowMoreButton rereads ringMatch on every expand or collapse.
     */
    private boolean expanded = false, livePushing = false, audioEnable = true, ringMatch = false, enableNiceTime = false;
    private Context context;
    /**
     * Static icon shown while not pushing. It is loaded once in initView and swapped in by
     * setLivePushing(false).
     */
    private Drawable startIcon = null;
    /**
     * Animated icon shown while pushing. It is started and stopped by setLivePushing and by the
     * lifecycle observer.
     */
    private AnimationDrawable stopIcon = null;
    /**
     * Maps a view id to its option view and is filled in initView. setShowMoreButton and
     * setScoreButtonIcon find their views here instead of calling findViewById again.
     */
    private final SparseArray<View> mOptionItems = new SparseArray<>();

    /**
     * Added to the host lifecycle by both constructors, and only when the context is a
     * LifecycleOwner, so with any other context the animation is not tied to start or stop.
     */
    private LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            // Restarts the animation only while pushing and not already running, which resumes
            // what onStop halted when the host comes back to the foreground.
            if (stopIcon != null && isLivePushing() && !stopIcon.isRunning()) {
                stopIcon.start();
            }
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            // Halts the frame animation while the host is stopped; onStart restarts it if pushing
            // is still on.
            if (stopIcon != null && stopIcon.isRunning()) {
                stopIcon.stop();
            }
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // Hands off to the holder's onDestroy, which also removes this observer from the
            // lifecycle.
            LiveBMTOptionButtonHolder.this.onDestroy();
        }
    };

    /**
     * Inflates the bar in place of the given stub. The ViewStub is replaced in its parent by the
     * inflated root, which becomes mView.
     */
    public LiveBMTOptionButtonHolder(ViewStub vsContainer, boolean enableScoreOperate) {
        this.context = vsContainer.getContext();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this.lifecycleObserver);
        }
        this.enableScoreOperate = enableScoreOperate;
        // The layout resource has to be set before inflate(), because inflate() reads it to build
        // the view.
        vsContainer.setLayoutResource(R.layout.res_layout_badminton_bottom_bar);
        this.mView = vsContainer.inflate();
        initView();
    }

    /**
     * Inflates the bar detached, with a null parent and attachToRoot false, so the root view is
     * not added to any hierarchy here.
     */
    public LiveBMTOptionButtonHolder(Context context, boolean enableScoreOperate) {
        this.context = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this.lifecycleObserver);
        }
        this.enableScoreOperate = enableScoreOperate;
        this.mView = LayoutInflater.from(context).inflate(R.layout.res_layout_badminton_bottom_bar, null, false);
        initView();
    }

    /**
     * Factory for the detached variant; it is equivalent to the Context constructor.
     */
    public static LiveBMTOptionButtonHolder create(Context context, boolean enableScoreOperate) {
        return new LiveBMTOptionButtonHolder(context, enableScoreOperate);
    }

    /**
     * Factory for the ViewStub variant; it is equivalent to the ViewStub constructor.
     */
    public static LiveBMTOptionButtonHolder forViewStub(ViewStub vsContainer, boolean enableScoreOperate) {
        return new LiveBMTOptionButtonHolder(vsContainer, enableScoreOperate);
    }

    /**
     * Dispatches clicks by view id. Most ids map to one ButtonClickListener code, while push,
     * audio and refresh-rate clicks go to their own listeners. A missing listener makes the click
     * a no-op.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_more_options) {
            toggleMoreOptions();
        } else if (id == R.id.tv_toggle_push || id == R.id.ll_toggle_push) {
            if (liveButtonClickListener != null)
                liveButtonClickListener.onLiveButtonClicked(v, livePushing);
        } else if (id == R.id.tv_score) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE);
        } else if (id == R.id.tv_next_round) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.NEXT_ROUND);
        } else if (id == R.id.tv_nice_time) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.GREAT_MOMENT);
        } else if (id == R.id.tv_ad_control) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AD_CONTROL);
        } else if (id == R.id.tv_audio_control) {
            // Passes the current audioEnable value without changing it. The mic icon only updates
            // when the caller calls setAudioEnable.
            if (audioControlClickListener != null)
                audioControlClickListener.onAudioControlClick(v, audioEnable);
        } else if (id == R.id.tv_match_point) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.MATCH_POINT);
        } else if (id == R.id.tv_round_point) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ROUND_POINT);
        } else if (id == R.id.tv_share_match) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SHARE);
        } else if (id == R.id.tv_ring_match) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.RING_MATCH);
        } else if (id == R.id.tv_camera_config) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CAMERA);
        } else if (id == R.id.tv_usb_rotate) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CAMERA_ROTATE);
        } else if (id == R.id.tv_clear_match) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CLEAR_MATCH);
        } else if (id == R.id.tv_audio_mode) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AUDIO_MODE);
        } else if (id == R.id.tv_high_refresh) {
            // The check state is flipped before notifying, so the listener gets the new state: an
            // unchecked view becomes checked and the listener receives true.
            tvHighRefreshMode.setChecked(!tvHighRefreshMode.isChecked());
            if (onRefreshModeChangeListener != null)
                onRefreshModeChangeListener.onRefreshModeChanged(tvHighRefreshMode.isChecked());
        } else if (id == R.id.tv_push_statistics_less || id == R.id.tv_push_statistics_more) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.PUSH_STATISTICS);
        }
    }

    /**
     * Reads the context from mView instead of the context field, so it keeps working after
     * onDestroy sets that field to null.
     */
    public Context getContext() {
        return mView.getContext();
    }

    /**
     * Loads the drawable and sets explicit bounds of 0,0,width,height. setCompoundDrawables draws
     * with the drawable's existing bounds, so without this step the icon would have zero size. If
     * ContextCompat returns null, null is passed through with no bounds set.
     */
    private Drawable getDrawable(@DrawableRes int drawableId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable != null) drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns false without reading tvHighRefreshMode; the toggled state reaches callers only
     * through OnRefreshModeChangeListener.
     */
    public boolean isHighRefreshMode() {
        return false;
    }

    public boolean isLivePushing() {
        return livePushing;
    }

    public boolean isRingMatch() {
        return ringMatch;
    }

    public LiveBMTOptionButtonHolder setAudioControlClickListener(OnAudioControlClickListener audioControlClickListener) {
        this.audioControlClickListener = audioControlClickListener;
        return this;
    }

    /**
     * Stores the flag and swaps the mic icon between enabled and disabled at the same 15x22 size
     * used in initView.
     */
    public LiveBMTOptionButtonHolder setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
        if (tvAudioControl != null) {
            int icId = audioEnable ? R.drawable.res_ic_mic_control : R.drawable.res_ic_mic_disable;
            tvAudioControl.setCompoundDrawables(null, getDrawable(icId, style.DP_15, style.DP_22), null, null);
        }
        return this;
    }

    public LiveBMTOptionButtonHolder setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    /**
     * The button is visible only when both enableScoreOperate and enableNiceTime are true. For
     * example, a holder built with enableScoreOperate false keeps it GONE even after
     * setEnableNiceTime(true).
     */
    public LiveBMTOptionButtonHolder setEnableNiceTime(boolean enableNiceTime) {
        this.enableNiceTime = enableNiceTime;
        if (tvNiceTime != null) tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        return this;
    }

    public LiveBMTOptionButtonHolder setLiveButtonClickListener(OnLiveButtonClickListener liveButtonClickListener) {
        this.liveButtonClickListener = liveButtonClickListener;
        return this;
    }

    /**
     * When true, shows the animated icon and starts it; when false, stops any running animation
     * and restores the static icon. The label switches between the end-push and start-push
     * strings. The stored flag is also what the lifecycle observer checks in onStart.
     */
    public LiveBMTOptionButtonHolder setLivePushing(boolean livePushing) {
        this.livePushing = livePushing;
        if (ivTogglePush != null) {
            if (livePushing) {
                ivTogglePush.setImageDrawable(stopIcon);
                stopIcon.start();
            } else {
                if (stopIcon.isRunning()) stopIcon.stop();
                ivTogglePush.setImageDrawable(startIcon);
            }
        }
        if (tvTogglePush != null)
            tvTogglePush.setText(getContext().getResources().getString(livePushing ? R.string.res_end_push : R.string.res_start_push));
        return this;
    }

    public LiveBMTOptionButtonHolder setOnRefreshModeChangeListener(OnRefreshModeChangeListener onRefreshModeChangeListener) {
        this.onRefreshModeChangeListener = onRefreshModeChangeListener;
        return this;
    }

    /**
     * Applies the visibility at once. setShowMoreButton applies it again on every expand or
     * collapse, so with ringMatch true the ring button stays visible in both states.
     */
    public LiveBMTOptionButtonHolder setRingMatch(boolean ringMatch) {
        this.ringMatch = ringMatch;
        if (tvRingMatch != null) tvRingMatch.setVisibility(isRingMatch() ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Maps the play type to an icon: 4 gives volleyball, 3 gives ping pong, and any other value
     * gives badminton. For example, 3 gives ping pong and 7 gives badminton. The score view is
     * then redrawn through mOptionItems, and instanceof also skips a null lookup.
     */
    public LiveBMTOptionButtonHolder setScoreButtonIcon(int sportsPlayType) {
        switch (sportsPlayType) {
            case 4:
                scoreButtonIcon = R.drawable.res_ic_volleyball_white;
                break;
            case 3:
                scoreButtonIcon = R.drawable.res_ic_ping_pong_white;
                break;
            default:
                scoreButtonIcon = R.drawable.res_ic_badminton_white;
                break;
        }
        View mView = mOptionItems.get(R.id.tv_score);
        if (mView instanceof TextView) {
            TextView tvScore = (TextView) mView;
            tvScore.setCompoundDrawables(null, getDrawable(scoreButtonIcon, style.DP_24, style.DP_24), null, null);
        }
        return this;
    }

    /**
     * Does nothing if already expanded. Otherwise it shows the extra options with a 100 ms
     * animation and switches the toggle label to the collapse text.
     */
    public void expandMore() {
        if (!expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            // The transition must begin before the visibility changes, because it records the
            // current layout and animates the changes made after it.
            TransitionManager.beginDelayedTransition(contentView, transition);
            setShowMoreButton(true);
            expanded = true;
            tvMoreOption.setText(R.string.res_collapse_feature);
        }
    }

    /**
     * Mirror of expandMore: does nothing unless expanded, then hides the extra options and
     * restores the "more" label.
     */
    public void collapseMore() {
        if (expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, transition);
            TransitionManager.beginDelayedTransition(contentView);
            setShowMoreButton(false);
            expanded = false;
            tvMoreOption.setText(R.string.res_more_feature);
        }
    }

    /**
     * Entry point for the "more" button click; it picks collapse or expand from the expanded flag.
     */
    public void toggleMoreOptions() {
        if (expanded) collapseMore();
        else expandMore();
    }

    /**
     * Runs from the observer's onDestroy or directly from a caller. It stops the live animation,
     * detaches the observer, drops all listeners, empties mOptionItems and clears the context
     * field. getContext still reads from mView afterwards.
     */
    public void onDestroy() {
        if (null != stopIcon && stopIcon.isRunning()) stopIcon.stop();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        audioControlClickListener = null;
        buttonClickListener = null;
        liveButtonClickListener = null;
        onRefreshModeChangeListener = null;
        mOptionItems.clear();
        context = null;
    }

    /**
     * Finds each view, applies shared sizing, sets its top icon with explicit bounds, makes this
     * holder its click listener and records it in mOptionItems. It also sets the initial
     * visibility of the buttons that depend on constructor flags.
     */
    private void initView() {
        // The layout root is cast to LinearLayout; it is both the padded container and the scene
        // root for the expand and collapse transitions.
        contentView = (LinearLayout) mView;
        contentView.setPadding(style.DP_6, 0, style.DP_6, 0);
        //直播
        LinearLayout llToggleLive = mView.findViewById(R.id.ll_toggle_push);
        MethodBean.setLayoutSize(llToggleLive, style.DP_54, style.DP_52);
        // Only the container receives this holder as its click listener; tv_toggle_push itself is
        // not registered here.
        llToggleLive.setOnClickListener(this);
        ivTogglePush = mView.findViewById(R.id.iv_toggle_push);
        MethodBean.setLayoutSize(ivTogglePush, style.DP_24, style.DP_24);
        tvTogglePush = mView.findViewById(R.id.tv_toggle_push);
        MethodBean.setTextViewSize_26(tvTogglePush);
        MethodBean.setMargin(tvTogglePush, 0, style.DP_8, 0, 0);
        // The static icon is shown first; stopIcon waits for setLivePushing(true). The cast
        // requires res_ic_start_live to resolve to an AnimationDrawable.
        startIcon = ContextCompat.getDrawable(getContext(), R.drawable.res_ic_btn_start_live);
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.res_ic_start_live);
        if (stopIcon != null) stopIcon.setBounds(0, 0, style.DP_24, style.DP_24);
        ivTogglePush.setImageDrawable(startIcon);
        //记分
        TextView tvScore = mView.findViewById(R.id.tv_score);
        applyCommonStyle(tvScore);
        tvScore.setCompoundDrawables(null, getDrawable(scoreButtonIcon, style.DP_24, style.DP_24), null, null);
        tvScore.setOnClickListener(this);
        mOptionItems.put(tvScore.getId(), tvScore);
        // Score, next round and nice time are hidden when score operations are disabled. Nice time
        // also needs enableNiceTime, and setEnableNiceTime applies it again when called later.
        tvScore.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
        //下一局
        TextView tvNextRound = mView.findViewById(R.id.tv_next_round);
        applyCommonStyle(tvNextRound);
        tvNextRound.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_next_round, style.DP_24, style.DP_24), null, null);
        tvNextRound.setOnClickListener(this);
        mOptionItems.put(tvNextRound.getId(), tvNextRound);
        tvNextRound.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
        //精彩时刻
        tvNiceTime = mView.findViewById(R.id.tv_nice_time);
        applyCommonStyle(tvNiceTime);
        tvNiceTime.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_great_moment, style.DP_22, style.DP_24), null, null);
        tvNiceTime.setOnClickListener(this);
        tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        mOptionItems.put(tvNiceTime.getId(), tvNiceTime);
        //广告控制
        TextView tvAdControl = mView.findViewById(R.id.tv_ad_control);
        applyCommonStyle(tvAdControl);
        tvAdControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_layer_control, style.DP_24, style.DP_24), null, null);
        tvAdControl.setOnClickListener(this);
        mOptionItems.put(tvAdControl.getId(), tvAdControl);
        // 推流统计收起
        TextView tvStatisticsLess = mView.findViewById(R.id.tv_push_statistics_less);
        applyCommonStyle(tvStatisticsLess);
        tvStatisticsLess.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_push_statistics, style.DP_24, style.DP_24), null, null);
        tvStatisticsLess.setOnClickListener(this);
        // The collapsed statistics variant starts visible. The expanded variant's visibility is
        // set by setShowMoreButton on the first expand.
        tvStatisticsLess.setVisibility(View.VISIBLE);
        mOptionItems.put(tvStatisticsLess.getId(), tvStatisticsLess);
        // 推流统计展开
        TextView tvStatisticsMore = mView.findViewById(R.id.tv_push_statistics_more);
        applyCommonStyle(tvStatisticsMore);
        tvStatisticsMore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_push_statistics, style.DP_24, style.DP_24), null, null);
        tvStatisticsMore.setOnClickListener(this);
        mOptionItems.put(tvStatisticsMore.getId(), tvStatisticsMore);
        // 分享比赛
        TextView tvShareGame = mView.findViewById(R.id.tv_share_match);
        applyCommonStyle(tvShareGame);
        tvShareGame.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_share_white, style.DP_20, style.DP_24), null, null);
        tvShareGame.setOnClickListener(this);
        mOptionItems.put(tvShareGame.getId(), tvShareGame);
        //麦克风控制
        tvAudioControl = mView.findViewById(R.id.tv_audio_control);
        applyCommonStyle(tvAudioControl);
        tvAudioControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_mic_control, style.DP_15, style.DP_22), null, null);
        tvAudioControl.setOnClickListener(this);
        mOptionItems.put(tvAudioControl.getId(), tvAudioControl);
        //赛点
        TextView tvMatchPoint = mView.findViewById(R.id.tv_match_point);
        // Match point and round point are made visible here and are not in setShowMoreButton, so
        // collapsing does not hide them.
        tvMatchPoint.setVisibility(View.VISIBLE);
        applyCommonStyle(tvMatchPoint);
        tvMatchPoint.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_match_point, style.DP_23, style.DP_24), null, null);
        tvMatchPoint.setOnClickListener(this);
        mOptionItems.put(tvMatchPoint.getId(), tvMatchPoint);
        //局点
        TextView tvRoundPoint = mView.findViewById(R.id.tv_round_point);
        tvRoundPoint.setVisibility(View.VISIBLE);
        applyCommonStyle(tvRoundPoint);
        tvRoundPoint.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_round_point, style.DP_24, style.DP_24), null, null);
        tvRoundPoint.setOnClickListener(this);
        mOptionItems.put(tvRoundPoint.getId(), tvRoundPoint);
        //刷新率
        tvHighRefreshMode = mView.findViewById(R.id.tv_high_refresh);
        applyCommonStyle(tvHighRefreshMode);
        tvHighRefreshMode.setCompoundDrawables(null, getDrawable(R.drawable.res_selector_refresh_rate_mode, style.DP_24, style.DP_24), null, null);
        tvHighRefreshMode.setOnClickListener(this);
        mOptionItems.put(tvHighRefreshMode.getId(), tvHighRefreshMode);
        //响一下
        tvRingMatch = mView.findViewById(R.id.tv_ring_match);
        applyCommonStyle(tvRingMatch);
        tvRingMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ring_match, style.DP_21, style.DP_24), null, null);
        tvRingMatch.setOnClickListener(this);
        // Stored under the resource id directly, which matches tvRingMatch.getId() since the view
        // was found by that id.
        mOptionItems.put(R.id.tv_ring_match, tvRingMatch);
        //音频模式
        TextView tvAudioMode = mView.findViewById(R.id.tv_audio_mode);
        applyCommonStyle(tvAudioMode);
        tvAudioMode.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_setting_mic, style.DP_15, style.DP_22), null, null);
        tvAudioMode.setOnClickListener(this);
        mOptionItems.put(tvAudioMode.getId(), tvAudioMode);
        //相机
        TextView tvCameraConfig = mView.findViewById(R.id.tv_camera_config);
        applyCommonStyle(tvCameraConfig);
        tvCameraConfig.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_select_camera, style.DP_24, style.DP_24), null, null);
        tvCameraConfig.setOnClickListener(this);
        mOptionItems.put(R.id.tv_camera_config, tvCameraConfig);
        //旋转
        TextView tvUsbRotate = mView.findViewById(R.id.tv_usb_rotate);
        applyCommonStyle(tvUsbRotate);
        tvUsbRotate.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_camera_rotate, style.DP_24, style.DP_20), null, null);
        tvUsbRotate.setOnClickListener(this);
        mOptionItems.put(R.id.tv_usb_rotate, tvUsbRotate);
        //清除比赛数据
        TextView tvClearMatch = mView.findViewById(R.id.tv_clear_match);
        applyCommonStyle(tvClearMatch);
        tvClearMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_del, style.DP_24, style.DP_20), null, null);
        tvClearMatch.setOnClickListener(this);
        mOptionItems.put(R.id.tv_clear_match, tvClearMatch);

        //更多
        tvMoreOption = mView.findViewById(R.id.tv_more_options);
        applyCommonStyle(tvMoreOption);
        tvMoreOption.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_more_options, style.DP_27, style.DP_10), null, null);
        // INVISIBLE rather than GONE keeps the button's space in the row when score operations are
        // disabled.
        tvMoreOption.setVisibility(!enableScoreOperate ? View.INVISIBLE : View.VISIBLE);
        tvMoreOption.setOnClickListener(this);
    }

    /**
     * Shared sizing for every option label: layout size and margins through MethodBean, a DP_6 gap
     * between icon and text, and the common text size.
     */
    private void applyCommonStyle(TextView tvScore) {
        MethodBean.setMargin(tvScore, style.DP_84, style.DP_52, 0, 0, 0, 0, true);
        tvScore.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_26(tvScore);
    }

    /**
     * Ring match visibility is reapplied first, from ringMatch. When expanded, the extra group is
     * shown, with ad control only when enableScoreOperate is true, and the statistics buttons are
     * swapped so exactly one is visible. For example, expanding with enableScoreOperate false
     * leaves ad control GONE, shows the rest, hides "less" and shows "more".
     */
    private void setShowMoreButton(boolean isShow) {
        mOptionItems.get(R.id.tv_ring_match).setVisibility(isRingMatch() ? View.VISIBLE : View.GONE);
        if (isShow) {
            mOptionItems.get(R.id.tv_ad_control).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_share_match).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_high_refresh).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_audio_control).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_camera_config).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_usb_rotate).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_audio_mode).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_push_statistics_less).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_push_statistics_more).setVisibility(View.VISIBLE);
        } else {
            mOptionItems.get(R.id.tv_ad_control).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_share_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_audio_control).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_high_refresh).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_camera_config).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_usb_rotate).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_audio_mode).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_push_statistics_less).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_push_statistics_more).setVisibility(View.GONE);
        }
    }

    /**
     * Codes passed as buttonType. They are listed out of numeric order but cover 1 to 13 with no
     * repeats, so each button maps to a distinct value.
     */
    public interface ButtonClickListener {
        int SCORE = 1;
        int NEXT_ROUND = 5;
        int SHARE = 4;
        int GREAT_MOMENT = 2;
        int AD_CONTROL = 3;
        int MATCH_POINT = 9;
        int ROUND_POINT = 10;
        int PUSH_STATISTICS = 13;
        int RING_MATCH = 6;
        int CAMERA = 7;
        int CAMERA_ROTATE = 8;
        int CLEAR_MATCH = 11;
        int AUDIO_MODE = 12;

        void onOptionButtonClicked(View view, int buttonType);
    }

    /**
     * Receives the audioEnable value held before the click.
     */
    public interface OnAudioControlClickListener {
        void onAudioControlClick(View view, boolean isAudioEnable);
    }

    public interface OnFoulClickListener {
        void onFoulClicked(View view);
    }

    /**
     * isLiving is the holder's livePushing flag at the moment of the click.
     */
    public interface OnLiveButtonClickListener {
        void onLiveButtonClicked(View icLivePlay, boolean isLiving);
    }

    /**
     * Receives the check state after the toggle in onClick.
     */
    public interface OnRefreshModeChangeListener {
        void onRefreshModeChanged(boolean isHighRefreshMode);
    }
}
