/*
 * Single error method inherited by each ThirdLive callback and task listener.
 */
package com.obrevex.live.thirdpart.callbacks;

import com.obrevex.live.exceptions.XqmLiveException;

public interface ThirdLiveErrorCallback {
    void onThirdLiveError(XqmLiveException error);
}
