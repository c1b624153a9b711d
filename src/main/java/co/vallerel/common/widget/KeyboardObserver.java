/*
 * Reports soft keyboard height changes for an Activity or Dialog window. One global layout
 * listener is built per instance; on each layout pass it asks ScreenUtil for the window's keyboard
 * offset and calls the subscriber only when that offset differs from the last one. subscribe and
 * unsubscribe attach and detach that same listener instance on a view's tree.
 */
package co.vallerel.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;

public class KeyboardObserver {


    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private OnShowHideListener onKeyboardShowHide;
    private int heightDiff;

    public KeyboardObserver(Activity activity) {
        init(activity.getWindow());
    }

    public KeyboardObserver(Dialog dialog) {
        init(dialog.getWindow());
    }

    private void init(final Window window) {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDifference = ScreenUtil.computeKeyboardShownOffset(window);
                    LogUtils.e("EDITOR", "heightDiff=" + heightDiff + ", heightDifference=" + heightDifference);
                    // Example: 0 then 820 reports (820, true); a later 0 reports (0, false);
                    // repeated 820s report nothing.
                    if (heightDifference != heightDiff) {
                        heightDiff = heightDifference;
                        if (onKeyboardShowHide != null) {
                            onKeyboardShowHide.onShowHide(heightDiff, heightDiff > 0);
                        }
                    }
                }
            };

    }

    public void subscribe(View view, OnShowHideListener onShowHideListener){
        // Replaces any listener given by an earlier subscribe.
        this.onKeyboardShowHide = onShowHideListener;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this.mGlobalLayoutListener);
    }

    public void unsubscribe(View view){
        onKeyboardShowHide = null;
        // Resetting to 0 means the next subscribe reports the first non-zero offset again.
        heightDiff = 0;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(this.mGlobalLayoutListener);
    }


    public interface OnShowHideListener{

        /**
         * 软键盘 显示、隐藏 监听。
         * @param heightDiff 软键盘高度
         * @param showing 软键盘是否显示
         */
        void onShowHide(int heightDiff, boolean showing);
    }
}
