/*
 * Callback pair reporting whether a share ended in success or error.
 */
package com.vallerel.view.share;

public interface OnShareCallBackListener {


    void onSuess();

    void onError();
}
