/*
 * A FrameLayout with its own checked flag, exposed as the platform state_checked drawable state so
 * that selector backgrounds or foregrounds on it can react to it. When inflated, the flag comes
 * from the checked XML attribute and defaults to false. setChecked changes the flag and asks the
 * view to rebuild its drawable state.
 */
package com.vallerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vallerel.commonmodle.R;

public class CheckableFrameLayout extends FrameLayout {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;

    public CheckableFrameLayout(Context context) {
        super(context);
        this.checked = false;
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the checked attribute, defaulting to false, and recycles the TypedArray right
        // after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableFrameLayout);
        this.checked = a.getBoolean(R.styleable.CheckableFrameLayout_checked, false);
        a.recycle();

    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableFrameLayout);
        this.checked = a.getBoolean(R.styleable.CheckableFrameLayout_checked, false);
        a.recycle();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append state_checked
        // without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // refreshDrawableState makes the view call onCreateDrawableState again, which is how the
        // new flag reaches the drawables.
        this.checked = checked;
        refreshDrawableState();
    }
}
