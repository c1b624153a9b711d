/*
 * Delivers either the bean holding the push and pull addresses for starting a broadcast, or a
 * failure message.
 */
package com.vallerel.viewmodel;

import com.vallerel.commonbean.LivePushUrlBean;

public interface GetPushUrlCallback {
    void onGetPushUrlSuccess(LivePushUrlBean bean);

    void onFailed(String msg);
}
