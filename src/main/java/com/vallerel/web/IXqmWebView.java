/*
 * Adds WebView access, orientation setting and page-script callbacks to XqmView, and makes finish
 * a no-op by default.
 */
package com.vallerel.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.vallerel.view.XqmView;

public interface IXqmWebView extends XqmView {
    WebView getWebView();
    void setOrientation(int orientation);
    void callbackToH5(String callbackName, String data, ValueCallback<String> callback);

    @Override
    default void finish() {
    }

}
