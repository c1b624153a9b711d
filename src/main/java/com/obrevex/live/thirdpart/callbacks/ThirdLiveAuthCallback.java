/*
 * Reports auth success or clearing; failures come through the inherited error method.
 */
package com.obrevex.live.thirdpart.callbacks;

public interface ThirdLiveAuthCallback extends ThirdLiveErrorCallback {
    void onThirdLiveAuthed(String openId, String chatId);
    void onThirdLiveAuthCleaned();
}
