// Stand-in for the dm7 barcode scanner (me.dm7.barcodescanner): darkens the preview outside a
// centred scan frame and draws the frame's corners and a laser line across it.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {

    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLaserPaint = new Paint();
    private Rect mFramingRect;
    private boolean mSquareViewFinder;
    private int mBorderLineLength;

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4 * density);
        mLaserPaint.setColor(0xFFFF0000);
        mBorderLineLength = (int) (24 * density);
    }

    @Override
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setBorderCornerRadius(int radius) {
        mBorderPaint.setPathEffect(new android.graphics.CornerPathEffect(radius));
        invalidate();
    }

    @Override
    public void setSquareViewFinder(boolean square) {
        mSquareViewFinder = square;
        setupViewFinder();
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    private synchronized void updateFramingRect() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            mFramingRect = null;
            return;
        }
        int frameWidth;
        int frameHeight;
        if (mSquareViewFinder || width < height) {
            frameWidth = frameHeight = (int) (Math.min(width, height) * 0.625f);
        } else {
            frameHeight = (int) (height * 0.625f);
            frameWidth = (int) (frameHeight * 1.4f);
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFramingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mMaskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mMaskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mMaskPaint);

        int l = mBorderLineLength;
        canvas.drawLine(frame.left, frame.top, frame.left + l, frame.top, mBorderPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + l, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - l, frame.top, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + l, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + l, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - l, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - l, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - l, mBorderPaint);

        int middle = frame.height() / 2 + frame.top;
        // The laser line is drawn once, at full opacity, and nothing schedules another draw. The
        // dm7 view instead cycles the laser's alpha and invalidates itself after a short delay, so
        // its line pulses.
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, mLaserPaint);
    }
}
