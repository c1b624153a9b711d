/*
 * Reports whether switching stream quality succeeded, with a message on failure.
 */
package com.vallerel.viewmodel;

public interface SwitchQualityCallback {
    void onSwitchQualitySuccess();

    void onSwitchQualityFailed(String msg);
}
