/*
 * A CheckedTextView that draws a circular progress arc in its foreground, starting at 12 o'clock
 * and sweeping clockwise over the share progress/max of a full circle. Colour, stroke width, max
 * and progress start from styled attributes (red, 8 px, 100, 0) and can be changed through the
 * setters, each of which redraws the view.
 */
package com.vallerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.vallerel.commonmodle.R;

public class ProgressCheckTextView extends AppCompatCheckedTextView {

    private int fillColor;
    private int progressWidth;
    private float max, progress;
    private final RectF rect = new RectF();
    private final Paint mPaint;

    public ProgressCheckTextView(Context context) {
        this(context, null);
    }

    public ProgressCheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read through the theme with defStyleAttr, so a theme style can supply defaults.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressCheckedTextView, defStyleAttr, 0);
        fillColor = typedArray.getColor(R.styleable.ProgressCheckedTextView_pct_progressColor, Color.RED);
        progressWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressCheckedTextView_pct_progressSize, 8);
        max = typedArray.getFloat(R.styleable.ProgressCheckedTextView_pct_max, 100F);
        progress = typedArray.getFloat(R.styleable.ProgressCheckedTextView_pct_progress, 0F);

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(fillColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Values under 1 draw nothing, so a progress of 0.5 out of 1 shows no arc.
        if (max < 1 || progress < 1) {
            return;
        }

        rect.set(0, 0, getWidth(), getHeight());
        // The circle fits the shorter side and is centred in the view.
        float radius = Math.min(rect.width(), rect.height()) / 2;

        // Inset by half the stroke so the stroke stays inside the view. Example: a 100×80 view
        // with an 8 px stroke gives radius 40 and a rect from (14,4) to (86,76).
        int halfWidth = progressWidth / 2;
        rect.set(rect.centerX() - radius + halfWidth,
                rect.centerY() - radius + halfWidth,
                rect.centerX() + radius - halfWidth,
                rect.centerY() + radius - halfWidth);

        // Example: progress 25 of max 100 gives a 90° sweep. Progress above max gives more than
        // 360°, which Canvas draws as a full circle.
        float sweep = progress / max * 360;

        // -90° is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(rect, -90, sweep, false, mPaint);
    }


    public void setProgress(float max, float progress) {
        this.max = max;
        this.progress = progress;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        mPaint.setStrokeWidth(progressWidth);
        invalidate();
    }

    public void setProgressColor(int fillColor) {
        this.fillColor = fillColor;
        mPaint.setColor(fillColor);
        invalidate();
    }

}
