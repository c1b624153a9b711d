/*
 * Drives a horizontal bar of option buttons for a live-push screen: it sets up each button,
 * decides which ones are shown, and passes taps to listeners the host registers. initView looks up
 * and styles every button, makes this object its click handler, and stores most buttons in
 * mOptionItems keyed by view id. setShowMoreButton then sets visibility from the shared flags
 * enableScoreOperate, proMode, expanded, ringMatch, enableRefreshConfig and enableUsbCamRotate.
 * expandMore, collapseMore, toggleMoreOptions and setHideAll move the bar between a short state,
 * an expanded state and a hidden state. The bound view must be a LinearLayout holding every
 * looked-up id, since initView casts it and dereferences each lookup.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.Common;
import com.vallerel.commonmodle.R;

/**
 * One instance serves as the OnClickListener for every button in the bar. onDestroy stops the
 * running push animation.
 */
public class LiveBSOptionButtonHolder implements View.OnClickListener {
    /**
     * Fetched once through StyleNumbers.I(). Its DP_ fields size icons and touch areas, and
     * statusBarHeight pads the bar's left edge.
     */
    private final StyleNumbers style = StyleNumbers.I();
    private final View mOptionView;
    private OnLiveButtonClickListener liveButtonClickListener;
    private OnAudioControlClickListener audioControlClickListener;
    private OnFoulClickListener foulClickListener;
    private ButtonClickListener buttonClickListener;
    private OnRefreshModeChangeListener onRefreshModeChangeListener;

    private LinearLayout contentView;
    private View togglePushView;
    private ImageView ivTogglePush;
    private TextView tvTogglePush;
    private TextView tvMoreOption;
    private CheckedTextView tvHighRefreshMode;
    private TextView tvNiceTime;
    private TextView tvAudioControl;
    private TextView tvMode;
    private TextView tvPauseSetting;
    private TextView tvRingMatch;

    /**
     * Set in the constructor. When false, the score, foul, pause, nice-time, ad, template, clear
     * and mode buttons are kept GONE, the bar starts expanded, and the more-options button is
     * INVISIBLE.
     */
    private boolean enableScoreOperate = true;
    /**
     * True while the extra buttons are shown. Both the normal toggle and the hidden-bar toggle
     * flip it. setEnableUsbCamRotate and setEnableRefreshConfig show their buttons only while it
     * is true.
     */
    private boolean expanded = false;
    /**
     * Changed only through setLivePushing. A tap on the push toggle reports this value unchanged,
     * so the listener sees the state before the tap.
     */
    private boolean livePushing = false;
    /**
     * Changed only through setAudioEnable. As with livePushing, the audio listener receives the
     * value from before the tap.
     */
    private boolean audioEnable = true;
    private boolean ringMatch = false;
    private boolean enableNiceTime = false;
    private boolean enableUsbCamRotate = false;
    private boolean enableRefreshConfig = true;
    /**
     * Loaded in initView. stopIcon is an animation that runs while pushing and is stopped when
     * pushing ends or in onDestroy.
     */
    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;
    /**
     * Maps each option button's view id to its view. setShowMoreButton and setHideAll only act
     * through this map, so the push toggle and the more-options button, which are never put here,
     * keep their visibility through expand, collapse and hide.
     */
    private final SparseArray<View> mOptionItems = new SparseArray<>();
    private HorizontalScrollView horizontalScrollView;

    /**
     * initView must run before setShowMoreButton, because setShowMoreButton dereferences the map
     * entries that initView stores. With score operation off, the bar opens expanded without the
     * transition, because expandMore is bypassed. expanded is set afterwards, so the next toggle
     * collapses the bar.
     */
    public LiveBSOptionButtonHolder(View optionView, boolean enableScoreOperate) {
        mOptionView = optionView;
        // Looked up before initView runs. It is used only by toggleMoreOptions, to scroll the bar
        // to one end.
        horizontalScrollView = optionView.findViewById(R.id.h_scroll);
        this.enableScoreOperate = enableScoreOperate;
        initView();
        if (!enableScoreOperate) {
            setShowMoreButton(true);
            expanded = true;
        }
    }

    /**
     * True while the bar is hidden. In that state every mapped button is INVISIBLE and the
     * more-options button only shows or hides the hide-all button. onClick flips this flag and
     * toggleMoreOptions checks it first.
     */
    private boolean hideAll = false;

