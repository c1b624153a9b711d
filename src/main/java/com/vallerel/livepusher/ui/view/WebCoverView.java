/*
 * Hosts one web-rendered cover page, sized by WatermarkManager and centered, and drives that
 * manager, which reports watermark bitmaps at a set interval. A caller sets the sport type, cover
 * ID and update delay through the chained setters, then calls loadWebCoverView. That call tears
 * down any previous web view, builds a new one wired to a WaterMarkWebClient, and in a posted step
 * loads the page and, if asked, starts the runner. Load outcomes reach the WebCoverLoadingListener
 * and each bitmap reaches the update callback. release ends this cycle: later runner starts do
 * nothing, and both listeners and the web view are dropped.
 */
package com.vallerel.livepusher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.vallerel.common.bean.Size;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.NoScrollWebView;
import co.vallerel.common.widget.Releasable;

import com.vallerel.livepusher.ui.WaterMarkWebClient;
import com.vallerel.livepusher.ui.WebCoverManager;
import com.vallerel.utils.WatermarkUpdateRunner;
import com.vallerel.utils.watermark.WatermarkManager;

public class WebCoverView extends FrameLayout implements Releasable {

    private static final String TAG = "WebCoverView";
    private WebView webCover = null;
    /**
     * Interval in milliseconds between watermark updates, 1000 by default; it is applied to the
     * manager again each time the runner starts.
     */
    private long runnerDelay = 1000;
    private WaterMarkWebClient webClient;
    /**
     * Sport type and cover ID are passed unchanged to WatermarkManager.load; -1 and an empty ID
     * are used until the setters are called.
     */
    private int sportType = -1;
    private String webCoverID = "";
    private WatermarkManager watermarkManager;
    /**
     * Set by release so that startWebCoverRunner returns without starting anything afterwards.
     */
    private boolean released = false;

    private WatermarkUpdateRunner.OnTaskExecutingListener webCoverUpdateCallback;
    private WebCoverLoadingListener webCoverLoadingListener;

    public WebCoverView(@NonNull Context context) {
        this(context, null);
    }

    public WebCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WebCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void release() {
        // Setting the flag first makes a start that loadWebCoverView has already queued return
        // early instead of running after release.
        released = true;
        watermarkManager.release();
        webCoverUpdateCallback = null;
        webCoverLoadingListener = null;
        removeWebView();
    }

    public WebCoverView setRunnerDelay(long runnerDelay) {
        this.runnerDelay = runnerDelay;
        // Applied to the manager at once and also kept for the next startWebCoverRunner call.
        watermarkManager.setDuration(runnerDelay);
        LogUtils.i(TAG, "设置水印更新频率：" + runnerDelay + " ms");
        return this;
    }

    /**
     * 加载封面布局。
     *
     * @param startRunner 是否马上启动WebCoverRunner
     */
    public void loadWebCoverView(boolean startRunner) {
        if (watermarkManager != null) {
            // The old runner is stopped before its web view is recycled below.
            watermarkManager.terminate();
        }
        removeWebView();
        // Clears any other child as well, so the new cover ends up as the only child.
        removeAllViews();
        webCover = buildWebCover();
        // The runner must be bound to the new web view, since the previous one has just been
        // recycled.
        watermarkManager.initUpdateRunner(webCover, onTaskExecutingListener);
        addView(webCover);

        // Loading and starting are deferred through post so they run on the UI thread after the
        // view has been added; the runner starts only after the load has been requested.
        webCover.post(() -> {
            loadWebCover();
            if (startRunner) {
                startWebCoverRunner();
            }
        });
    }

    public void loadWebCover() {
        // The start is reported before the manager begins loading; success or failure arrives
        // later through the WaterMarkWebClient callbacks set in buildWebCover.
        if (webCoverLoadingListener != null) {
            webCoverLoadingListener.onWebCoverLoadStart();
        }
        watermarkManager.load(webCover, sportType, webCoverID);
    }

    public void startWebCoverRunner() {
        // After release nothing starts, including a start posted earlier by loadWebCoverView.
        if (released) return;

        watermarkManager.setDuration(runnerDelay);
        try {
            watermarkManager.run();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.E(TAG, "Start WebCoverRunner throw an exception", e);
            watermarkManager.initUpdateRunner(webCover, onTaskExecutingListener);
            watermarkManager.run();
            LogUtils.I(TAG, "Re-Initial WebCover runner and start it.");
        }
    }

