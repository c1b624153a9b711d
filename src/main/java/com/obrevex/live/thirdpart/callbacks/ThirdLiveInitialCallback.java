/*
 * Signals that initialisation finished, with errors via the inherited method.
 */
package com.obrevex.live.thirdpart.callbacks;

public interface ThirdLiveInitialCallback extends ThirdLiveErrorCallback {
    void onThirdLiveInitialed();
}