    private OnHideMoreClickListener onHideMoreClickListener;

    /**
     * Dispatches on view id alone. Each branch calls its listener only when one has been set, so a
     * tap before registration is dropped. An id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more_options) {
            toggleMoreOptions();
        } else if (v.getId() == R.id.tv_mode) {
            toggleProMode();
        } else if (v.getId() == R.id.tv_toggle_push || v.getId() == R.id.ll_toggle_push) {
            if (liveButtonClickListener != null) {
                // The holder does not change livePushing here. The host is expected to call
                // setLivePushing once pushing actually starts or stops.
                liveButtonClickListener.onLiveButtonClicked(v, livePushing);
            }
        } else if (v.getId() == R.id.tv_score) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE);
            }
        } else if (v.getId() == R.id.tv_nice_time) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.GREAT_MOMENT);
            }
        } else if (v.getId() == R.id.tv_foul_setting) {
            if (foulClickListener != null) {
                foulClickListener.onFoulClicked(v);
            }
        } else if (v.getId() == R.id.tv_ad_control) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AD_CONTROL);
            }
        } else if (v.getId() == R.id.tv_audio_control) {
            if (audioControlClickListener != null) {
                // audioEnable is passed as it is. The icon only changes when setAudioEnable is
                // called.
                audioControlClickListener.onAudioControlClick(v, audioEnable);
            }
        } else if (v.getId() == R.id.tv_audio_mode) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AUDIO_MODE);
            }
        } else if (v.getId() == R.id.tv_share_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SHARE);
            }
        } else if (v.getId() == R.id.tv_pause_setting) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.PAUSED);
            }
        } else if (v.getId() == R.id.tv_ring_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.RING_MATCH);
            }
        } else if (v.getId() == R.id.tv_camera_config) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CAMERA);
            }
        } else if (v.getId() == R.id.tv_usb_rotate) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CAMERA_ROTATE);
            }
        } else if (v.getId() == R.id.tv_high_refresh) {
            // The check mark flips before the listener runs, so the listener gets the new state.
            // For example, an unchecked button becomes checked and the listener receives true.
            tvHighRefreshMode.setChecked(!tvHighRefreshMode.isChecked());
            if (onRefreshModeChangeListener != null) {
                onRefreshModeChangeListener.onRefreshModeChanged(tvHighRefreshMode.isChecked());
            }
        } else if (v.getId() == R.id.tv_clear_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CLEAR_MATCH);
            }
        } else if (v.getId() == R.id.tv_temp_config) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.TEMPLATE_SETTING);
            }
        } else if (v.getId() == R.id.tv_push_statistics_more || v.getId() == R.id.tv_push_statistics_less) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.PUSH_STATISTICS);
            }
        } else if (v.getId() == R.id.tv_home_score) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE_HOME);
            }
        } else if (v.getId() == R.id.tv_away_score) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE_AWAY);
            }
        } else if (v.getId() == R.id.tv_present_player) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.PLAYER_CONFIG);
            }
        } else if (v.getId() == R.id.tv_add_player) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ADD_PLAYER);
            }
        } else if (v.getId() == R.id.tv_rollback) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ROLL_BACK);
            }
        } else if (v.getId() == R.id.tv_hide_all) {
            // The flag flips before setHideAll and the listener, so both receive the new hidden
            // state.
            hideAll = !hideAll;
            setHideAll(hideAll);
            if (onHideMoreClickListener != null) {
                onHideMoreClickListener.onHideAllClicked(hideAll);
            }
        }
    }

    /**
     * Does nothing when already expanded. beginDelayedTransition has to come before
     * setShowMoreButton so it records the old layout and animates the visibility changes over 100
     * ms. The flag and the label are updated last.
     */
    public void expandMore() {
        if (!expanded) {
            AutoTransition autoTransition = new AutoTransition();
            autoTransition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, autoTransition);
            setShowMoreButton(true);
            expanded = true;
            tvMoreOption.setText(R.string.res_collapse_feature);
        }
    }

    /**
     * Mirror of expandMore. It does nothing when already collapsed, and setShowMoreButton(false)
     * turns the extra buttons GONE inside the started transition.
     */
    public void collapseMore() {
        if (expanded) {
            AutoTransition autoTransition = new AutoTransition();
            autoTransition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, autoTransition);
            TransitionManager.beginDelayedTransition(contentView);

            setShowMoreButton(false);
            expanded = false;
            tvMoreOption.setText(R.string.res_more_feature);
        }
    }

    /**
     * In the hidden state only the hide-all button is shown or hidden, and setShowMoreButton is
     * skipped, so every other mapped button stays INVISIBLE. Outside that state the call is handed
     * to collapseMore or expandMore.
     */
    public void toggleMoreOptions() {
        if (hideAll) {
            expanded = !expanded;
            // expanded is flipped first, so the new value picks the visibility here. The posted
            // lambda also reads expanded when it runs.
            mOptionItems.get(R.id.tv_hide_all).setVisibility(expanded ? View.VISIBLE : View.GONE);
            // The scroll is posted to a later main-thread turn, after the visibility change has
            // been processed. Expanding scrolls fully right and collapsing scrolls fully left.
            mOptionItems.get(R.id.tv_hide_all).post(() -> {
                if (expanded) {
                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                } else {
                    horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                }
            });
            tvMoreOption.setText(expanded ? R.string.res_collapse_feature : R.string.res_more_feature);
            return;
        }

        if (expanded) {
            collapseMore();
        } else {
            expandMore();
        }
    }

    /**
     * While pushing, the animated stopIcon is shown and started. Otherwise the animation is
     * stopped if it is running, and the static startIcon is restored. The label switches between
     * the end-push and start-push strings.
     */
    public void setLivePushing(boolean livePushing) {
        this.livePushing = livePushing;
        if (ivTogglePush != null) {
            if (livePushing) {
                ivTogglePush.setImageDrawable(stopIcon);
                stopIcon.start();
            } else {
                if (stopIcon.isRunning()) {
                    stopIcon.stop();
                }
                ivTogglePush.setImageDrawable(startIcon);
            }
        }
        if (tvTogglePush != null) {
            tvTogglePush.setText(getContext().getResources().getString(livePushing ? R.string.res_end_push : R.string.res_start_push));
        }
    }

    /**
     * Only the top icon changes: the enabled or disabled microphone drawable, sized DP_15 by DP_22
     * like the icon set in initView.
     */
    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
        if (tvAudioControl != null) {
            tvAudioControl.setCompoundDrawables(null, getDrawable(audioEnable ? R.drawable.res_ic_mic_control : R.drawable.res_ic_mic_disable, style.DP_15, style.DP_22), null, null);
        }
    }

    private int pauseType;

    /**
     * Stores the type for isPaused and picks the button label. Common.PAUSE_OFFICIAL, PAUSE_HOME
     * and PAUSE_AWAY each get their own string, and any other value falls to the generic pause
     * string.
     */
    public void setPauseType(int pauseType) {
        this.pauseType = pauseType;
        String pauseText = "";
        switch (pauseType) {
            case Common.PAUSE_OFFICIAL:
                pauseText = getContext().getResources().getString(R.string.res_offical_paused);
                break;
            case Common.PAUSE_HOME:
                pauseText = getContext().getResources().getString(R.string.res_home_paused);
                break;
            case Common.PAUSE_AWAY:
                pauseText = getContext().getResources().getString(R.string.res_away_paused);
                break;
            default:
                pauseText = getContext().getResources().getString(R.string.res_pause);
                break;
        }

        tvPauseSetting.setText(pauseText);
    }

    /**
     * Only the push animation is stopped. Views and listeners stay referenced by this holder.
     */
    public void onDestroy() {
        if (stopIcon != null && stopIcon.isRunning()) {
            stopIcon.stop();
        }
    }

    /**
     * Greys the great-moment button to half alpha and makes it unclickable when disabled. Its
     * visibility is controlled separately by setEnableNiceTime.
     */
    public void setEnableGreatMomentButton(boolean isEnable) {
        tvNiceTime.setEnabled(isEnable);
        tvNiceTime.setClickable(isEnable);
        tvNiceTime.setAlpha(isEnable ? 1.0f : 0.5f);
    }

    /**
     * The flag is stored for setShowMoreButton and applied now only while expanded. For example,
     * enabling it with the bar collapsed leaves the button GONE until the next expandMore.
     */
    public void setEnableUsbCamRotate(boolean enableUsbCamRotate) {
        this.enableUsbCamRotate = enableUsbCamRotate;
        if (mOptionItems.get(R.id.tv_usb_rotate) != null) {
            mOptionItems.get(R.id.tv_usb_rotate).setVisibility((expanded && enableUsbCamRotate) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same rule as setEnableUsbCamRotate: the button is shown only while the bar is expanded and
     * the flag is true.
     */
    public void setEnableRefreshConfig(boolean enableRefreshConfig) {
        this.enableRefreshConfig = enableRefreshConfig;
        if (mOptionItems.get(R.id.tv_high_refresh) != null) {
            mOptionItems.get(R.id.tv_high_refresh).setVisibility((expanded && enableRefreshConfig) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the checked state of the same view held in tvHighRefreshMode, through the map. Returns
     * false if that id was never registered.
     */
    public boolean isHighRefresh() {
        return mOptionItems.get(R.id.tv_high_refresh) != null && ((CheckedTextView) mOptionItems.get(R.id.tv_high_refresh)).isChecked();
    }

    /**
     * Recomputes visibility only when the mode really changes, keeping the current expanded state.
     * For example, switching to pro on a collapsed bar hides the single score and foul buttons and
     * shows the home and away score buttons. The mode label is left as it is.
     */
    public void setProMode(boolean proMode) {
        boolean change = this.proMode != proMode;
        this.proMode = proMode;
        if(change){
            setShowMoreButton(isExpanded());
        }
    }

    /**
     * Flips the mode, relabels the button, then collapses. collapseMore does nothing on a bar that
     * is not expanded, so in that case the score and foul buttons keep their old visibility until
     * the next recompute.
     */
    private void toggleProMode() {
        proMode = !proMode;
        tvMode.setText(getModeText());
        collapseMore();
    }

    /**
     * Returns res_mode_emergency while proMode is true and res_mode_profesional otherwise.
     */
    private String getModeText() {
        return getContext().getResources().getString(proMode ? R.string.res_mode_emergency : R.string.res_mode_profesional);
    }

    /**
     * Runs once, from the constructor. Each button gets applyCommonStyle, a top icon at a fixed
     * pixel size from style, this as its click handler and, except for the push toggle and
     * more-options, a map entry. Visibility set here uses the flag values at construction: proMode
     * and enableNiceTime are still false.
     */
    private void initView() {
        contentView = (LinearLayout) mOptionView;
        // The left padding equals the status bar height and the right padding is DP_6.
        contentView.setPadding(style.statusBarHeight, 0, style.DP_6, 0);

        // 放首位
        togglePushView = findViewById(R.id.ll_toggle_push);
        // The push toggle is sized DP_80 by DP_52 and kept out of the map. Only setHideAll changes
        // its visibility.
        MethodBean.setLayoutSize(togglePushView, style.DP_80, style.DP_52);
        togglePushView.setOnClickListener(this);
        ivTogglePush = findViewById(R.id.iv_toggle_push);
        MethodBean.setLayoutSize(ivTogglePush, style.DP_24, style.DP_24);
        tvTogglePush = findViewById(R.id.tv_toggle_push);
        MethodBean.setTextViewSize_26(tvTogglePush);
        MethodBean.setMargin(tvTogglePush, 0, style.DP_8, 0, 0);
        //初始化开始停止动画icon
        startIcon = ContextCompat.getDrawable(getContext(), R.drawable.res_ic_btn_start_live);
        // The cast requires this resource to load as an AnimationDrawable. Its bounds are fixed to
        // DP_24 square to match the image view.
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.res_ic_start_live);
        if (stopIcon != null) {
            stopIcon.setBounds(0, 0, style.DP_24, style.DP_24);
        }
        ivTogglePush.setImageDrawable(startIcon);

        TextView tvHomeScore = findViewById(R.id.tv_home_score);
        applyCommonStyle(tvHomeScore);
        tvHomeScore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_basketball_white, style.DP_24, style.DP_24), null, null);
        tvHomeScore.setOnClickListener(this);
        mOptionItems.put(tvHomeScore.getId(), tvHomeScore);
        tvHomeScore.setVisibility(View.GONE);
        // proMode is false at this point, so the home and away score buttons start GONE. They
        // appear only after a recompute in pro mode.
        tvHomeScore.setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);

        TextView tvAwayScore = findViewById(R.id.tv_away_score);
        applyCommonStyle(tvAwayScore);
        tvAwayScore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_basketball_white, style.DP_24, style.DP_24), null, null);
        tvAwayScore.setOnClickListener(this);
        mOptionItems.put(tvAwayScore.getId(), tvAwayScore);
        tvAwayScore.setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);

        TextView tvScore = findViewById(R.id.tv_score);
        applyCommonStyle(tvScore);
        tvScore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_basketball_white, style.DP_24, style.DP_24), null, null);
        tvScore.setOnClickListener(this);
        mOptionItems.put(tvScore.getId(), tvScore);
        // With proMode false, the single score button, and the foul button below, start visible
        // whenever score operation is enabled.
        tvScore.setVisibility(enableScoreOperate && !proMode ? View.VISIBLE : View.GONE);

        tvNiceTime = findViewById(R.id.tv_nice_time);
        applyCommonStyle(tvNiceTime);
        tvNiceTime.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_great_moment, style.DP_22, style.DP_24), null, null);
        tvNiceTime.setOnClickListener(this);
        tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        mOptionItems.put(tvNiceTime.getId(), tvNiceTime);

        tvMode = findViewById(R.id.tv_mode);
        applyCommonStyle(tvMode);
        tvMode.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_scoreboard_mode, style.DP_27, style.DP_20), null, null);
        tvMode.setText(getModeText());
        tvMode.setPadding(0,style.DP_6, 0,0);
        tvMode.setOnClickListener(this);
        mOptionItems.put(tvMode.getId(), tvMode);

        TextView tvFoul = findViewById(R.id.tv_foul_setting);
        applyCommonStyle(tvFoul);
        tvFoul.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_option_foul_white, style.DP_27, style.DP_21), null, null);
        tvFoul.setVisibility(enableScoreOperate && !proMode ? View.VISIBLE : View.GONE);
        tvFoul.setOnClickListener(this);
        mOptionItems.put(tvFoul.getId(), tvFoul);


        tvPauseSetting = findViewById(R.id.tv_pause_setting);
        applyCommonStyle(tvPauseSetting);
        tvPauseSetting.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_btn_pause_white, style.DP_24, style.DP_24), null, null);
        tvPauseSetting.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
        tvPauseSetting.setOnClickListener(this);
        mOptionItems.put(tvPauseSetting.getId(), tvPauseSetting);


        TextView tvRollBack = findViewById(R.id.tv_rollback);
        applyCommonStyle(tvRollBack);
        tvRollBack.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_rollback_white, style.DP_29, style.DP_28), null, null);
        tvRollBack.setOnClickListener(this);
        mOptionItems.put(R.id.tv_rollback, tvRollBack);
        // Starts GONE. setShowMoreButton shows it only on an expanded bar in pro mode with score
        // operation enabled.
        tvRollBack.setVisibility(View.GONE);

        TextView tvAdControl = findViewById(R.id.tv_ad_control);
        applyCommonStyle(tvAdControl);
        tvAdControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_layer_control, style.DP_24, style.DP_24), null, null);
        tvAdControl.setOnClickListener(this);
        mOptionItems.put(tvAdControl.getId(), tvAdControl);

        TextView share = findViewById(R.id.tv_share_match);
        applyCommonStyle(share);
        share.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_share_white, style.DP_20, style.DP_24), null, null);
        share.setOnClickListener(this);
        mOptionItems.put(share.getId(), share);

        tvAudioControl = findViewById(R.id.tv_audio_control);
        applyCommonStyle(tvAudioControl);
        tvAudioControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_mic_control, style.DP_15, style.DP_22), null, null);
        tvAudioControl.setOnClickListener(this);
        mOptionItems.put(tvAudioControl.getId(), tvAudioControl);

        TextView audioMode = findViewById(R.id.tv_audio_mode);
        applyCommonStyle(audioMode);
        audioMode.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_setting_mic, style.DP_15, style.DP_22), null, null);
        audioMode.setOnClickListener(this);
        mOptionItems.put(audioMode.getId(), audioMode);


        tvHighRefreshMode = findViewById(R.id.tv_high_refresh);
        applyCommonStyle(tvHighRefreshMode);
        tvHighRefreshMode.setCompoundDrawables(null, getDrawable(R.drawable.res_selector_refresh_rate_mode, style.DP_24, style.DP_24), null, null);
        tvHighRefreshMode.setOnClickListener(this);
        mOptionItems.put(tvHighRefreshMode.getId(), tvHighRefreshMode);

        tvRingMatch = findViewById(R.id.tv_ring_match);
        applyCommonStyle(tvRingMatch);
        tvRingMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ring_match, style.DP_21, style.DP_24), null, null);
        tvRingMatch.setOnClickListener(this);
        mOptionItems.put(tvRingMatch.getId(), tvRingMatch);

        TextView tvCameraConfig = findViewById(R.id.tv_camera_config);
        applyCommonStyle(tvCameraConfig);
        tvCameraConfig.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_select_camera, style.DP_24, style.DP_24), null, null);
        tvCameraConfig.setOnClickListener(this);
        mOptionItems.put(tvCameraConfig.getId(), tvCameraConfig);

        TextView usb_rotate = findViewById(R.id.tv_usb_rotate);
        applyCommonStyle(usb_rotate);
        usb_rotate.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_camera_rotate, style.DP_24, style.DP_20), null, null);
        usb_rotate.setOnClickListener(this);
        mOptionItems.put(usb_rotate.getId(), usb_rotate);

        TextView clear = findViewById(R.id.tv_clear_match);
        applyCommonStyle(clear);
        clear.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_del, style.DP_24, style.DP_20), null, null);
        clear.setOnClickListener(this);
        mOptionItems.put(clear.getId(), clear);

        TextView templateSetting = findViewById(R.id.tv_temp_config);
        applyCommonStyle(templateSetting);
        templateSetting.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_template_setting, style.DP_24, style.DP_22), null, null);
        templateSetting.setOnClickListener(this);
        mOptionItems.put(templateSetting.getId(), templateSetting);


        TextView tvPushStatistics = findViewById(R.id.tv_push_statistics_less);
        applyCommonStyle(tvPushStatistics);
        tvPushStatistics.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_push_statistics, style.DP_24,style.DP_24), null, null);
        tvPushStatistics.setOnClickListener(this);
        // The short-bar push-statistics button starts visible. Its expanded-bar twin is set up
        // below and left to setShowMoreButton.
        tvPushStatistics.setVisibility(View.VISIBLE);
        mOptionItems.put(tvPushStatistics.getId(), tvPushStatistics);

        TextView tvPlayer = findViewById(R.id.tv_present_player);
        applyCommonStyle(tvPlayer);
        tvPlayer.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_present_player, style.DP_20,style.DP_23), null, null);
        tvPlayer.setOnClickListener(this);
        mOptionItems.put(tvPlayer.getId(), tvPlayer);

        TextView addPlayer = findViewById(R.id.tv_add_player);
        applyCommonStyle(addPlayer);
        addPlayer.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_add_player_white, style.DP_23,style.DP_24), null, null);
        addPlayer.setOnClickListener(this);
        mOptionItems.put(addPlayer.getId(), addPlayer);

        TextView tvPushStatisticsMore = findViewById(R.id.tv_push_statistics_more);
        applyCommonStyle(tvPushStatisticsMore);
        tvPushStatisticsMore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_push_statistics, style.DP_24,style.DP_24), null, null);
        tvPushStatisticsMore.setOnClickListener(this);
        mOptionItems.put(tvPushStatisticsMore.getId(), tvPushStatisticsMore);

        // This local variable shadows the hideAll field only inside initView. The field keeps its
        // false start value.
        TextView hideAll = findViewById(R.id.tv_hide_all);
        applyCommonStyle(hideAll);
        hideAll.setCompoundDrawables(null, getDrawable(R.drawable.res_button_invisible, style.DP_25,style.DP_25), null, null);
        hideAll.setOnClickListener(this);
        mOptionItems.put(hideAll.getId(), hideAll);

        tvMoreOption = findViewById(R.id.tv_more_options);
        applyCommonStyle(tvMoreOption);
        tvMoreOption.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_more_options, style.DP_27, style.DP_10), null, null);
        // INVISIBLE rather than GONE keeps the button's space in the bar. Since it is not in the
        // map, no later call changes this visibility.
        tvMoreOption.setVisibility(enableScoreOperate ? View.VISIBLE : View.INVISIBLE);
        tvMoreOption.setOnClickListener(this);
    }


    /**
     * Applied at once, whether or not the bar is expanded. setShowMoreButton applies the same rule
     * in both of its branches.
     */
    public void setRingMatch(boolean enable) {
        this.ringMatch = enable;
        if (tvRingMatch != null) {
            tvRingMatch.setVisibility(isRingMatch() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hiding makes the push toggle and every registered item INVISIBLE rather than GONE, so they
     * keep their space. The collapse runs before the loop, because collapseMore sets some items to
     * GONE and the loop then turns every item INVISIBLE. Showing sets every item VISIBLE first,
     * then recomputes the items from the flags and expands.
     */
    private void setHideAll(boolean hideALl) {
        // The hide-all button lives in the map, so the loops below change it too.
        TextView tvHideAll = (TextView) mOptionItems.get(R.id.tv_hide_all);

        int visible = View.VISIBLE;
        if (hideALl) {
            visible = View.INVISIBLE;
        }
        // The label and icon swap between two fixed texts and two drawables: the first of each
        // while hidden, the second while shown.
        tvHideAll.setText(hideALl? "显示按钮":"隐藏按钮");
        tvHideAll.setCompoundDrawables(null, getDrawable(hideALl?R.drawable.res_button_visible:R.drawable.res_button_invisible, style.DP_25,style.DP_25), null, null);

        // The push toggle is outside the map, so it is hidden and shown here on its own.
        togglePushView.setVisibility(visible);
        if (hideALl) {
            collapseMore();
            // The loop also covers the hide-all button, so the hidden bar leaves only the
            // more-options button usable. toggleMoreOptions brings the hide-all button back.
            for (int i = 0; i < mOptionItems.size(); i++) {
                mOptionItems.valueAt(i).setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < mOptionItems.size(); i++) {
                mOptionItems.valueAt(i).setVisibility(View.VISIBLE);
            }
            // setShowMoreButton never touches the nice-time and pause buttons, so they are reset
            // here from their own flags after the blanket VISIBLE pass.
            tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
            tvPauseSetting.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            // expandMore only takes effect when expanded is false; if the bar is already expanded,
            // the items are recomputed directly from the per-button flags.
            if (expanded) {
                setShowMoreButton(true);
            } else {
                expandMore();
            }
        }
    }

    /**
     * Starts false. It picks between the single score and foul buttons and the home score, away
     * score, rollback and player buttons.
     */
    private boolean proMode;

    /**
     * Sets visibility from the flags for every mapped button except nice-time and pause. Ring
     * match, score, home and away score, and foul follow their flags in both states, and hide-all
     * follows show. Other buttons follow their flags when shown and are GONE otherwise, except the
     * push-statistics pair. Example: score operation on, pro mode, show false gives home and away
     * score VISIBLE, score and foul GONE, and both push-statistics buttons GONE.
     */
    private void setShowMoreButton(boolean show) {
        // Every get here is dereferenced directly, so each of these ids must have been registered
        // by initView.
        mOptionItems.get(R.id.tv_ring_match).setVisibility(isRingMatch() ? View.VISIBLE : View.GONE);
        mOptionItems.get(R.id.tv_score).setVisibility(enableScoreOperate && !proMode ? View.VISIBLE : View.GONE);
        mOptionItems.get(R.id.tv_home_score).setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);
        mOptionItems.get(R.id.tv_away_score).setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);
        mOptionItems.get(R.id.tv_foul_setting).setVisibility(enableScoreOperate && !proMode ? View.VISIBLE : View.GONE);
        mOptionItems.get(R.id.tv_hide_all).setVisibility(show? View.VISIBLE : View.GONE);
        if (show) {
            mOptionItems.get(R.id.tv_rollback).setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_ad_control).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_temp_config).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_mode).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

            mOptionItems.get(R.id.tv_share_match).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_audio_control).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_audio_mode).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_high_refresh).setVisibility(enableRefreshConfig ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_camera_config).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_usb_rotate).setVisibility(enableUsbCamRotate ? View.VISIBLE : View.GONE);

            mOptionItems.get(R.id.tv_push_statistics_less).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_push_statistics_more).setVisibility(View.VISIBLE);

            mOptionItems.get(R.id.tv_present_player).setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_add_player).setVisibility(enableScoreOperate && proMode ? View.VISIBLE : View.GONE);
        } else {
            mOptionItems.get(R.id.tv_rollback).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_mode).setVisibility(View.GONE);

            mOptionItems.get(R.id.tv_ad_control).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_temp_config).setVisibility(View.GONE);

            mOptionItems.get(R.id.tv_share_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_audio_control).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_audio_mode).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_high_refresh).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_camera_config).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_usb_rotate).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_push_statistics_less).setVisibility(proMode?View.GONE:View.VISIBLE);
            mOptionItems.get(R.id.tv_push_statistics_more).setVisibility(View.GONE);

            mOptionItems.get(R.id.tv_present_player).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_add_player).setVisibility(View.GONE);
        }
    }

    /**
     * Gives each option button the same MethodBean sizing call, a DP_6 gap between icon and text,
     * and the shared text size.
     */
    private void applyCommonStyle(TextView textView) {
        MethodBean.setMargin(textView, style.DP_84, style.DP_52, 0, 0, 0, 0, true);
        textView.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_26(textView);
    }

    /**
     * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds rather
     * than its intrinsic size. A missing resource returns null, and the caller then shows no icon.
     */
    private Drawable getDrawable(int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(mOptionView.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }


    /**
     * The return type comes from the assignment target, so a wrong target type fails with a
     * ClassCastException at the call site.
     */
    private <T extends View> T findViewById(int id) {
        return mOptionView.findViewById(id);
    }

    private Context getContext() {
        return mOptionView.getContext();
    }

    public View getContentView() {
        return mOptionView;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public boolean isEnableUsbCamRotate() {
        return enableUsbCamRotate;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHideALl() {
        return hideAll;
    }

    public boolean isLivePushing() {
        return livePushing;
    }

    /**
     * True for any pauseType other than Common.PAUSE_NO. Before the first setPauseType call,
     * pauseType holds 0.
     */
    public boolean isPaused() {
        return pauseType != Common.PAUSE_NO;
    }

    public boolean isProMode() {
        return proMode;
    }

    public boolean isRingMatch() {
        return ringMatch;
    }

    public void setAudioControlClickListener(OnAudioControlClickListener audioControlClickListener) {
        this.audioControlClickListener = audioControlClickListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * initView reads the flag once, so a call after construction applies it to the great-moment
     * button here.
     */
    public void setEnableNiceTime(boolean enable) {
        enableNiceTime = enable;
        if (tvNiceTime != null) {
            tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        }
    }

    public void setFoulClickListener(OnFoulClickListener foulClickListener) {
        this.foulClickListener = foulClickListener;
    }

    public void setLiveButtonClickListener(OnLiveButtonClickListener liveButtonClickListener) {
        this.liveButtonClickListener = liveButtonClickListener;
    }

    /**
     * The listener is called after setHideAll has changed the bar, and it receives the new hidden
     * state.
     */
    public void setOnHideAllClickListener(OnHideMoreClickListener onHideMoreClickListener) {
        this.onHideMoreClickListener = onHideMoreClickListener;
    }

    public void setOnRefreshModeChangeListener(OnRefreshModeChangeListener onRefreshModeChangeListener) {
        this.onRefreshModeChangeListener = onRefreshModeChangeListener;
    }


    /**
     * Type codes passed to onOptionButtonClicked. Codes 1 to 15 are the bar buttons, with both
     * push-statistics buttons sharing 12. Codes 111 and 112 are the home and away score buttons.
     */
    public interface ButtonClickListener {
        int SCORE = 1;
        int GREAT_MOMENT = 2;
        int AD_CONTROL = 3;
        int SHARE = 4;
        int PAUSED = 5;
        int RING_MATCH = 6;
        int CAMERA = 7;
        int CAMERA_ROTATE = 8;
        int CLEAR_MATCH = 9;
        int AUDIO_MODE = 10;
        int TEMPLATE_SETTING = 11;
        int PUSH_STATISTICS = 12;
        int PLAYER_CONFIG = 13;
        int ADD_PLAYER = 14;
        int ROLL_BACK = 15;
        int SCORE_HOME = 111;
        int SCORE_AWAY = 112;

        void onOptionButtonClicked(View v, int type);
    }

    /**
     * audioEnable is the state before the tap. The holder changes it only through setAudioEnable.
     */
    public interface OnAudioControlClickListener {
        void onAudioControlClick(View v, boolean audioEnable);
    }

    public interface OnFoulClickListener {
        void onFoulClicked(View v);
    }

    /**
     * livePushing is the state before the tap, so true means the user asked to stop pushing.
     */
    public interface OnLiveButtonClickListener {
        void onLiveButtonClicked(View v, boolean livePushing);
    }

    /**
     * isChecked is the state after the tap has flipped the check mark.
     */
    public interface OnRefreshModeChangeListener {
        void onRefreshModeChanged(boolean isChecked);
    }

    public interface OnHideMoreClickListener {
        void onHideAllClicked(boolean isHide);
    }
}
