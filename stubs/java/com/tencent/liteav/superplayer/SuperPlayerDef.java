// Stand-in for Tencent LiteAV SuperPlayer (com.tencent.liteav.superplayer): the player's modes and states.
package com.tencent.liteav.superplayer;

public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }

    public enum PlayerState {
        INIT,
        PLAYING,
        PAUSE,
        LOADING,
        END
    }
}
