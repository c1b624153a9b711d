/*
 * ImageView that clips its drawing to a rectangle with separately rounded corners. Corner radii
 * are read from XML attributes when the view is built. onLayout caches the view's size. onDraw
 * then uses the radii and that size to build the clip path before the image is drawn.
 */
package com.tencent.cloud.huiyansdkocr.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.cloud.huiyansdkocr.R;

public class RadiuImageView extends ImageView {

    /**
     * Both the fallback for absent attributes and the marker for corners to replace with the
     * shared radius.
     */
    private int defaultRadius = 0; // 默认值
    private int radius; // 四个角的默认角度
    private int leftTopRadius; // 左上角角度
    private int rightTopRadius; // 右上角角度
    private int rightBottomRadius; // 右下角角度
    private int leftBottomRadius; // 左下角角度
    private float viewWidth; // Imageview的宽度
    private float viewHeight; // Imageview的高度

    public RadiuImageView(Context context) {
        this(context, null);
        loadAttributes(context, null);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // 获得属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WbCloudRoundCornerImageView);
        radius = typedArray
                .getDimensionPixelOffset(R.styleable.WbCloudRoundCornerImageView_wbcloud_ocr_radius, defaultRadius);
        leftTopRadius = typedArray
                .getDimensionPixelOffset(R.styleable.WbCloudRoundCornerImageView_wbcloud_ocr_left_top_radius, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(
                R.styleable.WbCloudRoundCornerImageView_wbcloud_ocr_right_top_radius, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.WbCloudRoundCornerImageView_wbcloud_ocr_right_bottom_radius, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.WbCloudRoundCornerImageView_wbcloud_ocr_left_bottom_radius, defaultRadius);
        // A corner that is unset or set to zero takes the shared radius, so with radius 8 one
        // corner cannot be made square by giving it 0.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        // The reads above must come before this call, since the array is returned to the system
        // here.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Space the rounded corners need. Radii left-top 10, right-top 20, right-bottom 30,
        // left-bottom 5 need width 10+30=40 and height 20+30=50.
        int needWidthCount = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius,
                rightBottomRadius);
        int needHeightCount = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius,
                rightBottomRadius);
        // If the view is too small, or not yet laid out, the image is drawn without clipping.
        // Width may equal its need, but height must exceed it.
        if (viewWidth >= needWidthCount && viewHeight > needHeightCount) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(viewWidth - rightTopRadius, 0);
            // Each corner is a quadratic curve with its control point at the rectangle corner,
            // which approximates a circular arc without matching it.
            path.quadTo(viewWidth, 0, viewWidth, rightTopRadius);
            path.lineTo(viewWidth, viewHeight - rightBottomRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - rightBottomRadius, viewHeight);
            path.lineTo(leftBottomRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // Clipping before super.onDraw restricts the image drawing to the rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw needs the laid-out size to place the corners.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
