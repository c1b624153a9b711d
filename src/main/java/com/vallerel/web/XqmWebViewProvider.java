/*
 * Keeps one shared WebView behind a MutableContextWrapper, creating it on the first newWebView
 * call and reusing it afterwards. Each newWebView points the wrapper at the caller's context and
 * clears the cache, history, form data and chrome client. reset does the same clearing and points
 * the wrapper back to the application context.
 */
package com.vallerel.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import co.vallerel.common.CommonAppConfig;

public final class XqmWebViewProvider {

    /**
     * Volatile with double-checked locking, so threads see a fully built singleton.
     */
    private static volatile XqmWebViewProvider instacne;
    private MutableContextWrapper contextWrapper;
    private WebView webView;

    private XqmWebViewProvider() {

    }

    public static XqmWebViewProvider get() {
        if (instacne == null) {
            synchronized(XqmWebViewProvider.class) {
                if (instacne == null) {
                    instacne = new XqmWebViewProvider();
                }
            }
        }
        return instacne;
    }

    public WebView newWebView(Context context) {
        if (webView == null) {
            synchronized (XqmWebView.class) {
                if (webView == null) {
                    contextWrapper = new MutableContextWrapper(context);
                    webView = new WebView(contextWrapper);
                }
            }
        }
        // Runs on every call, so the reused view takes the current caller's context.
        contextWrapper.setBaseContext(context);

        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setWebChromeClient(null);
        return webView;
    }

    public void reset() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setWebChromeClient(null);
        contextWrapper.setBaseContext(CommonAppConfig.appContext);
    }
}
