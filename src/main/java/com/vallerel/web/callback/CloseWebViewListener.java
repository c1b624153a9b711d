/*
 * Single-method callback signalling that the web page should close.
 */
package com.vallerel.web.callback;

public interface CloseWebViewListener {

    void onCloseWebViewPage();

}
