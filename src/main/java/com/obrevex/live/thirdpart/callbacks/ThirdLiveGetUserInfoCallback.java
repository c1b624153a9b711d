/*
 * Delivers the user's avatar URL and nickname, or an error instead.
 */
package com.obrevex.live.thirdpart.callbacks;

public interface ThirdLiveGetUserInfoCallback extends ThirdLiveErrorCallback {
    void onThirdLiveUserInfo(String avatarUrl, String nickname);
}
