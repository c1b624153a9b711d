/*
 * A FrameLayout that paints a speech-bubble background under its children: a rounded rectangle
 * with a triangular pointer on the top edge or, for every other direction, the bottom edge. Sizes,
 * colours and pointer placement come from XML attributes or the setters. Each onDraw rebuilds
 * mPath for the current size, fills the part of it inside the view bounds, then strokes the
 * outline. The pointer sits at triangleOffsetX unless setAttachView gave a non-zero x, in which
 * case it is centred on that span. The setters do not redraw the view.
 */
package com.vallerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vallerel.commonmodle.R;

/**
 * @see OperationPopupView
 */
public class PopControlFrameLayout extends FrameLayout {

    /**
     * Defaults below are raw pixels, and they stay in use when the view is built with the
     * context-only constructor, because that one reads no attributes.
     */
    private int direction = Direction.BOTTOM;
    private int triangleHeight = 60;
    private int triangleWidth = 60;
    private int halfTriangleWidth = 60 / 2;
    private int corner = 20;
    private int triangleOffsetX = 20;

    /**
     * The outline is inset by half this width, because a stroke is centred on its path. With a
     * width of 4 the path runs 2 px in from the edge, and the stroke covers 0 to 4 px.
     */
    private int borderWidth = 4;

    /**
     * {@link #triangleOffsetX} must contain it
     */
    private float halfBorderWidth = 4 / 2f;

    private int borderColor = Color.parseColor("#B0FFFFFF");
    private int fillColor = Color.parseColor("#80000000");

    private Paint mPaint;
    private RectF mRectF;
    private Path mPath;

    /**
     * An x of 0 means no span is attached, and triangleOffsetX is used instead.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int attachViewWidth, attachViewX;

    public PopControlFrameLayout(Context context) {
        super(context);
        initPaint();
    }

    public PopControlFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.PopControlFrameLayout));
        initPaint();
    }

    public PopControlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.PopControlFrameLayout));
        initPaint();
    }

    public PopControlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.PopControlFrameLayout));
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Fill comes before border so the stroke is drawn over the fill's edge.
        super.onDraw(canvas);
        initIfNeeded();
        buildBorderPath(direction);

        drawFill(canvas);
        drawBorder(canvas);
    }

    private Region mFillRegion;
    private Region mViewRegion;

    private void initIfNeeded() {

        // The bounds region is reset on every draw because the view size can change. The fill
        // region is made once and reused.
        if (mViewRegion == null) {
            mViewRegion = new Region(0, 0, getWidth(), getHeight());
        }
        mViewRegion.set(0, 0, getWidth(), getHeight());

        if (mFillRegion == null) {
            mFillRegion = new Region();
        }
    }

    private void drawBorder(Canvas canvas) {
        mPaint.setColor(borderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
    }

    private void drawFill(Canvas canvas) {
        mRectF.setEmpty();
        // 我们希望从直线位置填充
        mRectF.set(
                borderWidth + halfBorderWidth,
                borderWidth + halfBorderWidth,
                getWidth() - borderWidth - halfBorderWidth,
                getHeight() - borderWidth - halfBorderWidth - triangleHeight
        );
        // The fill area is the path intersected with the view bounds. drawRegion paints it
        // rectangle by rectangle.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(fillColor);
        // 设置交集
        mFillRegion.setPath(mPath, mViewRegion);
        // 填充这个区域
        drawRegion(canvas, mFillRegion, mPaint);
    }

    /**
     * LEFT, RIGHT and BOTTOM all give the bottom pointer; only TOP differs.
     */
    private void buildBorderPath(int direction) {
        // 只区分顶部三角形，其余方向均按底部三角形绘制
        if (direction != Direction.TOP) {
            buildBottomTrianglePath();
        } else {
            buildTopTrianglePath();
        }
    }


