/*
 * Hosts one XqmWebView full screen for a WebConfig. launch packs the config into an Intent, and
 * onCreate reads it back or falls back to defaults. onCreate then applies the orientation, places
 * the web view in a FrameLayout, wires the close, back and full-view callbacks, passes on the
 * config and starts loading. Back presses and activity results go to the web view, and onDestroy
 * releases it.
 */
package com.vallerel.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.vallerel.common.MethodBean;

import com.vallerel.activity.BaseActivity;
import com.vallerel.web.callback.FullViewListener;

/**
 * Screen hosting one XqmWebView (the H5 page with the JS bridge) for a WebConfig.
 */
public class XqmWebActivity extends BaseActivity {
    /**
     * Extra key shared by launch and onCreate.
     */
    private static final String EXTRA_CONFIG = "webConfig";

    private XqmWebView webView;
    private FrameLayout flContent;
    private WebConfig webConfig;

    public static void launch(Context context, String url, String title) {
        // Builds a default config with only url and title set. Its requestCode is 0, so the page
        // starts without a result.
        launch(context, new WebConfig.Builder().url(url).title(title).build());
    }

    /**
     * A non-zero requestCode in the config starts the page for a result, so the caller's
     * onActivityResult hears when it is closed.
     */
    public static void launch(Context context, WebConfig config) {
        Intent intent = new Intent(context, XqmWebActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        // Only an Activity can start another for a result. Any other Context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
            // A null config goes into the Intent as is and starts plainly; onCreate then uses a
            // default config.
            if (config != null && config.getRequestCode() != 0) {
                ((Activity) context).startActivityForResult(intent, config.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webConfig = getIntent().getParcelableExtra(EXTRA_CONFIG);
        // With no extra, the page gets a default config: toolbar shown and islandport true.
        if (webConfig == null) {
            webConfig = new WebConfig();
        }
        // islandport: true lets the page turn with the device, false keeps it upright, null
        // leaves the orientation as it is.
        Boolean islandport = webConfig.getIslandport();
        if (islandport != null) {
            setRequestedOrientation(islandport ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        flContent = new FrameLayout(this);
        // The initial zoom is given at construction, before any page loads.
        webView = new XqmWebView(this, webConfig.getInitialZoom());
        flContent.addView(webView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(flContent);

        // Closing from the page finishes without setting a result.
        webView.setCloseWebViewListener(this::finish);
        webView.setOnBackPressedCallback(isRefresh -> {
            // When started for a result, RESULT_OK is set first so the caller's onActivityResult
            // receives it. Otherwise the default result applies.
            if (webConfig.getRequestCode() != 0) {
                setResult(RESULT_OK);
            }
            finish();
        });
        webView.setFullViewListener(new FullViewListener() {
            @Override
            public void onFullViewShown(View fullView) {
                // The page's full-screen view is laid over the content at full size and brought to
                // the front; hiding removes it again.
                flContent.addView(fullView);
                MethodBean.setLayoutSize(fullView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                flContent.bringChildToFront(fullView);
            }

            @Override
            public void onFullViewHidden(View fullView) {
                flContent.removeView(fullView);
            }
        });
        // The config is handed over before load is called.
        webView.updateConfig(webConfig);
        webView.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the web view.
        webView.forResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the activity here. It closes
        // through the back or close callback set in onCreate.
        webView.intentBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the superclass tears down the activity.
        webView.release();
        super.onDestroy();
    }
}
