/*
 * Hosts an H5 page in a WebView and connects it to native features. onCreate reads a parcelable
 * WebConfig from the intent, or uses a default one, and normalises its URL. It then sets up the
 * toolbar, pull-to-refresh and the WebView before loading that URL. Pages call native code through
 * named JavaScript interfaces. Their postMessage hops to the UI thread and dispatches to methods
 * that open further pages, change the title, proxy server requests, pick and upload an image,
 * share, or show QR codes. Results go back to the page by evaluating JavaScript. mConfig is shared
 * state: MyWebViewClient overwrites its URL on same-host navigation, and refresh and share fall
 * back to that URL.
 */
package com.vallerel.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.MyApiConst;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.AndroidBug5497Workaround;
import co.vallerel.common.utils.BitmapUtil;
import co.vallerel.common.utils.CertifiUtils;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.UrlHandleUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commondialog.PermissionQRCodeData;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commonevent.WebBackoffEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.From;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.utils.PictureSelectorHelper;
import com.vallerel.utils.ShareActionListener;
import com.vallerel.utils.ShareHelper;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.web.JSCallServiceUtil;
import com.vallerel.web.QRCodeShareActivity;
import com.vallerel.web.callback.JSCallback;
import com.vallerel.web.callback.JSPostMessageCallback;
import com.vallerel.web.model.H5ShareData;
import com.vallerel.web.model.ImageUploadResult;
import com.vallerel.web.model.LinkViewData;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseActivity implements OnRefreshListener {
    /**
     * Intent extra key for the parcelable WebConfig; launch(Context, WebConfig) writes it and
     * onCreate reads it under the same key.
     */
    private static final String EXTRA_CONFIG = "webConfig";

    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvTitle;
    private TextView tvSave;
    private ProgressBar progressBar;
    private FrameLayout flContent;
    private FrameLayout flWebView;
    private Toolbar toolbar;

    /**
     * Never null after onCreate. Its url is rewritten by MyWebViewClient on each same-host
     * navigation, so onRefresh and the share fallbacks use the latest in-page URL rather than the
     * one the page was launched with.
     */
    private WebConfig mConfig;
    private PermissionQRCodeDialog permissionQRCodeDialog;
    /**
     * Checked first by onBackPressed, so while it is showing a back press only dismisses it. The
     * reply dialogs in checkAndApplyForPush use the separate reminderDialog field, which
     * onBackPressed does not check.
     */
    private Dialog remindDialog = null;
    private ReminderDialog reminderDialog = null;
    private BottomShareDialog shareDialog;

    /**
     * JavaScript function name handed over by the matchBg interface. It stays null until a page
     * calls matchBg, and notifyImageUploaded does nothing while it is null. It is not reset after
     * a result, so a later pick reports to the same function.
     */
    private String jsOpenGalleryCallbackName = null;

    @Deprecated
    public static void launch(Context context, String url, String title) {
        // Forwards with type -1, toolbar-relative layout and refresh enabled; the other deprecated
        // overloads chain the same way.
        launch(context, url, title, true, true);
    }

    @Deprecated
    public static void launch(Context context, String url, String title, int type) {
        launch(context, url, title, type, true, true);
    }

    @Deprecated
    public static void launch(Context context, String url, String title, boolean webAfterToolbar, boolean enableRefresh) {
        // A type of -1 means confirm() will not close this page, because confirm only acts when
        // the type is 1.
        launch(context, url, title, -1, webAfterToolbar, enableRefresh);
    }

    /**
     * Builds the WebConfig from the given arguments; showToolBar and the save button are left at
     * the builder's defaults.
     */
    public static void launch(Context context, String url, String title, int type, boolean webAfterToolbar, boolean enableRefresh) {
        WebConfig config = new WebConfig.Builder().url(url)
                .title(title)
                .webAfterToolbar(webAfterToolbar)
                .enableRefresh(enableRefresh)
                .type(type)
                .build();
        launch(context, config);
    }

    public static void launch(Context context, WebConfig config) {
        Intent intent = new Intent(context, WebActivity.class);
        // WebConfig travels as a Parcelable extra, so onCreate gets a copy rebuilt from the
        // parcel, not this instance.
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_web);
        AndroidBug5497Workaround.assistActivity(this);

        // A missing extra yields a default WebConfig, so the getters used below always have an
        // object to read.
        mConfig = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new WebConfig();
        }
        // checkedUrl runs before getLoadUrl, and the second call sees the first call's output; the
        // final value is what loadUrl, refresh and share use.
        mConfig.setUrl(UrlHandleUtil.checkedUrl(mConfig.getUrl()));
        mConfig.setUrl(UrlHandleUtil.getLoadUrl(mConfig.getUrl()));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(mConfig.isShowToolBar() ? View.VISIBLE : View.GONE);
        // Top padding equal to the status bar height keeps toolbar content below the status bar.
        toolbar.setPadding(0, styleNumbers.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flContent = findViewById(R.id.fl_content);
        flWebView = findViewById(R.id.fl_web_view);
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);
        tvTitle.setText(mConfig.getTitle() == null ? "" : mConfig.getTitle());
        tvSave = findViewById(R.id.tv_save);
        MethodBean.setTextViewSize_28(tvSave);
        MethodBean.setMargin(tvSave, 0, 0, styleNumbers.DP_16, 0);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button carries no native logic; it calls the page's clickAppBarButton()
                // and ignores any return value.
                webView.evaluateJavascript("javascript:clickAppBarButton()", null);
            }
        });
        tvSave.setVisibility(mConfig.isShowToolBarSaveButton() ? View.VISIBLE : View.GONE);
        progressBar = findViewById(R.id.progress_bar);
        MethodBean.setLayoutSize(progressBar, styleNumbers.DP_42, styleNumbers.DP_42);
        webView = findViewById(R.id.webview);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is always off and pull-to-refresh follows the config; refreshing calls this
        // activity's onRefresh.
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(mConfig.isEnableRefresh());
        refreshLayout.setOnRefreshListener(this);
        // Interfaces and clients must be registered before the first loadUrl so the first page can
        // reach the bridges and its progress callbacks arrive.
        configWebView();
        LogUtils.e(TAG, "load url= " + mConfig.getUrl());
        webView.loadUrl(mConfig.getUrl());

        // The spinner stays visible until onPageFinished or one of the error callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Applied after layout through a posted runnable, because the toolbar height is 0 before
        // it is measured.
        setWebContainerHasTopPadding(mConfig.isWebAfterToolbar());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Order of handling: the remind dialog, then the share dialog, and only when neither is
        // showing does the page get a say through intentBackPressed. Dismissing a dialog uses up
        // the press.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        } else if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
            shareDialog.dismiss();
        } else {
            intentBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request started by openGallery is handled. A non-OK result reports code
        // 0 with a cancel message, so the page is told even when the user backs out.
        if (requestCode == PictureSelectorHelper.REQUEST_CHOOSE_COVER) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> resList = PictureSelector.obtainMultipleResult(data);
                onChooseCoverResult(resList);
            } else {
                notifyImageUploaded(new ImageUploadResult(0, "用户取消操作"));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape comes from a fullscreen custom view in MyWebChromeClient, so the window is
        // switched to fullscreen there and restored in portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The clients are detached before destroy so no more page callbacks reach views of a
        // destroyed activity; the QR dialog is dismissed so its window does not outlive the
        // activity.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        if (permissionQRCodeDialog != null) {
            permissionQRCodeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears cache and history and reloads mConfig's URL, which may be the last same-host page
        // rather than the launch URL. The pull spinner ends in onPageFinished or an error
        // callback.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(mConfig.getUrl()); //reload
    }

    /**
     * Reached through the "back" interface. The param is ignored and the page's own back()
     * function handles the navigation.
     */
    public void back(String param) {
        LogUtils.e(TAG, "back");
        webView.loadUrl("javascript:back()");
    }

    /**
     * Reached through the "backOff" interface. Listeners learn through WebBackoffEvent whether to
     * refresh.
     */
    public void backOff(String param) {
        LogUtils.e(TAG, "backOff");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refresh is true only when param is exactly "backRefresh"; null, empty or any
                // other text gives false.
                boolean refresh = false;
                if (!TextUtils.isEmpty(param)) {
                    if ("backRefresh".equals(param)) {
                        refresh = true;
                    }
                }
                webView.clearHistory();
                webView.clearCache(true);
                finish();
                // The event is posted after finish() has been called on this activity.
                EventBus.getDefault().post(new WebBackoffEvent(refresh));
            }
        });
    }

    /**
     * Only acts when the config has webAfterToolbar set; otherwise the padding is never touched.
     * For example, checkCreateCompetition passing false in that mode sets the top padding to 0.
     */
    private void setWebContainerHasTopPadding(boolean hasPadding) {
        // toolbar.post defers the read until after layout, so getHeight returns the measured
        // height instead of 0.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (mConfig.isWebAfterToolbar()) {
                    flWebView.setPadding(0, hasPadding ? toolbar.getHeight() : 0, 0, 0);
                }
            }
        });
    }

    private void configWebView() {
        // JavaScript and DOM storage are on because the bridges and H5 pages depend on script,
        // while file access is off. Zoom is allowed but text zoom is fixed at 100 so system font
        // scaling does not resize page text.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // LOLLIPOP以上允许网页加载http图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Bridges are added before the clients are set and before any page loads, so every page
        // sees them.
        setupJsInterface();

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.clearCache(true);
    }

    private void setupJsInterface() {
        // Each object is exposed under a global JavaScript name, and the page calls postMessage on
        // it, for example getData.postMessage(json). The lambdas run on the UI thread because
        // postMessage reposts them there.
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> linkView(message)), "linkView");//跳转
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> changeAppbarTitle(message)), "changeAppBarTitle");//修改title
        // back and backOff use JSBackOffInterface, so the message the page posts becomes the param
        // of back(String) or backOff(String).
        webView.addJavascriptInterface(new JSBackOffInterface(this::back), "back");//后退会原页面
        webView.addJavascriptInterface(new JSBackOffInterface(this::backOff), "backOff");//后退到原来的页面
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> getData(message)), "getData");//各种请求
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> openGallery(message)), "matchBg");
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> share(message)), "showShareMenu");
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> getQrCode(message)), "getQrCode");
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> shareToQQ(message)), "shareToQQ");
        webView.addJavascriptInterface(new JSPostMessageInterface(message -> shareToWX(message)), "shareToWX");
    }

    /**
     * Expects JSON that Gson maps onto LinkViewData. If parsing throws, data stays null and
     * nothing opens.
     */
    private void linkView(String message) {
        LogUtils.e(TAG, "linkView:" + message);
        LinkViewData data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(message, LinkViewData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data != null) {
            // The toolbar shows only when the title is non-empty. The relative url is joined to
            // BASE_H5_URL with a slash: a url of "a/b" becomes BASE_H5_URL + "/a/b" before
            // getLoadUrl, and the type stays at the builder default.
            WebConfig config = new WebConfig.Builder().showToolBar(!TextUtils.isEmpty(data.getTitle()))
                    .enableRefresh(data.isRefresh())
                    .title(data.getTitle())
                    .url(UrlHandleUtil.getLoadUrl(MyApiConst.BASE_H5_URL + "/" + data.getUrl()))
                    .build();
            launch(mContext, config);
        }
    }

    /**
     * A null or empty message leaves the current title unchanged.
     */
    private void changeAppbarTitle(String message) {
        if (!TextUtils.isEmpty(message)) {
            tvTitle.setText(message);
        }
    }

    /**
     * Branches on the stored user data. If the user can go live, the JSON is parsed and a new page
     * is launched, and this page's toolbar and padding follow the title. Otherwise
     * liveRoomValidStatus picks the dialog: 0 or below offers to apply, 1 means waiting, and
     * anything above 1 means rejected. Each branch dismisses a showing remindDialog before
     * replacing it, so only one is on screen.
     */
    private void checkCreateCompetition(String message) {
        if (UserDataManager.getInstance().getUserData().isCanLive()) {
            LinkViewData data = null;
            try {
                Gson gson = new Gson();
                data = gson.fromJson(message, LinkViewData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data != null) {
                if (!TextUtils.isEmpty(data.getTitle())) {
                    tvTitle.setText(data.getTitle());
                    toolbar.setVisibility(View.VISIBLE);
                    setWebContainerHasTopPadding(true);
                } else {
                    tvTitle.setText("");
                    toolbar.setVisibility(View.GONE);
                    setWebContainerHasTopPadding(false);
                }

                // The three-argument launch gives type -1, toolbar-relative layout and refresh
                // enabled.
                launch(mContext, UrlHandleUtil.getLoadUrl(MyApiConst.BASE_H5_URL + "/" + data.getUrl()), data.getTitle());
            }
        } else if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() <= 0) {
            if (remindDialog != null && remindDialog.isShowing()) {
                remindDialog.dismiss();
            }
            remindDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                    .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_create_competition)))
                    .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            checkAndApplyForPush();
                        }
                    })
                    .setShowNegativeButton(true)
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            remindDialog.show();
        } else if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() == 1) {
            if (remindDialog != null && remindDialog.isShowing()) {
                remindDialog.dismiss();
            }
            remindDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                    .setContent(getResources().getString(R.string.res_wait_apply_result, getResources().getString(R.string.res_create_competition)));

            remindDialog.show();
        } else {
            if (remindDialog != null && remindDialog.isShowing()) {
                remindDialog.dismiss();
            }
            remindDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                    .setContent(getResources().getString(R.string.res_liveroom_apply_reject, getResources().getString(R.string.res_create_competition)))
                    .setShowNegativeButton(false);
            remindDialog.show();
        }
    }

    /**
     * authStatus 1 goes straight to the live room request, 2 shows a waiting notice, and any other
     * value prompts for verification.
     */
    private void checkAndApplyForPush() {
        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        if (authStatus == 1) {
            //可直播
            requirePush();
        } else {
            if (authStatus == 2) {
                //审核中
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                        .setShowNegativeButton(false);
                reminderDialog.show();
            } else {
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_request))
                        .setPositiveButtonText(getResources().getString(R.string.res_real_renzheng))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // Calls checkAndStartRenZheng, which reads authStatus again, so a
                                // status that changed while the dialog was open is respected.
                                checkAndStartRenZheng();
                            }
                        });
                reminderDialog.show();
            }
        }
    }

    private void checkAndStartRenZheng() {
        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        // Acts only when the user is neither verified (1) nor waiting (2). Without a phone number
        // the bind-phone route opens first with a toast; with one, the verification route opens.
        if (authStatus != 1 && authStatus != 2) {
            if (TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
                showToast("请先绑定手机");
                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/bindphone");
            } else {
                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/renzheng");
            }
        }
    }

    private void requirePush() {
        // The loading dialog is hidden from onWin, onFailed and onDone, so each way out of the
        // request closes it.
        showLoadingDialog();
        NetworkFactory.requestCreateLiveRoom(mContext, "0", "比赛直播", UserDataManager.getInstance().getUserData().getNickName(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                hideLoadingDialog();
                if (result.getCode() == HttpResultCode.SUCCESS) {
                    // Updates the cached status to 1 on success, so a later checkCreateCompetition
                    // shows the waiting dialog without refetching user data.
                    UserDataManager.getInstance().getUserData().setLiveRoomValidStatus(1);
                    if (remindDialog != null && remindDialog.isShowing()) {
                        remindDialog.dismiss();
                    }
                    remindDialog = new ReminderDialog(mContext)
                            .setTitle(getResources().getString(R.string.res_supply_succeed))
                            .setContent(getResources().getString(R.string.res_wait_for_request_result))
                            .setShowNegativeButton(false);

                    remindDialog.show();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                // Returning false means no cached result is used for this request.
                return false;
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Dispatches on the "method" field. "confirm", "shareToWX" and "shareToQQ" are handled here,
     * and the two share cases re-serialise "data" before passing it on. Any other value is treated
     * as an HTTP method for doRequestForH5. For example, {"method":"POST","path":...} becomes a
     * server call. A parse error or a missing "data" throws and is shown as a toast.
     */
    private void getData(String message) {
        LogUtils.e(TAG, "getData:" + message);
        try {
            JSONObject jsonObject = JSONObject.parseObject(message);
            String type = jsonObject.getString("method");
            if ("confirm".equals(type)) {
                confirm(message);
            } else if ("shareToWX".equals(type)) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                String jsonStr = jsonData.toJSONString();
                shareToWX(jsonStr);
            } else if ("shareToQQ".equals(type)) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                String jsonStr = jsonData.toJSONString();
                shareToQQ(jsonStr);
            } else {
                //请求服务器
                doRequestForH5(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    private void doRequestForH5(JSONObject jsonObject) {
        /*
         * 处理H5发过来的请求
         *
         *   {
         *   "path": "......",                 // 请求的path
         *   "method": "POST",                // 请求方法
         *   "data": { ... },                 // 请求参数
         *   "callback": "successCallback",   // 请求响应成功的回调函数
         *   "key": "userClick"               // H5发过来的标识字符串
         * }
         * */
        String path = jsonObject.getString("path");
        String method = jsonObject.getString("method");
        String callback = jsonObject.getString("callback");
        String key = jsonObject.getString("key");

        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
        String requestData = jsonObjectData != null ? jsonObjectData.toJSONString() : null;

        // JSCallServiceUtil performs the request and reports back to the page through callback and
        // key. If it asks for login, the stored user is cleared, the sign-in route opens and this
        // page closes.
        JSCallServiceUtil.call(mContext, webView, key, method, path, new HashMap<>(), requestData, callback, new JSCallServiceUtil.LoginCallback() {
            @Override
            public void onGoToLogin(String errorMsg) {
                UserDataManager.getInstance().clearUserData();
                ToastUtils.showShort(errorMsg);
                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin");
                WebActivity.this.finish();
            }
        });
    }

    /**
     * The message is the name of a JavaScript function, not JSON. It is stored before the picker
     * opens so the result path in onActivityResult can call it back.
     */
    private void openGallery(String message) {
        LogUtils.e(TAG, "openGallery:" + message);
        jsOpenGalleryCallbackName = message;
        // Cropping is off, and the request code is the one onActivityResult filters on.
        PictureSelectorHelper.getPictureSelectorModel(this)
                .enableCrop(false)
                .forResult(PictureSelectorHelper.REQUEST_CHOOSE_COVER);
    }

    private void confirm(String message) {
        LogUtils.e(TAG, "confirm: " + message);
        // Only type 1 closes the page and posts ListUpdateEvent(false). The launch overloads
        // without a type pass -1, so their pages ignore confirm.
        if (mConfig.getType() == 1) {
            finish();
            EventBus.getDefault().post(new ListUpdateEvent(false));
        }

    }

    private void jsRequestCreateCompetition(String message) {
        LogUtils.e(TAG, "jsRequestCreateCompetition:" + message);
    }

    /**
     * The loading dialog shows for the whole pick-and-upload. A HEIC file is converted when the
     * device supports it; otherwise the page gets code -1 and no upload starts.
     */
    private void onChooseCoverResult(List<LocalMedia> result) {
        showLoadingDialog();
        String path = PictureSelectorHelper.fetchSingleImageUri(result);
        if (BitmapUtil.isHeic(path)) {
            if (BitmapUtil.isSportHeic()) {
                path = BitmapUtil.convertHeic(path);
            } else {
                hideLoadingDialog();
                ImageUploadResult imageUploadResult = new ImageUploadResult(-1, getResources().getString(R.string.res_image_not_support));
                notifyImageUploaded(imageUploadResult);
                return;
            }
        }
        // Success arrives off the UI thread, so the result is posted back with runOnUiThread
        // before the WebView is touched. An empty remote path is reported as -1 and a non-empty
        // one as 1 with the URL. onFailed only shows a toast, so the page is not notified.
        FileUploadUtil.uploadImage(mContext, path, new FileUploadUtil.UploadListener() {
            @Override
            public void onSuccess(String localPath, String remotePath) {
                LogUtils.e(TAG, "web uploaded img: " + remotePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        LogUtils.e(TAG, "uri:" + Uri.parse(remotePath));
                        if (!TextUtils.isEmpty(remotePath)) {
                            ImageUploadResult result = new ImageUploadResult(1, getString(R.string.res_success), remotePath);
                            notifyImageUploaded(result);
                        } else {
                            ImageUploadResult imageUploadResult = new ImageUploadResult(-1, "图片上传失败，图片url为空");
                            notifyImageUploaded(imageUploadResult);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String localPath) {
                hideLoadingDialog();
                showToast("图片上传失败");
            }

            @Override
            public void onProcess(long current, long total) {

            }
        });
    }

    private void notifyImageUploaded(ImageUploadResult result) {
        if (jsOpenGalleryCallbackName == null) return;
        // Builds a call like name('...') with the result's string form inside single quotes. For
        // example, a stored name "onImg" gives onImg('<result>'). Both callers run on the UI
        // thread, which evaluateJavascript requires.
        webView.evaluateJavascript(String.format("%s('%s')", jsOpenGalleryCallbackName, result), null);
    }

    /**
     * Shows the bottom share dialog built from the page's JSON. An empty message only shows a
     * toast. An earlier dialog is dismissed before being replaced. When the page gives no url,
     * both url and titleUrl fall back to mConfig's current URL.
     */
    private void share(String message) {

        if (TextUtils.isEmpty(message)) {
            showToast("操作失败，分享数据为空");
            return;
        }

        H5ShareData shareData = JSONObject.parseObject(message, H5ShareData.class);

        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        shareDialog = new BottomShareDialog();
        Platform.ShareParams shareData_WX_QQ = ShareParamBuilder.create().title(shareData.getTitle()).text(shareData.getContent()).imageUrl(shareData.getImageUrl()).shareType(Platform.SHARE_WEBPAGE).url(TextUtils.isEmpty(shareData.getUrl()) ? mConfig.getUrl() : shareData.getUrl()).titleUrl(TextUtils.isEmpty(shareData.getUrl()) ? mConfig.getUrl() : shareData.getUrl()).build();
        shareDialog.setShareParams(shareData_WX_QQ);
        shareDialog.show(getSupportFragmentManager(), "H5Share");
    }

    private void shareToQQ(String message) {
        // Passes share type 2 to the direct share path, with no dialog.
        share(message, 2);
    }

    private void shareToWX(String message) {
        // Passes share type 3 to the direct share path, with no dialog.
        share(message, 3);
    }

    /**
     * qrcodeType 3 opens QRCodeShareActivity and 4 shows the permission QR dialog; other values do
     * nothing. The title comes from data.title when "data" is present. A missing qrcodeType
     * unboxes null and throws, so any failure ends up in the toast.
     */
    private void getQrCode(String message) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(message);
            Log.e(TAG, jsonObject.toJSONString());
            int qrcodeType = jsonObject.getInteger("qrcodeType");
            String shareUrl = jsonObject.getString("shareUrl");
            String icon = jsonObject.getString("qrcodeIcon");
            String title = null;
            switch (qrcodeType) {
                case 3:
                    if (jsonObject.get("data") != null) {
                        title = jsonObject.getJSONObject("data").getString("title");
                    }
                    QRCodeShareActivity.launch(mContext, shareUrl, icon, title, null);
                    break;
                case 4:
                    if (jsonObject.get("data") != null) {
                        title = jsonObject.getJSONObject("data").getString("title");
                    }
                    showPermissionQRCode(title, shareUrl);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("分享失败：" + e.getMessage());
        }

    }

    /**
     * The dialog is created once and reused, dismissed if it is showing before it is shown again
     * with new data, and dismissed for good in onDestroy.
     */
    private void showPermissionQRCode(String title, String url) {
        if (permissionQRCodeDialog == null) {
            permissionQRCodeDialog = new PermissionQRCodeDialog(mContext);
        }
        if (permissionQRCodeDialog.isShowing()) {
            permissionQRCodeDialog.dismiss();
        }
        permissionQRCodeDialog.show(PermissionQRCodeData.of(From.H5).tips(title).content(url).build());
    }

    /**
     * Shares directly through ShareHelper on the given platform type, falling back to mConfig's
     * URL like the dialog version. Parse or share exceptions become a toast.
     */
    private void share(String message, int shareType) {
        try {
            H5ShareData shareData = JSONObject.parseObject(message, H5ShareData.class);
            Platform.ShareParams shareParams = ShareParamBuilder.create().title(shareData.getTitle()).text(shareData.getContent()).imageUrl(shareData.getImageUrl()).url(TextUtils.isEmpty(shareData.getUrl()) ? mConfig.getUrl() : shareData.getUrl()).titleUrl(TextUtils.isEmpty(shareData.getUrl()) ? mConfig.getUrl() : shareData.getUrl()).build();
            ShareHelper.config().params(shareParams).listener(new ShareActionListener()).share(getContext(), shareType);
        } catch (Exception e) {
            showToast("操作失败：" + e.getMessage());
        }
    }

    /**
     * Asks the page whether to block the exit. evaluateJavascript hands back the JSON-encoded
     * return value: "1" blocks the back press, while "0", "null" when the function is missing, or
     * any non-numeric result closes the page. super.onBackPressed is called directly, so the
     * dialog checks in this class's onBackPressed are not repeated.
     */
    private void intentBackPressed() {
        String methodName = "backOffConfirm";
        webView.evaluateJavascript(getCallJSMethod(methodName),
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.e(TAG, methodName + "(): " + "value=" + value);
                        // 屏蔽返回按钮
                        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value.trim()) && Integer.parseInt(value) == 1) {
                            LogUtils.e(TAG, methodName + "(): " + "屏蔽返回按钮");
                        } else {
                            LogUtils.e(TAG, methodName + "(): " + "返回值为0，或前端页面无返回值、方法调用失败，关闭页面");
                            WebActivity.super.onBackPressed();
                        }
                    }
                }
        );
    }

    /**
     * For example, "backOffConfirm" becomes "javascript:backOffConfirm()".
     */
    private String getCallJSMethod(String methodName) {
        return "javascript:" + methodName + "()";
    }

    /**
     * Every load end or error hides the progress bar and ends the pull-to-refresh, so a failed
     * load never leaves the spinner running.
     */
    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The WebViewClient default for this overload forwards to the String overload below,
            // so both paths share the host check.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Encoded slashes are decoded first so the host comparison and the saved URL see a
            // plain path.
            url = url.replaceAll("%2F", "/").replaceAll("%2f", "/");
            // Only URLs whose host matches the H5 base host load in this WebView. Other hosts go
            // to an ACTION_VIEW intent, any failure to start it is swallowed, and true stops the
            // WebView from loading them.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(XqmApi.get().BASE_H5_URL).getHost())) {
                try {// other sites open in the system's browser, away from this page's bridges
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                }
                return true;
            }
            // Same-host URLs are saved into mConfig, so refresh and the share fallbacks follow
            // in-page navigation.
            mConfig.setUrl(url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            Uri.parse(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown again for each new page, including ones the page navigates to itself.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            LogUtils.e(TAG, "onReceivedError");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The accept-or-cancel decision on the certificate is left to CertifiUtils, given the
            // handler and the current page URL. super is not called, so that helper alone resolves
            // the handler.
            CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
            LogUtils.e(TAG, "onReceivedSslError");
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            LogUtils.e(TAG, "onReceivedHttpError");
        }
    }

    /**
     * Shows fullscreen custom views, such as page video, inside flContent and switches orientation
     * around them.
     */
    final class MyWebChromeClient extends WebChromeClient {

        /**
         * Holds the custom view while it is shown; null means none is up, and onShowCustomView
         * relies on that.
         */
        View fullView;

        @Override
        public void onShowCustomView(final View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while one view is up is refused at once through the callback.
            if (fullView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Landscape is requested first. The view is added after 50 ms and sized to the
            // display's pixel width and height as read when that delayed runnable runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullView = view;
                    flContent.addView(view);
                    MethodBean.setLayoutSize(fullView, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                    flContent.bringChildToFront(view);
                }
            }, 50);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The rotation is reset and the view removed before the reference is cleared. Portrait
            // is requested even when no view was held, and onConfigurationChanged then restores
            // the window flags.
            if (fullView != null) {
                fullView.setRotation(0);
                flContent.removeView(fullView);
                fullView = null;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Wraps a JSCallback and exposes back() and backOff() to JavaScript. Both forward to
     * mCallback.back(), and nothing happens when the callback is null.
     */
    private static class MyJsInterface implements JSCallback {

        private final JSCallback mCallback;

        public MyJsInterface(JSCallback callback) {
            this.mCallback = callback;
        }

        @Override
        @JavascriptInterface
        public void back() {
            if (mCallback != null) {
                mCallback.back();
            }
        }

        @Override
        @JavascriptInterface
        public void backOff() {
            if (mCallback != null) {
                mCallback.back();
            }
        }
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so postMessage reposts to
     * the UI thread before calling back into code that touches views.
     */
    private static class JSPostMessageInterface {

        private final JSPostMessageCallback mCallback;

        public JSPostMessageInterface(JSPostMessageCallback callback) {
            this.mCallback = callback;
        }

        @JavascriptInterface
        public void postMessage(final String message) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onJSMessageArrived(message);
                    }
                }
            });
        }
    }

    /**
     * Same thread hop as JSPostMessageInterface. It is registered for the "back" and "backOff"
     * names, and the posted message becomes the param of back(String) or backOff(String).
     */
    private static class JSBackOffInterface {

        private final JSPostMessageCallback mCallback;

        public JSBackOffInterface(JSPostMessageCallback callback) {
            this.mCallback = callback;
        }

        @JavascriptInterface
        public void postMessage(final String message) {

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onJSMessageArrived(message);
                    }
                }
            });
        }
    }
}
