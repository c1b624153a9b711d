/*
 * Reports whether an opened live already exists, or why the check failed.
 */
package com.obrevex.live.thirdpart.callbacks;

import com.obrevex.net.data.ThirdLiveData;

public interface CheckExistingLiveCallback {
    void existOpenedLive(ThirdLiveData previousThirdLiveData);
    void noExistOpenedLive();
    void onCheckError(Throwable e);
}
