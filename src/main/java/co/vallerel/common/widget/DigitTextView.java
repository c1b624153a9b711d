/*
 * Draws a string one character at a time, each centered in its own slot that is at least
 * mBlockWidth pixels wide, or wider when the glyph is. onMeasure wraps to the summed slot widths
 * and the font height only when the parent gives AT_MOST; otherwise the parent's size is used.
 * onDraw and computeWidth walk the slots the same way, so the measured width matches what is
 * drawn.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class DigitTextView extends View {

    private String mText;
    private Paint mPaint;
    /**
     * Both values are in pixels: the minimum slot width and the paint's text size.
     */
    private final float mBlockWidth = 28;
    private final float mTextSize = 28;

    public DigitTextView(Context context) {
        this(context, null);
    }

    public DigitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
        // The three-argument and four-argument paths both set a sample text, so mText is not
        // null when onDraw runs.
        mText = "3489";
    }

    public DigitTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context);
        mText = "3489";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = measureWidth(widthMeasureSpec);
        final int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int drawTextBaseLinePosition = getDrawTextBaseLinePosition();
        int originX = 0;
        // The size set here matches the one set in initAttr, so measurements taken before the
        // first draw use the same size.
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Example: a glyph 16 px wide gets a 28 px slot and is drawn at its center, originX + 14;
        // a 34 px glyph gets a 34 px slot.
        for (int i = 0; i < mText.length(); i++) {
            float computeWidth = Math.max(mBlockWidth, computeTextWidth(String.valueOf(mText.charAt(i))));
            canvas.drawText(String.valueOf(mText.charAt(i)), originX + computeWidth / 2, drawTextBaseLinePosition, mPaint);
            originX += computeWidth;
        }
    }

    private void initAttr(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
    }

    /**
     * width = textWidth + paddingHorizontal
     */
    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST returns the content size even if it exceeds the spec's limit; EXACTLY and
        // UNSPECIFIED both return the spec size.
        if (mode == MeasureSpec.AT_MOST) {
            result = computeWidth();
        } else {
            //非 AT_MOST 模式下测量值为设置值
            result = size;
        }
        return result;
    }

    /**
     * height = textHeight + paddingVertical
     */
    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            result = computeHeight();
        } else {
            //非 AT_MOST 模式下测量值为设置值
            result = size;
        }
        return result;
    }

    private int computeWidth() {
        // Sums the slots the same way onDraw lays them out.
        float slots = 0;
        for (int i = 0; i < mText.length(); i++) {
            slots += Math.max(mBlockWidth, computeTextWidth(String.valueOf(mText.charAt(i))));
        }
        // Example: four digits each narrower than 28 px give 4 × 28 = 112, plus left and right
        // padding.
        return this.getPaddingLeft() + this.getPaddingRight() + (int) Math.ceil(slots);
    }

    private int computeHeight() {
        return this.getPaddingTop() + this.getPaddingBottom() + computeTextHeight();
    }

    private int computeTextHeight() {
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // ascent is negative, so the difference is the full ascent-to-descent height. Example:
        // ascent -26 and descent 7 give 33.
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    private int computeTextWidth(String text) {
        int width = 0;
        if (!TextUtils.isEmpty(text)) {
            // The float width from measureText is truncated, and an empty string gives 0, so the
            // slot minimum takes over.
            width = (int) mPaint.measureText(text);
        }
        return width;
    }

    /**
     * Adds integer halves of the view height and the text height. Example: height 60 and text
     * height 33 give 30 + 16 = 46 as the baseline y.
     */
    private int getDrawTextBaseLinePosition() {
        // 居中
        return this.getHeight() / 2 + computeTextHeight() / 2;
    }
}
