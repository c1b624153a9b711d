/*
 * Single no-argument callback fired on going back from the web view.
 */
package com.vallerel.web.callback;

public interface OnBackListener {

    /**
     * 退出某一个界面，显示另一个界面
     */
    void onWebViewBack();

}
