// Stand-in for Tencent LiteAV SuperPlayer (com.tencent.liteav.superplayer.model): start/stop of playback.
package com.tencent.liteav.superplayer.model;

public interface SuperPlayerStateListener {
    void onStartPlay();

    void onStopPlay();
}
