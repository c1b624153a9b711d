/*
 * Game modes, each with a mode byte and a label; SyncDataModel.mode writes the byte, and table
 * tennis and badminton share 0x03.
 */
package com.vallerel.ble.qingyunxinding;

/**
 * 比赛模式
 */
public enum GameMode {
    /**
     * 篮球模式
     */
    BASKETBALL(0x01, "篮球"),
    /**
     * 足球模式
     */
    FOOTBALL(0x02, "足球"),
    /**
     * 乒乓球或羽毛球
     */
    PING_PONG(0x03, "乒乓球"),
    BADMINTON(0x03, "羽毛球");

    int type;
    String name;

    GameMode(int i, String name) {
        this.type = i;
        this.name = name;
    }
}
