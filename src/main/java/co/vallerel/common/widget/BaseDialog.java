/*
 * Abstract Dialog that inflates the layout named by getLayoutResource in onCreate, sets it as
 * content and then calls the initView hook for subclasses. Width and height start as WRAP_CONTENT
 * and gravity as CENTER, and setWindowParams copies them into the window attributes only when a
 * subclass calls it. Static and instance helpers set status bar and system UI flags on a dialog's
 * window. Each constructor builds a SharePreUtil from its context.
 */
package co.vallerel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.SharePreUtil;

/**
 * Description：携带自定义 View 的 Dialog 封装抽象类
 *
 */
public abstract class BaseDialog extends Dialog implements StyleDimens {

    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private Drawable mBackground;
    /**
     * Shared instance from StyleNumbers.getSingleton(), read by subclasses for sizes, also under the
     * name style.
     */
    protected StyleNumbers styleNumbers = StyleNumbers.getSingleton();
    protected StyleNumbers style = styleNumbers;
    /**
     * Built from the context in each of the three constructors, so subclasses can use it from
     * initView onward.
     */
    protected SharePreUtil mPrefUtil;
    protected View contentView;

    public BaseDialog(Context context) {
        super(context);
        mPrefUtil = new SharePreUtil(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mPrefUtil = new SharePreUtil(context);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        mPrefUtil = new SharePreUtil(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and passes dark as true, which clears the
        // light-status-bar flag inside setStatusBarColor.
        BaseDialog.setStatusBarColor(this, 0, true);


        // Width and height default to WRAP_CONTENT; values from setWidth/setHeight are kept.
        // contentView is null until onCreate runs; initView() may rely on it because it is called
        // after setContentView.
        contentView = View.inflate(getContext(), getLayoutResource(), null);
        // The view was inflated with no parent, so the root element's XML layout size is not
        // applied; the dialog's size comes from the window attributes instead.
        setContentView(this.contentView);
        initView();
    }

    /**
     * Layout resource inflated once in onCreate; it must be a valid layout id or inflation throws.
     */
    public abstract int getLayoutResource();

    protected void initView() {
    }

    /**
     * Set the size before calling, because the current fields are copied at call time; with no
     * window it does nothing. Example: setWidth(600) then this call gives a 600 px wide window
     * placed by getGravity.
     */
    protected void setWindowParams() {
        WindowManager.LayoutParams params = getWindowParam();
        if (getWindowParam() == null) {
            return;
        }
        params.width = getWidth();
        params.height = getHeight();
        params.gravity = getGravity();
        getWindow().setAttributes(params);
    }

    public WindowManager.LayoutParams getWindowParam() {
        if (getWindow() == null) {
            return null;
        }
        return getWindow().getAttributes();
    }


    /**
     * Lets the given view lay out behind the status and navigation bars and hides navigation; with
     * IMMERSIVE_STICKY a swipe shows the bars only briefly.
     */
    protected void statusImmersive(View rootView) {
        rootView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Any exception, including a null window from dialog.getWindow(), is swallowed, so a caller
     * such as onCreate carries on.
     */
    public static void setStatusBarColor(Dialog dialog, int statusColor, boolean dark) {
        try {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            View decor = window.getDecorView();
            // Reads back the flags just set on the decor view, so the light-status-bar bit is
            // toggled on top of them rather than on an earlier value.
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        } catch (Exception e) {
        }
    }

    /**
     * Same window setup as setStatusBarColor but with no light-status-bar step and no exception
     * catching, so a dialog without a window throws here.
     */
    public static void transparencyBar(Dialog dialog) {
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Unlike statusImmersive, also adds FULLSCREEN to hide the status bar, and applies the flags
     * to this dialog's own decor view, replacing any flags set there before.
     */
    protected void hideBottomUIMenu() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }


    public Drawable getBackground() {
        return mBackground;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