    /**
     * Draws clockwise from the top-left corner, with the body's top edge lowered by triangleHeight
     * so the pointer fits above it.
     */
    private void buildTopTrianglePath() {
        // MIDDLE is replaced by a real offset on the first draw and saved, so later width changes
        // do not re-centre it. Example: width 200 and triangle width 16 give 92.
        if (triangleOffsetX == TriangleOffset.MIDDLE) {
            triangleOffsetX = getWidth() / 2 - triangleWidth / 2;
        }
        mPath.reset();
        mPaint.setStyle(Paint.Style.STROKE);

        float mTopLineHeight = halfBorderWidth + triangleHeight;
        int mCornerRadius = corner;

        mPath.moveTo(halfBorderWidth, mTopLineHeight);
        mPath.arcTo(
                halfBorderWidth,
                mTopLineHeight,
                halfBorderWidth + mCornerRadius,
                mTopLineHeight + mCornerRadius, 180, 90, true);

        // With an attached span, the pointer base is centred on it. Example: x 100, width 40, half
        // triangle 8 and half border 2 give a base from 114 to 130 with the tip at 122.
        if (attachViewX == 0) {
            // 向上三角形
            mPath.lineTo(halfBorderWidth + triangleOffsetX, mTopLineHeight);
            mPath.lineTo(halfBorderWidth + halfTriangleWidth + triangleOffsetX, halfBorderWidth);
            mPath.lineTo(halfBorderWidth + triangleWidth + triangleOffsetX, mTopLineHeight);
        } else {
            float x = halfBorderWidth + attachViewX + attachViewWidth / 2f - halfTriangleWidth;
            mPath.lineTo(x, mTopLineHeight);
            mPath.lineTo(x + halfTriangleWidth, mTopLineHeight - triangleHeight);
            mPath.lineTo(x + halfTriangleWidth + halfTriangleWidth, mTopLineHeight );
        }

        // From here the path runs along the right edge, round the bottom-right and bottom-left
        // corners, and close() joins it back up the left side.
        float rightLineWidth = getWidth() - halfBorderWidth - mCornerRadius;
        mPath.lineTo(rightLineWidth, mTopLineHeight);

        mPath.arcTo(
                rightLineWidth,
                mTopLineHeight,
                getWidth() - halfBorderWidth,
                halfBorderWidth + triangleHeight + mCornerRadius, -90, 90, false);

        mPath.lineTo(getWidth() - halfBorderWidth, getHeight() - halfBorderWidth - mCornerRadius);
        mPath.arcTo(getWidth() - halfBorderWidth - mCornerRadius, getHeight() - halfBorderWidth - mCornerRadius, getWidth() - halfBorderWidth, getHeight() - halfBorderWidth, 0, 90, false);

        mPath.lineTo(halfBorderWidth + mCornerRadius, getHeight() - halfBorderWidth);
        mPath.arcTo(halfBorderWidth, getHeight() - halfBorderWidth - mCornerRadius, halfBorderWidth + mCornerRadius, getHeight() - halfBorderWidth, 90, 90, false);

        // 关闭书写路径，
        mPath.close();
    }

    /**
     * Draws clockwise, with the body's bottom edge raised by triangleHeight and the pointer tip on
     * the bottom edge. Because of the direction, the triangle points run from right to left.
     */
    private void buildBottomTrianglePath() {
        if (triangleOffsetX == TriangleOffset.MIDDLE) {
            triangleOffsetX = getWidth() / 2 - triangleWidth / 2;
        }
        mPath.reset();
        mPaint.setStyle(Paint.Style.STROKE);

        int mCornerRadius = corner;

        mPath.moveTo(halfBorderWidth, halfBorderWidth);
        mPath.arcTo(halfBorderWidth, halfBorderWidth, halfBorderWidth + mCornerRadius, halfBorderWidth + mCornerRadius, 180, 90, true);

        // 顶部
        float rightWidth = getWidth() - halfBorderWidth - mCornerRadius;
        mPath.lineTo(rightWidth, halfBorderWidth);
        mPath.arcTo(rightWidth,
                halfBorderWidth, getWidth() - halfBorderWidth, halfBorderWidth + mCornerRadius, -90, 90, false);

        // 将此时停放在右下角
        mPath.lineTo(getWidth() - halfBorderWidth, getHeight() - halfBorderWidth - mCornerRadius - triangleHeight);
        mPath.arcTo(getWidth() - halfBorderWidth - mCornerRadius, getHeight() - halfBorderWidth - triangleHeight - mCornerRadius, getWidth() - halfBorderWidth, getHeight() - halfBorderWidth - triangleHeight, 0, 90, false);

        // The same choice as the top version: the fixed offset when attachViewX is 0, otherwise
        // centred on the attached span.
        if (attachViewX == 0) {
            // 底部边框绘制三角
            mPath.lineTo(halfBorderWidth + triangleOffsetX + triangleWidth, getHeight() - halfBorderWidth - triangleHeight);
            mPath.lineTo(halfBorderWidth + triangleOffsetX + halfTriangleWidth, getHeight() - halfBorderWidth);
            mPath.lineTo(halfBorderWidth + triangleOffsetX, getHeight() - halfBorderWidth - triangleHeight);
        } else {
            // 底部边框绘制三角
            mPath.lineTo(halfBorderWidth + attachViewX + attachViewWidth / 2f + halfTriangleWidth, getHeight() - halfBorderWidth - triangleHeight);
            mPath.lineTo(halfBorderWidth + attachViewX + attachViewWidth / 2f, getHeight() - halfBorderWidth);
            mPath.lineTo(halfBorderWidth + attachViewX + attachViewWidth / 2f - halfTriangleWidth, getHeight() - halfBorderWidth - triangleHeight);
        }

        mPath.lineTo(halfBorderWidth + mCornerRadius, getHeight() - halfBorderWidth - triangleHeight);
        mPath.arcTo(halfBorderWidth, getHeight() - halfBorderWidth - mCornerRadius - triangleHeight, halfBorderWidth + mCornerRadius, getHeight() - halfBorderWidth - triangleHeight, 90, 90, false);

        // 关闭书写路径，
        mPath.close();
    }

