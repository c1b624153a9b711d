/*
 * Reports a room opened, with its IDs and push URL, or closed.
 */
package com.obrevex.live.thirdpart.callbacks;

public interface ThirdLiveRoomStateCallback extends ThirdLiveErrorCallback {
    void onThirdLiveRoomOpened(String roomID, String matchID, String programID, String pushUrl);
    void onThirdLiveRoomClosed(String liveId);
}
