/*
 * Serves as the base for screen sections that extend View but keep their UI in a separate
 * rootView. It also provides hooks for subclasses to override and shared helpers for toasts, a
 * loading dialog, the status bar and placeholder states. The constructor runs init, which records
 * the Activity, takes its decor view, calls setFixAtionSize, obtains rootView from getView or by
 * inflating getLayoutRes, and then looks up the optional state views. Each show method for those
 * states hides all six first, so at most one is visible. onDestroy ends the lifecycle by dropping
 * the dialog and the Activity reference.
 */
package com.vallerel.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.StyleDimens;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonmodle.R;

public abstract class BaseView extends View implements XqmView, StyleDimens {
    protected View rootView;
    protected Activity mContext;
    protected StyleNumbers style = StyleNumbers.getInstance();
    public boolean hasLoad = false;
    protected CenterLoadingDialog loadingDialog;

    /*****************************************UI切换相关BEGIN******************************************/
    public boolean isLoading = false;//BaseView是否在加载数据
    public int currentLoad = 0;//正常

    //最小时间请求参数
    public String minTime;
    //最大时间请求参数
    public String maxTime = "";

    public String millinsecond;

    //layout——UI
    protected View vNoData;//没数据
    protected View vNoInternet;//无网络
    protected View vLoading;//加载中
    protected View vNoSearchResult;//没搜索到结果
    protected View vNoLogin; //没有登录
    protected View vNoVideo;

    //UI
    protected TextView tvNull;
    protected TextView tvReload;
    protected ImageView ivNull;

    protected LinearLayout uiNoNet;
    protected LinearLayout uiLoadError;
    protected LinearLayout uiNullData;

    /*****************************************UI切换相关END******************************************/
    private ViewGroup decorView;

    public BaseView(Activity context) {
        this(context, null);
    }

    public BaseView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化组件
     */
    private void init(Activity context) {
        mContext = context;
        // Toasts shown outside a BaseActivity are attached to this decor view, so it is fetched
        // once here.
        decorView = (ViewGroup) context.getWindow().getDecorView();
        // This hook runs before rootView exists, so overrides must not touch rootView.
        setFixAtionSize();

        // rootView is still null here, so the base getView returns null and the layout from
        // getLayoutRes is inflated. A subclass may override getView to supply a view, but that
        // override runs during construction, before the subclass's fields are set.
        rootView = getView();

        if (rootView == null) {
            rootView = View.inflate(mContext, getLayoutRes(), null);
        }

        // Must follow rootView creation, because every state-view lookup goes through rootView.
        initUILoadingNull();
    }

