/*
 * Turns a held touch into observer events. One long-press timeout after DOWN, LONG_CLICK fires,
 * then PRESSED repeats each timeout while the finger stays down. UP or CANCEL reports DONE if a
 * long click fired or the finger moved; otherwise an UP performs a normal click. Moving past the
 * touch slop before the long click cancels the timers, but after it movement is ignored. The down
 * position, the three flags and the view's handler are shared between onTouch and the two
 * runnables.
 */
package com.vallerel.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import co.vallerel.common.utils.LogUtils;

public class ViewLongPressListener implements View.OnTouchListener {

    /**
     * Position at ACTION_DOWN, compared with each MOVE to detect a drag past the touch slop.
     */
    float downX, downY;
    boolean isMove = false;
    boolean presessed = false;


    public enum EventType {
        LONG_CLICK, // 长按
        PRESSED, // 持续按压
        DONE // 所有事件结束
    }

    public interface LongPressedObserver {
        void onLongPressed(EventType eventType);
    }

    private LongPressedObserver observer;

    public ViewLongPressListener(LongPressedObserver observer) {
        this.observer = observer;
    }


    /**
     * The view's handler, taken at each DOWN and cleared at UP or CANCEL, so a run already in
     * progress then finds it null and stops.
     */
    private Handler mH;
    private boolean inLongClicked = false;

    private final Runnable rLongClick = new Runnable() {
        @Override
        public void run() {
            // A move past the slop cancels this listener's queued runs and stops the chain.
            if (isMove) {// 如果移动则事件结束
                mH.removeCallbacks(rLongPressed);
                return;
            }
            if (mH == null)
                return;
            presessed = true;
            inLongClicked = true;
            if (observer != null)
                observer.onLongPressed(EventType.LONG_CLICK);
            // Clears this listener's pending PRESSED run so only the new chain stays scheduled.
            mH.removeCallbacks(rLongPressed);
            LogUtils.i("LongPress", "Still Touching，LongClick to LongPressed");
            // 并且开启 长按执行
            mH.postDelayed(rLongPressed, ViewConfiguration.getLongPressTimeout());
        }
    };

    /**
     * Re-posts itself every timeout. With a 500 ms timeout, LONG_CLICK fires at 500 ms and PRESSED
     * at 1000 ms, 1500 ms and so on until UP.
     */
    private final Runnable rLongPressed = new Runnable() {
        @Override
        public void run() {
            if (isMove || !presessed)// 如果移动则事件结束
                return;
            if (mH == null)
                return;
            if (observer != null)
                observer.onLongPressed(EventType.PRESSED);
            LogUtils.i("LongPress", "Still Touching，Continue LongPressed");
            mH.postDelayed(rLongPressed, ViewConfiguration.getLongPressTimeout());
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getHandler is null when the view is not attached; then no timers are posted, but
                // press state and click on UP still work.
                mH = v.getHandler();
                LogUtils.i("LongPress", "Down");
                downX = event.getX();
                downY = event.getY();
                isMove = false;
                presessed = false;
                inLongClicked = false;
                if (mH != null) {
                    // Removes only this listener's pending callbacks on this handler.
                    mH.removeCallbacks(rLongClick);
                    mH.removeCallbacks(rLongPressed);
                    mH.postDelayed(rLongClick, ViewConfiguration.getLongPressTimeout());
                }
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.i("LongPress", "Up");
                if (mH != null) {
                    mH.removeCallbacks(rLongClick);
                    mH.removeCallbacks(rLongPressed);
                }

                // DONE also follows a drag that never reached a long click, so an observer can
                // receive DONE without a prior LONG_CLICK. performClick runs only on UP, never on
                // CANCEL.
                if (presessed || isMove) {// 通知结束
                    if (observer != null)
                        observer.onLongPressed(EventType.DONE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }

                presessed = false;
                v.setPressed(false);
                mH = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                        || Math.abs(event.getY() - downY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    // Once LONG_CLICK has fired, isMove is never set, so PRESSED keeps repeating
                    // however far the finger moves.
                    if (inLongClicked) // 已经执行长按了就不再取消
                        break;
                    if (mH != null) {
                        mH.removeCallbacks(rLongClick);
                        mH.removeCallbacks(rLongPressed);
                    }
                    isMove = true;
                }
                break;

            default:
                break;
        }
        // Consuming every event keeps the whole gesture coming to this listener; clicks reach the
        // view only through the performClick call above.
        return true;
    }
}
