/*
 * Draws a bound SpotData as circular spots in a row or column, wrapping into more lines when they
 * don't fit. bindData caches the item count. onMeasure turns that count, the spot size and the
 * spacing into lineSpotCount, maxLine and the view's size. onDraw then walks the list from a
 * gravity-based start point, stepping by size plus spacing until the wrap check opens a new line.
 * While the view is attached, SpotData change notices re-read the count and post a new layout.
 */
package cn.meltavex.spotsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点状图
 */
@SuppressWarnings("WeakerAccess")
public class SpotsView extends View {

    /**
     * Bound data; while null, onDraw draws nothing.
     */
    private SpotData<Spot> mData;
    private Paint mPaint;
    private float spotSize;//点的宽高
    private float spacing;//点之间的间隔
    private float spotStrokeSize;//点的边框宽度
    /**
     * Cached item count used by measuring and centering; refreshed by bindData and
     * notifyDataChanged rather than read from mData.
     */
    private int spotCount = 0;//点的数量
    private int direction;//点的排列方向
    private int gravity = Gravity.LEFT;
    /**
     * maxLine (number of lines) and lineSpotCount (spots per full line) are recomputed by every
     * onMeasure; onDraw and the start helpers use the last measured values.
     */
    private int maxLine = 1;
    private int lineSpotCount = 0;
    /**
     * Forwards SpotData notifications to this view's notifyDataChanged.
     */
    private DataChangeObserver observer = () -> {
        notifyDataChanged();
    };

    public SpotsView(Context context) {
        super(context);
        init(context, null);
    }