    private void buildLeftTrianglePath() {

    }

    /**
     * The stroke width is taken from borderWidth at this point. setWillNotDraw(false) is needed
     * because FrameLayout otherwise skips onDraw.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setAntiAlias(true);

        setWillNotDraw(false);
        mRectF = new RectF();
        mPath = new Path();
    }

    /**
     * A Region is a set of rectangles, so drawing each one fills the whole area.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        RegionIterator mRegionIterator = new RegionIterator(region);
        Rect bits = new Rect();
        while (mRegionIterator.next(bits)) {
            canvas.drawRect(bits, paint);
        }
    }

    /**
     * Reads every attribute with a fallback. Direction is read as a plain integer matching the
     * Direction constants, and triangleWidth falls back to triangleHeight.
     */
    private void initAttrs(TypedArray array) {
        if (array == null) {
            return;
        }
        // 方向
        direction = array.getInteger(R.styleable.PopControlFrameLayout_triangleDirection, Direction.BOTTOM);

        // 边框宽度
        borderWidth = array.getDimensionPixelSize(R.styleable.PopControlFrameLayout_borderWidth, 2);
        halfBorderWidth = borderWidth / 2f;

        // 边框颜色
        borderColor = array.getColor(R.styleable.PopControlFrameLayout_borderColor, Color.parseColor("#B0FFFFFF"));
        // 填充颜色
        fillColor = array.getColor(R.styleable.PopControlFrameLayout_fillColor, Color.parseColor("#60000000"));

        // 角半径
        corner = array.getDimensionPixelSize(R.styleable.PopControlFrameLayout_cornerRadius, 20);

        // 三角形高度
        triangleHeight = array.getDimensionPixelSize(R.styleable.PopControlFrameLayout_triangleHeight, 60);

        // 三角形宽度
        triangleWidth = array.getDimensionPixelSize(R.styleable.PopControlFrameLayout_triangleWidth, triangleHeight);

        halfTriangleWidth = triangleHeight / 2;
        halfTriangleWidth = triangleWidth / 2;

        // x轴偏移三角形
        triangleOffsetX = array.getDimensionPixelSize(R.styleable.PopControlFrameLayout_triangleOffsetX, corner);

        // The array is recycled once all values are read, and it must not be used after this.
        array.recycle();

        // Keeps the pointer clear of the rounded corner. Example: a corner of 20 and a border of 4
        // give a minimum offset of 22. Values passed to the setter skip this check.
        if (triangleOffsetX < corner + halfBorderWidth) {
            triangleOffsetX = corner + (int) halfBorderWidth;
        }
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * A non-zero attachViewX switches the pointer from triangleOffsetX to the centre of this span.
     */
    public void setAttachView(int attachViewX, int attachViewWidth) {
        this.attachViewX = attachViewX;
        this.attachViewWidth = attachViewWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }

    public void setTriangleOffsetX(int triangleOffsetX) {
        this.triangleOffsetX = triangleOffsetX;
    }

    public void setTriangleWidth(int triangleWidth) {
        this.triangleWidth = triangleWidth;
    }

    /**
     * MIDDLE is a marker value that is turned into a real offset on the first draw.
     */
    public static class TriangleOffset {
        /**
         * 三角形将放置在中间。
         */
        public final static int MIDDLE = -1;
    }

    /**
     * These values are the integers read from the triangleDirection attribute.
     */
    public static class Direction {

        public final static int LEFT = 0;
        public final static int TOP = 1;
        public final static int RIGHT = 2;
        public final static int BOTTOM = 3;

    }

}
