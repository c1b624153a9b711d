// Stand-in for Material Components (com.google.android.material): SwitchMaterial, a switch.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Adds no Material theme colors to SwitchCompat, unlike the library.
 */
public class SwitchMaterial extends SwitchCompat {
    public SwitchMaterial(Context context) {
        super(context);
    }

    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
