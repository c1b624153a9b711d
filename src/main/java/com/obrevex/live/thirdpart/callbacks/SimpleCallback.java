/*
 * Gives empty bodies for every method of the auth, initial, user info, room state and error
 * callback interfaces, so a subclass overrides only the events it needs.
 */
package com.obrevex.live.thirdpart.callbacks;

import com.obrevex.live.exceptions.XqmLiveException;

public abstract class SimpleCallback implements ThirdLiveAuthCallback, ThirdLiveInitialCallback, ThirdLiveGetUserInfoCallback, ThirdLiveRoomStateCallback, ThirdLiveErrorCallback {
    @Override
    public void onThirdLiveInitialed() {

    }

    /**
     * Errors are dropped silently unless overridden, so a subclass should override this to see
     * failures.
     */
    @Override
    public void onThirdLiveError(XqmLiveException error) {

    }

    @Override
    public void onThirdLiveUserInfo(String avatarUrl, String nickname) {

    }

    @Override
    public void onThirdLiveAuthed(String openId, String chatId) {

    }

    @Override
    public void onThirdLiveAuthCleaned() {

    }

    @Override
    public void onThirdLiveRoomOpened(String roomID, String matchID, String programID, String pushUrl) {

    }

    @Override
    public void onThirdLiveRoomClosed(String liveId) {

    }

}