    @Override
    public void showToast(String str) {
        // Inside a BaseActivity, the activity's own toast is used. Otherwise a toast layout is
        // overlaid on the decor view and removed after 1500 ms.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showToast(str);
        } else {
            try {
                // No toast is shown for a finishing or destroyed Activity, and any exception while
                // building it is swallowed.
                if (decorView == null || mContext.isFinishing() || mContext.isDestroyed()) {
                    return;
                }
                final View view = LayoutInflater.from(mContext).inflate(R.layout.res_view_lrtoast, null);
                TextView tvContent = view.findViewById(R.id.lr_toast);
                tvContent.setText(str);
                decorView.addView(view);
                // A no-argument Handler binds to the calling thread's looper, so the removal runs
                // on the thread that called showToast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the 1500 ms delay. mContext can
                        // also be nulled by onDestroy, so it is checked first.
                        if (mContext == null || decorView == null || mContext.isFinishing() || mContext.isDestroyed()) {
                            return;
                        }
                        decorView.removeView(view);
                    }
                }, 1500);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        // Delegates to the default finish defined on XqmView.
        XqmView.super.finish();
    }

    /**
     * 子类可重写,修改fixation_size
     */
    protected void setFixAtionSize() {

    }

    /**
     * 布局资源id
     */
    public abstract int getLayoutRes();

    /**
     * This and the other empty hooks down to initData(int, String) do nothing here. Any BaseView
     * accepts the calls, and only subclasses that override them react.
     */
    public void initData() {

    }

    public void initData(boolean isRefresh) {

    }

    public void initData(boolean isRefresh, String userId) {

    }

    public void setRefreshEnabled(boolean enable) {

    }

    public void sxData() {

    }

    public void notifyData() {

    }

    public void notifyPlayer() {

    }

    public void notifyReleaseVideo() {

    }

    public void notifyRecyclerItemChanged(int position, Object payload) {

    }

    public void scrollTop() {

    }

    public void closeRefresh(){

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void clear() {

    }

    public void processLiveMatchAdd(String rid) {

    }

    public void processLiveMatchRemove(String rid) {

    }

    public void processLiveMatchScoreChanged(String rid) {

    }

    public void processLiveMatchScoreChanged() {

    }

    public void saveCurrentScoreTab(boolean home) {

    }

    public String getCurrentSelectKey() {
        // Returns null unless overridden, so callers must handle a missing key.
        return null;
    }

    public void notifyAdapter() {

    }

    public void updateMatchList() {

    }


    public View getView() {
        // Returns the current rootView, which is null during init until the inflated view is
        // assigned.
        return rootView;
    }

    public void initData(int mThisType, String omitId) {

    }

    /*****************************************UI切换相关BEGIN******************************************/

    public void initUILoadingNull() {
        //数据为空

        try {
            // A missing id leaves its field null rather than failing. Each show and hide method
            // checks for null, so a layout may contain any subset of these state views.
            vNoData = rootView.findViewById(R.id.layout_no_data);
        } catch (Exception e) {
            printWarnLog("没有指定空数据布局");
        }

        //404 网络断开

        try {
            vNoInternet = rootView.findViewById(R.id.layout_no_internet);
        } catch (Exception e) {
            printWarnLog("没有指定 无网络（404） 布局");
        }

        //加载布局
        try {
            vLoading = rootView.findViewById(R.id.layout_loading);
        } catch (Exception e) {
            printWarnLog("没有指定 Loading 布局");
        }

        //搜索无结果

        try {
            vNoSearchResult = rootView.findViewById(R.id.layout_no_search_result);
        } catch (Exception e) {
            printWarnLog("没有指定 暂无搜索结果 布局");
        }

        //用户未登录

        try {
            vNoLogin = rootView.findViewById(R.id.layout_not_login);
        } catch (Exception e) {
            printWarnLog("没有指定 用户未登录 布局");
        }

        //没有视频

        try {
            vNoVideo = rootView.findViewById(R.id.layout_on_video);
        } catch (Exception e) {
            printWarnLog("没有指定 没有视频 布局");
        }
    }

    public void showUILoading() {
        // Hiding every state first keeps at most one state view visible; each show method below
        // repeats this pattern.
        hideAllUINullView();
        if (vLoading != null) {
            vLoading.setVisibility(VISIBLE);
        }
    }

    public void hideUILoading() {
        if (vLoading != null) {
            vLoading.setVisibility(GONE);
        }
    }

    public void showUINoData() {
        hideAllUINullView();
        if (vNoData != null) {
            vNoData.setVisibility(VISIBLE);
        }
    }

    public void hideUINoData() {
        if (vNoData != null) {
            vNoData.setVisibility(GONE);
        }
    }

    public void showUINoInternet() {
        hideAllUINullView();
        if (vNoInternet != null) {
            vNoInternet.setVisibility(VISIBLE);
        }
    }

    public void hideUINoInternet() {
        if (vNoInternet != null) {
            vNoInternet.setVisibility(GONE);
        }
    }

    public void showUINoSearchResult() {
        hideAllUINullView();
        if (vNoSearchResult != null) {
            vNoSearchResult.setVisibility(VISIBLE);
        }
    }

    public void hideUINoSearchResult() {
        if (vNoSearchResult != null) {
            vNoSearchResult.setVisibility(GONE);
        }
    }

    public void showUINoLogin() {
        hideAllUINullView();
        if (vNoLogin != null) {
            vNoLogin.setVisibility(VISIBLE);
        }
    }

    public void hideUINoLogin() {
        if (vNoLogin != null) {
            vNoLogin.setVisibility(GONE);
        }
    }

    public void showUINoVideo() {
        hideAllUINullView();
        if (vNoVideo != null) {
            vNoVideo.setVisibility(VISIBLE);
        }
    }

    public void hideUINoVideo() {
        if (vNoVideo != null) {
            vNoVideo.setVisibility(GONE);
        }
    }

    public void hideAllUINullView() {
        // Hides only the six state views and leaves the rest of rootView as it is.
        hideUILoading();
        hideUINoData();
        hideUINoInternet();
        hideUINoSearchResult();
        hideUINoLogin();
        hideUINoVideo();
    }

    private void printWarnLog(String msg) {
        LogUtils.e("BaseView", msg);
    }

/*****************************************UI切换相关END******************************************/

    /**
     * 修改状态栏 字体颜色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setStatusBarColor(Activity activity, boolean dark) {
        // Any failure here, such as a null Activity, is swallowed and leaves the window as far as
        // it got.
        try {
            Window window = activity.getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This replaces all visibility flags with layout-fullscreen and layout-stable, so
            // other system UI flags set earlier are cleared before the light-bar bit is applied.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            View decor = window.getDecorView();
            // Reads back the flags just set, so only the light-status-bar bit is toggled below.
            int ui = decor.getSystemUiVisibility();
            // A light status bar gives dark icons, so dark == true sets the flag and false clears
            // it.
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        } catch (Exception e) {
        }

    }

    /**
     * 顶部状态栏透明
     */
    public static void transparencyBar(Activity activity) {
        // Same steps as setStatusBarColor without the icon colour change; unlike it, exceptions
        // here reach the caller.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 显示加载弹窗
     */
    @Override
    public void showLoadingDialog(String content) {
        // The dialog is created once and reused on later calls until onDestroy drops it.
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Null or blank text keeps the content the dialog already had; for example, a text of only
        // spaces reuses the previous message.
        if (content != null && !"".equals(content.trim())) {
            loadingDialog.setContent(content);
        }
        // Skips show when the dialog is already visible, so repeated calls just update the text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog() {
        // Passes null, so the dialog keeps its existing content.
        showLoadingDialog(null);
    }

    /**
     * 隐藏加载弹窗
     */
    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 页面销毁
     */
    public void onDestroy() {
        // Afterwards getActivity and getMyContext return null, and any pending toast removal exits
        // early on its mContext null check.
        hideLoadingDialog();
        loadingDialog = null;
        mContext = null;
    }

    public void forResult(int requestCode, int resultCode, Intent data) {

    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    @Override
    public Activity getActivity() {
        return mContext;
    }

    public Activity getMyContext() {
        return mContext;
    }

    /**
     * Looks the id up in rootView, not in this View. The result is cast to the type the caller
     * assigns it to, so a mismatch fails at that assignment with ClassCastException.
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

}
