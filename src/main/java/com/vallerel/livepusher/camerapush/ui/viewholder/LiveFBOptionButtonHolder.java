/*
 * Runs the option bar of a live-push camera screen. It wires a horizontally scrolling row of icon
 * buttons, a start/stop push button and a "more" toggle, and sends each click to a caller-supplied
 * listener chosen by view id. The constructor calls initView, which finds, styles and registers
 * every button. After that, setShowMore decides each button's visibility from the shared flags for
 * expansion, mode, score operation, add-player and ring match. The state setters swap icons and
 * labels, and changeConstraint moves the surrounding ConstraintLayout between a round-button
 * arrangement and a plain one.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.livepusher.R;

/**
 * One OnClickListener instance serves every button; onClick tells them apart only by view id, so a
 * new button needs both a setOnClickListener(this) in initView and a branch in onClick.
 */
public class LiveFBOptionButtonHolder implements View.OnClickListener {
    /**
     * Shared dimension values; they are passed straight to setPadding, setBounds and ConstraintSet
     * margins, all of which take pixels.
     */
    private final StyleNumbers style;
    private final View mOptionView;
    private final LinearLayout llMoreOption;
    private final LinearLayout llTogglePush;

    private final int optionButtonW;
    /**
     * Worked example for the formula in the constructor, with hypothetical values: widthPixels
     * 1080, DP_6 18 and DP_5 15 give ((1080 - 18) / 2 - 15) / 4 = (531 - 15) / 4 = 129, using
     * integer division at each step.
     */
    private final int controlButtonW;

    private HorizontalScrollView contentView;
    private LinearLayout llContentView;

    /**
     * True while the collapsible buttons are shown. It starts false, but the constructor forces it
     * to true when score operation is disabled.
     */
    private boolean expanded;
    /**
     * Mirrors the push state the caller last set; onClick only reports it and never flips it.
     */
    private boolean livePushing;
    private boolean audioEnable;
    private boolean proMode;
    private boolean enableAddPlayer;
    private boolean enableScoreOperate;
    private boolean ringMatch;

    private ImageView ivTogglePush;
    private TextView tvTogglePush;
    private TextView tvMode;
    private TextView tvAudioControl;
    private TextView tvMoreOption;
    private TextView tvRingMatch;

    private Drawable startIcon;
    /**
     * Animated icon shown while pushing; setLivePushing starts it and onDestroy stops it.
     */
    private AnimationDrawable stopIcon;

    /**
     * Filled once by initView and keyed by view id. setShowMore fetches entries by those same ids,
     * so every id it reads must have been put here first.
     */
    private final SparseArray<View> mOptionItems;

    private OnLiveButtonClickListener liveButtonClickListener;
    private OnModeButtonClickListener modeButtonClickListener;
    private OnAudioControlClickListener audioControlClickListener;
    private ButtonClickListener buttonClickListener;

