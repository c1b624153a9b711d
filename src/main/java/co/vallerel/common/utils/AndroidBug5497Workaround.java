/*
 * Keeps a full-screen activity's content above the soft keyboard. On each global layout pass it
 * compares the window's visible bottom with the last one seen. When that changes, it sets the
 * first child of the content frame either to the visible height or back to the full root height.
 * The instance stays alive only through the listener it registers.
 */
package co.vallerel.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android issue 5497: in a full-screen activity adjustResize has no effect, so the soft keyboard
 * covers the focused field. This resizes the content view to the visible part of the window.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    /**
     * Call this after setContentView, because the constructor reads the first child of the content
     * frame.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The quarter-of-root threshold tells a keyboard apart from small changes. For
            // example, root 2000 and visible bottom 1200 give a difference of 800, which is more
            // than 500, so the height becomes 1200. A bottom of 1900 gives only 100, so the height
            // stays 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // the keyboard is probably shown
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
