/*
 * Drives the match clock panel: clicks and long presses on its buttons become MatchTimerObserver
 * calls, and the panel decides when the extra time-adjust buttons in the grid are visible. All
 * handlers share two flags. matchTimerPaused is changed by the start and pause clicks and by
 * resume and pause. enableMatchTimer is flipped by the toggle and forced back on by any clock
 * action. The extra buttons show while the clock is paused and enabled, or while the change-minute
 * row is visible; the observer is optional and checked for null before each call.
 */
package com.vallerel.scoreboard.basketball;

import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;
import com.vallerel.view.ViewLongPressListener;

/**
 * 比赛计时按钮
 */
public class MatchTimeCtrlViewHolder extends BLEControlVH implements View.OnClickListener {
    private final Handler mH = new Handler(Looper.getMainLooper());
    private MatchTimerObserver matchTimerObserver;
    private CheckedTextView ctvToggle;
    /**
     * Starts true, so the panel treats the clock as stopped until start is clicked or resume is
     * called.
     */
    private boolean matchTimerPaused = true;
    private boolean enableMatchTimer = true;
    private final LinearLayout llChangeTime;
    private final GridLayout glContainer;

    public MatchTimeCtrlViewHolder(View itemView) {
        super(itemView);
        ctvToggle = findView(R.id.ctv_match_timer_toggle);
        ctvToggle.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
        ctvToggle.setOnClickListener(this);
        ctvToggle.setEnabled(enableMatchTimer);
        glContainer = findView(R.id.gl_match_timer);
        // This first pass hides the add, subtract and ss buttons and wires listeners on every grid
        // child, so it must run after glContainer is assigned.
        setButtonStyle(glContainer, false);
        llChangeTime = findView(R.id.layout_change_min);
        MethodBean.setMargin(llChangeTime,0,style.DP_4,0,0);
        TextView tvAddMin = llChangeTime.findViewById(R.id.tv_add_time);
        tvAddMin.setPadding(0, style.DP_14, 0, style.DP_13);
        tvAddMin.setText(R.string.res_ble_min_add);
        tvAddMin.setOnClickListener(this);
        TextView tvSubMin = llChangeTime.findViewById(R.id.tv_sub_time);
        tvSubMin.setPadding(0, style.DP_14, 0, style.DP_13);
        tvSubMin.setText(R.string.res_ble_min_dec);
        tvSubMin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // FLAG_IGNORE_VIEW_SETTING makes the tap vibrate even when the view itself has haptic
        // feedback turned off.
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        int id = v.getId();
        if (id == R.id.tv_match_start) {
            // Each clock action first re-enables a disabled clock, so pressing any of these
            // buttons turns the clock back on and notifies the observer.
            resetMatchTimerAvailableState();
            // Start and pause only set the flag and notify. Because the flag is already updated
            // here, a later resume or pause call sees no change and leaves the extra buttons as
            // they are.
            matchTimerPaused = false;
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerStateChanged(false);
            }
        } else if (id == R.id.tv_match_paused) {
            resetMatchTimerAvailableState();
            matchTimerPaused = true;
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerStateChanged(true);
            }
        } else if (id == R.id.tv_match_reset) {
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerReset();
            }
        } else if (id == R.id.tv_timer_add) {
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                // The grid add and subtract buttons send type 2 with ±1 and isMin false; the
                // change-minute row sends type 1 with isMin true, and the ss button sends type 3
                // with +1.
                matchTimerObserver.onTimerTimeChanged(2, 1, false);
            }
        } else if (id == R.id.tv_timer_sub) {
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerTimeChanged(2, -1, false);
            }
        } else if (id == R.id.tv_add_time){
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerTimeChanged(1, 1, true);
            }
        } else if (id == R.id.tv_sub_time){
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerTimeChanged(1, -1, true);
            }
        } else if (id == R.id.tv_timer_ss) {
            resetMatchTimerAvailableState();
            if (matchTimerObserver != null) {
                matchTimerObserver.onTimerTimeChanged(3, 1, false);
            }
        } else if (id == R.id.ctv_match_timer_toggle) {
            //修改时间按钮显示时不响应切换
            if (llChangeTime.isShown()){
                return;
            }
            enableMatchTimer = !enableMatchTimer;
            ctvToggle.setChecked(enableMatchTimer);
            updateToggleButtonText(enableMatchTimer);
            setShowMore(matchTimerPaused && enableMatchTimer);
            if (matchTimerObserver != null) {
                matchTimerObserver.onMatchTimerAvailableChanged(enableMatchTimer);
            }
        }
    }

    /**
     * Only a switch from paused to running hides the extra buttons; calling it again while running
     * changes nothing on screen.
     */
    public void resume() {
        boolean oldState = matchTimerPaused;
        matchTimerPaused = false;
        if (oldState) {
            setShowMore(false);
        }
    }
    /**
     * On a switch from running to paused, the extra buttons appear only if the clock is enabled.
     */
    public void pause() {
        boolean oldState = matchTimerPaused;
        matchTimerPaused = true;
        if (!oldState) {
            setShowMore(enableMatchTimer);
        }
    }

    public void setShowMore(boolean isShowMore) {
        setButtonStyle(glContainer, isShowMore);
    }

    /**
     * Showing the change-minute row forces the extra buttons visible; hiding it returns them to
     * the paused-and-enabled rule.
     */
    public void setShowChangeTimeButton(boolean isShowMore){
        llChangeTime.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (isShowMore){
            this.setShowMore(true);
        } else {
            this.setShowMore(matchTimerPaused && enableMatchTimer);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Every grid child is cast to TextView, so the grid must hold only TextViews. This runs on
     * each visibility change, so listeners are rebuilt every time.
     */
    private void setButtonStyle(ViewGroup container, boolean isShowMore) {
        float density = container.getResources().getDisplayMetrics().density;
        for (int ii = 0; ii < container.getChildCount(); ii++) {
            TextView tvComponent = (TextView) container.getChildAt(ii);
            int viewId = tvComponent.getId();
            if (viewId == R.id.tv_timer_add || viewId == R.id.tv_timer_sub || viewId == R.id.tv_timer_ss) {
                tvComponent.setOnTouchListener(null);
                tvComponent.setOnClickListener(null);
                tvComponent.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
                // Each call replaces the previous long-press listener of these three buttons with
                // a new one.
                tvComponent.setOnTouchListener(new ViewLongPressListener(new ViewLongPressListener.LongPressedObserver() {
                    @Override
                    public void onLongPressed(ViewLongPressListener.EventType eventType) {
                        // Each event the listener reports other than DONE sends one step as type 1
                        // with isMin false; tv_timer_add sends +1 and the other two ids send -1.
                        if (eventType != ViewLongPressListener.EventType.DONE) {
                            long investValue = (viewId == R.id.tv_timer_add ? 1L : -1L);
                            if (matchTimerObserver != null) {
                                matchTimerObserver.onTimerTimeChanged(1, investValue, false);
                            }
                        }
                    }
                }));
            } else {
                // Padding comes from one of two dimension resources chosen by isShowMore, is
                // turned from pixels into dp by dividing by density, then goes through
                // MethodBean.calDesign.
                int padding = isShowMore
                        ? contentView.getContext().getResources().getDimensionPixelSize(R.dimen.ble_match_time_ctrl_button_padding)
                        : contentView.getContext().getResources().getDimensionPixelSize(R.dimen.ble_match_time_ctrl_button_padding_l);
                padding = MethodBean.calDesign(padding / density);
                tvComponent.setPadding(0, padding, 0, padding);
            }
            // Click handling is attached again for every child, including the three whose click
            // listener was cleared above.
            tvComponent.setOnClickListener(this);
        }
    }

    private void updateToggleButtonText(boolean matchTimerEnabled) {
        ctvToggle.setText(matchTimerEnabled ? R.string.res_close : R.string.res_open);
    }

    /**
     * Does nothing while the clock is enabled; otherwise it enables it, sets the toggle text and
     * notifies, but leaves the toggle's checked state unchanged.
     */
    private void resetMatchTimerAvailableState() {
        if (enableMatchTimer) {
            return;
        }
        enableMatchTimer = true;
        updateToggleButtonText(true);
        if (matchTimerObserver != null) {
            matchTimerObserver.onMatchTimerAvailableChanged(enableMatchTimer);
        }
    }

    public boolean isEnableMatchTimer() {
        return enableMatchTimer;
    }

    /**
     * Sets only the flag; the toggle's text, checked state and the extra buttons are not refreshed
     * here.
     */
    public void setEnableMatchTimer(boolean enableMatchTimerControl) {
        this.enableMatchTimer = enableMatchTimerControl;
    }

    public void setMatchTimerObserver(MatchTimerObserver matchTimerObserver) {
        this.matchTimerObserver = matchTimerObserver;
    }
}
