// Stand-in for SwipeLayout (com.daimajia.swipe): the last child is the surface, the other children
// lie under it at its right edge (or left edge when their layout_gravity says so). Dragging the
// surface sideways uncovers them; released past half way it opens, otherwise it closes. With
// click-to-close a tap on the open surface closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    /**
     * Only the Left and Right edges exist here. The library's SwipeLayout can also drag from the
     * Top and Bottom edges.
     */
    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    private boolean mClickToClose = false;
    /** Surface offset: 0 closed, negative when the right edge is uncovered, positive for the left. */
    private int mOffset;
    /** The resting state the listeners were last told of. */
    private Status mReported = Status.Close;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void removeAllSwipeListener() {
        mListeners.clear();
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public boolean isClickToClose() {
        return mClickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The view under the surface on the given edge, or null. */
    public View getBottomView(DragEdge edge) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    private DragEdge edgeOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return h == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
    }

    private int openWidth(DragEdge edge) {
        View bottom = getBottomView(edge);
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public DragEdge getDragEdge() {
        return mOffset > 0 || (mOffset == 0 && getBottomView(DragEdge.Right) == null) ? DragEdge.Left : DragEdge.Right;
    }

    public Status getOpenStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        DragEdge edge = mOffset > 0 ? DragEdge.Left : DragEdge.Right;
        return Math.abs(mOffset) >= openWidth(edge) ? Status.Open : Status.Middle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (edgeOf(child) == DragEdge.Right) {
                child.layout(width - w, child.getTop(), width, child.getBottom());
            } else {
                child.layout(0, child.getTop(), w, child.getBottom());
            }
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(mOffset);
        }
    }

    private void setOffset(int offset) {
        int old = mOffset;
        mOffset = offset;
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(offset - old);
        }
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onUpdate(this, offset, 0);
        }
        invalidate();
    }

    public void open() {
        open(true);
    }

    /**
     * The smooth flag is ignored and the surface jumps to its open offset at once. In the library,
     * a smooth open slides the surface there.
     */
    public void open(boolean smooth) {
        DragEdge edge = getBottomView(DragEdge.Right) != null ? DragEdge.Right : DragEdge.Left;
        moveTo(edge == DragEdge.Right ? -openWidth(edge) : openWidth(edge));
    }

    public void close() {
        close(true);
    }

    /**
     * The smooth flag is ignored and the surface jumps back at once. In the library, a smooth
     * close animates the surface home.
     */
    public void close(boolean smooth) {
        moveTo(0);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) {
            close();
        } else {
            open();
        }
    }

    /** Moves the surface to its resting place and tells the listeners. */
    private void moveTo(int target) {
        Status before = getOpenStatus();
        if (target != mOffset) {
            if (before == Status.Close) {
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onStartOpen(this);
                }
            } else if (target == 0 && before == Status.Open) {
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onStartClose(this);
                }
            }
            setOffset(target);
        }
        Status after = getOpenStatus();
        if (after != mReported && after != Status.Middle) {
            mReported = after;
            for (SwipeListener l : new ArrayList<>(mListeners)) {
                if (after == Status.Open) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // With click-to-close, a touch on the open surface belongs to the layout.
                return mClickToClose && getOpenStatus() == Status.Open && isOnSurface(ev);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mLastX = ev.getX();
                    startDrag();
                }
                return mDragging;
            default:
                return false;
        }
    }

    private void startDrag() {
        mDragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        Status status = getOpenStatus();
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            if (status == Status.Close) {
                l.onStartOpen(this);
            } else if (status == Status.Open) {
                l.onStartClose(this);
            }
        }
    }

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() <= surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() <= surface.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (mSwipeEnabled && !mDragging && Math.abs(dx) > mTouchSlop) {
                    cancelLongPress();
                    setPressed(false);
                    startDrag();
                }
                if (mDragging) {
                    int offset = mOffset + (int) (ev.getX() - mLastX);
                    int max = openWidth(DragEdge.Left);
                    int min = -openWidth(DragEdge.Right);
                    setOffset(Math.max(min, Math.min(max, offset)));
                } else {
                    super.onTouchEvent(ev);
                }
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    for (SwipeListener l : new ArrayList<>(mListeners)) {
                        // Both velocities are always 0 in this stub. The library passes the real
                        // release velocities.
                        l.onHandRelease(this, 0, 0);
                    }
                    // Only the half-way distance decides open or close here. The library's
                    // SwipeLayout also weighs the fling velocity when the hand is released.
                    DragEdge edge = mOffset > 0 ? DragEdge.Left : DragEdge.Right;
                    int width = openWidth(edge);
                    if (width > 0 && Math.abs(mOffset) > width / 2) {
                        moveTo(edge == DragEdge.Right ? -width : width);
                    } else {
                        moveTo(0);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mClickToClose
                        && getOpenStatus() == Status.Open && isOnSurface(ev)) {
                    cancelLongPress();
                    setPressed(false);
                    close();
                } else {
                    super.onTouchEvent(ev);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
