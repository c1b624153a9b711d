/*
 * Declares no methods of its own; only the inherited error callback.
 */
package com.obrevex.live.thirdpart.callbacks;

public interface ThirdLiveTaskStateListener extends ThirdLiveErrorCallback {

}
