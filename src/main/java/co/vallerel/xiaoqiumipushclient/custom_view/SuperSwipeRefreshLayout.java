/*
 * Detects the pull gesture only; it neither moves the child nor draws an indicator.
 * onInterceptTouchEvent watches each gesture from its DOWN and takes it over once the finger
 * passes the touch slop toward an edge the child can no longer scroll to. onTouchEvent then
 * measures the full distance on UP. While refreshing is true, no new gesture is taken, until the
 * owner calls setRefreshing(false).
 */
package co.vallerel.xiaoqiumipushclient.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one scrolling child: pulling down at the top of the content (or up
 * at its bottom, when the direction allows) by at least the trigger distance
 * reports onRefresh with the edge it was pulled from, and setRefreshing(false) ends it.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public enum Direction {
        TOP, BOTTOM, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh(Direction direction);
    }

    /**
     * A pull needs at least this many dp from the DOWN point; density 2.75 gives 176 px.
     */
    private static final int TRIGGER_DP = 64;

    private Direction direction = Direction.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    /**
     * Platform minimum finger movement, in pixels, before a move counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Set once a gesture is taken; cleared on a new DOWN, on UP and on CANCEL.
     */
    private boolean dragging;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View target() {
        // Only the first child is checked for scrolling; other children are ignored.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean allows(Direction edge) {
        return direction == Direction.BOTH || direction == edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // While a refresh runs, every touch passes straight to the child.
        if (refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false at the top of the content and (1) false at the
                // bottom. With a touch slop of 24 px, moving down 30 px at the top with TOP
                // allowed starts a drag.
                if ((dy > touchSlop && allows(Direction.TOP) && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && allows(Direction.BOTTOM) && !target.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes over the rest of the gesture: the child receives CANCEL, and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing && target() != null;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            dragging = false;
            // The distance is measured from the DOWN point, not the point where dragging began, so
            // the slop counts toward the trigger.
            float dy = ev.getY() - downY;
            float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
            // With density 3 the trigger is 192 px: a release at dy = -200 reports BOTTOM, and one
            // at dy = 150 reports nothing.
            if (Math.abs(dy) >= trigger && listener != null) {
                // Set before the callback, so the listener may end the refresh at once with
                // setRefreshing(false).
                refreshing = true;
                listener.onRefresh(dy > 0 ? Direction.TOP : Direction.BOTTOM);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture drops the drag without refreshing.
            dragging = false;
        }
        return true;
    }
}
