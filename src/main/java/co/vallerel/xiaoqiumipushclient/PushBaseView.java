/*
 * Abstract base for page views that host an Activity and offer shared helpers. Subclasses supply
 * getView() and may assign the protected loading and empty-state views; every show/hide helper
 * skips any of them left null. showToast uses the Activity's own toast when it is a BaseActivity.
 * Otherwise it adds a toast layout to the window's decor view and removes it 1500 ms later. Two
 * static helpers make the status bar transparent, and one also picks a light or dark icon color.
 */
package co.vallerel.xiaoqiumipushclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.StyleNumbers;

import com.vallerel.activity.BaseActivity;

public abstract class PushBaseView extends View {
    protected Activity mContext;

    protected View rootView;

    public PushBaseView(Activity mContext) {
        super(mContext);
        this.mContext = mContext;

        // The decor view is kept so showToast can overlay the window without needing an attached
        // parent.
        decorView = (ViewGroup) mContext.getWindow().getDecorView();

        // This hook runs inside the base constructor, before any subclass field initializers. An
        // override cannot rely on its own class's fields yet, but style and decorView are already
        // set.
        setFixAtionSize();

    }

    public abstract View getView();

    public String minTime;

    protected String millinsecond;
    public int sectionType;
    protected View uiLoadError;
    protected TextView tvReload;
    protected View uiNoNet;
    protected View uiNullData;

    public int currentCustom = 0;

    public void initDatas(int currentTab, String keyword) {
    }

    public void initDatas() {
    }

    public void initDatas(boolean isHead) {
    }

    public void initDatas(boolean isHead, String searchName) {
    }

    protected String maxTime = "";

    public void onDestroy() {
    }

    /**
     * Load-type constants: 0 for a full refresh, 1 for a refresh, 2 for load more.
     */
    public static final int AllRefresh = 0;
    public static final int Refresh = 1;
    public static final int LoadMore = 2;

    public void forResult(int requestCode, int resultCode, Intent data) {
    }

    protected View llLoading;
    protected View rlNoInternet;
    protected View rlNullData;
    protected ImageView ivNull;
    protected TextView tvNull;
    protected View rlSearchNull;


    public boolean hasLoad = false;
    public boolean isLoading = false;
    private final ViewGroup decorView;

    public void showToast(String toastStr) {
        if (mContext instanceof BaseActivity)
            ((BaseActivity) mContext).showToast(toastStr);
        else {
            try {
                // Drawing on a finishing or destroyed Activity is skipped. Any exception while
                // inflating or adding the view is swallowed, so a toast may silently not appear.
                if (this.decorView != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    final View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_lrtoast_push, null);
                    TextView tvToat = inflate.findViewById(R.id.lr_toast);
                    tvToat.setText(toastStr);
                    this.decorView.addView(inflate);
                    // new Handler() binds to the calling thread's looper, so showToast must be
                    // called from a thread that has one, normally the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Activity may finish within the 1500 ms delay, so its state is
                            // checked again before removing the view.
                            if (PushBaseView.this.decorView != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                                PushBaseView.this.decorView.removeView(inflate);
                            }
                        }
                    }, 1500);
                }
            } catch (Exception e) {
            }
        }
    }

    protected void setFixAtionSize() {
    }

    public void showLoading() {
        // The loading view appears only before the first load has finished, so later refreshes do
        // not cover content already shown.
        if (llLoading != null && !hasLoad) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
        }
    }

    public int currentLoad = 0;

    /**
     * Hides the loading and empty-result views; the no-network and load-error views are left as
     * they are.
     */
    public void closeRefresh() {
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
        }
        if (rlNullData != null) {
            rlNullData.setVisibility(View.GONE);
        }
        if (uiNullData != null) {
            uiNullData.setVisibility(View.GONE);
        }
        if (rlSearchNull != null) {
            rlSearchNull.setVisibility(View.GONE);
        }
    }

    protected StyleNumbers style = StyleNumbers.getInstance();

    /**
     * 设置顶部状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, boolean isWhite) {
        try {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status is cleared and system-bar drawing is enabled; setStatusBarColor
            // only has an effect with these flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //改变字体颜色
            View decor = window.getDecorView();
            // Reads the flags back after setting the fullscreen layout flags, so the icon-color
            // change keeps them.
            int ui = decor.getSystemUiVisibility();
            if (isWhite) {
                // isWhite true clears LIGHT_STATUS_BAR so the status icons draw light for dark
                // backgrounds; false sets it for dark icons.
                ui = ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        } catch (Exception e) {
        }
    }

    /**
     * 沉浸式状态栏
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /*透明通知栏*/
        window.setStatusBarColor(Color.TRANSPARENT);
        // Lets content draw under the transparent status bar while leaving the icon color as it
        // was.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
