/*
 * Configures and loads a WebView showing a watermark cover, and supplies bitmap snapshots of a
 * separate watermark view to an update runner. The cover URL combines the base watermark URL, the
 * event type and id, a size derived from the screen height, and the user's access token, so
 * load(WebView, int, String) fills the size before building the URL. initUpdateRunner must precede
 * startRunner, which reapplies the stored delay, so setRunnerDelay may come before or after.
 * release drops the view and the runner, after which initUpdateRunner is needed again.
 */
package com.vallerel.livepusher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.vallerel.common.bean.Size;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.UrlHandleUtil;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.Releasable;

import com.vallerel.utils.WatermarkBitmapProvider;
import com.vallerel.utils.WatermarkUpdateRunner;

public class WebCoverManager implements WatermarkBitmapProvider, Releasable {
    private static final String TAG = "WebCoverManager";
    /// the cover ratio (width / height)
    public static final double COVER_RATIO = 16.0 / 9.0;
    /**
     * Kept so that a delay set before the runner exists still takes effect in startRunner.
     */
    private long runnerDelay = 0;
    /**
     * Created lazily and then reused. Both URL builders read it, so getCoverSize must run before
     * either.
     */
    private Size size = null;
    private WatermarkUpdateRunner runner;
    private View waterMarkView;

    /**
     * 配置 WebView
     */
    public void config(WebView webView, WebViewClient webViewClient) {

        if (webView == null) {
            return;
        }
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setInitialScale(100);
        webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript is required because the web client calls page functions such as
        // setCurrentTime and ImReady.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * 加载封面
     * @param webView 待渲染WebView
     * @param type 赛程类型
     * @param id 赛事id 或直播id
     */
    public void load(WebView webView, int type, String id) {

        // Fills size first, since the URL builders read its width and height.
        getCoverSize(webView.getContext());
        String url;
        // 200: activity live
        if (type == 200) {
            url = getActivityLiveCoverUrl(id);
        } else {
            url = getCoverUrl(type, id);
        }
        load(webView, url);
    }

    /**
     * 加载封面
     * @param webView 待渲染 WebView
     * @param url 封面 url
     */
    public void load(WebView webView, String url) {
        // A null or empty URL leaves the WebView untouched, including its visibility.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回收 webView 的缓存和历史记录
     * @param webView 待回收的 WebView
     */
    public static void recycle(WebView webView) {
        if (webView == null) {
            return;
        }
        // destroy is the last step; the WebView must not be used after this call.
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
    }

    public void initUpdateRunner(View waterMarkView, WatermarkUpdateRunner.OnTaskExecutingListener listener) {
        this.waterMarkView = waterMarkView;
        // The runner is created once; later calls only replace the listener and the watermark
        // view.
        if (runner == null) {
            runner = new WatermarkUpdateRunner(this);
        }
        runner.setOnTaskExecutingListener(listener);
    }

    public void setRunnerDelay(long delay) {
        this.runnerDelay = delay;
        if (runner != null) {
            runner.setExecuteDelay(runnerDelay);
        }
    }

    public void startRunner() {
        if (runner == null) {
            // Fails fast with the NullPointerException from runnerNotInitException when
            // initUpdateRunner was never called or release has run since.
            throw runnerNotInitException();
        }
        runner.setExecuteDelay(runnerDelay);
        runner.run();
    }

    public Size getCoverSize(Context context) {
        if (size == null) {
            size = new Size(0, 0);
        }
        // Worked example: heightPixels 1200 snaps to 1080, giving width floor(1080 * 16 / 9) =
        // 1920. A height of 700 snaps to 540, giving 960.
        int h = context.getResources().getDisplayMetrics().heightPixels;
        h = computeHeight(h);
        this.size.setH(h);
        this.size.setW((int) Math.floor(size.getH() * COVER_RATIO));// calculate the width by COVER_RATIO
        return this.size;
    }

    private String getCoverUrl(int type, String matchId) {
        // newAndroid is formatted from a boolean, so it reads true on API 23 and above and false
        // below.
        final String watermarkTemplate = "%s?sportType=%d&matchid=%s&w=%d&h=%d&newAndroid=%s&token=%s";
        String url = String.format(watermarkTemplate,
                XqmApi.get().BASE_WATERMARK_URL,
                type, matchId,
                size.getW(), size.getH(),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M,
                UserDataManager.getInstance().getUserData().getAccessToken());
        url = UrlHandleUtil.getLoadUrl(url);
        LogUtils.I(TAG, "Get web cover url. Live(Match) Template URL:" + maskToken(url));
        return url;
    }

    private String getActivityLiveCoverUrl(String liveId) {

        final String watermarkTemplate = "%s?liveid=%s&w=%d&h=%d&newAndroid=%s&token=%s";
        String url = String.format(watermarkTemplate,
                XqmApi.get().BASE_WATERMARK_URL,
                liveId,
                size.getW(), size.getH(),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M,
                UserDataManager.getInstance().getUserData().getAccessToken());
        url = UrlHandleUtil.getLoadUrl(url);
        LogUtils.I(TAG, "Live(Activity) Template URL:" + maskToken(url));
        return url;
    }

    // hides the access token before the url is logged
    private static String maskToken(String url) {
        // Replaces the token value up to the next ampersand, e.g. a=1&token=abc&b=2 becomes
        // a=1&token=***&b=2.
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    public void terminateRunner() {
        if (runner == null) {
            return;
        }
        runner.terminate();
    }

    @Override
    public Bitmap provide() {
        // Snapshot of the view given to initUpdateRunner, taken each time the runner asks for a
        // bitmap.
        return ViewUtil.getViewBitMap(waterMarkView);
    }

    @Override
    public void release() {
        waterMarkView = null;
        if (runner != null) {
            // The runner is released before its reference is dropped.
            runner.release();
        }
        runner = null;
    }

    private NullPointerException runnerNotInitException() {
        return new NullPointerException("请先调用 initUpdateRunner 初始化 runner");
    }

    /**
     * Snaps a height to a standard value: 1440–1799 gives 1440, 1080–1439 gives 1080, 720–1079
     * gives 720, 560–719 gives 540, and 360–539 gives 360. Heights of 1800 or more, from 540 to
     * 559, or below 360 are returned unchanged.
     */
    public int computeHeight(int h) {

        if (h >= 1440 && h < 1800) {
            h = 1440;
        } else if (h >= 1080 && h < 1440) {
            h = 1080;
        } else if (h >= 720 && h < 1080) {
            h = 720;
        } else if (h >= 560 && h < 720) {
            h = 540;
        } else if (h >= 360 && h < 540) {
            h = 360;
        }
        return h;
    }
}
