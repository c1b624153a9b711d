/*
 * Draws the letters in equal-height rows and highlights mChoose with a filled circle behind a
 * recoloured letter. onTouchEvent maps the finger's y to a row, stores it in mChoose and reports
 * the letter with its row middle offset by getTop(). On lift or cancel it clears the choice and
 * reports the last letter with isTouched false. setLetters copies the list and resets the choice.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index: the letters share the view's height equally; touching or sliding over one
 * highlights it and reports it with the y of its middle in the parent's coordinates.
 */
public class SlideBar extends View {

    /**
     * Copying into this list means later changes to the caller's list do not affect the bar.
     */
    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDefaultColor = Color.GRAY;
    private int mChooseColor = Color.WHITE;
    private int mChooseBackgroundColor = Color.TRANSPARENT;
    /**
     * -1 means no letter is chosen.
     */
    private int mChoose = -1;
    private OnTouchLetterChangeListenner mListener;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes drawText's x the middle of the view.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        // Reset because an old index may not exist in the new list.
        mChoose = -1;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        mDefaultColor = defaultColor;
        invalidate();
    }

    public void setChooseColor(int chooseColor) {
        mChooseColor = chooseColor;
        invalidate();
    }

    public void setChooseBacegroundColor(int chooseBackgroundColor) {
        mChooseBackgroundColor = chooseBackgroundColor;
        invalidate();
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        mListener = listener;
    }

    private float cellHeight() {
        // An empty list gives 0, avoiding division by zero. A height of 520 with 26 letters gives
        // 20 px rows.
        return mLetters.isEmpty() ? 0 : (float) getHeight() / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        // The text is 70% of the smaller of row height and width, so a 20 px row and 40 px width
        // give 14 px.
        mPaint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.7f));
        for (int i = 0; i < mLetters.size(); i++) {
            float top = i * cell;
            if (i == mChoose) {
                mPaint.setColor(mChooseBackgroundColor);
                // The circle radius is half of min(row, width), which is 10 px for a 20 px row.
                canvas.drawCircle(getWidth() / 2f, top + cell / 2, Math.min(cell, getWidth()) / 2f, mPaint);
                mPaint.setColor(mChooseColor);
            } else {
                mPaint.setColor(mDefaultColor);
            }
            // Subtracting the mean of ascent (negative) and descent centres the glyph. For
            // example, ascent -13 and descent 3 move the baseline 5 px below the row middle.
            float baseline = top + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed.
        if (mLetters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = cellHeight();
                // With 20 px rows, y 45 gives index 2. A y above the view gives a negative index
                // and one below gives an index past the end; both are clamped.
                int index = (int) (event.getY() / cell);
                index = Math.max(0, Math.min(mLetters.size() - 1, index));
                // ACTION_DOWN always redraws, even on the same row.
                if (index != mChoose || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mChoose = index;
                    invalidate();
                }
                if (mListener != null) {
                    // The listener fires on every move, even within one row. With top 100, index 2
                    // and row 20, offsetY is 150.
                    mListener.onTouchLetterChange(true, mLetters.get(index), getTop() + index * cell + cell / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting reports the last chosen letter, or "" if none was chosen.
                String letter = mChoose >= 0 ? mLetters.get(mChoose) : "";
                mChoose = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchLetterChange(false, letter, 0);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without change.
                return true;
        }
    }

    public interface OnTouchLetterChangeListenner {
        /**
         * @param isTouched false when the finger is lifted
         * @param letter    the touched letter
         * @param offsetY   middle of the letter, in the parent's coordinates
         */
        void onTouchLetterChange(boolean isTouched, String letter, float offsetY);
    }
}
