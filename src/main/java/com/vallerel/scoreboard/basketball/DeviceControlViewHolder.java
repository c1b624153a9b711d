/*
 * Builds a device-control panel over an existing view and sends taps on its buttons to listeners
 * the host registers. The constructor finds the ball-control, pause, bottom-option and
 * settings-panel views, sizes them, and routes most button clicks through onClick, which switches
 * on the view id. The host pushes state back in through setConnected, setBallControlType, setPause
 * and setShowConfirmButton. A settings panel slides in and out through setShowSettingPanel, and
 * interceptClick lets the host forward touches into it or close it when a touch lands outside. The
 * ring button gets its own touch listener, which tells short taps from long presses.
 */
package com.vallerel.scoreboard.basketball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;

import com.tencent.mmkv.MMKV;
import com.vallerel.commonmodle.R;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.ProgressCheckTextView;

public class DeviceControlViewHolder extends BLEControlVH implements View.OnClickListener {
    private ConstraintLayout rootView;
    private final LinearLayout llBottomOptions;
    private CheckedTextView tvConnect;
    private final LinearLayout llOtherSettings;
    private final TextView tvConfirm;
    private TextView tvAIDelay;

    private LinearLayout llBallControl;
    private CheckedTextView tvBallControlLeft;
    private CheckedTextView tvBallControlRight;

    private ProgressCheckTextView tvPauseLeft;
    private ProgressCheckTextView tvPauseRight;
    private ProgressCheckTextView tvPauseOfficial;

