/*
 * A button that only forwards the three standard AppCompatButton constructors and adds no
 * behaviour of its own, so it behaves exactly like AppCompatButton.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OptimizeColorButton extends AppCompatButton {


    public OptimizeColorButton(Context context) {
        super(context);
    }

    public OptimizeColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
