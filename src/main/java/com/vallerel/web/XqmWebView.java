/*
 * Wraps an Android WebView as a reusable page view that loads H5 pages described by a WebConfig,
 * bridges page JavaScript to native features and answers the page by evaluating JavaScript. The
 * constructors look up the layout views and build a toolbar, then configure the WebView and
 * register one bridge object per feature name; updateConfig and load then apply a config and start
 * loading. Bridge calls arrive on a WebView background thread, are moved to the UI thread, and
 * dispatch to a private handler method, many of which reply through callbackToH5 or
 * evaluateJavascript. Shared state such as loadedUrl, webConfig and the lazily created handlers is
 * read by several of these paths, and release tears down the WebView and the handlers.
 */
package com.vallerel.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.debug.DebugConfigs;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.BitmapUtil;
import co.vallerel.common.utils.CertifiUtils;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.utils.UrlHandleUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.Releasable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.XqmService;
import com.vallerel.album.CompetitionAlbumActivity;
import com.vallerel.commonbean.CompListUpdateEvent;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commondialog.PermissionQRCodeData;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commonevent.WebBackoffEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.From;
import com.vallerel.location.LocationCallback;
import com.vallerel.location.LocationManager;
import com.vallerel.location.XqmLocationData;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.scoreboard.share.InvitationCardActivity;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.BaseView;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.view.share.XqmShareDialog;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.view.share.XqmShareType;
import com.vallerel.web.callback.CloseWebViewListener;
import com.vallerel.web.callback.FullViewListener;
import com.vallerel.web.callback.JSPostMessageCallback;
import com.vallerel.web.callback.NewWebPageListener;
import com.vallerel.web.callback.TitleUpdateListener;
import com.vallerel.web.handler.AppOrientationHandler;
import com.vallerel.web.handler.DownloadFileHandler;
import com.vallerel.web.handler.HasInstallAppHandler;
import com.vallerel.web.handler.ModalServerHandler;
import com.vallerel.web.handler.OpenAppViewHandler;
import com.vallerel.web.handler.RefreshUserInfoHandler;
import com.vallerel.web.handler.SaveImageHandler;
import com.vallerel.web.handler.ScoreboardIntentHandler;
import com.vallerel.web.handler.SetThirdLiveStateHandler;
import com.vallerel.web.model.H5ShareData;
import com.vallerel.web.model.ImageUploadResult;
import com.vallerel.web.model.LinkViewData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * mContext, style, rootView, findView, loadingDialog and the toast and loading helpers used
 * throughout come from BaseView; the handler classes are built with this instance and call back
 * into it.
 */
public class XqmWebView extends BaseView implements IXqmWebView {
    private static final String TAG = "XqmWebView";

    /**
     * Set by the host so that it decides how the page closes; isRefresh tells it whether the page
     * it returns to should refresh.
     */
    interface OnBackPressedCallback {
        void onBackClosePage(boolean isRefresh);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * The WebView from the layout; every load, bridge registration and JavaScript call in this
     * class goes through it.
     */
    private WebView webView;
    /**
     * The WebView passed to the most recent onPageFinished; setCurrentTime checks it, so the time
     * is pushed only after a page has finished loading at least once.
     */
    private WebView view;
    private MyWebChromeClient webChromeClient;
    /**
     * Created on the first type 4 QR request and reused; intentBackPressed ignores back while it
     * is showing.
     */
    private PermissionQRCodeDialog permissionQRCodeDialog;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvSave;
    /**
     * Replaced as a whole by updateConfig; load, the share fallbacks, confirm and the match table
     * buttons all read whatever config is current at call time.
     */
    private WebConfig webConfig = new WebConfig();

    private View matchTableView;
    private View sideBar;
    private TextView tvInsurance;
    private View vInsurance;
    private View vService;

    /**
     * The rewritten URL last given to the WebView by load, or updated by in-site navigation in
     * shouldOverrideUrlLoading; refresh reloads it, and the debug dialog and openCompetitionAlbum
     * read it.
     */
    private String loadedUrl = null;
    private LocationManager locationManager;
    /**
     * A negative value makes setupWebView skip setInitialScale; the one-argument constructor
     * passes -1, while the attrs constructor keeps this default of 100.
     */
    private int initialScale = 100;