    public DeviceControlViewHolder(View view) {
        super(view);
        // The root view must be a ConstraintLayout, or this cast throws.
        rootView = (ConstraintLayout) view;

        initBallControlView();
        initPauseView();

        // Every child of the bottom-options layout is cast to TextView, so that layout may hold
        // only TextViews; if no child has the connect id, tvConnect stays null, which is why the
        // connect setters check it.
        llBottomOptions = findView(R.id.ll_options);
        for (int i = 0; i < llBottomOptions.getChildCount(); i++) {
            TextView childView = (TextView) llBottomOptions.getChildAt(i);
            if (childView.getId() == R.id.tv_connect_ble) {
                tvConnect = (CheckedTextView) childView;
            }
            setButtonStyle(childView);
        }


        llOtherSettings = findView(R.id.ll_other_settings);
        // Children with click listeners take their own taps, so this fires only for taps on the
        // panel's empty area, and those close it.
        llOtherSettings.setOnClickListener(view1 -> {
            setShowSettingPanel(false);
        });
        // Children of the settings panel get the same cast and click wiring as the bottom options;
        // tvAIDelay stays null if no child has its id.
        for (int i = 0; i < llOtherSettings.getChildCount(); i++) {
            TextView childView = (TextView) llOtherSettings.getChildAt(i);
            if (childView.getId() == R.id.tv_ai_delay) {
                tvAIDelay = childView;
            }
            setButtonStyle(childView);
        }


        tvConfirm = findView(R.id.tv_confirm);
        tvConfirm.setPadding(style.DP_84, style.DP_8, style.DP_84, style.DP_8);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Tells a short tap from a long press on the ring button and reports each as a pair of flags
     * to the observer. After a down event it waits the system long-press timeout: a finger still
     * down and unmoved then reports (true, true), and releasing after that reports (false, true).
     * Releasing sooner performs the click and reports (true, false).
     */
    private final View.OnTouchListener ringBtnLongPressListener = new View.OnTouchListener() {
        float startX;
        float startY;

        boolean longClicked = false;
        boolean isMove = false;
        boolean presessed = false;
        // The no-argument Handler binds to the Looper of the thread that builds the holder, so the
        // long-press runnable runs on that thread.
        final Handler mH = new Handler();
        final Runnable rLongClick = new Runnable() {
            @Override
            public void run() {
                // A drag past touch slop sets isMove and removes this runnable, and this check
                // also covers a run that was already under way when that happened.
                if (isMove) return;
                if (presessed) {
                    longClicked = true;
                    if (observer != null) {
                        observer.onRingButtonClicked(true, true);
                    }
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();

                    isMove = false;
                    longClicked = false;
                    presessed = true;
                    // A long press fires only if no up, cancel or move past slop removes this
                    // callback before the timeout.
                    mH.postDelayed(rLongClick, ViewConfiguration.getLongPressTimeout());

                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Slop is checked on each axis on its own, so a drag 1 px past slop in x alone
                    // counts as a move; once the long press has fired, movement no longer sets
                    // isMove, so the later release still reports the end of the press.
                    if ((Math.abs(event.getX() - startX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                            || Math.abs(event.getY() - startY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop())
                            && !longClicked) {
                        mH.removeCallbacks(rLongClick, null);
                        isMove = true;
                    }
                    // Returning false passes move events on to the view's own onTouchEvent.
                    result = false;
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    presessed = false;
                    mH.removeCallbacks(rLongClick, null);
                    if (!isMove) {
                        //判断是否为长按事件
                        if (!longClicked) {
                            // 非长按事件
                            result = v.performClick();
                            if (observer != null) {
                                observer.onRingButtonClicked(true, false);
                            }
                        } else {
                            // 长按事件
                            if (observer != null) {
                                observer.onRingButtonClicked(false, true);
                            }
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    presessed = false;
                    mH.removeCallbacks(rLongClick, null);
                    // A cancel after the long press fired still reports its end, so the observer
                    // is not left seeing a press that never finishes.
                    if (longClicked && !isMove && observer != null) {
                        observer.onRingButtonClicked(false, true);
                    }
                    result = false;
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    };


    @Override
    public void onClick(View v) {
        // FLAG_IGNORE_VIEW_SETTING plays the feedback even when the view has haptic feedback
        // turned off.
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        int id = v.getId();
        if (id == R.id.tv_exchange) {
            if (observer != null) {
                observer.onExchangeButtonClicked();
            }
        } else if (id == R.id.tv_init) {
            if (observer != null) {
                observer.onInitialButtonClicked();
            }
        } else if (id == R.id.tv_change_time) {
            if (observer != null) {
                observer.onChangeTimeClicked();
            }
        } else if (id == R.id.tv_connect_ble) {
            if (observer != null) {
                observer.onConnectButtonClicked();
            }
        } else if (id == R.id.tv_confirm) {
            if (observer != null) {
                observer.onConfirmClickListener();
            }
        } else if (id == R.id.ctv_ball_control_left) {
            // The two ball-control buttons are exclusive: the other one is cleared before this one
            // toggles. Codes are 1 when left ends checked and 10 when it ends unchecked. Switching
            // from right to left sends only 1, with no 20 for the right button being cleared.
            tvBallControlRight.setChecked(false);
            tvBallControlLeft.toggle();
            if (onBallControlListener != null) {
                int controlType = tvBallControlLeft.isChecked() ? 1 : 10;
                onBallControlListener.onBallControlClicked(controlType);
            }
        } else if (id == R.id.ctv_ball_control_right) {
            tvBallControlLeft.setChecked(false);
            tvBallControlRight.toggle();
            if (onBallControlListener != null) {
                // With the right button checked, another tap unchecks it and sends 20, while a tap
                // from the unchecked state sends 2.
                int controlType = tvBallControlRight.isChecked() ? 2 : 20;
                onBallControlListener.onBallControlClicked(controlType);
            }
        } else if (id == R.id.ctv_pause_left) {
            // Pause taps only send a code (1 left, 2 right, 12 official) and leave the check state
            // alone; the host is expected to reflect the result back through setPause, which uses
            // the same codes.
            if (onPauseListener != null) {
                onPauseListener.onPauseChanged(1);
            }
        } else if (id == R.id.ctv_pause_right) {
            if (onPauseListener != null) {
                onPauseListener.onPauseChanged(2);
            }
        } else if (id == R.id.ctv_pause_official) {
            if (onPauseListener != null) {
                onPauseListener.onPauseChanged(12);
            }
        } else if (id == R.id.tv_sync) {
            if (observer != null) {
                observer.onSyncButtonClicked();
            }
        } else if (id == R.id.tv_ai_delay) {
            hideSettingPenal();
            if (observer != null) {
                observer.onAIDelayButtonClicked();
            }
        } else if (id == R.id.tv_time_control_setting) {
            hideSettingPenal();
            showTimeSettingConfigDialog();
        } else if (id == R.id.tv_other_settings) {
            setShowSettingPanel(true);
        }
    }


    public boolean isSettingPenalShown() {
        // Only VISIBLE counts as shown, and during a hide animation the panel stays VISIBLE until
        // the animation ends.
        return llOtherSettings != null && llOtherSettings.getVisibility() == View.VISIBLE;
    }

    public void hideSettingPenal() {
        setShowSettingPanel(false);
    }

    /**
     * Returns true when the touch fell inside the settings panel and was passed to it, and false
     * when the panel is gone or the touch was outside, in which case the panel is also hidden and
     * the caller handles the event itself.
     */
    public boolean interceptClick(MotionEvent event) {
        if (llOtherSettings == null || llOtherSettings.getVisibility() == View.GONE) {
            return false;
        }
        int[] location = new int[2];
        llOtherSettings.getLocationOnScreen(location);
        // Bounds use raw event coordinates against on-screen location, so the test holds
        // whatever coordinate space the event was delivered in.
        if (event.getRawX() >= location[0]
                && event.getRawX() <= location[0] + llOtherSettings.getMeasuredWidth()
                && event.getRawY() >= location[1]
                && event.getRawY() <= location[1] + llOtherSettings.getMeasuredHeight()) {
            // The event is copied so that setLocation does not alter the caller's event, and the
            // copy is recycled after dispatch.
            MotionEvent localEvent = MotionEvent.obtain(event);
            // Screen coordinates become panel-local ones: with the panel at screen (100, 800), a
            // raw touch at (150, 830) is dispatched at (50, 30).
            localEvent.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
            llOtherSettings.dispatchTouchEvent(localEvent);
            localEvent.recycle();
            return true;
        } else {
            hideSettingPenal();
            return false;
        }

    }

    public void setConnectButtonText(String text) {
        if (tvConnect != null) {
            // A null text falls back to the fixed default label.
            tvConnect.setText(text != null ? text : "连接设备");
        }
    }

    public void setConnected(boolean connected) {
        if (tvConnect != null) {
            // Check state and label both follow the flag, replacing any text set through
            // setConnectButtonText.
            tvConnect.setChecked(connected);
            tvConnect.setText(connected ? "断开\n连接" : "搜索\n设备");
        }
    }

    /**
     * With isDrawing true only the confirm button shows, and the ball-control and bottom-option
     * rows are hidden; with false it is the other way round.
     */
    public void setShowConfirmButton(boolean isDrawing) {
        int otherVisibility = View.GONE;
        int drawingVisibility = View.VISIBLE;
        if (!isDrawing) {
            otherVisibility = View.VISIBLE;
            drawingVisibility = View.GONE;
        }

        tvConfirm.setVisibility(drawingVisibility);
        llBallControl.setVisibility(otherVisibility);
        llBottomOptions.setVisibility(otherVisibility);
    }

    /**
     * 1 checks left, 2 checks right, and any other value, including the 10 and 20 that onClick
     * sends, clears both. setChecked does not call onClick, so no listener fires.
     */
    public void setBallControlType(int type) {
        switch (type) {
            case 1:
                tvBallControlRight.setChecked(false);
                tvBallControlLeft.setChecked(true);
                break;
            case 2:
                tvBallControlLeft.setChecked(false);
                tvBallControlRight.setChecked(true);
                break;
            default:
                tvBallControlLeft.setChecked(false);
                tvBallControlRight.setChecked(false);
                break;
        }
    }

    public void setShowAIDelayButton(boolean show) {
        if (tvAIDelay != null) {
            tvAIDelay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private int mPauseType;

    /**
     * Checks the pause button for the given type (1, 2 or 12), gives it the two-value progress,
     * and clears the other two with progress 0. For example, setPause(2, a, b) checks the right
     * button with progress (a, b) and resets left and official. Any other type leaves target null,
     * so all three are cleared, yet the value is still stored and returned by getPauseType.
     */
    public void setPause(int pauseType, float leftTime, float rightTime) {
        mPauseType = pauseType;
        ProgressCheckTextView target = null;
        switch (pauseType) {
            case 1:
                target = tvPauseLeft;
                break;
            case 2:
                target = tvPauseRight;
                break;
            case 12:
                target = tvPauseOfficial;
                break;
        }

        if (target != null) {
            // setChecked is skipped when the button is already checked, so repeated progress
            // updates only change the progress.
            if (!target.isChecked()) {
                target.setChecked(true);
            }
            target.setProgress(leftTime, rightTime);
        }

        if (target != tvPauseLeft) {
            tvPauseLeft.setChecked(false);
            tvPauseLeft.setProgress(0.0F);
        }

        if (target != tvPauseRight) {
            tvPauseRight.setChecked(false);
            tvPauseRight.setProgress(0.0F);
        }

        if (target != tvPauseOfficial) {
            tvPauseOfficial.setChecked(false);
            tvPauseOfficial.setProgress(0.0F);
        }
    }

    private void initBallControlView() {
        llBallControl = findView(R.id.ll_ball_control);
        tvBallControlLeft = findView(R.id.ctv_ball_control_left);
        applyControlButtonStyle(tvBallControlLeft, R.drawable.res_ic_ble_ball_control_left);
        tvBallControlRight = findView(R.id.ctv_ball_control_right);
        applyControlButtonStyle(tvBallControlRight, R.drawable.res_ic_ble_ball_control_right);

        tvBallControlLeft.setOnClickListener(this);
        tvBallControlRight.setOnClickListener(this);
    }

    private void initPauseView() {
        tvPauseLeft = findView(R.id.ctv_pause_left);
        tvPauseRight = findView(R.id.ctv_pause_right);
        tvPauseOfficial = findView(R.id.ctv_pause_official);
        applyControlButtonStyle(tvPauseLeft, 0);
        applyControlButtonStyle(tvPauseRight, 0);
        applyControlButtonStyle(tvPauseOfficial, 0);
        // These calls come after applyControlButtonStyle, so they replace its size-24 text and 4
        // dp padding for the official button only.
        MethodBean.setTextViewSize_22(tvPauseOfficial);
        tvPauseOfficial.setPadding(style.DP_2, style.DP_2, style.DP_2, style.DP_2);

        tvPauseLeft.setOnClickListener(this);
        tvPauseRight.setOnClickListener(this);
        tvPauseOfficial.setOnClickListener(this);
    }

    /**
     * Gives each control button fixed 46 dp margins, size-24 text and 4 dp padding, plus an
     * optional top icon.
     */
    private void applyControlButtonStyle(TextView btn, int drawableResId) {
        MethodBean.setMargin(btn, style.DP_46, style.DP_46, 0, 0, 0, 0, true);
        MethodBean.setTextViewSize_24(btn);
        btn.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);

        Drawable drawable = null;
        // A resource id of 0 means no icon, so null is passed below and any top drawable from the
        // layout is removed.
        if (drawableResId != 0) {
            drawable = ContextCompat.getDrawable(contentView.getContext(), drawableResId);
            if (drawable != null) {
                drawable.setBounds(0, 0, style.DP_17, style.DP_10);
            }
        }
        btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Every bottom-option and settings-panel child gets this click routing; only the ring button
     * also gets the long-press touch listener.
     */
    private void setButtonStyle(TextView btn) {
        btn.setOnClickListener(this);
        MethodBean.setTextViewSize(btn, 11.0F);
        MethodBean.setMargin(btn, style.DP_42, style.DP_42, style.DP_4, 0, style.DP_4, 0, true);
        if (btn.getId() == R.id.tv_ring) {
            btn.setOnTouchListener(ringBtnLongPressListener);
        }
    }

    private void setShowSettingPanel(final boolean show) {
        if (llOtherSettings == null) return;
        // Returns at once when the panel is already in the requested state, judged by visibility
        // alone.
        if ((llOtherSettings.getVisibility() == View.VISIBLE) == show) return;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // On show the panel becomes VISIBLE when the slide starts, so it is drawn as it
                // moves; on hide it becomes GONE only when the slide ends.
                if (show) {
                    llOtherSettings.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    llOtherSettings.setVisibility(View.GONE);
                }
            }
        };
        // Posting defers the animation until after layout, so getHeight gives the measured height
        // used for the slide-down distance. Both directions take 130 ms, and showing slides
        // translationY back to 0.
        llOtherSettings.post(() -> {
            if (show) {
                llOtherSettings.animate().translationY(0)
                        .setDuration(130)
                        .setListener(listener)
                        .start();
            } else {
                llOtherSettings.animate().translationY(llOtherSettings.getHeight())
                        .setDuration(130)
                        .setListener(listener)
                        .start();
            }
        });

    }

    /**
     * Built on first use and then reused, so its title, items and listener are set only once.
     */
    private CommonOptionsDialog<Boolean> timeControlSettingDialog;

    private void showTimeSettingConfigDialog() {
        // Reads the stored separate-control flag, which defaults to false, from the default MMKV
        // store; the same key is written back when an item is picked.
        boolean autoSync = MMKV.defaultMMKV().decodeBool("bs_dev_time_separate_control", false);
        if (timeControlSettingDialog == null) {
            timeControlSettingDialog = new CommonOptionsDialog<>(contentView.getContext());
            timeControlSettingDialog.setTitle("比赛、进攻计时器控制设置");
            timeControlSettingDialog
                    .addItem(CommonOptionsDialog.buildItem(Boolean.FALSE, "同时控制", false))
                    .addItem(CommonOptionsDialog.buildItem(Boolean.TRUE, "分开控制", false))
                    .setOnItemClickListener((optionsItem, position) -> {
                        // The picked item's Boolean is stored before the listener is told, so a
                        // listener that reads the store sees the new value.
                        MMKV.defaultMMKV().encode("bs_dev_time_separate_control", optionsItem.getData().booleanValue());
                        if (timeControlSettingChangedListener != null) {
                            timeControlSettingChangedListener.onTimeControlSettingChanged(optionsItem.getData().booleanValue());
                        }
                        timeControlSettingDialog.dismiss();
                    });
        }

        // The selection is set again on every show, so the dialog always reflects the stored value
        // rather than its last state.
        timeControlSettingDialog.setSelected(autoSync);
        timeControlSettingDialog.show();
    }

    public int getPauseType() {
        return mPauseType;
    }

    /**
     * The observer and each listener below may be null: every call site checks for null, so an
     * unset listener just drops its events.
     */
    private DeviceControlObserver observer;

    public void setObserver(DeviceControlObserver observer) {
        this.observer = observer;
    }

    private OnBallControlListener onBallControlListener;

    public void setOnBallControlListener(OnBallControlListener onBallControlListener) {
        this.onBallControlListener = onBallControlListener;
    }

    private OnPauseListener onPauseListener;

    public void setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    private TimeControlSettingChangedListener timeControlSettingChangedListener;

    public void setTimeControlSettingChangedListener(TimeControlSettingChangedListener timeControlSettingChangedListener) {
        this.timeControlSettingChangedListener = timeControlSettingChangedListener;
    }
}
