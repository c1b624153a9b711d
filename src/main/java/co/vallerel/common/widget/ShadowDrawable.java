/*
 * Draws a card-like background by painting the same rounded rectangle twice: first with a paint
 * carrying a shadow layer, then with a plain paint in the background colour on top. onBoundsChange
 * derives the rectangle from the bounds and draw uses it. Alpha and colour filter are applied to
 * both paints.
 */
package co.vallerel.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded rectangle in a background colour with a blurred shadow around it, moved by an offset.
 * The shadow needs room: the rectangle is inset by the shadow radius on every side.
 */
public class ShadowDrawable extends Drawable {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private RectF mRect;

    public ShadowDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mRadius = radius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mShadowPaint.setColor(bgColor);
        // The shadow paint also fills with bgColor, so the shape casting the shadow matches the
        // card drawn on top of it.
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mBgPaint.setColor(bgColor);
    }

    /**
     * Sets the shadow drawable as the view's background; software layer, as the shadow layer needs.
     */
    public static void setShadowDrawable(View view, int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(bgColor, radius, shadowColor, shadowRadius, offsetX, offsetY);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle is shifted against the offset so the moved shadow stays inside the bounds.
        // For example, bounds 0,0,200,100 with shadow radius 10 and offset (0, 4) give
        // 10,6,190,86, and the shadow's blur then reaches 86 + 4 + 10 = 100.
        mRect = new RectF(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // There is no rectangle until bounds are set.
        if (mRect == null) {
            return;
        }
        canvas.drawRoundRect(mRect, mRadius, mRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the shadow blur are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
