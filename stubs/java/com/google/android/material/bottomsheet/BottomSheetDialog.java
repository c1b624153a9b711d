// Stand-in for Material Components (com.google.android.material): BottomSheetDialog, a dialog shown
// full width at the bottom of the screen; it is a LifecycleOwner like the library's dialogs.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.ComponentDialog;

public class BottomSheetDialog extends ComponentDialog {

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library, this sheet cannot be dragged or swiped away.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