    public void stopWebCoverRunner() {
        watermarkManager.terminate();
    }

    /**
     * 设定当前时间
     *
     * @param time 当前时间
     */
    public void setCurrentTime(long time) {
        // webClient is only created in buildWebCover, so this needs loadWebCoverView to have run
        // first.
        webClient.setCurrentTime(time);
    }

    private void initView() {
        watermarkManager = new WatermarkManager();
        watermarkManager.setDuration(runnerDelay);
        released = false;
    }

    @NonNull
    private WebView buildWebCover() {
        WebView webCover = new NoScrollWebView(getContext());
        // The cover takes the manager's size rather than this view's and is centered inside it.
        Size coverSize = watermarkManager.getCoverSize(getContext());
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(coverSize.getW(), coverSize.getH());
        coverParams.gravity = Gravity.CENTER | Gravity.CENTER;
        webCover.setLayoutParams(coverParams);

        webClient = new WaterMarkWebClient();
        // A page-level load failure discards the web view before notifying, so another
        // loadWebCoverView call is needed to show a cover again.
        webClient.setOnPageLoadFailedListener((view, throwable) -> {
            removeWebView();
            LogUtils.E(TAG, "on web page load failed.", throwable);
            if (webCoverLoadingListener != null) {
                webCoverLoadingListener.onWebCoverLoadFailed(this.webCover, throwable);
            }
        });
        webClient.setCoverLoadCallback(imReady -> {
            // The page reports readiness through imReady; false counts as a failure, and the page
            // is then cleared with an empty URL, but only when a loading listener is set.
            Throwable throwable = new Throwable("Load Failed, ImReady() is false.");
            if (!imReady) {
                LogUtils.E(TAG, "on web cover load failed.", throwable);
            }
            if (webCoverLoadingListener != null) {
                if (imReady) {
                    webCoverLoadingListener.onWebCoverLoaded();
                } else {
                    webCoverLoadingListener.onWebCoverLoadFailed(this.webCover, throwable);
                    if (this.webCover != null) {
                        this.webCover.loadUrl("");
                    }
                }
            }
        });
        webClient.setCoverLoadOnFailedCallback(throwable -> {
            LogUtils.E(TAG, "on web cover load failed.", throwable);
            if (webCoverLoadingListener != null) {
                webCoverLoadingListener.onWebCoverLoadFailed(this.webCover, throwable);
            }
        });
        watermarkManager.config(webCover, webClient);
        return webCover;
    }

    private void removeWebView() {
        if (webCover != null) {
            // The view goes to WebCoverManager.recycle before it is detached and the field is
            // nulled, so a repeated call does nothing.
            WebCoverManager.recycle(webCover);
            removeView(webCover);
            webCover = null;
        }
    }


    public WebCoverView setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    /**
     * 用于区分微页面
     */
    public WebCoverView setWebCoverID(String webCoverID) {
        this.webCoverID = webCoverID;
        return this;
    }

    //封面webcover更新回调
    public void setWebCoverUpdateCallback(WatermarkUpdateRunner.OnTaskExecutingListener updateCallback) {
        this.webCoverUpdateCallback = updateCallback;
    }

    /**
     * Passes each bitmap update to whichever callback is set at that moment, so the callback can
     * be replaced or cleared without rebinding the runner.
     */
    private final WatermarkManager.OnWaterMarkUpdateListener onTaskExecutingListener = new WatermarkManager.OnWaterMarkUpdateListener() {
        @Override
        public void onWaterMarkUpdated(Bitmap bitmap) {
            if (webCoverUpdateCallback != null) {
                webCoverUpdateCallback.onTaskExecuted(bitmap);
            }
        }
    };


    public void setWebCoverLoadingListener(WebCoverLoadingListener listener) {
        this.webCoverLoadingListener = listener;
    }

    public interface WebCoverLoadingListener {
        void onWebCoverLoadStart();

        void onWebCoverLoaded();

        void onWebCoverLoadFailed(WebView webView, Throwable cause);
    }
}