    /**
     * The assignments must stay in this order: getContext reads mOptionView, so that field has to
     * be set before controlButtonW is computed, and initView needs both button containers before
     * it runs.
     */
    public LiveFBOptionButtonHolder(View optionView, LinearLayout llTogglePush, LinearLayout llMoreOption, boolean enableScoreOperate) {
        this.style = StyleNumbers.I();
        this.optionButtonW = style.DP_54;
        this.expanded = false;
        this.livePushing = false;
        this.audioEnable = true;
        this.proMode = false;
        this.enableAddPlayer = false;
        this.enableScoreOperate = false;
        this.ringMatch = false;
        this.startIcon = null;
        this.stopIcon = null;
        this.mOptionItems = new SparseArray<>();
        this.enableScoreOperate = enableScoreOperate;
        this.mOptionView = optionView;
        this.llMoreOption = llMoreOption;
        // Without score operation the more-options container can't be enabled or clicked, so the
        // expansion state can't change from the UI.
        this.llMoreOption.setEnabled(enableScoreOperate);
        this.llMoreOption.setClickable(enableScoreOperate);
        this.llTogglePush = llTogglePush;
        // a quarter of the space left on one side of the centre, used for the round control buttons
        this.controlButtonW = ((getContext().getResources().getDisplayMetrics().widthPixels - style.DP_6) / 2 - style.DP_5) / 4;
        // setShowMore depends on the entries initView stores in mOptionItems, so initView must run
        // before the branch below.
        initView();
        // The more-options label is made INVISIBLE in initView for this case, so the collapsible
        // buttons are shown permanently instead.
        if (!enableScoreOperate) {
            setShowMore(true);
            expanded = true;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handled locally with no listener: the more-options container expands or collapses the
        // row.
        if (id == R.id.ll_more_options) {
            toggleMoreOptions();
        } else if (id == R.id.tv_toggle_push || id == R.id.ll_toggle_push) {
            if (liveButtonClickListener != null) {
                liveButtonClickListener.onLiveButtonClicked(v, livePushing);
            }
        } else if (id == R.id.tv_score) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE);
        } else if (id == R.id.tv_rollback) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ROLLBACK);
        } else if (id == R.id.tv_nice_time) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.GREAT_MOMENT);
        } else if (id == R.id.tv_ad_control) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AD_CONTROL);
        } else if (id == R.id.tv_mode) {
            // Passes the mode as it is before any change; the button text and visibility change
            // only when the caller calls setProMode.
            if (modeButtonClickListener != null)
                modeButtonClickListener.onModeButtonClicked(v, proMode);
        } else if (id == R.id.tv_audio_control) {
            // Reports the current audio flag; setAudioEnable must be called afterwards to swap the
            // microphone icon.
            if (audioControlClickListener != null)
                audioControlClickListener.onAudioControlClick(v, audioEnable);
        } else if (id == R.id.tv_share_match) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SHARE);
        } else if (id == R.id.tv_add_player) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ADD_PLAYER);
        } else if (id == R.id.tv_edit_lineup) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.EDIT_LINEUP);
        } else if (id == R.id.tv_present_player) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.PRESENT_PLAYERS);
        } else if (id == R.id.tv_ring_match) {
            if (buttonClickListener != null)
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.RING_MATCH);
        }

    }

    public boolean isProMode() {
        return proMode;
    }

    /**
     * Re-runs setShowMore with the current expansion, because the mode decides which score buttons
     * appear even while collapsed.
     */
    public void setProMode(boolean proMode) {
        this.proMode = proMode;
        setShowMore(expanded);
        tvMode.setText(proMode ? R.string.res_mode_emergency : R.string.res_mode_profesional);
    }

    public boolean isEnableAddPlayer() {
        return enableAddPlayer;
    }

    /**
     * Only stores the flag. The add-player button changes on the next setShowMore, which is
     * triggered by expand, collapse or setProMode.
     */
    public void setEnableAddPlayer(boolean enableAddPlayer) {
        this.enableAddPlayer = enableAddPlayer;
    }

    public boolean isRingMatch() {
        return ringMatch;
    }

    /**
     * Like setEnableAddPlayer, this takes effect only on the next setShowMore call.
     */
    public void setRingMatch(boolean ringMatch) {
        this.ringMatch = ringMatch;
    }

    public void setLiveButtonClickListener(OnLiveButtonClickListener liveButtonClickListener) {
        this.liveButtonClickListener = liveButtonClickListener;
    }

    public void setModeButtonClickListener(OnModeButtonClickListener modeButtonClickListener) {
        this.modeButtonClickListener = modeButtonClickListener;
    }

    public void setAudioControlClickListener(OnAudioControlClickListener audioControlClickListener) {
        this.audioControlClickListener = audioControlClickListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * The transition starts only on a real state change, and it begins before any visibility
     * change so the scroll view animates from its old layout. setShowMore runs every time, so
     * repeated calls re-sync visibility after flag changes.
     */
    public void expandMore() {
        if (!expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, transition);
            expanded = true;
            tvMoreOption.setText(R.string.res_collapse_feature);
        }
        setShowMore(expanded);
    }

    /**
     * Mirror of expandMore: it animates and relabels only when currently expanded, and always
     * reapplies visibility.
     */
    public void collapseMore() {
        if (expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, transition);
            expanded = false;
            tvMoreOption.setText(R.string.res_more_feature);
        }
        setShowMore(expanded);
    }

    public void toggleMoreOptions() {
        if (expanded) {
            collapseMore();
        } else {
            expandMore();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLivePushing() {
        return livePushing;
    }

    /**
     * While pushing, the animated icon replaces the static one and starts. When pushing stops, the
     * animation is halted before the static icon returns.
     */
    public void setLivePushing(boolean livePushing) {
        this.livePushing = livePushing;
        if (ivTogglePush != null) {
            if (livePushing) {
                ivTogglePush.setImageDrawable(stopIcon);
                stopIcon.start();
            } else {
                if (stopIcon.isRunning())
                    stopIcon.stop();
                ivTogglePush.setImageDrawable(startIcon);
            }
        }
        // The label is looked up by flag, so calling this again with the same value just rewrites
        // the same text.
        if (tvTogglePush != null)
            tvTogglePush.setText(getContext().getResources().getString(livePushing ? R.string.res_end_push : R.string.res_start_push));
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    /**
     * The new icon gets the same DP_15 by DP_22 bounds initView used, so the button keeps its size
     * when toggled.
     */
    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
        if (tvAudioControl != null) {
            tvAudioControl.setCompoundDrawables(null, getDrawable(audioEnable ? R.drawable.res_ic_mic_control : R.drawable.res_ic_mic_disable, style.DP_15, style.DP_22), null, null);
        }
    }

    /**
     * Clones the parent's current constraints, so any view not touched below keeps its layout. A
     * null parent does nothing. The parent must contain ll_more_options, ll_toggle_push and
     * layout_bottom_bar.
     */
    public void changeConstraint(ConstraintLayout parent, boolean circleView) {
        if (parent == null) return;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        if (circleView) {
            // bottom bar centred between the round buttons, more-options stacked above the push button
            mOptionView.setPadding(0, 0, 0, 0);
            // With controlButtonW 129 and hypothetical values widthPixels 1080 and DP_10 30, the
            // minimum width is 1080 - 258 - 30 = 792.
            llContentView.setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels - controlButtonW * 2 - style.DP_10);
            MethodBean.setMargin(llContentView, 0, 0, 0, 0);
            constraintSet.clear(R.id.ll_more_options, ConstraintSet.TOP);
            constraintSet.clear(R.id.ll_more_options, ConstraintSet.END);
            constraintSet.connect(R.id.ll_more_options, ConstraintSet.START, R.id.ll_toggle_push, ConstraintSet.START);
            constraintSet.connect(R.id.ll_more_options, ConstraintSet.BOTTOM, R.id.ll_toggle_push, ConstraintSet.TOP);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.START, 0);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.TOP, 0);
            // Moves the bar down by DP_41 and centres it with a bias of 0.5 between margins of
            // controlButtonW + DP_2 on each side.
            constraintSet.setTranslationY(R.id.layout_bottom_bar, style.DP_41);
            constraintSet.center(R.id.layout_bottom_bar, ConstraintSet.PARENT_ID, ConstraintSet.START, controlButtonW + style.DP_2, ConstraintSet.PARENT_ID, ConstraintSet.END, controlButtonW + style.DP_2, 0.5f);
            constraintSet.setMargin(R.id.ll_toggle_push, ConstraintSet.START, style.DP_16);
            constraintSet.setMargin(R.id.ll_toggle_push, ConstraintSet.BOTTOM, 0);
        } else {
            // Hypothetical example: with optionButtonW 162 and DP_16 48, margin is 210, the row
            // padding is 210 on each side and the minimum width is 1080 - 420 = 660.
            int margin = optionButtonW + style.DP_16;
            llContentView.setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels - 2 * margin);
            mOptionView.setPadding(margin, 0, margin, 0);
            constraintSet.clear(R.id.ll_more_options, ConstraintSet.START);
            // Id 0 equals ConstraintSet.PARENT_ID, so this attaches the end of the more-options
            // control to the parent's end.
            constraintSet.connect(R.id.ll_more_options, ConstraintSet.END, 0, ConstraintSet.END);
            constraintSet.connect(R.id.ll_more_options, ConstraintSet.BOTTOM, R.id.ll_toggle_push, ConstraintSet.BOTTOM);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.START, style.DP_16);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.END, style.DP_16);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.BOTTOM, style.DP_6);
            constraintSet.setMargin(R.id.ll_more_options, ConstraintSet.TOP, style.DP_8);
            // Undoes what the round layout set, such as the top link, translation and side
            // margins, so switching back restores the bar's plain position.
            constraintSet.clear(R.id.layout_bottom_bar, ConstraintSet.TOP);
            constraintSet.setTranslationY(R.id.layout_bottom_bar, 0);
            constraintSet.setMargin(R.id.layout_bottom_bar, ConstraintSet.TOP, 0);
            constraintSet.setMargin(R.id.layout_bottom_bar, ConstraintSet.START, 0);
            constraintSet.setMargin(R.id.layout_bottom_bar, ConstraintSet.END, 0);

            constraintSet.connect(R.id.layout_bottom_bar, ConstraintSet.START, 0, ConstraintSet.START);
            constraintSet.connect(R.id.layout_bottom_bar, ConstraintSet.END, 0, ConstraintSet.END);
            constraintSet.setMargin(R.id.ll_toggle_push, ConstraintSet.START, style.DP_24);
            constraintSet.setMargin(R.id.ll_toggle_push, ConstraintSet.BOTTOM, 0);
        }
        // The fade is begun before applyTo so the constraint change animates over 100 ms rather
        // than jumping.
        Fade fade = new Fade();
        fade.setDuration(100);
        TransitionManager.beginDelayedTransition(parent, fade);
        TransitionManager.beginDelayedTransition(parent);
        constraintSet.applyTo(parent);
    }

    /**
     * Call this when the screen is torn down. It empties the id map and halts the push animation
     * if it is still running.
     */
    public void onDestroy() {
        mOptionItems.clear();
        if (stopIcon != null && stopIcon.isRunning())
            stopIcon.stop();
    }

    /**
     * The option view is cast to HorizontalScrollView, so the view passed in must be one, with
     * ll_content inside it.
     */
    private void initView() {
        contentView = (HorizontalScrollView) mOptionView;
        llContentView = findViewById(R.id.ll_content);
        // The push container and its label both end up in onClick's push branch.
        llTogglePush.setOnClickListener(this);
        ivTogglePush = llTogglePush.findViewById(R.id.iv_toggle_push);

        MethodBean.setLayoutSize(ivTogglePush, style.DP_24, style.DP_24);

        tvTogglePush = llTogglePush.findViewById(R.id.tv_toggle_push);
        MethodBean.setTextViewSize_26(tvTogglePush);
        MethodBean.setMargin(tvTogglePush, 0, style.DP_8, 0, 0);


        startIcon = ContextCompat.getDrawable(getContext(), R.drawable.res_ic_btn_start_live);
        // The cast requires this resource to inflate as an AnimationDrawable.
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.res_ic_start_live);
        if (stopIcon != null) {
            stopIcon.setBounds(0, 0, style.DP_24, style.DP_24);
        }
        // Starts on the static icon, which matches livePushing being false at construction.
        ivTogglePush.setImageDrawable(startIcon);

        // Each button below follows the same steps: common style, a top icon with explicit bounds,
        // this class as listener, and registration in mOptionItems. Buttons tied to score
        // operation are hidden from the start when it is off.
        TextView tvScore = findViewById(R.id.tv_score);
        applyCommonStyle(tvScore);
        tvScore.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_football_white, style.DP_24, style.DP_24), null, null);
        tvScore.setOnClickListener(this);
        mOptionItems.put(R.id.tv_score, tvScore);
        tvScore.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvRollback = findViewById(R.id.tv_rollback);
        applyCommonStyle(tvRollback);
        tvRollback.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_rollback_white, style.DP_25, style.DP_24), null, null);
        tvRollback.setOnClickListener(this);
        mOptionItems.put(R.id.tv_rollback, tvRollback);
        tvRollback.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvGreatMoment = findViewById(R.id.tv_nice_time);
        applyCommonStyle(tvGreatMoment);
        tvGreatMoment.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_great_moment, style.DP_23, style.DP_24), null, null);
        tvGreatMoment.setOnClickListener(this);
        mOptionItems.put(R.id.tv_nice_time, tvGreatMoment);
        tvGreatMoment.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        // No visibility is set here for ad control, share, audio or ring match; setShowMore alone
        // decides them.
        TextView tvAdControl = findViewById(R.id.tv_ad_control);
        applyCommonStyle(tvAdControl);
        tvAdControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_ad_config, style.DP_24, style.DP_24), null, null);
        tvAdControl.setOnClickListener(this);
        mOptionItems.put(R.id.tv_ad_control, tvAdControl);

        tvMode = findViewById(R.id.tv_mode);
        applyCommonStyle(tvMode);
        tvMode.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_scoreboard_mode, style.DP_24, style.DP_17), null, null);
        // Extra top padding for the mode button, whose icon is only DP_17 tall against the DP_24
        // of its neighbours.
        tvMode.setPadding(0, style.DP_6, 0, 0);
        tvMode.setOnClickListener(this);
        mOptionItems.put(R.id.tv_mode, tvMode);
        tvMode.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvAddPlayer = findViewById(R.id.tv_add_player);
        applyCommonStyle(tvAddPlayer);
        tvAddPlayer.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_add_player_white, style.DP_23, style.DP_24), null, null);
        tvAddPlayer.setOnClickListener(this);
        mOptionItems.put(R.id.tv_add_player, tvAddPlayer);
        tvAddPlayer.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvEditLineup = findViewById(R.id.tv_edit_lineup);
        applyCommonStyle(tvEditLineup);
        tvEditLineup.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_config_lineup, style.DP_22, style.DP_23), null, null);
        tvEditLineup.setOnClickListener(this);
        mOptionItems.put(R.id.tv_edit_lineup, tvEditLineup);
        tvEditLineup.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvPresentPlayer = findViewById(R.id.tv_present_player);
        applyCommonStyle(tvPresentPlayer);
        tvPresentPlayer.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_present_player, style.DP_20, style.DP_23), null, null);
        tvPresentPlayer.setOnClickListener(this);
        mOptionItems.put(R.id.tv_present_player, tvPresentPlayer);
        tvPresentPlayer.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tvShareMatch = findViewById(R.id.tv_share_match);
        applyCommonStyle(tvShareMatch);
        tvShareMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_share_white, style.DP_20, style.DP_24), null, null);
        tvShareMatch.setOnClickListener(this);
        mOptionItems.put(R.id.tv_share_match, tvShareMatch);

        tvAudioControl = findViewById(R.id.tv_audio_control);
        applyCommonStyle(tvAudioControl);
        tvAudioControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_mic_control, style.DP_15, style.DP_22), null, null);
        tvAudioControl.setOnClickListener(this);
        mOptionItems.put(R.id.tv_audio_control, tvAudioControl);


        tvRingMatch = findViewById(R.id.tv_ring_match);

        applyCommonStyle(tvRingMatch);
        tvRingMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ring_match, style.DP_21, style.DP_24), null, null);
        tvRingMatch.setOnClickListener(this);
        mOptionItems.put(R.id.tv_ring_match, tvRingMatch);

        // Found inside llMoreOption, not the option view. INVISIBLE rather than GONE keeps its
        // space when score operation is off.
        tvMoreOption = llMoreOption.findViewById(R.id.tv_more_options);
        applyCommonStyle(tvMoreOption);
        tvMoreOption.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_more_options, style.DP_27, style.DP_10), null, null);
        tvMoreOption.setVisibility(enableScoreOperate ? View.VISIBLE : View.INVISIBLE);
        MethodBean.setMargin(tvMoreOption, style.DP_54, style.DP_52, style.DP_10, style.DP_4, style.DP_10, 0, true);
        llMoreOption.setOnClickListener(this);

    }

    /**
     * Example with score operation on and showMore false: in pro mode only rollback is visible,
     * and in the other mode only score is visible. Score and rollback therefore stay on screen
     * while collapsed, and the mode picks between them.
     */
    private void setShowMore(boolean showMore) {
        int visibility = showMore ? View.VISIBLE : View.GONE;
        // Ad control and mode follow the expansion only when score operation is enabled; otherwise
        // they stay GONE.
        mOptionItems.get(R.id.tv_ad_control).setVisibility(enableScoreOperate ? visibility : View.GONE);
        mOptionItems.get(R.id.tv_share_match).setVisibility(visibility);
        mOptionItems.get(R.id.tv_audio_control).setVisibility(visibility);
        mOptionItems.get(R.id.tv_mode).setVisibility(enableScoreOperate ? visibility : View.GONE);

        // Ring match needs both expansion and the ringMatch flag, and does not depend on score
        // operation.
        mOptionItems.get(R.id.tv_ring_match).setVisibility(showMore && ringMatch ? View.VISIBLE : View.GONE);

        if (proMode) {
            // Add player also needs enableAddPlayer, set through setEnableAddPlayer.
            mOptionItems.get(R.id.tv_add_player).setVisibility(enableAddPlayer && enableScoreOperate ? visibility : View.GONE);
            mOptionItems.get(R.id.tv_edit_lineup).setVisibility(enableScoreOperate ? visibility : View.GONE);
            mOptionItems.get(R.id.tv_present_player).setVisibility(enableScoreOperate ? visibility : View.GONE);
            mOptionItems.get(R.id.tv_score).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_rollback).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
        } else {
            mOptionItems.get(R.id.tv_add_player).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_edit_lineup).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_present_player).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_rollback).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_score).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every option button gets the same margins, spacing between icon and text, and text size.
     */
    private void applyCommonStyle(TextView tv) {
        MethodBean.setMargin(tv, optionButtonW, style.DP_52, style.DP_10, 0, style.DP_10, 0, true);
        tv.setCompoundDrawablePadding(style.DP_4);
        MethodBean.setTextViewSize_26(tv);
    }

    /**
     * Bounds are set here because setCompoundDrawables draws with the drawable's existing bounds.
     * A null drawable is returned unchanged, and the button then shows no top icon.
     */
    private Drawable getDrawable(int drawableId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(mOptionView.getContext(), drawableId);
        if (drawable != null)
            drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * Generic lookup so the assignment target decides the view type; it searches only inside the
     * option view.
     */
    private <T extends View> T findViewById(int viewId) {
        return mOptionView.findViewById(viewId);
    }

    private Context getContext() {
        return mOptionView.getContext();
    }


    /**
     * pushing is the state at click time, as reported by onClick.
     */
    public interface OnLiveButtonClickListener {
        void onLiveButtonClicked(View view, boolean pushing);
    }

    public interface OnAudioControlClickListener {
        void onAudioControlClick(View view, boolean audioEnable);
    }

    public interface OnModeButtonClickListener {
        void onModeButtonClicked(View view, boolean isPro);
    }

    /**
     * Type codes that onClick passes to onOptionButtonClicked, one for each option button,
     * excluding the mode, audio, push and more-options controls.
     */
    public interface ButtonClickListener {
        int SCORE = 1, GREAT_MOMENT = 2, AD_CONTROL = 3, SHARE = 4, ADD_PLAYER = 5, EDIT_LINEUP = 6, ROLLBACK = 7, PRESENT_PLAYERS = 8, RING_MATCH = 9;

        void onOptionButtonClicked(View view, int type);
    }

    public interface OnFoulClickListener {
        void onFoulClicked(View view);
    }
}
