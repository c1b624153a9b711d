/*
 * Base activity that draws content under a transparent status bar, logs each lifecycle step under
 * the subclass's simple name, and keeps the shared login token, user id and H5 API version in the
 * saved-state bundle so they can be restored after recreation. It turns a short down/up touch pair
 * into an onActivityClicked callback. It switches a set of placeholder views that subclasses
 * assign (loading, no data, no network, no search result, no login); each show method first hides
 * the others. It also owns one lazily created CenterLoadingDialog, which it shows on the main
 * thread and dismisses in onDestroy.
 */
package com.vallerel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.StyleDimens;

import com.hjq.toast.ToastUtils;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.XqmView;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements XqmView, StyleDimens {

    private static final long TOAST_TIME = 1500; //Toast显示时间
    protected String TAG = "ValleRel";
    public StyleNumbers styleNumbers = StyleNumbers.getInstance();
    // Subclasses read the same instance as style.
    public StyleNumbers style = styleNumbers;
    /**
     * Created in onCreate, so it is null until then.
     */
    public SharePreUtil mShareUtil;
    /**
     * The no-argument Handler binds to the looper of the thread that runs onCreate, which is the
     * main thread. showLoadingDialog posts to it when called from another thread.
     */
    public Handler myHandler;
    /**
     * Set to this in onCreate; getContext and loadDrawable read it, so both see null before
     * onCreate.
     */
    protected BaseActivity mContext;

    //loading框
    protected CenterLoadingDialog mLoadingDialog;
    /**
     * These placeholder views stay null unless a subclass assigns them; every show and hide method
     * skips a null view.
     */
    protected View vLoading;

    //无登录
    protected View vNoLogin;
    //无数据
    protected View vNoData;
    //无网络
    protected View vNoInternet;
    //无搜索内容
    protected View vNoSearchResult;
    ViewGroup decorView;
    /**
     * When true, showToast drops every message.
     */
    protected boolean hideAll = false;
    /**
     * The last ACTION_DOWN position, compared on ACTION_UP to decide whether the gesture was a
     * click.
     */
    private float mTouchX = 0;
    private float mTouchY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.I("" + this.getClass().getSimpleName(), "onCreate()===");
        mContext = this;
        myHandler = new Handler();
        decorView = (ViewGroup) getWindow().getDecorView();
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is clear, hence this add/clear pair before the colour call.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏透明
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar. The
        // LIGHT_STATUS_BAR bit set here is dropped again by the setStatusBarColor call below,
        // which resets the flags and then, with mode true, leaves white icons.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mShareUtil = new SharePreUtil(this);
        //状态栏字体为白色
        setStatusBarColor(this, 0x00000000, true);
        //取消屏幕适配
        AutoSizeCompat.cancelAdapt(getResources());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.I("" + this.getClass().getSimpleName(), "onStart()===");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.I("" + this.getClass().getSimpleName(), "onResume()===");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.I("" + this.getClass().getSimpleName(), "onPause()===");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.I("" + this.getClass().getSimpleName(), "onStop()===");
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy because a dialog still showing when its activity is
        // destroyed leaks its window.
        hideLoadingDialog();
        super.onDestroy();
        // The isRegistered check means subclasses that never registered with EventBus are left
        // untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ACTION_DOWN 时记录按下位置
     * ACTION_UP 时若移动未超过触摸阈值，则视为点击并回调 onActivityClicked
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                //判断手指抬起时的移动距离是否在触摸阈值内
                boolean isTouchSlop = Math.abs(ev.getX() - mTouchX) <= ViewConfiguration.get(this).getScaledTouchSlop()
                        && Math.abs(ev.getY() - mTouchY) <= ViewConfiguration.get(this).getScaledTouchSlop();
                //视为一次点击
                if (isTouchSlop) {
                    // Evaluation short-circuits: if either callback returns true, super is never
                    // called and views do not receive this ACTION_UP.
                    return onActivityClicked(ev) || onActivityClicked() || super.dispatchTouchEvent(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i(TAG, "onSaveInstanceState");
        // These are static session values; writing them into the bundle lets
        // onRestoreInstanceState put them back if the process was killed.
        outState.putString("userToken", CommonAppConfig.userToken);
        outState.putString("userId", CommonAppConfig.userId);
        outState.putString("h5version", XqmApi.VERSION_H5_API);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getString returns null for a missing key, so an absent entry overwrites the
        // static value with null.
        CommonAppConfig.userToken = savedInstanceState.getString("userToken");
        CommonAppConfig.userId = savedInstanceState.getString("userId");
        XqmApi.VERSION_H5_API = savedInstanceState.getString("h5version");
        // Called only after VERSION_H5_API is restored, so the reload sees the restored version.
        XqmApi.reload();
        // Only when the push socket is not alive is it re-initialised with the application
        // context, and then sendLivePushKickOut is called with the restored user id.
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().init(CommonAppConfig.appContext, null);
            PushUtils.I().sendLivePushKickOut(CommonAppConfig.userId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity      activity
     * @param statusBarMode 未使用，状态栏始终透明
     * @param mode          状态模式：true 白色字体; false 黑色字体
     */
    public static void setStatusBarColor(Activity activity, int statusBarMode, boolean mode) {
        // statusBarMode is ignored, and any exception is swallowed silently.
        try {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This replaces the whole visibility value, discarding any earlier flag such as
            // LIGHT_STATUS_BAR. The mode branch then decides the icon colour: true clears the
            // light flag (white icons) and false sets it (dark icons).
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (mode) {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        } catch (Exception e) {
        }
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        //清除透明布局
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Resetting the flags to only these two also clears LIGHT_STATUS_BAR, so status icons end
        // up light.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    //显示提示信息
    @Override
    public void showToast(String msg) {
        if (this.hideAll) {
            return;
        }
        ToastUtils.show(msg);
    }

    /**
     * 屏幕常亮
     */
    public void keepScreenLongLight(boolean isOpenLight) {
        Window window = getWindow();
        if (isOpenLight) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view throws inside the try and only prints a stack trace.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏当前焦点的键盘
     */
    public void showOrHideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null and the resulting exception is
            // caught. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUILoading() {
        // Every placeholder is hidden first so only the loading view remains visible.
        hideAllUINullView();
        if (vLoading != null) {
            vLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideUILoading() {
        if (vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }
    }

    public void showUINoData() {
        hideAllUINullView();
        if (vNoData != null) {
            vNoData.setVisibility(View.VISIBLE);
        }
    }

    public void hideUINoData() {
        if (vNoData != null) {
            vNoData.setVisibility(View.GONE);
        }
    }

    public void showUINoInternet() {
        hideAllUINullView();
        if (vNoInternet != null) {
            vNoInternet.setVisibility(View.VISIBLE);
        }
    }

    public void hideUINoInternet() {
        if (vNoInternet != null) {
            vNoInternet.setVisibility(View.GONE);
        }
    }

    public void showUINoSearchResult() {
        hideAllUINullView();
        if (vNoSearchResult != null) {
            vNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    public void hideUINoSearchResult() {
        if (vNoSearchResult != null) {
            vNoSearchResult.setVisibility(View.GONE);
        }
    }

    public void showUINoLogin() {
        hideAllUINullView();
        if (vNoLogin != null) {
            vNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void hideUINoLogin() {
        if (vNoLogin != null) {
            vNoLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Used by every show method to clear whichever placeholder was showing.
     */
    public void hideAllUINullView() {
        hideUILoading();
        hideUINoData();
        hideUINoInternet();
        hideUINoSearchResult();
        hideUINoLogin();
    }

    protected Drawable loadDrawable(int res) {
        return loadDrawable(res, 0, 0);
    }

    /**
     * Bounds are set only when both sizes are positive. The one-argument overload passes 0, 0 and
     * leaves bounds unset. Because this reads mContext, call it after onCreate.
     */
    protected Drawable loadDrawable(int res, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(mContext, res);
        if (drawable != null && width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * 显示loadingDialog
     */
    protected void showLoadingDialog() {
        showLoadingDialog(null, null);
    }

    /**
     * @param onCancelListener loadding 消失监听
     */
    protected void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(null, onCancelListener);
    }

    /**
     * @param msg 显示loadingDialog的提示内容
     */
    @Override
    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, null);
    }

    /**
     * @param msg               显示loadingDialog的提示内容
     * @param onCancelListener  loadding 消失监听
     */
    protected void showLoadingDialog(final String msg, final DialogInterface.OnCancelListener onCancelListener) {
        // On the main thread the dialog is shown at once; from any other thread the same work is
        // posted to myHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShowLoading(msg);
            // mLoadingDialog is guaranteed non-null here because doShowLoading creates it.
            mLoadingDialog.setOnCancelListener(onCancelListener);
            return;
        }
        // onCancelListener is attached to the dialog on both paths.
        myHandler.post(() -> {
            doShowLoading(msg);
            mLoadingDialog.setOnCancelListener(onCancelListener);
        });
    }


    private void doShowLoading(String msg) {
        // Created once per activity and reused. Touching outside it does not cancel it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CenterLoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // A dialog already showing is dismissed and shown again, so a second call with a new msg
        // replaces the old text.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (msg == null) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show(msg);
        }
    }

    /**
     * 去掉 OnCancelListener
     */
    protected void removeLoadingOnCancelListener() {
        if (mLoadingDialog != null) {
            mLoadingDialog.setOnCancelListener(null);
        }
    }

    /**
     * 隐藏loadingDialog
     */
    @Override
    public void hideLoadingDialog() {
        // Safe to call before any dialog exists or when none is showing, as onDestroy does.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BaseActivity getContext() {
        return mContext;
    }

    public boolean isHideAll() {
        return hideAll;
    }

    public void setHideAll(boolean hideAll) {
        this.hideAll = hideAll;
    }

    /**
     * 手指抬起且移动未超过触摸阈值时回调
     * 返回 true 表示事件已消耗，不再继续分发
     */
    protected boolean onActivityClicked() {
        // Returning false lets dispatchTouchEvent go on to the MotionEvent overload's sibling and
        // then normal dispatch; override and return true to consume the ACTION_UP.
        return false;
    }

    /**
     * Checked before the no-argument version; returning true here skips both the other callback
     * and view dispatch.
     */
    protected boolean onActivityClicked(MotionEvent ev) {
        return false;
    }
}
