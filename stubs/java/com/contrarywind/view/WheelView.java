// Stand-in for WheelView (com.contrarywind): a vertical wheel drawing its adapter's items around a
// centre row. Dragging turns it item by item, a tap on a row turns it to that row; when it comes
// to rest on a new item the OnItemSelectedListener is told the index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTouchSlop;

    private int mCurrentItem;
    private boolean mCyclic = true;
    private int mVisibleCount = 7;
    private float mLineSpacingMultiplier = 1.6f;
    private int mGravity = Gravity.CENTER;
    private String mLabel;
    private boolean mCenterLabel = true;
    /** Drag distance not yet turned into whole items, in pixels. */
    private float mScrollOffset;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;
    private int mDownItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(16);
        setTextColorCenter(0xFF2A2A2A);
        setTextColorOut(0xFFA8A8A8);
        setDividerColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        mScrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return clamp(mCurrentItem);
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** The size is in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = getResources().getDisplayMetrics().density * size;
            mPaintCenter.setTextSize(px);
            mPaintOuter.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setItemsVisibleCount(int count) {
        // An odd count keeps the selected row in the middle.
        mVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            mLineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        mPaintOuter.setColor(color);
        invalidate();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        invalidate();
    }

    private int clamp(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        // at least one pixel a row, so a drag always turns the wheel even where text has no metrics
        return Math.max(1, (fm.descent - fm.ascent) * mLineSpacingMultiplier);
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * mVisibleCount) + getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        if (mAdapter != null) {
            int widest = 0;
            for (int i = 0; i < Math.min(getItemsCount(), 200); i++) {
                widest = Math.max(widest, (int) mPaintCenter.measureText(textOf(i)));
            }
            width += widest + (mLabel == null ? 0 : (int) mPaintCenter.measureText(mLabel));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaintDivider);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = mVisibleCount / 2 + 1;
        int current = clamp(mCurrentItem);
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + mScrollOffset;
            boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2;
            Paint paint = center ? mPaintCenter : mPaintOuter;
            String text = textOf(index);
            if (mLabel != null && (!mCenterLabel || center)) {
                text = text + mLabel;
            }
            paint.getTextBounds(text, 0, text.length(), mBounds);
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            canvas.drawText(text, x, rowCenter + mBounds.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mCurrentItem = clamp(mCurrentItem);
                mDownItem = mCurrentItem;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                while (mScrollOffset > itemHeight / 2 && canTurn(-1)) {
                    mScrollOffset -= itemHeight;
                    mCurrentItem = clamp(mCurrentItem - 1);
                }
                while (mScrollOffset < -itemHeight / 2 && canTurn(1)) {
                    mScrollOffset += itemHeight;
                    mCurrentItem = clamp(mCurrentItem + 1);
                }
                if (!mCyclic) {
                    mScrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mScrollOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (canTurn(rows)) {
                        mCurrentItem = clamp(mCurrentItem + rows);
                    }
                    performClick();
                }
                // Release snaps the wheel straight onto the row: this stub neither flings nor
                // animates. The library's WheelView keeps turning with inertia after a fling and
                // slides smoothly into place.
                mScrollOffset = 0;
                invalidate();
                if (mListener != null && (mMoved || mCurrentItem != mDownItem)) {
                    final int selected = mCurrentItem;
                    post(() -> mListener.onItemSelected(selected));
                }
                return true;
            }
            default:
                return true;
        }
    }

    private boolean canTurn(int rows) {
        if (mCyclic) {
            return true;
        }
        int target = mCurrentItem + rows;
        return target >= 0 && target < getItemsCount();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
