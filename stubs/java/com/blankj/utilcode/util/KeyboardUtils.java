// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): hides the soft keyboard and reports
// its height as the window's visible frame changes.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public final class KeyboardUtils {

    private static final int TAG_ON_GLOBAL_LAYOUT_LISTENER = -8;

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    public static void hideSoftInput(Window window) {
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Calls the listener with the keyboard height (0 when hidden) whenever it changes. */
    public static void registerSoftInputChangedListener(Window window, OnSoftInputChangedListener listener) {
        FrameLayout content = window.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int[] last = {softInputHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = softInputHeight(window);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        content.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        FrameLayout content = window.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        Object tag = content.getTag(TAG_ON_GLOBAL_LAYOUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            content.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, null);
        }
    }

    private static int softInputHeight(Window window) {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Every hidden pixel counts as keyboard here, so a bottom navigation bar can show as a
        // nonzero height. AndroidUtilCode treats a gap no larger than the status and navigation
        // bars as no keyboard.
        int hidden = decor.getBottom() - visible.bottom;
        return Math.max(0, hidden);
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