    public SpotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SpotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads XML sizes as whole pixels, defaulting to 0, a horizontal direction and LEFT gravity;
     * the TypedArray is recycled once read.
     */
    void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpotsView);
        spacing = a.getDimensionPixelSize(R.styleable.SpotsView_spotSpacing, 0);
        spotSize = a.getDimensionPixelSize(R.styleable.SpotsView_spotSize, 0);
        spotStrokeSize = a.getDimensionPixelSize(R.styleable.SpotsView_spotStrokeSize, 0);
        direction = a.getInt(R.styleable.SpotsView_spotDirection, Direction.HORIZONTAL);
        gravity = a.getInt(R.styleable.SpotsView_spotGravity, Gravity.LEFT);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Starts from one line holding every spot; the axis-specific measure splits into lines
        // only when the total exceeds the available space.
        maxLine = 1;
        lineSpotCount = spotCount;
        float spots = getSpotTotalSize(lineSpotCount);
        float aSpot = spotSize + spacing;
        if (direction == Direction.HORIZONTAL) {
            setHorizontalMeasureSize(widthMeasureSpec, heightMeasureSpec, spots, aSpot);
        } else {
            setVerticalMeasureSize(widthMeasureSpec, heightMeasureSpec, spots, aSpot);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getItemCount() == 0) {
            return;
        }

        // Half the stroke width: a stroke is centered on the oval's edge, so insetting by this
        // keeps the border inside the spot's square.
        final float radius = spotStrokeSize / 2;
        mPaint.setStrokeWidth(spotStrokeSize);

        // x and y are the top-left of the current spot's square; line counts from 1 for the start
        // helpers.
        boolean first = true;
        int line = 1;
        float x = 0;
        float y = 0;

        for (Spot spot : mData.getDataList()) {
            if (spot == null) {
                continue;
            }
            // This local inset is non-zero only for types 0 and 1, since type | STROKE equals
            // STROKE just for those; FILL (16) gives 17 and draws no border.
            float spotStrokeSize = 0;
            // 仅 FILL_AND_STROKE 和 STROKE 绘制边框
            if (SpotType.STROKE == (spot.getType() | SpotType.STROKE)) {
                spotStrokeSize = radius;
            }
            if (first) {
                x = getStartX(line);
                y = getStartY(line);
                first = false;
            }
            if (spotStrokeSize > 0) {
                mPaint.setColor(spot.getBorderColor());
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(x + spotStrokeSize, y + spotStrokeSize,
                        x + spotSize - spotStrokeSize, y + spotSize - spotStrokeSize,
                        0, 360, false, mPaint);
            }
            if (spot.getSolid() != 0 && spot.getSolid() != Color.TRANSPARENT) {
                mPaint.setColor(spot.getSolid());
                mPaint.setStrokeWidth(this.spotStrokeSize);
                mPaint.setStyle(Paint.Style.FILL);

                // The fill is inset by the full stroke width so it sits inside the border; e.g.
                // spotSize 20 and stroke 4 put the border oval at 2..18 and the fill at 4..16,
                // while with no border the fill spans 0..20.
                spotStrokeSize = (spotStrokeSize * 2);
                canvas.drawArc(x + spotStrokeSize, y + spotStrokeSize,
                        x + spotSize - spotStrokeSize, y + spotSize - spotStrokeSize,
                        0, 360, false, mPaint);
            }

            // Advances along the line; when the next spot would cross the edge, restarts at the
            // line's start and moves one step across to the next line.
            if (direction == Direction.HORIZONTAL) {
                x = moveStartX(x);
                if (warpHorizontal(x)) {
                    line++;
                    x = getStartX(line);
                    y = moveStartY(y);
                }
            } else {
                y = moveStartY(y);
                if (wrapVertical(y)) {
                    line++;
                    y = getStartY(line);
                    x = moveStartX(x);
                }
            }
        }
    }

    /**
     * The observer is registered only while the view is attached, and onDetachedFromWindow clears
     * it so the data stops calling this view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mData != null) {
            mData.setDataChangedObserver(observer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mData != null) {
            mData.setDataChangedObserver(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * These three setters only redraw; the measured size and line split stay as they were until a
     * later layout.
     */
    public void setSpotSize(int spotSize) {
        this.spotSize = spotSize;
        invalidate();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public void setSpotStrokeSize(int spotStrokeSize) {
        this.spotStrokeSize = spotStrokeSize;
        invalidate();
    }

    /**
     * Goes through notifyDataChanged so that a new layout is posted.
     */
    public void setDirection(@DirectionType int direction) {
        this.direction = direction;
        notifyDataChanged();
    }

    /**
     * A null argument only clears the field; no layout or redraw is requested here.
     */
    public void bindData(SpotData<Spot> mData) {
        this.mData = mData;
        if (mData == null) {
            return;
        }

        // Caches the count for onMeasure, then asks for a new measure and draw.
        spotCount = mData.getItemCount();
        requestLayout();
        invalidate();
        if (isAttachedToWindow()) {
            this.mData.setDataChangedObserver(observer);
        }
    }


    public int getSpacing() {
        return (int) Math.ceil(this.spacing);
    }

    /**
     * Re-reads the count now but defers requestLayout through post; a posted run that lands during
     * a layout pass drops the request.
     */
    private void notifyDataChanged() {
        spotCount = mData == null ? 0 : mData.getItemCount();
        post(() -> {
            if (isInLayout()) {
                return;
            }
            requestLayout();
        });
    }

    /**
     * 水平方向时，测量控件大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @param spots             点的总宽度
     * @param aSpot             一个点的宽度
     */
    private void setHorizontalMeasureSize(int widthMeasureSpec,
                                          int heightMeasureSpec, float spots, float aSpot) {
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Space left for spots after padding. E.g. width 100, padding 0, size 20, spacing 10: 5
        // spots need 140, lineSpotCount = floor(110/30) = 3, maxLine = ceil(5/3) = 2.
        final float availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (availableWidth > 0 && spots > availableWidth) {
            lineSpotCount = Math.max(1, (int) Math.floor((availableWidth + spacing) / aSpot));
            maxLine = (int) Math.ceil((float) spotCount / lineSpotCount);
        }

        // EXACTLY specs keep the given size. Otherwise the size is lines or spots times the step,
        // plus padding, minus the one trailing gap; e.g. 2 lines at size 20, spacing 10 and no
        // padding give 2 × 30 - 10 = 50 high, and 3 per line gives 80 wide.
        float mHeight = height;
        float mWidth = width;
        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            mHeight = maxLine * aSpot;
            mHeight += (getPaddingTop() + getPaddingBottom());
            mHeight -= spacing;
            height = (int) Math.ceil((mHeight));
        }
        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            mWidth = lineSpotCount * aSpot;
            mWidth += (getPaddingLeft() + getPaddingRight());
            mWidth -= spacing;
            width = (int) Math.ceil(mWidth);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 垂直方向时，测量控件大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @param spots             点的总高度
     * @param aSpot             一个点的高度
     */
    private void setVerticalMeasureSize(int widthMeasureSpec,
                                        int heightMeasureSpec, float spots, float aSpot) {
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Same as the horizontal case with the axes swapped: lineSpotCount spots stack down the
        // height, and maxLine columns set the width.
        final float availableHeight = height - getPaddingTop() - getPaddingBottom();
        if (availableHeight > 0 && spots > availableHeight) {
            lineSpotCount = Math.max(1, (int) Math.floor((availableHeight + spacing) / aSpot));
            maxLine = (int) Math.ceil((float) spotCount / lineSpotCount);
        }

        float mHeight = height;
        float mWidth = width;
        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            mHeight = lineSpotCount * aSpot;
            mHeight += (getPaddingTop() + getPaddingBottom());
            mHeight -= spacing;
            height = (int) Math.ceil((mHeight));
        }
        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            mWidth = maxLine * aSpot;
            mWidth += (getPaddingLeft() + getPaddingRight());
            mWidth -= spacing;
            width = (int) Math.ceil(mWidth);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Left edge of the first spot on a line. Flags are tested in the order LEFT, RIGHT, CENTER, so
     * combined flags take the first match, and a gravity with none of them starts at the left
     * padding.
     */
    private float getStartX(int line) {
        float startX;
        if (Gravity.same(gravity, Gravity.LEFT)) {
            startX = getPaddingLeft();
        } else if (Gravity.same(gravity, Gravity.RIGHT)) {
            // Left edge of a spot touching the right padding, e.g. 60 for width 80, no padding and
            // size 20.
            startX = moveStartX(getMeasuredWidth() - getPaddingRight());
            startX += spacing;
        } else if (Gravity.same(gravity, Gravity.CENTER)) {
            if (direction == Direction.HORIZONTAL) {
                if (line == maxLine) {
                    // Spots on the last line, e.g. 5 spots at 3 per line over 2 lines: 3 - (6 - 5)
                    // = 2, so that line is centered on its own width of 50.
                    float spots = (lineSpotCount - ((lineSpotCount * maxLine) - spotCount));
                    startX = getMeasuredWidth() / 2f - ((spots * (spotSize + spacing)) - spacing) / 2f;
                } else {
                    startX = (getMeasuredWidth() - getSpotTotalSize(lineSpotCount)) / 2f;
                }
            } else {
                // In a vertical layout the lines are columns, so all maxLine columns are centered
                // together.
                float totalSpots = getSpotTotalSize(maxLine);
                startX = (getMeasuredWidth() - totalSpots) / 2f;
            }
        } else {
            startX = getPaddingLeft();
        }
        return startX;
    }

    /**
     * 垂直方向上，起点的Y坐标
     */
    private float getStartY(int line) {
        // Mirrors getStartX on the vertical axis, testing TOP, BOTTOM and CENTER in turn; a
        // gravity with only horizontal flags, such as the default LEFT, starts at the top padding.
        float startY;
        if (Gravity.same(gravity, Gravity.TOP)) {
            startY = getPaddingTop();
        } else if (Gravity.same(gravity, Gravity.BOTTOM)) {
            startY = moveStartY(getMeasuredHeight() - getPaddingBottom());
            startY += spacing;
        } else if (Gravity.same(gravity, Gravity.CENTER)) {
            if (direction == Direction.VERTICAL) {
                if (line == maxLine) {
                    float spots = (lineSpotCount - ((lineSpotCount * maxLine) - spotCount));
                    startY = getMeasuredHeight() / 2f - ((spots * (spotSize + spacing)) - spacing) / 2f;
                } else {
                    startY = (getMeasuredHeight() - getSpotTotalSize(lineSpotCount)) / 2f;
                }
            } else {
                // The rows of a horizontal layout are centered as one block, here also offset by
                // the top padding.
                float totalSpot = spotSize * maxLine + (spacing * (maxLine - 1));
                startY = getPaddingTop() + (getMeasuredHeight() - totalSpot) / 2;
            }
        } else {
            startY = getPaddingTop();
        }
        return startY;
    }

    //移动水平方向的起点
    private float moveStartX(float x) {
        // RIGHT gravity walks leftward so lines fill from the right edge; BOTTOM does the same
        // upward below.
        if (Gravity.same(gravity, Gravity.RIGHT)) {
            return x - spotSize - spacing;
        } else {
            return x + spotSize + spacing;
        }
    }

    //移动垂直方向的起点
    private float moveStartY(float y) {
        if (Gravity.same(gravity, Gravity.BOTTOM)) {
            return y - spotSize - spacing;
        } else {
            return y + spotSize + spacing;
        }
    }

    /**
     * 水平方向是否换行
     */
    private boolean warpHorizontal(float x) {
        // Tests the position already advanced to the next spot. Walking right with width 80, size
        // 20, spacing 10 and no padding, the spot at 60 fits (60 + 20 = 80) and the next at 90
        // wraps, giving 3 per line as measured.
        if (Gravity.same(gravity, Gravity.RIGHT)) {
            return x < getPaddingLeft();
        } else {
            return x + spotSize + getPaddingRight() > getMeasuredWidth();
        }
    }

    /**
     * 垂直方向是否换行
     */
    private boolean wrapVertical(float y) {
        // The same test on the vertical axis, where BOTTOM gravity wraps once the next top would
        // cross the top padding.
        if (Gravity.same(gravity, Gravity.BOTTOM)) {
            return y < getPaddingTop();
        } else {
            return y + spotSize + getPaddingBottom() > getMeasuredHeight();
        }
    }

    /**
     * count spots plus the gaps between them, e.g. 5 × 20 + 4 × 10 = 140.
     */
    private float getSpotTotalSize(int count) {
        return spotSize * count + (count - 1) * spacing;
    }

    public int getDirection() {
        return direction;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * 设置点的对齐方向
     */
    public void setGravity(@SpotGravity int gravity) {
        // Only stores the flags; the start points change at the next draw.
        this.gravity = gravity;
    }

    /**
     * Source-only markers for direction and gravity values; with no members, they enforce nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    public @interface DirectionType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    public @interface SpotGravity {
    }

    public static class Direction {
        /**
         * 水平
         */
        public static final int HORIZONTAL = 0x1;
        /**
         * 垂直
         */
        public static final int VERTICAL = 0x2;
    }

    /**
     * Gravity values are single bits that can be OR-ed together.
     */
    public static class Gravity {
        public static final int TOP = 0x1;
        public static final int LEFT = 0x2;
        public static final int RIGHT = 0x4;
        public static final int BOTTOM = 0x8;
        public static final int CENTER = 0x10;

        /**
         * True when every bit of comparing is set in gravity; e.g. RIGHT | BOTTOM (0xC) matches
         * RIGHT, since 0xC & 0x4 = 0x4.
         */
        public static boolean same(int gravity, int comparing) {
            return comparing == (gravity & comparing);
        }
    }


}
