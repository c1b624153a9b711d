/*
 * Callback with one no-argument method for each of six menu actions.
 */
package com.vallerel.view.share;

public interface ReportCallBack {
    void reportBack();

    void shieldBack();

    void shieldUserBack();

    void noInsBack();

    void collectBack();

    void onRemove();
}
