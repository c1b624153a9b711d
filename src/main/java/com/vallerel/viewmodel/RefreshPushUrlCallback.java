/*
 * Receives refresh outcomes: a retry delay, a new push address bean, or an error message.
 */
package com.vallerel.viewmodel;

import com.vallerel.commonbean.LivePushUrlBean;

public interface RefreshPushUrlCallback {
    void onRetry(long delayed);

    void onRefreshSuccess(LivePushUrlBean data);

    void onRefreshError(String msg);
}
