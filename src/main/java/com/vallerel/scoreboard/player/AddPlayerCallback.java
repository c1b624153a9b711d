/*
 * Reports how a player upload ended as one of the four int states declared here.
 */
package com.vallerel.scoreboard.player;

public interface AddPlayerCallback {

    int NOTHING = 0;
    int SUCCEED = 1;
    int UPDATE = 2;
    int FAILED = 3;

    /**
     * 添加返回。
     *
     * @param state 对应的返回状态
     */
    void addPlayerCallback(int state);

}
