// Stand-in for the Aliyun player SDK (com.aliyun.player): the player interface's states and the first-frame listener.
package com.aliyun.player;

public interface IPlayer {
    int unknow = -1;
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnRenderingStartListener {
        void onRenderingStart();
    }
}
