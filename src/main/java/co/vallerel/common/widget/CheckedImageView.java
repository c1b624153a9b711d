/*
 * Image view that keeps its own checked flag and adds state_checked to its drawable state, so a
 * state-list drawable switches images when the flag changes. setChecked and toggle update the
 * flag, refresh the drawable state, redraw and tell an optional listener.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import co.vallerel.common.R;

public class CheckedImageView extends AppCompatImageView {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    // 是否选中
    private boolean checked;
    private OnCheckChangedListener onCheckChangedListener;

    public CheckedImageView(Context context) {
        super(context);
        checked = false;
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckedImageView);
        // Reads the checked attribute from XML, defaulting to false when it is absent.
        checked = a.getBoolean(R.styleable.CheckedImageView_checked, false);
        a.recycle();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state fits when merged into the array.
        int[] newState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(newState, CHECKED_STATE_SET);
        }
        return newState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * 设置状态
     */
    public void setChecked(boolean nextChecked) {
        boolean changed = this.checked != nextChecked;
        this.checked = nextChecked;
        // Only a real change reaches the listener; setting the same value again stays silent but
        // still refreshes the drawable state.
        if (changed && onCheckChangedListener != null) {
            onCheckChangedListener.onCheckChanged(nextChecked);
        }
        // Refreshes the drawable state so the checked appearance follows, then redraws.
        refreshDrawableState();
        postInvalidate();
    }

    /**
     * 切换
     */
    public void toggle() {
        this.checked = !checked;
        refreshDrawableState();
        postInvalidate();
        // Unlike setChecked, the listener hears every toggle, and only after the drawable state
        // has been refreshed.
        if (onCheckChangedListener != null) {
            onCheckChangedListener.onCheckChanged(checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checked);
    }

}
