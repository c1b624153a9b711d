// Stand-in for androidx.swiperefreshlayout (swiperefreshlayout): holds one scrolling child; pulling
// down past a distance while the child is at its top starts a refresh and tells the listener. No
// spinner is drawn: the refreshing state is kept for the app to read and clear.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Detects the pull from its own touch events only, unlike androidx, which also refreshes through
 * nested scrolling and moves a spinner; here nothing on screen changes.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = new int[0];
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean beingDragged;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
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

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = getContext().getColor(colorResIds[i]);
        }
        setColorSchemeColors(resolved);
    }

    /**
     * The copy is only stored; androidx applies these colors to its progress spinner.
     */
    public void setColorSchemeColors(int... colors) {
        this.colors = colors.clone();
    }

    private boolean childCanScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || childCanScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isEnabled() && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !childCanScrollUp()) {
                    beingDragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (beingDragged && ev.getY() - downY > triggerDistance) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                return true;
            default:
                return true;
        }
    }
}
