/*
 * Base class for H5 request handlers. It holds the web view that every subclass calls back into,
 * and handle logs each request for the subclasses that call super.handle. The loading-dialog
 * helpers post their work to the UI thread through ThreadUtils, while showToast runs on the
 * calling thread. Each helper does nothing when the view is null.
 */
package com.vallerel.web.handler;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ThreadUtils;

import com.vallerel.web.IXqmWebView;

public abstract class BaseCallbackHandler implements H5CallbackHandler {

    /**
     * This field may be null, so every helper in this class checks it before use.
     */
    protected IXqmWebView xqmWebView;

    public BaseCallbackHandler(IXqmWebView xqmWebView) {
        this.xqmWebView = xqmWebView;
    }

    @Override
    public void handle(String content) {
        LogUtils.i("XqmWebViewHandler", "H5 Request: " + content);
    }

    protected void showLoadingDialog(final String txt) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xqmWebView != null) {
                    xqmWebView.showLoadingDialog(txt);
                }
            }
        });
    }

    protected void hideLoadingDialog() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xqmWebView != null) {
                    xqmWebView.hideLoadingDialog();
                }
            }
        });
    }

    protected void showToast(String msg) {
        if (xqmWebView != null) {
            xqmWebView.showToast(msg);
        }
    }

}
