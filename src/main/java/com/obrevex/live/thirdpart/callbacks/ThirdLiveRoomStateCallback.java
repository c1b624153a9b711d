package com.obrevex.live.thirdpart.callbacks;

/**
 * Room open and close events; open carries stream, chat and share addresses.
 */
public interface ThirdLiveRoomStateCallback extends ThirdLiveErrorCallback {
    void onThirdLiveRoomOpened(String liveId, String streamUrl, String chatId, String shareUrl);
    void onThirdLiveRoomClosed(String liveId);
}