    /**
     * Pull-to-refresh handler; setContentView switches refresh off, so this runs only if refresh
     * is enabled afterwards.
     */
    private final OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Cache and history are cleared first so the reload fetches fresh content and leaves
            // no back entries; the refresh spinner is stopped later by onPageFinished or one of
            // the error callbacks.
            webView.clearCache(true);
            webView.clearHistory();
            if (loadedUrl != null) {
                webView.loadUrl(loadedUrl, getExtraHeaders());
            } else {
                // With no URL nothing will load, so no WebViewClient callback will end the
                // refresh; it is closed here after 500 ms instead.
                refreshLayout.finishRefresh(500);
                showToast("页面刷新失败，url为空");
            }
        }
    };

    private TextView tvBasketballTableMode;
    private CommonOptionsDialog<Integer> matchTableModeDialog;
    /**
     * Player count of the basketball record table, 12 or 16; it is the value replaced in the URL
     * when the mode changes, the option preselected in the mode dialog, and the mode given to
     * DownloadFileHandler.
     */
    private int matchTableMode = 12;
    /**
     * The JavaScript function name the page passed to matchBg; notifyImageUploaded does nothing
     * while this is null.
     */
    private String jsOpenGalleryCallbackName = null;
    /**
     * Built eagerly so that forResult can route the 41000 to 41002 results to it and release can
     * free it.
     */
    private final ModalServerHandler modalHandler = new ModalServerHandler(this);
    /**
     * Created on first use and kept so that release can free it.
     */
    private SetThirdLiveStateHandler setThirdLiveStateHandler;
    private HasInstallAppHandler hasInstallAppHandler;

    private FullViewListener fullViewListener;
    private CloseWebViewListener closeWebViewListener;
    private TitleUpdateListener titleUpdateListener;
    private NewWebPageListener newWebPageListener;
    /**
     * Shared by the match table buttons and the showShareFile and downloadFile bridges; after the
     * first creation it is reused with setAction changing its action.
     */
    private DownloadFileHandler downloadFileHandler;
    private SaveImageHandler saveImageHandler;

    private WebLoadInfoBottomSheet debugInfoDialog;
    /**
     * Kept so a new share first dismisses the old dialog, and so intentBackPressed can ignore back
     * while it is showing.
     */
    private XqmShareDialog shareDialog;
    /**
     * Status-bar-high spacer added by load when the config asks for an indented app bar; kept so
     * the next load can remove it.
     */
    private View indentAppbarView;
    private ImageView ivInfo;

    private OnBackPressedCallback onBackPressedCallback;

    public XqmWebView(@NonNull Activity context) {
        // Passing -1 makes setupWebView leave the WebView's default scale.
        this(context, -1);
    }

    public XqmWebView(@NonNull Activity context, int initialScale) {
        super(context);
        this.initialScale = initialScale;
        // setContentView must run before setupWebView, since setupWebView configures the WebView
        // that setContentView looks up.
        setContentView(context);
        setupWebView();
    }

    public XqmWebView(@NonNull Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This constructor leaves initialScale at 100, so setupWebView applies
        // setInitialScale(100).
        setContentView(context);
        setupWebView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layout_xqm_web_view;
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        // Results are routed by request code; codes not listed fall through to default and are
        // ignored here.
        switch (requestCode) {
            // Image picker result: a picked image goes to onChooseCoverResult for upload, while
            // any other result code reports code 0 with a cancel message to the page's gallery
            // callback.
            case 101011:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    onChooseCoverResult(result);
                } else {
                    notifyImageUploaded(new ImageUploadResult(0, "用户取消操作"));
                }
                break;
            // These three codes belong to ModalServerHandler, which reads the result itself.
            case 41000:
            case 41001:
            case 41002:
                if (this.modalHandler != null) {
                    this.modalHandler.forActivityResult(requestCode, resultCode, data);
                }
                break;
            // 197379 is the request code given to the sign page launched from the match table
            // options, so coming back from that page reloads this one.
            case 197379:
                if(webView!=null){
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return mContext;
    }

    @Override
    public void finish() {
        // The base finish runs first, and then the host is told the page is closing.
        super.finish();
        if (this.closeWebViewListener != null) {
            this.closeWebViewListener.onCloseWebViewPage();
        }
    }

    @Override
    public void callbackToH5(String method, String json, ValueCallback<String> callback) {
        // Builds "javascript:method(json)"; for example, method "onResult" with json {"a":1} gives
        // javascript:onResult({"a":1}), and an empty json gives javascript:onResult().
        StringBuilder jsCallBuilder = new StringBuilder("javascript:").append(method).append("(");
        if (StringUtil.isNotEmpty(json)) {
            jsCallBuilder.append(json);
        }
        jsCallBuilder.append(")");
        String jsCall = jsCallBuilder.toString();
        LogUtils.i(TAG, jsCall);
        webView.evaluateJavascript(jsCall, callback);
    }

    @Override
    public void setOrientation(int orientation) {
        int orien;
        // Page codes 0 to 3 map to portrait, reverse portrait, landscape and reverse landscape;
        // any other value uses unspecified, so the system picks the orientation.
        switch (orientation) {
            case 0:
                orien = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 1:
                orien = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 2:
                orien = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 3:
                orien = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                orien = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        // With no host activity the request is dropped.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orien);
        }
    }

    public void updateConfig(WebConfig config) {
        this.webConfig = config;
        toolbar.setVisibility(config.isShowToolBar() ? View.VISIBLE : View.GONE);
        tvSave.setVisibility(config.isShowToolBarSaveButton() ? View.VISIBLE : View.GONE);
        // When webAfterToolbar is set, the refresh layout is pushed down by the toolbar's current
        // height, which is still 0 if the toolbar has not been laid out yet; load applies the
        // margin again after it is measured.
        MethodBean.setMargin(this.refreshLayout, 0, config.isWebAfterToolbar() ? this.toolbar.getHeight() : 0, 0, 0);
        // createMatchTableView returns early unless the current config asks for options, so the
        // view is created here on demand the first time a config enables them; the progress bar is
        // brought forward so it stays above the new view.
        if(config.isShowMatchTableOptions()){
            if (matchTableView == null) {
                createMatchTableView();
                progressBar.bringToFront();
            } else {
                matchTableView.setVisibility(config.isShowMatchTableOptions() ? View.VISIBLE : View.GONE);
            }
        }
        // The info button follows the debug switch, and is touched only if it has been assigned.
        int debugViewVisibility = DebugConfigs.showWebViewUrlButton ? View.VISIBLE : View.GONE;
        if (ivInfo != null) {
            ivInfo.setVisibility(debugViewVisibility);
        }
        // A blank config title leaves the text already shown, for example one set by
        // changeAppBarTitle.
        if(tvTitle!=null && StringUtil.isNotEmpty(config.getTitle())){
            tvTitle.setText(config.getTitle());
        }
    }

    /**
     * Builds a new map on each call holding a fixed referer header, which is sent with every load
     * and every refresh.
     */
    private Map<String, String> getExtraHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("referer", "https://h5static.sportsapp.example");
        return map;
    }

    public void load() {
        // Loads the URL of the current config; updateConfig should have run first if the config
        // has changed.
        load(webConfig.getUrl());
    }

    public void load(String url) {
        // Posted to the root view so the work runs on the UI thread, and so the toolbar has a
        // chance to be measured before getHeight is read; before layout it returns 0.
        this.rootView.post(() -> {
            this.loadedUrl = url;
            // checkedUrl and then getLoadUrl rewrite the caller's URL; the rewritten result, not
            // the raw url, is what gets loaded, stored in loadedUrl and reloaded on refresh.
            this.loadedUrl = UrlHandleUtil.checkedUrl(url);
            // Without an override, the nav bar height given to the page is the visible toolbar's
            // height minus the status bar, converted by MethodBean.px2dip; a hidden toolbar gives
            // 54.
            if (this.webConfig.getOverrideNavBarH() <= 0) {
                this.webConfig.setNavBarH(this.toolbar.getVisibility() == View.VISIBLE ? MethodBean.px2dip(mContext, this.toolbar.getHeight() - style.statusBarHeight) : 54);
            }
            this.loadedUrl = UrlHandleUtil.getLoadUrl(this.loadedUrl, this.webConfig.isNavLock(), this.webConfig.isPushclientpreview(), this.webConfig.isAssistantNotChat(), this.webConfig.getNavBarH());
            LogUtils.E(TAG, "load url= " + url);
            // The referer header travels with the load; progress is shown until onPageFinished or
            // an error callback hides it.
            this.webView.loadUrl(this.loadedUrl, getExtraHeaders());
            this.progressBar.setVisibility(View.VISIBLE);
            if (webConfig.isWebAfterToolbar()) {
                MethodBean.setMargin(refreshLayout, 0, webConfig.isWebAfterToolbar() ? toolbar.getHeight() : 0, 0, 0);
            }

            // Any spacer left by an earlier load is removed before a new one is added, so repeated
            // loads do not stack spacers; errors from the removal are ignored.
            if (this.webConfig.isIndentAppbar()) {
                if (this.indentAppbarView != null) {
                    try {
                        getContentView().removeView(indentAppbarView);
                    } catch (Exception e) {
                    }
                }
                indentAppbarView = new View(this.mContext);
                // The spacer matches the status bar in height and uses the theme colour, and the
                // WebView is moved down by the same amount so the page starts below it.
                indentAppbarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.statusBarHeight));
                indentAppbarView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.res_colorTheme));
                getContentView().addView(indentAppbarView);
                MethodBean.setMargin(webView, 0, style.statusBarHeight, 0, 0);
            } else {
                if (this.indentAppbarView != null) {
                    try {
                        getContentView().removeView(indentAppbarView);
                    } catch (Exception e) {
                    }
                }
                // Without indenting, the spacer is removed and the WebView margin is reset to
                // zero, undoing any earlier indent.
                MethodBean.setMargin(webView, 0, 0, 0, 0);
            }
        });
    }

    public void intentBackPressed() {
        // Back does nothing while the loading, share or permission QR dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if(shareDialog!=null && shareDialog.isShowing()) return;
        if(permissionQRCodeDialog!=null && permissionQRCodeDialog.isShowing()) return;
        // The page's backOffConfirm decides; evaluateJavascript hands back its return value
        // JSON-encoded, so a numeric 1 arrives as "1" and blocks the back, while 0, a missing
        // function ("null") or a failed call closes the page.
        webView.evaluateJavascript(getCallJSMethod("backOffConfirm"), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.I(TAG, "backOffConfirm(): value=" + value);
                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value.trim())) {
                    if (Integer.parseInt(value) == 1) {
                        LogUtils.I(TAG, "backOffConfirm(): 屏蔽返回按钮");
                        return;
                    }
                }
                LogUtils.I(TAG, "backOffConfirm(): 返回值为0，或前端页面无返回值、方法调用失败，关闭页面");
                if(onBackPressedCallback != null)
                    onBackPressedCallback.onBackClosePage(webConfig.getRequestCode() == 0 ? false : true);
            }
        });
    }

    public void addView(View view) {
        // A null view is ignored; others are added to the root view group on top of the existing
        // children.
        if (view == null) return;
        ((ViewGroup) getView()).addView(view);
    }

    public void addView(View view, int index) {
        if (view == null) return;
        ((ViewGroup) getView()).addView(view, index);
    }

    public void removeView(View view) {
        if (view == null) return;
        ((ViewGroup) getView()).removeView(view);
    }

    public void release() {
        // The WebView is cleared and destroyed before the handlers are released, so nothing may
        // touch webView after release; the QR dialog is dismissed so it does not outlive the page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        if(permissionQRCodeDialog!=null){
            permissionQRCodeDialog.dismiss();
        }
        // The download handler is released only when it implements Releasable.
        if (this.downloadFileHandler instanceof Releasable) {
            ((Releasable) this.downloadFileHandler).release();
        }

        // Only the most recently created location request is cancelled, since whereAmI replaces
        // this reference on each call.
        if(this.locationManager!=null){
            this.locationManager.cancel();
        }
        if(this.modalHandler!=null){
            this.modalHandler.release();
        }
        if(this.hasInstallAppHandler!=null){
            this.hasInstallAppHandler.release();
        }
        if(this.setThirdLiveStateHandler!=null){
            this.setThirdLiveStateHandler.release();
        }
        // Ends with this view's and the base class's destroy steps.
        onDestroy();
        super.onDestroy();
    }

    private void setContentView(Context context) {
        // Refresh and load-more start disabled; the listener is attached so it is ready if refresh
        // is switched on later.
        this.refreshLayout = findView(R.id.refresh_layout);
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(this.onRefreshListener);
        this.webView = findView(R.id.webview);
        // A transparent background lets the container show through pages that do not paint their
        // own.
        webView.setBackgroundColor(0); //解决html背景透明问题
        this.debugInfoDialog = new WebLoadInfoBottomSheet(mContext);

        // At construction this sees the field-initialised WebConfig, so the options view is
        // normally created later by updateConfig when a config asks for it.
        createMatchTableView();

        createToolbar();

        createDebugView();

        // The progress bar is brought to the front after the table view and toolbar have been
        // added, so it draws above them.
        this.progressBar = findView(R.id.progress_bar);
        this.progressBar.bringToFront();

        this.sideBar = findView(R.id.cl_side_bar);
        // The side bar is DP_35 wide and padded down by the status bar plus DP_36; onPageFinished
        // makes it visible on the competition application page.
        MethodBean.setLayoutSize(sideBar, style.DP_35, ViewGroup.LayoutParams.MATCH_PARENT);
        this.sideBar.setPadding(0, style.statusBarHeight + style.DP_36, 0, 0);

        this.vInsurance = findView(R.id.v_bg_insurance);
        this.vInsurance.setOnClickListener((v) -> {
            // The current config is cloned so the insurance page inherits its flags while this
            // page's own config stays unchanged.
            WebConfig config = this.webConfig.clone();
            config.setUrl(XqmApi.get().getInsuranceUrl());
            XqmWebActivity.launch(mContext, config);
        });
        this.tvInsurance = findView(R.id.tv_insurance);
        MethodBean.setTextViewSize_26(tvInsurance);
        this.tvInsurance.setPadding(0, style.DP_20, 0, style.DP_20);
        this.tvInsurance.setCompoundDrawablePadding(style.DP_4);

        this.vService = findView(R.id.v_bg_service);
        this.vService.setOnClickListener((v) -> {
            XqmService.contactServer(this.mContext);
        });

        TextView tvCopyImg = findView(R.id.tv_insurance);
        MethodBean.setTextViewSize_26(tvCopyImg);
        tvCopyImg.setPadding(0, style.DP_20, 0, style.DP_20);
        tvCopyImg.setCompoundDrawablePadding(style.DP_4);

    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // Hardware layer rendering for the WebView.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);  /*启用支持Zoom*/
        webView.getSettings().setBuiltInZoomControls(true);  /*启用内置缩放功能*/
        webView.getSettings().setDisplayZoomControls(false);  /*不显示webView缩放按钮(部分手机支持)*/
        // A negative initialScale leaves the WebView's own default scale.
        if (this.initialScale >= 0) {
            webView.setInitialScale(this.initialScale); /*设置初始缩放比例*/
        }

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); /* 兼容模式：https 页面可加载 http 图片，不加载 http 脚本*/
        webView.getSettings().setUseWideViewPort(true); /*调整到适合webView的大小*/
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(false); /* 禁用File协议*/
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); /* 允许 JS 自动打开 window.open()*/
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);   /*本地存储*/
        webView.getSettings().setDatabaseEnabled(true);

        // The bridges are registered before any load, because objects added with
        // addJavascriptInterface appear only in pages loaded afterwards.
        setupJsInterface();
        // The custom clients handle navigation, progress, errors and full-screen video.
        webView.setWebViewClient(new MyWebViewClient());
        this.webChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(this.webChromeClient);

        // The cache and form data are cleared so each new view starts without content cached by
        // earlier pages.
        webView.clearCache(true);
        webView.clearFormData();

    }

    private void createToolbar() {
        // The toolbar is built in code and added to the content view last, so it draws above the
        // web content.
        this.toolbar = new Toolbar(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.toolbar.setLayoutParams(params);
        this.toolbar.setNavigationIcon(R.drawable.res_ic_nav_back_white);
        // Content insets are 0 at the start and DP_16 at the end.
        this.toolbar.setContentInsetsAbsolute(0, style.DP_16);
        // The top padding equals the status bar height, so the toolbar reaches behind the status
        // bar while its title sits below it.
        this.toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        this.toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
        // The navigation icon takes the same path as back: the page's backOffConfirm decides
        // whether to close.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentBackPressed();
            }
        });

        this.tvTitle = new TextView(mContext);
        MethodBean.setTextViewSize_32(this.tvTitle);
        this.tvTitle.setTextColor(Color.WHITE);
        Toolbar.LayoutParams tvParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvParams.gravity = Gravity.CENTER;
        this.tvTitle.setLayoutParams(tvParams);
        this.toolbar.addView(tvTitle);

        // Save button, hidden until updateConfig sees a config that shows it.
        this.tvSave = new TextView(mContext);
        tvSave.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tvSave);
        this.tvSave.setTextColor(Color.WHITE);
        Toolbar.LayoutParams rightParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        this.tvSave.setLayoutParams(rightParams);
        this.tvSave.setText(mContext.getResources().getString(R.string.res_save));
        this.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page's clickAppBarButton decides what save means; its return value is not
                // used.
                webView.evaluateJavascript("javascript:clickAppBarButton()", null);
            }
        });
        this.toolbar.addView(tvSave);

        getContentView().addView(this.toolbar);
    }

    private void createMatchTableView(){
        // Created only when the current config asks for match table options.
        if (!webConfig.isShowMatchTableOptions()) return;
        // Inflated hidden and pinned to the bottom with a DP_20 margin; onPageFinished shows it
        // once a page has loaded.
        this.matchTableView = LayoutInflater.from(mContext).inflate(R.layout.res_layout_match_record_table_optoin_button, null, false);
        this.matchTableView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = style.DP_20;
        this.matchTableView.setLayoutParams(params);
        getContentView().addView(this.matchTableView);

        // One listener serves all four buttons and dispatches by view id.
        View.OnClickListener buttonLis = (tv) -> {
                int vId = tv.getId();
                if (vId == R.id.tv_mode) {
                    // The mode dialog is built once with 12 preselected; setSelected keeps it in
                    // step with matchTableMode on every later open.
                    if (matchTableModeDialog == null) {
                        matchTableModeDialog = new CommonOptionsDialog<Integer>(mContext)
                                .addItem(
                                        new CommonOptionsDialog.Option<Integer>(12, "12人", true),
                                        new CommonOptionsDialog.Option<Integer>(16, "16人", false)
                                ).setOnItemClickListener((option, parentPosition) -> {
                                    // Reloads the config URL with the player count swapped, for
                                    // example playerNum=12 becomes playerNum=16 when 16 is picked,
                                    // then stores the new mode and closes the dialog.
                                    load(webConfig.getUrl() /* WEB 纪录页面 */
                                            .replace("playerNum=" + matchTableMode, "playerNum=" + option.getData())/*替换人数*/);
                                    if(tvBasketballTableMode != null) tvBasketballTableMode.setText(option.getItemName());
                                    matchTableMode = option.getData();
                                    matchTableModeDialog.dismiss();
                                });
                    }
                    matchTableModeDialog.setSelected(matchTableMode);
                    matchTableModeDialog.show();
                } else if (vId == R.id.tv_sign) {
                    // The sign page copies the current config but has no toolbar, refresh or
                    // options, and uses request code 197379, so forResult reloads this page when
                    // it returns.
                    WebConfig signConfig = new WebConfig.Builder(webConfig).url(XqmApi.get().getH5MatchRecordTableSignURL(webConfig.getMatchId(), webConfig.getMatchSportType(), webConfig.getMatchTitle(), true))
                            .showToolBar(false).webAfterToolbar(false)
                            .enableRefresh(false)
                            .showMatchTableOptions(false)
                            .requestCode(197379)
                            .build();
                    XqmWebActivity.launch(mContext, signConfig);
                } else if (vId == R.id.tv_download) {
                    // The download and share buttons differ only in the action code passed through
                    // downShareMatchTable to DownloadFileHandler.
                    downShareMatchTable(21);
                } else if (vId == R.id.tv_share) {
                    downShareMatchTable(11);
                }
        };

        // The mode button exists in the layout for every sport but is shown only for sport type 1.
        this.tvBasketballTableMode = matchTableView.findViewById(R.id.tv_mode);
        this.tvBasketballTableMode.setOnClickListener(buttonLis);
        this.tvBasketballTableMode.setVisibility(webConfig.getMatchSportType() == 1 ? View.VISIBLE : View.GONE /*只展示篮球的切换模式选择*/);
        TextView tvSign = this.matchTableView.findViewById(R.id.tv_sign);
        tvSign.setOnClickListener(buttonLis);

        this.matchTableView.findViewById(R.id.tv_download).setOnClickListener(buttonLis);

        this.matchTableView.findViewById(R.id.tv_share).setOnClickListener(buttonLis);

    }

    private void onDebugViewClicked(View view) {
        // The dialog shows loadedUrl as it is at the moment of the click.
        this.debugInfoDialog.setLoadUrl(this.loadedUrl);
        this.debugInfoDialog.show();
    }

    private FrameLayout getContentView() {
        // Assumes the root view is a FrameLayout; any other root would fail this cast.
        return (FrameLayout) getView();
    }

    private void setupJsInterface() {
        // Each name becomes a window object in the page whose postMessage(String) reaches the
        // paired method on the UI thread; for example, window.linkView.postMessage(json) runs
        // linkView(json).
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::linkView), "linkView");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::changeAppbarTitle), "changeAppBarTitle");
        // backOff uses the variant without logging; its behaviour is otherwise the same.
        this.webView.addJavascriptInterface(new JSBackOffInterface(this::backOff), "backOff");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::getData), "getData");
        // The page's matchBg object opens the gallery picker.
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::openGallery), "matchBg");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::share), "showShareMenu");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::getQrCode), "getQrCode");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::shareToQQ), "shareToQQ");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::shareToWX), "shareToWX");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::shareMatchTable), "showShareFile");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::downloadFile), "downloadFile");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::whereAmI), "whereAmI");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::requestModalServer), "requestModalServer");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::saveImage), "saveImage");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::insuranceService), "jumpToWeChatCustomerService");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::intentToScoreboard), "jumpToScoreboard");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::openBrowser), "callingExternalBrowser");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::openCompetitionAlbum), "compAlbumManage");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::hasInstallApp), "hasInstallApp");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::setThirdLiveState), "setThirdLiveStatus");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::appOrientation), "appOrientations");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::openAppView), "openAppView");
        this.webView.addJavascriptInterface(new JSPostMessageInterface(this::refreshUserInfo), "refreshUserInfo");

    }

    /**
     * Opens a new web page described by the page's JSON; parse failures are printed and nothing is
     * opened.
     */
    private void linkView(String json) {
        LogUtils.I(TAG, "linkView:" + json);
        LinkViewData linkViewData = null;
        try {
            Gson gson = new Gson();
            linkViewData = gson.fromJson(json, LinkViewData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (linkViewData != null) {
            // An invalid URL, reported as null by getValidUrl, is logged and nothing opens.
            String url = UrlHandleUtil.getValidUrl(linkViewData.getUrl());
            if (url == null) {
                LogUtils.e(TAG, "linkView：Failed loading url: " + linkViewData.getUrl());
                return;
            }
            // The new page shows a toolbar only when a title was given, and takes its refresh flag
            // and title from the same JSON.
            WebConfig.Builder builder = new WebConfig.Builder().showToolBar(!TextUtils.isEmpty(linkViewData.getTitle())).enableRefresh(linkViewData.isRefresh()).title(linkViewData.getTitle()).url(url);
            /*互动赛程记分表*/
            if (url.contains("/pagesComp/ToolScheduleManage/MatchRecordSheet")
                    || url.contains("/pagesComp/ToolScheduleManage/FootballMatchRecordSheet")) {/*篮球和足球记录表*/
                // For basketball and football record sheets, the URL's path parameters configure
                // the match table options on the new page.
                Map<String, String> params = UrlHandleUtil.getUrlPathParams(url);
                if (!params.isEmpty()) {
                    String sportTypeString = params.get("sportType");
                    // sportType is used only when it is all digits; "1" becomes 1, while "1a" or
                    // an empty value is skipped.
                    if (!TextUtils.isEmpty(sportTypeString) && TextUtils.isDigitsOnly(sportTypeString)) {
                        builder.matchSportType(Integer.parseInt(sportTypeString));
                    }
                    String homeTeam = params.get("homeTeamName");
                    String awayTeam = params.get("awayTeamName");
                    String matchTitle = null;
                    // Both team names are needed for a title; homeTeamName Lions and awayTeamName
                    // Bears give "Lions VS Bears", and with either missing the title stays null.
                    if (homeTeam != null && awayTeam != null) {
                        matchTitle = new StringBuilder().append(homeTeam).append(" VS ").append(awayTeam).toString();
                    }
                    // The match id comes from the lower-case matchid key; record sheets open with
                    // options shown and an initial zoom of 25.
                    builder.matchId(params.get("matchid")).matchTitle(matchTitle).showMatchTableOptions(true).initialZoom(25);
                }
            }
            WebConfig config = builder.build();
            XqmWebActivity.launch(mContext, config);
            // The listener is told after the launch, with the same config the new page received.
            if (this.newWebPageListener != null) {
                this.newWebPageListener.onNewWebPage(config);
            }
        }
    }

    private void changeAppbarTitle(String title) {
        // Empty titles are ignored; the update goes to the UI thread before touching the title
        // view and notifying the listener.
        if (!TextUtils.isEmpty(title)) {
            ThreadUtils.runOnUiThread(() -> {
                tvTitle.setText(title);
                if (this.titleUpdateListener != null) {
                    this.titleUpdateListener.onTitleUpdate(title);
                }
            });

        }
    }

    public void backOff(String json) {
        LogUtils.I(TAG, "backOff");
        co.vallerel.common.utils.ThreadUtils.runOnUiThread(() -> {
            // Only the exact body "backRefresh" asks for a refresh; null or any other text gives
            // false.
            boolean isRefresh = (!TextUtils.isEmpty(json) && "backRefresh".equals(json));
            // History and cache are dropped before the page closes.
            webView.clearHistory();
            webView.clearCache(true);
            if(webConfig.getRequestCode()!=0){ //请求返回码不为0时，通知上一页面
                EventBus.getDefault().post(new WebBackoffEvent(isRefresh));
            }
            if(onBackPressedCallback != null)
                onBackPressedCallback.onBackClosePage(isRefresh);
        });
    }

    /**
     * Routes page requests by their "method" field; any exception, including a body that is not
     * JSON, is printed and shown as a toast with its message.
     */
    private void getData(String json) {
        LogUtils.I(TAG, "getData:" + json);
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            String method = jsonObject.getString("method");
            if ("confirm".equals(method)) {
                this.confirm(json);
            } else if ("shareToWX".equals(method)) {
                // A share method without a data object fails on the null and ends in the toast.
                this.shareToWX(jsonObject.getJSONObject("data").toJSONString());
            } else if ("shareToQQ".equals(method)) {
                this.shareToQQ(jsonObject.getJSONObject("data").toJSONString());
            } else {
                // Any other method value is handled as a service request on the page's behalf.
                doRequestForH5(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showToast(e.getMessage());
        }
    }

    private void doRequestForH5(JSONObject jsonObject) {
        // The request's path, method, callback name and key come from the page JSON, and the
        // optional data object is passed on as a JSON string.
        String h5Path = jsonObject.getString("path");
        String h5Method = jsonObject.getString("method");
        String h5Callback = jsonObject.getString("callback");
        String h5Key = jsonObject.getString("key");
        String bodyString = null;
        JSONObject h5Body = jsonObject.getJSONObject("data");
        if (h5Body != null) {
            bodyString = h5Body.toJSONString();
        }
        Map<String, Object> headers = new HashMap<>();
        JSONObject h5Headers = jsonObject.getJSONObject("headers");
        // Page headers are copied into a new map; without a headers object an empty map is sent.
        if (h5Headers == null) {
            headers = new HashMap<>();
        } else {
            headers = new HashMap(h5Headers);
        }
        // JSCallServiceUtil gets the WebView and the callback name to answer the page; the last
        // argument, when called with a message, clears the user data, shows the message, opens
        // sign-in and closes this page.
        JSCallServiceUtil.call(mContext, webView, h5Key, h5Method, h5Path, headers, bodyString, h5Callback, (msg) -> {
            UserDataManager.getInstance().clearUserData();
            ToastUtils.showShort(msg);
            Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin");
            finish();
        });

    }

    private void openGallery(String json) {
        LogUtils.I(TAG, "openGallery:" + json);
        // The argument here is the callback function name itself, not JSON; notifyImageUploaded
        // later calls it with the result.
        this.jsOpenGalleryCallbackName = json;
        // 查看是否已有相册读取权限
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Permission.READ_MEDIA_IMAGES : Permission.WRITE_EXTERNAL_STORAGE;
        // On Android 13 and later the picker needs READ_MEDIA_IMAGES, earlier versions
        // WRITE_EXTERNAL_STORAGE; with the permission already granted the picker opens directly.
        if (XXPermissions.isGranted(mContext, permission)) {
            launchSelector();
        } else {
            CharSequence rationale = PermissionDescriptionConverter.convert("选择相册图片", PermissionNameConvert.getPermissionName(mContext, permission), "来打开并展示相册列表");
            XXPermissions.with(mContext)
                    .unchecked()
                    .permission(permission)
                    .interceptor(new XXPermissionInterceptor(rationale))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            launchSelector();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // A denial is reported to the page as code 0, the same as a cancelled
                            // pick.
                            notifyImageUploaded(new ImageUploadResult(0, "用户取消操作"));
                        }
                    });
        }
    }

    private void launchSelector() {
        // onChooseCoverResult, which uploads the pick and answers the page, is reached only from
        // forResult's 101011 branch.
        XqmPictureSelector.of(mContext).mimeType(1).displayCameraButton(true).build().start();
    }

    private void share(String json) {
        // An empty body stops with a toast before any parsing.
        if (StringUtil.isEmpty(json)) {
            showToast("操作失败，分享数据为空");
            return;
        }
        H5ShareData h5ShareData = JSON.parseObject(json, H5ShareData.class);
        // For invite type 2 the invitation takes the share URL, so the invitation card points at
        // the shared page.
        if (h5ShareData.getInviteModel() != null) {
            if (h5ShareData.getInviteModel().getType() == 2) /*只处理邀请函类型*/ {
                h5ShareData.getInviteModel().setUrl(h5ShareData.getUrl());
            }
        }
        // Any open share dialog is dismissed so only one is showing.
        if (this.shareDialog != null) this.shareDialog.dismiss();
        LogUtils.I(TAG, h5ShareData.toString());
        // The link and title link fall back to the config URL when the page gives none.
        Platform.ShareParams params = ShareParamBuilder.create()
                .title(h5ShareData.getTitle())
                .text(h5ShareData.getContent())
                .imageUrl(h5ShareData.getImageUrl())
                .shareType(4)
                .url(TextUtils.isEmpty(h5ShareData.getUrl()) ? webConfig.getUrl() : h5ShareData.getUrl())
                .titleUrl(TextUtils.isEmpty(h5ShareData.getUrl()) ? webConfig.getUrl() : h5ShareData.getUrl())
                .build();
        // The item set depends on whether an invite model is present.
        this.shareDialog = XqmShareHelper.config().params(params).getShareDialog(mContext, ShareItemCollections.h5ShareItems(h5ShareData.getInviteModel() != null));
        // The QR code item needs the invite model to build the invitation card; without it a toast
        // is shown.
        this.shareDialog.setOperationActionCallback((type) -> {
            if (type == XqmShareType.QRCODE) {
                if (h5ShareData.getInviteModel() == null) {
                    this.showToast("操作失败，参数为空");
                    return;
                }
                InvitationCardActivity.launch(mContext, h5ShareData.getInviteModel());
            }
        });
        this.shareDialog.show();
    }

    private void getQrCode(String json) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            Log.e(TAG, jsonObject.toJSONString());
            // getInteger gives null for a missing qrcodeType, and unboxing it throws, which the
            // catch turns into a failure toast.
            int type = jsonObject.getInteger("qrcodeType");
            String url = jsonObject.getString("shareUrl");
            String icon = jsonObject.getString("qrcodeIcon");
            // Type 3 opens the QR share page, type 4 the permission QR dialog; other types do
            // nothing.
            if (type == 3) {
                // For type 3 the data object is optional and only supplies a title, which stays
                // null without it.
                JSONObject qrCodeData = jsonObject.get("data") != null ? jsonObject.getJSONObject("data") : null;
                String title = qrCodeData != null ? qrCodeData.getString("title") : null;
                QRCodeShareActivity.launch(mContext, url, icon, title, null);
            } else if (type == 4) {
                if (jsonObject.get("data") != null) {
                    showPermissionQRCode(jsonObject.getJSONObject("data"), url);
                } else {
                    showToast("分享失败吗，data数据为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.E(TAG, "QRCode Share action throws an exception.", e);
            this.showToast("分享失败：" + e.getMessage());
        }
    }

    private void showPermissionQRCode(JSONObject data, String url){
        // The dialog is created once and reused; an open one is closed before it is shown with new
        // data.
        if(this.permissionQRCodeDialog==null){
            permissionQRCodeDialog = new PermissionQRCodeDialog(mContext);
        }
        if(this.permissionQRCodeDialog.isShowing()){
            this.permissionQRCodeDialog.dismiss();
        }

        // Each field is read from the page's data object by key, with the share URL as the QR
        // content.
        PermissionQRCodeData qrCodeData = PermissionQRCodeData.of(From.H5)
                .tips(data.getString("title"))
                .compTitle(data.getString("compTitle"))
                .homeTeam(data.getString("homeTeam"))
                .awayTeam(data.getString("awayTeam"))
                .date(data.getString("date"))
                .validDate(data.getString("validity"))
                .content(url)
                .build();
        this.permissionQRCodeDialog.show(qrCodeData);
    }

    private void confirm(String json) {
        LogUtils.E(TAG, "confirm: " + json);
        // Only pages of config type 1 react to confirm; other types ignore it.
        if (webConfig.getType() == 1) {/*创建赛事返回*/
            // The page finishes first, then the list events go out so that list screens reload.
            this.finish();
            EventBus.getDefault().post(new ListUpdateEvent(false));
            EventBus.getDefault().post(new CompListUpdateEvent());
        }
    }

    private void shareToQQ(String json) {
        share(json, XqmShareType.QQ);
    }

    private void shareToWX(String json) {
        share(json, XqmShareType.WECHAT);
    }

    /**
     * Direct share to one platform; the link falls back to the config URL as in the dialog share,
     * and any failure, including bad JSON, becomes a toast.
     */
    private void share(String json, XqmShareType type) {
        try {
            H5ShareData h5ShareData = JSONObject.parseObject(json, H5ShareData.class);
            Platform.ShareParams params = ShareParamBuilder.create()
                    .title(h5ShareData.getTitle())
                    .text(h5ShareData.getContent())
                    .imageUrl(h5ShareData.getImageUrl())
                    .url(TextUtils.isEmpty(h5ShareData.getUrl()) ? webConfig.getUrl() : h5ShareData.getUrl())
                    .titleUrl(TextUtils.isEmpty(h5ShareData.getUrl()) ? webConfig.getUrl() : h5ShareData.getUrl())
                    .build();
            XqmShareHelper.config().params(params).share(mContext, type);
        } catch (Exception e) {
            LogUtils.E(TAG, "Share operation throws an exception.", e);
            this.showToast("操作失败：" + e.getMessage());
        }

    }

    private void downShareMatchTable(int action) {
        //判断是否有读写内存权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !XXPermissions.isGranted(this.getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
            CharSequence rationale = PermissionDescriptionConverter.convert("下载保存比赛记录表", PermissionNameConvert.getPermissionName(mContext, Permission.WRITE_EXTERNAL_STORAGE), "来将比赛记录表文件写入到设备上");
            XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .interceptor(new XXPermissionInterceptor(rationale))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            actionDownShareMatchTable(action);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            showToast("比赛记录表保存失败，应用没有外部存储访问权限");
                        }
                    });
        } else {
            actionDownShareMatchTable(action);
        }
    }

    private void actionDownShareMatchTable(int action) {
        // The handler is created once and afterwards only has its action changed.
        if (this.downloadFileHandler == null) {
            this.downloadFileHandler = new DownloadFileHandler(this, action);
        } else {
            this.downloadFileHandler.setAction(action);
        }
        // The handler receives the current player count mode and is started with the match title.
        this.downloadFileHandler.setMode(this.matchTableMode);
        this.downloadFileHandler.requestHandle(webConfig.getMatchTitle());
    }

    /**
     * For example, "backOffConfirm" gives "javascript:backOffConfirm()".
     */
    private String getCallJSMethod(String callJsName) {
        String jsCall = "javascript:" + callJsName + "()";
        LogUtils.I(TAG, "call JS Method -> " + jsCall);
        return jsCall;
    }

    private void notifyImageUploaded(ImageUploadResult result) {
        if (jsOpenGalleryCallbackName != null) {
            // Calls the stored function with the result's string form inside single quotes, for
            // example onCover('...'); nothing happens when the page never gave a callback name.
            String jsFunction = String.format("%s('%s')", jsOpenGalleryCallbackName, result);
            this.webView.evaluateJavascript(jsFunction, null);
        }
    }

    private void onChooseCoverResult(List<LocalMedia> result) {
        // The loading dialog is hidden again on each of the outcomes below.
        showLoadingDialog();
        String path = XqmPictureSelector.fetchSingleImageUri(result);
        // HEIC images are converted when the device supports it; otherwise the page gets code -1
        // with an unsupported-image message and the upload never starts.
        if (BitmapUtil.isHeic(path)) {
            if (!BitmapUtil.isSportHeic()) {
                hideLoadingDialog();
                notifyImageUploaded(new ImageUploadResult(-1, this.getResources().getString(R.string.res_image_not_support)));
                return;
            } else {
                path = BitmapUtil.convertHeic(path);
            }
        }

        FileUploadUtil.uploadImageToOSS(mContext, path, "CreateCompetition", true, new FileUploadUtil.UploadListener() {
            @Override
            public void onSuccess(String local, final String uploaded) {
                LogUtils.E(TAG, "web uploaded img: " + uploaded);
                // The success callback is handled on the UI thread before touching the dialog and
                // the WebView.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        LogUtils.E(TAG, "uri:" + Uri.parse(uploaded));
                        // An empty uploaded URL counts as a failure and gets code -1; otherwise
                        // code 1 carries the URL.
                        if (!TextUtils.isEmpty(uploaded)) {
                            notifyImageUploaded(new ImageUploadResult(1, getResources().getString(R.string.res_success), uploaded));
                        } else {
                            notifyImageUploaded(new ImageUploadResult(-1, "图片上传失败，图片url为空"));
                        }
                    }
                });

            }

            @Override
            public void onProcess(long current, long target) {
            }

            @Override
            public void onFailed(String error) {
                // On failure only the dialog is hidden and a toast shown; no result goes to the
                // page.
                hideLoadingDialog();
                showToast("图片上传失败");
            }
        });
    }

    private void shareMatchTable(String originJsonData) {
        // Share passes action 1 and downloadFile passes 2; DownloadFileHandler reads the action.
        onMatchTableCallback(originJsonData, 1);
    }

    private void downloadFile(String originJsonData) {
        // Write permission is requested only below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
            CharSequence rationale = PermissionDescriptionConverter.convert("此操作", PermissionNameConvert.getPermissionName(mContext, Permission.WRITE_EXTERNAL_STORAGE), "来将文件下载保存到设备上");
            XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE).interceptor(new XXPermissionInterceptor(rationale)).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    onMatchTableCallback(originJsonData, 2);
                }

                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    showToast("操作失败，无法下载保存文件，应用没有外部存储访问权限");
                }
            });
        } else {
            onMatchTableCallback(originJsonData, 2);
        }
    }

    private void intentToScoreboard(String json) {
        // A new handler is built for each call and is not kept.
        new ScoreboardIntentHandler(this).handle(json);
    }

    private void openBrowser(String originJsonData) {
        try {
            // A body without url fails in Uri.parse(null) and, like any other failure, ends in the
            // generic toast.
            JSONObject jsonObject = JSON.parseObject(originJsonData);
            String externalUrl = jsonObject.getString("url");
            LogUtils.d(TAG, "open Browser ：" + externalUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Checking for a matching activity first avoids ActivityNotFoundException and shows a
            // toast instead.
            if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                showToast("无法打开此链接");
                return;
            }
            this.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作失败，请稍后再试");
        }
    }

    private void openCompetitionAlbum(String originJsonData) {
        // The page JSON is not read; the competition id, sport type and season come from
        // loadedUrl's path parameters.
        CompetitionInfoBean.Competition competition = new CompetitionInfoBean.Competition();
        try {
            Map<String, String> params = UrlHandleUtil.getUrlPathParams(loadedUrl);
            competition.setCompetitionID(params.get("compId"));
            String sportTypeStr = params.get("sportType");
            // The sport type is set only for an all-digit value.
            if (sportTypeStr != null && !TextUtils.isEmpty(sportTypeStr) && TextUtils.isDigitsOnly(sportTypeStr)) {
                competition.setSportType(Integer.parseInt(sportTypeStr));
            }
            competition.setSeasonID(params.get("seasonId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The album opens even if parsing failed, with whatever fields were set.
        CompetitionAlbumActivity.launch(mContext, competition);
    }

    private void hasInstallApp(String originJsonData) {
        // Created on first use and kept so that release can free it.
        if (this.hasInstallAppHandler == null) this.hasInstallAppHandler = new HasInstallAppHandler(this);
        this.hasInstallAppHandler.handle(originJsonData);
    }

    private void setThirdLiveState(String originJsonData) {
        if (this.setThirdLiveStateHandler == null)
            this.setThirdLiveStateHandler = new SetThirdLiveStateHandler(this);
        this.setThirdLiveStateHandler.handle(originJsonData);
    }

    private void appOrientation(String originJsonData){
        // A new handler is built for each call.
        new AppOrientationHandler(this).handle(originJsonData);
    }

    private void openAppView(String originJsonData){
        new OpenAppViewHandler(this).handle(originJsonData);
    }

    private void refreshUserInfo(String originJsonData){
        new RefreshUserInfoHandler(this).handle(originJsonData);
    }

    private void onMatchTableCallback(String originJsonData, int action) {
        LogUtils.I("MatchTable", "doownload: " + originJsonData);
        // Shares the handler with the match table buttons, switching its action before handling
        // the page JSON.
        if (this.downloadFileHandler == null) {
            this.downloadFileHandler = new DownloadFileHandler(this, action);
        } else {
            this.downloadFileHandler.setAction(action);
        }
        this.downloadFileHandler.handle(originJsonData);
    }

    private void whereAmI(String json) {
        // A new location request replaces the stored manager on each call, and one location is
        // requested.
        this.locationManager = LocationManager.create(mContext).operationName("获取球队所在位置").callback(new LocationCallback() {
            @Override
            public void onLocationInfo(XqmLocationData XqmLocationData) {
                notifyH5LocationResult(XqmLocationData);
            }

            @Override
            public void onLocationError(Throwable throwable) {
                // An error is reported to the page as a failed result.
                notifyH5LocationResult(null);
            }

            @Override
            public void onLocationCanceled() {

            }
        }).locateOnce();
    }

    private void requestModalServer(String json) {
        this.modalHandler.handle(json);
    }

    private void saveImage(String json) {
        // Write permission is requested only below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
            CharSequence rationale = PermissionDescriptionConverter.convert("保存图片", PermissionNameConvert.getPermissionName(mContext, Permission.WRITE_EXTERNAL_STORAGE), "来将图片文件写入到设备上");
            XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE).interceptor(new XXPermissionInterceptor(rationale)).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    saveImgByHandler(json);
                }

                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    showToast("无法保存图片，因为没有权限");
                }
            });
        } else {
            saveImgByHandler(json);
        }
    }

    private void saveImgByHandler(String json) {
        // Created on first use and reused for later saves.
        if (saveImageHandler == null) {
            saveImageHandler = new SaveImageHandler(this);
        }
        saveImageHandler.handle(json);
    }

    private void insuranceService(String url) {
        LogUtils.d(TAG, "跳转微信客服：" + url);
        String externUrl = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";
        if (url != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(url);
                // A url key in the page JSON overrides the built-in address; a null argument or a
                // parse failure keeps the built-in one.
                if (jsonObject.containsKey("url")) {
                    externUrl = jsonObject.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The application context is used to open customer service, not the activity.
        XqmService.contactServer(CommonAppConfig.appContext, externUrl);
    }

    private void notifyH5LocationResult(XqmLocationData locationData) {
        // Without location data the page gets success false with lat and lng both zero.
        double lat = 0;
        double lng = 0;
        boolean tag = false;
        if (locationData != null) {
            tag = true;
            lat = locationData.getLat();
            lng = locationData.getLng();
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("success", tag);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            // The coordinates are labelled gcj02 whatever provider produced them.
            jsonObject.put("type", "gcj02");
        } catch (Exception e) {
        }
        // The JSON object is inlined as the argument, for example
        // javascript:whereAmIHandle({"success":true,...});.
        String jsMethod = String.format("javascript:whereAmIHandle(%s);", jsonObject);
        webView.evaluateJavascript(jsMethod, null);
    }

    public void setCurrentTime(long time) {
        // Nothing is sent until a page has finished loading and set view.
        if (this.view != null) {
            DateFormat dateFormat = XqmTimeUtil.dateFormat("yyyy/MM/dd HH:mm:ss");
            String dateString = dateFormat.format(XqmTimeUtil.getCalender(time).getTime());
            LogUtils.i("XqmTime", "传给模板：" + time + ", 日期： " + dateString + ", 系统日期：" + XqmTimeUtil.getDateText() + ", 系统时间：" + XqmTimeUtil.getCalender().getTimeInMillis() + ", 与系统时间差：" + (XqmTimeUtil.getCalender().getTimeInMillis() - time));
            // Sends the millisecond value and its "yyyy/MM/dd HH:mm:ss" text, as
            // javascript:setCurrentTime(<millis>,'<text>').
            this.view.evaluateJavascript("javascript:setCurrentTime(" + time + ",'" + dateString + "')", null);
        }
    }

    private void createDebugView() {
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }


    /**
     * Handles navigation, progress and error callbacks for the WebView; each error path stops the
     * progress bar and the refresh spinner so neither keeps spinning.
     */
    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.I(TAG, "shouldOverrideUrlLoading(WebView view, WebResourceRequest request)");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.I(TAG, "shouldOverrideUrlLoading(WebView view, String url), url is: " + url);
            String theUrl = url.replaceAll("%2F", "/");
            theUrl = theUrl.replaceAll("%2f", "/");
            if (!theUrl.startsWith("weixin://") && !TextUtils.equals(Uri.parse(theUrl).getHost(), Uri.parse(XqmApi.get().BASE_H5_URL).getHost())) {
                try {// other sites open in the system's browser, away from this page's bridges
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl)));
                } catch (Exception ignored) {
                }
                return true;
            }
            // In-site navigation updates loadedUrl, so refresh and the album launcher use the page
            // the user moved to.
            loadedUrl = theUrl;
            if (TextUtils.isEmpty(loadedUrl)) return true;
            if (loadedUrl.startsWith("weixin://")) {// 由系统打开 weixin 链接，否则点击无反应
                if (XqmService.isWXAppInstalled(mContext)) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(loadedUrl));
                    try {
                        view.getContext().startActivity(launchIntent);
                        return true;
                    } catch (Exception ignored) {
                    }
                } else {
                    showToast("未安装“微信”app，请安装后重试。");
                    return true;
                }
            }

            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, loadedUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.I(TAG, "onPageStarted：" + url);
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stored so that setCurrentTime has a WebView to evaluate in.
            XqmWebView.this.view = view;
            LogUtils.I(TAG, "onPageFinished：" + url);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            // The options bar is shown only after a page has loaded, and only while the config
            // still asks for it.
            if (matchTableView != null && webConfig.isShowMatchTableOptions()) {
                matchTableView.setVisibility(View.VISIBLE);
            }
            LogUtils.I(TAG, "Can go back=" + view.canGoBack());
            LogUtils.I(TAG, "BackForwardList size=" + view.copyBackForwardList().getSize());
            super.onPageFinished(view, url);
            String insuranceH5Url = "/pages/CompetitionApplication/CompetitionApplication";
            // The side bar and service button appear on the competition application page; the
            // insurance entry is shown only in official builds.
            if (url.contains(insuranceH5Url)) { /*显示赛事保险模块*/
                sideBar.setVisibility(View.VISIBLE);
                if (CommonAppConfig.isOfficial) {/*仅官方版本展示*/
                    vInsurance.setVisibility(View.VISIBLE);
                    tvInsurance.setVisibility(vInsurance.getVisibility());
                }
                vService.setVisibility(View.VISIBLE);
            }
            // Network time is pushed to the page after each finished page.
            setCurrentTime(XqmTimeUtil.getNetTimeMillis());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload reports failed subresources as well as the main page, so a failed
            // image also hides the progress bar.
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.E(TAG, "onReceivedError:" + (error != null ? error.getDescription().toString() : ""));
            } else {
                LogUtils.E(TAG, "onReceivedError.");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super is not called; whether to proceed or cancel is left to CertifiUtils, given the
            // handler and the page URL.
            CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
            LogUtils.E(TAG, "onReceivedSslError");
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            LogUtils.E(TAG, "onReceivedHttpError");
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true reports the renderer loss as handled, so the app process is not
            // killed.
            LogUtils.I(TAG, "onRenderProcessGone: " + detail.toString());
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            LogUtils.I(TAG, "doUpdateVisitedHistory: isReload=" + isReload + ", url=" + url);
        }

    }


    final class MyWebChromeClient extends WebChromeClient {
        /**
         * The full-screen view currently handed to the listener, or null when none is showing.
         */
        View fullView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view while one is already showing is hidden again at once.
            if (fullView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Without a listener the view is not kept, so no full-screen view is shown.
            if (fullViewListener != null) {
                fullView = view;
                fullViewListener.onFullViewShown(fullView);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The listener is told and the field cleared, so the next custom view can be shown.
            if (fullView != null) {
                if (fullViewListener != null) {
                    fullViewListener.onFullViewHidden(fullView);
                }
                fullView = null;
            }
        }
    }

    public void setCloseWebViewListener(CloseWebViewListener closeWebViewListener) {
        this.closeWebViewListener = closeWebViewListener;
    }

    public void setFullViewListener(FullViewListener fullViewListener) {
        this.fullViewListener = fullViewListener;
    }

    public void setNewWebPageListener(NewWebPageListener newWebPageListener) {
        this.newWebPageListener = newWebPageListener;
    }

    public void setOnBackPressedCallback(OnBackPressedCallback onBackPressedCallback) {
        this.onBackPressedCallback = onBackPressedCallback;
    }

    public void setTitleUpdateListener(TitleUpdateListener titleUpdateListener) {
        this.titleUpdateListener = titleUpdateListener;
    }

    /**
     * JS 接口
     */
    private static class JSPostMessageInterface {

        /**
         * Target method reference bound in setupJsInterface; postMessage skips the call when it is
         * null.
         */
        private final JSPostMessageCallback mCallback;

        public JSPostMessageInterface(JSPostMessageCallback callback) {
            mCallback = callback;
        }

        /**
         * Called by the page on a WebView background thread; the message is logged and the
         * callback run on the UI thread, so each target method may touch views.
         */
        @JavascriptInterface
        public void postMessage(String msg) {
            LogUtils.i(TAG, "JS Interface received msg: " + msg);
            co.vallerel.common.utils.ThreadUtils.runOnUiThread(() -> {
                if (mCallback != null) {
                    mCallback.onJSMessageArrived(msg);
                }
            });
        }
    }

    /**
     * Same bridge as JSPostMessageInterface but without logging; it is used only for backOff.
     */
    private static class JSBackOffInterface {

        private final JSPostMessageCallback mCallback;

        public JSBackOffInterface(JSPostMessageCallback callback) {
            mCallback = callback;
        }

        @JavascriptInterface
        public void postMessage(String msg) {
            // The callback runs on the UI thread, as in the other bridge.
            co.vallerel.common.utils.ThreadUtils.runOnUiThread(() -> {
                if (mCallback != null) {
                    mCallback.onJSMessageArrived(msg);
                }
            });
        }
    }
}
