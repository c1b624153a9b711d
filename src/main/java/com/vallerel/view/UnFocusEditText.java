/*
 * An EditText that starts out unable to take focus, so it is not focused when the screen is first
 * shown. It regains focusability later, through a posted task, so the user can still tap into it.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class UnFocusEditText extends AppCompatEditText {
    public UnFocusEditText(Context context) {
        this(context, null);
    }

    public UnFocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
        // View.post runs this after construction, once the view's handler processes it, and only
        // then restores focusability.
        post(new Runnable() {
            @Override
            public void run() {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


}
